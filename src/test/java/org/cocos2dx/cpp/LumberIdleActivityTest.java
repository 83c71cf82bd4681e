/*
 * Robolectric tests cover the game activity's start-up and lifecycle work. They check the
 * keep-screen-on flag, a foreground flag kept in shared preferences, and the Tenjin ad network
 * passed to the native half through ShadowUtils. They also check a one-time move of a save from
 * external storage into internal files, and that a second instance which is not the task root
 * finishes. NativeHalf.calls is cleared before each test and the Tenjin ad network is reset to
 * null after it, because both are static.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.WindowManager;

import com.tenjin.android.TenjinSDK;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeHalf.ShadowUtils.class)
public class LumberIdleActivityTest {

    @Before
    public void clearCalls() {
        NativeHalf.calls.clear();
    }

    @After
    public void organicAgain() {
        TenjinSDK.setAdNetwork(null);
    }

    private boolean inForeground(LumberIdleActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(LumberIdleActivity.PREFS_NAME, 0);
        // A missing key reads as false, so an activity that never resumed counts as in the
        // background.
        return prefs.getBoolean("app_in_foreground", false);
    }

    @Test
    public void startsKeepsScreenOnAndTracksForeground() {
        ActivityController<LumberIdleActivity> controller = Robolectric.buildActivity(LumberIdleActivity.class).setup();
        LumberIdleActivity activity = controller.get();

        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(inForeground(activity));
        // setup resumed the activity, which set the flag; pausing alone clears it.
        controller.pause();
        assertFalse(inForeground(activity));
        controller.stop().destroy();
    }

    @Test
    public void installSourceFromTenjinDeepLinkReachesNativeHalf() {
        ActivityController<LumberIdleActivity> controller = Robolectric.buildActivity(LumberIdleActivity.class).setup();
        TenjinSDK.setAdNetwork("applovin");
        // The ad network is set after launch, so pausing and resuming gives the activity a second
        // chance to report it.
        controller.pause().resume();

        // Launch reports organic with organic true; the resume after the network is set reports
        // applovin with organic false.
        assertEquals(Arrays.asList("setInstallSource organic true true", "setInstallSource applovin false true"), NativeHalf.calls);
    }

    @Test
    public void portableSaveIsRestoredOnce() throws Exception {
        // A save under the external savegame/files folder is the portable copy that launch is
        // expected to move into internal files.
        File save = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "savegame/files/save.dat");
        save.getParentFile().mkdirs();
        Files.write(save.toPath(), "level 7".getBytes());

        LumberIdleActivity activity = Robolectric.buildActivity(LumberIdleActivity.class).setup().get();
        File restored = new File(activity.getFilesDir(), "save.dat");
        assertEquals("level 7", new String(Files.readAllBytes(restored.toPath())));
        // The whole savegame folder is removed, so a later launch cannot restore the save again.
        assertFalse(save.getParentFile().getParentFile().exists());

        Files.write(restored.toPath(), "level 8".getBytes());
        // A second launch with no portable save must leave the newer internal save untouched.
        Robolectric.buildActivity(LumberIdleActivity.class).setup();
        assertEquals("level 8", new String(Files.readAllBytes(restored.toPath())));
    }

    @Test
    public void secondLaunchIntoTaskFinishesQuietly() {
        ActivityController<LumberIdleActivity> controller = Robolectric.buildActivity(LumberIdleActivity.class);
        // Set before create, because the finish decision is made while the activity is being
        // created.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();

        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
