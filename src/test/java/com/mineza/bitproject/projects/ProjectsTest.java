/*
 * Drives ProjectsActivity through Robolectric over a fresh database. It checks the project rows
 * with their task counts, the filter menu, and the add and edit flows through
 * AddEditProjectActivity. start builds the activity and settles so the first load is shown. The
 * controller is kept so pause and resume can make the list reload after an editor has saved.
 * Editor intents are taken from the activity's started intents and built as real activities,
 * linking the two screens as the app does.
 */
package com.mineza.bitproject.projects;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mineza.bitproject.R;
import com.mineza.bitproject.Screens;
import com.mineza.bitproject.TestData;
import com.mineza.bitproject.addeditproject.AddEditProjectActivity;
import com.mineza.bitproject.addeditproject.AddEditProjectFragment;
import com.mineza.bitproject.data.model.Project;
import com.mineza.bitproject.data.source.local.TestDatabase;
import com.mineza.bitproject.projectdetail.ProjectDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import static com.mineza.bitproject.Screens.rowTexts;
import static com.mineza.bitproject.Screens.rows;
import static com.mineza.bitproject.Screens.snackbar;
import static com.mineza.bitproject.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The projects list with its filter, and add / edit project joined to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {

    /**
     * Kept so a test can pause and resume the list activity after an edit.
     */
    private ActivityController<ProjectsActivity> controller;

    @Before
    public void setUp() {
        TestDatabase.reset();
    }

    private ProjectsActivity start() {
        // setup takes the activity to resumed. The settle after it lets the asynchronous project
        // load reach the list.
        controller = Robolectric.buildActivity(ProjectsActivity.class).setup();
        TestDatabase.settle();
        return controller.get();
    }

    private ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.projects_list);
    }

    /**
     * Picks the given item from the filter menu through the Screens helper.
     */
    private void filter(Activity activity, int item) {
        Screens.pick(activity, R.id.menu_filter, item);
    }

    private AddEditProjectActivity openEditor(Intent intent) {
        AddEditProjectActivity editor =
                Robolectric.buildActivity(AddEditProjectActivity.class, intent).setup().get();
        // The settle lets an editor opened for an existing project load that project into its
        // fields.
        TestDatabase.settle();
        return editor;
    }

    @Test
    public void listsProjectsWithTaskCounts() {
        Project alpha = TestData.project("Alpha");
        // One task at 100 and one at 10 give "1 of 2 tasks done", since only 100 counts as done.
        TestData.task("a", 0, 1, 100, alpha);
        TestData.task("b", 0, 1, 10, alpha);
        ProjectsActivity activity = start();

        assertEquals("Alpha", text(rows(list(activity)).get(0), R.id.project_item_title));
        assertEquals("1 of 2 tasks done", text(rows(list(activity)).get(0), R.id.project_item_tasks));
    }

    @Test
    public void eachFilterShowsItsProjectsOrTheMessage() {
        TestData.project("Empty");
        TestData.task("a", 0, 1, 10, TestData.project("Open"));
        ProjectsActivity activity = start();
        assertEquals(Arrays.asList("Empty", "Open"), rowTexts(list(activity), R.id.project_item_title));

        // The filter also sets the label above the list.
        filter(activity, R.id.in_progress);
        assertEquals(Collections.singletonList("Open"), rowTexts(list(activity), R.id.project_item_title));
        assertEquals("In progress", text(activity, R.id.filteringLabel));

        filter(activity, R.id.not_started);
        assertEquals(Collections.singletonList("Empty"), rowTexts(list(activity), R.id.project_item_title));

        // Neither project is complete, because Empty has no tasks and Open is at 10. So the list
        // is hidden and the message is shown.
        filter(activity, R.id.completed);
        assertFalse(list(activity).isShown());
        assertTrue(activity.findViewById(R.id.noProjects).isShown());
        assertEquals("No projects to show", text(activity, R.id.noProjects));
    }

    @Test
    public void addRefusesABlankProjectAndSavesAFilledOne() {
        ProjectsActivity activity = start();
        activity.findViewById(R.id.fab_add_project).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddEditProjectActivity.class.getName(), add.getComponent().getClassName());

        AddEditProjectActivity editor = openEditor(add);
        // With both title and description blank, the save is refused with a snackbar and the
        // editor stays open.
        editor.findViewById(R.id.fab_edit_project_done).performClick();
        TestDatabase.settle();
        assertEquals("A project needs a title or a description", snackbar(editor));
        assertFalse(editor.isFinishing());

        ((EditText) editor.findViewById(R.id.add_project_title)).setText("Garden");
        editor.findViewById(R.id.fab_edit_project_done).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        TestDatabase.settle();
        // The OK result is delivered before pause and resume, so the list both reloads and shows
        // "Project saved".
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, null);
        controller.pause().resume();
        TestDatabase.settle();
        assertEquals("Project saved", snackbar(activity));
        assertEquals(Collections.singletonList("Garden"), rowTexts(list(activity), R.id.project_item_title));
    }

    @Test
    public void tapOpensTheDetailAndLongPressEditsTheSameProject() {
        Project project = TestData.project("Old");
        ProjectsActivity activity = start();

        // A tap opens the detail screen with the project's id.
        list(activity).performItemClick(rows(list(activity)).get(0), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(project.getId(), detail.getStringExtra(ProjectDetailActivity.PROJECT_ID_EXTRA));

        // The long-press listener is called directly. The edit intent carries the same id under
        // EDIT_PROJECT_ID_KEY.
        list(activity).getOnItemLongClickListener()
                .onItemLongClick(list(activity), rows(list(activity)).get(0), 0, 0);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(project.getId(), edit.getStringExtra(AddEditProjectFragment.EDIT_PROJECT_ID_KEY));

        AddEditProjectActivity editor = openEditor(edit);
        assertEquals("Old", text(editor, R.id.add_project_title));
        assertEquals("Old description", text(editor, R.id.add_project_description));
        ((EditText) editor.findViewById(R.id.add_project_title)).setText("New");
        editor.findViewById(R.id.fab_edit_project_done).performClick();
        assertTrue(editor.isFinishing());

        // No result is delivered here; pausing and resuming alone makes the list reload and show
        // the new title.
        controller.pause().resume();
        TestDatabase.settle();
        assertEquals(Collections.singletonList("New"), rowTexts(list(activity), R.id.project_item_title));
    }
}
