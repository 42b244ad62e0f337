/*
 * Same shape as DaysJson, but for the hourly reply: Gson fills the fields by their names, a
 * missing key leaves null, and MainActivity passes getHourly() to HoursAdapter.
 */
package com.calriro.waterweather4.Gson;

import java.util.Date;
import java.util.List;

/**
 * The weather service's answer to weather/24h: one entry per hour. Gson reads fxTime
 * ("2026-12-15T20:00+08:00") into a Date; the other values stay text as the service sends them.
 */
public class HoursJson {
    private List<Hourly> hourly;

    public List<Hourly> getHourly() {
        return hourly;
    }

    public static class Hourly {
        private Date fxTime;
        private String temp;
        private String icon;
        private String pop;

        public Date getFxTime() {
            return fxTime;
        }

        public String getTemp() {
            return temp;
        }

        public String getIcon() {
            return icon;
        }

        public String getPop() {
            return pop;
        }
    }
}
