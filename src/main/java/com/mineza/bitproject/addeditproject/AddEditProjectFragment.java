/*
 * Shows the project form (title and description) and forwards the done button's click to
 * presenter.saveProject with the current text. It also renders what the presenter pushes back:
 * loaded fields, an empty-project error, or a finished screen. The presenter attaches itself
 * through setPresenter from its own constructor, and onResume calls presenter.start(), so the
 * presenter must exist before the fragment resumes. The done button belongs to the activity
 * layout, so it is wired in onActivityCreated rather than onCreateView.
 */
package com.mineza.bitproject.addeditproject;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mineza.bitproject.R;
import com.google.common.base.Preconditions;

/**
 * Main UI for the add project screen.
 */
public class AddEditProjectFragment extends Fragment implements AddEditProjectContract.View {

    /**
     * Used both as the intent extra key and as the argument key that carries the id of the project
     * to edit.
     */
    public static final String EDIT_PROJECT_ID_KEY = "EDIT_PROJECT_ID";

    /**
     * Injected by the presenter's constructor through setPresenter.
     */
    private AddEditProjectContract.Presenter presenter;

    private TextView titleTextView;
    private TextView descriptionTextView;

    public static AddEditProjectFragment newInstance() {
        return new AddEditProjectFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // In edit mode this triggers the repository load, unless a restored flag says the data is
        // already shown.
        presenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.addproject_frag, container, false);
        titleTextView = (TextView) root.findViewById(R.id.add_project_title);
        descriptionTextView = (TextView) root.findViewById(R.id.add_project_description);
        setHasOptionsMenu(true);
        return root;
    }

    @Override
    public void showEmptyProjectError() {
        // The snackbar is anchored to the title field, so it needs the view created in
        // onCreateView.
        Snackbar.make(titleTextView, getString(R.string.empty_project_message),
                Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void setPresenter(@NonNull AddEditProjectContract.Presenter presenter) {
        // Rejects null with Guava's checkNotNull, which throws a NullPointerException.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    @Override
    public void setDescription(String description) {
        descriptionTextView.setText(description);
    }

    @Override
    public void closeScreen() {
        // RESULT_OK tells the caller that a project was saved before the activity finishes.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public boolean isActive() {
        // Presenter callbacks check this and skip UI updates once the fragment is detached.
        return isAdded();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The done button is part of the activity's layout, not this fragment's root, so it is
        // found through the activity once that activity exists.
        FloatingActionButton fab =
                (FloatingActionButton) getActivity().findViewById(R.id.fab_edit_project_done);

        fab.setImageResource(R.drawable.ic_done);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Raw text is passed even when empty. The blank check happens in the presenter,
                // which shows the error instead of saving.
                presenter.saveProject(titleTextView.getText().toString(),
                        descriptionTextView.getText().toString());
            }
        });
    }
}
