/*
 * Holds one shared counter that UI tests can register, so that Espresso waits while the counter is
 * above zero.
 */
package com.mineza.bitproject.util;

import android.support.test.espresso.IdlingResource;
import android.support.test.espresso.idling.CountingIdlingResource;

/**
 * Counts the loads in flight, so UI tests can wait for them.
 */
public class EspressoIdlingResource {

    private static final CountingIdlingResource countingIdlingResource =
            new CountingIdlingResource("GLOBAL");

    /**
     * Must be paired with a later decrement; an unmatched increment keeps tests waiting.
     */
    public static void increment() {
        countingIdlingResource.increment();
    }

    /**
     * Decrementing below zero makes the counting resource throw, so call this only once per
     * increment.
     */
    public static void decrement() {
        countingIdlingResource.decrement();
    }

    /**
     * Tests register this object with Espresso to wait for loads to finish.
     */
    public static IdlingResource getIdlingResource() {
        return countingIdlingResource;
    }
}
