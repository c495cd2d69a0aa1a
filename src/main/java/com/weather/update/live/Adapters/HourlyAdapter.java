/*
 * Binds HourlyData to the small list_item_hourly cells of the home screen: time, icon and
 * temperature only. The list is kept by reference and its size is the item count. The temperature
 * unit is taken from MainActivity's static selectedUnitSet on each bind, and each cell reports
 * taps by position to the single registered listener.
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
 * The home screen's strip of hours: time, icon and rounded temperature. A tap is forwarded to the
 * registered listener as the item's position.
 */
public class HourlyAdapter extends RecyclerView.Adapter<HourlyAdapter.HourlyViewHolder> {

    /**
     * The caller's list itself; the adapter does not copy it.
     */
    List<HourlyData> hourlyDataList;
    /**
     * Null until setHourlyClickListener is called.
     */
    HourlyClickListener hourlyClickListener;

    public HourlyAdapter(List<HourlyData> hourlyDataList) {
        this.hourlyDataList = hourlyDataList;
    }

    @NonNull
    @Override
    public HourlyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_hourly, parent, false);
        return new HourlyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HourlyViewHolder holder, final int position) {
        HourlyData hourlyData = hourlyDataList.get(position);

        // Only the time is shown; unlike the 48-hour rows, there is no day name.
        holder.tv_hourly_item_time.setText(Reusables.epochToTimeOnly(hourlyData.getTime()));
        holder.iv_hourly_item_icon.setImageResource(Reusables.getIconFromDarkSkyText(hourlyData.getIcon()));
        // Rounded half up after unboxing, e.g. 7.6 shows as 8 followed by the temperature unit.
        holder.tv_hourly_item_temperature.setText(Math.round(hourlyData.getTemperature())
                + Reusables.getUnitForSet(MainActivity.selectedUnitSet, "temperature"));

        // The listener must be set through setHourlyClickListener before an item is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time; each rebind sets a fresh listener.
                hourlyClickListener.onHourlyItemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return hourlyDataList.size();
    }

    /**
     * Finds the three cell views once, when the cell is created.
     */
    public static class HourlyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_hourly_item_time, tv_hourly_item_temperature;
        ImageView iv_hourly_item_icon;

        public HourlyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_hourly_item_time = itemView.findViewById(R.id.tv_hourly_item_time);
            tv_hourly_item_temperature = itemView.findViewById(R.id.tv_hourly_item_temperature);
            iv_hourly_item_icon = itemView.findViewById(R.id.iv_hourly_item_icon);
        }
    }

    /**
     * Receives only the index into the adapter's list.
     */
    public interface HourlyClickListener {
        void onHourlyItemClicked(int position);
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setHourlyClickListener(HourlyClickListener hourlyClickListener) {
        this.hourlyClickListener = hourlyClickListener;
    }
}
