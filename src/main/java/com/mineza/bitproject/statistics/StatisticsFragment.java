package com.mineza.bitproject.statistics;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.af;
import android.support.annotation.ag;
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
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.r;
import com.github.mikephil.charting.data.s;
import com.github.mikephil.charting.e.j;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * The pie chart shows overall task status; the bar chart stacks completed, incomplete and outdated
 * counts for each project.
 */
public class StatisticsFragment extends Fragment implements StatisticsContract.View2 {
    private TextView activeTasksText;
    private TextView completedTasksText;
    private TextView outdatedTasksText;
    private StatisticsContract.Presenter presenter;
    private PieChart pieChart;
    private BarChart barChart;
    private String[] projectNames;

    /**
     * Zero counts are left out so the pie has no empty slices; entries and colors are appended
     * together, which keeps each color lined up with its slice.
     */
    private void drawPieChart(int activeTasksCount, int completedTasksCount, int outdatedTasksCount) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        if (completedTasksCount != 0) {
            entries.add(new PieEntry(completedTasksCount,
                    x().getString(R.string.statistics_completed)));
            colors.add(x().getColor(R.color.statistics_completed_tasks));
        }
        if (activeTasksCount != 0) {
            entries.add(new PieEntry(activeTasksCount,
                    x().getString(R.string.statistics_incompleted)));
            colors.add(x().getColor(R.color.statistics_incompleted_tasks));
        }
        if (outdatedTasksCount != 0) {
            entries.add(new PieEntry(outdatedTasksCount,
                    x().getString(R.string.statistics_outdated)));
            colors.add(x().getColor(R.color.statistics_outdated_tasks));
        }

        s dataSet = new s(entries, "");
        dataSet.a(colors);
        dataSet.c(true);
        dataSet.a(true);

        r data = new r(dataSet);
        data.a(new j());
        data.b(11f);
        data.c(Color.WHITE);
        pieChart.setData(data);

