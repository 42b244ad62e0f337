/*
 * One entry of the bundled city list: the name shown on screen and the location code used in
 * forecast requests.
 */
package com.calriro.waterweather4.Gson;

/**
 * A saved city as res/raw/cities.json holds it: its name and the weather service's location code.
 */
public class City {
    private String cityName;
    private String cityCode;

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }
}
