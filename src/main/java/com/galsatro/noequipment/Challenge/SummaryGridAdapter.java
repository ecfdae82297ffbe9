/*
 * Fills a grid with one cell per DayEntry, showing its day index. Done days get a green background
 * with white text, and the others a transparent background with black text. Cell views are
 * recycled through a holder kept in each view's tag.
 */
package com.galsatro.noequipment.Challenge;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsatro.noequipment.R;
import com.galsatro.noequipment.Summary.DayEntry;

import java.util.List;

public class SummaryGridAdapter extends BaseAdapter {

    private Context context;
    private List<DayEntry> items;
    private LayoutInflater inflater = null;

    public SummaryGridAdapter(Context context, List<DayEntry> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SummaryViewHolder holder = null;
        // A cell is inflated only when no view is offered for reuse. A reused cell keeps its
        // holder in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_30, null);
            holder = new SummaryViewHolder();
            holder.idText = (TextView) convertView.findViewById(R.id.idT);
            convertView.setTag(holder);
        } else {
            holder = (SummaryViewHolder) convertView.getTag();
        }
        DayEntry dayEntry=(DayEntry)getItem(position);
        if (dayEntry!=null){
            // The day index is turned into text by concatenation, so 7 shows as "7".
            holder.idText.setText(""+dayEntry.getDayIndex());

            // Both branches set the background and the text colour, so a recycled cell never keeps
            // the done style of the day it showed before.
            if (dayEntry.getDone()) {

                holder.idText.setBackgroundResource(R.drawable.bg_green);
                holder.idText.setTextColor(ContextCompat.getColor(context,R.color.white));
            }
            else{
                holder.idText.setBackgroundResource(R.drawable.bg_tranparent);
                holder.idText.setTextColor(ContextCompat.getColor(context,R.color.black));
            }
        }
        return convertView;
    }

    class SummaryViewHolder {
        TextView idText;
    }

}
