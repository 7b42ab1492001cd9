/*
 * Launches the manifest's launcher activity under Robolectric through create, start and resume,
 * prints its mode text and toggle state, then tears it down.
 */
package com.beldatro.control.volume.volumecontrolproductivityapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start under Robolectric: launches the manifest's launcher activity through create,
 * start and resume and prints what the screen shows. Run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager gives the launcher activity declared in the manifest. If none is
        // declared, the intent is null and the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(launcher, launch).create().start().resume();
        Activity screen = controller.get();
        System.out.println("Screen: " + launcher.getSimpleName());
        System.out.println("Mode: " + ((TextView) screen.findViewById(R.id.tv_volumetext)).getText());
        System.out.println("Service toggle: "
                + (((ToggleButton) screen.findViewById(R.id.rb_serviceenable)).isChecked() ? "on" : "off"));
        // Tears down in reverse order so the activity's pause, stop and destroy steps run before
        // the test ends.
        controller.pause().stop().destroy();
    }
}
