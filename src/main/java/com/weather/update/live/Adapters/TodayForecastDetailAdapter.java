/*
 * Shows each day as a selectable tab with its day name and date, keeping at most one tab
 * highlighted. selectedItemPosition is the single piece of state: binding compares it to the row's
 * position to pick the selected or unselected background, and a tap stores the new position,
 * redraws every row and then reports the position to the listener. The listener must be set before
 * any tap.
 */
package com.weather.update.live.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weather.update.live.Models.DailyData;
import com.weather.update.live.R;
import com.weather.update.live.Reusables.Reusables;

import java.util.List;

public class TodayForecastDetailAdapter extends RecyclerView.Adapter<TodayForecastDetailAdapter.ForecastDetailViewHolder> {

    List<DailyData> dailyDataList;
    /**
     * -1 matches no position, since positions start at 0, so no row is highlighted until one is
     * chosen.
     */
    int selectedItemPosition = -1;
    TodayForecastDetailClickListener todayForecastDetailClickListener;

    public TodayForecastDetailAdapter(List<DailyData> dailyDataList) {
        this.dailyDataList = dailyDataList;
    }

    /**
     * Only stores the value; rows already on screen keep their old background until they are bound
     * again, for example after a notify call.
     */
    public void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }

    @NonNull
    @Override
    public ForecastDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_today_forecast_detail, parent, false);
        return new ForecastDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ForecastDetailViewHolder holder, final int position) {

        // Both branches set a background, which matters because a recycled view would otherwise
        // keep the previous row's highlight.
        if (selectedItemPosition == position) {
            holder.itemView.setBackgroundResource(R.drawable.selected_tab);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.unselected_tab);
        }

        holder.tv_today_forecast_detail_item_day
                .setText(Reusables.epochToDayOfWeek(dailyDataList.get(position).getTime()));

        holder.tv_today_forecast_detail_item_date
                .setText(Reusables.epochToDateWithSlashes(dailyDataList.get(position).getTime()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is stored before notifyDataSetChanged so the rebind sees it, which
                // clears the old tab and highlights this one.
                selectedItemPosition = position;
                notifyDataSetChanged();
                todayForecastDetailClickListener.onDayClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dailyDataList.size();
    }

    public static class ForecastDetailViewHolder extends RecyclerView.ViewHolder {

        TextView tv_today_forecast_detail_item_day, tv_today_forecast_detail_item_date;

        public ForecastDetailViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_today_forecast_detail_item_day = itemView.findViewById(R.id.tv_today_forecast_detail_item_day);
            tv_today_forecast_detail_item_date = itemView.findViewById(R.id.tv_today_forecast_detail_item_date);
        }
    }

    public interface TodayForecastDetailClickListener {
        void onDayClicked(int position);
    }

    public void setTodayForecastDetailClickListener(TodayForecastDetailClickListener todayForecastDetailClickListener) {
        this.todayForecastDetailClickListener = todayForecastDetailClickListener;
    }
}
