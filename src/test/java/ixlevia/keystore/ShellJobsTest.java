/*
 * Runs the app under Robolectric through the inherited phone helper, starting each test at the
 * login screen. The tests check the main screen's tab colours, exit by double back, the update
 * download, the real-name and system-message prompts, and the message center's badges, rows,
 * deletion, activity list and detail screen. Each test logs in through loginAs, and a later login
 * in the same test sees whatever the earlier visit stored. The helpers at the end read the view
 * tree. badges walks the message center's tab strip. page finds the ViewPager's front fragment by
 * its tag and joins the visible, id-bearing texts in that fragment's layout.
 */
package ixlevia.keystore;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;

import backend.Shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Main screen (tabs, update, real-name and system-message prompts) and the message center, from login. */
@Config(qualifiers = "h2000dp")
public class ShellJobsTest extends AppTest {
    private static final String HEAD = "13800000001";     // verified (Alipay account and ID card)
    private static final String MEMBER = "13800000002";   // no real-name data
    private static final String PASSWORD = "12345678";

    /**
     * Starts over on the login screen on every call, so a second call in one test opens a fresh
     * main screen. Data stored during the first visit stays, and
     * systemMessagePopupUntilTheMessageCenterStoredIt depends on that.
     */
    private void loginAs(String user) {
        phone.start("LoginActivity");
        login(user, PASSWORD);
        assertFront("MainActivity");
    }

    @Test
    public void mainTabsSwitchAndSecondBackWithinTwoSecondsExits() {
        loginAs(HEAD);
        assertNull("equal version: no update", phone.find("goupdata"));
        assertNull("verified: no real-name prompt", phone.find("gorealname"));
        assertTabColors("首页");
        phone.click("联盟");
        assertTabColors("联盟");
        phone.click("我的");
        assertTabColors("我的");

        // The first back only shows the toast and leaves MainActivity in front.
        pressBack();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFront("MainActivity");
        // Waiting 2100 ms runs past the 2-second window, so the next back counts as a first back
        // again. The toast reset makes the next assertion read a newly shown toast rather than the
        // earlier one with the same text.
        phone.waitMs(2100);
        ShadowToast.reset();
        pressBack();
        assertEquals("after 2 s the first back again", "再按一次退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager before = System.getSecurityManager();
        // A second back in time calls System.exit, which would end the test JVM. This manager
        // turns that call into an exception that carries the status. checkPermission is left empty
        // so that other checks, including restoring the old manager, pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        // The only passing path is through the catch, where the exit status must be 0.
        try {
            pressBack();
            fail("a second back within 2 s exits");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally, so later tests run without the throwing manager even when an
            // assertion fails.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void newerVersionDownloadsTheFileWhichTheSignatureCheckDeletes() {
        // Publishes version 2 ("1.1"), newer than the app's own, so the goupdata prompt appears
        // after login.
        Shell.publishVersion(2, "1.1");
        loginAs(HEAD);
        phone.click("goupdata");
        // Robolectric records the permission request instead of asking anyone. The test grants the
        // requested permissions and then delivers the result by hand. new int[]{0, 0} is
        // PERMISSION_GRANTED for exactly two permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(phone.front()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        phone.front().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        phone.waitMs(1000);
        ProgressBar bar = (ProgressBar) phone.find("progressBar2");
        assertTrue(bar != null && bar.getMax() > 0);
        // Progress equal to a positive max means the download ran to the end before the file was
        // checked.
        assertEquals(bar.getMax(), bar.getProgress());
        assertNull(phone.find("goupdata"));
        // listFiles gives null when the directory does not exist, which is counted as no file
        // left.
        File[] left = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".apk"));
        assertEquals("not signed as this app: deleted", 0, left == null ? 0 : left.length);
        assertFront("MainActivity");
    }

    @Test
    public void realNamePromptOpensRealNameScreenAndCloses() {
        loginAs(MEMBER);
        phone.click("gorealname");
        assertFront("RealNameActivity");
        phone.back();
        assertFront("MainActivity");
        assertTrue(phone.find("gorealname") != null);
        phone.click("closebnt"); // the real-name prompt's, added before the system message's
        assertNull(phone.find("gorealname"));
    }

