package com.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.activity.index.LoginActivity;
import com.app.view.PullToRefreshView;
import com.app.widget.CustomDialog;
import com.ixberel.takephoto.activity.MultiImageSelectorActivity;
import com.ucs.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.StubServer;

/**
 * Drives the app in Robolectric as a user would: starts the backend stand-in, logs in, opens the
 * activities that the app starts, taps what a screen shows, waits for answers, reads the stand-in's
 * data, and writes what a screen shows.
 */
public class AppDriver extends ExternalResource {
    public final StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    /** Starts the stand-in; as a test's @Rule, the driver stops it and the activities after each test. */
    public AppDriver() {
        try {
            // The app's toast helper keeps its last toast in a static field; a new run starts without.
            java.lang.reflect.Field toast = com.app.util.ToastUtil2.class.getDeclaredField("toast");
            toast.setAccessible(true);
            toast.set(null, null);
            server = new StubServer().start();
        } catch (Exception e) {
            // Reflection and start failures become unchecked, so the rule can be created in a
            // field initializer.
            throw new IllegalStateException(e);
        }
        // Set in the constructor, before any test opens an activity.
        System.setProperty("api.proxy.host", server.host());
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        // Tears down every started activity, even ones the test already finished. Their failures
        // are ignored so the server still stops.
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        server.stop();
    }

