/*
 * Exercises the home tab and the screens it opens, logging in as seeded users and checking shown
 * texts, started activities with their intent extras, and the Backend's JSON lists. Tests change
 * that data directly through Backend.state() and row to set up cases: a record changing, a machine
 * going away, a user being removed. They then pull or act so the app reads it again. home logs in
 * and clears the notice, and machines goes on to the machine screen. pull and pick drive the
 * refresh and the overlays that a plain click by text could miss.
 */
package ixlevia.keystore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Home;
import ixlevia.keystore.DataBase.DataModel.InterFace.FindMerchantsListModel;
import ixlevia.keystore.UIActivity.Home.HomeActivateActivity;
import ixlevia.keystore.UIActivity.Home.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Home tab and its screens: dashboard, machines (activate, transfer), phone book, invite poster, popular list, loan menus. */
@Config(qualifiers = "w400dp-h2000dp") // a tall phone, so that whole lists are laid out and shown
public class HomeJobsTest extends AppTest {

    /** Logs in as a seeded user and closes the system notice over the home tab. */
    private void home(String user) {
        // Login must land on MainActivity. The notice's close button is tapped only when shown, so
        // a user without a notice passes too.
        phone.start("LoginActivity");
        login(user, "12345678");
        assertFront("MainActivity");
        if (phone.find("closebnt") != null) phone.click("closebnt");
    }

