/*
 * Draws one agenda event into the view_agenda_drawable_event layout: an icon from the event's icon
 * resource, the title, a location row that is hidden when empty, and a description area tinted
 * with the event colour. render casts the event to AgendaEvent, the type getRenderType reports,
 * and passes it to renderEvent, which does all the view work.
 */
package com.mineza.bitproject.agenda;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mineza.bitproject.R;
import com.github.tibolte.agendacalendarview.models.CalendarEvent;
import com.github.tibolte.agendacalendarview.render.EventRenderer;

/**
 * This class help to render the agenda event_layout.
 */
public class AgendaEventRenderer extends EventRenderer {

    @Override
    public int getEventLayout() {
        return R.layout.view_agenda_drawable_event;
    }

    @Override
    public void render(View view, CalendarEvent event) {
        // The cast matches getRenderType; any other CalendarEvent class passed here would throw
        // ClassCastException.
        renderEvent(view, (AgendaEvent) event);
    }

    public void renderEvent(View view, AgendaEvent event) {

        ImageView imageView = (ImageView) view.findViewById(R.id.view_agenda_event_image);
        TextView textViewTitle = (TextView) view.findViewById(R.id.view_agenda_event_title);
        TextView textViewLocation = (TextView) view.findViewById(R.id.view_agenda_event_location);
        LinearLayout descriptionContainer = (LinearLayout) view.findViewById(R.id.view_agenda_event_description_container);
        LinearLayout locationContainer = (LinearLayout) view.findViewById(R.id.view_agenda_event_location_container);
        descriptionContainer.setVisibility(View.VISIBLE);

        // Icon
        imageView.setImageDrawable(view.getContext().getResources()
                .getDrawable(event.getIconRes()));

        // Title
        textViewTitle.setTextColor(view.getResources().getColor(android.R.color.black));
        textViewTitle.setText(event.getTitle());

        // Location
        textViewLocation.setText(event.getLocation());
        // length() is called on the location, so it must not be null; an empty location sets the
        // row to GONE so it takes no space, e.g. "" hides it while "Room 2" shows it.
        if (event.getLocation().length() > 0) {
            locationContainer.setVisibility(View.VISIBLE);
            textViewLocation.setText(event.getLocation());
        } else {
            locationContainer.setVisibility(View.GONE);
        }

        // TITLE Text when no events
        textViewTitle.setTextColor(event.getTitle().equals(view.getResources().getString(R.string.agenda_event_no_events))
                ? view.getResources().getColor(android.R.color.black) : view.getResources().getColor(R.color.theme_text_icons));

        // The title colour set just above is black only when the title equals the no-events
        // string, and theme_text_icons otherwise.
        descriptionContainer.setBackgroundColor(event.getColor());
        textViewLocation.setTextColor(view.getResources().getColor(R.color.theme_text_icons));
    }

    @Override
    public Class<AgendaEvent> getRenderType() {
        return AgendaEvent.class;
    }
}
