package ixlevia.keystore;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part under Robolectric: starts the launcher activity, brings up each activity the app
 * starts (delivering results back to the caller) and each service it starts, and acts as the user (click,
 * type, back, wait, shot, start) and as the push server (push). It prints nothing by itself; screen() tells
 * what is in front.
 */
public class Phone {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Object[]> callers = new HashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final List<String> system = new ArrayList<>();
    private int toastsSeen;
    private int spokenSeen;
    /** Every text shown since the user's last action, prompts that have gone by themselves included. */
    private final StringBuilder seen = new StringBuilder();

    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** As the system's "am start": opens an activity of the app by class name, with string extras. */
    public Activity start(String className, String... extras) {
        Intent intent = new Intent().setClassName(app, className.contains(".") ? className : findClass(className));
        for (String extra : extras) {
            int eq = extra.indexOf('=');
            intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
        }
        return start(intent);
    }

    public Activity start(Intent intent) {
        seen.setLength(0);
        open(intent, null, -1);
        settle();
        return front();
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent, Activity caller, int requestCode) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        if (caller != null) callers.put(controller.get(), new Object[]{caller, requestCode});
        controller.setup();
    }

    /** Runs what is due on the main thread, opens what the app started and closes what it finished. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            ShadowActivity.IntentForResult next;
            while (front() != null && (next = shadowOf(front()).getNextStartedActivityForResult()) != null) {
                changed = true;
                Intent intent = next.intent;
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    open(intent, front(), next.requestCode);
                } else {
                    system.add("system: " + intent.getAction() + " " + (intent.getData() == null ? "" : intent.getData()));
                }
            }
            while (shadowOf(app).getNextStartedActivity() != null) {
                // the same starts, already taken above
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                changed = true;
                run(service);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                Activity activity = controller.get();
                if (!activity.isFinishing()) continue;
                changed = true;
                boolean wasFront = i == stack.size() - 1;
                stack.remove(i);
                if (wasFront) controller.pause().stop();
                controller.destroy();
                Object[] caller = callers.remove(activity);
                if (caller != null && (int) caller[1] >= 0 && !((Activity) caller[0]).isFinishing()) {
                    ShadowActivity result = shadowOf(activity);
                    shadowOf((Activity) caller[0]).callOnActivityResult((int) caller[1], result.getResultCode(), result.getResultIntent());
                }
                if (wasFront && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
            }
            if (!changed) {
                seen.append(texts());
                return;
            }
        }
    }

    /** Runs a service the app started, as the system does: an IntentService handles the intent and stops, another is created once. */
    private void run(Intent intent) {
        Class<? extends Service> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (IntentService.class.isAssignableFrom(cls)) {
            Robolectric.buildIntentService(cls.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
            return;
        }
        if (!services.containsKey(cls.getName())) services.put(cls.getName(), Robolectric.buildService(cls, intent).create());
        services.get(cls.getName()).startCommand(0, 1);
    }

    /** As the push server: a message with this text reaches the app's push service. */
    public void push(String text) {
        seen.setLength(0);
        com.igexin.sdk.PushManager.getInstance().deliverMessage(app, text.getBytes(StandardCharsets.UTF_8));
        settle();
    }

    /** Lets time pass, on the main looper's clock and the real one together: timers run, network replies land. */
    public void waitMs(long ms) {
        for (long t = 0; t < ms; t += 100) {
            try {
                Thread.sleep(Math.min(100, ms - t));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            awaitNetwork();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - t)));
            settle();
        }
    }

    /** A busy machine answers late: the requests under way finish (on the real clock) before the looper's clock moves on. */
    private void awaitNetwork() {
        okhttp3.Dispatcher calls = ixlevia.keystore.Service.SampleApplication.getInstance().getMyOkHttp().getOkHttpClient().dispatcher();
        for (int i = 0; i < 250 && calls.runningCallsCount() > 0; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void click(String what) {
        View view = find(what);
        if (view == null) throw new AssertionError("nothing to click: " + what + "\n" + screen());
        seen.setLength(0);
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View
                && !(target.getParent() instanceof android.widget.AdapterView)) target = (View) target.getParent();
        if (!target.isClickable() && target.getParent() instanceof android.widget.AdapterView) {
            // A row of a list: the list hears the tap, as on the phone.
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
            int at = list.getPositionForView(target);
            list.performItemClick(target, at, list.getItemIdAtPosition(at));
        } else if (target.isClickable()) {
            target.performClick();
        } else {
            system.add("not clickable: " + what);
        }
        settle();
    }

    public void type(String id, String text) {
        View view = find(id);
        if (!(view instanceof EditText)) throw new AssertionError("no field " + id + "\n" + screen());
        seen.setLength(0);
        // As the field's keys type it: a digits-only field takes no letters.
        android.text.method.KeyListener keys = ((EditText) view).getKeyListener();
        CharSequence typed = keys instanceof android.text.InputFilter ? ((android.text.InputFilter) keys)
                .filter(text, 0, text.length(), new android.text.SpannableStringBuilder(), 0, 0) : null;
        ((EditText) view).setText(typed != null ? typed : text);
        settle();
    }

    /** The user turns the phone: the system makes the activity in front anew from its saved state. */
    public void rotate() {
        seen.setLength(0);
        stack.get(stack.size() - 1).recreate();
        settle();
    }

    /** The back key, as the phone sends it: down and up, so that screens that watch the key see it. */
    public void back() {
        seen.setLength(0);
        front().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        front().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Allows what the screen in front last asked for, as the user taps "allow" in the system's dialog. */
    public void allow() {
        ShadowActivity.PermissionsRequest asked = shadowOf(front()).getLastRequestedPermission();
        if (asked == null) throw new AssertionError("no permission asked\n" + screen());
        seen.setLength(0);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        front().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        settle();
    }

    public void shot(String file) throws Exception {
        View decor = front().getWindow().getDecorView();
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A view shown in front, by id name or by its text: a showing dialog first, then the activity. */
    public View find(String what) {
        for (View root : roots()) {
            View found = find(root, what);
            if (found != null) return found;
        }
        return null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        if (front() != null) roots.add(front().getWindow().getDecorView());
        return roots;
    }

    private View find(View view, String what) {
        if (!view.isShown()) return null;
        if (what.equals(idName(view))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), what);
                if (found != null) return found;
            }
        }
        if (view instanceof TextView && what.equals(((TextView) view).getText().toString())) return view;
        return null;
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() <= 0) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The screen in front: activity name, then each visible text with its id name; toasts, system intents and speech since last time. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        for (String line : system) out.append(line).append('\n');
        system.clear();
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.append("toast: ").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).append('\n');
        }
        List<String> spoken = shadowOf(ixlevia.keystore.Service.SampleApplication.mSpeech).getSpokenTextList();
        for (; spokenSeen < spoken.size(); spokenSeen++) out.append("system: speak ").append(spoken.get(spokenSeen)).append('\n');
        out.append("== ").append(front() == null ? "(no activity)" : front().getClass().getSimpleName()).append('\n');
        for (View root : roots()) texts(root, out);
        return out.toString();
    }

    /** Every text shown since the user's last action. */
    public String seen() {
        return seen.toString();
    }

    /** Every visible text in front, in one string (for tests). */
    public String texts() {
        StringBuilder out = new StringBuilder();
        for (View root : roots()) texts(root, out);
        return out.toString();
    }

    private void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        String id = idName(view);
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0 || id != null) out.append("  [").append(id == null ? "" : id).append("] ").append(text).append('\n');
        } else if (id != null && view.isClickable()) {
            out.append("  [").append(id).append("] (tap)\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    private String findClass(String simpleName) {
        for (android.content.pm.ActivityInfo info : activities()) {
            if (info.name.endsWith("." + simpleName)) return info.name;
        }
        throw new IllegalArgumentException("no activity " + simpleName);
    }

    private android.content.pm.ActivityInfo[] activities() {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_ACTIVITIES).activities;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
