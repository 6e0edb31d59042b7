/*
 * Starts the app's launcher activity under Robolectric on a freshly reset test database and prints
 * its toolbar title, bottom navigation items and visible screen texts to standard output. launch
 * finds the activity by querying the package manager, loads its class by name and sets it up. It
 * settles the database before reading any view. printTexts then walks the content frame
 * depth-first.
 */
package com.mineza.bitproject;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mineza.bitproject.data.source.local.TestDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Starts the app in Robolectric: resolves the manifest's launcher activity, starts it, waits for
 * its data and prints what the screen shows. Run it with the README's start command; surefire's
 * default includes leave it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        TestDatabase.reset();
        // Limiting the query to the app's own package keeps launcher activities of other installed
        // packages out of the result.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Only the first match is used; if nothing resolves, get(0) throws and the run fails
        // before anything is printed.
        String name = launchers.get(0).activityInfo.name;
        System.out.println("Launcher activity: " + name);

        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(name);
        // setup takes the activity through create, start and resume, so its views exist before
        // settle and the reads below.
        Activity activity = Robolectric.buildActivity(launcher).setup().get();
        TestDatabase.settle();

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + toolbar.getTitle());
        Menu navigation = ((BottomNavigationView) activity.findViewById(R.id.navigation)).getMenu();
        // The item the navigation has checked gets the (shown) suffix, and the others print bare.
        for (int i = 0; i < navigation.size(); i++) {
            System.out.println("Navigation: " + navigation.getItem(i).getTitle()
                    + (navigation.getItem(i).isChecked() ? " (shown)" : ""));
        }
        printTexts(activity.findViewById(R.id.contentFrame));
    }

    private static void printTexts(View view) {
        // An invisible view ends this branch of the walk, so no text inside a hidden or gone
        // container is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view that is both a TextView and a ViewGroup prints its own text before its children;
        // empty texts print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Screen: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
