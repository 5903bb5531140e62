/*
 * Boots the app inside Robolectric as a device would, then runs a scripted list of steps and
 * prints the screen after each. The suite runs Boot first, then up to three restart classes. Each
 * restart class runs only if the boot before it ended the app's process. It then rebuilds that
 * process from system properties the last process set: shared preferences, what StandIn keeps,
 * step lines already read, the device clock, Bluetooth state and plugged-in displays. Driver owns
 * the activity and service stacks: boot starts the launch intent, follow starts whatever the app
 * started until nothing changes, and every step is followed by follow and print.
 */
package com.ixlevan.rooms.start;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selvedex.core.standin.CoreEvents;
import com.selvedex.core.standin.StandIn;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.Suite;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.Function;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device does and drives it from a list of steps (README, "Start"):
 * RoomsApplication from the manifest, then the launcher's RoomsSplashActivity with the ATAppMode
 * extra (-Drole=controller|host), then each step from -Dsteps (a file, or "-" for standard input),
 * printing the screen after each. When the app restarts itself (AtAppModeUtil switching the
 * stored mode, a crash, or the `restart` step), the next boot runs in a new process-like sandbox
 * with the storage the last left and what the core's stand-in keeps on the device.
 * Named so that surefire's default patterns skip it; run it with -Dtest=StartRoom.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({StartRoom.Boot.class, StartRoom.Restarted.class, StartRoom.Restarted2.class, StartRoom.Restarted3.class})
public class StartRoom {

    // Prefix of the properties that hold each shared-preferences file's text under its file name.
    // The extra key "dir" holds the data directory relative to tempBase.
    private static final String PREFS = "start.prefs.";
    // Set when a process has ended and the next restart class should boot. It is cleared once a
    // boot settles.
    private static final String RESTART = "start.restart";
    // Prefix of the properties that hold the map StandIn.keep returned, handed to StandIn.restore
    // on the next boot.
    private static final String CORE = "start.core.";
    // How many step lines were already read, so the next boot skips them.
    private static final String LINE = "start.line";
    // The device's uptime when the process ended. The next boot moves its clock forward to it.
    private static final String CLOCK = "start.clock";
    // The Bluetooth adapter's state when the process ended. The next boot switches Bluetooth on
    // again if this was STATE_ON.
    private static final String BLUETOOTH = "start.bluetooth";
    // How many extra displays were plugged in when the process ended. The next boot adds that many
    // before the app is created.
    private static final String DISPLAYS = "start.displays";

    /** For exec:java (standard input): runs the two boots through JUnit. */
    public static void main(String[] args) {
        // The exit status is 0 only when every boot in the suite succeeded.
        System.exit(JUnitCore.runClasses(StartRoom.class).wasSuccessful() ? 0 : 1);
    }

    // DeviceClock runs this class, so its Calendar interceptor is in force. The qualifiers give a
    // 1280 by 720 dp landscape screen.
    @RunWith(DeviceClock.class)
    @Config(qualifiers = "w1280dp-h720dp-land", instrumentedPackages = {DeviceClock.APP, DeviceClock.CONFIG, DeviceClock.BACKGROUND})
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @LazyApplication(LazyApplication.LazyLoad.ON) // the device is set before the app is created
    public static class Boot {
        @Test public void run() throws Exception {
            standin.server.OutsideServer.startOnce(); // the outside services the app sends to, on this machine
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device's clock starts at the machine's time
            // Device.before runs before the first getApplication below. Under LazyApplication,
            // that call is what creates the app.
            Device.before();
            // This is the intent a home screen sends, with the role as the ATAppMode extra. The
            // role defaults to controller when -Drole is absent.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), "com.ixlevan.rooms.RoomsSplashActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("ATAppMode", System.getProperty("role", "controller"));
            new Driver().boot(launch);
        }
    }

