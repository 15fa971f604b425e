package com.melvevik.guitarjumpstart;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does, under Robolectric: the splash, then the menu that it opens
 * by itself, and prints what each shows. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Splash:");
        print(splash.getWindow().getDecorView(), "  ");

        Intent next;
        while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
            SystemClock.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        System.out.println("Menu:");
        print(menu.findViewById(android.R.id.content), "  ");
    }

    /** Prints the texts of the view tree; those of folded (gone) parts are marked so. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            indent += "(folded) ";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
