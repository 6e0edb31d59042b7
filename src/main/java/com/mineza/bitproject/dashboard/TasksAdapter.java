/*
 * List adapter that binds each task to a recycled row and turns the row's widgets into listener
 * calls. The data is swapped whole through replaceData. Each getView call rebinds the text,
 * checkbox, seek bar and click handlers for the task at that position, because a recycled row may
 * still carry the handlers of an earlier task.
 */
package com.mineza.bitproject.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mineza.bitproject.R;
import com.mineza.bitproject.data.model.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Task rows with the display title, the percentage, a complete checkbox and a seek bar that sets
 * the percentage. Used by the dashboard and the project detail.
 */
public class TasksAdapter extends BaseAdapter {

    /**
     * The row actions, handed to the screen that shows the rows.
     */
    public interface TaskItemListener {

        void onTaskClick(Task clickedTask);

        void onTaskLongClick(Task clickedTask);

        void onCompleteTaskClick(Task completedTask);

        void onActivateTaskClick(Task activatedTask);

        void onTaskProgressChanged(Task task, int progress);
    }

    /**
     * Starts empty, so getCount is zero before any data arrives; replaceData keeps the caller's
     * list object rather than copying it.
     */
    private List<Task> tasks = new ArrayList<>();
    private final TaskItemListener itemListener;

    public TasksAdapter(TaskItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void replaceData(List<Task> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Task getItem(int i) {
        return tasks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a different task after replaceData
        // reorders the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = view;
        // Inflated only when the list has no row to recycle.
        if (rowView == null) {
            rowView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.task_item, viewGroup, false);
        }
        // Final, so the listeners below capture the task bound in this call.
        final Task task = getItem(i);

        TextView titleTV = (TextView) rowView.findViewById(R.id.task_item_title);
        titleTV.setText(task.getDisplayTitle());
        TextView percentageTV = (TextView) rowView.findViewById(R.id.task_item_percentage);
        // Shown with a space before the sign; for example, 40 becomes "40 %".
        percentageTV.setText(task.getPercentComplete() + " %");

        final CheckBox completeCB = (CheckBox) rowView.findViewById(R.id.task_item_complete);
        // A click listener is used rather than a checked-change listener, so this programmatic
        // setChecked reports nothing.
        completeCB.setChecked(task.isCompleted());
        completeCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled, so checked means the user just completed it.
                if (completeCB.isChecked()) {
                    itemListener.onCompleteTaskClick(task);
                } else {
                    itemListener.onActivateTaskClick(task);
                }
            }
        });

        SeekBar progressSB = (SeekBar) rowView.findViewById(R.id.task_item_progress);
        // Cleared before setProgress, so refilling a recycled row reports nothing.
        progressSB.setOnSeekBarChangeListener(null);
        progressSB.setProgress(task.getPercentComplete());
        progressSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reported only when the finger lifts, so a drag gives one progress update instead
                // of one per step.
                itemListener.onTaskProgressChanged(task, seekBar.getProgress());
            }
        });

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onTaskClick(task);
            }
        });
        rowView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemListener.onTaskLongClick(task);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
        return rowView;
    }
}