    @Test
    public void systemMessagePopupUntilTheMessageCenterStoredIt() {
        loginAs(HEAD);
        assertShows("[title] 系统通知");
        assertShows("系统将于本周日 02:00-04:00 升级维护，期间暂停提现。");
        phone.click("closebnt");
        assertNull(phone.find("gosysmsg"));
        loginAs(HEAD);
        // Only closing the popup stores nothing, so the next login shows it again.
        assertTrue("closed only: shown again", phone.find("gosysmsg") != null);
        phone.click("gosysmsg");
        phone.waitMs(1000);
        assertFront("MsgActivity");
        // Opening through the popup selects page index 2, the third tab, where the system message
        // is listed.
        assertEquals(2, ((ViewPager) phone.find("vp_content")).getCurrentItem());
        assertTrue(page().contains("系统通知>>"));
        phone.click("returndescend");
        // Returning from the message center is what removes the popup, and the next login confirms
        // it was stored.
        assertNull(phone.find("gosysmsg"));
        loginAs(HEAD);
        assertNull("stored: no popup", phone.find("gosysmsg"));
    }

    @Test
    public void messageCenterCountsNewMessagesPerTabAndStoresThem() {
        loginAs(MEMBER);
        phone.start("MsgActivity");
        phone.waitMs(1000);
        // Opened directly, the message center starts on page index 0.
        assertEquals(0, ((ViewPager) phone.find("vp_content")).getCurrentItem());
        assertEquals("income 2, deal 3, system 1, activity 5", "2 3 1 5", badges());
        assertFalse("another user's messages", phone.texts().contains("二级好友"));
        phone.click("returndescend");
        phone.start("MsgActivity");
        phone.waitMs(1000);
        // The first visit stored the messages of the first three tabs, so their badges are hidden
        // now. The activity tab still counts 5.
        assertEquals("nothing new", "- - - 5", badges());
        assertTrue("stored ones listed", page().contains("机具激活奖励已到账"));
    }

    @Test
    public void incomeDealAndSystemTabsFormatRowsAndDeletedRowsStayGone() {
        loginAs(MEMBER);
        phone.start("MsgActivity");
        phone.waitMs(1000);
        String income = page();
        assertTrue(income, income.contains("收入通知|机具激活奖励已到账|2019-04-19 09:30:00|+50.00"));
        assertTrue(income, income.contains("团队分润到账：一级好友交易分润|2019-04-18 10:05:00|+12.50"));
        phone.click("交易通知");
        String deal = page();
        assertTrue(deal, deal.contains("支付宝提现|支付宝提现成功100.00元已到账|2019-04-17 16:20:00|-100.00"));
        assertTrue(deal, deal.contains("付款消息|购买机具付款198.00元|2019-04-16 11:00:00|-198.00"));
        assertTrue(deal, deal.contains("升级会员通知|会员升级成功|2019-04-15 15:45:00|-99.00"));
        phone.click("系统通知");
        assertTrue(page().contains("系统通知>>|系统将于本周日 02:00-0...|2019-04-20 18:00:00"));
        phone.click("收入通知");
        // findViewById returns the first btn_delete in the page, which deletes the top row, the
        // 50.00 income message.
        pageView().findViewById(R.id.btn_delete).performClick();
        // Lets the list react to the deletion before the page is read.
        phone.settle();
        assertFalse(page().contains("机具激活奖励已到账"));
        phone.click("returndescend");
        phone.start("MsgActivity");
        phone.waitMs(1000);
        assertFalse("stays gone", page().contains("机具激活奖励已到账"));
        assertTrue(page().contains("一级好友交易分润"));
        phone.click("系统通知");
        phone.rotate();                     // its pages come back before the messages do
        phone.waitMs(1000);
        // The tab is clicked again after rotating so that the system page is in front once more.
        phone.click("系统通知");
        ((SwipeRefreshLayout.OnRefreshListener) pageFragment()).onRefresh(); // the user pulls the list down
        phone.settle();
        assertTrue(page().contains("系统将于本周日 02:00-0..."));
        assertFalse("no-data image", pageView().findViewById(R.id.nulldataimg).isShown());
    }

