package com.mineza.bitproject.agenda;

import com.mineza.bitproject.BasePresenter;
import com.mineza.bitproject.BaseView;
import com.mineza.bitproject.data.model.Task;

import java.util.List;

/**
 * This is the contract that defines the Presenter and View methods.
 */
public interface AgendaContract {

    /**
     * The view side of the agenda screen, driven by the presenter.
     */
    interface View extends BaseView<Presenter> {
        /**
         * Data is ready to show in this view
         * @param tasks - to be shown as Events
         */
        void showEvents(List<Task> tasks);

        /**
         * Display the task details view
         * @param taskId - to show the details for
         */
        void showTaskDetails(String taskId);
    }


    /**
     * Handles user actions from the agenda view; the inherited start is called from the fragment's
     * onResume.
     */
    interface Presenter extends BasePresenter {
        /**
         * Opens a new View for the details for the given task
         * @param taskId - of the task to show
         */
        void openTaskDetails(String taskId);
    }
}
