package com.evdeno.smart.ui_page.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evdeno.smart.views.Vw_MobilePhoneAdapter;
import com.melroRen.tjdmain.L4M;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 运动轨迹: one run tracked on the SDK's sport tracker (L4M.BTIcc_Sport) from the phone's GPS
 * fixes. The distance sums the fixes while running, the time counts only while running. A
 * finished run is kept per day (yyyy-MM-dd) in the "SportHis" preferences as
 * "start ms|metres|run ms" lines.
 */
public class SportTrack extends L4M.BTIcc_Sport implements LocationListener {
    private static final String HIS = "SportHis";
    private final Context mContext;
    private final LocationManager mLocationManager;
    private Location mLast;
    private float mMeters;
    private long mBegin, mRunMs, mRunningSince;

    public SportTrack(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void start() {
        mBegin = System.currentTimeMillis();
        resume();
    }

    @SuppressLint("MissingPermission")
    public void resume() {
        mRunningSince = SystemClock.elapsedRealtime();
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
    }

    public void pause() {
        if (isRunning()) {
            mRunMs += SystemClock.elapsedRealtime() - mRunningSince;
            mRunningSince = 0;
        }
        // The next fix after a pause starts a new leg, so the way walked while paused is not counted.
        mLast = null;
        mLocationManager.removeUpdates(this);
    }

    /**
     * Ends the run and keeps it under its start day; returns it as a history row.
     */
    public Vw_MobilePhoneAdapter.HistoryData stop() {
        pause();
        String line = mBegin + "|" + mMeters + "|" + mRunMs;
        SharedPreferences sp = mContext.getSharedPreferences(HIS, Context.MODE_PRIVATE);
        String day = dayKey(mBegin);
        String old = sp.getString(day, "");
        sp.edit().putString(day, TextUtils.isEmpty(old) ? line : old + "\n" + line).commit();
        return toHistory(line);
    }

    public boolean isRunning() {
        return mRunningSince != 0;
    }

    public float getMeters() {
        return mMeters;
    }

    public long getRunMs() {
        return isRunning() ? mRunMs + SystemClock.elapsedRealtime() - mRunningSince : mRunMs;
    }

    /**
     * The runs kept for a day, day as yyyy-MM-dd, oldest first.
     */
    public static LinkedList<Vw_MobilePhoneAdapter.HistoryData> GetHis(Context context, String day) {
        LinkedList<Vw_MobilePhoneAdapter.HistoryData> list = new LinkedList<Vw_MobilePhoneAdapter.HistoryData>();
        String all = context.getSharedPreferences(HIS, Context.MODE_PRIVATE).getString(day, "");
        if (!TextUtils.isEmpty(all)) {
            for (String line : all.split("\n")) {
                list.add(toHistory(line));
            }
        }
        return list;
    }

    static String dayKey(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(ms));
    }

    public static String km(float meters) {
        return String.format(Locale.US, "%.2f", meters / 1000f);
    }

    public static String hms(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /**
     * Start time, distance (km), time, pace (min'sec" per km) and energy (kcal: about 1.036 kcal
     * per kg and km, the weight from the profile, 59 kg as DisEnergy takes when none is set).
     */
    private static Vw_MobilePhoneAdapter.HistoryData toHistory(String line) {
        String[] f = line.split("\\|");
        long begin = Long.parseLong(f[0]);
        float meters = Float.parseFloat(f[1]);
        long runMs = Long.parseLong(f[2]);
        String pace = "--";
        if (meters > 0) {
            long secPerKm = (long) (runMs / 1000 * 1000f / meters);
            pace = String.format(Locale.US, "%d'%02d\"", secPerKm / 60, secPerKm % 60);
        }
        float kcal = weightKg() * meters / 1000f * 1.036f;
        return new Vw_MobilePhoneAdapter.HistoryData(new SimpleDateFormat("HH:mm", Locale.US).format(new Date(begin)),
                km(meters), hms(runMs), pace, String.format(Locale.US, "%.0f kcal", kcal));
    }

    private static float weightKg() {
        String w = L4M.GetUser_Weight();
        if (w != null) {
            String n = w.replaceAll("[^0-9.]", "");
            if (!TextUtils.isEmpty(n)) {
                float v = Float.parseFloat(n);
                return w.contains("LB") ? v * 0.4536f : v;
            }
        }
        return 59f;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!isRunning()) {
            return;
        }
        if (mLast != null) {
            mMeters += mLast.distanceTo(location);
        }
        mLast = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
