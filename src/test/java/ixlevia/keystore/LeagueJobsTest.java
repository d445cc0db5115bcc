/*
 * Logs in and drives the league tab, agent lists, team activations, card applications, posters and
 * invites, checking screen texts, list counts, prompts and share logs. A tall screen qualifier
 * lets long lists lay out many rows at once. TODAY, MONTH and LAST are taken once from the system
 * clock, and the expected month labels derive from them. Helpers find tab labels that may carry
 * counts, tap drop-down rows by position, poll for prompts, walk fragments to simulate a
 * pull-to-refresh, and POST to the backend directly so a test can compare the backend's answer
 * with what the app shows.
 */
package ixlevia.keystore;

import android.app.DatePickerDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import backend.Backend;
import ixlevia.keystore.UIFragment.TeamActivate.TabhostTeamActivate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** League tab, agents, team activations, card making and its screens, invites; from the app's start. */
@Config(qualifiers = "w360dp-h2000dp")
public class LeagueJobsTest extends AppTest {
    /**
     * Computed once when the class loads, so every test in a run uses the same today.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * The first seven characters of an ISO date give the `yyyy-MM` form the month pickers show.
     */
    private static final String MONTH = TODAY.toString().substring(0, 7);
    /**
     * `minusMonths` keeps the day where it exists and clamps it to the month's last day otherwise.
     * Only its year, month and `MM-` part are used below.
     */
    private static final LocalDate LAST = TODAY.minusMonths(1);

    /**
     * A null tab leaves the main screen on whichever tab it opens with.
     */
    private void logIn(String tab) {
        phone.start("LoginActivity");
        login("13800000001", "12345678");
        phone.waitMs(1000);
        assertFront("MainActivity");
        if (tab != null) tab(tab);
    }

    /** Taps a tab of the main screen and lets its screen load. */
    private void tab(String label) {
        // a tab's label may carry its count, e.g. 日维度(1)
        java.util.regex.Matcher shown = java.util.regex.Pattern.compile("] (" + label + "(\\(\\d+\\))?)\n").matcher(phone.texts());
        // For example, a dump line `] 日维度(1)\n` makes this tap `日维度(1)`. With no match, the plain
        // label is tapped.
        phone.click(shown.find() ? shown.group(1) : label);
        phone.waitMs(1000);
    }

    private void pickMonth(String opener, LocalDate month) {
        phone.click(opener);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker()
                .updateDate(month.getYear(), month.getMonthValue() - 1, 1);
        phone.click("完成");
        phone.waitMs(800);
    }

    /** Taps a row of the 全部/个人/团队 drop-down by its place (the list under it shows the same words). */
    private void filter(int row) {
        phone.click("selectll");
        ((RecyclerView) phone.find("select_appliances")).getChildAt(row).performClick();
        phone.waitMs(600);
    }

    /** A prompt that goes by itself is looked for while the reply lands. */
    private void waitFor(String text) {
        // Polls in 100 ms steps for up to 3 s. A prompt that shows and hides within that time is
        // still caught.
        for (int t = 0; t < 3000 && !phone.texts().contains(text); t += 100) phone.waitMs(100);
        assertShows(text);
    }

    private int rows(String list) {
        return ((RecyclerView) phone.find(list)).getAdapter().getItemCount();
    }

    /** The user pulls down the day's or month's list in front and the reply lands: does it still spin? */
    private Boolean pullSpins(FragmentManager fm) {
        // Searches depth-first into each added fragment's children before checking the fragment
        // itself, and returns the first answer found. It returns null when no matching list is in
        // front.
        for (Fragment f : fm.getFragments()) {
            Boolean spins = f.isAdded() ? pullSpins(f.getChildFragmentManager()) : null;
            if (spins != null) return spins;
            // Only the activation tab page that is user-visible and shown is the one in front, and
            // so the one to refresh.
            if (f instanceof TabhostTeamActivate && f.getUserVisibleHint() && f.getView() != null && f.getView().isShown()) {
                SwipeRefreshLayout list = f.getView().findViewById(R.id.srl_appliances);
                // Sets the spinner on as a pull gesture would, calls the refresh, then after 800
                // ms reports whether the spinner is still on.
                list.setRefreshing(true);
                ((TabhostTeamActivate) f).onRefresh();
                phone.waitMs(800);
                return list.isRefreshing();
            }
        }
        return null;
    }

