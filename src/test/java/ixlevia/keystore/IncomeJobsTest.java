/*
 * Drives the app under Robolectric from login into the income tab, its sub-screens, the merchant
 * screens and the onboarding form, and checks shown texts, list sizes and saved backend state.
 * Each test logs in, moves through screens with `phone` taps, and waits with `waitMs` so replies
 * land before it asserts. `mainTab` logs in only when the main screen is not already in front,
 * then taps a tab by its index. `pickMonth` and `month` both step back from the first of the
 * current month, so the month picked and the labels expected agree. `page` slices the screen's
 * text dump by a title, and `rows` reads adapter counts; some tests change backend state before
 * the app starts.
 */
package ixlevia.keystore;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Income tab and its screens, merchant screens, onboarding: from the app's start against the backend stand-in. */
public class IncomeJobsTest extends AppTest {

    /** Logs in as the team head and opens the main screen's tab. */
    private void mainTab(int tab) {
        // The login runs only when MainActivity is not in front, so a second call in the same test
        // only switches tabs.
        if (!(phone.front() instanceof ixlevia.keystore.UIActivity.MainActivity)) {
            phone.start("LoginActivity");
            login("13800000001", "12345678");
        }
        // The index picks the label from the fixed array: 0 is 首页 and 2 is 收益. An index outside
        // 0..3 throws ArrayIndexOutOfBoundsException before any tap.
        phone.click(new String[]{"首页", "联盟", "收益", "我的"}[tab]);
        // Gives the tab's data requests time to reply before the caller reads its texts.
        phone.waitMs(800);
    }

    /**
     * Taps and reads the prompt it shows (its text after the icon) before the main looper runs on: the
     * prompt's loading spinner makes Robolectric's idle() move the clock past the prompt's 1.5 s.
     */
    private String clickForPrompt(String id) {
        phone.find(id).performClick();
        // The dump is taken before `settle`, because running the looper moves the clock past the
        // prompt's lifetime and the prompt would be gone.
        String shown = phone.texts();
        phone.settle();
        // Matches a close-icon line followed by an indented icon line and captures the rest of
        // that line. When nothing matches, the whole dump is returned, so a failing assertEquals
        // prints everything that was on screen.
        java.util.regex.Matcher prompt = java.util.regex.Pattern.compile("\\[] \u2715\n  \\[] (.*)\n").matcher(shown);
        return prompt.find() ? prompt.group(1) : shown;
    }

