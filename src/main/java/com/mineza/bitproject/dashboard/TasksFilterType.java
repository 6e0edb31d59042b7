package com.mineza.bitproject.dashboard;

/**
 * Which tasks the dashboard lists.
 */
public enum TasksFilterType {
    /**
     * Every task.
     */
    ALL_TASKS,

    /**
     * Tasks that are not complete.
     */
    ACTIVE_TASKS,

    /**
     * Tasks at 100 percent.
     */
    COMPLETED_TASKS
}
