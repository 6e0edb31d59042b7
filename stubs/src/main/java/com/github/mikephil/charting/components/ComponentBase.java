/*
 * Stand-in for MPAndroidChart 3.0, which no registry here serves: only the members the app
 * calls, written from its callers.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    /**
     * Ignored here; MPAndroidChart stores the flag.
     */
    public void setEnabled(boolean enabled) {
    }
}
