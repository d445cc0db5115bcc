package ixlevia.keystore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Base of the tests: the backend stand-in fresh from its seed, the app's process-wide helpers forgotten, a phone. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Phone phone;

    @Before
    public void freshApp() throws Exception {
        Backend.start();
        Backend.reset();
        // A new process would start with these unset; Robolectric keeps statics between tests.
        forget(ixlevia.keystore.DataBase.DataHelper.UserInfoHelper.class, "mHelper");
        forget(ixlevia.keystore.DataBase.DataHelper.MsgHelper.class, "mHelper");
        phone = new Phone();
    }

    private static void forget(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** From the login screen, logs in and waits for the replies. */
    protected void login(String user, String password) {
        phone.type("userNumb", user);
        phone.type("userPwd", password);
        phone.click("trylogin");
        for (int i = 0; i < 50 && phone.texts().contains("正在登录..."); i++) phone.waitMs(100);
        phone.waitMs(500);
    }

    protected void assertFront(String activity) {
        assertEquals(phone.screen(), activity, phone.front().getClass().getSimpleName());
    }

    /**
     * The text is shown, or was since the user's last action (prompts go by themselves). Time may pass
     * until it shows, as replies may take a while on a busy machine.
     */
    protected void assertShows(String text) {
        for (int i = 0; i < 50 && !(phone.seen() + phone.texts()).contains(text); i++) phone.waitMs(100);
        String shown = phone.seen() + phone.texts();
        assertTrue("expected \"" + text + "\" in\n" + shown, shown.contains(text));
    }
}
