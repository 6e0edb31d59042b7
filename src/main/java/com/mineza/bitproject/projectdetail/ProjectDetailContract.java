/*
 * Declares the two halves of the project detail MVP pair. The View has display, loading, feedback
 * and navigation calls, and the Presenter has project and item operations plus start and stop.
 */
package com.mineza.bitproject.projectdetail;

import android.support.annotation.NonNull;

import com.mineza.bitproject.BasePresenter;
import com.mineza.bitproject.BaseView;
import com.mineza.bitproject.data.model.Task;

import java.util.List;

/**
 * Specifies the MVP contract between views and their actions in
 * relation to a Project Detail.
 */

public interface ProjectDetailContract {

    /**
     * Extending BaseView with this contract's Presenter ties each detail view to the matching
     * presenter type.
     */
    interface View extends BaseView<Presenter> {

        void showTitle(String title);

        void showOwner(String owner);

        void showDate(String date);

        void showStatus(String status);

        void showDescription(String description);

        void showError();

        void showLoading();

        void hideLoading();

        void showCreated();

        void showSaved();

        void showDeleted();

        void showArchived();

        void showEmptyState();

        void showProgress(int progress);

        void showItems(List<Task> items);

        void setEditable(boolean isEditable);

        void navigateBack();

        boolean isActive();

        void showUpdated();

        void showMessage(String message);

        void finishView();

    }

    interface Presenter extends BasePresenter {

        void saveProject(@NonNull Task task);

        void deleteProject();

        void removeItem(@NonNull Task item);

        /**
         * Takes the new progress value first and then the item it applies to.
         */
        void updateItem(int progress, Task item);

        void addItem(@NonNull String filter);

        void start();

        void stop();

    }

}
