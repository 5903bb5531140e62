/*
 * Sets up the runner's simulated room device in two phases. before runs before the application
 * exists and fixes the Build fields, the Bluetooth features and the cameras. after runs once the
 * application exists and adds audio devices, media-player hooks, granted permissions and, on a
 * model starting with Poly, the Poly OS service. after fills the static players list and the poly
 * service, which playing and muteButton then read; speakerChanged keeps its own last-seen speaker.
 */
package com.ixlevan.rooms.start;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.poly.polyos.standin.PolyOsService;
import logitech.hardware.audio.LogitechAudioManager;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device the runner plays (README, "Start"): its maker and model (-Dmaker, -Dmodel), set before
 * the app is created; a front and a back camera, two speakers and two microphones, which the app
 * may use (the permissions its manifest asks for are granted, REBOOT too) and which play a sound file for as
 * long as it lasts; and on a Poly
 * model the Poly OS service (stubs/com/poly/polyos/standin) that the app's Poly SDK binds to.
 */
public final class Device {
    private Device() { }

    /** Before the app is created: Build.MANUFACTURER/MODEL, Bluetooth LE (the `bluetooth` step switches it on and off) and the cameras. */
    static void before() {
        // The shadow package manager's feature map is private, so it is read by reflection and
        // changed in place. Putting both entries makes the device report Bluetooth and Bluetooth
        // LE.
        java.util.Map<String, Boolean> features = org.robolectric.util.ReflectionHelpers.getStaticField(org.robolectric.shadows.ShadowPackageManager.class, "systemFeatureList");
        features.put(android.content.pm.PackageManager.FEATURE_BLUETOOTH, true);
        features.put(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Each property is applied only when it is given, so an absent -Dmaker or -Dmodel leaves
        // Robolectric's default in place.
        if (System.getProperty("maker") != null) ShadowBuild.setManufacturer(System.getProperty("maker"));
        if (System.getProperty("model") != null) ShadowBuild.setModel(System.getProperty("model"));
        CameraManager cameras = Shadow.newInstanceOf(CameraManager.class);
        // Camera id 0 faces front and id 1 faces back; no other characteristic is set.
        camera(cameras, "0", CameraCharacteristics.LENS_FACING_FRONT);
        camera(cameras, "1", CameraCharacteristics.LENS_FACING_BACK);
    }

    private static void camera(CameraManager cameras, String id, int facing) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(cameras).addCamera(id, c);
    }

    /**
     * Every MediaPlayer created while the app runs, added by the create listener in after. The
     * list is never emptied, so playing scans them all and reports only those still playing.
     */
    private static final List<MediaPlayer> players = new ArrayList<>();

    /** Once the app is there: its audio devices, and the Poly OS service registering itself. */
    static void after(Application app) throws Exception {
        // Each player's duration comes from sound, so a shadow player plays for as long as its
        // file lasts.
        ShadowMediaPlayer.setMediaInfoProvider(Device::sound);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        audio(app.getSystemService(AudioManager.class));
        app.getSystemService(AudioManager.class).setMicrophoneMute(LogitechAudioManager.micMute); // the Logitech's own mute, kept across the restart, is its microphone's as Android sees it
        // the room device's (privileged) app holds what its manifest asks for: the camera and microphone, REBOOT, ...
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Only models whose name begins with Poly get the service. On any other model, poly stays
        // null, and muteButton goes on to the Logitech check.
        if (Build.MODEL.startsWith("Poly")) poly = polyOs(app);
    }

    private static PolyOsService poly;

    /** The room device's own mute button (`event device-mute`): the Poly OS or Logitech audio service keeps the mute and tells the app's listeners (the Logitech's mutes its microphone as Android sees it too); false on a device without one. */
    static boolean muteButton(boolean mute) {
        // A Poly service takes precedence, and its answer is returned as it is.
        if (poly != null) return poly.audio.muteMicrophone(mute);
        // With neither a Poly service nor a Logitech device, the press is refused with false and
        // nothing changes.
        if (LogitechAudioManager.device == null) return false;
        // Android's mute and the Logitech device's mute are both set, so the two agree afterwards.
        org.robolectric.RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setMicrophoneMute(mute);
        LogitechAudioManager.device.setMicMute(mute);
        return true;
    }

