/*
 * Declares the project reads and writes that Injection passes, through AppDatabase.projectDao(),
 * to the local project source. Besides plain insert, update and delete, it offers lists by
 * progress state and each project joined with its tasks.
 */
package com.mineza.bitproject.data.source.local;

import com.mineza.bitproject.data.model.Project;
import com.mineza.bitproject.data.model.ProjectWithTasks;

import java.util.List;

/**
 * Data access for the projects table, implemented by ProjectDaoImpl.
 */
public interface ProjectDao {

    Project getProject(String id);

    List<Project> getAllProjects();

    void insert(Project project);

    int update(Project project);

    int deleteProject(String id);

    List<Project> getProjectsInProgress();

    List<Project> getProjectsWithoutTasks();

    List<Project> getCompletedProjects();

    void deleteAll();

    List<ProjectWithTasks> getAllProjectsWithTasks();
}
