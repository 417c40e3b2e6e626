/*
 * Launches whichever activity the manifest marks MAIN and LAUNCHER for this package, found through
 * the package manager rather than by class name, and prints what its window shows. print walks the
 * view tree depth-first from the decor view.
 */
package com.ixlalin.olshop;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): launches the manifest's launcher activity under Robolectric, against the
 * stand-in, and prints the texts its screen shows. Surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        StandIn.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // asSubclass throws if the resolved class is not an Activity. setup() runs the lifecycle
        // through resume, so the layout is in place before printing.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        System.out.println("Started " + launcher.activityInfo.name + ", showing:");
        print(activity.getWindow().getDecorView());
    }

    /**
     * A hidden view skips its whole subtree. EditText is tested before TextView because it is one,
     * and it prints its hint in brackets before its text. A TextView with empty text prints
     * nothing, and it is never descended into.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        } else if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
