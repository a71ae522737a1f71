package com.evdeno.smart.ui_page.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.webkit.WebView;

import com.evdeno.tjdmain.devices.StandInWatch;
import com.melroRen.tjdmain.Dev;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/** What the dial and wallpaper tests share: the stand-in watch linked, waiting, and the page a WebView posts for. */
class DialTestUtil {

    /** A fresh stand-in watch called name, linked as the device search links it. */
    static StandInWatch connect(String name) {
        StandInWatch.reset();
        StandInWatch watch = StandInWatch.get();
        watch.name = name;
        Dev.Connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.mac), "");
        idleUntil(() -> com.melroRen.tjdmain.L4M.Get_Connect_flag() == 2);
        return watch;
    }

    /** Runs the main looper (and lets the network threads work) until done holds. */
    static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The WebView's form POST, recorded so a test can send it as the WebView would. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        static String url;
        static byte[] data;

        @Implementation
        protected void postUrl(String u, byte[] d) {
            url = u;
            data = d;
        }
    }

    /** The page the server answers to the WebView's last POST. */
    static String postedPage() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(PostingWebView.url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(PostingWebView.data);
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString("UTF-8");
        }
    }
}
