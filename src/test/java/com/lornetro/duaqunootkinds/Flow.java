/*
 * Test helpers that start from the manifest's launcher activity, tap controls, and bring up
 * whichever activity a tap started, using the intent it really sent. reading() builds on menu(),
 * which builds on launch(). listen() advances the paused main looper and clock so timed playback
 * work runs. rotations(), shows() and circles() read back what is drawn.
 */
package com.lornetro.duaqunootkinds;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Walks the app the way a user does, from the launcher intent on. */
class Flow {

    static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity has the launcher category, and
        // the next line then throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
    }

    /** The activity that {@code from} started for {@code screen}, brought up as Android would. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        Intent intent;
        // Started intents come off the queue in order, and those for other screens are thrown
        // away; the assertion fails once the queue runs dry without one for screen.
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("nothing started " + screen.getSimpleName(), intent);
        } while (!screen.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static ActivityController<IndexActivity> menu() throws Exception {
        // Granted before launch, so code that checks READ_PHONE_STATE during start-up finds it
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity splash = launch().get();
        splash.findViewById(R.id.container).performClick();
        return open(splash, IndexActivity.class);
    }

    /** The reading screen from the menu's prayer button, with its sections loaded. */
    static ActivityController<MainDuaActivity> reading() throws Exception {
        // The device's media framework: every clip decodes as 46 s of audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(46000, 0));
        // These are static and outlive a finished screen, so setting them here starts each reading
        // in word mode with a forward search, whatever an earlier test left.
        MainDuaActivity.isWordMode = true;
        MainDuaActivity.isFullDuaMode = false;
        MainDuaActivity.isPrevAction = false;
        IndexActivity index = menu().get();
        index.findViewById(R.id.btn_qunoot).performClick();
        ActivityController<MainDuaActivity> reading = open(index, MainDuaActivity.class);
        // The Arabic view may still be empty after setup, so this waits up to 200 rounds of 10 ms,
        // running main-thread work each round; it returns even if the text never comes.
        for (int i = 0; i < 200 && reading.get().arabicView.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reading;
    }

    static void fullDua(MainDuaActivity reading) {
        ((RadioButton) reading.findViewById(R.id.radio_full)).performClick();
    }

    /** Lets the players run on for {@code millis}, running what falls due before and after. */
    static void listen(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each drain runs at most 30 tasks, so work that keeps posting new due tasks can't hang
        // the test.
        for (int i = 0; i < 30 && !looper.isIdle(); i++)
            looper.runOneTask();
        // Moving the clock makes delayed posts and the shadow players' positions advance; the
        // second drain runs what became due.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        for (int i = 0; i < 30 && !looper.isIdle(); i++)
            looper.runOneTask();
    }

    /** Every rotation that the view {@code id} is drawn at, in the activities started from now on. */
    static List<Float> rotations(int id) {
        List<Float> angles = new ArrayList<>();
        // The callbacks stay registered for the rest of the test's application, so every later
        // activity holding that id is watched.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostCreated(Activity activity, Bundle state) {
                View view = activity.findViewById(id);
                if (view != null)
                    activity.getWindow().getDecorView().getViewTreeObserver()
                            .addOnPreDrawListener(() -> angles.add(view.getRotation()));
            }
            public void onActivityCreated(Activity activity, Bundle state) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {}
        });
        return angles;
    }

    static boolean shows(ImageView view, int drawable) {
        // Drawables inflated from one resource share a ConstantState, so identity tells whether
        // the ImageView shows that resource.
        return view.getDrawable().getConstantState()
                == view.getContext().getDrawable(drawable).getConstantState();
    }

    /** The circles that a view draws, in order: x, y, x, y… */
    static List<Float> circles(View view) {
        List<Float> points = new ArrayList<>();
        // Records each circle's centre instead of drawing it; a ParticleView gives 80 values, an x
        // and y for each of its 40 particles.
        view.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                points.add(cx);
                points.add(cy);
            }
        });
        return points;
    }
}
