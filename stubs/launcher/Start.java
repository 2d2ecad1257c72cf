/*
 * The host's part, not a test: runs the app under Robolectric the way Android would, against the
 * backend replacement started here. Usage (after the build): stubs/start [options] [steps]
 *   options: --fresh (forget the app's saved data), --clock-offset-ms N, --app-version V,
 *            --app-required (backend settings), --oss-rate-kbps N (the OSS replacement's rate)
 *   steps:   click ID | type ID TEXT | back | wait MS | restart |
 *            open ACTIVITY [key=value | key:i=1 | key:b=true ...]
 * After the start and after each step it prints the resumed activity, any dialog, the visible
 * view tree and the last toast, and saves target/screen-N.png. The app's shared preferences are
 * kept in target/launcher-state between runs, as a device keeps an app's data.
 */
package launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import app.oss.download.UserSession;
import server.Backend;

public final class Start {
    private static final File STATE = new File("target/launcher-state");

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

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        private final Deque<Integer> requestCodes = new ArrayDeque<>();
        private Application app;
        private int screen;
        private CharSequence lastToast;

        @Test
        public void run() throws Exception {
            app = RuntimeEnvironment.getApplication();
            restorePrefs();
            UserSession.saveHostEnv(System.getProperty("launcher.host"));
            URLConfigHelper.INSTANCE.setup();
            launchApp();
            String joined = System.getProperty("launcher.steps", "");
            List<String> steps = new ArrayList<>(joined.isEmpty() ? List.of() : Arrays.asList(joined.split("\u0001")));
            while (!steps.isEmpty()) {
                String step = steps.remove(0);
                System.out.println("\n>>> " + step);
                switch (step) {
                    case "click": find(steps.remove(0)).performClick(); break;
                    case "type": ((TextView) find(steps.remove(0))).setText(steps.remove(0)); break;
                    case "back": back(); break;
                    case "wait": waitFor(Long.parseLong(steps.remove(0))); break;
                    case "restart": closeAll(); launchApp(); break;
                    case "open": open(steps); break;
                    default: throw new IllegalArgumentException("unknown step " + step);
                }
                settle();
                print();
            }
        }

        private void launchApp() throws Exception {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ActivityInfo launcher = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
            start(intent.setComponent(new ComponentName(app, launcher.name)), -1);
            settle();
            print();
        }

        private void open(List<String> steps) throws Exception {
            String name = steps.remove(0);
            Intent intent = new Intent();
            for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.equals(name) || info.name.endsWith("." + name)) {
                    intent.setComponent(new ComponentName(app, info.name));
                }
            }
            while (!steps.isEmpty() && steps.get(0).contains("=")) {
                String[] kv = steps.remove(0).split("=", 2);
                if (kv[0].endsWith(":i")) intent.putExtra(kv[0].substring(0, kv[0].length() - 2), Integer.parseInt(kv[1]));
                else if (kv[0].endsWith(":b")) intent.putExtra(kv[0].substring(0, kv[0].length() - 2), Boolean.parseBoolean(kv[1]));
                else intent.putExtra(kv[0], kv[1]);
            }
            start(intent, -1);
        }

        @SuppressWarnings("unchecked")
        private void start(Intent intent, int requestCode) throws Exception {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) stack.peek().pause();
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            requestCodes.push(requestCode);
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
                Activity top = stack.isEmpty() ? null : stack.peek().get();
                if (top != null) {
                    org.robolectric.shadows.ShadowActivity.IntentForResult next = Shadows.shadowOf(top).getNextStartedActivityForResult();
                    Intent plain = next == null ? Shadows.shadowOf(app).getNextStartedActivity() : null;
                    Intent external = next != null && next.intent.getComponent() == null ? next.intent
                            : plain != null && plain.getComponent() == null ? plain : null;
                    if (external != null) {
                        System.out.println("== intent to another app: " + external.getAction() + " " + external.getData());
                    }
                    if (next != null && next.intent.getComponent() != null) {
                        start(next.intent, next.requestCode);
                        changed = true;
                    } else if (plain != null && plain.getComponent() != null) {
                        start(plain, -1);
                        changed = true;
                    } else if (top.isFinishing()) {
                        finishTop();
                        changed = true;
                    }
                }
                quiet = changed ? 0 : quiet + 1;
                Thread.sleep(changed ? 0 : 30);
            }
        }

        @SuppressWarnings("unchecked")
        private void startService(Intent intent) throws Exception {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }

        private void finishTop() {
            ActivityController<? extends Activity> done = stack.pop();
            int requestCode = requestCodes.pop();
            Activity finished = done.get();
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                Activity below = stack.peek().get();
                if (requestCode >= 0) {
                    Shadows.shadowOf(below).receiveResult(new Intent(finished, finished.getClass()),
                            Shadows.shadowOf(finished).getResultCode(), Shadows.shadowOf(finished).getResultIntent());
                }
                stack.peek().resume();
            }
        }

        private void closeAll() throws Exception {
            while (!stack.isEmpty()) {
                stack.peek().get().finish();
                finishTop();
            }
            savePrefs();
        }

        private void back() {
            Dialog dialog = topDialog();
            if (dialog != null) dialog.onBackPressed();
            else stack.peek().get().onBackPressed();
        }

        private void waitFor(long millis) throws Exception {
            for (long t = 0; t < millis; t += 50) {
                Thread.sleep(50);
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }

        private Dialog topDialog() {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (shown.get(i).isShowing()) return shown.get(i);
            }
            return null;
        }

        private View find(String idName) {
            int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
            Dialog dialog = topDialog();
            View v = dialog != null ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (v == null) v = stack.peek().get().getWindow().getDecorView().findViewById(id);
            if (v == null) throw new IllegalArgumentException("no view " + idName + " on screen");
            return v;
        }

        private void print() throws Exception {
            if (stack.isEmpty()) {
                System.out.println("== no activity (the app has closed)");
                savePrefs();
                return;
            }
            Activity top = stack.peek().get();
            System.out.println("== activity " + top.getClass().getName());
            dump(top.getWindow().getDecorView(), "  ");
            Dialog dialog = topDialog();
            View shot = top.getWindow().getDecorView();
            if (dialog != null) {
                System.out.println("== dialog " + dialog.getClass().getName());
                dump(dialog.getWindow().getDecorView(), "  ");
                shot = dialog.getWindow().getDecorView();
            }
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.equals(lastToast)) System.out.println("== toast \"" + toast + "\"");
            lastToast = toast;
            saveScreen(shot);
            savePrefs();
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
            if (!v.isEnabled()) line.append(" [disabled]");
            System.out.println(line);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
            }
        }

        private void saveScreen(View view) {
            try {
                if (view.getWidth() == 0 || view.getHeight() == 0) return;
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                File file = new File("target/screen-" + (screen++) + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("== screen saved to " + file);
            } catch (Throwable e) {
                System.out.println("== no screen image: " + e);
            }
        }

        private void restorePrefs() throws Exception {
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
        }

        private void savePrefs() throws Exception {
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
        }
    }
}
