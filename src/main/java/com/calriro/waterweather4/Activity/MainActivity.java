/*
 * Shows the 24-hour and 7-day forecasts for one current city, with the saved cities from a bundled
 * JSON resource listed in the drawer. onCreate starts on the first saved city and calls
 * refreshWeather, which the pull-to-refresh listener also calls. refreshWeather fetches both
 * forecasts through fetch on a new thread, parses them with the shared Gson and replaces both list
 * adapters on the main thread. setCityCode and setCityName only store the city, so a caller must
 * follow them with refreshWeather. Every failure ends in the same toast, and the spinner is turned
 * off in both outcomes.
 */
package com.calriro.waterweather4.Activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.waterweather4.Adapter.CityAdapter;
import com.calriro.waterweather4.Adapter.DaysAdapter;
import com.calriro.waterweather4.Adapter.HoursAdapter;
import com.calriro.waterweather4.CustomSwipeRefreshLayout;
import com.calriro.waterweather4.Gson.City;
import com.calriro.waterweather4.Gson.DaysJson;
import com.calriro.waterweather4.Gson.HoursJson;
import com.calriro.waterweather4.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

/**
 * Main screen: the current city's hourly and daily forecasts, pull to refresh, and a drawer of the
 * saved cities.
 */
public class MainActivity extends AppCompatActivity {
    // Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday comes first.
    public static String[] weekDayNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Gson instances are thread-safe, so this one serves both onCreate on the main thread and the
     * worker threads that refreshWeather starts.
     */
    private final Gson gson = new Gson();
    private DrawerLayout drawerLayout;
    private CustomSwipeRefreshLayout swipeRefreshLayout;
    private TextView cityNameView;
    private RecyclerView hoursRecyclerView;
    private RecyclerView daysRecyclerView;
    /**
     * The current city: only refreshWeather reads these, so setting them changes nothing on screen
     * until it runs.
     */
    private String cityCode;
    private String cityName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Reaching this screen ends the first load, so the splash skips the consent screen from now on.
        getSharedPreferences(WelcomeActivity.PREFS_NAME, MODE_PRIVATE).edit()
                .putBoolean(WelcomeActivity.IS_FIRST_LOAD_KEY, false).apply();

        drawerLayout = findViewById(R.id.drawerLayout);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        cityNameView = findViewById(R.id.txtMainCity);
        hoursRecyclerView = findViewById(R.id.rvHours);
        hoursRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        daysRecyclerView = findViewById(R.id.rvDays);
        daysRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // res/raw/cities must hold at least one entry, since the first one becomes the starting
        // city below.
        List<City> cities = gson.fromJson(
                new InputStreamReader(getResources().openRawResource(R.raw.cities), StandardCharsets.UTF_8),
                new TypeToken<List<City>>() {}.getType());
        RecyclerView cityRecyclerView = findViewById(R.id.rvCities);
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cityRecyclerView.setAdapter(new CityAdapter(cities, this));

        swipeRefreshLayout.setOnRefreshListener(this::refreshWeather);
        setCityCode(cities.get(0).getCityCode());
        setCityName(cities.get(0).getCityName());
        refreshWeather();
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Shows the current city's name and fetches its forecasts on a background thread; the lists
     * and the spinner are updated on the main thread.
     */
    public void refreshWeather() {
        // The name changes at once; if the fetch then fails, the lists keep the previous city's
        // forecasts under the new name.
        cityNameView.setText(cityName);
        swipeRefreshLayout.setRefreshing(true);
        // Copied so that the worker asks for the city that was current at this call, even if
        // setCityCode runs again meanwhile.
        String code = cityCode;
        new Thread(() -> {
            try {
                // The two requests run one after the other, and a failure in either skips both
                // adapter swaps, so the two lists always come from the same reply pair.
                HoursJson hours = gson.fromJson(fetch("weather/24h?location=" + code), HoursJson.class);
                DaysJson days = gson.fromJson(fetch("weather/7d?location=" + code), DaysJson.class);
                runOnUiThread(() -> {
                    hoursRecyclerView.setAdapter(new HoursAdapter(hours.getHourly()));
                    daysRecyclerView.setAdapter(new DaysAdapter(days.getDaily()));
                    swipeRefreshLayout.setRefreshing(false);
                });
            } catch (IOException | RuntimeException e) {
                // Besides network errors and the non-200 errors from fetch, this catches two
                // runtime exceptions: Gson's JsonSyntaxException, and the NoSuchElementException
                // that Scanner throws on an empty body.
                runOnUiThread(() -> {
                    Toast.makeText(this, "天气获取失败，请下拉重试", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                });
            }
        }).start();
    }

    /**
     * Returns the whole body of weather_base_url + path as one string, for example with path
     * "weather/7d?location=" + code; any status other than 200 becomes an IOException naming the
     * status and the path.
     */
    private String fetch(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getString(R.string.weather_base_url) + path).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
            }
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                // The \A delimiter matches only at the start of the input, so next() returns
                // everything up to the end of the stream.
                return scanner.useDelimiter("\\A").next();
            }
        } finally {
            connection.disconnect();
        }
    }
}
