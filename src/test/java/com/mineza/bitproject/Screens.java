package com.mineza.bitproject;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.mineza.bitproject.data.source.local.TestDatabase;

import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: reads what a screen shows.
 */
public class Screens {

    /**
     * The text of the snackbar on show, or null.
     */
    public static String snackbar(Activity activity) {
        TextView text = (TextView) activity.findViewById(R.id.snackbar_text);
        // null when no snackbar view is found in the activity.
        return text == null ? null : text.getText().toString();
    }

    /**
     * Opens the popup of a menu item and picks one of its items.
     */
    public static void pick(Activity activity, int menuItemId, int popupItemId) {
        shadowOf(activity).clickMenuItem(menuItemId);
        // Assumes the popup shown most recently is the one opened by the menu item.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener()
                .onMenuItemClick(popup.getMenu().findItem(popupItemId));
        // Waits for the work the pick started, so callers see its result.
        TestDatabase.settle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static List<View> rows(ListView list) {
        // Without populateItems the list has no child rows for getChildAt to return.
        shadowOf(list).populateItems();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * The text of a list's rows, by the id of one of their views.
     */
    public static List<String> rowTexts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            // Every row must contain a TextView with this id, or text() throws.
            texts.add(text(row, id));
        }
        return texts;
    }
}
