/*
 * Lets the user pick a completion percentage on a seek bar and hands the pick back to the fragment
 * that opened the dialog. newInstance stores the starting percentage in the arguments.
 * onViewCreated binds the views, shows that value as both the old and the current percentage, and
 * moves the bar to it. Dragging only updates the current label; nothing is reported until OK calls
 * confirmProgress, while the dismiss button closes without reporting anything.
 */
package com.mineza.bitproject.taskdetail;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mineza.bitproject.R;

/**
 * Dialog with a seek bar for picking a completion percentage. The start value comes from the
 * arguments, and the pick goes to the target fragment, which must implement EditProgressListener.
 */
public class EditProgressDialog extends DialogFragment {

    /**
     * Argument key for the starting percentage; newInstance writes it and onViewCreated reads it
     * back.
     */
    private static final String OLD_PERCENTAGE_KEY = "oldPercentageOfProgress";

    private TextView percentageTextView;
    private TextView oldPercentageTextView;
    private SeekBar seekBar;
    private Button okButton;
    private Button dismissButton;

    /**
     * The start value travels in the arguments bundle rather than a constructor, so it survives
     * the framework recreating the fragment through the empty constructor.
     */
    public static EditProgressDialog newInstance(int percentageOfProgress) {
        EditProgressDialog editProgressDialog = new EditProgressDialog();
        // Pass percentageOfProgress to the dialog
        Bundle args = new Bundle();
        args.putInt(OLD_PERCENTAGE_KEY, percentageOfProgress);
        editProgressDialog.setArguments(args);
        return editProgressDialog;
    }

    public EditProgressDialog() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.progressbar_dialog_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title goes on the Dialog window that DialogFragment builds when shown with show().
        Dialog dialog = getDialog();
        dialog.setTitle(R.string.percentage_completion);

        percentageTextView = (TextView) view.findViewById(R.id.percentageTextView);
        oldPercentageTextView = (TextView) view.findViewById(R.id.oldPercentageTextView);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        okButton = (Button) view.findViewById(R.id.okButton);
        dismissButton = (Button) view.findViewById(R.id.dismissButton);

        SeekBar.OnSeekBarChangeListener seekBarChangeListener =
                new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for programmatic setProgress calls, so the label tracks
                // the bar; e.g. dragging to 40 shows "40 %".
                percentageTextView.setText(progress + " %");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmProgress();
            }
        });
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Falls back to 0 when the key is missing. Both labels are set explicitly because
        // setProgress fires onProgressChanged only when the value changes, e.g. a start of 0 on a
        // bar already at 0 triggers no callback.
        int oldPercentageOfProgress = getArguments()
                .getInt(OLD_PERCENTAGE_KEY, 0);
        percentageTextView.setText(oldPercentageOfProgress + " %");
        oldPercentageTextView.setText(oldPercentageOfProgress + " %");
        seekBar.setProgress(oldPercentageOfProgress);
    }

    /**
     * Implemented by the target fragment to receive the selected progress.
     */
    public interface EditProgressListener {
        void onProgressSelected(int progress);
    }

    /**
     * Fails with ClassCastException if the target does not implement EditProgressListener. The
     * dialog closes only after the listener returns.
     */
    public void confirmProgress() {
        // Read at click time, so the value sent is the last drag position, or the starting value
        // if the bar was never touched.
        int progress = seekBar.getProgress();
        EditProgressListener listener = (EditProgressListener) getTargetFragment();
        listener.onProgressSelected(progress);

        dismiss();
    }


}
