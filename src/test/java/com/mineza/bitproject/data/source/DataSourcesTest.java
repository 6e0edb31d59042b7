/*
 * Exercises the project and task data sources and the project repository against a fresh Room
 * database for each test, recording what their callbacks deliver. setUp resets the shared database
 * and singletons before building the sources. After each load, TestDatabase.settle runs so the
 * disk thread and main looper have delivered their callbacks before anything is asserted. Where a
 * load gives no fixed order, the recorded titles are sorted. The tests cover project filters by
 * task state, task queries by date, task writes, deleting a project with its tasks, repository
 * caching, the week-day converter and the summary buckets.
 */
package com.mineza.bitproject.data.source;

import com.mineza.bitproject.Injection;
import com.mineza.bitproject.TestData;
import com.mineza.bitproject.data.converter.WeekDaysConverter;
import com.mineza.bitproject.data.model.DayOfWeek;
import com.mineza.bitproject.data.model.Frequency;
import com.mineza.bitproject.data.model.Project;
import com.mineza.bitproject.data.model.ProjectWithTasks;
import com.mineza.bitproject.data.model.Task;
import com.mineza.bitproject.data.source.local.LocalProjectDataSource;
import com.mineza.bitproject.data.source.local.TestDatabase;
import com.mineza.bitproject.data.stats.ProjectStatistics;
import com.mineza.bitproject.data.summary.ProjectSummaryCalculator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The queries and writes the screens rest on, through the app's data sources over Room.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSourcesTest {

    /**
     * The task source as the app's provider hands it out, rebuilt each test after the reset.
     */
    private TasksDataSource tasks;
    /**
     * The local project source used directly, without the repository in front of it.
     */
    private LocalProjectDataSource projects;

    @Before
    public void setUp() {
        // The reset must come before the providers run. Otherwise they could hand back singletons
        // bound to the previous test's closed database.
        TestDatabase.reset();
        tasks = Injection.provideTasksRepository(RuntimeEnvironment.getApplication());
        projects = Injection.createLocalDataSource(RuntimeEnvironment.getApplication());
    }

    /**
     * What a project load handed back: the titles, or "error" / "start".
     */
    private static class ProjectsResult implements ProjectsDataSource.LoadProjectsCallback {
        /**
         * The titles list records each callback as a string in arrival order, so "start" and
         * "error" markers sit beside loaded titles in one list. The projects list keeps the loaded
         * objects so their counts can be checked.
         */
        final List<String> titles = new ArrayList<>();
        final List<Project> projects = new ArrayList<>();

        @Override
        public void onStart() {
            titles.add("start");
        }

        @Override
        public void onProjectsLoaded(List<Project> loaded) {
            for (Project project : loaded) {
                titles.add(project.getTitle());
            }
            projects.addAll(loaded);
        }

        @Override
        public void onError() {
            titles.add("error");
        }
    }

    /**
     * One recorder serves three callback interfaces, for loads, single-task gets and writes.
     * onTaskLoaded funnels into onTasksLoaded, so a single task also lands in the tasks list.
     */
    private static class TasksResult implements TasksDataSource.TasksCallback,
            TasksDataSource.LoadTasksCallback, TasksDataSource.GetTaskCallback {
        final List<String> titles = new ArrayList<>();
        final List<Task> tasks = new ArrayList<>();

        @Override
        public void onStart() {
            titles.add("start");
        }

        @Override
        public void onTasksLoaded(List<Task> loaded) {
            for (Task task : loaded) {
                titles.add(task.getTitle());
            }
            tasks.addAll(loaded);
        }

        @Override
        public void onError() {
            titles.add("error");
        }

        @Override
        public void onTaskLoaded(Task task) {
            onTasksLoaded(Collections.singletonList(task));
        }

        @Override
        public void onDataNotAvailable() {
            titles.add("not available");
        }
    }

    /**
     * Maps a filter name to one of the four project queries. Any other name, such as "all", falls
     * to loadProjects. The titles are sorted after settling, so markers like "error" sort together
     * with project titles.
     */
    private List<String> load(String which) {
        ProjectsResult result = new ProjectsResult();
        switch (which) {
            case "in progress":
                projects.loadProjectsInProgress(result);
                break;
            case "not started":
                projects.loadProjectsWithoutTasks(result);
                break;
            case "completed":
                projects.loadCompletedProjects(result);
                break;
            default:
                projects.loadProjects(result);
        }
        // Callbacks arrive asynchronously, so the titles are only read after the disk thread and
        // looper are idle.
        TestDatabase.settle();
        Collections.sort(result.titles);
        return result.titles;
    }

    private Task loadTask(String id) {
        TasksResult result = new TasksResult();
        tasks.getTask(id, result);
        TestDatabase.settle();
        // Gives null when the get delivered no task, for example after onDataNotAvailable. This is
        // how a deleted task is detected.
        return result.tasks.isEmpty() ? null : result.tasks.get(0);
    }

    @Test
    public void projectLoadsFilterByTheirTasksAndCountThem() {
        // On an empty database loadProjects reports only an error, with no start marker and no
        // empty list.
        assertEquals(Collections.singletonList("error"), load("all"));

        TestData.project("Empty");
        Project open = TestData.project("Open");
        Project done = TestData.project("Done");
        // Open gets tasks at 40, 10 and 100 percent, so it has three tasks and two incomplete
        // ones, since only 100 counts as complete. Done has its single task at 100, and Empty has
        // none.
        TestData.task("a", 0, 1, 40, open);
        TestData.task("a2", 0, 1, 10, open);
        TestData.task("b", 0, 1, 100, open);
        TestData.task("c", 0, 1, 100, done);

        ProjectsResult all = new ProjectsResult();
        projects.loadProjects(all);
        TestDatabase.settle();
        assertEquals(3, all.projects.size());
        // The projects are matched by id because the order of the returned list is not asserted.
        for (Project project : all.projects) {
            if (project.getId().equals(open.getId())) {
                assertEquals(3, project.getTaskCount());
                assertEquals(2, project.getIncompleteTaskCount());
            } else if (project.getId().equals(done.getId())) {
                assertTrue(project.isCompleted());
            } else {
                assertTrue(project.hasNoTasks());
            }
        }

        // In progress means some task is incomplete, not started means no tasks, and completed
        // means every task is at 100.
        assertEquals(Collections.singletonList("Open"), load("in progress"));
        assertEquals(Collections.singletonList("Empty"), load("not started"));
        assertEquals(Collections.singletonList("Done"), load("completed"));
    }

    @Test
    public void tasksForDateAreThoseRunningThatDay() {
        TasksResult none = new TasksResult();
        // With no tasks stored, the date query reports an error rather than an empty list.
        tasks.getTasksForDate(TestData.day(0), none);
        TestDatabase.settle();
        assertEquals(Collections.singletonList("error"), none.titles);

        // The two numbers are start and end day offsets from day(0). Only spans that cover day 0
        // are expected: "today" (0..0, so both ends count) and "this week" (-2..3). "tomorrow"
        // (1..2) and "yesterday" (-3..-1) are left out.
        TestData.task("today", 0, 0, 0, null);
        TestData.task("this week", -2, 3, 0, null);
        TestData.task("tomorrow", 1, 2, 0, null);
        TestData.task("yesterday", -3, -1, 0, null);

        TasksResult today = new TasksResult();
        tasks.getTasksForDate(TestData.day(0), today);
        TestDatabase.settle();
        Collections.sort(today.titles);
        assertEquals(Arrays.asList("this week", "today"), today.titles);
    }

    @Test
    public void taskWritesChangeTheStoredTask() {
        Task task = TestData.task("Write", 0, 2, 0, null);

        // No settle runs between a write and loadTask. The settle inside loadTask lets the pending
        // work finish before the stored task is read.
        tasks.updateTaskProgress(task.getEntryId(), 60);
        assertEquals(60, loadTask(task.getEntryId()).getPercentComplete());
        tasks.completeTask(task);
        assertTrue(loadTask(task.getEntryId()).isCompleted());
        // A refresh keeps completed tasks.
        tasks.refreshTasks();
        assertTrue(loadTask(task.getEntryId()).isCompleted());
        // Activating resets the percentage to 0, not to the 60 set before completing.
        tasks.activateTask(task);
        assertEquals(0, loadTask(task.getEntryId()).getPercentComplete());

        // One call replaces the title, dates, description, frequency and week days. The days come
        // back in the order given, MON then FRI.
        tasks.updateTaskDetails(task.getEntryId(), "Rewrite", TestData.day(1), TestData.day(5),
                "new", Frequency.WEEKLY, Arrays.asList(DayOfWeek.MON, DayOfWeek.FRI));
        Task edited = loadTask(task.getEntryId());
        assertEquals("Rewrite", edited.getTitle());
        assertEquals("new", edited.getDescription());
        assertEquals(Frequency.WEEKLY, edited.getFrequency());
        assertEquals(Arrays.asList(DayOfWeek.MON, DayOfWeek.FRI), edited.getDaysOfWeek());

        // After the delete, the get delivers no task, so loadTask returns null.
        tasks.deleteTask(task.getEntryId());
        assertNull(loadTask(task.getEntryId()));
    }

    @Test
    public void deletingAProjectTakesItsTasks() {
        Project project = TestData.project("Gone");
        Project other = TestData.project("Kept");
        // There is one task per project, plus one with no project, to show the delete is scoped to
        // the project.
        TestData.task("mine", 0, 1, 0, project);
        TestData.task("theirs", 0, 1, 0, other);
        TestData.task("loose", 0, 1, 0, null);

        // Through the repository, as the project detail deletes, before anything fills its cache.
        Injection.provideProjectsRepository(RuntimeEnvironment.getApplication())
                .deleteProject(project.getId());
        // The delete must finish before the task queries below are queued.
        TestDatabase.settle();

        TasksResult mine = new TasksResult();
        // The deleted project's query starts but delivers no titles. The full list keeps the other
        // project's task and the projectless one.
        tasks.getTasksForProject(project.getId(), mine);
        TasksResult all = new TasksResult();
        tasks.loadTasks(all);
        TestDatabase.settle();
        assertEquals(Collections.singletonList("start"), mine.titles);
        Collections.sort(all.titles);
        assertEquals(Arrays.asList("loose", "theirs"), all.titles);

        // Deleting by project id leaves the task with a null project.
        tasks.deleteTasksForProject(other.getId());
        TasksResult left = new TasksResult();
        tasks.loadTasks(left);
        TestDatabase.settle();
        assertEquals(Collections.singletonList("loose"), left.titles);
    }

    @Test
    public void repositoryAnswersFromItsCacheThenLocalThenNotFound() {
        // The repository singleton is cleared by the reset, so its cache starts empty here.
        ProjectRepository repository =
                Injection.provideProjectsRepository(RuntimeEnvironment.getApplication());
        final List<String> seen = new ArrayList<>();
        ProjectsDataSource.GetProjectCallback callback = new ProjectsDataSource.GetProjectCallback() {
            @Override
            public void onProjectLoaded(Project project) {
                seen.add(project.getTitle());
            }

            @Override
            public void onDataNotAvailable() {
                seen.add("not found");
            }
        };

        Project stored = TestData.project("Stored");
        // With the cache empty, this first get is answered from the local source.
        repository.getProject(stored.getId(), callback);
        TestDatabase.settle();
        // An edit through the repository reaches its cache as well as the database.
        repository.updateProject(new Project("Renamed", "", stored.getId()));
        // The second get returns the renamed title and "missing" yields onDataNotAvailable. The
        // order in seen follows the call order.
        repository.getProject(stored.getId(), callback);
        repository.getProject("missing", callback);
        TestDatabase.settle();

        assertEquals(Arrays.asList("Stored", "Renamed", "not found"), seen);
    }

    @Test
    public void weekDaysRoundTripAndSkipUnknownNames() {
        List<DayOfWeek> days = Arrays.asList(DayOfWeek.MON, DayOfWeek.SUN);
        // Each name is followed by a comma, so a trailing comma is left.
        assertEquals("MON,SUN,", WeekDaysConverter.daysToString(days));
        // Parsing trims spaces around names and skips the empty piece after the last comma.
        assertEquals(days, WeekDaysConverter.stringToDays("MON, SUN,"));
        // Names that are not DayOfWeek constants, such as "XYZ", are dropped rather than failing
        // the parse.
        assertEquals(Collections.singletonList(DayOfWeek.WED),
                WeekDaysConverter.stringToDays("XYZ,WED"));
        // A null string gives an empty list.
        assertTrue(WeekDaysConverter.stringToDays(null).isEmpty());
    }

    @Test
    public void summaryPutsEachTaskInOneBucket() {
        // There is one task per case. "done late" is at 100 and already ended, so it counts as
        // completed, since completion wins over lateness. "late" ended at -1 at 40 percent, so it
        // is outdated. "due" and "due today" are still running, so they are incomplete. That gives
        // 1, 1 and 2.
        Project project = TestData.project("Sum");
        TestData.task("done late", -5, -1, 100, project);
        TestData.task("late", -5, -1, 40, project);
        TestData.task("due", 0, 3, 40, project);
        TestData.task("due today", 0, 0, 0, project);

        final List<ProjectWithTasks> loaded = new ArrayList<>();
        projects.loadProjectsWithTasks(new ProjectsDataSource.LoadProjectsWithTasksCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProjectsWithTasksLoaded(List<ProjectWithTasks> projectsWithTasks) {
                loaded.addAll(projectsWithTasks);
            }

            @Override
            public void onError() {
            }
        });
        TestDatabase.settle();

        // The calculator works on the projects-with-tasks load, giving one statistics entry per
        // project.
        List<ProjectStatistics> statistics = new ProjectSummaryCalculator(loaded).calculate();
        assertEquals(1, statistics.size());
        assertEquals("Sum", statistics.get(0).getName());
        assertEquals(1, statistics.get(0).getCompletedTasks());
        assertEquals(1, statistics.get(0).getOutdatedTasks());
        assertEquals(2, statistics.get(0).getIncompletedTasks());
        // A null list yields an empty result rather than an exception.
        assertTrue(new ProjectSummaryCalculator(null).calculate().isEmpty());
    }
}
