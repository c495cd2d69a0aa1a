/*
 * Binds the hourly forecast list to list_item_fte_hours_forecast rows for a RecyclerView, one row
 * per HourlyData. The list is kept by reference, so its current size is the item count. The
 * temperature unit comes from MainActivity's static selectedUnitSet at bind time. Each bound row
 * gets a click listener that reports its position to the one registered
 * FteHoursForecastClickListener.
 */
package com.weather.update.live.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weather.update.live.Activities.MainActivity;
import com.weather.update.live.Models.HourlyData;
import com.weather.update.live.R;
import com.weather.update.live.Reusables.Reusables;

import java.util.List;

/**
 * One row per hour of the 48-hour forecast: day and time, icon, summary, rounded temperature and
 * chance of rain. A tap is forwarded to the registered listener as the row's position.
 */
public class FteHoursForecastAdapter extends RecyclerView.Adapter<FteHoursForecastAdapter.FteHoursViewHolder> {

    /**
     * The caller's list itself; the adapter does not copy it.
     */
    List<HourlyData> hourlyDataList;
    /**
     * Null until setFteHoursForecastClickListener is called.
     */
    FteHoursForecastClickListener fteHoursForecastClickListener;

    public FteHoursForecastAdapter(List<HourlyData> hourlyDataList) {
        this.hourlyDataList = hourlyDataList;
    }

    @NonNull
    @Override
    public FteHoursViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_fte_hours_forecast, parent, false);
        return new FteHoursViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FteHoursViewHolder holder, final int position) {
        HourlyData hourlyData = hourlyDataList.get(position);

        // Day and time both come from the same epoch value; the day name is shown in full here,
        // unlike the three-letter form in DailyAdapter.
        holder.tv_fte_hours_item_day.setText(Reusables.epochToDayOfWeek(hourlyData.getTime()));
        holder.tv_fte_hours_item_time.setText(Reusables.epochToTimeOnly(hourlyData.getTime()));
        holder.iv_fte_hours_item_icon.setImageResource(Reusables.getIconFromDarkSkyText(hourlyData.getIcon()));
        holder.tv_fte_hours_item_summary.setText(hourlyData.getSummary());
        // Rounded half up after unboxing: 18.4 shows as 18 and 18.5 as 19, followed by the unit
        // for "temperature".
        holder.tv_fte_hours_item_temperature.setText(Math.round(hourlyData.getTemperature())
                + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "temperature"));
        // The probability is a fraction, shown as a percentage: 0.35 gives "35%".
        holder.tv_fte_hours_item_precip_probability.setText(Math.round(hourlyData.getPrecipProbability() * 100) + "%");

        // The listener must be set through setFteHoursForecastClickListener before a row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time; rebinding the row replaces the listener with
                // the new one.
                fteHoursForecastClickListener.onFteHourClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return hourlyDataList.size();
    }

    /**
     * Finds the six row views once, when the row is created.
     */
    public static class FteHoursViewHolder extends RecyclerView.ViewHolder {

        TextView tv_fte_hours_item_day, tv_fte_hours_item_time, tv_fte_hours_item_summary,
                tv_fte_hours_item_temperature, tv_fte_hours_item_precip_probability;
        ImageView iv_fte_hours_item_icon;

        public FteHoursViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_fte_hours_item_day = itemView.findViewById(R.id.tv_fte_hours_item_day);
            tv_fte_hours_item_time = itemView.findViewById(R.id.tv_fte_hours_item_time);
            tv_fte_hours_item_summary = itemView.findViewById(R.id.tv_fte_hours_item_summary);
            tv_fte_hours_item_temperature = itemView.findViewById(R.id.tv_fte_hours_item_temperature);
            tv_fte_hours_item_precip_probability = itemView.findViewById(R.id.tv_fte_hours_item_precip_probability);
            iv_fte_hours_item_icon = itemView.findViewById(R.id.iv_fte_hours_item_icon);
        }
    }

    /**
     * Receives only the index into the adapter's list.
     */
    public interface FteHoursForecastClickListener {
        void onFteHourClicked(int position);
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setFteHoursForecastClickListener(FteHoursForecastClickListener fteHoursForecastClickListener) {
        this.fteHoursForecastClickListener = fteHoursForecastClickListener;
    }
}
