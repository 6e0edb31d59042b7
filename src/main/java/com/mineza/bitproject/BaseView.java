package com.mineza.bitproject;

/**
 * Every view is handed its presenter by the presenter's constructor.
 */
public interface BaseView<T> {

    /**
     * Called from the presenter's constructor; the view keeps it.
     */
    void setPresenter(T presenter);
}
