/*
 * Adds four cameras to Robolectric's CameraManager: two back-facing with different pixel array
 * sizes, one front-facing and one external. It then lists them through PlatformSelector's camera
 * controller as "id name" strings. The expected list holds the front camera, only the back camera
 * with the larger sensor, and the external one, in id order. Each name is the device model
 * followed by the facing.
 */
package com.ixlevan.rooms.platform.impl.stub;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import com.ixlevan.rooms.platform.api.CameraCapability;
import com.ixlevan.rooms.platform.impl.PlatformSelector;
import com.ixlevan.rooms.platform.impl.PlatformTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** P4: a plain device lists its front camera, its sharpest back camera and each external one, by name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PlatformTestApp.class, instrumentedPackages = "com.ixlevan.rooms.platform.impl.stub.OwnSandbox") // PlatformSelector picks its platform once a process
public class StubCameraListTest {

    @Test
    public void listsFrontSharpestBackAndExternalCameras() {
        CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        // Camera 0 is back-facing at 1280x720, or 921,600 pixels, against 3840x2160, or 8,294,400
        // pixels, for camera 2. So camera 2 is the sharpest back camera, and camera 0 is left out.
        camera(cameras, "0", CameraCharacteristics.LENS_FACING_BACK, new Size(1280, 720));
        camera(cameras, "1", CameraCharacteristics.LENS_FACING_FRONT, new Size(1920, 1080));
        camera(cameras, "2", CameraCharacteristics.LENS_FACING_BACK, new Size(3840, 2160));
        camera(cameras, "3", CameraCharacteristics.LENS_FACING_EXTERNAL, new Size(1920, 1080));

        List<String> listed = new ArrayList<>();
        // PlatformSelector is a Kotlin object, so Java reaches it through INSTANCE.
        for (CameraCapability c : PlatformSelector.INSTANCE.getCameraController().getCameraList()) {
            listed.add(c.getCameraId() + " " + c.getName());
        }
        assertEquals(List.of("1 robolectric Front", "2 robolectric Back", "3 robolectric External Camera"), listed);
    }

    /**
     * Gives each camera only a facing and a pixel array size, then registers it under id with the
     * shadow CameraManager.
     */
    private static void camera(CameraManager cameras, String id, int facing, Size size) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(c).set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, size);
        shadowOf(cameras).addCamera(id, c);
    }
}