    /** Opens the activity with the intent. */
    public <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        return start(activityClass, intent).get();
    }

    /** Opens the activity and gives its controller (to pause and resume it or hand it a new intent). */
    public <T extends Activity> ActivityController<T> start(Class<T> activityClass, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the screen is ready on
        // return.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        // Runs the tasks the activity posted while it was being set up.
        idle();
        return controller;
    }

    /**
     * Opens the activity that the app started last (and fails when another or none was started),
     * from a copy of its intent made through a Parcel, as the system hands it over.
     */
    public <T extends Activity> T follow(Class<T> expected) {
        // Parcelling fails on extras that cannot be parcelled and hands the new activity copies,
        // as the platform does.
        return open(expected, parcelled(nextStarted(expected)));
    }

    /** Types the user and password on the login screen and taps the login button. */
    public static LoginActivity submitLogin(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.login_butt).performClick();
        return login;
    }

    /** Logs the user in (password 123456) and opens the home that the login starts. */
    public <T extends Activity> T home(String user, Class<T> home) {
        LoginActivity login = submitLogin(open(LoginActivity.class, new Intent()), user, "123456");
        // Waits for the login answer; the home is looked up only once the login screen is
        // finishing.
        waitFor(login::isFinishing);
        return follow(home);
    }

    /** The record of the stand-in's data list key whose field has the value (null when none). */
    public JSONObject record(String key, String field, Object value) {
        // A missing key makes this loop throw NullPointerException.
        for (Object o : server.data.getJSONArray(key)) {
            // Compared as text, so the number 7 and the string "7" both match.
            if (String.valueOf(value).equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The record of the stand-in's data list key with that id (null when none). */
    public JSONObject record(String key, Object id) {
        return record(key, "id", id);
    }

    /** The intent that the app started last, left for the next step (null when none). */
    public static Intent peekStarted() {
        // Peek leaves the intent queued; nextStarted removes it.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Takes the intent that the app started last (null when none). */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Takes the intent that the app started last, which must be for that activity. */
    public static Intent nextStarted(Class<? extends Activity> expected) {
        Intent intent = nextStarted();
        // An intent without a component throws NullPointerException here rather than the
        // AssertionError.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " to be started, got " + intent);
        }
        return intent;
    }

    /** Waits until the app has started an activity; gives its intent, left for the next step. */
    public static Intent waitForStarted() {
        // Peeks, so the intent stays queued for nextStarted or follow.
        waitFor(() -> peekStarted() != null);
        return peekStarted();
    }

    /** A copy of the intent made through a Parcel (extras are copies, not the sender's objects). */
    private static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds to the start before reading back; without this the read begins at the end of
            // the written data.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Waits for the activity to finish and hands (a copy of) its result to the caller that started it. */
    public static void returnResult(Activity caller, Activity finished) {
        waitFor(finished::isFinishing);
        // The result goes back as a parcelled copy, so the caller sees only what survives a
        // Parcel.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                parcelled(shadowOf(finished).getResultIntent()));
        idle();
    }

    /** Takes the intent that the app started last for the running target (CLEAR_TOP) and hands it over. */
    public static Intent deliverToRunning(Activity target) {
        Intent intent = nextStarted(target.getClass());
        ActivityThread thread = (ActivityThread) RuntimeEnvironment.getActivityThread();
        // Delivered to the running instance as onNewIntent instead of creating a new activity, as
        // CLEAR_TOP does with a live target.
        thread.getInstrumentation().callActivityOnNewIntent(target, intent);
        idle();
        return intent;
    }

    /**
     * Answers the media module's picker, which the app started last, to the caller as after taking
     * a photo: a small JPEG written here.
     */
    public static void answerPhotoPicker(Activity caller) throws IOException {
        // Fails unless the picker was the last activity started.
        Intent picker = nextStarted(MultiImageSelectorActivity.class);
        // nanoTime in the name keeps the files of several answers within one test apart.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_" + System.nanoTime() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(file.getAbsolutePath());
        // The result code and extra keys must match what the caller reads. The detail type is
        // copied from the picker's request unchanged.
        shadowOf(caller).receiveResult(picker, 199, new Intent().putExtra("select_image_list", paths)
                .putExtra("vehicle_inventory_detail_type", picker.getStringExtra("vehicle_inventory_detail_type")));
    }

    public static void idle() {
        // Runs every task that is due now on the main looper. idleFor also advances the clock by
        // millis, running delayed tasks that fall due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (answers arrive from worker threads). */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(null, condition);
    }

    /** Like waitFor(condition); a time-out tells what the activity (if any), a dialog and the last toast show. */
    public static void waitFor(Activity activity, BooleanSupplier condition) {
        // A 15 s limit in wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                Dialog d = ShadowDialog.getLatestDialog();
                String screen = activity == null ? "" : "; screen:\n" + screenTexts(activity);
                // Only a showing dialog is described; the latest dialog may already be dismissed.
                String dialog = d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "none";
                throw new AssertionError("timed out waiting" + screen + "; dialog: " + dialog
                        + "; toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Idle, then sleep 20 ms, so worker threads can post their answers to the main looper.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle runs tasks posted along with the change that met the condition.
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts that the activity's screen shows, one per line. */
    public static String screenTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The window of the dialog shown last, which must be showing. */
    public static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** Taps the confirm button of the dialog shown last, which must be a showing CustomDialog. */
    public static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a CustomDialog is expected to have confirm_btn; any other dialog fails the
        // assertion.
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
        dialog.findViewById(R.id.confirm_btn).performClick();
        idle();
    }

    /** The first visible view under root (root included) that passes the test. */
    private static View find(View root, Predicate<View> test) {
        // Hidden subtrees are skipped whole; the search is depth-first, parent before children.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first visible view of the type under root. */
    public static <T extends View> T first(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    /** The first visible view under root that shows exactly the text: a text view, or a list with an entry of it. */
    public static View findText(View root, String text) {
        // The whole text must match exactly. A list entry matches by String.valueOf of its adapter
        // item.
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())
                || v instanceof ListView && entry((ListView) v, text) >= 0);
    }

    private static int entry(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Taps what shows exactly the text under root: a list's entry of it, else the nearest view
     * around the text that reacts to a tap (in a list, its row).
     */
    public static void tapText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in\n" + texts(root));
        }
        if (view instanceof ListView) {
            tapRow((ListView) view, entry((ListView) view, text));
            return;
        }
        // Climbs to the first ancestor with a click listener. Inside an AdapterView, the row gets
        // an item click, as a finger tap on it would.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                view = v;
                break;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        // When no ancestor reacts, the found view itself is clicked.
        view.performClick();
        idle();
    }

    /** Waits for the list to hold more than position rows and taps that row. */
    public static void tapRow(ListView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // The adapter builds the row fresh, so this works for rows that are off screen too.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
    }

    /** Waits for the list to show rows; gives it. */
    public static ListView loaded(ListView list) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Every list of the id under the view, in layout order (pages of pagers included). */
    public static List<ListView> lists(View view, int id) {
        List<ListView> found = new ArrayList<ListView>();
        // Hidden lists are included, and the search goes on below a match.
        if (view instanceof ListView && view.getId() == id) {
            found.add((ListView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(lists(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    /** Drags the view from one height to another and lets go (up past a list's end: next page; down: refresh). */
    public static void pull(PullToRefreshView view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // All three events share down time t; the drag is a single move straight to toY at x 0.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, fromY, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 0, toY, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0, toY, 0));
        idle();
    }

    /** A tap on the search icon at the right end of the box. */
    public static void tapSearchIcon(EditText input) {
        // Laid out 600 px wide so the right end has a position; x 590, y 10 falls inside it. Only
        // an UP event is sent.
        input.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        input.layout(0, 0, 600, input.getMeasuredHeight());
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 590, 10, 0));
        idle();
    }

    /** The texts of the visible text views under the view, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty text falls back to the hint, so empty inputs still show what they ask for.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /**
     * Writes the screen's texts (and those of a showing dialog) and a PNG of it to
     * target/screens/name.txt and name.png; returns the texts.
     */
    public static String writeScreen(Activity activity, String name) throws IOException {
        // The path is relative to the working directory. The result of mkdirs is ignored, so a
        // failure shows when the file is opened.
        File dir = new File("target/screens");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        String texts = texts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogView != null) {
            texts += "--- dialog ---\n" + texts(dialogView);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".txt"))) {
            // UTF-8 so the Chinese texts are written intact.
            out.write(texts.getBytes("UTF-8"));
        }
        // A fixed 720 x 1280 canvas, whatever the device configuration.
        int width = 720, height = 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(root, canvas, width, height, false);
        if (dialogView != null) {
            // Alpha 0x66 is 102 of 255, about 40% black, dimming the screen under the dialog.
            canvas.drawColor(0x66000000);
            draw(dialogView, canvas, width, height, true);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return texts;
    }

    /** Lays the view out on the screen (a dialog as tall as it needs, centred) and draws it. */
    private static void draw(View view, Canvas canvas, int width, int height, boolean dialog) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, dialog ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // restoreToCount undoes the translate, so the next draw starts at the top again.
        int save = canvas.save();
        // Example: a 400 px dialog on the 1280 px canvas is drawn from y 440.
        canvas.translate(0, dialog ? (height - view.getMeasuredHeight()) / 2f : 0);
        view.draw(canvas);
        canvas.restoreToCount(save);
    }
}
