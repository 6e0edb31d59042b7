package com.mineza.bitproject.addeditproject;

import com.mineza.bitproject.BasePresenter;
import com.mineza.bitproject.BaseView;

/**
 * Pairs the add/edit project view and presenter. The presenter registers itself with the view when
 * it is constructed.
 */
public interface AddEditProjectContract {

    /**
     * Represents the View in MVP (Model View Presenter).
     * This View is responsible to show or hide elements in the UI
     * and forward the user interaction to the Presenter.
     */
    interface View extends BaseView<Presenter> {

        void showEmptyProjectError();

        void setTitle(String title);

        void setDescription(String description);

        void closeScreen();

        /**
         * Checked before repository callbacks touch the UI, because a result can arrive after the
         * view is gone.
         */
        boolean isActive();
    }

    /**
     * Represents the Presenter in MVP (Model View Presenter).
     * This Presenter is responsible for updating the View when Model layer changes,
     * also it is responsible to handle user actions like adding a new project or editing one.
     */
    interface Presenter extends BasePresenter {

        void saveProject(String title, String description);

        /**
         * Only valid for an existing project. The presenter throws for a new one.
         */
        void populateProject();

        /**
         * Read by the activity when it saves instance state.
         */
        boolean isShouldLoadDataFromRepo();
    }
}
