/*
 * Stand-in for the ECG analysis library's measurement summary (com.jalvavan.ndk): heart rate, HRV
 * and the indices the result screen shows, derived from the beat-to-beat intervals by EcgAnalyzer.
 */
package com.jalvavan.ndk;

public class EcgResult {
    public int heartRate;       // bpm
    public int hrv;             // SDNN, ms
    public int mentalStress;    // 0..100
    public int fatigueIndex;    // 0..100
    public int heartAge;        // years
    public int relaxation;      // 0..100
    public int heartVitality;   // 0..100
    public int sympathy;        // 0..100, sympathetic share
    public int healthScore;     // 1..100, 0 when there were too few beats
}
