/*
 * Turns projects with their tasks into one ProjectStatistics per project, counting completed,
 * overdue and incomplete tasks. Each task lands in exactly one of these buckets, which are checked
 * in that order.
 */
package com.mineza.bitproject.data.summary;

import com.mineza.bitproject.data.model.ProjectWithTasks;
import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.data.stats.ProjectStatistics;

import java.util.ArrayList;
import java.util.List;

public class ProjectSummaryCalculator {

    private List<ProjectWithTasks> projects;

    public ProjectSummaryCalculator(List<ProjectWithTasks> projects) {
        this.projects = projects;
    }

    public List<ProjectStatistics> calculate() {

        List<ProjectStatistics> projectStatistics = new ArrayList<>();

        // A null or empty project list yields an empty result, never null.
        if (projects != null && !projects.isEmpty()) {
            for (ProjectWithTasks projectWithTasks : projects) {
                String title = projectWithTasks.getProject().getTitle();
                int nbCompleted = 0;
                int nbOverdue = 0;
                int nbIncomplete = 0;
                List<Task> tasks = projectWithTasks.getTasks();
                // A project with no tasks still gets an entry, with all three counts at zero.
                if (tasks != null && !tasks.isEmpty()) {
                    for (Task task : tasks) {

                        // Completion is checked first, so a finished task past its end date counts
                        // as completed. An unfinished task with no end date counts as overdue,
                        // since isOverdue returns true for it. For example, tasks at 100 percent,
                        // at 40 percent ending yesterday and at 40 percent ending tomorrow give 1,
                        // 1 and 1.
                        if (task.isCompleted()) {
                            nbCompleted ++;
                        }
                        else if (task.isOverdue()) {
                            nbOverdue ++;
                        }
                        else {
                            nbIncomplete++;
                        }
                    }
                }
                projectStatistics.add(new ProjectStatistics(title, nbCompleted, nbOverdue, nbIncomplete));
            }
        }

        return projectStatistics;
    }
}
