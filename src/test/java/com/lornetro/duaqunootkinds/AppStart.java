/*
 * Launches the app's launcher activity through Flow, then prints the application class, the
 * activity class and a walk of its visible views.
 */
package com.lornetro.duaqunootkinds;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, with Robolectric as the host: resolves the manifest's launcher
 * intent through the package manager, launches that activity with the manifest's application and
 * prints what the first screen shows. Run: mvn -q test -Dtest=AppStart (README)
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // launch() drives create, start and resume, so the views exist before they are read.
        Activity activity = Flow.launch().get();
        System.out.println("application: " + activity.getApplication().getClass().getName());
        System.out.println("launched:    " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first over visible views only, so a hidden group hides its whole subtree. TextView
     * subclasses such as Button print their text, other leaves their class name and any non-zero
     * rotation, and groups print nothing themselves.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            System.out.println("shows:       \"" + ((TextView) view).getText() + "\"");
        else if (!(view instanceof ViewGroup))
            System.out.println("shows:       " + view.getClass().getSimpleName()
                    + (view.getRotation() != 0 ? " rotated " + view.getRotation() + " degrees" : ""));
        else
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
