/*
 * Gson fills these fields by reflection, so their names must equal the reply's keys, and a key the
 * reply lacks leaves its field null. MainActivity passes getDaily() straight to DaysAdapter.
 */
package com.calriro.waterweather4.Gson;

import java.util.Date;
import java.util.List;

/**
 * The weather service's answer to weather/7d: one entry per day. Gson reads fxDate ("2026-12-15")
 * into a Date at local midnight; the other values stay text as the service sends them.
 */
public class DaysJson {
    private List<Daily> daily;

    public List<Daily> getDaily() {
        return daily;
    }

    public static class Daily {
        private Date fxDate;
        private String tempMax;
        private String tempMin;
        private String iconDay;

        public Date getFxDate() {
            return fxDate;
        }

        public String getTempMax() {
            return tempMax;
        }

        public String getTempMin() {
            return tempMin;
        }

        public String getIconDay() {
            return iconDay;
        }
    }
}
