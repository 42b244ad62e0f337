package com.calriro.waterweather4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.waterweather4.Activity.MainActivity;
import com.calriro.waterweather4.Activity.WelcomeActivity;
import com.calriro.waterweather4.Adapter.HoursAdapter;
import com.calriro.waterweather4.Gson.HoursJson;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.Socket;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;

/** The main screen against the stand-in weather service, started as the README starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared by all tests in the class; it is created in startWeatherServer and destroyed in
     * stopWeatherServer.
     */
    private static Process server;

    @BeforeClass
    public static void startWeatherServer() throws Exception {
        // Uses the java launcher of the JVM that runs the tests; given a .java file, it runs it in
        // single-file source mode. The relative path only resolves when the working directory is
        // the one holding stubs.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/WeatherServer.java").inheritIO().start();
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("127.0.0.1", 18090)) {
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("weather stand-in did not start");
    }

    @AfterClass
    public static void stopWeatherServer() {
        server.destroy();
    }

    private static MainActivity startLoaded() {
        // setup() runs onCreate, which starts the first fetch. The daily adapter is set in the
        // same main-thread step as the hourly one, so once it shows, both lists are filled.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView days = main.findViewById(R.id.rvDays);
        UiWait.until(() -> days.getAdapter());
        return main;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Creates and binds the row at position as the list would. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // The raw adapter type is why the unchecked warning is suppressed; binding directly needs
        // no measured layout.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void showsFirstCityWithTwentyFourHoursAndSevenDays() {
        MainActivity main = startLoaded();
        RecyclerView hours = main.findViewById(R.id.rvHours);
        RecyclerView days = main.findViewById(R.id.rvDays);
        // 北京 is expected because it is the first entry of res/raw/cities.
        assertEquals("北京", ((TextView) main.findViewById(R.id.txtMainCity)).getText().toString());
        assertEquals(24, hours.getAdapter().getItemCount());
        assertEquals(7, days.getAdapter().getItemCount());

        View hour = row(hours, 0);
        // Expects 上午 or 下午, then the hour, then 时, as in 下午3时.
        assertTrue(text(hour, R.id.txtHoursTime).matches("[上下]午\\d+时"));
        assertTrue(text(hour, R.id.txtHoursTemp).matches("-?\\d+"));
        assertNotNull(((ImageView) hour.findViewById(R.id.imgHoursIcon)).getDrawable());
        // Row i should be today plus i days in Beijing. DayOfWeek.getValue() runs from Monday 1 to
        // Sunday 7, while weekDayNames starts at Sunday, so % 7 maps Sunday's 7 to 0 and keeps
        // Wednesday's 3 as 3, which is 周三.
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Shanghai"));
        for (int i = 0; i < 7; i++) {
            View day = row(days, i);
            assertEquals(MainActivity.weekDayNames[today.plusDays(i).getDayOfWeek().getValue() % 7],
                    text(day, R.id.txtDaysForecastTime));
            assertTrue(Integer.parseInt(text(day, R.id.txtForecastMax)) > Integer.parseInt(text(day, R.id.txtForecastMin)));
            assertNotNull(((ImageView) day.findViewById(R.id.imgDaysForecast)).getDrawable());
        }
        assertFalse(((CustomSwipeRefreshLayout) main.findViewById(R.id.swipeRefresh)).isRefreshing());
    }

    @Test
    public void pullingDownReloadsAndSidewaysDragsAreLeftToTheList() {
        MainActivity main = startLoaded();
        CustomSwipeRefreshLayout refresh = main.findViewById(R.id.swipeRefresh);
        RecyclerView hours = main.findViewById(R.id.rvHours);
        RecyclerView.Adapter<?> before = hours.getAdapter();
        // Touch slop is the distance a finger must move before a drag counts; the events below go
        // past it.
        int slop = ViewConfiguration.get(main).getScaledTouchSlop();

        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0);
        assertFalse(refresh.onInterceptTouchEvent(down));
        // A move of slop + 61 across and slop + 1 down is mostly sideways, so the refresh layout
        // must not take it away from the hourly list.
        assertFalse(refresh.onInterceptTouchEvent(
                MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100 + slop + 61, 100 + slop + 1, 0)));

        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A straight drag down from y 100 to 700 in 20 px steps, followed by a release, must start
        // a refresh.
        for (int y = 120; y <= 700; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
        assertTrue(refresh.isRefreshing());
        // The spinner's settle animation ends by calling its view's onAnimationEnd, which notifies the
        // listener; Robolectric's animation runner clears the animation without that call, so make it.
        View spinner = refresh.getChildAt(1 - refresh.indexOfChild((View) hours.getParent()));
        ReflectionHelpers.callInstanceMethod(spinner, "onAnimationEnd");
        // refreshWeather always installs new adapters, so a changed instance shows that the reload
        // finished.
        UiWait.until(() -> hours.getAdapter() != before);
        assertEquals(24, hours.getAdapter().getItemCount());
        UiWait.until(() -> !refresh.isRefreshing());
    }

    @Test
    public void tappingASavedCityClosesTheDrawerAndShowsThatCity() {
        MainActivity main = startLoaded();
        DrawerLayout drawer = main.getDrawerLayout();
        drawer.openDrawer(GravityCompat.START, false);
        RecyclerView cities = main.findViewById(R.id.rvCities);
        RecyclerView days = main.findViewById(R.id.rvDays);
        RecyclerView.Adapter<?> before = days.getAdapter();
        View shanghai = row(cities, 1);
        assertEquals("上海", text(shanghai, R.id.txtCityName));

        shanghai.performClick();
        UiWait.until(() -> days.getAdapter() != before);
        // The drawer's closing slide only progresses while it is drawn, so this wait draws the
        // window's root view each round.
        UiWait.until(drawer.getRootView(), () -> !drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("上海", ((TextView) main.findViewById(R.id.txtMainCity)).getText().toString());
        assertEquals(7, days.getAdapter().getItemCount());
    }

    @Test
    public void refusedCityCodeEndsInToastWithSpinnerStopped() {
        MainActivity main = startLoaded();
        CustomSwipeRefreshLayout refresh = main.findViewById(R.id.swipeRefresh);
        main.setCityCode("not-a-code");
        main.refreshWeather();
        assertTrue(refresh.isRefreshing());
        UiWait.until(() -> ShadowToast.getTextOfLatestToast());
        assertEquals("天气获取失败，请下拉重试", ShadowToast.getTextOfLatestToast());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void reachingTheMainScreenMakesTheSplashSkipConsent() {
        // Loading the main screen writes the first-load flag as false. Robolectric gives each test
        // a fresh application, so the flag has to be set within this test.
        startLoaded();
        long start = System.currentTimeMillis();
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = UiWait.until(() -> shadowOf(splash).getNextStartedActivity());
        // The splash still waits at least 2 s before moving on, but it goes straight to
        // MainActivity instead of the consent screen.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void hourLabelsFollowAmPmAndRainShowsOnlyAboveZero() {
        String day = "2026-12-15T";
        // Two hours on one day: 9:00 with pop 0 and 15:00 with pop 40. Each carries this machine's
        // offset, so Gson's Date keeps those local hours.
        String json = "{\"hourly\":["
                + "{\"fxTime\":\"" + day + "09:00" + offset(9) + "\",\"temp\":\"3\",\"icon\":\"100\",\"pop\":\"0\"},"
                + "{\"fxTime\":\"" + day + "15:00" + offset(15) + "\",\"temp\":\"8\",\"icon\":\"305\",\"pop\":\"40\"}]}";
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new HoursAdapter(new Gson().fromJson(json, HoursJson.class).getHourly()));

        View morning = row(list, 0);
        assertEquals("上午9时", text(morning, R.id.txtHoursTime));
        assertEquals(View.INVISIBLE, morning.findViewById(R.id.txtHoursRainPercent).getVisibility());
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 1);
        View afternoon = holder.itemView;
        assertEquals("下午3时", text(afternoon, R.id.txtHoursTime));
        assertEquals(View.VISIBLE, afternoon.findViewById(R.id.txtHoursRainPercent).getVisibility());
        assertEquals("40%", text(afternoon, R.id.txtHoursRainPercent));
        // A recycled holder that showed rain hides the label again for a dry hour.
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.INVISIBLE, afternoon.findViewById(R.id.txtHoursRainPercent).getVisibility());

        // getWeatherIcon maps a code that has a picture to its weather_ drawable, and returns 0
        // for 105.
        assertEquals(R.drawable.weather_305, HoursAdapter.getWeatherIcon(305));
        assertEquals(0, HoursAdapter.getWeatherIcon(105));
    }

    /** This machine's UTC offset on the test day, so that the hour reads the same here. */
    private static String offset(int hour) {
        // Looks up the system zone's offset at that local date and hour. Its id looks like +08:00,
        // or Z for UTC, and the fxTime parse accepts both forms.
        return ZoneId.systemDefault().getRules().getOffset(LocalDateTime.of(2026, 12, 15, hour, 0)).getId();
    }
}
