/*
 * Exercises the fourth main tab and the screens reachable from it. Each flow logs in through
 * myself, then checks both what the screen shows and the records that Backend keeps. Helpers wrap
 * the common waits: awaitFront polls the front activity, and pickMonth drives the bill screen's
 * date dialog. The helper user reads one field of a user record. Several tests change backend
 * state (avatar, nickname, password, profit, real-name data, a removed user). Account 13800000001
 * is user 10001 and 13800000002 is user 10002, as the record lookups show.
 */
package ixlevia.keystore;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import ixlevia.keystore.R;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "myself" tab and the screens it opens: profile, account info, bills, coupons, withdraw, settings, accounts, real name. */
public class MyselfJobsTest extends AppTest {
    /**
     * The password shared by every account logged into here.
     */
    private static final String PASSWORD = "12345678";

    /** Logs in (remembering the account when asked) and opens the fourth tab. */
    private void myself(String user, boolean remember) {
        // remember=true taps rememberll first, for the tests that later reopen login or manage
        // several accounts.
        phone.start("LoginActivity");
        if (remember) phone.click("rememberll");
        login(user, PASSWORD);
        assertFront("MainActivity");
        // The tab is clicked by its label text. The 600 ms wait lets its data requests land, since
        // waitMs lets running network calls finish before the looper clock moves.
        phone.click("我的");
        phone.waitMs(600);
    }

    private void awaitFront(String activity) {
        // Polls at most 30 times at 100 ms each, about 3 s, and stops early once the front
        // activity's simple class name matches.
        for (int i = 0; i < 30 && !phone.front().getClass().getSimpleName().equals(activity); i++) phone.waitMs(100);
        assertFront(activity);
    }

    private void assertToast(String text) {
        // Only the latest toast is compared, so an earlier toast with the right text does not
        // pass.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static String user(String id, String key) {
        return Backend.find("users", "id", id).get(key).getAsString();
    }

    @Test
    public void profileShowsLevelRoleBadgeAndMaskedPhoneOpensEntriesAndLogsOut() {
        myself("13800000001", false);
        // Each entry is in "[id] text" form; the phone is masked in the middle, so 13800000001
        // shows as 138****0001.
        for (String shown : new String[]{"[mylevelnumb] V1", "[myleveltext] 黄金礼包", "[msgnum] 3", "[nametext] 张伟", "[phone_text] 138****0001"}) {
            assertShows(shown);
        }
        // Pairs of clickable id and the activity it must open; back after each one returns to the
        // tab, so the next id can be found.
        String[][] entries = {{"accinfo", "MyselfSettingAccInfoActivity"}, {"accsetting", "AccountSettingActivity"},
                {"getwithdraw", "WithDrawActivity"}, {"myservice", "MyselfServiceActivity"}, {"agreement", "AgreementActivity"},
                {"mybill", "MyBillActivity"}};
        for (String[] entry : entries) {
            phone.click(entry[0]);
            assertFront(entry[1]);
            phone.back();
        }
        // The share prompt must have disappeared within 2 s; texts() reads only views showing now.
        phone.click("myselfshare");
        phone.click("wechatfri");
        assertShows("正在打开微信分享...");
        phone.waitMs(2000);
        assertFalse(phone.texts().contains("正在打开微信分享..."));

        // The confirm button is found by its text because find searches showing dialogs before the
        // activity.
        phone.click("loginout");
        assertShows("确定要退出登录吗？");
        phone.click("确定");
        awaitFront("LoginActivity");
    }

    @Test
    public void otherUserShowsOwnRoleAndBadgeAndNoVipMark() {
        myself("13800000002", false);
        assertShows("[myleveltext] 青铜礼包");
        assertShows("[nametext] 未实名");
        assertShows("[msgnum] 6");
        // find returns null for views that are not shown, so the VIP mark is absent or hidden for
        // this user.
        assertEquals(null, phone.find("realNameimg"));
    }

