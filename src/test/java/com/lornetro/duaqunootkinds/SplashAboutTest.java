/*
 * Robolectric tests for the launch screen, the permission gate in front of the menu, and the About
 * screen. Both animated screens are checked by reading their particle circles before and after
 * advancing the main looper's clock through `idle`. The moon's recorded rotations are checked
 * against an expected peak angle. The permission test feeds results straight into
 * `onRequestPermissionsResult` and expects only a grant to start the menu and finish the splash.
 */
package com.lornetro.duaqunootkinds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.particles.ParticleView;
import com.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAboutTest {

    private static void idle(long millis) {
        // This advances the paused main looper's clock and runs every task posted within that
        // span, which is what makes the animations move in a test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View lastChild(Activity activity, int container) {
        ViewGroup group = activity.findViewById(container);
        // The particle view is expected to be the container's last child, added after the layout's
        // own views.
        return group.getChildAt(group.getChildCount() - 1);
    }

    @Test
    public void startShowsSplashWithFontsRockingMoonAndMovingParticles() throws Exception {
        AppPreferences stored = new AppPreferences(RuntimeEnvironment.getApplication());
        // The size mode is stored before launch, so the asserts show that startup copies it into
        // `textSizeMode` unchanged.
        stored.setTextSize("medium");
        // The rotation list is taken before the screen starts and read only afterwards; its
        // largest entry must be 40 degrees.
        List<Float> moon = Flow.rotations(R.id.image_moon);
        Activity splash = Flow.launch().get();
        assertTrue(splash instanceof SplashActivity);
        GlobalClass app = (GlobalClass) splash.getApplication();
        assertEquals("medium", stored.getTextSize());
        assertEquals("medium", app.textSizeMode);
        assertNotNull(app.currentTypeface);
        assertNotNull(app.tradoTypeface);
        assertNotNull(app.anjaliTypeface);
        assertNotNull(app.noorehiraTypeface);
        assertEquals("Learn Dua-e-Qunoot", ((TextView) splash.findViewById(R.id.txt_SplashDua)).getText().toString());
        assertEquals("Tap to continue", ((TextView) splash.findViewById(R.id.tap_to_continue_text)).getText().toString());

        View particles = lastChild(splash, R.id.container);
        assertTrue(particles instanceof ParticleView);
        // A snapshot of the circles is taken, then one second of looper time must leave a
        // non-empty snapshot that differs from the new one.
        List<Float> before = Flow.circles(particles);
        assertEquals(40f, Collections.max(moon), 0.01f);
        idle(1000);
        assertFalse(before.isEmpty());
        assertNotEquals(before, Flow.circles(particles));
    }

    @Test
    public void tapAsksForPhoneStateAndOnlyAGrantOpensTheMenu() throws Exception {
        ActivityController<? extends Activity> controller = Flow.launch();
        Activity splash = controller.get();
        ShadowActivity shadow = shadowOf(splash);
        splash.findViewById(R.id.container).performClick();
        // The tap first starts the system permission request, with request code 1 and phone-state
        // as the first permission.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // Nothing else was started, so the menu does not open before the user answers.
        assertNull(shadow.getNextStartedActivity());

        // A denial and an empty result array, as from a cancelled dialog, must both leave the
        // splash open and start nothing.
        splash.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());
        assertFalse(splash.isFinishing());
        splash.onRequestPermissionsResult(1, request.requestedPermissions, new int[0]);
        assertNull(shadow.getNextStartedActivity());

        // Only a granted result starts the menu activity and finishes the splash.
        splash.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(IndexActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tapWithPermissionAlreadyGrantedOpensTheMenuAtOnce() throws Exception {
        IndexActivity menu = Flow.menu().get();
        assertNotNull(menu.findViewById(R.id.btn_qunoot));
    }

    @Test
    public void aboutShowsVersionMoonAndParticlesThatPauseWithTheScreen() throws Exception {
        IndexActivity menu = Flow.menu().get();
        menu.findViewById(R.id.imageAbout).performClick();
        List<Float> moon = Flow.rotations(R.id.image_moon1);
        ActivityController<AboutActivity> about = Flow.open(menu, AboutActivity.class);
        AboutActivity screen = about.get();
        assertTrue(((TextView) screen.findViewById(R.id.txt_Version)).getText().toString().contains("Version"));
        View particles = lastChild(screen, R.id.container_about);
        // The About moon's recorded rotations must peak at 30 degrees.
        assertEquals(30f, Collections.max(moon), 0.01f);

        // While the screen is paused, a second of looper time must leave the circles unchanged;
        // after resume the same span must move them again.
        about.pause();
        List<Float> paused = Flow.circles(particles);
        idle(1000);
        assertEquals(paused, Flow.circles(particles));
        about.resume();
        idle(1000);
        assertNotEquals(paused, Flow.circles(particles));
    }
}
