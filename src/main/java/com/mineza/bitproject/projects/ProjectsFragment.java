/*
 * Fragment that renders the projects list for its presenter. It builds the list adapter, the
 * filter popup and the add button, and turns taps into presenter calls. It asks the presenter to
 * start again on every resume, so the list reloads after a return from another screen. Each row
 * shows completed and total task counts, taken from the counts stored on the project. Changing the
 * filter through the popup sets the presenter's filter, updates the label and reloads.
 */
package com.mineza.bitproject.projects;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.mineza.bitproject.R;
import com.mineza.bitproject.addeditproject.AddEditProjectActivity;
import com.mineza.bitproject.addeditproject.AddEditProjectFragment;
import com.mineza.bitproject.data.model.Project;
import com.mineza.bitproject.projectdetail.ProjectDetailActivity;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the projects of the current filter with their task counts.
 */
public class ProjectsFragment extends Fragment implements ProjectsContract.View {

    /**
     * Set by the presenter's constructor in the hosting activity, which runs before onResume uses
     * it.
     */
    private ProjectsContract.Presenter presenter;

    private ArrayAdapter<Project> listAdapter;
    private ListView projectsView;
    private TextView filteringLabelView;
    private TextView noProjectsView;

    public static ProjectsFragment newInstance() {
        return new ProjectsFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on the detail or edit screens show when the
        // user comes back.
        presenter.start();
    }

    @Override
    public void setPresenter(@NonNull ProjectsContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter acts only on the add/edit request code with RESULT_OK; any other result is
        // ignored.
        presenter.handleActivityResult(requestCode, resultCode);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.projects_frag, container, false);

        // Resource id 0 is never used, because getView inflates each row itself.
        listAdapter = new ArrayAdapter<Project>(getContext(), 0, new ArrayList<Project>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the list offers one and inflates only when it does
                // not.
                View rowView = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.project_item, parent, false);
                Project project = getItem(position);
                ((TextView) rowView.findViewById(R.id.project_item_title))
                        .setText(project.getDisplayTitle());
                // Completed is total minus incomplete: 5 tasks with 2 incomplete shows 3 of 5.
                int completed = project.getTaskCount() - project.getIncompleteTaskCount();
                ((TextView) rowView.findViewById(R.id.project_item_tasks))
                        .setText(getString(R.string.project_task_counts, completed, project.getTaskCount()));
                return rowView;
            }
        };
        projectsView = (ListView) root.findViewById(R.id.projects_list);
        projectsView.setAdapter(listAdapter);
        projectsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.openProjectDetails(listAdapter.getItem(position));
            }
        });
        projectsView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no ordinary click follows it.
                presenter.editProject(listAdapter.getItem(position));
                return true;
            }
        });
        filteringLabelView = (TextView) root.findViewById(R.id.filteringLabel);
        noProjectsView = (TextView) root.findViewById(R.id.noProjects);

        FloatingActionButton fab = (FloatingActionButton) root.findViewById(R.id.fab_add_project);
        fab.setImageResource(R.drawable.ic_add);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addNewProject();
            }
        });

        // Without this, onCreateOptionsMenu is never called and the filter action does not appear.
        setHasOptionsMenu(true);
        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.projects_fragment_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_filter) {
            showFilteringPopUpMenu();
            return true;
        }
        return false;
    }

    @Override
    public void showFilteringPopUpMenu() {
        PopupMenu popup = new PopupMenu(getContext(), filteringLabelView);
        popup.getMenuInflater().inflate(R.menu.filter_projects, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any item not matched here, including the "all" entry, falls back to
                // ALL_PROJECTS.
                switch (item.getItemId()) {
                    case R.id.in_progress:
                        presenter.setFiltering(ProjectsFilterType.IN_PROGRESS_PROJECTS);
                        break;
                    case R.id.not_started:
                        presenter.setFiltering(ProjectsFilterType.NOT_STARTED_PROJECTS);
                        break;
                    case R.id.completed:
                        presenter.setFiltering(ProjectsFilterType.COMPLETED_PROJECTS);
                        break;
                    default:
                        presenter.setFiltering(ProjectsFilterType.ALL_PROJECTS);
                        break;
                }
                // The label takes the chosen item's title. The filter is set before the load, so
                // loadProjects queries with the new filter.
                filteringLabelView.setText(item.getTitle());
                presenter.loadProjects();
                return true;
            }
        });
        popup.show();
    }

    @Override
    public void showProjects(List<Project> projects) {
        // Clearing first replaces the rows rather than adding the new load to the old one.
        listAdapter.clear();
        listAdapter.addAll(projects);
        projectsView.setVisibility(View.VISIBLE);
        noProjectsView.setVisibility(View.GONE);
    }

    @Override
    public void showNoProjects() {
        // Only the visibility changes; old rows stay in the adapter until the next showProjects.
        projectsView.setVisibility(View.GONE);
        noProjectsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAddProject() {
        Intent intent = new Intent(getContext(), AddEditProjectActivity.class);
        // The request code lets handleActivityResult tell this result apart from others.
        startActivityForResult(intent, AddEditProjectActivity.REQUEST_CODE);
    }

    @Override
    public void showProjectDetails(String projectId) {
        Intent intent = new Intent(getContext(), ProjectDetailActivity.class);
        intent.putExtra(ProjectDetailActivity.PROJECT_ID_EXTRA, projectId);
        startActivity(intent);
    }

    @Override
    public void showEditProject(String projectId) {
        Intent intent = new Intent(getContext(), AddEditProjectActivity.class);
        intent.putExtra(AddEditProjectFragment.EDIT_PROJECT_ID_KEY, projectId);
        // Same request code as adding, so a successful edit also shows the saved message.
        startActivityForResult(intent, AddEditProjectActivity.REQUEST_CODE);
    }

    @Override
    public void showSuccessfullySavedMessage() {
        // The snackbar attaches to this fragment's root view, so the fragment must still have one.
        Snackbar.make(getView(), getString(R.string.successfully_saved_project_message),
                Snackbar.LENGTH_LONG).show();
    }

    @Override
    public boolean isActive() {
        // Returns true only while the fragment is attached to an activity.
        return isAdded();
    }
}
