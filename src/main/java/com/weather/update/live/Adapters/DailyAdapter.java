/*
 * Binds a list of DailyData to list_item_daily rows for a RecyclerView. The adapter keeps the
 * caller's list by reference, and getItemCount follows its size. The temperature unit is read from
 * MainActivity's static selectedUnitSet on each bind, so rows bound after a unit change show the
 * new unit while rows already on screen keep the old one until rebound.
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
 * The home screen's strip of days: short day name, icon and the rounded maximum and minimum. A
 * tap is forwarded to the registered listener as the item's position.
 */
public class DailyAdapter extends RecyclerView.Adapter<DailyAdapter.DailyViewHolder> {

    /**
     * The caller's list itself; its size is the item count.
     */
    List<DailyData> dailyDataList;
    /**
     * Null until setDailyAdapterClickListener is called.
     */
    DailyAdapterClickListener dailyAdapterClickListener;

    public DailyAdapter(List<DailyData> dailyDataList) {
        this.dailyDataList = dailyDataList;
    }

    @NonNull
    @Override
    public DailyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_daily, parent, false);
        return new DailyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DailyViewHolder holder, final int position) {
        DailyData dailyData = dailyDataList.get(position);
        // One lookup per bind; the same unit string is appended to both temperatures.
        String unit = Reusables.getUnitForSet(MainActivity.selectedUnitSet, "temperature");

        // "Monday" shows as "Mon".
        holder.tv_daily_item_day.setText(Reusables.epochToDayOfWeek(dailyData.getTime()).substring(0, 3));
        holder.iv_daily_item_icon.setImageResource(Reusables.getIconFromDarkSkyText(dailyData.getIcon()));
        // Math.round unboxes the Double and rounds half up: 21.5 shows as 22, -3.5 as -3.
        holder.tv_daily_item_max_temp.setText(Math.round(dailyData.getTemperatureMax()) + unit);
        holder.tv_daily_item_min_temp.setText(Math.round(dailyData.getTemperatureMin()) + unit);

        // The listener must be set through setDailyAdapterClickListener before an item is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured when this row was bound; each rebind sets a new listener
                // with the new position.
                dailyAdapterClickListener.onDayClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dailyDataList.size();
    }

    /**
     * Finds the row's views once when it is created, so binding only sets values.
     */
    public static class DailyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_daily_item_day, tv_daily_item_max_temp, tv_daily_item_min_temp;
        ImageView iv_daily_item_icon;

        public DailyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_daily_item_day = itemView.findViewById(R.id.tv_daily_item_day);
            tv_daily_item_max_temp = itemView.findViewById(R.id.tv_daily_item_max_temp);
            tv_daily_item_min_temp = itemView.findViewById(R.id.tv_daily_item_min_temp);
            iv_daily_item_icon = itemView.findViewById(R.id.iv_daily_item_icon);
        }
    }

    /**
     * Receives only the index into the adapter's list, not the DailyData itself.
     */
    public interface DailyAdapterClickListener {
        void onDayClicked(int position);
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setDailyAdapterClickListener(DailyAdapterClickListener dailyAdapterClickListener) {
        this.dailyAdapterClickListener = dailyAdapterClickListener;
    }
}