    /** The next process after the last ended: the storage and the core's state it left, the restart intent. */
    @RunWith(IfRestarted.class)
    @Config(qualifiers = "w1280dp-h720dp-land",
            instrumentedPackages = {DeviceClock.APP, DeviceClock.CONFIG, DeviceClock.BACKGROUND, "com.ixlevan.rooms.start.NewProcess"}) // a fresh sandbox: no singleton survives
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public static class Restarted {
        @Test public void run() throws Exception {
            // With no restart pending, the test ends empty and passes.
            if (System.getProperty(RESTART) == null) return;
            Device.before();
            // Preferences are written before getApplication below creates the app, so the app
            // finds them on its first read.
            restoreStorage();
            Map<String, String> core = new HashMap<>();
            // Collects every start.core.* property with the prefix stripped. For example,
            // start.core.user becomes user.
            for (String key : System.getProperties().stringPropertyNames()) {
                if (key.startsWith(CORE)) core.put(key.substring(CORE.length()), System.getProperty(key));
            }
            StandIn.restore(core);
            // the device's clock goes on from where the last process left it
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, Long.getLong(CLOCK, 0) - SystemClock.uptimeMillis())));
            // makeRestartActivityTask gives a MAIN, LAUNCHER intent with the new-task and
            // clear-task flags. It carries no ATAppMode extra, unlike the first boot's intent.
            Intent launch = Intent.makeRestartActivityTask(new android.content.ComponentName(
                    RuntimeEnvironment.getApplication(), "com.ixlevan.rooms.RoomsSplashActivity"));
            new Driver().boot(launch);
            // RESTART still being set means this boot's process also ended, and no fourth restart
            // class exists to pick it up.
            if (getClass() == Restarted3.class && System.getProperty(RESTART) != null) System.out.println("== the run has no more restarts (it has three)");
        }
    }

    /** Further restarts, each in a sandbox of its own (no name starts with another's: Robolectric drops an instrumented package whose name starts with another's, and the two restarts shared one sandbox). */
    @Config(qualifiers = "w1280dp-h720dp-land", instrumentedPackages = {DeviceClock.APP, DeviceClock.CONFIG, DeviceClock.BACKGROUND, "com.ixlevan.rooms.start.SecondProcess"})
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public static class Restarted2 extends Restarted { }

    @Config(qualifiers = "w1280dp-h720dp-land", instrumentedPackages = {DeviceClock.APP, DeviceClock.CONFIG, DeviceClock.BACKGROUND, "com.ixlevan.rooms.start.ThirdProcess"})
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public static class Restarted3 extends Restarted { }

    /** Runs a restart's boot only when the process before it ended (no sandbox is made otherwise). */
    public static final class IfRestarted extends DeviceClock {
        public IfRestarted(Class<?> test) throws InitializationError { super(test); }
        /**
         * When the run is skipped, no sandbox is built for the class at all.
         */
        @Override public void run(RunNotifier notifier) { if (System.getProperty(RESTART) != null) super.run(notifier); }
    }

    /**
     * The app's code that reads the wall clock (its weekly reboot time, its daily config refresh, its background by time of day) reads the device's, as on a device:
     * APP, CONFIG and BACKGROUND are instrumented, so their System.currentTimeMillis is the device's (Robolectric's SystemClock, which `wait` moves), and their
     * Calendar.getInstance too (the framework's as well). The rest of the app's own code reads the machine's clock.
     */
    public static class DeviceClock extends RobolectricTestRunner {
        static final String APP = "com.ixlevan.rooms.host.reboot";
        /**
         * These names must also appear in each class's instrumentedPackages; otherwise their clock
         * reads are not redirected.
         */
        static final String CONFIG = "com.ixlevan.rooms.common.config.RoomsConfigManager", BACKGROUND = "com.ixlevan.rooms.common.theme.RoomsBackgroundManager";
        public DeviceClock(Class<?> test) throws InitializationError { super(test); }
        /**
         * Robolectric's own interceptors are kept and Now is added to them, so every
         * Calendar.getInstance in instrumented code passes through it.
         */
        @Override protected Collection<Interceptor> findInterceptors() {
            Collection<Interceptor> all = new ArrayList<>(super.findInterceptors());
            all.add(new Now());
            return all;
        }

        /** Calendar.getInstance in instrumented code: the calendar it gives, set to the device's time. */
        public static final class Now extends Interceptor {
            /**
             * The call is matched by class and name only, so every getInstance overload is
             * intercepted.
             */
            public Now() { super(new MethodRef(Calendar.class, "getInstance")); }
            @Override public MethodHandle getMethodHandle(String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
                // The handle calls the real getInstance with the intercepted name and type, then
                // passes the returned Calendar to atDeviceTime. So the zone and locale overloads
                // keep their arguments, and only the time changes.
                return MethodHandles.filterReturnValue(MethodHandles.publicLookup().findStatic(Calendar.class, name, type),
                        MethodHandles.lookup().findStatic(Now.class, "atDeviceTime", MethodType.methodType(Calendar.class, Calendar.class)));
            }
            @Override public Function<Object, Object> handle(MethodSignature s) {
                throw new UnsupportedOperationException(); // Robolectric binds intercepted calls through getMethodHandle (invokedynamic)
            }
            public static Calendar atDeviceTime(Calendar calendar) {
                // ShadowSystem.currentTimeMillis is the device's wall clock, which
                // SystemClock.setCurrentTimeMillis and the waits move.
                calendar.setTimeInMillis(ShadowSystem.currentTimeMillis());
                return calendar;
            }
        }
    }

    /** Where the app's data lives, relative to the test's temporary directory (the same in each sandbox). */
    private static java.nio.file.Path tempBase() {
        // Creating a known subdirectory and taking its parent gives this sandbox's temporary root.
        // A data directory saved relative to that root can then be found again under the next
        // sandbox's root.
        return RuntimeEnvironment.getTempDirectory().createIfNotExists("start-probe").getParent();
    }

    /** Puts back the storage the ended process left (shared preferences), before the app is created. */
    private static void restoreStorage() throws java.io.IOException {
        // The saved relative path is resolved against this sandbox's root, and shared_prefs is
        // created under it if absent.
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
        /**
         * SecurityException is what checkExit may throw, so an exit call unwinds as this exception
         * instead of ending the JVM.
         */
        ProcessExit(String why) { super(why); }
    }

    static final class Driver {
        /**
         * The primary display's activities, with the top at the head (push and peek work there).
         */
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        /**
         * Services started and not yet destroyed, keyed by class name, in the order they started.
         */
        private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
        /**
         * The ids of the extra displays, with the last one plugged in at the head.
         */
        private final Deque<Integer> displays = new ArrayDeque<>();
        private final Map<Integer, Deque<ActivityController<? extends Activity>>> onDisplays = new LinkedHashMap<>(); // the other displays' stacks
        private Application app;
        /**
         * restart sets LINE; it is 0 on the first boot.
         */
        private int stepsRead = Integer.getInteger(LINE, 0); // across the restarts of this run
        /**
         * print starts from this index and the tone index below, so each toast and tone is shown
         * once.
         */
        private int toastsShown;
        private int tonesPlayed;
        /**
         * Incremented for each start command, giving each one a new id as the system does.
         */
        private int startId;
        /**
         * checkExit may run on any of the app's threads while crash polls this on the runner's
         * thread.
         */
        private volatile String exit; // why the app asked its process to end

        void boot(Intent launch) throws Exception {
            System.setProperty("robolectric.windowManager.useRequestedSize", "true"); // a window is placed by its gravity, its size and x, y kept on the display, as the device's window manager does
            // Displays go in before getApplication below creates the app.
            for (int i = Integer.getInteger(DISPLAYS, 0); i > 0; i--) displays.push(ShadowDisplayManager.addDisplay("w1920dp-h1080dp", android.view.Display.TYPE_EXTERNAL)); // still plugged in: there before the app is created
            app = RuntimeEnvironment.getApplication();
            // Device.after gets the app once it exists, before the launch starts any activity.
            Device.after(app);
            if (Integer.getInteger(BLUETOOTH, BluetoothAdapter.STATE_OFF) == BluetoothAdapter.STATE_ON) bluetooth("on"); // Bluetooth as the last process left it
            SecurityManager previous = System.getSecurityManager();
            Thread runner = Thread.currentThread();
            System.setSecurityManager(new SecurityManager() {
                // Every permission check passes; only exit is intercepted.
                @Override public void checkPermission(Permission perm) { }
                @Override public void checkExit(int status) {
                    // An exit with no com.ixlevan. frame on its thread's stack goes ahead. The
                    // runner's own classes are under that prefix too, so any exit on the runner's
                    // thread is caught.
                    if (!isAppExit()) return;
                    exit = "process exit " + status;
                    // the app's other threads end with its process, quietly
                    if (Thread.currentThread() != runner) Thread.currentThread().setUncaughtExceptionHandler((t, e) -> { });
                    // Thrown from inside the exit call, so that call never returns. On the
                    // runner's thread it unwinds to boot's catch below.
                    throw new ProcessExit("the app ends its process to restart (" + exit + ")");
                }
            });
            // Separates a failure during boot, which is rethrown and fails the run, from one while
            // steps run, which is treated as the app crashing.
            boolean booted = false;
            try {
                start(launch);
                follow();
                booted = true;
                // Clearing RESTART here means the next restart class boots only if this process
                // ends again.
                System.clearProperty(RESTART);
                // Records the top activity's class name, or "" when the primary stack is empty.
                System.setProperty("start.screen", stack.isEmpty() ? "" : top().getClass().getName());
                print();
                runSteps();
            } catch (RuntimeException e) {
                // A ProcessExit found under any wrapping becomes a restart carrying its message.
                // Otherwise, after boot, an error that is not the runner's goes to crash, and
                // anything else is rethrown.
                if (rootCause(e) instanceof ProcessExit) restart(rootCause(e).getMessage());
                else if (booted && !fromRunner(e)) crash(e);
                else throw e;
            } finally {
                // Restored whatever happened, so the next sandbox and JUnit run without this exit
                // check.
                System.setSecurityManager(previous);
                System.clearProperty("robolectric.windowManager.useRequestedSize"); // only the runner's device places windows so
                // Only a handler whose toString starts with the app's prefix is removed.
                // Object.toString starts with the class name unless it is overridden.
                if (String.valueOf(Thread.getDefaultUncaughtExceptionHandler()).startsWith("com.ixlevan.")) {
                    Thread.setDefaultUncaughtExceptionHandler(null); // the app's crash handler ends with its process
                }
            }
        }

        /** The process ends; the next boot (Restarted) gets its storage, what the core keeps, and the remaining steps. */
        private void restart(String why) throws java.io.IOException {
            // Tests match this line, such as "== the device reboots". lastScreen reads it as "the"
            // until the next boot prints a screen.
            System.out.println("== " + why);
            // The shared-preferences files and their directory are copied into properties for
            // restoreStorage.
            saveStorage();
            // Old core keys are cleared first, so a key the core no longer keeps does not come
            // back.
            for (String key : System.getProperties().stringPropertyNames()) if (key.startsWith(CORE)) System.clearProperty(key);
            StandIn.keep().forEach((k, v) -> System.setProperty(CORE + k, v));
            System.setProperty(LINE, String.valueOf(stepsRead));
            System.setProperty(CLOCK, String.valueOf(SystemClock.uptimeMillis()));
            // The adapter's state constant is saved. The next boot compares it with STATE_ON.
            System.setProperty(BLUETOOTH, String.valueOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getState()));
            System.setProperty(DISPLAYS, String.valueOf(displays.size()));
            // Set last, after everything the next boot reads is in place.
            System.setProperty(RESTART, "1");
        }

        /** An exception the app let out on its main thread: its uncaught-exception handler runs, then the process ends (relaunched if the handler asks). */
        private void crash(RuntimeException e) throws Exception {
            System.out.println("== the app crashed:");
            e.printStackTrace(System.out);
            try {
                Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
                // The app's default handler runs as the platform runs it for an uncaught
                // exception. If it calls exit on this thread, checkExit throws ProcessExit right
                // here.
                if (h != null) h.uncaughtException(Thread.currentThread(), e);
                // Polls every 100 ms, up to 20 times (2 s), for a thread of the handler's to call
                // exit and so set exit.
                for (int i = 0; i < 20 && exit == null; i++) Thread.sleep(100); // the handler's own threads
            } catch (RuntimeException again) {
                // Only ProcessExit is expected from the handler; anything else fails the run.
                if (!(rootCause(again) instanceof ProcessExit)) throw again;
            }
            // With exit set, the next restart class relaunches the app. Otherwise RESTART stays
            // clear and the run ends here.
            if (exit != null) restart("the app ends its process to restart (" + exit + ")");
            else System.out.println("== the process ended");
        }

        /** The runner's own error (a step naming no view, its own call into Robolectric, ...), not the app's. */
        private static boolean fromRunner(Throwable e) {
            for (StackTraceElement at : rootCause(e).getStackTrace()) {
                // Goes through the root cause's frames from the innermost and decides at the first
                // one outside the JDK, Kotlin and Robolectric. It is the runner's error if that
                // frame is StartRoom or a class nested in it. For example, find throws "no visible
                // view" from StartRoom$Driver, so that counts as the runner's. With no such frame
                // at all, the app is blamed.
                if (!at.getClassName().matches("(java|jdk|sun|kotlin|org\\.robolectric)\\..*")) return at.getClassName().startsWith(StartRoom.class.getName());
            }
            return false;
        }

        private static boolean isAppExit() {
            for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
                // Any frame anywhere on the current thread's stack counts, not only the top one.
                if (e.getClassName().startsWith("com.ixlevan.")) return true;
            }
            return false;
        }

        private static Throwable rootCause(Throwable t) {
            while (t.getCause() != null && !(t instanceof ProcessExit)) t = t.getCause();
            return t;
        }

        private void saveStorage() throws java.io.IOException {
            // Saved relative to tempBase, so restoreStorage can resolve it under the next
            // sandbox's root.
            System.setProperty(PREFS + "dir", tempBase().relativize(app.getDataDir().toPath()).toString());
            File[] files = new File(app.getDataDir(), "shared_prefs").listFiles();
            // With no shared_prefs directory, only the location is saved.
            if (files == null) return;
            // Each file's text is stored under its name, replacing an earlier process's entry of
            // the same name.
            for (File f : files) System.setProperty(PREFS + f.getName(), Files.readString(f.toPath()));
        }

        private void start(Intent intent) { start(intent, null); }

        /** Starts an activity on the stack of the display its options name (launchDisplayId), else the primary's. */
        private void start(Intent intent, android.os.Bundle options) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls;
            try {
                // The class is loaded from the intent's component, so the intent must name one;
                // follow and the steps set it before calling.
                cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
            // With no options, or options with no launch display, the id is INVALID_DISPLAY (-1).
            // That id and DEFAULT_DISPLAY (0) both use the primary stack; any higher id gets a
            // stack of its own.
            int display = options == null ? android.view.Display.INVALID_DISPLAY : android.app.ActivityOptions.fromBundle(options).getLaunchDisplayId();
            Deque<ActivityController<? extends Activity>> on = display > android.view.Display.DEFAULT_DISPLAY ? onDisplays.computeIfAbsent(display, d -> new ArrayDeque<>()) : stack;
            boolean clear = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
            // For example, with [C, B, A] and CLEAR_TASK, C is paused, stopped and destroyed,
            // while B and A are already stopped and are only destroyed.
            for (boolean resumed = true; clear && !on.isEmpty(); resumed = false) { // as Android: only the resumed one is paused and stopped
                ActivityController<? extends Activity> gone = on.pop();
                if (resumed) gone.pause().stop();
                gone.destroy();
            }
            // An unfinished instance of the same class on top, started single-top, gets
            // onNewIntent between a pause and a resume instead of a second instance being created.
            if (!on.isEmpty() && on.peek().get().getClass() == cls && !on.peek().get().isFinishing() && singleTop(intent)) { // as Android: the one on top takes the intent
                on.peek().pause().newIntent(intent).resume();
                return;
            }
            // The activity below is paused before the new one is created, and stopped only after
            // setup has resumed the new one.
            ActivityController<? extends Activity> below = on.isEmpty() ? null : on.peek().pause();
            // The options are handed to Robolectric so the new activity sees them, including its
            // launch display.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent, options);
            on.push(c);
            c.setup();
            if (below != null) below.stop(); // as Android: stopped once the new one shows, the app stays in front
        }

        /** The manifest's launch mode or the intent's flag: a start of the activity on top goes to it (onNewIntent). */
        private boolean singleTop(Intent intent) {
            try {
                // Either the intent's FLAG_ACTIVITY_SINGLE_TOP or the manifest's singleTop launch
                // mode is enough.
                return (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                        || app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP;
            } catch (android.content.pm.PackageManager.NameNotFoundException e) { throw new IllegalStateException(e); }
        }

        /** Starts what the app started and drops what finished, until the screen is settled. */
        private void follow() {
            // Each round idles the main looper and handles one kind of change. The 50-round limit
            // ends the loop even if the app keeps starting things.
            for (int i = 0; i < 50; i++) {
                ShadowLooper.idleMainLooper();
                // Service changes come first, and any change starts a new round before activities
                // are looked at.
                if (services()) continue;
                org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult(); // taken with its intent (the last started): its options name its display
                Intent next = shadowOf(app).getNextStartedActivity();
                for (ActivityController<? extends Activity> c : stack) {
                    // An activity started from an activity's context is queued on that activity's
                    // shadow, not the app's, so each stacked activity is asked until one is found.
                    if (next == null) next = shadowOf(c.get()).getNextStartedActivity();
                }
                // An activity in the app's own package is shown through start, on the display its
                // options name. Anything else, including an intent with no component, is only
                // printed by handOver.
                if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) { start(next, started == null ? null : started.options); continue; }
                if (next != null) { handOver(next); continue; }
                boolean dropped = drop(stack);
                // |= makes every display's stack get dropped, rather than stopping at the first
                // stack that changed.
                for (Deque<ActivityController<? extends Activity>> on : onDisplays.values()) dropped |= drop(on);
                // Nothing was started and nothing finished, so the screen has settled.
                if (!dropped) return;
            }
        }

        /** Drops the finished activities of a display's stack; true when any was. */
        private static boolean drop(Deque<ActivityController<? extends Activity>> stack) {
            ActivityController<? extends Activity> top = stack.peek();
            // This needs a second activity to receive the result. A RuntimeException from
            // receiveResult is taken to mean the one below did not ask for a result, and it is
            // ignored.
            if (top != null && top.get().isFinishing() && stack.size() > 1) { // its result goes to the one under it, if it asked
                Activity under = new java.util.ArrayList<>(stack).get(1).get();
                try { shadowOf(under).receiveResult(top.get().getIntent(), shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent()); } catch (RuntimeException notForResult) { }
            }
            java.util.List<ActivityController<? extends Activity>> gone = new java.util.ArrayList<>();
            // Every finishing activity is collected, not only the top one.
            for (ActivityController<? extends Activity> c : stack) if (c.get().isFinishing()) gone.add(c);
            if (gone.isEmpty()) return false;
            // as Android: the finished one is paused, the one below restarts and resumes, then the finished one stops (the others are stopped already) and all are destroyed
            if (gone.contains(top)) top.pause();
            stack.removeAll(gone);
            // The new top restarts only when the old top is gone. So [B finishing, A] restarts and
            // resumes A, while [B, A finishing] only destroys A.
            if (!stack.isEmpty() && stack.peek() != top) stack.peek().restart().resume();
            // Only the old top was running, so only it is stopped before being destroyed.
            for (ActivityController<? extends Activity> c : gone) (c == top ? c.stop() : c).destroy();
            return true;
        }

        private void runSteps() throws Exception {
            String source = System.getProperty("steps");
            // With no -Dsteps, the run ends after the boot's first print.
            if (source == null || source.isEmpty()) return;
            boolean stdin = "-".equals(source);
            InputStream in = stdin ? System.in : new BufferedInputStream(new FileInputStream(source));
            // A file is reopened from its start by each boot, so lines read before the restart are
            // skipped. Standard input is shared and is already past them.
            for (int i = 0; !stdin && i < stepsRead; i++) readLine(in); // read before a restart
            for (String line; (line = readLine(in)) != null; ) {
                // Counted before blank and comment lines are skipped, so the skip above counts
                // lines, not steps. The `restart` line is counted before it throws, so the next
                // boot does not run it again.
                stepsRead++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                // Splits into the verb and the rest of the line. For example, "click Launcher
                // mode" gives "click" and "Launcher mode".
                String[] w = line.split("\\s+", 2);
                String arg = w.length > 1 ? w[1] : "";
                switch (w[0]) {
                    case "click": click(find(arg)); break;
                    case "type": {
                        String[] a = arg.split("\\s+", 2);
                        String text = a.length > 1 ? a[1] : "";
                        // "-": the field that has the focus on screen (a field with no id); the first key leaves touch mode, in which the window (a dialog's too) focuses its first field, as Android does
                        if (a[0].equals("-") && root().findFocus() == null) root().restoreDefaultFocus();
                        // Any other field is looked up by id name or text, as a click would be.
                        View field = a[0].equals("-") ? root().findFocus() : find(a[0]);
                        if (field == null) throw new IllegalArgumentException("no focused field");
                        // "text" in quotes is typed as it stands (spaces the line would lose)
                        ((EditText) field).setText(text.matches("\".*\"") ? text.substring(1, text.length() - 1) : text);
                        ((EditText) field).setSelection(((EditText) field).length()); // the cursor stands after the text, where a keyboard leaves it
                        break;
                    }
                    case "back": back(); break;
                    // With no argument, the wait is 1000 ms.
                    case "wait": waitFor(arg.isEmpty() ? 1000 : Long.parseLong(arg)); break;
                    case "event": event(arg); break;
                    case "print": break;
                    case "png": png(arg.isEmpty() ? "screen.png" : arg); break;
                    case "open": open(arg); break;
                    case "load": load(arg); break;
                    case "scroll": scroll(arg); break;
                    case "seek": seek(arg); break;
                    case "broadcast": broadcast(arg); break;
                    // Thrown rather than run: boot's catch turns it into restart, with this
                    // message as the marker.
                    case "restart": throw new ProcessExit("the process ends and starts again");
                    case "display": display(arg); break;
                    case "bluetooth": bluetooth(arg); break;
                    case "launch": launch(arg); break;
                    case "tap": tap(arg); break;
                    case "network": network(arg); break;
                    // An unknown step is reported and skips the follow and print below.
                    default: System.out.println("unknown step: " + w[0]); continue;
                }
                // After every step, what it started is shown and what finished is dropped before
                // the checks and the print.
                follow();
                if (shadowOf(app.getSystemService(android.os.PowerManager.class)).getTimesRebooted() > 0) throw new ProcessExit("the device reboots");
                // Cleared before the throw, so the installed upgrade is reported once.
                if (InstallerSession.replaced) { InstallerSession.replaced = false; throw new ProcessExit("the app's upgrade is installed: Android ends its process"); }
                print();
            }
        }

        private void event(String arg) {
            String[] a = arg.split("\\s+", 2);
            boolean done;
            switch (a[0]) {
                // The number is optional; the default above is used when none is given.
                case "call": done = CoreEvents.incomingCall(a.length > 1 ? a[1] : "+16505550100"); break;
                case "end-meeting": done = CoreEvents.endMeeting(); break;
                case "pair": done = CoreEvents.pairController(); break;
                case "pubnub": {
                    String[] p = (a.length > 1 ? a[1] : "").split("\\s+");
                    done = CoreEvents.pubnub(p[0], p.length > 1 && "down".equals(p[1]));
                    break;
                }
                // The rest of the line, trimmed, is the code to show; it may be empty.
                case "pair-code": done = CoreEvents.showPairCode(a.length > 1 ? a[1].trim() : ""); break;
                case "upcoming": {
                    String[] u = (a.length > 1 ? a[1] : "").split("\\s+");
                    boolean isPrivate = u[u.length - 1].equals("private"); // a private meeting ends in the word
                    if (isPrivate) u = java.util.Arrays.copyOf(u, u.length - 1);
                    // For example, "upcoming 10:00 Team sync 30 private" strips "private", leaving
                    // [10:00, Team, sync, 30]. That calls upcoming("10:00", "Team sync", 30,
                    // true). Fewer than three words gives done = false without calling the core.
                    done = u.length >= 3 && CoreEvents.upcoming(u[0], String.join(" ", java.util.Arrays.copyOfRange(u, 1, u.length - 1)), Integer.parseInt(u[u.length - 1]), isPrivate);
                    break;
                }
                case "voice": done = CoreEvents.voice(a.length > 1 ? a[1].trim() : ""); break;
                case "control-taken": done = CoreEvents.controlTaken(a.length > 1 ? a[1].trim() : ""); break;
                case "mask": {
                    String[] m = (a.length > 1 ? a[1] : "").split("\\s+", 2);
                    // For example, "mask on some text" calls mask(true, "some text"). Any first
                    // word but "on" gives false.
                    done = CoreEvents.mask("on".equals(m[0]), m.length > 1 ? m[1] : "");
                    break;
                }
                // Only the word "back" gives true; anything else, or nothing, gives false.
                case "connection": done = CoreEvents.connection("back".equals(a.length > 1 ? a[1].trim() : "")); break;
                case "upgrade": {
                    java.util.List<String> u = new java.util.ArrayList<>(java.util.Arrays.asList((a.length > 1 ? a[1] : "").trim().split("\\s+")));
                    // remove reports whether "force" was there and drops it wherever it stood. Two
                    // or more words left call the three-argument form with the first two.
                    boolean force = u.remove("force");
                    done = u.size() >= 2 ? CoreEvents.upgrade(force, u.get(0), u.get(1)) : CoreEvents.upgrade(force);
                    break;
                }
                case "room": {
                    String[] r = (a.length > 1 ? a[1] : "").split("\\s+");
                    // Up to three words: a missing second word becomes "", and a missing third
                    // becomes null.
                    done = CoreEvents.roomAction(r[0], r.length > 1 ? r[1] : "", r.length > 2 ? r[2] : null);
                    break;
                }
                case "proximity-share": done = CoreEvents.proximityShare(a.length > 1 ? a[1] : ""); break;
                case "pac-join": {
                    String[] r = (a.length > 1 ? a[1] : "").split("\\s+");
                    done = CoreEvents.pacJoin(r[0], r.length > 1 ? r[1] : "");
                    break;
                }
                case "pac": done = CoreEvents.pac(a.length > 1 ? a[1] : ""); break;
                case "devices": done = CoreEvents.devices(a.length > 1 ? a[1] : ""); break;
                case "ptz": done = CoreEvents.ptz(a.length > 1 ? a[1] : ""); break;
                // The name defaults to "Room 1". This case and a few others below count as done
                // whenever the call returns.
                case "sign-in": CoreEvents.signIn(a.length > 1 ? a[1] : "Room 1"); done = true; break;
                case "auth-code": {
                    String[] c = (a.length > 1 ? a[1] : "").split("\\s+", 2);
                    done = CoreEvents.authCode(c[0], c.length > 1 ? c[1] : "");
                    break;
                }
                case "auth-token": { String[] t = (a.length > 1 ? a[1] : "").split("\\s+", 2); done = CoreEvents.authToken(t[0], t.length > 1 ? t[1] : ""); break; }
                case "controller-sign-out": done = CoreEvents.controllerSignOut(); break;
                case "force-sign-out": done = CoreEvents.forceSignOut(); break;
                case "unpair": done = CoreEvents.unpair(); break;
                case "passcode": CoreEvents.passcode(a.length > 1 ? a[1] : ""); done = true; break;
                case "call-answered": done = CoreEvents.callAnswered(); break;
                case "call-ended": done = CoreEvents.callEnded(); break;
                case "video-call-accepted": done = CoreEvents.videoCallAnswered(true); break;
                case "video-call-rejected": done = CoreEvents.videoCallAnswered(false); break;
                case "video-call": { String[] v = (a.length > 1 ? a[1] : "").split("\\s+", 2); done = CoreEvents.incomingVideoCall(v[0], v.length > 1 ? v[1] : ""); break; }
                // Exactly two parts are needed; otherwise done is false and the core is not
                // called.
                case "meeting-hold": { String[] h = (a.length > 1 ? a[1] : "").split("\\s+", 2); done = h.length == 2 && CoreEvents.meetingHold(h[0], h[1]); break; }
                case "host-joined": done = CoreEvents.hostJoined(a.length > 1 ? a[1] : ""); break;
                case "mute-all": done = CoreEvents.muteAll(a.length > 1 ? a[1] : ""); break;
                // Handled by Device rather than the core.
                case "device-mute": done = Device.muteButton("on".equals(a.length > 1 ? a[1].trim() : "")); break;
                case "admitted": done = CoreEvents.admitted(); break;
                case "participant-join": done = CoreEvents.participantJoin(a.length > 1 ? a[1] : "", false); break;
                // Uses the same call as participant-join, with the second argument true.
                case "waiting": done = CoreEvents.participantJoin(a.length > 1 ? a[1] : "", true); break;
                case "participant-leave": done = CoreEvents.participantLeave(a.length > 1 ? a[1] : ""); break;
                case "participant-state": done = CoreEvents.participantState(a.length > 1 ? a[1] : ""); break;
                case "people": done = CoreEvents.people(a.length > 1 ? a[1] : ""); break;
                case "breakout": done = CoreEvents.breakout(a.length > 1 ? a[1] : ""); break;
                case "share-start": done = CoreEvents.shareStart(a.length > 1 ? a[1] : ""); break;
                case "share-stop": done = CoreEvents.shareStop(); break;
                // The rest of the line must be a whole number; otherwise parseInt throws.
                case "meeting-ending": done = CoreEvents.meetingEnding(Integer.parseInt((a.length > 1 ? a[1] : "").trim())); break;
                case "volume": CoreEvents.volume(Integer.parseInt(a[1].trim())); done = true; break;
                case "layout": done = CoreEvents.layout(a.length > 1 ? a[1].trim() : ""); break;
                case "remote": done = CoreEvents.remote(a.length > 1 ? a[1] : ""); break;
                case "message": done = CoreEvents.message(a.length > 1 ? a[1] : ""); break;
                case "flag": done = CoreEvents.flag(a.length > 1 ? a[1] : ""); break;
                case "dim": done = CoreEvents.dim("on".equals(a.length > 1 ? a[1].trim() : "")); break;
                case "dnd": done = CoreEvents.doNotDisturb("on".equals(a.length > 1 ? a[1].trim() : "")); break;
                case "voice-setting": done = CoreEvents.voiceSetting("on".equals(a.length > 1 ? a[1].trim() : "")); break;
                case "upgrade-host": done = CoreEvents.upgradeHost(); break;
                case "device": done = CoreEvents.device(a.length > 1 ? a[1] : ""); break;
                case "device-test": done = CoreEvents.deviceTest(a.length > 1 ? a[1] : ""); break;
                case "feedback": { String[] f = (a.length > 1 ? a[1] : "").trim().split("\\s+", 2); done = f.length == 2 && CoreEvents.feedback(f[0], f[1]); break; }
                // For example, "share-tab abc" calls shareTab("SSTP_ABC_APP"). Locale.ROOT keeps
                // the upper-casing the same on every machine.
                case "share-tab": done = CoreEvents.shareTab("SSTP_" + (a.length > 1 ? a[1].trim() : "").toUpperCase(java.util.Locale.ROOT) + "_APP"); break;
                case "room-number": CoreEvents.roomNumber(a.length > 1 ? a[1].trim() : ""); done = true; break;
                case "room-mic": done = CoreEvents.roomMic("on".equals(a.length > 1 ? a[1].trim() : "")); break;
                // A missing second word is passed as null.
                case "dial": { String[] d = (a.length > 1 ? a[1] : "").trim().split("\\s+", 2); done = CoreEvents.dial(d[0], d.length > 1 ? d[1] : null); break; }
                case "call-mute": done = CoreEvents.callMute("on".equals(a.length > 1 ? a[1].trim() : "")); break;
                case "call-digits": done = CoreEvents.callDigits(a.length > 1 ? a[1].trim() : ""); break;
                case "speaking": done = CoreEvents.speaking(a.length > 1 ? a[1] : ""); break;
                case "denied": done = CoreEvents.denied(); break;
                case "meeting-canceled": done = CoreEvents.meetingCanceled(); break;
                case "host-sign-in-failed": done = CoreEvents.hostSignInFailed(); break;
                case "pair-select": done = CoreEvents.pairSelect(); break;
                case "room-version": done = CoreEvents.roomVersion(a.length > 1 ? a[1] : ""); break;
                case "debug-panel": done = CoreEvents.debugPanel("on".equals(a.length > 1 ? a[1].trim() : "")); break;
                // Returns before the report below, so an unknown event prints only this line.
                default: System.out.println("unknown event: " + a[0]); return;
            }
            // The CoreEvents call returned false. The run goes on after this note.
            if (!done) System.out.println("(the core has nothing to report for " + a[0] + ")");
        }

        /** A link opened as a browser or `am start -d` does: VIEW + BROWSABLE, resolved through the manifest. */
        private void open(String uri) {
            Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri))
                    .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The manifest's intent filters decide which activity opens the link.
            android.content.pm.ResolveInfo r = app.getPackageManager().resolveActivity(view, 0);
            // When nothing matches, the step only prints and shows no screen change.
            if (r == null) { System.out.println("no activity opens " + uri); return; }
            // The resolved class is set so start can load it by name.
            start(view.setClassName(r.activityInfo.packageName, r.activityInfo.name));
        }

        /** The page on screen navigates to the URL: its WebViewClient is asked first, as on a redirect. */
        private void load(String url) {
            android.webkit.WebView page = null;
            for (View v : visible(root(), new java.util.ArrayList<>())) {
                // When several WebViews are visible, the last one in tree order is used.
                if (v instanceof android.webkit.WebView) page = (android.webkit.WebView) v;
            }
            if (page == null) throw new IllegalArgumentException("no web page on screen");
            System.out.println("page " + page.getUrl() + " -> " + url);
            // As on a redirect, the page loads the URL only when its client does not take it.
            if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url)) page.loadUrl(url);
        }

        /** Starts the services the app started (keeping each until it is stopped) and ends those stopped; true when any changed. */
        private boolean services() {
            boolean changed = false;
            // Drains the queue of started services. Every intent drained counts as a change, even
            // one skipped for having no component.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; changed = true) {
                if (i.getComponent() == null) continue; // Android starts services by explicit intent only
                ServiceController<? extends Service> s = services.get(i.getComponent().getClassName());
                // The first start creates the service; later starts of the same class reuse it.
                if (s == null) {
                    try {
                        @SuppressWarnings("unchecked")
                        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
                        s = Robolectric.buildService(cls, i).create();
                    } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
                    services.put(i.getComponent().getClassName(), s);
                    System.out.println("(service " + i.getComponent().getShortClassName() + " starts)");
                }
                // Start ids count up across all services: 1, 2, 3 and so on.
                s.withIntent(i).startCommand(0, ++startId);
            }
            for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
                // stopService destroys the service; a name not started here is ignored.
                ServiceController<? extends Service> s = services.remove(i.getComponent().getClassName());
                if (s != null) { s.destroy(); changed = true; }
            }
            // removeIf goes through every service, so all self-stopped ones are destroyed in one
            // pass. The result is true when any was removed or anything above changed.
            return services.values().removeIf(s -> {
                if (!shadowOf(s.get()).isStoppedBySelf()) return false;
                System.out.println("(service " + s.get().getClass().getSimpleName() + " stops)");
                s.destroy();
                return true;
            }) || changed;
        }

        /** Back goes to the dialog on screen, if any (its window's key event, as Android sends it: the dialog's onBackPressed), else to the top activity. */
        private void back() {
            Dialog d = dialog();
            if (d == null) { top().onBackPressed(); return; }
            View window = d.getWindow().getDecorView();
            // A down and an up event make one press, as a hardware key sends them.
            window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        }

        /** Time passes; the alarms that fall due in it fire (their PendingIntents are sent) at their time, the wall-clock ones on the device's clock. */
        private void waitFor(long ms) {
            // the app's own threads (zipping, uploads, downloads) run on the real clock: some of it passes too
            try { Thread.sleep(Math.min(ms, 500)); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            // The three clocks are read once. Each alarm's due time is measured from these
            // readings and set against the uptime passed since start, so time spent firing alarms
            // counts against ms.
            long wall = ShadowSystem.currentTimeMillis(), elapsed = SystemClock.elapsedRealtime(), start = SystemClock.uptimeMillis();
            while (true) {
                ShadowAlarmManager.ScheduledAlarm next = null;
                long due = ms;
                // Finds the soonest alarm due within ms, using the wall clock for RTC types and
                // elapsed realtime for the others. An overdue alarm has a negative time and comes
                // first, and on a tie the later one in the list wins. For example, with ms = 2000
                // and alarms 500 and 3000 ms away, the first fires after 500 ms of frames and the
                // second is left for a later wait.
                for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                    boolean rtc = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP;
                    long at = a.triggerAtTime - (rtc ? wall : elapsed);
                    if (at <= due) { due = at; next = a; }
                }
                // No alarm falls due within ms, so the rest of the time passes below.
                if (next == null) break;
                // The looper runs up to the alarm's time. For example, due = 500 with 120 ms
                // already passed runs 380 ms.
                frames(Math.max(0, due - (SystemClock.uptimeMillis() - start)));
                if (!alarms.getScheduledAlarms().contains(next)) continue; // the app cancelled or replaced it meanwhile: only an alarm still set fires
                // Tests count these lines, such as the background alarms' "(alarm Intent {
                // act=...".
                System.out.println("(alarm " + (next.operation != null ? shadowOf(next.operation).getSavedIntent() : next.getTag()) + ")");
                alarms.fireAlarm(next);
                follow();
                // what it started on the app's own threads (Dispatchers.IO's tasks, e.g. the config refresh's fetch) comes back at its time, before the clock moves on (up to 5 s of real time)
                for (int i = 0; i < 1000 && ((long) ReflectionHelpers.getField(ReflectionHelpers.getField(kotlinx.coroutines.scheduling.DefaultScheduler.INSTANCE, "coroutineScheduler"), "controlState") & 0x3FFFFE00000L) != 0; i++) { // its count of blocking tasks
                    try { Thread.sleep(5); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
                }
                // Shows what the returned work posted to the main thread before the next alarm is
                // looked for.
                follow();
            }
            // The rest of ms passes as frames. For example, ms = 2000 with 500 spent runs 1500 ms.
            frames(Math.max(0, ms - (SystemClock.uptimeMillis() - start)));
        }

        /** The main looper runs for ms as on the device, which draws the window on top in frames (each 16 ms while it is invalidated): what changed is drawn again (its display list), so what starts at a draw, e.g. a fade, goes on. */
        private void frames(long ms) {
            for (long end = SystemClock.uptimeMillis() + ms; ; ) {
                View w = stack.isEmpty() ? null : root();
                // What changed is redrawn before each idle, so an animation started in a draw gets
                // its next frame.
                if (w != null) w.updateDisplayListIfDirty();
                long now = SystemClock.uptimeMillis(), next = ShadowLooper.shadowMainLooper().getNextScheduledTaskTime().toMillis();
                // The check comes after the draw, so the final state is drawn even when no time is
                // left.
                if (now >= end) return;
                // Idles for 16 ms while the window is dirty. Otherwise it idles until the next
                // scheduled task, or until the end when none is scheduled (time 0), or 1 ms when
                // the next task is already due. The result is capped at end - now. For example, at
                // now = 1000 with end = 3000, a clean window and a task at 1200, it idles 200 ms.
                ShadowLooper.idleMainLooper(Math.min(end - now, w != null && w.isDirty() ? 16 : next > now ? next - now : next == 0 ? end - now : 1), java.util.concurrent.TimeUnit.MILLISECONDS); // idle till the next frame, else the next task
            }
        }

        /** Scrolls a list or scroll view by its height, as a swipe does. */
        private void scroll(String arg) {
            String[] a = arg.split("\\s+");
            // The view is found by id name or text, as for a click.
            View v = find(a[0]);
            // For example, with a height of 600, "scroll list up" moves by -600. Any other second
            // word, or none, scrolls down.
            int dy = (a.length > 1 && a[1].equals("up") ? -1 : 1) * v.getHeight();
            // A list moves its rows with scrollListBy; any other view shifts its content with
            // scrollBy.
            if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(dy);
            else v.scrollBy(0, dy);
        }

        /** Drags a SeekBar (by its id, or the one in the row with that text) to the given percent of its range, as a finger does. */
        private void seek(String arg) {
            // The last space separates the key from the percent. For example, "seek Volume 50"
            // gives the key "Volume" and 50.
            int at = arg.lastIndexOf(' ');
            SeekBar bar = null;
            // Starting at the found view and going up through its parents, the first visible
            // SeekBar in the subtree is used, so a label finds the bar in its row.
            for (View row = find(arg.substring(0, at).trim()); bar == null && row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                bar = (SeekBar) visible(row, new java.util.ArrayList<>()).stream().filter(v -> v instanceof SeekBar).findFirst().orElse(null);
            }
            if (bar == null) throw new IllegalArgumentException("no seek bar at " + arg.substring(0, at));
            int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
            // Track width excludes padding. For example, with width 200, padding 10 on each side,
            // range 0 to 100 and progress 25: the track is 180, the start is 10 + 45 = 55, and 50%
            // ends at 10 + 90 = 100.
            float from = bar.getPaddingLeft() + width * (bar.getProgress() - bar.getMin()) / (float) (bar.getMax() - bar.getMin());
            float to = bar.getPaddingLeft() + width * Integer.parseInt(arg.substring(at + 1)) / 100f, y = bar.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            // Down at the thumb's current place, a move to the target, then up, each 100 ms apart
            // in event time.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, to, y, 0));
        }

        /** Sends a broadcast to the app's receivers; extras as `am broadcast` takes them: numbers, true/false, else text (a quoted value: text, without its quotes). */
        private void broadcast(String arg) {
            // Values are split on whitespace, so a quoted value cannot hold a space.
            String[] a = arg.split("\\s+");
            Intent intent = new Intent(a[0]);
            for (int i = 1; i < a.length; i++) {
                String[] kv = a[i].split("=", 2);
                String v = kv.length > 1 ? kv[1] : "";
                // For example, n=5 becomes int 5, n="5" becomes the String "5", a ten-digit number
                // stays a String, and on=true becomes a boolean.
                if (v.matches("\".*\"")) intent.putExtra(kv[0], v.substring(1, v.length() - 1));
                else if (v.matches("-?\\d{1,9}")) intent.putExtra(kv[0], Integer.parseInt(v));
                else if (v.equals("true") || v.equals("false")) intent.putExtra(kv[0], Boolean.parseBoolean(v));
                else intent.putExtra(kv[0], v);
            }
            app.sendBroadcast(intent);
        }

        /** A second (presentation) display is plugged in, or the last one plugged in is taken out: its windows are taken off it first, as Android does, then the display goes and what the app leaves on it moves behind the primary's screen. */
        private void display(String arg) {
            // A new display is 1920 by 1080 dp and is pushed, so the last one added is the first
            // removed.
            if (arg.equals("add")) displays.push(ShadowDisplayManager.addDisplay("w1920dp-h1080dp", android.view.Display.TYPE_EXTERNAL));
            else if (!displays.isEmpty()) {
                int id = displays.pop();
                android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
                for (String name : windows.getViewRootNames()) {
                    View window = windows.getRootView(name);
                    // Each window on that display is removed at once (immediate) before the
                    // display goes.
                    if (window.getDisplay() != null && window.getDisplay().getDisplayId() == id) windows.removeView(window, true);
                }
                for (ActivityController<? extends Activity> c : onDisplays.getOrDefault(id, new ArrayDeque<>())) ReflectionHelpers.setField(c.get(), "mWindowAdded", false); // its window is gone
                ShadowDisplayManager.removeDisplay(id);
                // The app sees the display go and may finish or move what it showed there.
                follow();
                Deque<ActivityController<? extends Activity>> left = onDisplays.remove(id);
                // Only the top of that display's stack was running, so only it is paused and
                // stopped.
                if (left != null && !left.isEmpty()) left.peek().pause().stop();
                // addAll appends at the tail, while the top is the head, so the moved activities
                // end up under the primary's.
                if (left != null) stack.addAll(left);
            }
            // The count includes the primary display.
            System.out.println("(displays: " + ((android.hardware.display.DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE)).getDisplays().length + ")");
        }

        /** The device's Bluetooth is switched on or off; the system tells the app. */
        private void bluetooth(String arg) {
            BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            // The earlier state goes into the broadcast too, as the system's state-change
            // broadcast carries it.
            int previous = adapter.getState(), state = arg.equals("on") ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF;
            shadowOf(adapter).setState(state);
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, state).putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, previous));
        }

        /** The system starts the app's activity for an action, as `am start -a` does (the device's settings open the app's own). */
        private void launch(String action) {
            // Limited to the app's package, so the app's own activity for the action is chosen
            // over any other.
            Intent intent = new Intent(action).addCategory(Intent.CATEGORY_DEFAULT).setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            android.content.pm.ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
            if (r == null) { System.out.println("no activity for " + action); return; }
            start(intent.setClassName(r.activityInfo.packageName, r.activityInfo.name));
        }

        /** A finger taps a view at a point given in percent of its width and height (a view that reads where it is touched). */
        private void tap(String arg) {
            String[] a = arg.trim().split("\\s+");
            View v = find(a[0]);
            int[] at = new int[2];
            // Window coordinates are used because touch dispatches on the root view.
            v.getLocationInWindow(at);
            // For example, a view at (100, 50) sized 400 by 200, with "tap key 25 50", is touched
            // at (200, 150).
            touch(v, at[0] + v.getWidth() * Integer.parseInt(a[1]) / 100f, at[1] + v.getHeight() * Integer.parseInt(a[2]) / 100f);
        }

        /** A finger taps the view's middle (of its part on screen); a list's row is chosen as the list does on a tap (its item click at the row's position). */
        private void click(View v) {
            if (v.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) v.getParent();
                // The row's position comes from the list itself, so the listener gets the same
                // position and id a real tap would.
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            android.graphics.Rect shown = new android.graphics.Rect();
            if (!v.getGlobalVisibleRect(shown)) { // not on screen now (a pager's other page, a row not laid out yet): clicked as the view itself
                // A disabled view gets no click.
                if (v.isEnabled()) v.performClick();
                return;
            }
            // The centre is that of the visible part, so a view partly off screen is touched where
            // it shows.
            touch(v, shown.exactCenterX(), shown.exactCenterY());
        }

        /** A finger down and up at a point of the view's window, as the screen sends it: the activity's or dialog's dispatchTouchEvent runs first, then the view there takes it (a disabled one no click). */
        private static void touch(View v, float x, float y) {
            View window = v.getRootView();
            // Both events share one down time, with the up 100 ms later in event time; the clock
            // itself is not moved.
            long t = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        }

        /** An activity the app starts outside itself (mail, sharing, the device's settings): the run shows where the job hands over (for a chooser, the intent it offers). */
        private static void handOver(Intent intent) {
            // For a chooser, its inner EXTRA_INTENT is shown, since that is what it offers.
            Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_INTENT) != null ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
            System.out.println("(starts " + shown.getAction() + " " + (shown.getData() != null ? shown.getData() : shown.getType()) + ")"); // a file sent has its type, no data
        }

        /**
         * Saved when the network goes down, so "on" can bring back the same network.
         */
        private android.net.Network network; // the device's network while it is down
        private android.net.NetworkInfo networkInfo;

        /** The device's network goes down or comes back: the active network is dropped or restored and the system tells the app's network callbacks. */
        private void network(String arg) {
            android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
            boolean on = arg.equals("on");
            // The network is saved only when one is active. A second "off" keeps the first saved
            // network, since there is then no active one.
            if (!on && cm.getActiveNetworkInfo() != null) { network = cm.getActiveNetwork(); networkInfo = cm.getActiveNetworkInfo(); }
            // With nothing saved, for example "on" before any "off", the step does nothing.
            if (networkInfo == null) return;
            shadowOf(cm).setActiveNetworkInfo(on ? networkInfo : null);
            // The callbacks are called directly, on the runner's thread.
            for (android.net.ConnectivityManager.NetworkCallback c : shadowOf(cm).getNetworkCallbacks()) { if (on) c.onAvailable(network); else c.onLost(network); }
        }

        /** One line, read byte by byte so that standard input keeps the rest for the next process. */
        private static String readLine(InputStream in) throws java.io.IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            // Reads up to '\n' without keeping it; a '\r' stays and the caller's trim removes it.
            // At end of input with nothing read it returns null, and after some text it returns
            // that last line. Bytes are decoded once as UTF-8, so multi-byte characters stay
            // whole.
            for (int c; (c = in.read()) != '\n'; b.write(c)) if (c < 0) return b.size() == 0 ? null : b.toString("UTF-8");
            return b.toString("UTF-8");
        }

        private Dialog dialog() { return dialog(stack); }

        /** The dialog on a display's screen: the last one still showing of the activity on top there (one with no activity: on the primary's). */
        private Dialog dialog(Deque<ActivityController<? extends Activity>> on) {
            // Goes from the newest dialog shown to the oldest.
            java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog d = shown.get(i);
                if (!d.isShowing()) continue;
                android.content.Context c = d.getContext();
                while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
                // An activity's dialog counts only for the stack whose top is that activity. A
                // dialog with no activity counts only for the primary stack.
                if (c instanceof Activity ? !on.isEmpty() && on.peek().get() == c : on == stack) return d;
            }
            return null;
        }

        private Activity top() {
            // print checks for an empty stack first, so this throws only from a step.
            if (stack.isEmpty()) throw new IllegalStateException("no activity on screen");
            return stack.peek().get();
        }

        private View root() {
            Dialog d = dialog();
            // A dialog shown over the top activity takes input, so find, type and png work on it.
            if (d != null) return d.getWindow().getDecorView();
            return top().getWindow().getDecorView();
        }

        /** A display's screen: its dialog, else its top activity. */
        private View root(Deque<ActivityController<? extends Activity>> on) {
            Dialog d = dialog(on);
            // The stack must not be empty; every caller checks first.
            return (d != null ? d.getWindow() : on.peek().get().getWindow()).getDecorView();
        }

        /** A visible view by id name, else by its text (exact, then contained). */
        private View find(String key) {
            View byText = null, containing = null;
            java.util.List<View> views = visible(root(), new java.util.ArrayList<>());
            // Popups' views are put in front of the window's, each later popup ahead of earlier
            // ones, so the last one shown is searched first.
            for (PopupWindow p : popups(root())) views.addAll(0, visible(p.getContentView(), new java.util.ArrayList<>())); // the last shown on top
            for (View v : views) {
                // An id match returns at once, wherever it stands; text matches only record the
                // first one found.
                if (key.equals(idName(v))) return v;
                if (v instanceof TextView && byText == null) {
                    String t = String.valueOf(((TextView) v).getText());
                    // What is returned is the matched text's nearest clickable ancestor, or the
                    // row that holds it.
                    if (t.equals(key)) byText = clickable(v);
                    else if (containing == null && !t.isEmpty() && t.contains(key)) containing = clickable(v);
                }
            }
            // For example, "mode" with no exact match picks the first view whose text contains it,
            // such as "Launcher mode".
            if (byText == null) byText = containing;
            if (byText == null) throw new IllegalArgumentException("no visible view " + key);
            return byText;
        }

        private static View clickable(View v) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                // Goes up through the parents and stops at the first clickable one, or at a list's
                // row.
                if (p.isClickable() || p.getParent() instanceof AbsListView) return p; // a list's row takes its own taps
            }
            // With no clickable ancestor, the view itself is returned.
            return v;
        }

        private static java.util.List<View> visible(View v, java.util.List<View> out) {
            // A view that is not VISIBLE hides its whole subtree.
            if (v.getVisibility() != View.VISIBLE) return out;
            out.add(v);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                // Depth-first, with each parent before its children, so the order follows the
                // layout.
                for (int i = 0; i < g.getChildCount(); i++) visible(g.getChildAt(i), out);
            }
            return out;
        }

        private String idName(View v) {
            // An id with no package byte, such as View.generateViewId's ids, has no resource
            // entry, so it is skipped without asking the resources.
            if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) return null;
            // An id the resources do not know gives null.
            try { return v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return null; }
        }

        private void print() {
            // lastScreen reads this line as "no".
            if (stack.isEmpty()) { System.out.println("== no activity on screen"); return; }
            printScreen("== ", stack);
            // Popups are printed only for the primary display's screen.
            for (PopupWindow p : popups(root())) {
                System.out.println("  popup " + p.getClass().getSimpleName() + ":");
                printViews(p.getContentView());
            }
            // Other displays print as "== (display <id>) ...", a form lastScreen skips.
            onDisplays.forEach((id, on) -> { if (!on.isEmpty()) printScreen("== (display " + id + ") ", on); });
            java.util.List<Toast> toasts = shadowOf(app).getShownToasts();
            // Only toasts shown since the last print are listed, each once.
            for (; toastsShown < toasts.size(); toastsShown++) {
                Toast t = toasts.get(toastsShown);
                String text = ReflectionHelpers.getField(shadowOf(t), "text");
                // A toast with a custom view and no text shows its view's texts joined.
                if ((text == null || text.isEmpty()) && t.getView() != null) text = texts(t.getView());
                System.out.println("  toast \"" + text + '"');
            }
            for (String sound : Device.playing()) System.out.println("  sound " + sound + " playing");
            java.util.List<org.robolectric.shadows.ShadowToneGenerator.Tone> tones = org.robolectric.shadows.ShadowToneGenerator.getPlayedTones();
            for (; tonesPlayed < tones.size(); tonesPlayed++) {
                int t = tones.get(tonesPlayed).type();
                // DTMF 0 to 9 have type values 0 to 9, so those print as the digit. S and P print
                // as * and #, and other types print by number.
                System.out.println("  tone " + (t < 10 ? String.valueOf(t) : t == android.media.ToneGenerator.TONE_DTMF_S ? "*" : t == android.media.ToneGenerator.TONE_DTMF_P ? "#" : "type " + t) + " played");
            }
            String speaker = Device.speakerChanged(app);
            if (speaker != null) System.out.println("  speaker in use " + speaker);
        }

        /** A display's screen: its top activity, visible fragments and dialog, then the views. */
        private void printScreen(String head, Deque<ActivityController<? extends Activity>> on) {
            Activity a = on.peek().get();
            // The line starts with the head and the class name, which is what lastScreen reads.
            StringBuilder sb = new StringBuilder(head).append(a.getClass().getName());
            if (a instanceof FragmentActivity) {
                for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                    // Only visible fragments are named, each in square brackets.
                    if (f.isVisible()) sb.append(" [").append(f.getClass().getSimpleName()).append(']');
                }
            }
            Dialog d = dialog(on);
            if (d != null) sb.append(" dialog ").append(d.getClass().getSimpleName());
            System.out.println(sb);
            printViews(root(on));
        }

        private void printViews(View root) {
            for (View v : visible(root, new java.util.ArrayList<>())) {
                String id = idName(v);
                String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : "";
                // Views with neither an id name nor text are left out.
                if (id == null && text.isEmpty()) continue;
                // For example, `  EditText #pair_code_edit_text "K7Q2M9XP"`. A SeekBar adds
                // progress/max, a TextView's error is quoted, and a disabled view is marked.
                System.out.println("  " + v.getClass().getSimpleName() + (id == null ? "" : " #" + id)
                        + (text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + '"')
                        + (v instanceof SeekBar ? " " + ((SeekBar) v).getProgress() + "/" + ((SeekBar) v).getMax() : "")
                        + (v instanceof TextView && ((TextView) v).getError() != null ? " error \"" + ((TextView) v).getError() + '"' : "")
                        + (v.isEnabled() ? "" : " (disabled)"));
            }
        }

        private static String texts(View root) {
            StringBuilder sb = new StringBuilder();
            for (View v : visible(root, new java.util.ArrayList<>())) {
                // Texts are joined with single spaces in tree order.
                if (v instanceof TextView) sb.append(sb.length() == 0 ? "" : " ").append(((TextView) v).getText());
            }
            return sb.toString();
        }

        /** The popup windows showing on a window (the top one: the activity's, or its dialog's, which lies over its activity's popups), in the order shown: those the window manager holds with its token. */
        private static java.util.List<PopupWindow> popups(View window) {
            java.util.List<PopupWindow> on = new java.util.ArrayList<>();
            android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
            for (String name : windows.getViewRootNames()) {
                View v = windows.getRootView(name);
                // A root view whose class is nested in PopupWindow is that popup's decor view. A
                // matching token means it belongs to this window, and this$0 is the popup that
                // owns it.
                if (v.getClass().getEnclosingClass() == PopupWindow.class && ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).token == window.getWindowToken()) on.add(ReflectionHelpers.getField(v, "this$0")); // its PopupDecorView
            }
            return on;
        }

        /** Saves the primary's screen (with its popups on it) and each other display's, as path-display<id>.png. */
        private void png(String path) throws Exception {
            png(path, root(), popups(root()));
            for (Map.Entry<Integer, Deque<ActivityController<? extends Activity>>> on : onDisplays.entrySet()) {
                // For example, "shot.png" becomes "shot-display2.png" and "shot" becomes
                // "shot-display2".
                if (!on.getValue().isEmpty()) png(path.replaceFirst("(\\.png)?$", "-display" + on.getKey() + "$1"), root(on.getValue()), java.util.List.of());
            }
        }

        private void png(String path, View v, java.util.List<PopupWindow> popups) throws Exception {
            // The bitmap is at least 1 by 1, since a Bitmap needs a positive size.
            Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            v.draw(canvas);
            for (PopupWindow popup : popups) { // where the window manager puts its window: its gravity, x and y in its parent's frame (the window drawn; the display's if it lays out in screen), kept on the display
                View window = popup.getContentView().getRootView();
                android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
                int[] from = new int[2];
                v.getLocationOnScreen(from);
                android.graphics.Rect display = new android.graphics.Rect(), frame = new android.graphics.Rect();
                window.getWindowVisibleDisplayFrame(display);
                // Places the window's size within its parent frame, offset by x and y. The frame
                // is the whole display when FLAG_LAYOUT_IN_SCREEN is set, and otherwise the drawn
                // window's rectangle on screen.
                android.view.Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(), (lp.flags & android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN) != 0 ? display
                        : new android.graphics.Rect(from[0], from[1], from[0] + v.getWidth(), from[1] + v.getHeight()), lp.x, lp.y, frame);
                // applyDisplay moves the frame back inside the display where it runs past an edge.
                android.view.Gravity.applyDisplay(lp.gravity, display, frame);
                canvas.save();
                // Screen coordinates become bitmap coordinates by subtracting the drawn window's
                // screen position.
                canvas.translate(frame.left - from[0], frame.top - from[1]);
                window.draw(canvas);
                canvas.restore();
            }
            // PNG is lossless, so the quality argument does not change the output.
            try (FileOutputStream out = new FileOutputStream(path)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
            System.out.println("saved " + new File(path).getAbsolutePath());
        }
    }
}
