/*
 * Defines both sides of the task detail screen's view/presenter split. View methods mostly come as
 * show/hide pairs per field, plus messages confirming completed actions. isActive lets the
 * presenter skip updates once the view has gone away. Presenter methods each correspond to a user
 * action, while loading begins through start(), which is inherited from BasePresenter.
 */
package com.mineza.bitproject.taskdetail;

import com.mineza.bitproject.BasePresenter;
import com.mineza.bitproject.BaseView;
import com.mineza.bitproject.data.model.DayOfWeek;
import com.mineza.bitproject.data.model.Frequency;

import java.util.List;

/**
 * Contract between the task detail view and its presenter. The presenter drives all display
 * through View, and the view forwards user actions through Presenter.
 */
public interface TaskDetailContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void showTitle(String title);

        void showEndDate(String endDate);

        void showPercentage(int percentage);

        void showDescription(String description);

        void openEditTask(String taskId);

        void showWeekdays(List<DayOfWeek> weekdays);

        void showFrequency(Frequency frequency);

        void showRemainingDays(int daysLeft);

        void showTarget(int target);

        void showStartDate(String startDate);

        void showNoData();

        void showTaskMarkedComplete();

        void showPercentageUpdated();

        void showTaskMarkedActive();

        /**
         * The presenter checks this inside asynchronous callbacks before touching the view, since
         * the view may have been removed by then.
         */
        boolean isActive();

        void closeView();

        void hideTitle();

        void hideStartDate();

        void hideEndDate();

        void hideDescription();

        void hideWeeklyFrequency();

        void hideFrequency();

        void setCompleteChecked(boolean isComplete);
    }

    interface Presenter extends BasePresenter {

        void savePercentage(int percentage);

        void openEditor();

        void deleteTask();

        void markComplete();

        void markActive();
    }
}