        pieChart.setCenterText(createCenterText());
        // Passing null clears any highlighted slice left from earlier data.
        pieChart.a((com.github.mikephil.charting.f.d[]) null);
        pieChart.invalidate();
    }

    private void showSnackbar(String message) {
        Snackbar.a(Q(), message, Snackbar.LENGTH_LONG).d();
    }

    public static StatisticsFragment newInstance() {
        return new StatisticsFragment();
    }

    private SpannableString createCenterText() {
        String tasksStatusChartTitle = x().getString(R.string.statistics_tasks_status);
        SpannableString sText;
        sText = new SpannableString(tasksStatusChartTitle);

        return sText;
    }

    /**
     * The color order must match the stack order of each BarEntry below: completed, incomplete,
     * outdated.
     */
    private int[] getChartColors() {
        return new int[]{
                x().getColor(R.color.statistics_completed_tasks),
                x().getColor(R.color.statistics_incompleted_tasks),
                x().getColor(R.color.statistics_outdated_tasks)
        };
    }

    /**
     * Loading restarts on every resume, so returning to the screen refreshes the statistics.
     */
    @Override
    public void R() {
        super.R();
        presenter.start();
    }

    @Override
    @ag
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.statistics_frag, container, false);
        activeTasksText = (TextView) root.findViewById(R.id.number_active_tasks);
        completedTasksText = (TextView) root.findViewById(R.id.number_completed_tasks);
        outdatedTasksText = (TextView) root.findViewById(R.id.number_outdated_tasks);
        pieChart = (PieChart) root.findViewById(R.id.pieChart);
        // With percent values on, slices are labelled by share of the total, not by raw count.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().g(false);
        pieChart.c(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        barChart = (BarChart) root.findViewById(R.id.barChart);
        return root;
    }

    @Override
    public void showError() {
        String errorString = x().getString(R.string.statistics_error);
        showSnackbar(errorString);
    }

    @Override
    public void showTaskCounts(int active, int completed, int outdated) {
        activeTasksText.setText(Integer.toString(active));
        completedTasksText.setText(Integer.toString(completed));
        outdatedTasksText.setText(Integer.toString(outdated));
        // When all three counts are zero the pie is not redrawn, since there would be no entries
        // to draw.
        if (completed != 0 || active != 0 || outdated != 0) {
            drawPieChart(active, completed, outdated);
        }
    }

    @Override
    public void setPresenter(@af StatisticsContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showProjectStatistics(List<ProjectStatistics> projectWithTasks) {
        // A null or empty list leaves the bar chart as it was.
        if (projectWithTasks == null || projectWithTasks.isEmpty()) return;
        // Names are cut to 15 characters so the axis labels fit under the bars; the array index
        // matches each bar's x value.
        projectNames = new String[projectWithTasks.size()];

        int i = 0;
        for (ProjectStatistics project : projectWithTasks) {
            projectNames[i] =
                    StringUtils.truncate(project.getName(), 15);
            i++;
        }

        barChart.getDescription().g(false);

        // scaling can now only be done on x- and y-axis separately
        barChart.setMaxVisibleValueCount(40);
        barChart.setPinchZoom(false);

        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);

        barChart.setDrawValueAboveBar(false);
        barChart.setHighlightFullBarEnabled(false);

        barChart.getAxisLeft().d(0f);

        barChart.getAxisRight().g(false);

        com.github.mikephil.charting.c.j xAxis = barChart.getXAxis();
        xAxis.a(com.github.mikephil.charting.c.j.a_2.BOTTOM);
        xAxis.c(1f);
        xAxis.a(new AxisLabelFormatter(projectNames));
        // With fewer than four projects, a wider minimum range is set on the x axis and bars are
        // not stretched to fit, so a few bars do not become very wide.
        boolean fewData = projectWithTasks.size() < 4;
        if (fewData) {
            xAxis.f(5f);
        }

        com.github.mikephil.charting.c.e l = barChart.getLegend();
        l.a(com.github.mikephil.charting.c.e.f.BOTTOM);
        l.a(com.github.mikephil.charting.c.e.c.LEFT);
        l.a(com.github.mikephil.charting.c.e.d.HORIZONTAL);
        l.a(false);
        l.a(8f);
        l.e(4f);
        l.c(6f);


        // Building the dataset
        List<BarEntry> values = new ArrayList<BarEntry>();
        // x values run 0, 1, 2 in list order, which is the index AxisLabelFormatter uses to find a
        // project name.
        int xValue = 0;
        for (ProjectStatistics project : projectWithTasks) {
            values.add(new BarEntry(xValue, new float[]{project.getCompletedTasks(),
                    project.getIncompletedTasks(), project.getOutdatedTasks()},
                    x().getDrawable(R.drawable.ic_add)));
            xValue += 1;
        }

        com.github.mikephil.charting.data.b_2 set;
        set = new com.github.mikephil.charting.data.b_2(values,
                x().getString(R.string.statistics_tasks_status_per_project));
        set.c(false);
        set.a(getChartColors());
        set.a(new String[]{
                x().getString(R.string.statistics_completed),
                x().getString(R.string.statistics_incompleted),
                x().getString(R.string.statistics_outdated),
        });

        List<com.github.mikephil.charting.g.b.a_2> barDataSets =
                new ArrayList<com.github.mikephil.charting.g.b.a_2>();
        barDataSets.add(set);

        com.github.mikephil.charting.data.a_2 barData = new com.github.mikephil.charting.data.a_2(barDataSets);
        barData.c(Color.WHITE);
        barChart.setData(barData);

        if (!fewData) {
            barChart.setFitBars(true);
        }

        barChart.invalidate();
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showEmptyState() {
        showSnackbar(b(R.string.statistics_empty));
    }

    @Override
    public boolean isActive() {
        return D();
    }
}
