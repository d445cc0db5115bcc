package ixlevia.keystore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Base of the tests: the backend stand-in fresh from its seed, the app's process-wide helpers forgotten, a phone. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Phone phone;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void freshApp() throws Exception {
        stdout = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                stdout.write(b);
                printed.write(b);
            }
        }, true));
        Backend.start();
        Backend.reset();
        // A new process would start with these unset; Robolectric keeps statics between tests.
        forget(ixlevia.keystore.DataBase.DataHelper.UserInfoHelper.class, "mHelper");
        forget(ixlevia.keystore.DataBase.DataHelper.MsgHelper.class, "mHelper");
        phone = new Phone();
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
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

    /** The backend stand-in was asked this since the last such check, as it prints it ("POST https://api.example/..."). */
    protected void assertRequested(String request) {
        String asked = printed.toString(StandardCharsets.UTF_8);
        printed.reset();
        assertTrue("expected " + request + " in\n" + asked, asked.contains(request));
    }
}
