/*
 * The host's part, not a test: runs the app under Robolectric the way Android would, against the
 * backend replacement started here. It plays the device, its system screens, the other apps and
 * the user's fingers. Usage (after the build): stubs/start [options] [steps]
 *   options: --fresh (forget the app's saved data), --clock-offset-ms N, --app-version V,
 *            --app-required (backend settings), --oss-rate-kbps N (the OSS replacement's rate)
 *   steps:   click ID [N] | type ID TEXT | back | wait MS | restart |
 *            open ACTIVITY [key=value | key:i=1 | key:b=true ...] |
 *            item ID N | ime ID | grant | deny | result ok [FILE] | result cancel |
 *            view FILE [TYPE] | js METHOD [ARG ...] | page finished | jsresult VALUE |
 *            page started | page progress N | page error | page link URL |
 *            page alert TEXT | page confirm TEXT | page prompt TEXT [DEFAULT] |
 *            call METHOD [ARG ...] | network wifi|mobile|none |
 *            tap TEXT | drag ID X,Y [X,Y ...] (a finger; positions as fractions of the view's size) |
 *            - (read further steps from standard input, one a line)
 * A step's optional arguments run up to the next step's name. After the start and after each step
 * it prints the resumed activity, any dialog, the visible view tree (with each WebView's URL and
 * the app's last script to the page), the last toast, intents to other apps and permission
 * requests, and saves target/screen-N.png. The app's preferences, data and external files folders,
 * the shared storage and the granted permissions are kept in target/launcher-state between runs,
 * as a device keeps them. The device is on mobile data until `network` says otherwise; what the
 * app copies to the clipboard is printed after the step that copied it. A shown pop-up window is
 * printed after any dialog and is in front of its activity's windows for the steps (Popups).
 */
package launcher;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garvebex.huohua.core.api.URLConfigHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.oss.download.UserSession;
import com.garvebex.huohua.App;
import server.Backend;

public final class Start {
    private static final File STATE = new File("target/launcher-state");
    private static final File GRANTED = new File(STATE, "granted-permissions.txt");

