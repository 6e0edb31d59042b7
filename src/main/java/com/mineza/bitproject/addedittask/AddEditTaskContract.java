package com.mineza.bitproject.addedittask;

import com.mineza.bitproject.BasePresenter;
import com.mineza.bitproject.BaseView;
import com.mineza.bitproject.data.model.DayOfWeek;
import com.mineza.bitproject.data.model.Frequency;

import java.util.Date;
import java.util.List;

/**
 * Pairs the add/edit task view and presenter. The presenter registers itself with the view when it
 * is constructed.
 */
public interface AddEditTaskContract {

    /**
     * Represents the View in MVP (Model View Presenter).
     * This View is responsible to show or hide elements in the UI
     * and forward the user interaction to the Presenter.
     */
    interface View extends BaseView<Presenter> {

        void showEmptyTaskError();

        /**
         * Only the listed days are checked. Days not in the list keep whatever state their buttons
         * already have.
         */
        void setWeekDays(List<DayOfWeek> daysOfWeek);

        void setTitle(String title);

        /**
         * Frequency is shown as a spinner position, so Frequency.toValue must match the order of
         * the spinner entries.
         */
        void setFrequency (Frequency frequency);

        void closeScreen();

        boolean isActive();

        void setEndDate(String endDate);

        void setStartDate(String startDate);

        void setDescription(String description);
    }

    /**
     * Represents the Presenter in MVP (Model View Presenter).
     * This Presenter is responsible for updating the View when Model layer changes,
     * also it is responsible to handle user actions like adding a new task or editing one.
     */
    interface Presenter extends BasePresenter {

        /**
         * The fragment has already normalized both dates to day bounds. projectId is used only
         * when a new task is created.
         */
        void saveTask(String title, Date startDate, Date endDate, String description, Frequency frequency, List<DayOfWeek> daysOfWeek, String projectId);

        /**
         * Only valid for an existing task. The presenter throws for a new one.
         */
        void populateTask();

        /**
         * Read by the activity when it saves instance state.
         */
        boolean isShouldLoadDataFromRepo();
    }
}
