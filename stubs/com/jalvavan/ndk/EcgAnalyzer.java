/*
 * Stand-in for the ECG analysis library (com.jalvavan.ndk, a native QRS analyser no registry serves).
 * Finds the beats in a stream of samples the Pan-Tompkins way (slope, squared, 150 ms moving
 * integration, adaptive threshold, 200 ms refractory time), reports each on an EcgInfo and derives
 * the heart rate, HRV and indices from the beat-to-beat (RR) intervals.
 */
package com.jalvavan.ndk;

import java.util.ArrayList;
import java.util.List;

public class EcgAnalyzer {
    private static final int BUF = 1024;
    private final int fs, win, refractory, learn;
    private final int[] raw = new int[BUF];
    private final double[] mwiBuf;
    private final List<Integer> rr = new ArrayList<>();
    private double mwiSum, learnMax, spk, qrsMax;
    private long n, qrsStart, lastPeak = -1, lastLower;
    private boolean inQrs;

    public EcgAnalyzer(int sampleRate) {
        fs = sampleRate;
        win = Math.max(1, sampleRate * 150 / 1000);
        refractory = sampleRate / 5;
        learn = sampleRate * 2;
        mwiBuf = new double[win];
    }

    private int x(long i) {
        return raw[(int) (i % BUF)];
    }

    public EcgInfo addSample(int sample) {
        raw[(int) (n % BUF)] = sample;
        EcgInfo info = new EcgInfo();
        info.ecgSample = sample;
        double d = n >= 4 ? (2.0 * x(n) + x(n - 1) - x(n - 3) - 2.0 * x(n - 4)) / 8.0 : 0;
        int wi = (int) (n % win);
        mwiSum += d * d - mwiBuf[wi];
        mwiBuf[wi] = d * d;
        double mwi = mwiSum / win;
        if (n < learn) {
            learnMax = Math.max(learnMax, mwi);
            spk = learnMax;
        } else if (!inQrs) {
            if (mwi > 0.3 * spk && (lastPeak < 0 || n - lastPeak > refractory)) {
                inQrs = true;
                qrsStart = n;
                qrsMax = mwi;
            } else if (n - Math.max(lastPeak, lastLower) > 2L * fs) {
                // no beat for 2 s: search with a lower threshold
                spk *= 0.5;
                lastLower = n;
            }
        } else {
            qrsMax = Math.max(qrsMax, mwi);
            if (mwi < 0.3 * spk || n - qrsStart > fs) {
                inQrs = false;
                spk = 0.125 * qrsMax + 0.875 * spk;
                markBeat(info);
            }
        }
        n++;
        return info;
    }

    private void markBeat(EcgInfo info) {
        long from = Math.max(Math.max(0, qrsStart - win), n - BUF + 1);
        double base = 0;
        for (long i = from; i <= n; i++) base += x(i);
        base /= (n - from + 1);
        long peak = from;
        for (long i = from; i <= n; i++) {
            if (Math.abs(x(i) - base) > Math.abs(x(peak) - base)) peak = i;
        }
        double half = Math.abs(x(peak) - base) / 2;
        long s = peak, e = peak;
        while (s > from && Math.abs(x(s - 1) - base) > half) s--;
        while (e < n && Math.abs(x(e + 1) - base) > half) e++;
        info.qrsResult = (int) Math.max(1, n - peak);
        // the width at half height is about a third of the whole QRS
        info.beatWidth = (int) (e - s + 1) * 3;
        if (lastPeak >= 0) {
            int ms = (int) ((peak - lastPeak) * 1000 / fs);
            if (ms >= 300 && ms <= 2000) rr.add(ms);
        }
        lastPeak = peak;
    }

    /** Beats per minute from the mean RR interval; 0 before two beats. */
    public int getHeartRate() {
        if (rr.isEmpty()) return 0;
        double sum = 0;
        for (int v : rr) sum += v;
        return (int) Math.round(60000.0 * rr.size() / sum);
    }

    public EcgResult getResult() {
        EcgResult r = new EcgResult();
        if (rr.size() < 2) return r;
        double mean = 0, var = 0, ssd = 0;
        for (int v : rr) mean += v;
        mean /= rr.size();
        for (int i = 0; i < rr.size(); i++) {
            var += (rr.get(i) - mean) * (rr.get(i) - mean);
            if (i > 0) ssd += Math.pow(rr.get(i) - rr.get(i - 1), 2);
        }
        double sdnn = Math.sqrt(var / (rr.size() - 1));
        double rmssd = Math.sqrt(ssd / (rr.size() - 1));
        // Poincare plot: SD1 short-term (vagal), SD2 long-term variability
        double sd1 = rmssd / Math.sqrt(2);
        double sd2 = Math.sqrt(Math.max(0, 2 * sdnn * sdnn - sd1 * sd1));
        r.heartRate = (int) Math.round(60000.0 / mean);
        r.hrv = (int) Math.round(sdnn);
        r.relaxation = clamp(rmssd * 100 / 60);
        r.mentalStress = clamp(100 - sdnn * 100 / 80);
        r.sympathy = clamp(sd1 + sd2 > 0 ? sd2 * 100 / (sd1 + sd2) : 50);
        r.fatigueIndex = clamp(Math.abs(r.heartRate - 65) * 2 + r.mentalStress / 2.0);
        r.heartVitality = clamp(100 - Math.abs(r.heartRate - 65) - r.mentalStress / 3.0);
        r.heartAge = 20 + r.mentalStress * 6 / 10;
        r.healthScore = Math.max(1, clamp((r.relaxation + r.heartVitality + (100 - r.mentalStress) + (100 - r.fatigueIndex)) / 4.0));
        return r;
    }

    private static int clamp(double v) {
        return (int) Math.round(Math.max(0, Math.min(100, v)));
    }
}
