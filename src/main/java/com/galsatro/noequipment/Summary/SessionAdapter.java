/*
 * Renders SummaryFragment's session list as one item_summary row per SessionEntry. Each row shows
 * the plan name, date, start and end times, round label, duration as mm:ss and a star rating for
 * feeling. The fragment's list is held by reference, so the fragment refills that list and calls
 * notifyDataSetChanged instead of building a new adapter. Rows are recycled through a
 * SessionViewHolder stored in each view's tag.
 */
package com.galsatro.noequipment.Summary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsatro.noequipment.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SessionAdapter extends BaseAdapter {

    private List<SessionEntry> sessions;
    private Context context;
    /**
     * Entry n has n filled stars, so feeling 0 shows none and 5 shows all; a value outside 0 to 5
     * throws ArrayIndexOutOfBoundsException in getView.
     */
    private String[] stars = {
            "✩✩✩✩✩",
            "✭✩✩✩✩",
            "✭✭✩✩✩",
            "✭✭✭✩✩",
            "✭✭✭✭✩",
            "✭✭✭✭✭"
    };
    private LayoutInflater inflater = null;

    public SessionAdapter(List<SessionEntry> sessions, Context context) {
        this.sessions = sessions;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public Object getItem(int position) {
        return sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list is refilled.
        return position;
    }

    class SessionViewHolder {
        TextView planView;
        TextView dateView;
        TextView roundView;
        TextView durationView;
        TextView startView;
        TextView endView;
        TextView feelingView;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SessionViewHolder viewHolder = null;
        // A null view means there is no row to recycle: inflate item_summary, look up its seven
        // text views once and keep them in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_summary, null);
            viewHolder = new SessionViewHolder();
            viewHolder.planView = (TextView)view.findViewById(R.id.planName);
            viewHolder.dateView = (TextView)view.findViewById(R.id.timeDate);
            viewHolder.roundView = (TextView)view.findViewById(R.id.round);
            viewHolder.durationView = (TextView)view.findViewById(R.id.duration);
            viewHolder.endView = (TextView)view.findViewById(R.id.endTime);
            viewHolder.startView = (TextView)view.findViewById(R.id.startTime);
            viewHolder.feelingView = (TextView)view.findViewById(R.id.feelingLevel);

            view.setTag(viewHolder);
        } else {
            viewHolder = (SessionViewHolder) view.getTag();
        }

        SessionEntry session = (SessionEntry)getItem(position);
        if (session != null) {
            viewHolder.startView.setText(session.getTimeStart());
            viewHolder.dateView.setText(session.getDate());
            viewHolder.endView.setText(session.getTimeEnd());
            viewHolder.planView.setText(session.getPlanName());
            // The duration is read as milliseconds, split into whole minutes and leftover seconds.
            // For example, 95000 ms becomes 01:35, shown after the duration string and " : ".
            viewHolder.durationView.setText(context.getString(R.string.duration) + " : " + String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(session.getDuration()),
                    TimeUnit.MILLISECONDS.toSeconds(session.getDuration()) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(session.getDuration()))));
            viewHolder.roundView.setText(session.getRoundLabel());
            viewHolder.feelingView.setText(stars[session.getFeeling()] + "");
        }

        return view;
    }
}
