/*
 * Immutable holder of one project's name and its counts of completed, outdated and incomplete
 * tasks. The values are set once in the constructor and read through getters; nothing is computed
 * here.
 */
package com.mineza.bitproject.data.stats;

/**
 * The task counts of one project, by state.
 */
public class ProjectStatistics {

    private final String name;
    private final int completedTasks;
    private final int outdatedTasks;
    private final int incompletedTasks;

    /**
     * The arguments follow the order completed, outdated, incomplete.
     */
    public ProjectStatistics(String name, int completedTasks, int outdatedTasks,
                             int incompletedTasks) {
        this.name = name;
        this.completedTasks = completedTasks;
        this.outdatedTasks = outdatedTasks;
        this.incompletedTasks = incompletedTasks;
    }

    public String getName() {
        return name;
    }

    public int getCompletedTasks() {
        return completedTasks;
    }

    public int getOutdatedTasks() {
        return outdatedTasks;
    }

    public int getIncompletedTasks() {
        return incompletedTasks;
    }
}
