package com.ixlevan.rooms.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selvedex.core.standin.CoreEvents;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device does and drives it from a list of steps (README, "Start"):
 * RoomsApplication from the manifest, then the launcher's RoomsSplashActivity with the ATAppMode
 * extra (-Drole=controller|host), then each step from -Dsteps (a file, or "-" for standard input),
 * printing the screen after each. When the app restarts itself (AtAppModeUtil switching the
 * stored mode), the second boot runs in a new process-like sandbox with the storage the first left.
 * Named so that surefire's default patterns skip it; run it with -Dtest=StartRoom.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({StartRoom.Boot.class, StartRoom.Restarted.class})
public class StartRoom {

    private static final String PREFS = "start.prefs.";
    private static final String RESTART = "start.restart";

    /** For exec:java (standard input): runs the two boots through JUnit. */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartRoom.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w1280dp-h720dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Boot {
        @Test public void run() throws Exception {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), "com.ixlevan.rooms.RoomsSplashActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("ATAppMode", System.getProperty("role", "controller"));
            new Driver().boot(launch);
        }
    }

    /** The second process after the app restarted itself: the first boot's storage, the restart intent. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w1280dp-h720dp-land",
            instrumentedPackages = "com.ixlevan.rooms.start.NewProcess") // a fresh sandbox: no singleton survives
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public static class Restarted {
        @Test public void run() throws Exception {
            if (System.getProperty(RESTART) == null) return;
            restoreStorage();
            Intent launch = Intent.makeRestartActivityTask(new android.content.ComponentName(
                    RuntimeEnvironment.getApplication(), "com.ixlevan.rooms.RoomsSplashActivity"));
            new Driver().boot(launch);
        }
    }

    /** Where the app's data lives, relative to the test's temporary directory (the same in each sandbox). */
    private static java.nio.file.Path tempBase() {
        return RuntimeEnvironment.getTempDirectory().create("start-probe").getParent();
    }

    /** Puts back the storage the ended process left (shared preferences), before the app is created. */
    private static void restoreStorage() throws java.io.IOException {
        File dir = tempBase().resolve(System.getProperty(PREFS + "dir")).resolve("shared_prefs").toFile();
        dir.mkdirs();
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith(PREFS) && !key.equals(PREFS + "dir")) {
                Files.writeString(new File(dir, key.substring(PREFS.length())).toPath(), System.getProperty(key));
            }
        }
    }

    /** The app asked the process to end (exitProcess); the runner restarts it as the launcher would. */
    static final class ProcessExit extends SecurityException {
        ProcessExit(int status) { super("process exit " + status); }
    }

    static final class Driver {
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        private Application app;

        void boot(Intent launch) throws Exception {
            app = RuntimeEnvironment.getApplication();
            SecurityManager previous = System.getSecurityManager();
            System.setSecurityManager(new SecurityManager() {
                @Override public void checkPermission(Permission perm) { }
                @Override public void checkExit(int status) {
                    if (isAppExit()) throw new ProcessExit(status);
                }
            });
            try {
                start(launch);
                follow();
            } catch (RuntimeException e) {
                if (!(rootCause(e) instanceof ProcessExit)) throw e;
                System.out.println("== the app ends its process to restart (" + rootCause(e).getMessage() + ")");
                saveStorage();
                System.setProperty(RESTART, "1");
                return;
            } finally {
                System.setSecurityManager(previous);
            }
            System.clearProperty(RESTART);
            System.setProperty("start.screen", stack.isEmpty() ? "" : top().getClass().getName());
            print();
            runSteps();
        }

        private static boolean isAppExit() {
            for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
                if (e.getClassName().startsWith("com.ixlevan.")) return true;
            }
            return false;
        }

        private static Throwable rootCause(Throwable t) {
            while (t.getCause() != null && !(t instanceof ProcessExit)) t = t.getCause();
            return t;
        }

        private void saveStorage() throws java.io.IOException {
            System.setProperty(PREFS + "dir", tempBase().relativize(app.getDataDir().toPath()).toString());
            File[] files = new File(app.getDataDir(), "shared_prefs").listFiles();
            if (files == null) return;
            for (File f : files) System.setProperty(PREFS + f.getName(), Files.readString(f.toPath()));
        }

        private void start(Intent intent) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls;
            try {
                cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
            boolean clear = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
            while (clear && !stack.isEmpty()) stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) stack.peek().pause().stop();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.push(c);
            c.setup();
        }

        /** Starts what the app started and drops what finished, until the screen is settled. */
        private void follow() {
            for (int i = 0; i < 50; i++) {
                ShadowLooper.idleMainLooper();
                Intent next = shadowOf(app).getNextStartedActivity();
                for (ActivityController<? extends Activity> c : stack) {
                    if (next == null) next = shadowOf(c.get()).getNextStartedActivity();
                }
                if (next != null && next.getComponent() != null) { start(next); continue; }
                ActivityController<? extends Activity> top = stack.peek();
                boolean dropped = stack.removeIf(c -> {
                    if (!c.get().isFinishing()) return false;
                    if (c == top) c.pause();
                    c.stop().destroy();
                    return true;
                });
                if (dropped && !stack.isEmpty() && stack.peek() != top) stack.peek().restart().resume();
                if (!dropped) return;
            }
        }

        private void runSteps() throws Exception {
            String source = System.getProperty("steps");
            if (source == null || source.isEmpty()) return;
            BufferedReader in = "-".equals(source) ? new BufferedReader(new InputStreamReader(System.in))
                    : new BufferedReader(new FileReader(source));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                String[] w = line.split("\\s+", 2);
                String arg = w.length > 1 ? w[1] : "";
                switch (w[0]) {
                    case "click": find(arg).performClick(); break;
                    case "type": {
                        String[] a = arg.split("\\s+", 2);
                        ((EditText) find(a[0])).setText(a.length > 1 ? a[1] : "");
                        break;
                    }
                    case "back": top().onBackPressed(); break;
                    case "wait":
                        ShadowLooper.idleMainLooper(arg.isEmpty() ? 1000 : Long.parseLong(arg), java.util.concurrent.TimeUnit.MILLISECONDS);
                        break;
                    case "event": event(arg); break;
                    case "print": break;
                    case "png": png(arg.isEmpty() ? "screen.png" : arg); break;
                    case "open": open(arg); break;
                    case "load": load(arg); break;
                    default: System.out.println("unknown step: " + w[0]); continue;
                }
                follow();
                print();
            }
        }

        private void event(String arg) {
            String[] a = arg.split("\\s+", 2);
            boolean done;
            switch (a[0]) {
                case "call": done = CoreEvents.incomingCall(a.length > 1 ? a[1] : "+16505550100"); break;
                case "end-meeting": done = CoreEvents.endMeeting(); break;
                case "pair": done = CoreEvents.pairController(); break;
                case "sign-in": CoreEvents.signIn(a.length > 1 ? a[1] : "Room 1"); done = true; break;
                case "auth-code": {
                    String[] c = (a.length > 1 ? a[1] : "").split("\\s+", 2);
                    done = CoreEvents.authCode(c[0], c.length > 1 ? c[1] : "");
                    break;
                }
                case "controller-sign-out": done = CoreEvents.controllerSignOut(); break;
                case "force-sign-out": done = CoreEvents.forceSignOut(); break;
                case "unpair": done = CoreEvents.unpair(); break;
                case "passcode": CoreEvents.passcode(a.length > 1 ? a[1] : ""); done = true; break;
                default: System.out.println("unknown event: " + a[0]); return;
            }
            if (!done) System.out.println("(the core has nothing to report for " + a[0] + ")");
        }

        /** A link opened as a browser or `am start -d` does: VIEW + BROWSABLE, resolved through the manifest. */
        private void open(String uri) {
            Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri))
                    .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            android.content.pm.ResolveInfo r = app.getPackageManager().resolveActivity(view, 0);
            if (r == null) { System.out.println("no activity opens " + uri); return; }
            start(view.setClassName(r.activityInfo.packageName, r.activityInfo.name));
        }

        /** The page on screen navigates to the URL: its WebViewClient is asked first, as on a redirect. */
        private void load(String url) {
            android.webkit.WebView page = null;
            for (View v : visible(root(), new java.util.ArrayList<>())) {
                if (v instanceof android.webkit.WebView) page = (android.webkit.WebView) v;
            }
            if (page == null) throw new IllegalArgumentException("no web page on screen");
            System.out.println("page " + page.getUrl() + " -> " + url);
            if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url)) page.loadUrl(url);
        }

        /** The dialog on screen: the latest showing one, unless its activity is gone (Android removes a destroyed activity's windows). */
        private static Dialog dialog() {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) return null;
            android.content.Context c = d.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
            return c instanceof Activity && ((Activity) c).isDestroyed() ? null : d;
        }

        private Activity top() {
            if (stack.isEmpty()) throw new IllegalStateException("no activity on screen");
            return stack.peek().get();
        }

        private View root() {
            Dialog d = dialog();
            if (d != null) return d.getWindow().getDecorView();
            return top().getWindow().getDecorView();
        }

        /** A visible view by id name, else by its text (exact, then contained). */
        private View find(String key) {
            View byText = null;
            for (View v : visible(root(), new java.util.ArrayList<>())) {
                if (key.equals(idName(v))) return v;
                if (v instanceof TextView && byText == null) {
                    String t = String.valueOf(((TextView) v).getText());
                    if (t.equals(key) || (!t.isEmpty() && t.contains(key))) byText = clickable(v);
                }
            }
            if (byText == null) throw new IllegalArgumentException("no visible view " + key);
            return byText;
        }

        private static View clickable(View v) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.isClickable()) return p;
            }
            return v;
        }

        private static java.util.List<View> visible(View v, java.util.List<View> out) {
            if (v.getVisibility() != View.VISIBLE) return out;
            out.add(v);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) visible(g.getChildAt(i), out);
            }
            return out;
        }

        private String idName(View v) {
            if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) return null;
            try { return v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return null; }
        }

        private void print() {
            if (stack.isEmpty()) { System.out.println("== no activity on screen"); return; }
            Activity a = top();
            StringBuilder sb = new StringBuilder("== ").append(a.getClass().getName());
            if (a instanceof FragmentActivity) {
                for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                    if (f.isVisible()) sb.append(" [").append(f.getClass().getSimpleName()).append(']');
                }
            }
            Dialog d = dialog();
            if (d != null) sb.append(" dialog ").append(d.getClass().getSimpleName());
            System.out.println(sb);
            for (View v : visible(root(), new java.util.ArrayList<>())) {
                String id = idName(v);
                String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : "";
                if (id == null && text.isEmpty()) continue;
                System.out.println("  " + v.getClass().getSimpleName() + (id == null ? "" : " #" + id)
                        + (text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + '"')
                        + (v.isEnabled() ? "" : " (disabled)"));
            }
        }

        private void png(String path) throws Exception {
            View v = root();
            Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream(path)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
            System.out.println("saved " + new File(path).getAbsolutePath());
        }
    }
}
