/*
 * Shows a list of XMLTV programmes, each row giving the title and start and stop times formatted
 * with the pattern stored under "timeFormat" in the "timeFormat" shared preferences. On each bind
 * the row gets the category selector background. When the programme is on air now and
 * AppConst.LIVE_FLAG is 0, the row takes focus and is painted red instead. Times come from
 * Utils.epgTimeConverter, and both on-air checks compare them with the current wall-clock time, so
 * the highlight reflects the moment of the last bind.
 */
package com.calreren.octadev.adaptorr;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.R;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.EpgListing;
import com.calreren.octadev.model.pojo.XMLTVProgrammePojo;

import java.text.SimpleDateFormat;
import java.util.List;

import org.joda.time.LocalDateTime;

public class EpgAdaptor extends RecyclerView.Adapter<EpgAdaptor.MyViewHolder> {

    private final Context context;
    private final List<XMLTVProgrammePojo> programmes;
    private SimpleDateFormat programTimeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Static, so every instance shares one preferences handle, and each constructor reassigns it.
     */
    private static SharedPreferences loginPreferencesSharedPref_time_format;

    public EpgAdaptor(Context context, List<XMLTVProgrammePojo> epgListings) {
        this.context = context;
        this.programmes = epgListings;
        loginPreferencesSharedPref_time_format = context.getSharedPreferences("timeFormat", Context.MODE_PRIVATE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.epg_row_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        XMLTVProgrammePojo programme = programmes.get(position);

        Long epgStartDateToTimestamp = Utils.epgTimeConverter(programme.getStart());
        Long epgStopDateToTimestamp = Utils.epgTimeConverter(programme.getStop());
        String timeFormat = loginPreferencesSharedPref_time_format.getString("timeFormat", "");

        // The pattern is read again and a new formatter built on every bind, so a changed
        // preference takes effect on the next bind without recreating the adapter.
        programTimeFormat = new SimpleDateFormat(timeFormat);

        holder.name.setText(programme.getTitle() + " ( " + programTimeFormat.format(epgStartDateToTimestamp) + " - " + programTimeFormat.format(epgStopDateToTimestamp) + " ) ");

        holder.rl_outer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_list_categories));
        if (isEventVisible(epgStartDateToTimestamp, epgStopDateToTimestamp)) {
            int epgPercentage = getPercentageLeft(epgStartDateToTimestamp, epgStopDateToTimestamp);
            // Excludes 100 (not yet started) and 0 (ended, or in the last hundredth of its run
            // because of rounding down), so only a programme strictly under way is highlighted.
            if (epgPercentage != 0 && (100 - epgPercentage) != 0) {
                if (AppConst.LIVE_FLAG == 0) {
                    holder.rl_outer.requestFocus();
                    holder.rl_outer.setBackgroundColor(context.getResources().getColor(R.color.red));
                } else {
                    holder.rl_outer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_list_categories));
                }
            }
        }
    }

    /**
     * Returns the share of the programme still to run, rounded down. With start 1000, end 5000 and
     * now 2000 it gives (3000 * 100) / 4000 = 75. An empty or reversed range, or a finished
     * programme, gives 0; one not yet begun gives 100.
     */
    private static int getPercentageLeft(long start, long end) {
        long now = LocalDateTime.now().toDateTime().getMillis();
        if (start >= end || now >= end) return 0;
        if (now <= start) return 100;
        return (int) (((end - now) * 100) / (end - start));
    }

    /**
     * Inclusive at both ends, so a programme starting or ending exactly now counts as on air.
     */
    private boolean isEventVisible(long start, long end) {
        long currentTime = LocalDateTime.now().toDateTime().getMillis();
        return (start <= currentTime && end >= currentTime);
    }

    @Override
    public int getItemCount() {
        return programmes.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public RelativeLayout rl_outer;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            rl_outer = view.findViewById(R.id.rl_outer);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    public interface ProgrammesAdapterListener {
        void onProgrammeSelected(EpgListing programme);
    }
}
