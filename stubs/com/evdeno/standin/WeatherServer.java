/*
 * Stand-in for OpenWeatherMap's daily forecast (the weather host RefreshWeather asks), which can't
 * be had: a loopback server that answers /data/2.5/forecast/daily with a forecast file in that
 * format (stubs/data/forecast_daily.json unless a file is given). start() points the app at it
 * through the "smart.weather" setting.
 */
package com.evdeno.standin;

import java.io.File;
import java.nio.file.Files;

public class WeatherServer extends VendorServer {
    public static final String PROPERTY = "smart.weather";

    public WeatherServer() {
        this(new File("stubs/data/forecast_daily.json"));
    }

    public WeatherServer(final File forecast) {
        super(PROPERTY);
        handle("/data/2.5/forecast/daily", ex -> {
            if (!params(ex).containsKey("lat")) {
                reply(ex, 400, "application/json", "{\"cod\":\"400\",\"message\":\"Nothing to geocode\"}".getBytes());
                return;
            }
            reply(ex, 200, "application/json; charset=utf-8", Files.readAllBytes(forecast.toPath()));
        });
    }
}