    /** Through the screen's month picker: the month that many months back. */
    private void pickMonth(int back) {
        phone.click("selecttimell");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar at = Calendar.getInstance();
        // Fixing the day at 1 before stepping back keeps this calculation the same as in `month`,
        // so the picker lands on exactly the month the assertions format.
        at.set(Calendar.DAY_OF_MONTH, 1);
        at.add(Calendar.MONTH, -back);
        // DatePicker months are 0-based like Calendar.MONTH, so the value passes through unchanged
        // and the day is always the 1st.
        picker.getDatePicker().updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), 1);
        // The picker's 完成 button must be tapped for the screen to take the new month and reload.
        phone.click("完成");
    }

    /** The texts of the month page with that title (pages are laid out in no fixed order). */
    private static String page(String shown, String title) {
        // `at > 0` also fails when the title is the very first character. The dump is the
        // assertion message, so a failure shows what the screen held.
        int at = shown.indexOf(title);
        assertTrue(shown, at > 0);
        // A page ends at the next `[time] ` marker after its title, or at the end of the dump when
        // it is the last page. So two month pages in either order each yield only their own lines.
        int next = shown.indexOf("[time] ", at);
        return shown.substring(at, next < 0 ? shown.length() : next);
    }

    private int rows(String list) {
        // Counts adapter items, not laid-out children, so rows scrolled off screen are counted
        // too.
        return ((RecyclerView) phone.find(list)).getAdapter().getItemCount();
    }

    /**
     * For example, `month(1, "yyyy-MM")` formats the previous month in the default locale and time
     * zone, matching how the screens label months.
     */
    private static String month(int back, String pattern) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.DAY_OF_MONTH, 1);
        at.add(Calendar.MONTH, -back);
        return new SimpleDateFormat(pattern).format(at.getTime());
    }

    @Test
    public void incomeTabShowsOverviewAndRuleSwitchReloadsIt() {
        mainTab(2);
        assertShows("[selectrule] 全部");
        assertShows("[mylevelnumb] （当前代理档次：V2）");
        assertShows("[myleveltext] 黄金礼包");
        assertShows("[countprice] 169.6");
        assertShows("[countprice1] 124");
        assertShows("[needprice] 还需交易量12.4万可升级至v3");
        assertShows("超越16位小伙伴");
        // The chart is expected as the first child of the table container and is identified by its
        // class's simple name.
        View chart = ((android.view.ViewGroup) phone.find("income_datatable")).getChildAt(0);
        assertEquals("PanelDountChartLeague", chart.getClass().getSimpleName());
        // A non-zero height shows the chart went through layout, not just that it was added.
        assertTrue("the chart has a height to draw in", chart.getHeight() > 0);

        // Switching the rule must reload every figure, and each figure below changes from its 全部
        // value.
        phone.click("selectrulell");
        phone.click("中汇掌富通");
        phone.waitMs(800);
        assertShows("[selectrule] 中汇掌富通");
        assertShows("[mylevelnumb] （当前代理档次：V1）");
        assertShows("[countprice] 66.8");
        assertShows("[countprice1] 108");
        assertShows("[needprice] 还需交易量2.4万可升级至v2");
        // the rule chosen here is the one the team screen starts with
        phone.click("incometeam");
        phone.waitMs(800);
        assertShows("[selectname] 中汇掌富通");
        assertShows("[teamdeal_price] 26000.00");
    }

    @Test
    public void incomeTabLinksAndLevelScreen() {
        mainTab(2);
        phone.click("incomelevel");
        assertFront("IncomeLevelActivity");
        assertShows("[levelnum] V2");
        assertShows("月交易量累计达到 5万");
        assertShows("[tips] 还需交易量12.4万可升级至v3");
        phone.click("returndescend");
        // Each pair is a tapped id and the activity it must open. Going back must land on
        // MainActivity each time, so the next tap hits the same income tab.
        String[][] links = {{"incomemyself", "IncomeMyselfActivity"}, {"incometeam", "IncomeTeamActivity"},
                {"surpassbnt", "IncomeTopActivity"}, {"avtivate", "ActivateActivity"}, {"barunreadmsg", "MsgActivity"},
                {"buymachine", "BuyMachineActivity"}, {"getfri", "InviteFriendsActivity"}};
        for (String[] link : links) {
            phone.click(link[0]);
            assertFront(link[1]);
            phone.back();
            assertFront("MainActivity");
        }
    }

    @Test
    public void shareHandsThePagePictureToWechat() {
        mainTab(2);
        // Clears earlier log lines so only this share's log output is searched below.
        ShadowLog.clear();
        phone.click("myselfshare");
        phone.click("wechatloop");
        assertShows("正在打开微信分享...");
        // The QR view is shown while the share is being prepared. After 1.5 s both the prompt and
        // the view must be gone.
        assertEquals(View.VISIBLE, phone.front().findViewById(R.id.shareqrcode).getVisibility());
        phone.waitMs(1500);
        assertFalse(phone.texts().contains("正在打开微信分享..."));
        assertEquals(View.GONE, phone.front().findViewById(R.id.shareqrcode).getVisibility());
        boolean handed = false;
        // A single log line tagged MicroMsg whose message contains sendReq is enough to set
        // `handed`.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            handed |= item.tag.startsWith("MicroMsg") && item.msg.contains("sendReq");
        }
        assertTrue("sendReq reached the SDK", handed);
    }

    @Test
    public void personalIncomeByMonth() {
        mainTab(2);
        phone.click("incomemyself");
        assertShows("[detailsAll] 293.60");
        // Polls in 100 ms steps, up to 50 times, until the previous month's page title appears,
        // because month pages load separately.
        for (int i = 0; i < 50 && !phone.texts().contains(month(1, "yyyy年M月收益")); i++) phone.waitMs(100);
        String shown = phone.texts();
        // Each month's figures are read only from its own page slice, so a value on the other page
        // cannot satisfy the check.
        String before = page(shown, month(1, "yyyy年M月收益"));
        String now = page(shown, month(0, "yyyy年M月收益"));
        assertTrue(shown, before.contains("[countprice] 207.60") && before.contains("[recommend] ￥100.00"));
        assertTrue(shown, now.contains("[countprice] 78.00") && now.contains("[activation] ￥50.00"));
    }

    @Test
    public void teamIncomeAndMemberDetailWithoutDuplicateRows() {
        // Gives user 10002 a nickname containing a comma before login, so the team list must show
        // the name whole.
        backend.Backend.find("users", "id", "10002").addProperty("nickName", "小明,Amy");
        mainTab(2);
        phone.click("incometeam");
        phone.waitMs(800);
        assertShows("[allincome] 293.60");
        assertShows("[teamdeal_price] 76000.00");
        assertShows("[teamincome_price] 78.00");
        // One header row plus 15 member rows. The same count after returning from the detail
        // screen shows the return did not append rows again.
        assertEquals(1 + 15, rows("income_team_appliances"));
        assertShows("小明,Amy");
        phone.click("李娜");
        assertFront("IncomeTeamDetailsActivity");
        phone.waitMs(800);
        assertShows("[title] 李娜交易详情");
        assertShows("[allincome] 137.00");
        assertShows("[teamdeal_price] 35000.00");
        phone.click("selectll");
        phone.click("付临门大POS");
        phone.waitMs(800);
        // Returning from the detail screen carries its rule choice back to the team screen,
        // checked below.
        phone.click("returndescend");
        phone.waitMs(800);
        assertEquals(1 + 15, rows("income_team_appliances"));
        // the rule picked there is the team screen's, its month header's too
        assertShows("[selectname] 付临门大POS");
        assertShows("[teamdeal_price] 49000.00");
        assertShows("[teamincome_price] 15.80");
        // Choosing 全部 again must restore the all-rule deal total seen at first load.
        phone.click("selectll");
        phone.click("全部");
        phone.waitMs(800);
        assertShows("[teamdeal_price] 76000.00");
    }

    @Test
    public void rankingShowsMyPlace() {
        mainTab(2);
        phone.click("surpassbnt");
        phone.waitMs(800);
        assertShows("[mytop_tips] 我的排名");
        assertShows("[mytop] 1");
        assertShows("[thismonthnum] 78.00");
        assertShows("[nametext] 张*");
        // Adapter count of the ranking list, which includes any header row the adapter adds.
        assertEquals(4, rows("incometop_appliances"));
    }

    @Test
    public void brandIncomeByMonthWithLoadMoreAndFriendsDetail() {
        phone.start("LoginActivity");
        login("13800000001", "12345678");
        // The brand income screen is opened directly after login, without going through the tab.
        phone.start("IncomeBrandActivity");
        phone.waitMs(2500);
        assertShows("付临门星钱包");
        assertShows("[income_allprice] 293.6");
        assertShows("[income_allpriceformonth] ￥61.6");
        // The first page holds 15 rows. Scrolling to the last one triggers a load-more that adds
        // exactly one row.
        assertEquals(15, rows("income_brand_appliances"));
        ((RecyclerView) phone.find("income_brand_appliances")).scrollToPosition(14);
        phone.waitMs(1500);
        assertEquals(16, rows("income_brand_appliances"));

        pickMonth(1);
        phone.waitMs(800);
        assertShows("[selecttime] " + month(1, "yyyy-MM"));
        assertShows("[income_allpriceformonth] ￥113.2");
        ((RecyclerView) phone.find("income_brand_appliances")).scrollToPosition(0);
        phone.settle();

        phone.click("13800000002");
        assertFront("IncomeBrandDetailsActivity");
        phone.waitMs(1500);
        assertShows("[title] 13800000002的品牌收益详情");
        assertShows("[income_allprice] 3.6");
        // Opens the brand's rows first, then moves that detail back one month. The row shown is
        // dated the 16th of that month.
        phone.click("付临门星钱包");
        pickMonth(1);
        phone.waitMs(1500);
        assertShows("[timetext] " + month(1, "yyyy-MM") + "-16");
        assertShows("[dealprice] 6,000");
        assertShows("[incomeprice] 3.6");
    }

    @Test
    public void activatedMerchantsAndTransactionsByMonthAndRule() {
        mainTab(1);
        phone.click("businessactivate_new");
        phone.waitMs(800);
        assertShows("[allnumber] 4");
        assertFalse(phone.texts().contains("加载中..."));
        // The list counts fewer rows than the `allnumber` total.
        assertEquals(1, rows("businessactivate_appliances")); // 今日激活商户: activated today only
        phone.back();

        phone.click("businessdeal");
        phone.waitMs(800);
        assertShows("[allincome] 66000.00");
        assertShows("[nametext] 兴隆便利店");
        // Picking a rule changes both the header's deal price and the overall total.
        phone.click("selectll");
        phone.click("付临门大POS");
        phone.waitMs(800);
        assertShows("[teamdeal_price] 15000.00");
        assertShows("[allincome] 35000.00");

        phone.click("兴隆便利店");
        assertFront("BusinessDealDetailsActivity");
        phone.waitMs(800);
        assertShows("[title] 兴隆便利店交易详情");
        assertShows("[selectname] 付临门大POS");
        // Under the picked rule no account row is shown. Under 全部 and under 中汇掌富通 each shows a
        // different masked account.
        assertFalse(phone.texts().contains("[account]"));
        phone.click("selectll");
        phone.click("全部");
        phone.waitMs(800);
        assertShows("[account] 6222****1003");
        phone.click("selectll");
        phone.click("中汇掌富通");
        phone.waitMs(800);
        assertShows("[account] 6222****1001");
        assertShows("[teamdeal_price] 12000.00");
    }

    @Test
    public void posInfoSearchFilterCallAndDetail() {
        phone.start("LoginActivity");
        login("13800000001", "12345678");
        // The rows checked after this block must already follow the rule picked inside it, not the
        // full list that the screen requested at start.
        synchronized (backend.Backend.class) { // a busy backend: the rule is picked before the list has come
            phone.start("BusinessInfoActivity");
            phone.click("selectrule");
            phone.click("中汇掌富通");
        }
        phone.waitMs(800);
        assertEquals(2, rows("businessinfo_appliances"));
        phone.click("selectrule");
        phone.click("全部");
        // Switching back to 全部 filters the already loaded list, so the count is checked without a
        // wait.
        assertEquals(4, rows("businessinfo_appliances"));
        // The search box filters by name, and the second query matches a row by code. Clearing the
        // box restores the list under the current rule.
        phone.type("searchbox", "星光");
        assertEquals(1, rows("businessinfo_appliances"));
        phone.type("searchbox", "XQ2018");
        assertShows("[nametext] 小李水果店");
        phone.type("searchbox", "");
        phone.click("selectrule");
        phone.click("中汇掌富通");
        assertEquals(2, rows("businessinfo_appliances"));
        phone.click("call");
        // Tapping call must fire a DIAL intent with a tel: URI of that row's number.
        assertTrue(phone.screen().contains("system: android.intent.action.DIAL tel:13700000001"));
        phone.click("dealdetails");
        assertFront("BusinessInfoDetailsActivity");
        phone.waitMs(800);
        assertShows("[nametext] 兴隆便利店交易详情");
        assertShows("[allprice] 23000.00");
        assertShows("[monthallprice] 11000.0");
    }

    @Test
    public void onboardingFieldKeepsItsOwnTextWhenTheListScrolls() {
        // Adds 12 extra fields to brand 2's onboarding form, so the field list is long enough to
        // scroll and recycle its row views.
        for (int i = 0; i < 12; i++) {
            com.google.gson.JsonObject key = new com.google.gson.JsonObject();
            key.addProperty("id", 900 + i);
            key.addProperty("cusId", 2);
            key.addProperty("type", "2");
            key.addProperty("isKey", "资料" + i);
            key.addProperty("sort", 10 + i);
            key.addProperty("obrandId", 2);
            backend.Backend.state().getAsJsonArray("customerKeys").add(key);
        }
        phone.start("LoginActivity");
        login("13800000001", "12345678");
        phone.start("BusinessbuyActivity");
        assertShows("付临门商户入网");
        phone.click("付临门商户入网");
        assertShows("[cnttitle] 商户名称");
        phone.type("cnttext", "阳光茶社");
        RecyclerView fields = (RecyclerView) phone.find("bbinfo1_appliances");
        for (int at = 1; at <= 12; at++) { // the user scrolls down the fields; theirs are empty
            fields.scrollToPosition(at);
            phone.settle();
            // Recycled rows must not carry the first field's typed text into fields further down.
            assertFalse(phone.texts().contains("阳光茶社"));
        }
        fields.scrollToPosition(0);
        phone.settle();
        // Back at the top, the first field shows its own typed text again.
        assertShows("[cnttext] 阳光茶社");
    }

    @Test
    public void onboardingFormChecksUploadsAndSubmits() throws Exception {
        phone.start("LoginActivity");
        login("13800000001", "12345678");
        phone.start("BusinessbuyActivity");
        phone.waitMs(800);
        phone.click("付临门商户入网");
        assertFront("BusinessbuyInfoActivity");
        phone.waitMs(800);
        assertShows("[title] 付临门商户入网进件");
        // Submit checks the merchant name first, then the door photo, and shows one prompt per
        // attempt.
        assertEquals("请先输入商户名称", clickForPrompt("submit"));
        phone.type("cnttext", "阳光茶社");
        assertEquals("请先上传门头照", clickForPrompt("submit"));

        phone.click("selectpicll");
        // Writes an 8×8 PNG to a temp file so the form has a real image to read and upload.
        File picture = File.createTempFile("door", ".png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity form = phone.front();
        // Hands the form the picked file directly as a picker result. The request code must be the
        // one the form's result handler checks.
        shadowOf(form).callOnActivityResult(188, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Waits for the picture to upload before submitting.
        phone.waitMs(1500);
        phone.click("submit");
        phone.waitMs(800);
        assertFront("BusinessbuyActivity");
        com.google.gson.JsonArray saved = backend.Backend.state().getAsJsonArray("customerInfos");
        // Submitting saves two values: the typed name first, then a non-empty value for the
        // uploaded picture.
        assertEquals(2, saved.size());
        assertEquals("阳光茶社", saved.get(0).getAsJsonObject().get("isValue").getAsString());
        assertFalse(saved.get(1).getAsJsonObject().get("isValue").getAsString().isEmpty());
    }
}