    /** The room's speakers and microphones, a built-in and an external one each, by product name; the app hears them once the last is plugged in. */
    public static void audio(AudioManager audio) {
        // Only the last add passes true, so the app's device callbacks fire once, after all four
        // devices are present. Ids 2 to 5 keep each device distinct.
        shadowOf(audio).addOutputDevice(audioDevice(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, 2, "Room Speaker"), false);
        shadowOf(audio).addOutputDevice(audioDevice(AudioDeviceInfo.TYPE_HDMI, 3, "HDMI Out"), false);
        shadowOf(audio).addInputDevice(audioDevice(AudioDeviceInfo.TYPE_BUILTIN_MIC, 4, "Table Mic"), false);
        shadowOf(audio).addInputDevice(audioDevice(AudioDeviceInfo.TYPE_USB_DEVICE, 5, "Ceiling Mic"), true);
    }

    /**
     * Name of the last communication device that speakerChanged reported; null until one is seen.
     */
    private static String speakerInUse;

    /** The speaker Android now plays calls through (AudioManager's communication device), when the app changed it; else null. */
    static String speakerChanged(Application app) {
        AudioDeviceInfo device = app.getSystemService(AudioManager.class).getCommunicationDevice();
        String name = device == null ? null : device.getProductName().toString();
        // No device, or the same one as last time, gives null. A new name is stored and returned,
        // so each change is reported once. For example, Room Speaker and then Room Speaker again
        // yield Room Speaker and then null.
        if (name == null || name.equals(speakerInUse)) return null;
        return speakerInUse = name;
    }

    /** Robolectric's builder sets only the type: the device's id and product name are set on its port. */
    private static AudioDeviceInfo audioDevice(int type, int id, String name) {
        AudioDeviceInfo info = AudioDeviceInfoBuilder.newBuilder().setType(type).build();
        // The id sits on the port's handle and the name on the port itself, both private, hence
        // reflection. mName is set through AudioPort.class because that class declares the field.
        Object port = ReflectionHelpers.getField(info, "mPort");
        ReflectionHelpers.setField(ReflectionHelpers.getField(port, "mHandle"), "mId", id);
        ReflectionHelpers.setField(android.media.AudioPort.class, port, "mName", name);
        return info;
    }

    /** A sound file's length (a WAV file, as the app's tones are); a second for a sound it can't read (e.g. a raw resource). */
    private static ShadowMediaPlayer.MediaInfo sound(DataSource source) {
        try {
            // The data source string is parsed as a URI and its path is opened as a file, so a
            // plain path or a file URI works. Anything else throws and takes the fallback.
            File file = new File(android.net.Uri.parse(ReflectionHelpers.getField(source, "dataSource")).getPath());
            javax.sound.sampled.AudioFileFormat f = javax.sound.sampled.AudioSystem.getAudioFileFormat(file);
            // The length in ms is frames times 1000 divided by the frame rate: 88,200 frames at
            // 44,100 frames per second give 2000 ms. The product is taken as a long before the
            // division by the float rate.
            return new ShadowMediaPlayer.MediaInfo((int) (f.getFrameLength() * 1000L / f.getFormat().getFrameRate()), 0);
        } catch (Exception e) {
            // Any failure to open or parse the source gives a one-second sound instead of failing
            // the run.
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        }
    }

    /** The sound files playing now, for the screen. */
    static List<String> playing() {
        List<String> names = new ArrayList<>();
        for (MediaPlayer p : players) {
            // A player whose shadow isn't really playing, such as one stopped or only prepared, is
            // skipped. Only the file name, without its directory, is listed.
            String source = shadowOf(p).isReallyPlaying() ? ReflectionHelpers.getField(shadowOf(p).getDataSource(), "dataSource") : null;
            if (source != null) names.add(new File(source).getName());
        }
        return names;
    }

    /** Poly OS: a service answering com.poly.polyos.POLYOS_SERVICE, then its registration broadcast (PolyOsManager connects on it). */
    public static PolyOsService polyOs(Application app) throws Exception {
        ComponentName cn = new ComponentName(app.getPackageName(), PolyOsService.class.getName());
        // Declaring the service together with an intent filter for its action lets the action
        // resolve to this component.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(cn);
        shadowOf(app.getPackageManager()).addIntentFilterForService(cn, new IntentFilter(PolyOsService.ACTION));
        Intent bind = new Intent(PolyOsService.ACTION).setComponent(cn);
        // buildService runs create before onBind is called, so the binder handed out belongs to a
        // created service.
        PolyOsService service = Robolectric.buildService(PolyOsService.class, bind).create().get();
        // Binding with this intent is answered straight away with the service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, cn, service.onBind(bind));
        // The broadcast is sent last, once binding is wired, so a manager that reacts to it can
        // bind at once.
        app.sendBroadcast(new Intent("com.poly.polylib.MR_SERVICE_REGISTERED"));
        return service;
    }
}
