/*
 * Home-screen widget that lists the titles of today's tasks. An update, from the system or from
 * the app, asks the tasks repository for today's tasks. The callback turns the result into text,
 * either newline-joined titles or a no-tasks message. showTasks puts that text on every placed
 * widget, along with a tap action that opens the dashboard.
 */
package com.mineza.bitproject.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.mineza.bitproject.Injection;
import com.mineza.bitproject.R;
import com.mineza.bitproject.dashboard.DashboardActivity;
import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.data.source.TasksDataSource;

import java.util.Date;
import java.util.List;

/**
 * Home-screen widget with the titles of today's tasks; a tap opens the app.
 */
public class BitProjectWidget extends AppWidgetProvider {

    /**
     * Refreshes every placed widget, so task changes made in the app show there.
     */
    public static void updateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
                new ComponentName(context, BitProjectWidget.class));
        // With no widgets placed there is nothing to update, so the repository is not queried.
        if (appWidgetIds.length > 0) {
            // A fresh instance is enough, since onUpdate uses only its arguments.
            new BitProjectWidget().onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager,
                         final int[] appWidgetIds) {
        // Today's date is passed to the repository; the app context reaches it through Injection.
        Injection.provideTasksRepository(context).getTasksForDate(new Date(),
                new TasksDataSource.TasksCallback() {
                    @Override
                    public void onStart() {
                        // The no-tasks text is shown when a load starts; a later onTasksLoaded
                        // replaces it.
                        showTasks(context, appWidgetManager, appWidgetIds,
                                context.getString(R.string.widget_no_tasks));
                    }

                    @Override
                    public void onTasksLoaded(List<Task> tasks) {
                        StringBuilder titles = new StringBuilder();
                        // Titles are joined with newlines only between them: three tasks give
                        // three lines with no trailing break.
                        for (Task task : tasks) {
                            if (titles.length() > 0) {
                                titles.append('\n');
                            }
                            titles.append(task.getDisplayTitle());
                        }
                        showTasks(context, appWidgetManager, appWidgetIds, titles.toString());
                    }

                    @Override
                    public void onError() {
                        // The source reports a day without tasks through onError.
                        onStart();
                    }
                });
    }

    /**
     * Builds the same views for all the given widget ids, so every placed widget shows the same
     * text.
     */
    private static void showTasks(Context context, AppWidgetManager appWidgetManager,
                                  int[] appWidgetIds, String text) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.bitproject_widget);
        views.setTextViewText(R.id.widget_tasks, text);
        Intent intent = new Intent(context, DashboardActivity.class);
        // FLAG_UPDATE_CURRENT reuses any matching pending intent and updates its extras;
        // FLAG_IMMUTABLE stops others from changing it.
        views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
