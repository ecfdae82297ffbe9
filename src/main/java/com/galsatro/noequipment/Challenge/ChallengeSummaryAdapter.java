/*
 * Feeds a list view with ChallengeRecord rows, reusing row views through a holder stored in each
 * view's tag. Each row shows the day label, the duration as mm:ss and the date.
 */
package com.galsatro.noequipment.Challenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsatro.noequipment.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChallengeSummaryAdapter extends BaseAdapter{
    private Context context;
    private List<ChallengeRecord> items;
    private LayoutInflater inflater = null;

    public ChallengeSummaryAdapter(Context context, List<ChallengeRecord> items) {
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

        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChallengeViewHolder holder = null;
        // A new row is inflated only when no recycled view is given. Otherwise the holder saved in
        // its tag supplies the text views without another findViewById.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_challenge_summary,null);
            holder = new ChallengeViewHolder();
            holder.dayText = (TextView) convertView.findViewById(R.id.dayf);
            holder.timeText = (TextView) convertView.findViewById(R.id.timef);
            holder.dateText = (TextView) convertView.findViewById(R.id.datecreatef);
            convertView.setTag(holder);
        }else{
            holder = (ChallengeViewHolder) convertView.getTag();
        }
        ChallengeRecord challengeRecord = (ChallengeRecord) getItem(position);
        // Every field is written on each call, and the time is cleared when there is none, because
        // a recycled row still shows the previous record's text.
        if (challengeRecord!=null){
            // The day number is inserted into the dayx format string.
            holder.dayText.setText(context.getString(R.string.dayx,challengeRecord.getDay()));
            // A duration of zero or less shows no time.
            if (challengeRecord.getDuration()>0){

                // duration is in milliseconds, shown as mm:ss
                String timex = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(challengeRecord.getDuration()),
                        TimeUnit.MILLISECONDS.toSeconds(challengeRecord.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(challengeRecord.getDuration())));

                // For example, 125000 ms gives minutes 2 and seconds 125 − 120 = 5, so "02:05".
                // Minutes are not capped at 59: 3725000 ms gives "62:05".
                holder.timeText.setText(timex);

            } else holder.timeText.setText("");
            holder.dateText.setText(challengeRecord.getDate());
        }
        return convertView;
    }
    class ChallengeViewHolder{
        TextView dayText;
        TextView timeText;
        TextView dateText;
    }
}
