/*
 * Drives the app inside Robolectric as a phone would. A Device keeps a stack of Page records that
 * mirrors the activity back stack. After every command, settle idles the main looper and turns
 * each activity start into a new Page or a system answer. It also retires finishing pages and
 * delivers their results, repeating until nothing moves. exec parses one command, finds the target
 * through find, sends clicks, text, touches or keys, and returns screen, a text dump of events,
 * new toasts and visible views. Only launch builds a Device, and it resets the static state first.
 */
package com.solvodor.screen;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daldero.library.ad.api.AdManagerHolder;
import com.solvodor.screen.greendao.RecodeFileUtil;
import com.solvodor.screen.screen_recode.TalScreenUtils;
import com.solvodor.screen.ui.LoginActivity;
import com.solvodor.screen.ui.VipActivity;
import com.solvodor.screen.utils.TipsUtil;
import com.solvodor.screen.utils.wx.NotifyMessageManager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.backend.StandInBackend;

/**
 * Plays the device under Robolectric for the start command and the tests: launches the manifest's
 * LAUNCHER activity with the backend stand-in on a loopback port, starts the activities the app
 * starts, grants permission prompts, answers the screen-capture consent with OK and a picture pick
 * with a plain image, and runs typed commands (click, type, seek, pull, back, wait, show) against the screen.
 */
public class Device {
    /**
     * One activity on the stack: its controller, the intent that started it, the activity that
     * asked for it, and whether it has been stopped. The intent serves as the request when a
     * result goes back.
     */
    private static class Page {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity requester;
        /**
         * True while a full-screen page covers this one. It tells handleFinishes whether to
         * restart the page on return, and whether pause and stop are still due before destroy.
         */
        boolean stopped;

        Page(ActivityController<? extends Activity> controller, Intent intent, Activity requester) {
            this.controller = controller;
            this.intent = intent;
            this.requester = requester;
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    public final StandInBackend backend;
    /**
     * Ordered bottom to top; the last entry is top().
     */
    private final List<Page> stack = new ArrayList<>();
    /**
     * Every service in the manifest, created once and keyed by class name, so starts and binds
     * reach the same instance.
     */
    private final Map<String, ServiceController<?>> services = new HashMap<>();
    /**
     * System answers gathered since the last screen(), which prints them and clears them.
     */
    private final StringBuilder events = new StringBuilder();
    /**
     * How many toasts have been printed so far; Robolectric's list only grows, so screen() prints
     * from this index on.
     */
    private int toastsSeen;

    private Device() throws Exception {
        backend = StandInBackend.startAndRoute();
        // Granted up front, so the app's permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the system's screen-capture consent screen resolves (answerSystem answers it)
        ResolveInfo consent = new ResolveInfo();
        consent.activityInfo = new ActivityInfo();
        consent.activityInfo.packageName = "com.android.systemui";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent(), consent);
        // on Wi-Fi: Robolectric lists its Wi-Fi network as disconnected, and NetUtil reads the last network
        shadowOf(app.getSystemService(ConnectivityManager.class)).addNetwork(ShadowNetwork.newInstance(1),
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // shared storage is mounted, as on a phone (Robolectric reports it removed)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Each manifest service is created and its binder registered, so a bindService to it
        // connects to that instance.
        for (android.content.pm.ServiceInfo s : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Intent intent = new Intent().setClassName(app, s.name);
            ServiceController<?> c = Robolectric.buildService(
                    Class.forName(s.name).asSubclass(android.app.Service.class), intent).create();
            services.put(s.name, c);
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, s.name), c.get().onBind(intent));
        }
    }

    /** Starts the app from its launcher entry, as a tap on its icon does, in a fresh process. */
    public static Device launch() throws Exception {
        freshProcess();
        Device d = new Device();
        // The LAUNCHER activity is resolved the way the home screen does it and opened with no
        // requester, so nothing receives a result when it finishes.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(d.app.getPackageName());
        ActivityInfo info = d.app.getPackageManager().resolveActivity(main, 0).activityInfo;
        d.open(main.setClassName(d.app, info.name), null);
        d.settle();
        return d;
    }

