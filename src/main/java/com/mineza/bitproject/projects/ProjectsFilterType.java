package com.mineza.bitproject.projects;

/**
 * Which projects the list shows; each has its own load of the local source.
 */
public enum ProjectsFilterType {
    /**
     * Every project.
     */
    ALL_PROJECTS,

    /**
     * Projects with an incomplete task.
     */
    IN_PROGRESS_PROJECTS,

    /**
     * Projects without tasks.
     */
    NOT_STARTED_PROJECTS,

    /**
     * Projects whose tasks are all complete.
     */
    COMPLETED_PROJECTS
}
