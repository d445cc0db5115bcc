/*
 * Drives the app as seeded users and checks both what the screens show and the Backend's JSON data
 * (orders, users' remarks as balances, posTypes) after the taps. The helpers chain together.
 * loginAs starts the login screen and open switches to the 我的 tab before tapping a button.
 * buyFromOrders reaches the machine list from My orders. rowClick, region, page and followPayPage
 * act on list rows, the region picker, the front pager page and the pay WebView. Each test starts
 * from the Backend data that AppTest resets, so one test's orders and balances never reach the
 * next.
 */
package ixlevia.keystore;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import backend.Backend;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.PayResultModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying machines, checkout and payment, VIP upgrade, orders, addresses, payment result. */
@Config(qualifiers = "w480dp-h3000dp") // a long screen: every row of the lists is laid out
public class BuyJobsTest extends AppTest {
    /**
     * Name of the JVM property that the HTTPS client reads for its trust store; the same name plus
     * "Password" is the store's password property.
     */
    private static final String TRUST = "javax.net.ssl.trustStore";

    /** The phone trusts the stand-in's certificate for https://api.example (see stubs/tls). */
    @BeforeClass
    public static void trustStandIn() {
        // Sets the store only when nothing set it before, so a trust store given to the JVM from
        // outside is kept; the pay page and the HTTPS requests need it.
        if (System.getProperty(TRUST) == null) {
            System.setProperty(TRUST, "stubs/tls/truststore.p12");
            System.setProperty(TRUST + "Password", "changeit");
        }
    }

    @AfterClass
    public static void forgetTrust() {
        // Clears both properties only if they still hold the value set above, so an outside
        // setting survives for later test classes.
        if ("stubs/tls/truststore.p12".equals(System.getProperty(TRUST))) {
            System.clearProperty(TRUST);
            System.clearProperty(TRUST + "Password");
        }
    }

    /**
     * Every user here logs in with the same password; login returns only after the login replies
     * were waited for.
     */
    private void loginAs(String user) {
        phone.start("LoginActivity");
        login(user, "12345678");
    }

    /** The bottom tab bar: taps the tab. */
    private void tab(int index) {
        // The index picks the tab by its label, 0 for 首页 through 3 for 我的; the wait lets the tab's
        // page load its data.
        phone.click(new String[]{"首页", "联盟", "收益", "我的"}[index]);
        phone.waitMs(800);
    }

    /**
     * Used for buttons of the 我的 tab such as myindent, myaddress and viplevelup; the one-second
     * wait covers the new screen's first request.
     */
    private void open(String button) {
        tab(3);
        phone.click(button);
        phone.waitMs(1000);
    }

    /**
     * Polls the live texts up to 30 times, every 100 ms, then asserts through assertShows, which
     * also accepts a prompt that already went away.
     */
    private void waitFor(String text) {
        for (int t = 0; t < 30 && !phone.texts().contains(text); t++) phone.waitMs(100);
        assertShows(text);
    }

    /** Taps the view with that id in the list row that shows text. */
    private void rowClick(String text, String id) {
        View shown = phone.find(text);
        // Fails with the whole screen dump when no view shows the text.
        assertTrue("no row " + text + "\n" + phone.screen(), shown != null);
        // Each step up the parent chain searches that ancestor for the id, and the first visible
        // match is tapped. So the nearest row's own button wins over another row's, and hidden
        // matches are skipped.
        for (View row = shown; row.getParent() instanceof View; row = (View) row.getParent()) {
            // Ids are looked up by name in the app's package, so this takes the same id strings as
            // Phone.click.
            View target = row.findViewById(row.getResources().getIdentifier(id, "id", "ixlevia.keystore"));
            if (target != null && target.isShown()) {
                target.performClick();
                phone.settle();
                return;
            }
        }
        throw new AssertionError("no " + id + " by " + text);
    }

