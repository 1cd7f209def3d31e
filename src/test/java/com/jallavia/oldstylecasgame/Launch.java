/*
 * Launches the app as a launcher does. It builds the package's launch activity, optionally plants
 * a landing address in its private urlStringS field, and sets it up. It then runs the looper until
 * that activity starts another one, and builds and sets up that next screen. start prints what the
 * screen shows, while the other tests reuse launch and idleUntil.
 */
package com.jallavia.oldstylecasgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The start: launches the app as a launcher does and prints what its next screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test public void start() throws Exception {
        Activity screen = launch(null);
        System.out.println("Showing " + screen.getClass().getSimpleName());
        if (screen instanceof GameActivity) {
            GameActivity game = (GameActivity) screen;
            System.out.println("Bet and prize:\n" + game.mCurrentTV.getText());
            System.out.println("Balance and games:\n" + game.mTotalTV.getText());
        }
        if (ShadowDialog.getLatestDialog() != null)
            System.out.println("Dialog: " + ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
        System.out.println("Address: " + screen.getIntent().getStringExtra(WebViewActivity.ADDRESS));
    }

    /** Starts the launcher's activity, with the landing address when one is given, and opens the screen it starts. */
    static Activity launch(String landingAddress) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names whichever activity the package declares for the launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<? extends Activity> main = controllerFor(intent);
        // The field is set before setup so that it is already in place when onCreate runs.
        if (landingAddress != null) {
            java.lang.reflect.Field field = MainActivity.class.getDeclaredField("urlStringS");
            field.setAccessible(true);
            field.set(main.get(), landingAddress);
        }
        main.setup();
        // A one-element array lets the lambda hand back the started intent, which a plain local
        // could not.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(main.get()).getNextStartedActivity()) != null);
        return controllerFor(next[0]).setup().get();
    }

    private static ActivityController<? extends Activity> controllerFor(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Runs the main looper a few ms at a time while background work goes on, until done or 20 s. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // On timeout it returns quietly, and the caller's next assertion reports the failure.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor advances the fake clock by 10 ms and runs the tasks that fall due, while the
            // sleep gives background threads real time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2);
        }
    }
}
