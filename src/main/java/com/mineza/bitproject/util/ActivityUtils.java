/*
 * Adds a fragment to an activity's container view in a single committed transaction.
 */
package com.mineza.bitproject.util;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Helpers for the activities that host one fragment.
 */
public class ActivityUtils {

    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameId) {
        // commit schedules the transaction rather than running it at once, so the fragment may not
        // be attached yet when this returns.
        fragmentManager.beginTransaction()
                .add(frameId, fragment)
                .commit();
    }
}