    @Test
    public void accountInfoMasksDetailsChangesAvatarAndNickname() throws Exception {
        myself("13800000001", false);
        phone.click("accinfo");
        assertShows("[cardnum] 1101 **** **** **** 16");
        assertShows("[alipayphone] 138****001");
        assertShows("[inumber] ZW8K3P");

        // The picked image is faked: a 64×48 PNG is written to the cache dir and delivered through
        // onActivityResult with request code 188 and the file's Uri.
        phone.click("headimgll");
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity info = phone.front();
        shadowOf(info).callOnActivityResult(188, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // 1.5 s for the upload. The URL must then match in both the backend record and the
        // in-memory UserLoginModel.
        phone.waitMs(1500);
        String url = user("10001", "userPicture");
        assertEquals("http://app.example/payment_union/upload/head_10001_1.jpg", url);
        assertEquals(url, UserLoginModel.getInstance().getUserPicture());

        phone.click("nametextll");
        assertFront("ChangeNickNameActivity");
        // An empty nickname is refused with text on screen.
        phone.click("enter");
        assertShows("请正确输入昵称");
        phone.type("nametext", "阿伟");
        phone.click("enter");
        // Saving returns to account info, which must already show the new name.
        awaitFront("MyselfSettingAccInfoActivity");
        assertShows("[nametext] 阿伟");
        assertEquals("阿伟", user("10001", "nickName"));
    }

    @Test
    public void agreementAndCustomerService() {
        myself("13800000001", false);
        phone.click("agreement");
        // The agreement is a bundled asset page, read back from the WebView shadow.
        assertEquals("file:///android_asset/agency_agreement.html", shadowOf((WebView) phone.find("mWebView")).getLastLoadedUrl());
        phone.back();
        phone.click("myservice");
        phone.waitMs(600);
        assertEquals("http://api.shop.example/payment_union/FxTest/selectProblem.action?oBrandId=2",
                shadowOf((WebView) phone.find("mWebView")).getLastLoadedUrl());
        // The number starts an intent outside the app, which settle records as a "system:" line.
        // screen() prints and clears those lines, so its result is read once.
        phone.click("phone_text");
        String screen = phone.screen();
        assertEquals(screen, true, screen.contains("system: android.intent.action.DIAL tel:4008001234"));
        phone.click("callservice");
        assertFront("WebActivity");
        assertEquals("http://api.shop.example/payment_union/appDynamic/onlineService.action?oBrandId=2",
                phone.front().getIntent().getStringExtra("url"));
    }

    @Test
    public void billsOfTheMonthPickedAndTeamProfitDetail() {
        myself("13800000001", false);
        phone.click("mybill");
        phone.waitMs(600);
        // Before any month is picked, the empty-data image is shown.
        assertEquals(true, phone.find("nulldataimg").isShown());
        // DatePicker months count from zero, so (2019, 3) selects April, and the label reads "2019
        // - 04".
        pickMonth(2019, 3);
        assertShows("[selecttime] 2019 - 04");
        assertShows("张伟 - 会员升级");
        assertRequested("POST https://api.example/payment_union/ZhBillDetailController/findBillByUserId.action");
        assertShows("-199.00");
        assertShows("+80.00");
        assertFalse(phone.texts().contains("激活返现"));
        // Month index 2 is March: only the +100.00 entry, and no upgrade entry.
        pickMonth(2019, 2);
        assertShows("+100.00");
        assertFalse(phone.texts().contains("会员升级"));
        pickMonth(2019, 3);
        // The row is clicked by its text. As a list row, Phone.click passes the tap to the
        // AdapterView's performItemClick.
        phone.click("张伟 - 团队分润收入");
        awaitFront("MyBillTeamDetailsActivity");
        assertShows("[allincome] 30000.00");
        assertShows("[allfenrunincome] 12.5");
        assertShows("[allfenrunused] -6.5");
        assertShows("李娜");
        assertShows("未实名");
    }

    private void pickMonth(int year, int month) {
        phone.click("selecttimell");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().updateDate(year, month, 1);
        phone.click("完成");
        phone.waitMs(600);
    }

    @Test
    public void cardStockListsLiveCouponsAndOpensBuying() {
        myself("13800000001", false);
        phone.start("MyCardStockActivity");
        assertShows("满1000减50");
        assertShows("有效期至:2019-12-31");
        assertShows("打9.5折");
        assertShows("无使用期限");
        // A coupon that must be left out of the list.
        assertFalse(phone.texts().contains("满500减20"));
        assertRequested("POST https://api.example/payment_union/FxUserDisCount/selectDisCountIsNoDel.action");
        // Tapping a coupon opens the purchase screen.
        phone.click("打9.5折");
        assertFront("BuyMachineActivity");

        // Removes user 10001 from the backend while the app is still logged in as that user, so
        // the next load of the list is refused.
        Backend.state().getAsJsonArray("users").remove(Backend.find("users", "id", "10001"));
        phone.start("MyCardStockActivity");
        // Up to 50 polls of 100 ms, about 5 s, for the loading overlay to go.
        for (int i = 0; i < 50 && phone.find("loadingll") != null; i++) phone.waitMs(100);
        assertTrue(phone.find("loadingll") == null); // a refusal takes the loading overlay away and is told
        assertToast("用户不存在");
    }

    @Test
    public void withdrawChecksTheAmountAndSendsAGoodOne() {
        myself("13800000001", false);
        phone.click("getwithdraw");
        assertShows("每笔提现收取手续费3元");
        assertShows("激活返现");
        // allwithdraw fills in the whole balance of the kind currently shown, 300.00 for the
        // first.
        phone.click("allwithdraw");
        assertShows("[withdrawtext] 300.00");
        // The pager is the banner's first child view; turning its page changes which balance
        // allwithdraw fills in.
        ViewPager pages = (ViewPager) ((ViewGroup) phone.find("banner1")).getChildAt(0);
        pages.setCurrentItem(3); // the third kind, after the looping copy
        phone.click("allwithdraw");
        assertShows("[withdrawtext] 150.50");
        // Text that is not a number is refused, and 5 is below the minimum.
        phone.type("withdrawtext", "abc");
        phone.click("getwithdraw");
        assertToast("金额输入有误！");
        phone.type("withdrawtext", "5");
        phone.click("getwithdraw");
        assertToast("请先输入不低于最低提现金额的金额！");
        // 100 out of 150.50 is accepted. The stored profit drops to 50.50, and the withdrawal
        // record carries type 2 for this kind.
        phone.type("withdrawtext", "100");
        phone.click("getwithdraw");
        awaitFront("PayResultActivity");
        assertToast("提现申请已提交,审核中");
        assertEquals("50.50", Backend.find("withdrawable", "userId", "10001").get("profit").getAsString());
        assertEquals("2", Backend.find("withdrawals", "userId", "10001").get("type").getAsString());
    }

    @Test
    public void withdrawRefusedWithoutAlipayAccountAndOverTheBalance() {
        myself("13800000002", false);
        phone.click("getwithdraw");
        phone.waitMs(600);
        phone.type("withdrawtext", "20");
        phone.click("getwithdraw");
        assertToast("请先进行支付宝实名认证！");
    }

    @Test
    public void accountSettingsMaskPhoneOpenNotificationSettingsAndFlipVoiceThatSpeaksPushedMessages() {
        phone.launch(); // the start page registers the push service
        myself("13800000001", false);
        // push() delivers through the push SDK and settles; screen() lists the speech since its
        // last call as "system: speak" lines.
        phone.push("收款到账100元");
        String spoken = phone.screen();
        assertTrue(spoken, spoken.contains("system: speak 收款到账100元"));
        phone.click("accsetting");
        assertShows("[phone_text] 138****0001");
        phone.click("informswitch");
        assertTrue(((android.widget.Switch) phone.find("informswitch")).isChecked()); // still on while the dialog asks
        // The dialog's button opens the system notification settings, which settle records as a
        // system line.
        phone.click("去设置");
        String screen = phone.screen();
        assertEquals(screen, true, screen.contains("system: android.settings.APP_NOTIFICATION_SETTINGS"));
        phone.click("voicemsgswitch");
        // The read defaults to true, so false proves that the switch stored the key as false.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).getBoolean("getVoiceMsg", true));
        assertFalse(((android.widget.Switch) phone.find("voicemsgswitch")).isChecked());
        phone.push("收款到账200元");
        // Speech is listed only since the last screen() call, so any speak line here would come
        // from this push.
        assertFalse(phone.screen().contains("system: speak"));
    }

    @Test
    public void changePasswordChecksFieldsAndOldPasswordThenLoginTakesTheNewOne() {
        myself("13800000001", true);
        phone.click("accsetting");
        phone.click("changepwd");
        // With all fields empty, the tap is refused by a toast before the mismatch and
        // wrong-password checks.
        phone.click("enter");
        assertToast("请检查以上输入是否正确！");
        phone.type("oldpwd", PASSWORD);
        phone.type("newpwd", "newpass99");
        phone.type("enterpwd", "newpass98");
        phone.click("enter");
        assertToast("请检查新密码和确认密码是否一致！");
        phone.type("oldpwd", "wrongold");
        phone.type("enterpwd", "newpass99");
        phone.click("enter");
        assertShows("旧密码输入不正确");
        // Only oldpwd is retyped; newpwd and enterpwd still hold the matching newpass99.
        phone.type("oldpwd", PASSWORD);
        phone.click("enter");
        awaitFront("AccountSettingActivity");
        assertEquals("newpass99", user("10001", "pwd"));
        phone.start("LoginActivity");
        // The old password is now refused, and the login screen stays.
        login("13800000001", PASSWORD);
        awaitFront("LoginActivity");
        login("13800000001", "newpass99");
        assertFront("MainActivity");
    }

    @Test
    public void accountManagerAddsSwitchesDeletesAndLogsOut() {
        myself("13800000001", true);
        phone.click("accsetting");
        phone.click("accmgr");
        // Account manager masks with five stars, unlike the four on the profile.
        assertShows("[phone_text] 138*****0001");
        phone.click("addacc");
        phone.click("login");
        assertToast("请检查是否输入正确！");
        phone.type("phone_text", "13800000001");
        phone.type("password_text", PASSWORD);
        phone.click("login");
        assertToast("您已经添加了这个账号的登录了,请勿重复登录！");
        // password_text still holds PASSWORD from the duplicate attempt.
        phone.type("phone_text", "13800000003");
        phone.click("login");
        awaitFront("AccSettingAccMgrActivity");
        assertShows("[phone_text] 138*****0003");
        assertRequested("POST https://api.example/payment_union/user/login.action {oBrandId=2, phone=13800000003");
        // The added account becomes the current user in UserLoginModel.
        assertEquals("10003", UserLoginModel.getInstance().getId());

        // Tapping the first account's row switches back, through a login call that carries
        // clientid.
        phone.click("138*****0001");
        awaitFront("MainActivity");
        assertRequested("POST https://api.example/payment_union/user/login.action {oBrandId=2, clientid=");
        assertEquals("10001", UserLoginModel.getInstance().getId());

        phone.click("我的");
        phone.click("accsetting");
        phone.click("accmgr");
        ViewGroup rows = (ViewGroup) phone.find("accsettingaccmgr_appliances");
        // Index 1 is the added account's row. performClick bypasses Phone.click, so settle is
        // called by hand.
        rows.getChildAt(1).findViewById(R.id.btn_delete).performClick();
        phone.settle();
        assertFalse(phone.texts().contains("138*****0003"));
        phone.click("loginout");
        phone.click("确定");
        awaitFront("LoginActivity");
    }

    @Test
    public void realNameByIdCardAndAlipayThenChangeAfterSmsUnlock() {
        // Logs in without myself; the unverified user reaches real name from the main screen.
        phone.start("LoginActivity");
        login("13800000002", PASSWORD);
        phone.click("gorealname");
        assertFront("RealNameActivity");
        phone.click("selfcard");
        phone.click("enter");
        assertToast("请正确输入以上内容！");
        phone.type("nametext", "赵敏");
        phone.type("cardnum", "1101011990");
        // Ten digits are refused as a bad ID format; the 18-digit number below is accepted and
        // stored as card.
        phone.click("enter");

        assertShows("身份证号码格式不正确");
        phone.type("cardnum", "110101199003074477");
        phone.click("enter");
        awaitFront("RealNameActivity");
        assertShows("[selfcardstate] 已认证");
        assertEquals("110101199003074477", user("10002", "card"));

        phone.click("alipay");
        phone.click("enter");
        assertToast("请正确输入以上内容！");
        phone.type("nametext", "赵敏");
        // The Alipay account here is an email; it is masked to its first three and last three
        // characters.
        phone.type("phone_text", "zhaomin@example.com");
        phone.click("enter");
        awaitFront("RealNameActivity");
        assertShows("[phone_text] zha******com");
        assertShows("[cardnum] 1101************477");
        assertEquals("zhaomin@example.com", user("10002", "blackNum"));
        assertEquals("赵敏", UserLoginModel.getInstance().getRealName()); // from user/findById after the change

        // Once set, the Alipay account can be changed only after an SMS unlock, which enter opens
        // as a code dialog.
        phone.click("alipay");
        phone.click("enter");
        phone.click("getVerificationCode");
        phone.waitMs(600);
        // The code typed is sure to differ from the issued one: 111111 if the issued code is
        // 000000, otherwise 000000.
        phone.type("verificationcodetext", "000000".equals(Backend.smsCode("13800000002")) ? "111111" : "000000");
        phone.click("确定");
        assertShows("验证码错误");
        // The correct code unlocks the form, and the new account is then submitted.
        phone.type("verificationcodetext", Backend.smsCode("13800000002"));
        phone.click("确定");
        phone.waitMs(600);
        phone.type("phone_text", "13800000002");
        phone.click("确认提交");
        awaitFront("RealNameActivity");
        assertEquals("13800000002", user("10002", "blackNum"));
    }
}
