package com.evdeno.smart;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.evdeno.smart.service.IMainService;
import com.evdeno.standin.DialFiles;
import com.evdeno.standin.OtaFirmware;
import com.evdeno.standin.VendorServer;
import com.evdeno.standin.WeatherServer;
import com.evdeno.tjdmain.devices.StandInWatch;
import com.melroRen.tjdmain.Dev;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Does for the start command and the main screen's tests what the host does: runs the stand-in
 * servers, binds the app's service when the app asks, starts the launcher activity, and links
 * the stand-in watch as SearchDevActivity does.
 */
public class AppHost {
    private static VendorServer vendor;

    public static void servers() throws Exception {
        if (vendor == null) {
            vendor = OtaFirmware.addTo(DialFiles.addTo(new VendorServer()));
            vendor.start();
            new WeatherServer().start();
        }
    }

    /** A fresh stand-in watch, and IMainService bound for whoever binds it. */
    public static StandInWatch host() {
        StandInWatch.reset();
        Application app = RuntimeEnvironment.getApplication();
        // the phone has a location, as RefreshWeather and the Sport tab need
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).simulateLocation(at(52.52, 13.405));
        IMainService service = Robolectric.buildService(IMainService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMainService.class),
                service.onBind(new Intent(app, IMainService.class)));
        return named(StandInWatch.get());
    }

    /** Gives the watch's remote device the name it advertises, as the phone's Bluetooth stack does. */
    public static StandInWatch named(StandInWatch watch) {
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.getMac())).setName(watch.getName());
        return watch;
    }

    public static Location at(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /** Runs the main looper until done holds, letting other threads (HTTP) work meanwhile. */
    public static void idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 100) {
            idleFor(100);
            Thread.sleep(10);
        }
    }

    /** Starts the manifest's launcher activity and follows the splash to the main screen. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        idleFor(1500);
        Activity main = start(shadowOf(splash).getNextStartedActivity());
        mainCtl = last;
        idle();
        return main;
    }

    /** The launcher activity launch() started. */
    public static Activity splash;
    /** The main screen's controller, to pause and resume it as the host does around another screen. */
    public static ActivityController<? extends Activity> mainCtl;
    /** The controller of the activity start() started last. */
    public static ActivityController<? extends Activity> last;

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        last = Robolectric.buildActivity(c, intent).setup();
        return last.get();
    }

    public static void connect(StandInWatch watch) {
        Dev.Connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.mac), "");
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
