/*
 * Binds a list of City objects to city_item cards in a RecyclerView and turns a tap on a card into
 * a city switch on the owning MainActivity. The adapter keeps the caller's list and activity by
 * reference, and binding reads the list by position. Each click closes the drawers, stores the
 * city's code and name, then calls refreshWeather.
 */
package com.calriro.waterweather4.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.waterweather4.Activity.MainActivity;
import com.calriro.waterweather4.Gson.City;
import com.calriro.waterweather4.R;

import java.util.List;

/**
 * Lists the saved cities; tapping one closes the drawer and loads its weather.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    private List<City> cities;
    private MainActivity mainActivity;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView cityNameView;
        private CardView cityCardView;
        public ViewHolder(View view){
            super(view);
            cityNameView = view.findViewById(R.id.txtCityName);
            cityCardView = view.findViewById(R.id.cityCardview);
        }
    }

    public CityAdapter(List<City> cities,MainActivity mainActivity){
        this.cities = cities;
        this.mainActivity = mainActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        City city = cities.get(position);
        holder.cityNameView.setText(city.getCityName());
        // A new listener is set on every bind, so a recycled card always acts on the city now at
        // its position rather than the one it showed before.
        holder.cityCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.getDrawerLayout().closeDrawers();
                // Both setters run before refreshWeather, so the refresh is called only after the
                // tapped city's code and name are stored on the activity.
                mainActivity.setCityCode(city.getCityCode());
                mainActivity.setCityName(city.getCityName());
                mainActivity.refreshWeather();
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }
}