    /**
     * Robolectric gives each test a new application but keeps the static fields of the last one:
     * the app's singletons and stand-ins start again as in a new process.
     */
    private static void freshProcess() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null); // no sticky events, no old pages
        ReflectionHelpers.setField(TipsUtil.getInstance(), "toast", null);
        ReflectionHelpers.setField(RecodeFileUtil.getInstance(), "daoSession", null);
        ReflectionHelpers.<List<?>>getStaticField(TalScreenUtils.class, "listeners").clear();
        NotifyMessageManager.getInstace().setNotifyMessage(null);
        VipActivity.setVipCreateCallBack(null);
        LoginActivity.setLoginInfoCallback(null);
        AdManagerHolder.setAdAvailableForTest(false);
        MyApplication.appFilingName = "";
        MyApplication.appFilingVersion = "";
    }

    /** A first start's steps: agree, walk the guide, land on the tabs. */
    public void pastGuide() throws Exception {
        // Each exec settles before the next click, so each button is on screen when it is looked
        // for.
        for (String c : new String[]{"click 同意并继续", "click 下一页", "click 下一页", "click 开始体验"}) exec(c);
    }

    /** On the open login page: the agreement ticked, the number, the code the backend printed, login. */
    public String logInByPhone(String mobile) throws Exception {
        // Ticks the agreement only when it is unticked, since a click on a ticked box would untick
        // it.
        if (!((CompoundButton) top().findViewById(R.id.user_protocol_checkbox)).isChecked()) {
            exec("click user_protocol_checkbox");
        }
        exec("type activity_login_tel_edittext " + mobile);
        exec("click activity_login_authcode_get_btn");
        // The backend is asked for the last code it issued for this number.
        exec("type activiyt_login_authcode_edittext " + backend.lastCodeFor(mobile));
        return exec("click activity_login_enter_btn");
    }

    public Activity top() {
        // Null once the stack is empty, which AppConsole takes to mean the app has closed.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Runs one typed command and answers the screen after it. */
    public String exec(String line) throws Exception {
        // Splits into at most three parts, so the text for type keeps its spaces: "type field
        // hello world" sets the text "hello world".
        String[] p = line.trim().split("\\s+", 3);
        switch (p[0]) {
            case "click":
                // Everything after "click " is the target, so text with spaces works; find climbs
                // to a clickable ancestor.
                View v = find(line.trim().substring(6).trim(), false);
                if (v == null) return "no such view: " + line.substring(6).trim() + "\n" + screen();
                // A view that is not clickable and sits directly in a list or grid is treated as
                // an item, and it is clicked through the AdapterView so the item click listener
                // runs.
                if (v.getParent() instanceof AdapterView && !v.isClickable()) { // an item of a list or grid
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int at = list.getPositionForView(v);
                    list.performItemClick(v, at, list.getItemIdAtPosition(at));
                } else v.performClick();
                break;
            case "type":
                EditText e = (EditText) find(p[1], true);
                if (e == null) return "no such text field: " + p[1] + "\n" + screen();
                // With no text given, the field is cleared.
                e.setText(p.length > 2 ? p[2] : "");
                break;
            case "seek": // a drag of the bar's thumb to a percent of its width
                View bar = find(p[1], true);
                if (bar == null || p.length < 3) return "no such bar: " + line.substring(4).trim() + "\n" + screen();
                // The x is a percent of the bar's own width and the y is mid-height; for example,
                // 50 on a 400-wide bar touches at 200. Only down and up are sent, so the thumb
                // jumps to that point.
                float x = bar.getWidth() * Float.parseFloat(p[2]) / 100f, y = bar.getHeight() / 2f;
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    MotionEvent touch = MotionEvent.obtain(0, 0, action, x, y, 0);
                    bar.dispatchTouchEvent(touch);
                    touch.recycle();
                }
                break;
            case "pull": // a finger pulling the view's content down from its top
                View pulled = find(p[1], true);
                if (pulled == null) return "no such view: " + p[1] + "\n" + screen();
                // Down at y 10, then moves at y 210, 410 and 610 at event times 200, 400 and 600,
                // and up at 700: a pull of 600 pixels.
                for (int dy = 0; dy <= 600; dy += 200) {
                    MotionEvent touch = MotionEvent.obtain(0, dy, dy == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, 10 + dy, 0);
                    pulled.dispatchTouchEvent(touch);
                    touch.recycle();
                }
                MotionEvent up = MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 10, 610, 0);
                pulled.dispatchTouchEvent(up);
                up.recycle();
                break;
            case "back": // the key, pressed and let go, to the shown dialog or the top activity
                Dialog d = dialog();
                for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    // Both down and up are sent, since Activity and Dialog act on back when the
                    // tracked key is released.
                    KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                    // A shown dialog takes the key before the activity does.
                    if (d != null) d.dispatchKeyEvent(key);
                    else if (top() != null) top().dispatchKeyEvent(key);
                }
                break;
            case "wait":
                long ms = Long.parseLong(p[1]);
                // Advances the clock in steps of at most 100 ms and settles after each, so pages
                // or requests started by timers are handled as they fire. For example, 250 runs as
                // 100, 100, 50.
                for (long t = 0; t < ms; t += 100) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - t)));
                    settle();
                }
                break;
            case "show":
            case "":
                break;
            default:
                // An unknown command prints the usage and skips the settle and the screen.
                return "commands: click <id name or text>, type <id name> <text>, seek <id name> <percent>, pull <id name>, back, wait <ms>, show\n";
        }
        settle();
        // the moment a user takes to look: animations such as a page scroll run to their end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        if (top() != null) top().getWindow().getDecorView().draw(new Canvas()); // a frame: scrollers move on
        settle();
        return screen();
    }

    /** Runs the main looper until it, the network and the activity stack are quiet. */
    public void settle() throws InterruptedException {
        int quiet = 0;
        // Quiet means three passes in a row with the looper idle, no HTTP call running and no page
        // started or finished. After 10 seconds of real time it gives up and returns anyway.
        for (long end = System.currentTimeMillis() + 10000; quiet < 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // A single | makes both calls run on every pass; with || handleFinishes would be
            // skipped whenever a page started.
            boolean moved = handleStarts() | handleFinishes();
            boolean idle = OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle && !moved ? quiet + 1 : 0;
            // A short sleep lets OkHttp's worker threads make progress between checks.
            Thread.sleep(5);
        }
    }

    private boolean handleStarts() {
        boolean moved = false;
        Intent intent;
        // Drains every activity start that Robolectric recorded.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            moved = true;
            ComponentName c = intent.getComponent();
            // An intent with no component, or one for another package, goes to answerSystem
            // instead of onto the stack.
            if (c == null || !c.getPackageName().equals(app.getPackageName())) {
                answerSystem(intent);
            } else {
                // The current top is the requester, so a result set by the new page goes back to
                // it.
                open(intent, top());
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Starts reach only the services created in the constructor; any other start is
            // dropped.
            ServiceController<?> c = services.get(intent.getComponent() == null ? "" : intent.getComponent().getClassName());
            if (c != null) c.withIntent(intent).startCommand(0, 1);
        }
        return moved;
    }

    private void open(Intent intent, Activity requester) {
        String name = intent.getComponent().getClassName();
        for (int i = 0; i < stack.size(); i++) {
            Page page = stack.get(i);
            // An existing instance of the same class is reused when its launch mode is singleTask
            // or the intent carries CLEAR_TOP. Every page above it finishes, it gets the intent
            // through onNewIntent, and no new page is built.
            boolean singleTask = page.controller.get().getClass().getName().equals(name)
                    && (launchMode(name) == ActivityInfo.LAUNCH_SINGLE_TASK
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            if (singleTask) {
                for (int j = stack.size() - 1; j > i; j--) stack.get(j).controller.get().finish();
                // Retires the pages above now, so the reused page is back on top and resumed
                // before onNewIntent.
                handleFinishes();
                page.controller.newIntent(intent);
                return;
            }
        }
        Page below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            // The page below is paused before the new one is built.
            below.controller.pause();
        }
        try {
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            // setup takes the new activity through create, start, postCreate, resume and visible.
            stack.add(new Page(Robolectric.buildActivity(cls, intent).setup(), intent, requester));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // A floating, dialog-styled page leaves the one below on view, so that page stays paused
        // but not stopped.
        if (below != null && !isDialog(top())) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    private int launchMode(String name) {
        try {
            return app.getPackageManager().getActivityInfo(new ComponentName(app, name), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            // A class unknown to the manifest counts as standard, so a new instance is opened.
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    private static boolean isDialog(Activity a) {
        return a.getWindow().isFloating();
    }

    private boolean handleFinishes() {
        boolean moved = false;
        // Walks from the top down, so removals do not shift the indices still to visit.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Page page = stack.get(i);
            Activity a = page.controller.get();
            if (!a.isFinishing()) continue;
            moved = true;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            // A stopped page has already been paused and stopped; any other page gets both now, so
            // destroy follows a full teardown.
            if (!page.stopped) page.controller.pause().stop();
            page.controller.destroy();
            // The result goes back only while the requester is still on the stack, with the page's
            // start intent as the request and the code and data the page set.
            if (page.requester != null && stack.stream().anyMatch(s -> s.controller.get() == page.requester)) {
                shadowOf(page.requester).receiveResult(page.intent,
                        shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            // Only a finished top changes which page is in front; the new top is restarted if it
            // was stopped, then resumed.
            if (wasTop && !stack.isEmpty()) {
                Page now = stack.get(stack.size() - 1);
                if (now.stopped) now.controller.restart();
                now.stopped = false;
                now.controller.resume();
            }
        }
        return moved;
    }

    /** What a user's answer to a system screen is: consent given, a picture picked, the rest seen. */
    private void answerSystem(Intent intent) {
        // The top activity launched the system intent, so it is the one that receives the answer.
        Activity from = top();
        Intent consent = app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();
        // filterEquals compares action, data, type, class and categories, but not extras.
        if (intent.filterEquals(consent)) {
            events.append("[device] screen capture allowed\n");
            shadowOf(from).receiveResult(intent, Activity.RESULT_OK, new Intent());
        } else if (Intent.ACTION_GET_CONTENT.equals(intent.getAction()) || Intent.ACTION_PICK.equals(intent.getAction())) {
            File picture = new File(app.getCacheDir(), "picked.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // A blank 64x64 PNG is written to the cache dir and returned as a file Uri with
                // RESULT_OK.
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            events.append("[device] picture picked\n");
            shadowOf(from).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        } else {
            // For a chooser, the wrapped intent's action and type are logged as well; nothing is
            // sent back to the app.
            Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction())
                    ? intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : intent;
            events.append("[device] opens ").append(intent.getAction() == null ? "" : intent.getAction())
                    .append(shown != intent && shown != null ? " " + shown.getAction() + " " + shown.getType() : "")
                    .append(intent.getData() == null ? "" : " " + intent.getData()).append('\n');
        }
    }

    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first, so the last dialog shown that is still showing counts as the one on top.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The top activity, new toasts and what happened on the device, and the visible views. */
    public String screen() {
        // Starts with the pending events, then clears them so each is printed once.
        StringBuilder s = new StringBuilder(events);
        events.setLength(0);
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast t = toasts.get(toastsSeen);
            // A toast from makeText keeps its text in its shadow; a toast with a custom view falls
            // back to the texts found in that view.
            String text = ReflectionHelpers.getField(Shadow.extract(t), "text");
            s.append("toast: ").append(text != null ? text : texts(t.getView())).append('\n');
        }
        Activity a = top();
        if (a == null) return s.append("== app closed ==\n").toString();
        s.append("== ").append(a.getClass().getSimpleName()).append(" ==\n");
        Dialog d = dialog();
        // With a dialog up only the dialog is dumped, matching find, which also searches only the
        // dialog.
        if (d != null) {
            s.append("-- dialog --\n");
            dump(d.getWindow().getDecorView(), s);
        } else {
            dump(a.getWindow().getDecorView(), s);
        }
        return s.toString();
    }

    private static String texts(View v) {
        // A TextView gives its own text; a group joins its children's texts with spaces.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i))).append(' ');
        }
        return s.toString().trim();
    }

    /** Shown, and not on a page scrolled off to the side (what lies below the fold counts: a user scrolls). */
    private static boolean visible(View v) {
        if (!v.isShown()) return false;
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Zero-width views count as visible. Others must overlap the root's width, so pager pages
        // scrolled off to the side drop out while views below the screen stay.
        return v.getWidth() == 0 || at[0] < v.getRootView().getWidth() && at[0] + v.getWidth() > 0;
    }

    private void dump(View v, StringBuilder s) {
        // A view that is not shown hides its whole subtree.
        if (!visible(v)) return;
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString().replace("\n", "\\n") : null;
        // Only views with an id name or non-empty text get a line; the children of other views are
        // still walked.
        if (id != null || (text != null && !text.isEmpty())) {
            s.append("  ").append(id == null ? "" : "[" + id + "] ").append(v.getClass().getSimpleName());
            // Text longer than 80 characters is cut there and marked with an ellipsis.
            if (text != null) s.append(" \"").append(text.length() > 80 ? text.substring(0, 80) + "…" : text).append('"');
            if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) s.append(" hint \"").append(((EditText) v).getHint()).append('"');
            if (v instanceof CompoundButton) s.append(((CompoundButton) v).isChecked() ? " (checked)" : " (unchecked)");
            if (v.isSelected()) s.append(" (selected)");
            if (!v.isEnabled()) s.append(" (disabled)");
            s.append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), s);
        }
    }

    private String idName(View v) {
        // 0x7f in the top byte is the app's own resource package, so framework and library ids are
        // left out; AppCompat container groups get no name either.
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) != 0x7f
                || v.getClass().getName().startsWith("androidx.appcompat.widget.") && v instanceof ViewGroup) return null;
        try {
            return app.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The visible view with that id name or text (in the dialog when one is shown), or its n-th
     * match for "name n"; a click goes to the nearest clickable view that holds it.
     */
    public View find(String target, boolean exactId) {
        int nth = 1;
        String name = target;
        // A trailing number picks the n-th match, so "OK 2" means the second. A lone number such
        // as "5" has no space before it and is taken as a name.
        int space = target.lastIndexOf(' ');
        if (space > 0 && target.substring(space + 1).matches("\\d+")) {
            nth = Integer.parseInt(target.substring(space + 1));
            name = target.substring(0, space);
        }
        Dialog d = dialog();
        View root = d != null ? d.getWindow().getDecorView() : top() == null ? null : top().getWindow().getDecorView();
        if (root == null) return null;
        List<View> hits = new ArrayList<>();
        // Id names are tried first; texts are searched only when no id matched and exactId is
        // false.
        collect(root, name, true, hits);
        if (hits.isEmpty() && !exactId) collect(root, name, false, hits);
        if (!exactId) {
            List<View> clickable = new ArrayList<>();
            for (View v : hits) {
                while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
                if (v.isClickable() || v.getParent() instanceof AdapterView) clickable.add(v);
            }
            if (!clickable.isEmpty()) hits = clickable;
        }
        // An n past the number of matches gives null.
        return hits.size() < nth ? null : hits.get(nth - 1);
    }

    private void collect(View v, String name, boolean byId, List<View> hits) {
        // Subtrees that are not visible are not searched.
        if (!visible(v)) return;
        if (byId ? name.equals(idName(v))
                : v instanceof TextView && ((TextView) v).getText().toString().trim().equals(name)) {
            hits.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), name, byId, hits);
        }
    }
}
