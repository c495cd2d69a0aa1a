/*
 * Turns a list of daily forecasts into RecyclerView rows: onCreateViewHolder inflates the row
 * layout and the holder looks up its six views once, then onBindViewHolder reads the entry at the
 * given position and fills those cached views. Text formatting and icon choice are handed to
 * Reusables, and the temperature unit comes from the shared MainActivity.selectedUnitSet at bind
 * time. The click listener must be set through setSevenDaysClickListener before any row is tapped,
 * because each row's click handler calls it directly.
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
import com.weather.update.live.Models.DailyData;
import com.weather.update.live.R;
import com.weather.update.live.Reusables.Reusables;

import java.util.List;

/**
 * Shows one row per DailyData entry with its day name, date, humidity, rounded minimum and
 * maximum, and icon. A tap is forwarded to the registered listener as the row's position.
 */
public class SevenDaysForecastAdapter extends RecyclerView.Adapter<SevenDaysForecastAdapter.SevenDaysViewHolder> {

    /**
     * Held by reference; the adapter reads it on every bind and size query, so changes made
     * elsewhere show only after a notify call on this adapter.
     */
    List<DailyData> dailyDataList;
    public SevenDaysClickListener sevenDaysClickListener;

    public SevenDaysForecastAdapter(List<DailyData> dailyDataList) {
        this.dailyDataList = dailyDataList;
    }

    @NonNull
    @Override
    public SevenDaysViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_seven_days_forecast, parent, false);
        return new SevenDaysViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SevenDaysViewHolder holder, final int position) {
        // Day name and date both come from the same epoch time value of the entry.
        holder.tv_seven_days_forecast_day_title
                .setText(Reusables.epochToDayOfWeek(dailyDataList.get(position).getTime()));
        holder.tv_seven_days_forecast_time
                .setText(Reusables.epochToDateWithSlashes(dailyDataList.get(position).getTime()));

        // Humidity is shown as the value's own toString text, without rounding or a unit.
        holder.tv_seven_days_forecast_humidity
                .setText(dailyDataList.get(position).getHumidity().toString());

        // Math.round gives the nearest whole number with halves rounded up, so 12.5 shows as 13
        // and -2.5 as -2, followed by the temperature unit for the current unit set.
        holder.rl_seven_days_forecast_min_temp
                .setText(String.valueOf(Math.round(dailyDataList.get(position).
                        getTemperatureMin().doubleValue())) + Reusables.getUnitForSet(MainActivity.selectedUnitSet,
                        "temperature"));

        holder.rl_seven_days_forecast_temp
                .setText(String.valueOf(Math.round(dailyDataList.get(position).
                        getTemperatureMax().doubleValue())) + Reusables.getUnitForSet(MainActivity.selectedUnitSet,
                        "temperature"));

        holder.iv_seven_days_forecast_icon
                .setImageResource(Reusables.getIconFromDarkSkyText(dailyDataList.get(position)
                        .getIcon()));

        // The listener receives the position captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sevenDaysClickListener.onDayClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dailyDataList.size();
    }

    public static class SevenDaysViewHolder extends RecyclerView.ViewHolder {

        TextView tv_seven_days_forecast_day_title, tv_seven_days_forecast_time,
                tv_seven_days_forecast_humidity, rl_seven_days_forecast_min_temp,
                rl_seven_days_forecast_temp;

        ImageView iv_seven_days_forecast_icon;

        /**
         * Lookups are done once per holder, so binding a recycled row only sets values.
         */
        public SevenDaysViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_seven_days_forecast_day_title = itemView.findViewById(R.id.tv_seven_days_forecast_day_title);
            tv_seven_days_forecast_time = itemView.findViewById(R.id.tv_seven_days_forecast_time);
            tv_seven_days_forecast_humidity = itemView.findViewById(R.id.tv_seven_days_forecast_humidity);
            rl_seven_days_forecast_min_temp = itemView.findViewById(R.id.rl_seven_days_forecast_min_temp);
            rl_seven_days_forecast_temp = itemView.findViewById(R.id.rl_seven_days_forecast_temp);
            iv_seven_days_forecast_icon = itemView.findViewById(R.id.iv_seven_days_forecast_icon);
        }
    }

    public interface SevenDaysClickListener {
        void onDayClicked(int position);
    }

    public void setSevenDaysClickListener(SevenDaysClickListener sevenDaysClickListener) {
        this.sevenDaysClickListener = sevenDaysClickListener;
    }
}
