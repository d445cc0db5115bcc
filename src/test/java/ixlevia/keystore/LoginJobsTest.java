/*
 * Drives the app through a simulated phone from a cold launch. It covers the choice between the
 * intro and the ad page, which depends on the version string kept in the "data" preferences. It
 * also covers the ad page's countdown and skip, login checks, remembered credentials, registration
 * in two steps (a referral code, then an SMS code read back from Backend) and password reset. Each
 * test checks the activity in front, the texts on screen, the latest toast or the requests logged
 * by the shared test base.
 */
package ixlevia.keystore;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Start routing, ad page, login, register and forgotten password, from the app's start. */
public class LoginJobsTest extends AppTest {
    /**
     * The account the login tests use with PASSWORD; forgottenPasswordIsReplacedWithSmsCode
     * changes this account's password within its own test.
     */
    private static final String USER = "13800000001";
    private static final String PASSWORD = "12345678";

    @Test
    public void firstRunShowsIntroAndLaterRunTheAdPage() {
        // launch() fires the package's launcher intent and settles, so the start page has already
        // routed by the time assertFront runs.
        phone.launch();
        assertFront("FristInActivity");
        phone.click("gologin");
        assertFront("LoginActivity");
        // The same launch intent again, yet this time the route must differ from the first run.
        phone.launch();
        assertFront("AdPageActivity");
        phone.click("clickbnt"); // the ad page's timer would go on into the next test
        // commit() writes synchronously, so the launch right after already reads the older
        // version.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE)
                .edit().putString("version", "0.9").commit(); // an upgrade shows the intro again
        phone.launch();
        assertFront("FristInActivity");
        // back() sends key down and up to the front activity, then settles, which removes the
        // finishing intro and resumes what lies under it.
        phone.back();
        assertFront("LoginActivity"); // no blank start page left under the intro
    }

    @Test
    public void adPageOpensLoginAfterCountdownOrSkip() {
        // Stores "1.0" so that the launch takes the ad-page route rather than the intro that "0.9"
        // produced in the test above.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE)
                .edit().putString("version", "1.0").commit();
        phone.launch();
        assertFront("AdPageActivity");
        // waitMs moves the looper clock in 100 ms steps, so after 1.5 s the skip label must show
        // the 4-second remainder.
        phone.waitMs(1500);
        assertShows("跳过4秒");
        // 1.5 s plus 3.7 s makes 5.2 s in all, by which time the countdown has opened login by
        // itself.
        phone.waitMs(3700);
        assertFront("LoginActivity");
        phone.launch();
        phone.click("clickbnt");
        assertFront("LoginActivity");
        // Kept so that the end of the test can check, by identity, that no second login screen was
        // opened.
        Activity login = phone.front();
        phone.launch();
        phone.back(); // leaves the ad page during its countdown
        // Waits 5.5 s, longer than the 5.2 s that the countdown took above; the == check below
        // proves the login in front is still the saved one, so the abandoned countdown started
        // nothing.
        phone.waitMs(5500);
        assertTrue(phone.screen(), phone.front() == login);
    }

    @Test
    public void loginRefusesEmptyAndWrongThenOpensMainWithItsTabs() {
        // start() resolves the simple name through the manifest's activities and opens that screen
        // directly, without the start page.
        phone.start("LoginActivity");
        // Both fields are empty, so the tap must be refused with a toast.
        phone.click("trylogin");
        assertEquals("请检查是否输入正确！", ShadowToast.getTextOfLatestToast());
        // A wrong password keeps the login screen and shows the refusal as text on it.
        login(USER, "wrong");
        assertFront("LoginActivity");
        assertShows("密码错误");
        login(USER, PASSWORD);
        assertFront("MainActivity");
        assertRequested("POST https://api.example/payment_union/FxUser/login.action");
        // All four tab labels must be visible texts of the main screen.
        for (String tab : new String[]{"首页", "联盟", "收益", "我的"}) assertShows(tab);
    }

    @Test
    public void rememberedAccountIsFilledInOnTheNextLogin() {
        phone.start("LoginActivity");
        phone.click("rememberll");
        login(USER, PASSWORD);
        assertFront("MainActivity");
        // assertShows takes the "[id] text" form that Phone prints for each TextView, so this
        // checks the field contents, not just the strings.
        phone.start("LoginActivity");
        assertShows("[userNumb] " + USER);
        assertShows("[userPwd] " + PASSWORD);
    }

    @Test
    public void registerWithReferralCodeAndSmsCodeThenLogIn() {
        phone.start("LoginActivity");
        phone.click("getregister");
        // Four characters are refused as incomplete, with no wait for a reply.
        phone.type("verificationcodeview", "ZW8K");
        phone.click("gonext");
        assertShows("请输入完整的推荐码！");
        // Six characters pass the length check, but no such code exists, so the refusal shows only
        // after a one-second wait for the reply.
        phone.type("verificationcodeview", "AAAAAA");
        phone.click("gonext");
        phone.waitMs(1000);
        assertShows("推荐码未找到,请重新检查！");
        // This is the referral code that MyselfJobsTest shows as user 10001's inumber.
        phone.type("verificationcodeview", "ZW8K3P");
        phone.click("gonext");
        phone.waitMs(1000);
        assertFront("RegisterActivity2");

        String newPhone = "14712345678"; // a 147 number is a phone number too
        phone.type("phone_text", newPhone);
        // The wait lets the send-code request finish; Backend.smsCode then returns the code issued
        // for this number, and null would mean that none was sent.
        phone.click("getVerificationCode");
        phone.waitMs(1000);
        String code = Backend.smsCode(newPhone);
        assertTrue(code != null);
        phone.type("VerificationCode", code);
        // Too short a password is refused by the form itself with a toast.
        phone.type("password_text", "short");
        phone.click("register");
        assertEquals("请检查以上输入是否正确！", ShadowToast.getTextOfLatestToast());
        phone.type("password_text", "newpass123");
        phone.click("register");
        phone.waitMs(1000);
        assertFront("LoginActivity");
        login(newPhone, "newpass123");
        assertFront("MainActivity");
    }

    @Test
    public void forgottenPasswordIsReplacedWithSmsCode() {
        phone.start("LoginActivity");
        phone.click("forgetpwd");
        assertFront("ForgetPasswordActivity");
        phone.type("phone_text", USER);
        phone.click("getVerificationCode");
        phone.waitMs(1000);
        phone.type("VerificationCode", Backend.smsCode(USER));
        phone.type("password_text", "another1");
        phone.click("register");
        phone.waitMs(1000);
        assertFront("LoginActivity");
        login(USER, PASSWORD);
        assertShows("密码错误");
        login(USER, "another1");
        assertFront("MainActivity");
    }
}