    /**
     * Sends `form` as the body of an HTTP POST and returns the reply body decoded as UTF-8.
     */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void leagueTabCountsRuleSwitchBadgeAndShare() throws Exception {
        logIn("联盟");
        assertShows("[allfrinum] 11");
        assertShows("[allnewfrinum] 2");
        assertShows("[newindirectfrinum] 1");
        assertShows("[allteamfrinum] 6");
        assertShows("[allbuspricenum] 1200.00");
        // Exactly one chart view must be in the container, and it must have been laid out with a
        // height.
        assertEquals(1, ((ViewGroup) phone.find("income_datatable")).getChildCount());
        assertTrue("the chart has a height to draw in", ((ViewGroup) phone.find("income_datatable")).getChildAt(0).getHeight() > 0);
        phone.click("selectrulell");
        phone.click("中汇掌富通");
        phone.waitMs(600);
        assertShows("[selectrule] 中汇掌富通");
        assertShows("[allteamfrinum] 3");
        assertShows("[allteampricenum] 1250.50");
        // The all-friends count does not change when the rule changes, while the team figures do.
        assertShows("[allfrinum] 11");

        // The badge follows what the backend counts as unread (ZhNews/findNewCount).
        String count = post("http://app.example/payment_union/ZhNews/findNewCount.action", "userId=10001&oBrandId=2&remakes=0");
        // Counts as unread when the reply's msg is "1" and its data is not 0, quoted or not.
        boolean unread = count.contains("\"msg\":\"1\"") && !count.matches(".*\"data\":\"?0\"?.*");
        // The badge view must exist exactly when the backend reports unread. The raw reply is the
        // failure message.
        assertEquals(count, unread, phone.find("msgnum") != null);

        phone.click("myselfshare");
        phone.click("wechatfri");
        assertShows("正在打开微信分享...");
        phone.waitMs(2000);
        assertFalse(phone.texts().contains("正在打开微信分享..."));
        // After sharing to friends, the qrCode view must be gone.
        assertNull(phone.find("qrCode"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains("sendReq")));

        phone.click("month_teamactivate");
        assertFront("TeamActivateActivity");
        assertShows("[allactivate] 3人");
    }

    @Test
    public void allFriendsTileOpensAfterTheCountsWereRefused() {
        logIn(null);
        // Removing the logged-in user after login makes the league counts request fail. The tile
        // must still open its screen, showing 0.
        Backend.state().getAsJsonArray("users").remove(Backend.find("users", "id", "10001"));
        tab("联盟");
        assertShows("数据请求异常");
        phone.click("allfri");
        assertFront("AllfriActivity");
        assertShows("[allfrinum] 0");
    }

    @Test
    public void allAgentsByMonthWithPersonalAndTeamFilter() {
        logIn("联盟");
        phone.click("allfri");
        phone.waitMs(600);
        assertFront("AllfriActivity");
        assertShows("[selecttime] " + MONTH);
        // Five rows this month: the personal filter shows 2 and the team filter shows 3.
        assertEquals(5, rows("directfri_appliances"));
        filter(1);
        assertEquals(2, rows("directfri_appliances"));
        assertShows("陈晨");
        filter(2);
        assertEquals(3, rows("directfri_appliances"));
        assertShows("赵敏");
        // Under the team filter no row is labelled as a personal agent.
        assertFalse(phone.texts().contains("个人代理商\n"));
        pickMonth("selecttimell", LAST);
        assertShows("孙磊");
        assertEquals(1, rows("directfri_appliances"));
        // A month with no agents must show the empty-data image.
        pickMonth("selecttimell", LocalDate.of(2015, 1, 1));
        assertTrue(phone.find("nulldataimg").isShown());
    }

