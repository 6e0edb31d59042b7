/*
 * Displays task statistics as three counters, a pie chart of completed, active and outdated tasks,
 * and a stacked bar chart per project. The presenter pushes data in through the view methods:
 * showTaskCounts fills the counters and draws the pie, while showProjectStatistics rebuilds the
 * bar chart's labels, axis and data set. The chart views are looked up in onCreateView, so the
 * show methods rely on the view having been created. onResume asks the presenter to reload each
 * time the fragment resumes, and isActive lets the presenter drop results once the fragment is
 * detached.
 */
package com.mineza.bitproject.statistics;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mineza.bitproject.R;
import com.mineza.bitproject.data.stats.ProjectStatistics;
import com.mineza.bitproject.util.StringUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class StatisticsFragment extends Fragment implements StatisticsContract.View {
    private TextView activeTasksText;
    private TextView completedTasksText;
    private TextView outdatedTasksText;
    private StatisticsContract.Presenter presenter;
    private PieChart pieChart;
    private BarChart barChart;
    /**
     * Truncated project names indexed by bar x position. They are replaced on every
     * showProjectStatistics call and read by AxisLabelFormatter.
     */
    private String[] projectNames;

    /**
     * Zero counts get no slice. Entries and colors stay in step because each color is added in the
     * same branch as its entry, so counts of active 2, completed 0 and outdated 1 give two slices
     * with the active and outdated colors.
     */
    private void drawPieChart(int activeTasksCount, int completedTasksCount, int outdatedTasksCount) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        if (completedTasksCount != 0) {
            entries.add(new PieEntry(completedTasksCount,
                    getResources().getString(R.string.statistics_completed)));
            colors.add(getResources().getColor(R.color.statistics_completed_tasks));
        }
        if (activeTasksCount != 0) {
            entries.add(new PieEntry(activeTasksCount,
                    getResources().getString(R.string.statistics_incompleted)));
            colors.add(getResources().getColor(R.color.statistics_incompleted_tasks));
        }
        if (outdatedTasksCount != 0) {
            entries.add(new PieEntry(outdatedTasksCount,
                    getResources().getString(R.string.statistics_outdated)));
            colors.add(getResources().getColor(R.color.statistics_outdated_tasks));
        }

        // The empty label leaves the data set without a legend title.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(true);
        dataSet.setHighlightEnabled(true);

        PieData data = new PieData(dataSet);
        // Combined with setUsePercentValues(true) from onCreateView, slice values are shown as
        // shares of the total. For example, 3 completed and 1 active display as 75 % and 25 %.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);

        pieChart.setCenterText(createCenterText());
        // Clears any slice highlighted in a previous draw before redrawing.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    private void showSnackbar(String message) {
        // getView() is only non-null while the fragment's view exists, and the presenter checks
        // isActive before calling the show methods.
        Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
    }

    public static StatisticsFragment newInstance() {
        return new StatisticsFragment();
    }

    private SpannableString createCenterText() {
        String tasksStatusChartTitle = getResources().getString(R.string.statistics_tasks_status);
        return new SpannableString(tasksStatusChartTitle);
    }

    /**
     * The order matches the stack values in each BarEntry and the stack labels: completed,
     * incompleted, outdated.
     */
    private int[] getChartColors() {
        return new int[]{
                getResources().getColor(R.color.statistics_completed_tasks),
                getResources().getColor(R.color.statistics_incompleted_tasks),
                getResources().getColor(R.color.statistics_outdated_tasks)
        };
    }

    /**
     * Reloads both statistics each time the screen comes to the foreground. The presenter must
     * already be set, which StatisticsPresenter's constructor does.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View root = inflater.inflate(R.layout.statistics_frag, container, false);
        activeTasksText = (TextView) root.findViewById(R.id.number_active_tasks);
        completedTasksText = (TextView) root.findViewById(R.id.number_completed_tasks);
        outdatedTasksText = (TextView) root.findViewById(R.id.number_outdated_tasks);
        pieChart = (PieChart) root.findViewById(R.id.pieChart);
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        barChart = (BarChart) root.findViewById(R.id.barChart);
        return root;
    }

    @Override
    public void showError() {
        String errorString = getResources().getString(R.string.statistics_error);
        showSnackbar(errorString);
    }

    @Override
    public void showTaskCounts(int active, int completed, int outdated) {
        activeTasksText.setText(Integer.toString(active));
        completedTasksText.setText(Integer.toString(completed));
        outdatedTasksText.setText(Integer.toString(outdated));
        // When all three counts are zero the pie chart is left untouched, so it keeps whatever it
        // showed before, or its no-data state.
        if (completed != 0 || active != 0 || outdated != 0) {
            drawPieChart(active, completed, outdated);
        }
    }

    @Override
    public void setPresenter(@NonNull StatisticsContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showProjectStatistics(List<ProjectStatistics> projectWithTasks) {
        // Null or empty input returns early and leaves the bar chart as it was.
        if (projectWithTasks == null || projectWithTasks.isEmpty()) return;
        projectNames = new String[projectWithTasks.size()];

        int i = 0;
        for (ProjectStatistics project : projectWithTasks) {
            // Index i equals the x value given to the same project's bar below, which is how
            // AxisLabelFormatter finds the label for each bar.
            projectNames[i] =
                    StringUtils.truncate(project.getName(), 15);
            i++;
        }

        barChart.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        barChart.setMaxVisibleValueCount(40);
        barChart.setPinchZoom(false);

        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);

        barChart.setDrawValueAboveBar(false);
        barChart.setHighlightFullBarEnabled(false);

        barChart.getAxisLeft().setAxisMinimum(0f);

        barChart.getAxisRight().setEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps labels at whole x values, so each label lines up with one project
        // index. Fractional positions would otherwise truncate to the same index and repeat a
        // name.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new AxisLabelFormatter(projectNames));
        // With fewer than 4 projects the axis is stretched to 5, so two bars at x 0 and 1 stay
        // narrow instead of filling the width. setFitBars is enabled only in the other case.
        boolean fewData = projectWithTasks.size() < 4;
        if (fewData) {
            xAxis.setAxisMaximum(5f);
        }

        Legend l = barChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);


        // Building the dataset
        List<BarEntry> values = new ArrayList<BarEntry>();
        // x runs 0, 1, 2 and so on in list order, matching the projectNames indices.
        int xValue = 0;
        for (ProjectStatistics project : projectWithTasks) {
            // Each bar stacks the completed, incompleted and outdated counts in that order. The
            // icon drawable is attached but hidden by setDrawIcons(false).
            values.add(new BarEntry(xValue, new float[]{project.getCompletedTasks(),
                    project.getIncompletedTasks(), project.getOutdatedTasks()},
                    getResources().getDrawable(R.drawable.ic_add)));
            xValue += 1;
        }

        BarDataSet set = new BarDataSet(values,
                getResources().getString(R.string.statistics_tasks_status_per_project));
        set.setDrawIcons(false);
        set.setColors(getChartColors());
        set.setStackLabels(new String[]{
                getResources().getString(R.string.statistics_completed),
                getResources().getString(R.string.statistics_incompleted),
                getResources().getString(R.string.statistics_outdated),
        });

        List<IBarDataSet> barDataSets = new ArrayList<IBarDataSet>();
        barDataSets.add(set);

        BarData barData = new BarData(barDataSets);
        barData.setValueTextColor(Color.WHITE);
        barChart.setData(barData);

        if (!fewData) {
            barChart.setFitBars(true);
        }

        // Redraws the chart with the new data and axis settings.
        barChart.invalidate();
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showEmptyState() {
        showSnackbar(getString(R.string.statistics_empty));
    }

    @Override
    public boolean isActive() {
        // isAdded is false after the fragment is detached, which makes the presenter skip view
        // updates from callbacks that arrive late.
        return isAdded();
    }
}