    /** The user pulls the home tab down; the refresh runs 2 s later and its replies land. */
    private void pull() {
        // Calls onRefresh on each HomeActivity fragment of the front activity, as a pull gesture
        // would; the 3 s wait covers the 2 s delay plus the replies.
        for (Fragment f : ((FragmentActivity) phone.front()).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeActivity) ((HomeActivity) f).onRefresh();
        }
        phone.waitMs(3000);
    }

    /** Taps the entry shown with this text inside the given overlay (the list behind may show the same text). */
    private void pick(int overlay, String text) {
        // Text is searched only under the overlay, so the same label in the list behind it is not
        // hit. The first match is taken, and no match throws.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        phone.front().findViewById(overlay).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        phone.waitMs(200);
    }

    private static JsonObject row(String list, String id) {
        // Scans a Backend list comparing the id field as a string. It returns the live JsonObject,
        // so changing it changes the Backend's data; null means no match.
        for (com.google.gson.JsonElement row : Backend.state().getAsJsonArray(list)) {
            if (row.getAsJsonObject().get("id").getAsString().equals(id)) return row.getAsJsonObject();
        }
        return null;
    }

    private void machines(String user) {
        home(user);
        phone.click("funtionbnts_activate");
        phone.waitMs(800);
        assertFront("ActivateActivity");
    }

    @Test
    public void dashboardShowsItsPartsAndPullReloadsThem() {
        home("13800000001");
        for (String s : new String[]{"[MyBalance_text] 1,000", "[msgnum] 3", "[allFriends_text] 3", "[newFriends_text] +0",
                "[activateUsers_text] 3", "[myactivate] 2", "[newactivateUsers_text] +0", "[myincome_ranking] 排名：2",
                "[Allincome_text] 1500.75", "系统将于本周日", "[hotadvisorytext] 激活满10台送流量卡", "[hotadvisorytime] 2019-05-02"}) {
            assertShows(s);
        }
        // Raising profit record 2 and activating machine 502 change the ranking, the total income,
        // the activated count and today's new activations, all of which the pull must reload.
        JsonObject more = row("profitRecords", "2");
        more.addProperty("amount", "2300.25");
        row("psams", "502").addProperty("activeStatus", 1);
        // Today's date with a morning time, so the activation counts as new today.
        row("psams", "502").addProperty("activeTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + " 08:00:00");
        pull();
        assertShows("[myincome_ranking] 排名：1");
        assertShows("[Allincome_text] 3500.75");
        assertShows("[myactivate] 3");
        assertShows("[newactivateUsers_text] +1");
    }

    @Test
    public void pullWithTheSessionGoneOpensLogin() {
        home("13800000002");
        assertShows("[myincome_ranking] 未上榜");
        // Removing this user on the Backend ends the session, and the refresh's reply then sends
        // the app to the login screen.
        Backend.state().getAsJsonArray("users").remove(row("users", "10002"));
        pull();
        assertFront("LoginActivity");
    }

    @Test
    public void functionButtonsAndLinksOpenTheirScreens() {
        home("13800000001");
        String[][] links = {{"funtionbnts_activate", "ActivateActivity"}, {"funtionbnts_buy", "BuyMachineActivity"},
                {"funtionbnts_tel", "FriendsTelActivity"}, {"funtionbnts_buyinfo", "BusinessInfoActivity"},
                {"funtionbnts_realname", "RealNameActivity"}, {"funtionbnts_getfri", "InviteFriendsActivity"},
                {"funtionbnts_vipup", "VipLevelupActivity"}, {"barunreadmsg", "MsgActivity"}, {"allactivate", "MsgActivity"},
                {"gowithdraw", "WithDrawActivity"}, {"myincome_ranking", "IncomeTopActivity"}};
        // Only allactivate passes index 3; the others pass none and read -1. Finishing and
        // settling returns to MainActivity before the next control.
        for (String[] link : links) {
            phone.click(link[0]);
            assertFront(link[1]);
            assertEquals(link[0].equals("allactivate") ? 3 : -1, phone.front().getIntent().getIntExtra("index", -1));
            phone.front().finish();
            phone.settle();
            assertFront("MainActivity");
        }
    }

    @Test
    public void hotCardOpensPictureDetailOrWebPage() {
        home("13800000001");
        phone.click("hotadvisorycntll");
        assertFront("HomeHotActivateActivity");
        // The first popular item opens its picture detail, with the detail image's URL as an
        // extra.
        assertEquals("http://api.example/img/hot1-detail.jpg", phone.front().getIntent().getStringExtra("url"));
        phone.front().finish();
        phone.settle();
        // Setting reserve on popular row 2 makes it the item the card shows after a pull, and that
        // item opens WebActivity with type 1.
        row("popular", "2").addProperty("reserve", "2019-06-01");
        pull();
        assertShows("[hotadvisorytext] 分润规则调整");
        phone.click("hotadvisorycntll");
        assertFront("WebActivity");
        assertEquals(1, phone.front().getIntent().getIntExtra("type", 0));
    }

    @Test
    public void withoutHotNewsTheCardHidesAndButtonsStillWork() {
        // An empty popular list hides the hot card, and the function buttons must still open their
        // screens.
        Backend.state().add("popular", new com.google.gson.JsonArray());
        home("13800000001");
        assertTrue(phone.find("hotadvisorytext") == null);
        phone.click("funtionbnts_tel");
        assertFront("FriendsTelActivity");
    }

    @Test
    public void referralQrAndWechatShareOfThePage() throws Exception {
        home("13800000001");
        // The QR bitmap's pixels are read back and decoded with ZXing, to check that it encodes
        // the register link with this user as parent and brand 2.
        Bitmap qr = ((BitmapDrawable) ((ImageView) phone.front().findViewById(R.id.qrCode)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertTrue(text, text.endsWith("/ZhUser/register.action?parent_id=10001&subordinate_brand=2"));
        // Sharing to WeChat friends shows a prompt that clears within 1.5 s, closes the share
        // sheet and stays on MainActivity.
        phone.click("sharebnt");
        phone.click("wechatfri");
        assertShows("正在打开微信分享...");
        phone.waitMs(1500);
        assertFalse(phone.texts().contains("正在打开微信分享..."));
        assertTrue(phone.find("wechatfri") == null);
        assertFront("MainActivity");
    }

    @Test
    public void machineTabsSearchAndBrandFilter() {
        machines("13800000001");
        for (String s : new String[]{"全部机具 6", "未达标 1", "未激活 3", "已激活 2"}) assertShows(s);
        // Besides the counts per tab, the list request must have gone out as a POST over HTTPS.
        assertRequested("POST https://api.example/payment_union/ZhPsam/selectByMoney.action");
        // XQ narrows every tab's count to matching codes. After clearing it, a brand picked in
        // selectrule narrows the list instead.
        phone.type("searchbox", "XQ");
        phone.waitMs(400);
        for (String s : new String[]{"全部机具 2", "未达标 1", "未激活 1", "已激活 0"}) assertShows(s);
        phone.type("searchbox", "");
        phone.waitMs(400);
        phone.click("selectrule");
        phone.click("付临门大POS");
        phone.waitMs(300);
        for (String s : new String[]{"全部机具 2", "未达标 0", "未激活 1", "已激活 1", "DP30000505"}) assertShows(s);
    }

    @Test
    public void activateWithCaptchaSendsNameAndPhoneInTheirOwnFields() {
        machines("13800000001");
        phone.click("selectrule");            // the filter's rows also carry the id nametext
        phone.click("付临门星钱包");
        phone.type("searchbox", "XQ20000503");
        phone.waitMs(400);
        phone.click("激活");
        assertShows("确定激活该机具？");
        // Confirming loads the dialog with the machine code and the user's name and phone, each in
        // its own field.
        phone.click("enter");
        phone.waitMs(1500);
        assertShows("[psamCodeText] PASM:XQ20000503");
        assertShows("[nametext] 张伟");
        assertShows("[phone_text] 13800000001");
        phone.click("enter");
        // An empty captcha is refused on the phone; a wrong one reaches the Backend and leaves the
        // machine not activated.
        assertEquals("请先输入验证码！", ShadowToast.getTextOfLatestToast());
        phone.type("verificationcodetext", "x");
        phone.click("enter");
        phone.waitMs(800);
        assertShows("验证码错误");
        assertEquals(0, row("psams", "503").get("activeStatus").getAsInt());
        phone.type("searchbox", "XQ20000503"); // the reload after a reply lists every machine again
        phone.waitMs(400);
        phone.click("激活");
        phone.click("enter");
        phone.waitMs(1500);
        // A fresh captcha is fetched, then the code Home.captcha gives for this machine activates
        // it: the tab count goes to 3 and termStatus changes on the Backend.
        phone.click("verificationcodeimg");    // a new captcha
        phone.waitMs(800);
        phone.type("verificationcodetext", Home.captcha("XQ20000503"));
        phone.click("enter");
        phone.waitMs(1000);
        assertShows("激活成功");
        assertShows("已激活 3");
        assertEquals("已激活", row("psams", "503").get("termStatus").getAsString());
    }

    @Test
    public void activateWithoutCaptchaAndNameChecks() {
        machines("13800000001");
        phone.type("searchbox", "ZF10000502");
        phone.waitMs(400);
        phone.click("激活");
        phone.click("enter");
        phone.waitMs(1500);
        // This ZF machine's dialog has no captcha field. An empty name is refused on the phone,
        // and a name not matching the phone is refused by the Backend.
        assertTrue(phone.find("verificationcodetext") == null);
        phone.type("nametext", "");
        phone.click("enter");
        assertEquals("请先输入姓名！", ShadowToast.getTextOfLatestToast());
        phone.type("nametext", "李娜");
        phone.click("enter");
        phone.waitMs(800);
        assertShows("姓名与手机号不符");
        // The dialog is opened again with the name it fills in, and activation succeeds.
        phone.click("激活");
        phone.click("enter");
        phone.waitMs(1500);
        phone.click("enter");
        phone.waitMs(800);
        assertShows("激活成功");
        assertEquals(1, row("psams", "502").get("activeStatus").getAsInt());
        phone.type("searchbox", "XQ20000503");
        phone.waitMs(400);
        phone.click("激活");
        Backend.state().getAsJsonArray("psams").remove(row("psams", "503")); // gone meanwhile
        phone.click("enter");
        phone.waitMs(1000);
        assertShows("机具不存在");
    }

    @Test
    public void transferAMachineToAPickedFriend() {
        machines("13800000001");
        phone.type("searchbox", "ZF10000502");
        phone.waitMs(400);
        // 划拨 opens the transfer screen with the machine code and its current owner.
        phone.click("划拨");
        assertFront("MachineTransferActivity");
        for (String s : new String[]{"[psamCode] ZF10000502", "[username] 张伟", "[userphone] 13800000001"}) assertShows(s);
        phone.click("entertransfer");
        assertEquals("请先选择好友！", ShadowToast.getTextOfLatestToast());
        phone.click("selectfri");
        phone.waitMs(800);
        assertShows("138*****0002");
        // Searching the friend picker by name hides the row shown with a masked phone; tapping a
        // friend returns with the name filled in.
        phone.type("searchbox", "李");
        phone.waitMs(400);
        assertFalse(phone.texts().contains("138*****0002"));
        phone.click("李娜");
        assertFront("MachineTransferActivity");
        assertShows("[nametext] 李娜");
        phone.click("entertransfer");
        phone.waitMs(1000);
        assertFront("ActivateActivity");
        // After the transfer the list drops from 6 to 5 machines, and the Backend records user
        // 10003 as the owner of machine 502.
        assertShows("全部机具 5");
        assertEquals("10003", row("psams", "502").get("userId").getAsString());
    }

    @Test
    public void phoneBookSearchFilterAndCalls() {
        home("13800000001");
        phone.click("funtionbnts_tel");
        phone.waitMs(800);
        assertShows("李娜");
        assertRequested("POST https://api.example/payment_union/ZhUser/selectAllByUserId.action");
        assertShows("未实名");
        // Searching by name hides the row labelled 未实名.
        phone.type("searchbox", "李");
        phone.waitMs(400);
        assertFalse(phone.texts().contains("[nameText] 未实名"));
        phone.type("searchbox", "");
        phone.waitMs(400);
        String[][] filters = {{"未实名", "[nameText] 未实名", "[nameText] 李娜"}, {"白银礼包", "[nameText] 李娜", "[nameText] 未实名"},
                {"已实名", "[nameText] 李娜", "[nameText] 未实名"}};
        for (String[] f : filters) {
            phone.click("selectll");
            // The filter labels also appear in the list, so pick taps them inside the selectbg
            // overlay.
            pick(R.id.selectbg, f[0]);
            assertShows(f[1]);
            assertFalse(phone.texts().contains(f[2]));
        }
        phone.screen();
        // The call button starts a DIAL intent, which screen() lists among the system actions.
        phone.click("call");
        String shown = phone.screen();
        assertTrue(shown, shown.contains("system: android.intent.action.DIAL tel:13800000003"));

        phone.start("LoginActivity");
        // This user has a teacher, whose name shows and whose number callteacher dials.
        login("13800000004", "12345678");
        phone.click("funtionbnts_tel");
        phone.waitMs(800);
        assertShows("[teachername] 李娜");
        phone.click("callteacher");
        assertTrue(phone.screen().contains("tel:13800000003"));
    }

    @Test
    public void invitePosterPickAndShare() {
        home("13800000001");
        phone.click("funtionbnts_getfri");
        assertShows("推荐码：ZW8K3P");
        RecyclerView list = (RecyclerView) phone.find("invitefriens_appliances");
        // Tapping the second poster makes it opaque and dims the first to 0.6, marking the chosen
        // one.
        list.getChildAt(1).performClick();
        assertEquals(1f, list.getChildAt(1).getAlpha(), 0f);
        assertEquals(0.6f, list.getChildAt(0).getAlpha(), 0f);
        phone.click("sharebnt");
        phone.click("wechatloop");
        // Sharing to moments must neither end in a 程序错误 toast nor leave its prompt on screen.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("程序错误"));
        assertFalse(phone.texts().contains("正在打开微信分享..."));
    }

    @Test
    public void popularListOpensPictureOrWebPage() {
        home("13800000001");
        // Opened with a title extra, the list shows this brand's popular items only. A picture
        // item opens PicActivity, and a page item opens WebActivity with its URL.
        phone.start("FriBusActivity", "title=热门资讯");
        assertShows("五月激活冲刺赛");
        assertShows("服务协议");
        assertFalse(phone.texts().contains("其他品牌活动"));
        phone.click("五月激活冲刺赛");
        assertFront("PicActivity");
        phone.back();
        phone.click("服务协议");
        assertFront("WebActivity");
        assertEquals("http://api.example/news/agreement.html", phone.front().getIntent().getStringExtra("url"));
    }

    @Test
    public void merchantEventDetailAndShare() {
        home("13800000001");
        // The details model is built from a hand-written Parcel: an int and then seven strings,
        // rewound to position 0 before CREATOR reads it.
        Parcel p = Parcel.obtain();
        p.writeInt(7);
        for (String s : new String[]{"商户沙龙活动", "2019-05-10", "2019-05-12", "北京朝阳", "联盟公司", "议程内容", ""}) p.writeString(s);
        p.setDataPosition(0);
        Intent intent = new Intent(phone.front(), HomeActivateActivity.class)
                .putExtra("details", FindMerchantsListModel.CREATOR.createFromParcel(p));
        phone.start(intent);
        for (String s : new String[]{"[title] 商户沙龙活动", "[cnttitle] 商户沙龙活动", "活动时间:2019-05-10~2019-05-12",
                "活动地点:北京朝阳", "活动公司:联盟公司"}) assertShows(s);
        phone.click("sharebnt");
        phone.click("wechatfri");
        assertFalse(phone.texts().contains("正在打开微信分享..."));
        // cancelshare closes the share sheet.
        phone.click("cancelshare");
        assertTrue(phone.find("wechatfri") == null);
        // Started without details, the screen still shares without its prompt staying.
        phone.start("HomeActivateActivity");
        phone.click("sharebnt");
        phone.click("wechatfri");
        assertFalse(phone.texts().contains("正在打开微信分享..."));
    }

    @Test
    public void loanMenusOpenEachOtherAndReturn() {
        // The loan screens open one another, and returndescend goes back one screen at a time,
        // ending at LoanActivity.
        phone.start("LoanActivity");
        phone.click("loanselect");
        assertFront("LoanSelectActivity");
        phone.click("returndescend");
        phone.click("largeloan");
        assertFront("LargeLoanActivity");
        phone.click("intermediaryloan");
        assertFront("LargeLoanIntermediaryActivity");
        phone.click("returndescend");
        phone.click("userloan");
        assertFront("LargeLoanUserLoanActivity");
        phone.click("returndescend");
        assertFront("LargeLoanActivity");
        phone.click("returndescend");
        assertFront("LoanActivity");
    }
}
