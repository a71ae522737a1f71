/*
 * Builds a synthetic ECG trace and checks EcgFilterManager on it. Raw samples go in through
 * addRawSample and EcgAnalyzer's records through addEcgInfo; the filtered A and B traces come back
 * on callbacks asynchronously, so the tests wait, call stop(), and read each list under its lock.
 */
package com.jalvavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvavan.ndk.EcgAnalyzer;
import com.jalvavan.ndk.EcgInfo;
import com.jalvavan.proxy.cb.EcgCallBackInterface;
import com.jalvavan.proxy.util.EcgFilterManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** EcgFilterManager on a made-up trace: 256 Hz, baseline 2048, RR 760/840 ms, 50 Hz hum. */
public class EcgFilterTest {
    static final int FS = 256;

    /** The trace and the sample index of each R peak. */
    public static int[] trace(int seconds, List<Integer> peaks) {
        int[] x = new int[seconds * FS];
        double t = 0.5;
        // Beats start at 0.5 s with gaps alternating 0.76 and 0.84 s, so 5 s gives R peaks at
        // samples 128, 323, 538, 732, 947 and 1142.
        for (int k = 0; t < seconds; k++) {
            peaks.add((int) Math.round(t * FS));
            for (int i = 0; i < x.length; i++) {
                double d = i / (double) FS - t;
                // Each beat adds three Gaussians over the whole trace: an R wave of 800, a T wave
                // of 150 a quarter second later and a P wave of 60 0.16 s earlier, truncated to
                // int per beat.
                x[i] += (int) (800 * Math.exp(-d * d / (2 * 0.012 * 0.012)) + 150 * Math.exp(-Math.pow(d - 0.25, 2) / (2 * 0.04 * 0.04))
                        + 60 * Math.exp(-Math.pow(d + 0.16, 2) / (2 * 0.02 * 0.02)));
            }
            t += k % 2 == 0 ? 0.76 : 0.84;
        }
        for (int i = 0; i < x.length; i++) x[i] += 2048 + (int) (40 * Math.sin(2 * Math.PI * 50 * i / FS));
        return x;
    }

    @Test
    public void filterManagerDrawsBothTracesWithoutHum() throws Exception {
        List<Integer> peaks = new ArrayList<>();
        int[] x = trace(5, peaks);
        final List<Double> a = new ArrayList<>(), b = new ArrayList<>();
        EcgFilterManager m = new EcgFilterManager();
        m.setCallback(new EcgCallBackInterface() {
            @Override public void receiveAFilterData(double d) { synchronized (a) { a.add(d); } }
            @Override public void receiveBFilterData(double d) { synchronized (b) { b.add(d); } }
        });
        EcgAnalyzer an = new EcgAnalyzer(FS);
        for (int v : x) {
            m.addRawSample(v);
            m.addEcgInfo(an.addSample(v));
            Thread.sleep(0, 500000);
        }
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && b.size() < peaks.get(4)) Thread.sleep(50);
        m.stop();
        synchronized (a) {
            assertTrue(a.size() > x.length - 20);
            // between beats (R + 0.4 s .. next R - 0.25 s) the hum, which moves the raw trace by
            // up to 49 from one sample to the next, is gone
            int off = a.size() - x.length;
            // For 5 s this checks samples 834 to 882: 102 samples after R peak 732 up to 64 before
            // R peak 947.
            for (int i = peaks.get(3) + FS * 4 / 10; i < peaks.get(4) - FS / 4; i++) {
                assertEquals(a.get(off + i), a.get(off + i + 1), 10);
            }
            // The R wave of 800 over the 2048 baseline must still rise above 2348.
            assertTrue(max(a) > 2048 + 300);
        }
        synchronized (b) {
            // drawn up to the last beat found in the last full second
            assertTrue(b.size() >= peaks.get(4));
            assertTrue(max(b) > 2048 + 300);
        }
    }

    @Test
    public void beatReportedAtTheEndOfASecondKeepsTheTraceGoing() throws Exception {
        final List<Double> b = new ArrayList<>();
        EcgFilterManager m = new EcgFilterManager();
        m.setCallback(new EcgCallBackInterface() {
            @Override public void receiveAFilterData(double d) { }
            @Override public void receiveBFilterData(double d) { synchronized (b) { b.add(d); } }
        });
        // the beat on the last sample of each second reaches 8 samples past it
        for (int i = 0; i < 2 * FS + 1; i++) {
            EcgInfo info = new EcgInfo();
            info.ecgSample = 2048;
            if (i % FS == FS - 1) {
                info.qrsResult = 1;
                info.beatWidth = 18;
            }
            m.addEcgInfo(info);
            if (i == 0) Thread.sleep(200);
        }
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && b.size() < 2 * FS - 10) Thread.sleep(50);
        m.stop();
        synchronized (b) {
            assertTrue("drawn: " + b.size(), b.size() >= 2 * FS - 10);
        }
    }

    /**
     * Starts from 0, so an empty list gives 0 and negative values never count.
     */
    static double max(List<Double> l) {
        double m = 0;
        for (double d : l) m = Math.max(m, d);
        return m;
    }
}
