/*
 * Checks the helpers in Reusables: unit labels per unit set, day, date and time formatting, word
 * trimming and icon choice. One test also makes a real call through the Retrofit service to the
 * local ForecastServer.
 */
package com.weather.update.live.Reusables;

import static org.junit.Assert.*;

import com.weather.update.live.ABTApplication;
import com.weather.update.live.Internet.IDarkSky;
import com.weather.update.live.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReusablesTest {
    // 2020-12-25 23:30 UTC
    static final long EPOCH = 1608939000L;
    /**
     * Saved so tearDown can restore the JVM default zone that formatters() changes.
     */
    TimeZone before = TimeZone.getDefault();

    @After public void tearDown() {
        TimeZone.setDefault(before);
        TestSupport.reset();
    }

    @Test public void unitsPerSet() {
        String[][] cases = {
                {"si", "°C", "m/s"}, {"us", "°F", "mph"}, {"ca", "°C", "km/h"}, {"uk2", "°C", "mph"}, {"auto", "", ""}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], Reusables.getUnitForSet(c[0], "temperature"));
            assertEquals(c[0], c[2], Reusables.getUnitForSet(c[0], "windSpeed"));
        }
    }

    @Test public void formatters() {
        // Tokyo is nine hours ahead of UTC, so the day and date helpers, which follow the default
        // zone, land on the following day.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals("Saturday", Reusables.epochToDayOfWeek(EPOCH));
        assertEquals("26/12/2020", Reusables.epochToDateWithSlashes(EPOCH));
        // This helper takes its zone as an argument: London in winter matches UTC, giving 11:30
        // PM, and Kolkata at UTC+5:30 gives 05:00 AM.
        assertEquals("11:30 PM", Reusables.epochToTimeOnly(EPOCH, "Europe/London"));
        assertEquals("05:00 AM", Reusables.epochToTimeOnly(EPOCH, "Asia/Kolkata"));

        assertEquals("Light rain", Reusables.getNWordsFromString("Light rain in the morning", 2));
        // Asking for more words than exist returns the whole string.
        assertEquals("Clear", Reusables.getNWordsFromString("Clear", 3));
        assertEquals(R.drawable.ic_rain, Reusables.getIconFromDarkSkyText("rain"));
        assertEquals(R.drawable.ic_weather_default, Reusables.getIconFromDarkSkyText("tornado"));
    }

    @Test public void allForecastDataIsFetched() throws Exception {
        IDarkSky service = ABTApplication.getRequestManager().getDarkSkyInstance().create(IDarkSky.class);
        assertEquals(200, service.requestAllForecastData("51.5,-0.12", "minutely").execute().code());
    }
}
