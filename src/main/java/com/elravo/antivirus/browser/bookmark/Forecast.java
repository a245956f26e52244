/*
 * Read-only model of a forecast: a list of daily entries, each holding one temperature range with
 * a min and a max; the types offer getters only.
 */
package com.elravo.antivirus.browser.bookmark;

import java.util.List;

public class Forecast {
    /**
     * Non-static inner class, so each instance needs an enclosing Forecast.
     */
    public class TempRange {
        private float min;
        private float max;

        public float getMax() {
            return max;
        }

        public float getMin() {
            return min;
        }
    }

    public class DailyForecast {
        private TempRange temp;

        public TempRange getTemp() {
            return temp;
        }
    }

    private List<DailyForecast> list;

    public List<DailyForecast> getList() {
        return list;
    }
}
