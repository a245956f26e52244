/*
 * Read-only model of current weather: a place name, a list of conditions each with a main label
 * and an icon string, and a main block with temperature and humidity; the types offer getters
 * only.
 */
package com.elravo.antivirus.browser.bookmark;

import java.util.List;

public class Weather {
    public class WeatherCondition {
        private String main;
        private String icon;

        public String getIcon() {
            return icon;
        }

        public String getMain() {
            return main;
        }
    }

    /**
     * Non-static inner class, so instances need an enclosing Weather.
     */
    public class WeatherMain {
        private float temp;
        private int humidity;

        public int getHumidity() {
            return humidity;
        }

        public float getTemp() {
            return temp;
        }
    }

    private List<WeatherCondition> weather;
    private WeatherMain main;
    private String name;

    public WeatherMain getMain() {
        return main;
    }

    public String getName() {
        return name;
    }

    public List<WeatherCondition> getWeather() {
        return weather;
    }
}