    @Test
    public void indirectFriendsSearchAndLoadMore() {
        logIn(null);
        // Starts the screen with two extras given as name=value strings, and the header shows the
        // new-today count.
        phone.start("IndirectfriActivity", "allfrinum=6", "newfrinum=1");
        phone.waitMs(600);
        assertShows("今日新增 1 人");
        assertEquals(5, rows("indirectfri_appliances"));
        phone.type("searchbox", "郑");
        assertEquals(1, rows("indirectfri_appliances"));
        assertShows("郑凯");
        phone.type("searchbox", "");
        // After the search is cleared, scrolling to row 4 loads one more row. Scrolling to the new
        // last row loads nothing, so the list stays at 6.
        phone.waitMs(1500);
        RecyclerView list = (RecyclerView) phone.find("indirectfri_appliances");
        list.scrollToPosition(4);
        phone.waitMs(1500);
        assertEquals(6, rows("indirectfri_appliances"));
        list.scrollToPosition(5);
        phone.waitMs(1500);
        assertEquals(6, rows("indirectfri_appliances"));
    }

    @Test
    public void teamActivationsByDayAndMonthFollowTheMonthPicked() {
        logIn("联盟");
        phone.click("day_teamactivate");
        phone.waitMs(1500);
        assertFront("TeamActivateActivity");
        assertShows("[nametext] 张伟");
        assertShows("[registTime] 2018-03-12");
        assertShows("[incode] ZW8K3P");
        assertShows("[allactivate] 6人");
        assertShows("激活商户：1户");
        assertShows("138******003");
        tab("月维度");
        assertShows("激活商户：2户");
        // The month tab lists months by their `yyyy-MM` label, and tapping last month's loads its
        // activations.
        phone.click(LAST.toString().substring(0, 7));
        phone.waitMs(800);
        assertShows("138******004");
        tab("日维度");
        // `substring(5, 8)` gives the month plus a dash, so a LAST in month 05 makes this `05-08`.
        String day8 = LAST.toString().substring(5, 8) + "08";
        phone.click(day8);
        phone.waitMs(800);
        assertShows("王强");
        // Once last month's days are shown, today's `MM-dd` label must not appear.
        assertFalse(phone.texts().contains(TODAY.toString().substring(5)));
        phone.click(LAST.toString().substring(5, 8) + "03"); // a day without activations
        phone.waitMs(800);
        // Refreshing a day with no activations must still stop the spinner once the empty reply
        // lands.
        assertFalse("still spinning", pullSpins(((FragmentActivity) phone.front()).getSupportFragmentManager()));
    }

    @Test
    public void screensNothingStartsShowTheirContent() {
        logIn(null);
        phone.start("AgentDetailsActivity");
        // Screens started with no extras still show their built-in sample content.
        assertShows("李世民0");
        phone.click("returndescend");
        phone.start("DateMakeCardActivity");
        phone.click("join");
        assertFront("DateMakeCardJoinActivity");
        phone.back();
        phone.click("godate");
        assertFront("DateMakeCardGodateActivity");
    }

