package com.mineza.bitproject;

/**
 * Every presenter is started by its view from onResume.
 */
public interface BasePresenter {

    /**
     * Runs on every resume, so repeating it must be harmless.
     */
    void start();
}