    public static void main(String[] args) throws Exception {
        List<String> steps = new ArrayList<>(Arrays.asList(args));
        Backend backend = Backend.start(0, new File("target/backend-data"), 0);
        String appVersion = null;
        boolean required = false;
        while (!steps.isEmpty() && steps.get(0).startsWith("--")) {
            String option = steps.remove(0);
            switch (option) {
                case "--fresh": deleteTree(STATE); break;
                case "--clock-offset-ms": backend.setClockOffsetMs(Long.parseLong(steps.remove(0))); break;
                case "--app-version": appVersion = steps.remove(0); break;
                case "--app-required": required = true; break;
                case "--oss-rate-kbps": backend.oss().setRateKbps(Integer.parseInt(steps.remove(0))); break;
                default: throw new IllegalArgumentException("unknown option " + option);
            }
        }
        if (appVersion != null) backend.setAppVersion(appVersion, required);
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("launcher.host", backend.host());
        System.setProperty("launcher.steps", String.join("\u0001", steps));
        System.out.println("backend replacement at " + backend.baseUrl() + " (host setting " + backend.host() + ")");
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) deleteTree(c);
        }
        f.delete();
    }

    /** The app as a device starts it again: the data it kept is back in place before the app starts. */
    public static class KeptDataApp extends App {
        @Override
        public void onCreate() {
            try {
                restoreState(this);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    /** The app's data as the device kept it: preferences, its data and external files folders, the shared storage. */
    static void restoreState(Application app) throws Exception {
        if (GRANTED.isFile()) Shadows.shadowOf(app).grantPermissions(Files.readAllLines(GRANTED.toPath()).toArray(new String[0]));
        File[] files = STATE.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) return;
        for (File f : files) {
            Map<String, Object> values = new Gson().fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, Object>>() { }.getType());
            SharedPreferences.Editor editor = app.getSharedPreferences(f.getName().replace(".json", ""), 0).edit();
            for (Map.Entry<String, Object> e : values.entrySet()) {
                Object v = e.getValue();
                if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
                else if (v instanceof Double && e.getKey().startsWith("i:")) editor.putInt(e.getKey().substring(2), ((Double) v).intValue());
                else editor.putString(e.getKey(), String.valueOf(v));
            }
            editor.commit();
        }
        mirror(new File(STATE, "data"), app.getDataDir());
        mirror(new File(STATE, "external"), app.getExternalFilesDir(null).getParentFile());
        mirror(new File(STATE, "shared"), Environment.getExternalStorageDirectory());
    }

    /** Makes to a copy of from (preferences aside): changed files copied, vanished ones removed. */
    private static void mirror(File from, File to) throws IOException {
        String[] names = from.list();
        if (names == null) return;
        to.mkdirs();
        for (String old : to.list()) {
            if (!Arrays.asList(names).contains(old) && !old.equals("shared_prefs")) deleteTree(new File(to, old));
        }
        for (String name : names) {
            File src = new File(from, name), dst = new File(to, name);
            if (name.equals("shared_prefs")) continue;
            if (src.isDirectory()) {
                if (dst.isFile()) dst.delete();
                mirror(src, dst);
            } else if (src.isFile() && (dst.length() != src.length() || dst.lastModified() != src.lastModified())) {
                if (dst.isDirectory()) deleteTree(dst);
                Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }

    /** The activity manager answers at once with the activity just started on top, as a device's does. */
    @Implements(ActivityManager.class)
    public static class Tasks extends ShadowActivityManager {
        @Implementation
        @Override
        protected List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
            Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            List<ActivityManager.RunningTaskInfo> tasks = super.getRunningTasks(maxNum);
            if (started == null || started.getComponent() == null || tasks.isEmpty()) return tasks;
            tasks.get(0).topActivity = started.getComponent();
            return tasks;
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi", application = KeptDataApp.class, shadows = {Tasks.class, launcher.device.Muxer.class, launcher.device.Microphone.class,
            launcher.device.Retriever.class, launcher.device.ScreenCapture.Manager.class, launcher.device.ScreenCapture.Projection.class,
            Page.Loads.class, Page.Answer.class, Page.PromptAnswer.class,
            Popups.class, launcher.device.CameraSurface.Surface.class, launcher.device.CameraSurface.Camera.class,
            launcher.device.Surfaces.class, launcher.device.Surfaces.Video.class})
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        private static final Set<String> STEPS = Set.of("click", "type", "back", "wait", "restart", "open", "item", "ime",
                "grant", "deny", "result", "view", "js", "page", "jsresult", "call", "network", "tap", "drag", "-");
        private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
        private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|'([^']*)'|(\\S+)");

        /** An activity in the back stack, with the intent and request code it was started by. */
        private static final class Record {
            final ActivityController<? extends Activity> controller;
            final Intent intent;
            final int requestCode;

            Record(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
                this.controller = controller;
                this.intent = intent;
                this.requestCode = requestCode;
            }
        }

        private final Deque<Record> stack = new ArrayDeque<>();
        private final Map<Record, Long> dying = new java.util.LinkedHashMap<>();
        private final Map<View, List<Object>> scripts = new java.util.WeakHashMap<>();
        private final LinkedList<String> steps = new LinkedList<>();
        private BufferedReader stdin;
        private Application app;
        private int screen;
        private int toastsPrinted;
        private CharSequence copied;
        private ShadowActivity.IntentForResult external;
        private Activity externalCaller;
        private ShadowActivity.IntentForResult permissionRequest;
        private Activity permissionCaller;
        private Record covered;
        private boolean coveredStopped;
        private final Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

        @Test
        public void run() throws Exception {
            launcher.device.Devices.install();
            app = RuntimeEnvironment.getApplication();
            // The device has free storage.
            for (File dir : new File[]{app.getDataDir(), app.getExternalFilesDir(null), Environment.getExternalStorageDirectory()}) {
                ShadowStatFs.registerStats(dir, 1 << 21, 1 << 21, 1 << 21);
            }
            launcher.device.Network.set(app, "mobile");
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.addPrimaryClipChangedListener(() -> copied = clipboard.getPrimaryClip().getItemAt(0).coerceToText(app));
            UserSession.saveHostEnv(System.getProperty("launcher.host"));
            URLConfigHelper.INSTANCE.setup();
            System.out.println("== the app's folders: data " + app.getDataDir() + ", external files " + app.getExternalFilesDir(null)
                    + ", shared storage " + Environment.getExternalStorageDirectory());
            launchApp();
            String joined = System.getProperty("launcher.steps", "");
            if (!joined.isEmpty()) steps.addAll(Arrays.asList(joined.split("\u0001")));
            while (!steps.isEmpty()) {
                String step = steps.remove(0);
                if (step.equals("-")) {
                    readLine();
                    continue;
                }
                List<String> a = new ArrayList<>();
                for (int i = step.matches("type|item") ? 2 : step.matches("back|restart|grant|deny") ? 0 : 1; i > 0 && !steps.isEmpty(); i--) a.add(steps.remove(0));
                while (!steps.isEmpty() && !STEPS.contains(steps.get(0))) a.add(steps.remove(0));
                System.out.println("\n>>> " + step + (a.isEmpty() ? "" : " " + String.join(" ", a)));
                try {
                    step(step, a);
                } catch (IllegalArgumentException | IllegalStateException e) {
                    System.out.println("== step refused: " + e.getMessage());
                }
                settle();
                print();
            }
        }

        private void step(String step, List<String> a) throws Exception {
            switch (step) {
                case "click": click(find(a.get(0), a.size() > 1 ? Integer.parseInt(a.get(1)) : 1)); break;
                case "type": ((TextView) find(a.get(0))).setText(a.get(1)); break;
                case "back": back(); break;
                case "wait": waitFor(Long.parseLong(a.get(0))); break;
                case "restart": closeAll(); launchApp(); break;
                case "open": open(a); break;
                case "item": item(find(a.get(0)), Integer.parseInt(a.get(1))); break;
                case "ime": ime((TextView) find(a.get(0))); break;
                case "grant": answerPermission(true); break;
                case "deny": answerPermission(false); break;
                case "result": result(a.get(0).equals("ok"), a.size() > 1 ? new File(a.get(1)) : null); break;
                case "view": view(new File(a.get(0)), a.size() > 1 ? a.get(1) : null); break;
                case "js": js(a.get(0), a.subList(1, a.size())); break;
                case "page": Page.step(webView(), a); break;
                case "jsresult": jsResult(a.get(0)); break;
                case "call": call(a.get(0), a.subList(1, a.size())); break;
                case "network": System.out.println("== network: " + launcher.device.Network.set(app, a.get(0))); break;
                case "tap": tap(String.join(" ", a)); break;
                case "drag": drag(find(a.get(0)), a.subList(1, a.size())); break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
        }

        /** One step a line from standard input, as a user types them after reading the output. */
        private void readLine() throws IOException {
            if (stdin == null) stdin = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            System.out.println("\n(next step, or end of input to close)");
            String line = stdin.readLine();
            if (line == null) return;
            List<String> tokens = new ArrayList<>();
            Matcher m = TOKEN.matcher(line);
            while (m.find()) tokens.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
            tokens.add("-");
            steps.addAll(0, tokens);
        }

        private void launchApp() throws Exception {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ActivityInfo launcher = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
            start(intent.setComponent(new ComponentName(app, launcher.name)), -1);
            settle();
            print();
        }

        private void open(List<String> a) throws Exception {
            Intent intent = new Intent();
            for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.equals(a.get(0)) || info.name.endsWith("." + a.get(0))) {
                    intent.setComponent(new ComponentName(app, info.name));
                }
            }
            for (String arg : a.subList(1, a.size())) {
                String[] kv = arg.split("=", 2);
                if (kv[0].endsWith(":i")) intent.putExtra(kv[0].substring(0, kv[0].length() - 2), Integer.parseInt(kv[1]));
                else if (kv[0].endsWith(":b")) intent.putExtra(kv[0].substring(0, kv[0].length() - 2), Boolean.parseBoolean(kv[1]));
                else intent.putExtra(kv[0], kv[1]);
            }
            start(intent, -1);
        }

        /** A file manager hands a file to the app that the manifest names for it. */
        private void view(File file, String type) throws Exception {
            if (type == null) type = URLConnection.guessContentTypeFromName(file.getName());
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file.getAbsoluteFile()), type)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                throw new IllegalArgumentException("no activity of the app opens " + type);
            }
            start(intent.setComponent(new ComponentName(app, info.activityInfo.name)), -1);
        }

        /** Starts an activity as the activity manager does, with its launch mode and flags. */
        @SuppressWarnings("unchecked")
        private void start(Intent intent, int requestCode) throws Exception {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
            try {
                launchMode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            } catch (PackageManager.NameNotFoundException e) {
                // a library's activity (utilcode's), which a device has from the merged manifest
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (Record r : stack) r.controller.get().finish();
                while (!stack.isEmpty()) finish(stack.peek());
            } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                Record existing = null;
                for (Record r : stack) if (r.controller.get().getClass() == cls && !r.controller.get().isFinishing()) existing = r;
                if (existing != null) {
                    while (stack.peek() != existing) {
                        stack.peek().controller.get().finish();
                        finish(stack.peek());
                    }
                    existing.controller.newIntent(intent);
                    return;
                }
            }
            if (!stack.isEmpty() && stack.peek() != covered) stack.peek().controller.pause();
            stack.push(new Record(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode));
        }

        /** Runs the main looper and plays the activity manager: starts, finishes and results. */
        private void settle() throws Exception {
            for (int quiet = 0, rounds = 0; quiet < 3 && rounds < 200; rounds++) {
                ShadowLooper.idleMainLooper();
                boolean changed = false;
                Intent service;
                while ((service = Shadows.shadowOf(app).getNextStartedService()) != null) {
                    startService(service);
                    changed = true;
                }
                Activity gone = null;
                for (Record r : new ArrayList<>(stack)) {
                    if (r.controller.get().isFinishing()) {
                        if (stack.peek() == r) gone = r.controller.get();
                        finish(r);
                        changed = true;
                    }
                }
                // The last activity, finished in the call that started another app's (the installer), started it.
                Activity top = stack.isEmpty() ? gone : stack.peek().controller.get();
                // Each start stands in two lists of the instrumentation: take it from both.
                ShadowActivity.IntentForResult next = top == null ? null : Shadows.shadowOf(top).getNextStartedActivityForResult();
                if (next != null) {
                    Shadows.shadowOf(app).getNextStartedActivity();
                    if (PERMISSIONS.equals(next.intent.getAction())) {
                        permissionRequest = next;
                        permissionCaller = top;
                        System.out.println("== permission request: " + String.join(", ", permissions(next)) + " (answer: grant | deny)");
                        cover(false);
                    } else if (isApps(next.intent)) {
                        start(next.intent, next.requestCode);
                    } else {
                        external = next;
                        externalCaller = top;
                        System.out.println("== intent to another app: " + describe(next.intent) + " (answer: result ok [FILE] | result cancel)");
                        cover(true);
                    }
                    changed = true;
                }
                if (changed) reportTasks();
                destroyFinished(500);
                quiet = changed || !dying.isEmpty() ? 0 : quiet + 1;
                Thread.sleep(changed ? 0 : 30);
            }
        }

        private boolean isApps(Intent intent) {
            if (intent.getComponent() == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) return false;
                intent.setComponent(new ComponentName(app, info.activityInfo.name));
            }
            try {
                Class.forName(intent.getComponent().getClassName());
                return app.getPackageName().equals(intent.getComponent().getPackageName());
            } catch (ClassNotFoundException e) {
                return false;
            }
        }

        private static String describe(Intent intent) {
            StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
            if (intent.getComponent() != null) s.append(" ").append(intent.getComponent().flattenToShortString());
            if (intent.getData() != null) s.append(" ").append(intent.getData());
            if (intent.getType() != null) s.append(" type ").append(intent.getType());
            Object output = intent.getExtras() == null ? null : intent.getExtras().get(MediaStore.EXTRA_OUTPUT);
            if (output != null) s.append(" output ").append(output);
            return s.toString();
        }

        /** A device reports the app's task with its top activity. */
        private void reportTasks() {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            if (!stack.isEmpty()) {
                task.topActivity = stack.peek().controller.get().getComponentName();
                task.baseActivity = stack.peekLast().controller.get().getComponentName();
            }
            Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                    .setTasks(stack.isEmpty() ? List.of() : List.of(task));
        }

        @SuppressWarnings("unchecked")
        private void startService(Intent intent) throws Exception {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }

        /**
         * A finished activity leaves the stack at once, its result going to the one below, which
         * resumes; it is stopped and destroyed a moment later, once the screen has changed.
         */
        private void finish(Record done) {
            boolean wasTop = stack.peek() == done;
            List<Record> order = new ArrayList<>(stack);
            int index = order.indexOf(done);
            stack.remove(done);
            Activity finished = done.controller.get();
            if (wasTop && done != covered) done.controller.pause();
            if (done == covered) covered = null;
            dying.put(done, System.currentTimeMillis());
            if (index + 1 < order.size()) {
                Record below = order.get(index + 1);
                if (done.requestCode >= 0) {
                    Shadows.shadowOf(below.controller.get()).receiveResult(done.intent,
                            Shadows.shadowOf(finished).getResultCode(), Shadows.shadowOf(finished).getResultIntent());
                }
                if (wasTop) below.controller.resume();
            }
        }

        private void destroyFinished(long delayMs) {
            for (Map.Entry<Record, Long> e : new ArrayList<>(dying.entrySet())) {
                if (System.currentTimeMillis() - e.getValue() >= delayMs) {
                    dying.remove(e.getKey());
                    e.getKey().controller.stop().destroy();
                }
            }
        }

        private void closeAll() throws Exception {
            while (!stack.isEmpty()) {
                stack.peek().controller.get().finish();
                finish(stack.peek());
            }
            destroyFinished(0);
            saveState();
        }

        /** The back key, pressed and released, goes to the dialog in front or the activity. */
        private void back() {
            Dialog dialog = topDialog();
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                if (dialog != null) dialog.dispatchKeyEvent(key);
                else stack.peek().controller.get().dispatchKeyEvent(key);
            }
        }

        private void click(View v) {
            if (!v.isEnabled()) throw new IllegalStateException(name(v) + " is disabled");
            touchOutside(v);
            // a finger's tap on a view that takes no clicks goes to the nearest one around it that does
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
        }

        /** Taps row N of a list, grid or RecyclerView. */
        private void item(View list, int n) {
            touchOutside(list);
            if (list instanceof AdapterView) {
                AdapterView<?> a = (AdapterView<?>) list;
                View row = a.getChildAt(n - a.getFirstVisiblePosition());
                a.performItemClick(row != null ? row : a.getAdapter().getView(n, null, a), n, a.getAdapter().getItemId(n));
            } else if (list instanceof RecyclerView) {
                RecyclerView r = (RecyclerView) list;
                r.scrollToPosition(n);
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                RecyclerView.ViewHolder row = r.findViewHolderForAdapterPosition(n);
                if (row == null) throw new IllegalArgumentException("no row " + n + " in " + name(list));
                row.itemView.performClick();
            } else {
                throw new IllegalArgumentException(name(list) + " is no list");
            }
        }

        /** The keyboard's action key on a field. */
        private void ime(TextView field) {
            int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
            field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        }

        private static String[] permissions(ShadowActivity.IntentForResult request) {
            return request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        }

        /** The user's answer to the pending permission request, delivered as Android delivers it. */
        private void answerPermission(boolean granted) throws IOException {
            if (permissionRequest == null) throw new IllegalStateException("no permission request is pending");
            String[] permissions = permissions(permissionRequest);
            if (granted) Shadows.shadowOf(app).grantPermissions(permissions);
            else Shadows.shadowOf(app).denyPermissions(permissions);
            // the device remembers the answer
            java.util.Set<String> kept = new java.util.TreeSet<>(GRANTED.isFile() ? Files.readAllLines(GRANTED.toPath()) : List.of());
            if (granted) kept.addAll(Arrays.asList(permissions));
            else kept.removeAll(Arrays.asList(permissions));
            STATE.mkdirs();
            Files.write(GRANTED.toPath(), kept);
            int[] results = new int[permissions.length];
            Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            ShadowActivity.IntentForResult request = permissionRequest;
            permissionRequest = null;
            uncover(() -> Shadows.shadowOf(permissionCaller).receiveResult(request.intent, Activity.RESULT_OK, answer));
        }

        /** The other app's answer to the last intent aimed at it; with FILE, the file it picked or wrote. */
        private void result(boolean ok, File file) throws Exception {
            if (external == null) throw new IllegalStateException("no intent to another app is waiting");
            ShadowActivity.IntentForResult asked = external;
            external = null;
            Intent data = null;
            if (ok) {
                data = new Intent();
                if (file != null) {
                    data.setData(Uri.fromFile(file.getAbsoluteFile()));
                    Object output = asked.intent.getExtras() == null ? null : asked.intent.getExtras().get(MediaStore.EXTRA_OUTPUT);
                    if (output instanceof Uri) write((Uri) output, file);
                }
            }
            if (asked.requestCode < 0) System.out.println("== (the app asked for no answer)");
            Intent answer = data;
            uncover(() -> {
                if (asked.requestCode >= 0) {
                    Shadows.shadowOf(externalCaller).receiveResult(asked.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
                }
            });
        }

        /**
         * A system dialog (a permission request) or another app's screen comes in front of the top
         * activity: it pauses, and behind a screen it stops too, as on a device.
         */
        private void cover(boolean stop) {
            Record top = stack.peek();
            if (top == null || covered != null || top.controller.get().isFinishing()) return;
            top.controller.pause();
            if (stop) top.controller.stop();
            covered = top;
            coveredStopped = stop;
        }

        /** The covered activity is in front again: started again if it had stopped, given the answer, resumed unless it finished. */
        private void uncover(Runnable answer) {
            Record r = covered;
            if (r != null && coveredStopped) r.controller.restart();
            coveredStopped = false;
            answer.run();
            if (r != null && stack.peek() == r && !r.controller.get().isFinishing()) {
                r.controller.resume();
                covered = null;
            }
        }

        private void write(Uri output, File file) throws Exception {
            if ("file".equals(output.getScheme())) {
                Files.copy(file.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                return;
            }
            ContentProvider provider = ShadowContentResolver.getProvider(output);
            try (ParcelFileDescriptor fd = provider.openFile(output, "w");
                 OutputStream out = new FileOutputStream(fd.getFileDescriptor())) {
                out.write(Files.readAllBytes(file.toPath()));
            }
        }

        /** What a page's script does: calls METHOD on the app's JavaScript interface, on the WebView's bridge thread. */
        private void js(String method, List<String> args) throws Exception {
            WebView web = webView();
            @SuppressWarnings("unchecked")
            Map<String, Object> interfaces = (Map<String, Object>) field(Shadow.extract(web), "javascriptInterfaces");
            for (Object bridge : interfaces.values()) {
                for (Method m : bridge.getClass().getMethods()) {
                    if (m.getName().equals(method) && m.getParameterCount() == args.size() && m.isAnnotationPresent(JavascriptInterface.class)) {
                        invokeOffMain(bridge, m, args, "JavaBridge");
                        return;
                    }
                }
            }
            throw new IllegalArgumentException("the page's interfaces " + interfaces.keySet() + " have no " + method + " of " + args.size() + " args");
        }

        /** What the scan engine's scripts do: call a public method of the top activity, on the engine's thread. */
        private void call(String method, List<String> args) throws Exception {
            Activity top = stack.peek().controller.get();
            for (Method m : top.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.size()) {
                    invokeOffMain(top, m, args, "UnityMain");
                    return;
                }
            }
            throw new IllegalArgumentException(top.getClass().getSimpleName() + " has no public " + method + " of " + args.size() + " args");
        }

        private void invokeOffMain(Object target, Method m, List<String> args, String threadName) throws Exception {
            Object[] values = new Object[args.size()];
            Class<?>[] types = m.getParameterTypes();
            for (int i = 0; i < values.length; i++) values[i] = convert(args.get(i), types[i]);
            Object[] answer = new Object[1];
            Throwable[] failure = new Throwable[1];
            Thread thread = new Thread(() -> {
                try {
                    answer[0] = m.invoke(target, values);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    failure[0] = e.getCause();
                } catch (Throwable e) {
                    failure[0] = e;
                }
            }, threadName);
            thread.start();
            for (int waited = 0; thread.isAlive() && waited < 30000; waited += 20) {
                ShadowLooper.idleMainLooper();
                thread.join(20);
            }
            if (failure[0] != null) System.out.println("== " + m.getName() + " threw " + failure[0]);
            else if (m.getReturnType() != void.class) System.out.println("== " + m.getName() + " returned " + answer[0]);
        }

        private static Object convert(String arg, Class<?> type) throws IOException {
            if (type == byte[].class) return Files.readAllBytes(new File(arg.startsWith("@") ? arg.substring(1) : arg).toPath());
            if (type == int.class || type == Integer.class) return Integer.parseInt(arg);
            if (type == long.class || type == Long.class) return Long.parseLong(arg);
            if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(arg);
            if (type == double.class || type == Double.class) return Double.parseDouble(arg);
            if (type == float.class || type == Float.class) return Float.parseFloat(arg);
            return arg;
        }

        /** The page's answer to the app's last evaluateJavascript. */
        private void jsResult(String value) {
            ShadowWebView shadow = Shadow.extract(webView());
            ValueCallback<String> callback = shadow.getLastEvaluatedJavascriptCallback();
            if (callback == null || !answered.add(callback)) throw new IllegalStateException("the app awaits no script's answer");
            callback.onReceiveValue(value);
        }

        private WebView webView() {
            List<View> found = new ArrayList<>();
            Dialog dialog = topDialog();
            collect(dialog != null ? dialog.getWindow().getDecorView() : stack.peek().controller.get().getWindow().getDecorView(),
                    v -> v instanceof WebView && v.isShown(), found);
            if (found.isEmpty()) throw new IllegalStateException("no WebView on screen");
            return (WebView) found.get(found.size() - 1);
        }

        private static Object field(Object owner, String name) throws Exception {
            Class<?> c = owner.getClass();
            while (Arrays.stream(c.getDeclaredFields()).noneMatch(f -> f.getName().equals(name))) c = c.getSuperclass();
            java.lang.reflect.Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        }

        private void waitFor(long millis) throws Exception {
            for (long t = 0; t < millis; t += 50) {
                Thread.sleep(50);
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }

        /** The shown dialog in front of the top activity (a finished activity's windows are gone). */
        private Dialog topDialog() {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (shown.get(i).isShowing() && ownedByTop(shown.get(i).getContext())) return shown.get(i);
            }
            return null;
        }

        private View find(String idName) {
            return find(idName, 1);
        }

        /**
         * The Nth (from 1) view with that id that a finger can reach (onScreen), in the front-most window that shows one: a pop-up
         * window, else the dialog in front (which takes the touches) or else the top activity.
         */
        private View find(String idName, int n) {
            if (n < 1) throw new IllegalArgumentException("views are counted from 1, not " + n);
            int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
            View found = inFront(v -> v.getId() == id && onScreen(v), n);
            if (found == null) {
                throw new IllegalArgumentException("no view " + idName + (n > 1 ? " number " + n : "") + (topDialog() != null ? " in the dialog in front" : " on screen"));
            }
            return found;
        }

        /** Whether a finger can reach the view: it is shown and part of it lies inside its window's visible area (not on a page beside a ViewPager's current one). */
        private static boolean onScreen(View v) {
            return v.isShown() && v.getGlobalVisibleRect(new Rect());
        }

        /** The Nth (from 1) view that matches, in the front-most window of the top activity that has one. */
        private View inFront(java.util.function.Predicate<View> match, int n) {
            for (View window : windows()) {
                List<View> found = new ArrayList<>();
                collect(window, match, found);
                if (!found.isEmpty()) return found.size() >= n ? found.get(n - 1) : null;
            }
            return null;
        }

        /**
         * The top activity's windows, front first: its shown pop-up windows, the latest first (the
         * app's are not focusable, so a touch outside one goes to the window below), then the dialog
         * in front or else the activity's own.
         */
        private List<View> windows() {
            List<View> windows = new ArrayList<>();
            for (PopupWindow popup : popups()) windows.add(0, popup.getContentView().getRootView());
            Dialog dialog = topDialog();
            windows.add(dialog != null ? dialog.getWindow().getDecorView() : stack.peek().controller.get().getWindow().getDecorView());
            return windows;
        }

        /** The top activity's shown pop-up windows, the latest last. */
        private List<PopupWindow> popups() {
            List<PopupWindow> shown = new ArrayList<>();
            for (PopupWindow popup : Popups.shown()) {
                if (ownedByTop(popup.getContentView().getContext())) shown.add(popup);
            }
            return shown;
        }

        /** Whether a window's context is the top activity's (a finished activity's windows are gone). */
        private boolean ownedByTop(Context owner) {
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            return !stack.isEmpty() && owner == stack.peek().controller.get();
        }

        /** A touch on v is outside the pop-ups in front of its window: those that watch outside touches hear of it (and close). */
        private void touchOutside(View v) {
            for (View window : windows()) {
                if (window == v.getRootView()) return;
                for (PopupWindow popup : popups()) {
                    if (popup.getContentView().getRootView() == window && popup.isOutsideTouchable()) {
                        MotionEvent outside = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
                        window.dispatchTouchEvent(outside);
                        outside.recycle();
                    }
                }
            }
        }

        /** A finger's tap in the middle of the shown view whose text is TEXT, in the front-most window that shows one. */
        private void tap(String text) {
            View v = inFront(w -> w instanceof TextView && ((TextView) w).getText().toString().equals(text) && onScreen(w), 1);
            if (v == null) throw new IllegalArgumentException("no view shows \"" + text + "\"");
            touch(v, List.of(new float[]{0.5f, 0.5f}));
        }

        /** A finger on the view, through positions "X,Y" given as fractions of its width and height. */
        private void drag(View v, List<String> positions) {
            if (positions.isEmpty()) throw new IllegalArgumentException("drag needs a position X,Y");
            List<float[]> points = new ArrayList<>();
            for (String p : positions) {
                String[] xy = p.split(",");
                if (xy.length != 2) throw new IllegalArgumentException("a position is X,Y, not " + p);
                points.add(new float[]{Float.parseFloat(xy[0]), Float.parseFloat(xy[1])});
            }
            touch(v, points);
        }

        /**
         * Sends what the touch screen does to the view's window: down at the first point, moves
         * through the others (ten a stretch, 16 ms apart), up at the last; one point is a tap of 64 ms.
         */
        private void touch(View v, List<float[]> points) {
            touchOutside(v);
            View window = v.getRootView();
            int[] at = new int[2];
            v.getLocationInWindow(at);
            List<float[]> path = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                float x = at[0] + points.get(i)[0] * v.getWidth(), y = at[1] + points.get(i)[1] * v.getHeight();
                float[] from = path.isEmpty() ? new float[]{x, y} : path.get(path.size() - 1);
                for (int k = 1; i > 0 && k <= 10; k++) path.add(new float[]{from[0] + (x - from[0]) * k / 10, from[1] + (y - from[1]) * k / 10});
                if (i == 0) path.add(new float[]{x, y});
            }
            long down = SystemClock.uptimeMillis();
            for (int i = 0; i < path.size(); i++) {
                if (i > 0) Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                sendTouch(window, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, down, path.get(i));
            }
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(path.size() == 1 ? 64 : 16));
            sendTouch(window, MotionEvent.ACTION_UP, down, path.get(path.size() - 1));
        }

        private static void sendTouch(View window, int action, long down, float[] xy) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xy[0], xy[1], 0);
            event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            window.dispatchTouchEvent(event);
            event.recycle();
        }

        private static void collect(View v, java.util.function.Predicate<View> match, List<View> found) {
            if (match.test(v)) found.add(v);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), match, found);
            }
        }

        private String name(View v) {
            try {
                return "#" + app.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                return v.getClass().getSimpleName();
            }
        }

        private void print() throws Exception {
            if (stack.isEmpty()) {
                System.out.println("== no activity (the app has closed)");
                if (external != null) System.out.println("== waiting for another app: " + describe(external.intent));
                saveState();
                return;
            }
            Activity top = stack.peek().controller.get();
            System.out.println("== activity " + top.getClass().getName() + (covered != stack.peek() ? ""
                    : coveredStopped ? " (stopped: another app is in front)" : " (paused: a system dialog is in front)"));
            dump(top.getWindow().getDecorView(), "  ");
            Dialog dialog = topDialog();
            View shot = top.getWindow().getDecorView();
            if (dialog != null) {
                System.out.println("== dialog " + dialog.getClass().getName());
                dump(dialog.getWindow().getDecorView(), "  ");
                shot = dialog.getWindow().getDecorView();
            }
            for (PopupWindow popup : popups()) {
                System.out.println("== pop-up window");
                dump(popup.getContentView().getRootView(), "  ");
            }
            List<android.widget.Toast> toasts = Shadows.shadowOf(app).getShownToasts();
            for (; toastsPrinted < toasts.size(); toastsPrinted++) System.out.println("== toast \"" + field(Shadow.extract(toasts.get(toastsPrinted)), "text") + "\"");
            if (copied != null) System.out.println("== clipboard \"" + copied + "\"");
            copied = null;
            if (launcher.device.CameraSurface.camera() != null) System.out.println("== " + launcher.device.CameraSurface.camera());
            if (external != null) System.out.println("== waiting for another app: " + describe(external.intent));
            if (permissionRequest != null) System.out.println("== waiting for the permission answer: " + String.join(", ", permissions(permissionRequest)));
            saveScreen(shot);
            saveState();
        }

        private void dump(View v, String indent) {
            if (v.getVisibility() != View.VISIBLE) return;
            StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
            if (v.getId() != View.NO_ID) {
                try {
                    line.append(" #").append(app.getResources().getResourceEntryName(v.getId()));
                } catch (Exception ignored) {
                }
            }
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                line.append(" \"").append(((TextView) v).getText().toString().replace("\n", "\\n")).append('"');
            }
            if (v instanceof Checkable) line.append(((Checkable) v).isChecked() ? " [checked]" : " [unchecked]");
            if (v instanceof GLSurfaceView) line.append(launcher.device.CameraSurface.describe(v));
            else if (v instanceof SurfaceView) line.append(launcher.device.Surfaces.describe((SurfaceView) v));
            if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
                line.append(" [page ").append(((ViewPager) v).getCurrentItem() + 1).append(" of ").append(((ViewPager) v).getAdapter().getCount()).append(']');
            }
            if (!v.isEnabled()) line.append(" [disabled]");
            Object progress = progress(v);
            if (progress != null) line.append(" progress=").append(progress);
            if (v instanceof WebView) {
                ShadowWebView web = Shadow.extract(v);
                line.append(" url=").append(((WebView) v).getUrl());
                String script = web.getLastEvaluatedJavascript();
                List<Object> asked = Arrays.asList(script, web.getLastEvaluatedJavascriptCallback());
                if (script != null && !asked.equals(scripts.put(v, asked))) {
                    line.append("\n").append(indent).append("  (the app's last script to the page: ")
                            .append(script.length() > 300 ? script.substring(0, 300) + "..." : script).append(')');
                }
            }
            System.out.println(line);
            if (v instanceof ViewGroup && !(v instanceof WebView)) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
            }
        }

        /** A progress bar's (or a drawn progress circle's) progress, or null for another view. */
        private static Object progress(View v) {
            if (v instanceof WebView) return null; // a page's load: the page steps play it
            try {
                Method m = v.getClass().getMethod("getProgress");
                return m.getReturnType() == int.class ? m.invoke(v) : null;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }

        /** The top activity's pop-up windows, drawn where the window manager places them. */
        private void drawPopups(Canvas canvas) {
            for (PopupWindow popup : popups()) {
                View root = popup.getContentView().getRootView();
                WindowManager.LayoutParams p = (WindowManager.LayoutParams) root.getLayoutParams();
                Rect at = new Rect();
                Gravity.apply(Gravity.getAbsoluteGravity(p.gravity, root.getLayoutDirection()), root.getWidth(), root.getHeight(),
                        new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), p.x, p.y, at);
                canvas.save();
                canvas.translate(at.left, at.top);
                root.draw(canvas);
                canvas.restore();
            }
        }

        private void saveScreen(View view) {
            try {
                if (view.getWidth() == 0 || view.getHeight() == 0) return;
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
                launcher.device.Surfaces.drawOver(view, canvas);
                if (view == stack.peek().controller.get().getWindow().getDecorView()) drawPopups(canvas);
                File file = new File("target/screen-" + (screen++) + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("== screen saved to " + file);
            } catch (Throwable e) {
                System.out.println("== no screen image: " + e);
            }
        }

        private void saveState() throws Exception {
            File dir = new File(app.getDataDir(), "shared_prefs");
            String[] names = dir.list();
            STATE.mkdirs();
            for (String name : names == null ? new String[0] : names) {
                String id = name.replace(".xml", "");
                Map<String, Object> values = new java.util.HashMap<>();
                for (Map.Entry<String, ?> e : app.getSharedPreferences(id, 0).getAll().entrySet()) {
                    values.put(e.getValue() instanceof Integer ? "i:" + e.getKey() : e.getKey(), e.getValue());
                }
                Files.write(new File(STATE, id + ".json").toPath(), new Gson().toJson(values).getBytes(StandardCharsets.UTF_8));
            }
            mirror(app.getDataDir(), new File(STATE, "data"));
            mirror(app.getExternalFilesDir(null).getParentFile(), new File(STATE, "external"));
            mirror(Environment.getExternalStorageDirectory(), new File(STATE, "shared"));
        }

    }
}