    /** Picks a region in the address selector, level by level (its rows are list items, not buttons). */
    private void region(String... names) {
        // Opens the selector; each name must be shown by a row whose direct parent is a ListView,
        // or the cast fails.
        phone.click("addresstext");
        for (String name : names) {
            View item = phone.find(name);
            ListView list = (ListView) item.getParent();
            // The item listener gets the row's position and id, as after a real tap. Settling
            // after each level lets the next level's rows appear before the next name is looked
            // up.
            int at = list.getPositionForView(item);
            list.performItemClick(item, at, list.getItemIdAtPosition(at));
            phone.settle();
        }
    }

    /** Texts of the pager page in front. */
    private String page() {
        StringBuilder out = new StringBuilder();
        // Only fragments with the user-visible hint set and a view are read, so pages a ViewPager
        // keeps beside the front one are left out.
        for (Fragment f : ((FragmentActivity) phone.front()).getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) texts(f.getView(), out);
        }
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        // isShown also checks every ancestor, so texts inside hidden groups are skipped. Groups
        // are walked child by child, depth first, giving one line per text in layout order.
        if (v instanceof TextView && v.isShown()) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The WebView's part: loads the pay page the app gave it and follows it to the cashier. Returns the pay page's answer. */
    private JSONObject followPayPage() throws Exception {
        // Robolectric's WebView only records the URL it was given, so the page is fetched here
        // directly and read as JSON.
        WebView web = phone.front().findViewById(R.id.alipayweb);
        String url = shadowOf(web).getLastLoadedUrl();
        JSONObject page;
        try (InputStream in = new URL(url).openStream()) {
            page = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // msg "1" marks a page that offers a cashier URL. Handing that URL to the app's
        // WebViewClient is what a redirect would do, so the app's own handling of it runs.
        if (page.getString("msg").equals("1")) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getJSONObject("data").getString("cashier"));
        }
        phone.waitMs(500);
        return page;
    }

    /** From My orders (which the user reaches from 我的) to the machines, by an unpaid order's 去支付. */
    private void buyFromOrders(String user) {
        loginAs(user);
        open("myindent");
        // gopay shows when the user has an unpaid order, gobuy otherwise; both lead to the machine
        // list.
        phone.click(phone.find("gopay") != null ? "gopay" : "gobuy");
        phone.waitMs(1000);
        assertFront("BuyMachineActivity");
    }

    @Test
    public void browseMachinesCountStepsSortAndTypeDetails() {
        buyFromOrders("13800000001");
        // The list shows its tabs, a kind's reward and prices, and leaves out 其他品牌POS. Neither the
        // loading text nor the free-claim surplus line stays.
        for (String t : new String[]{"全部", "机具", "物料", "中汇掌富通MPOS", "激活1台，返现50元", "￥199", "收款码牌"}) assertShows(t);
        assertFalse(phone.texts().contains("其他品牌POS"));
        assertFalse(phone.texts().contains("加载中..."));
        assertFalse(phone.find("surplusll") != null);
        // Checkout with nothing chosen is refused by a toast.
        phone.click("gopay");
        assertEquals("请先购买机具！", ShadowToast.getTextOfLatestToast());
        // Two taps on 收款码牌 bring the count to 10 and the total to 100.0, so this row moves in
        // steps of 5 at 10 each.
        rowClick("收款码牌", "btnIncrease");
        rowClick("收款码牌", "btnIncrease");
        assertShows("[machinenum] 10");
        assertShows("[allprice] 100.0");
        // A tap up and then down on another row leaves the count at 10.
        rowClick("付临门星钱包", "btnIncrease");
        rowClick("付临门星钱包", "btnDecrease");
        assertShows("[machinenum] 10");
        // Three taps down from 10 end at 0, so the count does not go below zero.
        rowClick("收款码牌", "btnDecrease");
        rowClick("收款码牌", "btnDecrease");
        rowClick("收款码牌", "btnDecrease");
        assertShows("[machinenum] 0");
        // Five kinds are chosen; a sixth kind is refused with the five-kinds toast.
        for (String name : new String[]{"中汇掌富通MPOS", "付临门大POS", "付临门星钱包", "收款码牌", "打印纸(10卷)"}) rowClick(name, "btnIncrease");
        rowClick("流量卡", "btnIncrease");
        assertEquals("每次最多只能选择五种机器", ShadowToast.getTextOfLatestToast());
        // The first tap on priceselect orders the front page as 付临门大POS, 中汇掌富通MPOS, 收款码牌; a second
        // tap puts 收款码牌 before 付临门大POS.
        phone.click("priceselect");
        String shown = page();
        assertTrue(shown, shown.indexOf("付临门大POS") < shown.indexOf("中汇掌富通MPOS") && shown.indexOf("中汇掌富通MPOS") < shown.indexOf("收款码牌"));
        phone.click("priceselect");
        shown = page();
        assertTrue(shown, shown.indexOf("收款码牌") < shown.indexOf("付临门大POS"));
        // The row's icon opens that kind's detail page in LocWebActivity.
        rowClick("付临门大POS", "machineiconll");
        phone.waitMs(800);
        assertFront("LocWebActivity");
        assertShows("付临门大POS");
        assertShows("传统大POS，支持打印小票");
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp") // a phone's screen: the list is longer than its page
    public void machinesAndChosenQuantitiesStayAfterComingBack() {
        buyFromOrders("13800000001");
        rowClick("中汇掌富通MPOS", "btnIncrease");
        // Leaving for the detail page and for checkout, then coming back, must keep both the list
        // and the chosen count, which the row shows as "1" before the name.
        for (String away : new String[]{"machineiconll", "gopay"}) {
            phone.click(away);
            phone.waitMs(800);
            phone.back();
            assertTrue(away + "\n" + page(), page().contains("1\n中汇掌富通MPOS\n"));
        }
    }

    @Test
    public void freeClaimIsLimitedByCountAndValueThenClaimed() {
        loginAs("13800000004"); // no screen of this user reaches the machines: Home's and My orders' buttons need other areas or show the gift row's fixed-address image
        phone.start("BuyMachineActivity");
        phone.waitMs(1000);
        // For this user checkout is a free claim: the button reads 确认领取 and 200 of value is left.
        assertShows("[gopay] 确认领取");
        assertShows("[surplusprice] 200");
        rowClick("中汇掌富通MPOS", "btnIncrease");
        // One MPOS at 199 leaves 200 − 199 = 1.0. A second one would need 199 more, so it is
        // refused with 剩余价值不足 and the count stays 1.
        assertShows("[surplusprice] 1.0");
        rowClick("中汇掌富通MPOS", "btnIncrease");
        assertEquals("剩余价值不足", ShadowToast.getTextOfLatestToast());
        assertShows("[machinenum] 1");
        rowClick("中汇掌富通MPOS", "btnDecrease");
        // With the MPOS removed, 收款码牌 passes the value check but breaks the limit of two free
        // machines, which is only checked at checkout.
        rowClick("收款码牌", "btnIncrease");
        phone.click("gopay");
        assertEquals("您目前只能免费领取2台", ShadowToast.getTextOfLatestToast());
        rowClick("收款码牌", "btnDecrease");
        // The paper roll fits both limits; the claim is confirmed on the checkout screen and lands
        // on a paid result.
        rowClick("打印纸(10卷)", "btnIncrease");
        phone.click("gopay");
        phone.waitMs(800);
        assertFront("BuyMachineEnterActivity");
        assertShows("[payenter] 确认领取");
        phone.click("payenter");
        phone.waitMs(1500);
        assertFront("PayResultActivity");
        assertShows("支付成功");
        // Reopening shows 100 left, so the claim was charged against the value held on the
        // Backend.
        phone.start("BuyMachineActivity");
        phone.waitMs(1000);
        assertShows("[surplusprice] 100");
    }

    @Test
    public void checkoutNeedsMachinesAndAnAddressChosenThroughMyAddresses() {
        buyFromOrders("13800000002");
        rowClick("中汇掌富通MPOS", "btnIncrease");
        rowClick("付临门星钱包", "btnIncrease");
        phone.click("gopay");
        phone.waitMs(800);
        assertFront("BuyMachineEnterActivity");
        // Checkout lists only the chosen kinds and asks for an address, as this user has none yet.
        for (String t : new String[]{"中汇掌富通MPOS", "付临门星钱包", "请添加收货地址"}) assertShows(t);
        assertFalse(phone.texts().contains("收款码牌"));
        // Order numbers are O followed by 13 digits.
        assertTrue(phone.texts(), ((TextView) phone.find("ordernum")).getText().toString().matches("O\\d{13}"));
        phone.click("payenter");
        phone.waitMs(800);
        assertEquals("请先选择地址！", ShadowToast.getTextOfLatestToast());
        // The address is chosen through My addresses. A new one is saved there, and tapping its
        // default mark returns to checkout with it filled in.
        phone.click("selectaddress");
        phone.waitMs(800);
        assertFront("MyAddressActivity");
        phone.click("addnewaddress");
        phone.type("addressname", "赵六");
        phone.type("addressphone", "13700000000");
        phone.type("addressedittext", "滨海大道3号");
        // Four levels: province, city, district and street. The saved row joins them and adds the
        // street line after a dash.
        region("广东省", "深圳市", "南山区", "蛇口街道");
        phone.click("save");
        phone.waitMs(1000);
        assertFront("MyAddressActivity");
        assertShows("广东省深圳市南山区蛇口街道-滨海大道3号");
        phone.click("defaultadd");
        phone.waitMs(1200);
        assertFront("BuyMachineEnterActivity");
        assertShows("收货人:赵六");
        phone.click("payenter");
        phone.waitMs(800);
        // 397.0 is 199 for the MPOS plus 198 for the wallet row, more than this user's balance, so
        // the balance choice shows 余额不足.
        assertShows("￥397.0");
        assertShows("[MyBalance_tips] 余额不足");
    }

    @Test
    public void payWithBalanceTakesItAndTheOrderShowsInMyOrders() {
        buyFromOrders("13800000001");
        rowClick("中汇掌富通MPOS", "btnIncrease");
        phone.click("gopay");
        phone.waitMs(1000);
        assertShows("收货人:张伟");
        // The number is read before paying so the result screen and the 待发货 tab can be matched to
        // this order.
        String number = ((TextView) phone.find("ordernum")).getText().toString();
        phone.click("payenter");
        phone.waitMs(800);
        // balanceselect switches payment to the balance, and enter pays.
        phone.click("balanceselect");
        phone.click("enter");
        phone.waitMs(1500);
        assertFront("PayResultActivity");
        for (String t : new String[]{"支付成功", number, "199.0", "余额", "广东省深圳市南山区粤海街道-科技园1号"}) assertShows(t);
        // 1000.00 − 199 = 801.00 must show both on the Backend and in the app's cached login
        // model, so the app updates its own copy after paying.
        assertEquals("801.00", Backend.find("users", "id", "10001").get("remarks").getAsString());
        assertEquals("801.00", UserLoginModel.getInstance().getRemarks());
        phone.click("returndescend");
        phone.back();
        open("myindent");
        // A paid order shows under 待发货.
        phone.click("待发货");
        assertTrue(page().contains(number));
    }

    @Test
    public void decimalPricesAddUpToTheOrdersTotal() {
        // Prices are set on the Backend before the list loads. The 39.7 shown must also be exactly
        // what leaves the balance: 1000.00 − 39.7 = 960.30, with no rounding drift.
        Backend.find("posTypes", "posTypeId", "11").addProperty("price", "19.9");
        Backend.find("posTypes", "posTypeId", "13").addProperty("price", "9.9");
        buyFromOrders("13800000001");
        rowClick("中汇掌富通MPOS", "btnIncrease");
        rowClick("付临门星钱包", "btnIncrease");
        assertShows("[allprice] 39.7");
        phone.click("gopay");
        phone.waitMs(1000);
        phone.click("payenter");
        phone.waitMs(800);
        phone.click("balanceselect");
        phone.click("enter");
        phone.waitMs(1500);
        assertEquals("960.30", Backend.find("users", "id", "10001").get("remarks").getAsString());
    }

    @Test
    public void balanceTooSmallLeavesTheOrderUnpaid() {
        buyFromOrders("13800000003");
        rowClick("付临门星钱包", "btnIncrease");
        phone.click("gopay");
        phone.waitMs(1000);
        String number = ((TextView) phone.find("ordernum")).getText().toString();
        phone.click("payenter");
        phone.waitMs(800);
        phone.click("balanceselect");
        UserLoginModel.getInstance().setRemarks("100.00"); // the balance another screen saw meanwhile
        phone.click("enter");
        // The refusal leaves the order at status 2, as before paying, and the Backend's balance of
        // 256.40 untouched.
        waitFor("账户余额不足！");
        assertEquals(Integer.valueOf(2), Integer.valueOf(Backend.find("orders", "orderNumber", number).get("status").getAsInt()));
        assertEquals("256.40", Backend.find("users", "id", "10003").get("remarks").getAsString());
    }

    @Test
    public void payWithAlipayAddsTheOrderAndLeavesItUnpaid() throws Exception {
        buyFromOrders("13800000003");
        rowClick("付临门大POS", "btnIncrease");
        phone.click("gopay");
        phone.waitMs(1000);
        String number = ((TextView) phone.find("ordernum")).getText().toString();
        phone.click("payenter");
        phone.waitMs(800);
        // The large POS costs more than this user's 256.40, so the balance is marked insufficient
        // and enter pays with Alipay.
        assertShows("[MyBalance_tips] 余额不足");
        phone.click("enter");
        phone.waitMs(1200);
        // The order already exists with status 2 before the pay page is followed. It keeps that
        // status after the app got the cashier URL and went back to checkout, and the balance is
        // not touched.
        assertEquals(Integer.valueOf(2), Integer.valueOf(Backend.find("orders", "orderNumber", number).get("status").getAsInt()));
        assertEquals("1", followPayPage().getString("msg"));
        assertFront("BuyMachineEnterActivity");
        assertEquals(Integer.valueOf(2), Integer.valueOf(Backend.find("orders", "orderNumber", number).get("status").getAsInt()));
        assertEquals("256.40", Backend.find("users", "id", "10003").get("remarks").getAsString());
    }

    @Test
    public void vipLevelsDetailsAndUpgradeButtonOnlyAboveTheUsersLevel() throws Exception {
        loginAs("13800000003");
        open("viplevelup");
        assertFront("VipLevelupActivity");
        for (String t : new String[]{"青铜礼包", "白银礼包", "黄金礼包", "钻石礼包", "￥ 299"}) assertShows(t);
        // This user's level is at or above 白银, so its details have no upgrade button; 黄金 is above
        // it and offers one at 299.
        phone.click("白银礼包");
        phone.waitMs(500);
        assertFront("VipLevelupDetailsActivity");
        assertTrue(phone.find("golevelup") == null);
        phone.back();
        phone.click("黄金礼包");
        phone.waitMs(500);
        assertShows("[golevelup] ￥299 购买礼包");
        phone.click("golevelup");
        phone.waitMs(800);
        assertShows("[MyBalance_tips] 余额不足");
        phone.click("enter");
        phone.waitMs(500);
        // Paying by Alipay only opens the cashier: the role stays 2 and the balance is unchanged.
        assertEquals("1", followPayPage().getString("msg"));
        assertFront("VipLevelupDetailsActivity");
        assertEquals(2, UserLoginModel.getInstance().getRoleId());
        assertEquals("256.40", Backend.find("users", "id", "10003").get("remarks").getAsString());
    }

    @Test
    public void vipUpgradeWithBalanceTakesTheLevelsPriceAndRaisesTheRole() {
        loginAs("13800000001");
        open("viplevelup");
        phone.click("钻石礼包");
        phone.waitMs(500);
        phone.click("golevelup");
        phone.waitMs(800);
        phone.click("balanceselect");
        phone.click("enter");
        phone.waitMs(1500);
        assertFront("PayResultActivity");
        for (String t : new String[]{"升级结果", "支付成功", "999", "钻石礼包"}) assertShows(t);
        // 1000.00 − 999 = 1.00, and the role becomes 4. After that the diamond details lose the
        // upgrade button, as for any level not above the user's.
        assertEquals("1.00", Backend.find("users", "id", "10001").get("remarks").getAsString());
        assertEquals(4, UserLoginModel.getInstance().getRoleId());
        phone.back();
        phone.click("钻石礼包");
        phone.waitMs(500);
        assertTrue(phone.find("golevelup") == null);
    }

    @Test
    public void myOrdersTabsAndSearch() {
        loginAs("13800000001");
        open("myindent");
        // Each tab's expected orders, by their last three digits. Every order is checked both
        // ways: shown when listed, absent when not.
        String[][] tabs = {{"全部", "101 102 103 104 105"}, {"待付款", "101 105"}, {"已付款", "104"}, {"待发货", "102"}, {"已发货", "103"}};
        for (String[] t : tabs) {
            phone.click(t[0]);
            String shown = page();
            for (String id : new String[]{"101", "102", "103", "104", "105"}) {
                assertEquals(t[0] + " " + id + "\n" + shown, t[1].contains(id), shown.contains("00000" + id));
            }
        }
        // The search box filters the loaded orders by part of the number, and clearing it brings
        // them all back.
        phone.type("searchbox", "0103");
        String shown = page();
        assertTrue(shown, shown.contains("O1556800000103") && !shown.contains("O1556600000101"));
        phone.type("searchbox", "");
        assertTrue(page().contains("O1556600000101"));
        phone.back();
        // With the user gone from the Backend, reopening My orders must not stay on its loading
        // text.
        Backend.state().getAsJsonArray("users").remove(Backend.find("users", "id", "10001"));
        open("myindent");
        assertFalse(phone.texts().contains("正在加载..."));
    }

    @Test
    public void cancelUnpaidOrderFromToPayTabAndFromAllTabOverHttps() {
        loginAs("13800000001");
        open("myindent");
        phone.click("待付款");
        // In the 待付款 tab the first cancel button belongs to order 105. Confirming deletes it on
        // the Backend, and the 全部 tab no longer lists it.
        phone.click("cancel");
        assertShows("确定要取消这个订单吗？");
        phone.click("确定");
        phone.waitMs(1500);
        assertEquals(null, Backend.find("orders", "orderNumber", "O1557000000105"));
        phone.click("全部");
        assertFalse(page().contains("O1557000000105"));
        // In 全部 the first cancel button now belongs to 101.
        phone.click("cancel");
        phone.click("确定");
        phone.waitMs(1500);
        assertEquals(null, Backend.find("orders", "orderNumber", "O1556600000101"));
        assertFalse(page().contains("O1556600000101"));
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp") // a phone's screen: the ordered items show above the details
    public void orderDetailsShowAddressLogisticsAndCopyNumbers() {
        loginAs("13800000001");
        open("myindent");
        phone.click("已发货");
        phone.click("enter");
        phone.waitMs(1000);
        assertFront("IndentDetailsActivity");
        for (String t : new String[]{"已发货", "张伟", "广东省深圳市南山区粤海街道-科技园1号", "顺丰速运", "SF1234567890",
                "深圳市南山区 已签收", "付临门星钱包", "￥198", "O1556800000103"}) assertShows(t);
        // The two copy buttons put the order number and the tracking number on the system
        // clipboard; the first also shows a toast.
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        phone.click("copyindent");
        assertEquals("O1556800000103", clip.getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        phone.click("extcopy");
        assertEquals("SF1234567890", clip.getText().toString());
    }

    @Test
    public void myAddressesDeleteDefaultAddAndEdit() {
        loginAs("13800000001");
        open("myaddress");
        assertFront("MyAddressActivity");
        assertShows("北京市北京市朝阳区-建国路88号");
        // Editing keeps the region and changes only the street line; the title switches to 修改地址.
        rowClick("北京市北京市朝阳区-建国路88号", "editaddress");
        assertShows("[title] 修改地址");
        assertShows("[addresstext] 北京市北京市朝阳区");
        phone.type("addressedittext", "建国路99号");
        phone.click("save");
        phone.waitMs(1000);
        assertShows("北京市北京市朝阳区-建国路99号");
        phone.click("addnewaddress");
        // An empty form is checked in this order: phone, then name, then region. Each message is
        // asserted before that field is filled.
        phone.click("save");
        assertShows("请输入收货人手机号码!");
        phone.type("addressphone", "13700000000");
        phone.click("save");
        assertShows("请输入收货人姓名");
        phone.type("addressname", "赵六");
        phone.click("save");
        assertShows("请输入收货地址");
        region("北京市", "北京市", "海淀区");
        phone.type("addressedittext", "中关村1号");
        phone.click("save");
        phone.waitMs(1000);
        assertShows("北京市北京市海淀区-中关村1号");
        // The new default is checked through the default-address query, not on the screen.
        rowClick("北京市北京市海淀区-中关村1号", "defaultadd");
        phone.waitMs(1000);
        assertEquals("北京市北京市海淀区-中关村1号", defaultAddress());
        // Deleting asks for confirmation first.
        rowClick("北京市北京市朝阳区-建国路99号", "deladdress");
        assertShows("你确定要删除此地址吗？");
        phone.click("确定");
        phone.waitMs(1000);
        assertFalse(phone.texts().contains("建国路99号"));
        // Opened directly, the add screen can mark the address default before saving. Saving goes
        // back to My addresses with that address as the default.
        phone.start("AddnewAddressActivity");
        phone.type("addressphone", "13600000000");
        phone.type("addressname", "钱七");
        region("浙江省", "杭州市", "西湖区", "北山街道");
        phone.type("addressedittext", "1号");
        phone.click("defaultadd");
        phone.click("save");
        phone.waitMs(1000);
        assertFront("MyAddressActivity");
        assertEquals("浙江省杭州市西湖区北山街道-1号", defaultAddress());
    }

    /** The user's default address, as the checkout screen reads it. */
    private String defaultAddress() {
        // Reads the default-address query for user 10001 over plain HTTP and returns data.address;
        // any failure becomes an assertion error.
        try (InputStream in = new URL("http://fxapp.example/payment_union/address/findDefault.action?userId=10001").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getString("address");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void payResultShowsIconCaptionAndRowsForEachType() {
        // Captions indexed by payResultType, 0 to 4.
        String[] captions = {"受理成功", "支付成功", "支付失败", "提现受理中", "提现失败"};
        for (int type = 0; type < captions.length; type++) {
            ArrayList<PayResultModel> rows = new ArrayList<>();
            rows.add(new PayResultModel("订单编号", "O" + type));
            // Each type gets its own intent with one row. Only type 3 passes a button text, and
            // only then is payresultbnt shown.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ixlevia.keystore.UIActivity.PayResult.PayResultActivity.class)
                    .putExtra("payResultType", type).putExtra("payResultTitle", "结果" + type)
                    .putExtra("payResultBnt", type == 3 ? "完成" : "").putParcelableArrayListExtra("payResultList", rows);
            phone.start(intent);
            for (String t : new String[]{captions[type], "结果" + type, "订单编号", "O" + type}) assertShows(t);
            assertEquals(type == 3, phone.find("payresultbnt") != null);
            // The screen is left by its button for type 3 and by the back arrow otherwise, before
            // the next type starts.
            phone.click(type == 3 ? "payresultbnt" : "returndescend");
        }
    }
}
