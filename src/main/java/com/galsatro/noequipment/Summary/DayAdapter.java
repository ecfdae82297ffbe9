/*
 * Adapts a list of DayEntry items to the 30-cell day grid on the summary screen. A day with a
 * workout is drawn as a check mark on a green background, and any other day as a transparent cell
 * with black text. Cells are recycled through a DayViewHolder kept in each view's tag.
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

public class DayAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so the adapter always shows the caller's current list
     * contents.
     */
    private List<DayEntry> days;
    private LayoutInflater inflater = null;
    public DayAdapter(Context context, List<DayEntry> days) {
        this.context = context;
        this.days = days;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so item ids cannot tell cells apart.
        return 0;
    }

    class DayViewHolder {
        TextView label;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DayViewHolder viewHolder = null;
        // A null view means there is no recycled cell: inflate one, look up its label once and
        // store the holder in the tag so later reuse skips findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.item_daytext, null);
            viewHolder = new DayViewHolder();
            viewHolder.label = (TextView)view.findViewById(R.id.idT);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DayViewHolder) view.getTag();
        }

        DayEntry entry = (DayEntry)getItem(position);

        if (entry != null) {
            if (entry.getDone()) {
                viewHolder.label.setText("√");
                viewHolder.label.setBackgroundResource(R.drawable.bg_green);
            } else {
                viewHolder.label.setText("");
                viewHolder.label.setBackgroundResource(R.drawable.bg_tranparent);
                viewHolder.label.setTextColor(context.getResources().getColor(R.color.black));
            }
        }

        return view;
    }
}
