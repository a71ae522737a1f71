/*
 * The stand-in watch's firmware-update mode (its boot loader), a device: in-process, it takes the
 * firmware the OTA client writes, segment by segment at the segment's address, then reboots. Tests
 * read what it took.
 */
package com.evdeno.tjdmain.devices;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

public class StandInWatchOta {
    private static StandInWatchOta sMe = new StandInWatchOta();

    /** Segment address (hex) -> the bytes written there. */
    public final Map<String, ByteArrayOutputStream> image = new TreeMap<>();
    public int reboots;
    private ByteArrayOutputStream current;

    public static synchronized StandInWatchOta get() {
        return sMe;
    }

    public static synchronized void reset() {
        sMe = new StandInWatchOta();
    }

    /** Only the watch with this MAC enters update mode. */
    public boolean connect(String mac) {
        return mac != null && mac.equalsIgnoreCase(StandInWatch.get().mac);
    }

    public synchronized void begin(String address) {
        current = new ByteArrayOutputStream();
        image.put(address, current);
    }

    public synchronized void write(byte[] chunk) {
        current.write(chunk, 0, chunk.length);
    }

    public synchronized void reboot() {
        reboots++;
    }
}