    @Test
    public void cardApplicationNeedsTheSmsCodeAndIsThenListed() {
        logIn(null);
        phone.start("MakeCardActivity");
        phone.waitMs(800);
        assertShows("招商银行");
        phone.click("datemakecard");
        assertShows("该功能即将开通，敬请期待");
        phone.click("我知道了");
        assertFalse(phone.texts().contains("敬请期待"));
        phone.click("浦发银行");
        assertFront("MakecardDetailsActivity");
        phone.click("getVerificationCode");
        // Requesting a code with no phone number entered shows a toast instead.
        assertEquals("请先输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        phone.type("phone_text", "13700000009");
        phone.click("getVerificationCode");
        phone.waitMs(600);
        assertShows("秒");
        phone.type("nametext", "钱多");
        phone.click("register");
        // Submitting without a code is refused by the form's own check.
        assertEquals("请检查以上输入是否正确！", ShadowToast.getTextOfLatestToast());
        // Types whichever of the two codes differs from the one the backend issued, so the backend
        // must reject it.
        phone.type("VerificationCode", "000000".equals(Backend.smsCode("13700000009")) ? "111111" : "000000");
        phone.click("register");
        waitFor("验证码错误");
        phone.type("VerificationCode", Backend.smsCode("13700000009"));
        phone.click("register");
        phone.waitMs(600);
        // The right code opens the bank's application page in WebActivity, with its URL passed in
        // the `url` extra.
        assertFront("WebActivity");
        assertEquals("http://bank.example/spdb/apply", phone.front().getIntent().getStringExtra("url"));
        phone.back();
        phone.click("statemc");
        phone.waitMs(600);
        phone.type("searchbox", "钱多");
        // The application just made is listed as awaiting review.
        assertShows("待审核");
        phone.back();
        phone.click("浦发银行");
        phone.type("phone_text", "13700000009");
        phone.click("getVerificationCode");
        phone.waitMs(600);
        // For a number that has already applied, requesting a code goes straight to the bank page.
        assertFront("WebActivity");
    }

    @Test
    public void cardCountsAndStatesByMonth() {
        logIn(null);
        phone.start("MakeCardActivity");
        phone.click("countmc");
        phone.waitMs(600);
        assertShows("[countmcdataselect] " + MONTH);
        assertShows("[scsuccessnum] 1");
        assertShows("[scallnum] 2");
        assertShows("[tmallnum] 2");
        phone.back();
        phone.click("statemc");
        phone.waitMs(600);
        assertShows("已通过");
        phone.type("searchbox", "黄");
        // The state label has a background for an approved application and none for a pending one.
        assertNotNullBackground(true);
        phone.type("searchbox", "林");
        assertShows("待审核");
        assertNotNullBackground(false);
        pickMonth("countmcdataselectll", LAST);
        // Changing month keeps the search text, so last month's row stays hidden until the box is
        // cleared.
        assertFalse(phone.texts().contains("何平"));
        phone.type("searchbox", "");
        assertShows("何平");
        assertShows("未通过");
    }

    private void assertNotNullBackground(boolean approved) {
        assertEquals(approved, phone.find("state").getBackground() != null);
    }

    @Test
    public void recommendPosterAndInviteQrAreSharedToWechat() {
        logIn(null);
        phone.start("MakeCardActivity");
        phone.click("recommendmc");
        phone.waitMs(600);
        View second = phone.front().findViewById(7001);
        // Exactly one of the two poster views exists, and tapping it starts loading.
        assertTrue(second != null && phone.front().findViewById(7002) == null);
        second.performClick();
        assertTrue(phone.find("加载中...") != null);
        phone.click("sharebnt");
        phone.click("wechatfri");
        // Choosing the friends share from the poster screen shows no sharing prompt.
        assertFalse(phone.texts().contains("正在打开微信分享..."));
        phone.back();
        phone.back();
        tab("我的");
        phone.click("mydate");
        phone.click("makecarddetails");
        assertFront("MydateMakeCardDetailsActivity");
        phone.back();
        phone.back();
        phone.click("qrCodeShare");
        // The invite screen shows the user's invite code and a QR image generated for it.
        assertShows("[shareText] ZW8K3P");
        assertTrue(((android.widget.ImageView) phone.find("qrCode")).getDrawable() != null);
        phone.click("sharebnt");
        phone.click("wechatloop");
        // Choosing the timeline share closes the share panel.
        assertNull(phone.find("wechatloop"));
    }
}
