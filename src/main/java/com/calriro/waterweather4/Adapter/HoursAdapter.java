/*
 * Binds hourly forecast entries to weather_hours_item rows and holds the table from weather icon
 * codes to drawables. Each bind shows the temperature, a 上午/下午 hour label built from the forecast
 * time in the device's default time zone, a rain percentage that is hidden at zero, and an icon.
 * Icon codes and rain chances arrive as strings and are parsed with Integer.parseInt, so a
 * malformed value throws during binding. DaysAdapter also calls the static getWeatherIcon, so
 * changing its cases changes both lists.
 */
package com.calriro.waterweather4.Adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.waterweather4.Gson.HoursJson;
import com.calriro.waterweather4.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shows the hourly forecast: time, temperature, chance of rain and weather icon.
 */
public class HoursAdapter extends RecyclerView.Adapter<HoursAdapter.ViewHolder> {

    /**
     * Kept by reference from the constructor, not copied; a null list makes getItemCount throw.
     */
    private List<HoursJson.Hourly> hours = null;

    public HoursAdapter(List<HoursJson.Hourly> hours){
        this.hours = hours;
    }

    /**
     * Being a non-static inner class, each holder keeps a reference to the adapter instance; its
     * view fields are looked up once here and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView,rainView,tempView;
        private ImageView iconView;

        public ViewHolder(@NonNull View view) {
            super(view);
            timeView = view.findViewById(R.id.txtHoursTime);
            rainView = view.findViewById(R.id.txtHoursRainPercent);
            tempView = view.findViewById(R.id.txtHoursTemp);
            iconView = view.findViewById(R.id.imgHoursIcon);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_hours_item,parent,false);
        return new ViewHolder(view);
    }

    /**
     * String.format here uses the default locale, and the lint check for that is suppressed on
     * this method.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position comes from RecyclerView and stays below getItemCount, which is hours.size().
        HoursJson.Hourly hour = hours.get(position);

        // The temperature is shown through String.valueOf, with no unit appended here.
        holder.tempView.setText(String.valueOf(hour.getTemp()));
        Date forecastTime = hour.getFxTime();
        Calendar c = Calendar.getInstance();
        // Calendar.getInstance uses the device's default time zone, so the hour shown follows that
        // zone.
        c.setTime(forecastTime);
        // AM_PM is 0 before noon. The afternoon uses the 12-hour HOUR, so 3 PM prints as 3.
        if (c.get(Calendar.AM_PM)==Calendar.AM){
            // Before noon HOUR_OF_DAY runs 0 to 11, so 9 AM prints 上午9时 and midnight prints 上午0时.
            holder.timeView.setText(String.format("上午%d时",c.get(Calendar.HOUR_OF_DAY)));
        }else{
            // HOUR runs 0 to 11, so 8 PM prints 下午8时 and 12:30 PM prints 下午0时.
            holder.timeView.setText(String.format("下午%d时",c.get(Calendar.HOUR)));
        }
        // pop is parsed as integer text, and parseInt throws on empty or non-numeric input. The
        // label shows only when the value is above 0; a recycled holder hides it again.
        int pop = Integer.parseInt(hour.getPop());
        if (pop > 0){
            holder.rainView.setVisibility(View.VISIBLE);
            // %% prints a literal percent sign, so a pop of 40 shows 40%.
            holder.rainView.setText(String.format("%d%%",pop));
        }else{
            // INVISIBLE rather than GONE keeps the label's space in the layout, so rows without
            // rain keep the same spacing as rows with it.
            holder.rainView.setVisibility(View.INVISIBLE);
        }
        // This follows the same parse rule as pop: non-numeric icon text throws, while an unlisted
        // number passes through to getWeatherIcon.
        int code = Integer.parseInt(hour.getIcon());
        holder.iconView.setImageResource(getWeatherIcon(code));

    }

    @Override
    public int getItemCount() {
        return hours.size();
    }

    /**
     * Maps a weather icon code to its drawable resource, or 0 for an unknown code.
     */
    public static int getWeatherIcon(int code){
        // Starts at 0, so any code without a case, such as 105 or 200, falls through to default
        // and returns 0.
        int resourceId = 0;
        // Each case maps code N to the drawable named weather_N. To support a new code, add its
        // drawable and a matching case; the change also takes effect in DaysAdapter.
        switch (code){
            case 100 : resourceId = R.drawable.weather_100;
                break;
            case 101 : resourceId = R.drawable.weather_101;
                break;
            case 102 : resourceId = R.drawable.weather_102;
                break;
            case 103 : resourceId = R.drawable.weather_103;
                break;
            case 104 : resourceId = R.drawable.weather_104;
                break;
            case 150 : resourceId = R.drawable.weather_150;
                break;
            case 153 : resourceId = R.drawable.weather_153;
                break;
            case 154 : resourceId = R.drawable.weather_154;
                break;
            case 300 : resourceId = R.drawable.weather_300;
                break;
            case 301 : resourceId = R.drawable.weather_301;
                break;
            case 302 : resourceId = R.drawable.weather_302;
                break;
            case 303 : resourceId = R.drawable.weather_303;
                break;
            case 304 : resourceId = R.drawable.weather_304;
                break;
            case 305 : resourceId = R.drawable.weather_305;
                break;
            case 306 : resourceId = R.drawable.weather_306;
                break;
            case 307 : resourceId = R.drawable.weather_307;
                break;
            case 308 : resourceId = R.drawable.weather_308;
                break;
            case 309 : resourceId = R.drawable.weather_309;
                break;
            case 310 : resourceId = R.drawable.weather_310;
                break;
            case 311 : resourceId = R.drawable.weather_311;
                break;
            case 312 : resourceId = R.drawable.weather_312;
                break;
            case 313 : resourceId = R.drawable.weather_313;
                break;
            case 314 : resourceId = R.drawable.weather_314;
                break;
            case 315 : resourceId = R.drawable.weather_315;
                break;
            case 316 : resourceId = R.drawable.weather_316;
                break;
            case 317 : resourceId = R.drawable.weather_317;
                break;
            case 318 : resourceId = R.drawable.weather_318;
                break;
            case 350 : resourceId = R.drawable.weather_350;
                break;
            case 351 : resourceId = R.drawable.weather_351;
                break;
            case 399 : resourceId = R.drawable.weather_399;
                break;
            case 400 : resourceId = R.drawable.weather_400;
                break;
            case 401 : resourceId = R.drawable.weather_401;
                break;
            case 402 : resourceId = R.drawable.weather_402;
                break;
            case 403 : resourceId = R.drawable.weather_403;
                break;
            case 404 : resourceId = R.drawable.weather_404;
                break;
            case 405 : resourceId = R.drawable.weather_405;
                break;
            case 406 : resourceId = R.drawable.weather_406;
                break;
            case 407 : resourceId = R.drawable.weather_407;
                break;
            case 408 : resourceId = R.drawable.weather_408;
                break;
            case 409 : resourceId = R.drawable.weather_409;
                break;
            case 410 : resourceId = R.drawable.weather_410;
                break;
            case 456 : resourceId = R.drawable.weather_456;
                break;
            case 457 : resourceId = R.drawable.weather_457;
                break;
            case 499 : resourceId = R.drawable.weather_499;
                break;
            case 500 : resourceId = R.drawable.weather_500;
                break;
            case 501 : resourceId = R.drawable.weather_501;
                break;
            case 502 : resourceId = R.drawable.weather_502;
                break;
            case 503 : resourceId = R.drawable.weather_503;
                break;
            case 504 : resourceId = R.drawable.weather_504;
                break;
            case 507 : resourceId = R.drawable.weather_507;
                break;
            case 508 : resourceId = R.drawable.weather_508;
                break;
            case 509 : resourceId = R.drawable.weather_509;
                break;
            case 510 : resourceId = R.drawable.weather_510;
                break;
            case 511 : resourceId = R.drawable.weather_511;
                break;
            case 512 : resourceId = R.drawable.weather_512;
                break;
            case 513 : resourceId = R.drawable.weather_513;
                break;
            case 514 : resourceId = R.drawable.weather_514;
                break;
            case 515 : resourceId = R.drawable.weather_515;
                break;
            default:break;
        }
        // Both adapters pass this straight to ImageView.setImageResource, so an unknown code sets
        // resource 0 on the icon view.
        return resourceId;
    }
}
