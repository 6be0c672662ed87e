package com.tellalia.longdrivecabs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher, SplashActivity, inside
 * GlobalApp with the stand-ins of stubs/, then the screen it opens, and prints what each shows.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ClassNotFoundException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(splash);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> opened = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("SplashActivity opened " + opened.getSimpleName());
        Activity screen = Robolectric.buildActivity(opened, next).setup().get();
        print(screen);
    }

    private static void print(Activity activity) {
        StringBuilder shown = new StringBuilder();
        texts(activity.getWindow().getDecorView(), shown);
        System.out.println(activity.getClass().getSimpleName() + " (in " + activity.getApplication().getClass().getSimpleName()
                + ") shows:" + shown);
    }

    private static void texts(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
