/*
 * Binds daily forecast entries to weather_forecast_item rows, each showing a weekday name, the max
 * and min temperatures and an icon. The weekday comes from MainActivity.weekDayNames, indexed by
 * the date's day of week. The icon code is a numeric string that HoursAdapter.getWeatherIcon turns
 * into a drawable, so both adapters share one mapping.
 */
package com.calriro.waterweather4.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.waterweather4.Activity.MainActivity;
import com.calriro.waterweather4.Gson.DaysJson;
import com.calriro.waterweather4.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shows the daily forecast: weekday, max/min temperature and weather icon.
 */
public class DaysAdapter extends RecyclerView.Adapter<DaysAdapter.ForecastViewHolder> {

    /**
     * Kept by reference from the constructor and read by both getItemCount and binding, so a null
     * list makes either call throw.
     */
    private List<DaysJson.Daily> days = null;

    public DaysAdapter(List<DaysJson.Daily> days){
        this.days = days;
    }

    public static class ForecastViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView,maxView,minView;
        private ImageView iconView;

        public ForecastViewHolder(@NonNull View view) {
            super(view);
            timeView = view.findViewById(R.id.txtDaysForecastTime);
            maxView = view.findViewById(R.id.txtForecastMax);
            minView = view.findViewById(R.id.txtForecastMin);
            iconView = view.findViewById(R.id.imgDaysForecast);
        }
    }

    @NonNull
    @Override
    public ForecastViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_forecast_item,parent,false);
        return new ForecastViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ForecastViewHolder holder, int position) {
        DaysJson.Daily day = days.get(position);
        Date forecastDate = day.getFxDate();
        Calendar c = Calendar.getInstance();
        c.setTime(forecastDate);
        // DAY_OF_WEEK is 1-based (Sunday = 1)
        int index = c.get(Calendar.DAY_OF_WEEK)-1;
        // The index runs 0 to 6; for example, a Wednesday gives DAY_OF_WEEK 4 and index 3, so
        // weekDayNames needs seven entries ordered from Sunday.
        holder.timeView.setText(MainActivity.weekDayNames[index]);
        holder.maxView.setText(String.valueOf(day.getTempMax()));
        holder.minView.setText(String.valueOf(day.getTempMin()));
        // parseInt throws NumberFormatException on empty or non-numeric iconDay text, which fails
        // the bind of this row.
        int code = Integer.parseInt(day.getIconDay());
        holder.iconView.setImageResource(HoursAdapter.getWeatherIcon(code));
    }

    @Override
    public int getItemCount() {
        return days.size();
    }
}
