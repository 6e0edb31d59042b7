/*
 * Drives StatisticsActivity over a fresh database. It checks the active, completed and outdated
 * counts, the pie of those counts and the stacked bar for each project. start builds the activity
 * and settles so the charts are filled from the stored tasks. A task counts as completed before it
 * can count as outdated.
 */
package com.mineza.bitproject.statistics;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieDataSet;
import com.mineza.bitproject.R;
import com.mineza.bitproject.TestData;
import com.mineza.bitproject.data.model.Frequency;
import com.mineza.bitproject.data.model.Project;
import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.data.source.local.TestDatabase;
import com.mineza.bitproject.util.TaskDateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mineza.bitproject.Screens.snackbar;
import static com.mineza.bitproject.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The task counts, the pie of them and one stacked bar per project.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Before
    public void setUp() {
        TestDatabase.reset();
    }

    private StatisticsActivity start() {
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        TestDatabase.settle();
        return activity;
    }

    @Test
    public void countsAndPieGiveCompletedPrecedenceOverOutdated() {
        // "done late" is at 100 and already ended, so it counts as completed and not outdated.
        // That gives 1 active, 2 completed and 1 outdated.
        TestData.task("done", 0, 3, 100, null);
        TestData.task("done late", -5, -1, 100, null);
        TestData.task("active", 0, 3, 10, null);
        TestData.task("late", -5, -1, 20, null);
        StatisticsActivity activity = start();

        assertEquals("1", text(activity, R.id.number_active_tasks));
        assertEquals("2", text(activity, R.id.number_completed_tasks));
        assertEquals("1", text(activity, R.id.number_outdated_tasks));
        // The pie has three slices, with Completed first holding 2 and Outdated third.
        PieDataSet slices = ((PieChart) activity.findViewById(R.id.pieChart)).getData().getDataSet();
        assertEquals(3, slices.getEntryCount());
        assertEquals("Completed", slices.getEntryForIndex(0).getLabel());
        assertEquals(2f, slices.getEntryForIndex(0).getValue(), 0f);
        assertEquals("Outdated", slices.getEntryForIndex(2).getLabel());
        // A task due today is not outdated, even when it ends at today's midnight.
        assertFalse(new Task("due", TestData.day(-1), TaskDateUtils.startOfDay(TestData.day(0)), "",
                Frequency.DAILY, null).isOverdue());
    }

    @Test
    public void eachProjectHasAStackedBarWithItsNameCut() {
        // The project name is longer than the bar label allows.
        Project project = TestData.project("A rather long project name");
        TestData.task("done", 0, 3, 100, project);
        TestData.task("late", -5, -1, 20, project);
        TestData.task("active", 0, 3, 10, project);
        StatisticsActivity activity = start();

        BarChart bars = (BarChart) activity.findViewById(R.id.barChart);
        BarEntry bar = bars.getData().getDataSetByIndex(0).getEntryForIndex(0);
        // There is one completed, one outdated and one active task, stacked in a single bar.
        assertArrayEquals(new float[]{1f, 1f, 1f}, bar.getYVals(), 0f);
        // The axis label keeps the first 15 characters of the name.
        assertEquals("A rather long p",
                bars.getXAxis().getValueFormatter().getFormattedValue(0f, bars.getXAxis()));
    }

    @Test
    public void noTasksShowsTheEmptyMessage() {
        StatisticsActivity activity = start();
        // With no tasks, a snackbar appears and the pie is left without data.
        assertEquals("You have no tasks", snackbar(activity));
        assertNull(((PieChart) activity.findViewById(R.id.pieChart)).getData());
    }
}