    @Test
    public void activityTabListsTheBrandsItemsAndOpensOne() {
        loginAs(MEMBER);
        phone.start("MsgActivity");
        phone.waitMs(1000);
        phone.click("活动通知");
        String items = page();
        // Items run in list order, each title followed by its date. The other brand's item must
        // not be listed.
        assertTrue(items, items.contains("五一激活活动|2019-04-25|新人礼包|2019-04-10"));
        assertFalse(items.contains("其他品牌活动"));
        phone.click("五一激活活动");
        assertFront("HomeHotActivateActivity");
    }

    @Test
    public void detailShowsCutTitleTimeTextAndPicture() {
        loginAs(MEMBER);
        phone.start("MsgActivity");
        phone.waitMs(1000);
        phone.click("活动通知");
        phone.click("五一激活活动");
        phone.waitMs(500);
        // pictitle shows a shortened title ending in "...", while titletext shows it in full.
        assertShows("[pictitle] 五一激活送流...");
        assertShows("[titletext] 五一激活送流量活动火热进行中");
        assertShows("[timetext] 2019-04-25");
        assertTrue("picture shown", phone.find("pic") != null);
        assertNull(phone.find("loadingll"));
        phone.click("returndescend");
        phone.click("系统通知");
        pageView().findViewById(R.id.cntll).performClick();
        phone.settle();
        assertFront("HomeHotActivateActivity");
        // A system message opened from the list shows its title followed by a newline and its text
        // in cnttext.
        assertShows("[pictitle] 系统通知\n");
        assertShows("[cnttext] 系统将于本周日 02:00-04:00 升级维护，期间暂停提现。");
        assertNull("no picture given", phone.find("pic"));
    }

    // ---- helpers

    /** The back key as the phone sends it (MainActivity handles it in onKeyDown). */
    private void pressBack() {
        // Sends both the down and up events, since the screen handles back in onKeyDown. settle
        // then runs what the key posted.
        phone.front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        phone.front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        phone.settle();
    }

    private void assertTabColors(String selected) {
        ViewGroup tabs = phone.front().findViewById(android.R.id.tabs);
        // The main screen has exactly four tabs. Only the selected one is red, and every other one
        // must be gray.
        assertEquals(4, tabs.getChildCount());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = tabs.getChildAt(i).findViewById(R.id.tv_item_tabbar);
            int color = tab.getText().toString().equals(selected) ? R.color.colorRed : R.color.colorGray;
            assertEquals(tab.getText().toString(), ContextCompat.getColor(tab.getContext(), color), tab.getCurrentTextColor());
        }
    }

    /** The message center's tab badges in tab order, "-" where hidden. */
    private String badges() {
        StringBuilder out = new StringBuilder();
        // The first child of tab_title is taken as the container holding one view per tab, in tab
        // order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) phone.find("tab_title")).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView num = strip.getChildAt(i).findViewById(R.id.msgnum);
            // isShown is false when the badge or any of its parents is hidden; a hidden badge
            // gives "-", so the result reads like "2 3 1 5".
            out.append(i > 0 ? " " : "").append(num.isShown() ? num.getText() : "-");
        }
        return out.toString();
    }

    /** The view of the message center's page in front. */
    private View pageView() {
        return pageFragment().getView();
    }

    private Fragment pageFragment() {
        ViewPager pager = (ViewPager) phone.find("vp_content");
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". A page
        // that was never added gives null here, and pageView then fails.
        return ((AppCompatActivity) phone.front()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
    }

    /** The visible texts of the page in front, joined by "|". */
    private String page() {
        StringBuilder out = new StringBuilder();
        collect(pageView(), out);
        return out.toString();
    }

    private void collect(View view, StringBuilder out) {
        // A hidden view skips its whole subtree, so texts of hidden rows or images never get into
        // page().
        if (!view.isShown()) return;
        // Only non-empty TextViews that have an id are taken. A row then reads like
        // "title|text|time|amount|".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getId() != View.NO_ID) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the joined texts follow the layout order that the
            // contains checks spell out.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
