/*
 * The watch itself is a device, so this is a plain stand-in for it: an in-process watch that the SDK
 * replacement (LeBTMod, BTManager) scans and links to instead of a radio. It keeps what the app sets
 * on it and the data a run puts on it, answers each request frame with the reply frame the app's
 * code parses (layouts in BtPP_CH), takes pushes chunk by chunk, and raises its own events when a
 * run or test calls its raise* methods. StandInWatch.get() is the one watch; reset() restores it.
 */
package com.evdeno.tjdmain.devices;

import android.os.Handler;
import android.os.Looper;

import com.evdeno.comm.utils.Hex;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv2.BTManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class StandInWatch {

    private static StandInWatch sMe;

    public static synchronized StandInWatch get() {
        if (sMe == null) sMe = new StandInWatch();
        return sMe;
    }

    /** A new watch with the default identity and no data; drops any link. */
    public static synchronized void reset() {
        BTManager.Me().close_force();
        sMe = new StandInWatch();
    }

    // ---- identity ----
    public String name = "F6";
    public String mac = "C0:FF:EE:12:34:56";
    public int rssi = -58;
    public String vendorCode = "544A4400", typeCode = "50200000", reserveCode = "0000",
            hwVer = "0100", swVer = "0105";
    public int protocol = 1, supportMask = 0xFFFF, funDiscern = 0x01, battery = 80;
    /** False: the watch is out of reach (scans miss it, links time out). */
    public boolean powered = true;

    // ---- what the app set on it ----
    public String clock;
    public int[] userPara = {1, 170, 60, 30};
    public String language = "";
    public int[] langPara = {0, 0, 0};
    /** alarm id -> {switch, interval, week bits, hour, minute} */
    public final Map<Integer, int[]> alarms = new TreeMap<>();
    public int funcBits, uiBits, drinkMinutes, sedentaryMinutes, stepGoal, findCount;
    public int[] weather, dialInfo;
    /** plan index -> "yyyy-MM-dd HH:mm|repeat|em|title" */
    public final Map<Integer, String> plans = new TreeMap<>();
    public boolean cameraOn, ecgOn, phoneRinging;
    /** Phone notifications shown, "kind:text" (kind as NotiLService numbers it). */
    public final List<String> messages = new ArrayList<>();
    public byte[] contacts, dial, wallpaper;
    /** True: the watch answers "No" to pushes. */
    public boolean refusePush;

    // ---- data a run puts on it ----
    private final Map<String, int[]> steps = new TreeMap<>();
    private final List<Object[]> sleep = new ArrayList<>(), heart = new ArrayList<>(),
            bldPrs = new ArrayList<>(), bldOxy = new ArrayList<>(), tempt = new ArrayList<>();
    /** What the next live measurements give: heart rate, high, low, SpO2, temperature (1/100 C). */
    public int nowHeart = 72, nowHigh = 120, nowLow = 80, nowOxy = 98, nowTempt = 3650;
    /** False: the watch leaves a temperature measurement request unanswered. */
    public boolean thermometer = true;

    private boolean linked;
    private int pushCmd, pushCount, pushBytes, pushNext;
    private ByteArrayOutputStream pushData;
    private final Handler mH = new Handler(Looper.getMainLooper());

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    /** A watch advertises while it is on and not linked. */
    public boolean isAdvertising() {
        return powered && !linked;
    }

    public void putSteps(String date, int hour, int count) {
        int[] h = steps.get(date);
        if (h == null) steps.put(date, h = new int[24]);
        h[hour] = count;
    }

    /** start "yyyy-MM-dd HH:mm", state 0 awake, 1 light, 2 deep. */
    public void putSleep(String start, int minutes, int state) {
        sleep.add(new Object[]{start + ":00", minutes, state});
    }

    /** time "yyyy-MM-dd HH:mm:ss" for these four. */
    public void putHeartRate(String time, int rate) {
        heart.add(new Object[]{time, rate});
    }

    public void putBloodPressure(String time, int high, int low) {
        bldPrs.add(new Object[]{time, high, low});
    }

    public void putBloodOxygen(String time, int value) {
        bldOxy.add(new Object[]{time, value});
    }

    /** Head and wrist temperature in hundredths of a degree. */
    public void putTemperature(String time, int head, int wrist) {
        tempt.add(new Object[]{time, head, wrist});
    }

    // ---- link (called by BTManager) ----

    public boolean isLinked() {
        return linked;
    }

    public void onLinked() {
        linked = true;
        raise(deviceInfo());
    }

    public void onUnlinked() {
        linked = false;
        pushData = null;
        ecgOn = false;
    }

    // ---- events ----

    public void raiseFindPhone() {
        raise(f(0x1C, 0x01));
    }

    /** key 1 play/pause, 2 next, 3 previous. */
    public void raiseMusicKey(int key) {
        raise(f(0x27, key));
    }

    public void raiseCameraOpen() {
        raise(f(0x0D, 0x02));
    }

    public void raiseShutter() {
        raise(f(0x0D, 0x03));
    }

    /** One ECG frame (5A 14 19 + 16 bytes). */
    public void raiseEcgSamples(byte[] sixteen) {
        raise(f(0x19, sixteen));
    }

    /** The watch asks the phone to drop the link. */
    public void raiseClose() {
        raise(f(0x32, 0x01));
    }

    private void raise(byte[] frame) {
        if (linked) BTManager.Me().FromWatch(frame);
    }

    /** Raised after the replies to the frame being handled. */
    private void raiseLater(final byte[] frame) {
        mH.post(new Runnable() {
            @Override
            public void run() {
                raise(frame);
            }
        });
    }

    // ---- frames ----

    private static byte[] f(int cmd, Object... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(0x5A);
        o.write(0);
        o.write(cmd);
        for (Object p : parts) {
            if (p instanceof byte[]) o.write((byte[]) p, 0, ((byte[]) p).length);
            else o.write(((Number) p).intValue());
        }
        o.write(0);
        byte[] b = o.toByteArray();
        b[1] = (byte) b.length;
        b[b.length - 1] = BtPP_CH.CheckSum(b, b.length - 1);
        return b;
    }

    /** v as n big-endian bytes. */
    private static byte[] n(long v, int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (v >> (8 * (n - 1 - i)));
        return b;
    }

    private static byte[] hex(String s) {
        return Hex.HexChars2Bytes(s.toCharArray());
    }

    private byte[] deviceInfo() {
        return f(0x14, 0x00, hex(vendorCode), hex(typeCode), hex(reserveCode), hex(hwVer), hex(swVer),
                protocol, n(supportMask, 2));
    }

    /** Six bytes yy MM dd HH mm ss of "yyyy-MM-dd HH:mm:ss". */
    private static byte[] ts(String t) {
        return new byte[]{(byte) (Integer.parseInt(t.substring(0, 4)) - 2000),
                (byte) Integer.parseInt(t.substring(5, 7)), (byte) Integer.parseInt(t.substring(8, 10)),
                (byte) Integer.parseInt(t.substring(11, 13)), (byte) Integer.parseInt(t.substring(14, 16)),
                (byte) Integer.parseInt(t.substring(17, 19))};
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String day(int back) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -back);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private static int u(byte[] b, int at, int n) {
        int v = 0;
        for (int i = 0; i < n; i++) v = (v << 8) | (b[at + i] & 0xFF);
        return v;
    }

    /** The frames answering one request frame (none when the watch does not answer it). */
    public List<byte[]> receive(byte[] q) {
        List<byte[]> r = new ArrayList<>();
        if (q.length < 5 || q[0] != (byte) 0xAB || !BtPP_CH.IsFrameOk(q)) return r;
        int cmd = q[2] & 0xFF, sub = q[3] & 0xFF, len = q.length - 5;
        byte[] p = new byte[len];
        System.arraycopy(q, 4, p, 0, len);
        boolean set = sub == 1;
        switch (cmd) {
            case 0x01:
                clock = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", 2000 + u(p, 0, 1),
                        u(p, 1, 1), u(p, 2, 1), u(p, 3, 1), u(p, 4, 1), u(p, 5, 1));
                r.add(f(cmd, sub));
                break;
            case 0x03:
                r.add(f(cmd, battery));
                break;
            case 0x04:
            case 0x07:
                if (set) {
                    if (cmd == 0x04) funcBits = u(p, 0, 2);
                    else uiBits = u(p, 0, 2);
                    r.add(f(cmd, sub));
                } else {
                    r.add(f(cmd, sub, n(cmd == 0x04 ? funcBits : uiBits, 2)));
                }
                break;
            case 0x05:
                if (set) {
                    alarms.put(u(p, 0, 1), new int[]{u(p, 1, 1), u(p, 3, 1), u(p, 4, 1), u(p, 5, 1),
                            u(p, 6, 1)});
                    r.add(f(cmd, sub));
                } else {
                    for (Map.Entry<Integer, int[]> e : alarms.entrySet()) {
                        int[] a = e.getValue();
                        r.add(f(cmd, sub, e.getKey(), a[0], 0, a[1], a[2], a[3], a[4]));
                    }
                    r.add(f(cmd, sub, 0xF7));
                }
                break;
            case 0x06:
                if (set) {
                    for (int i = 0; i < 4; i++) userPara[i] = u(p, i, 1);
                    r.add(f(cmd, sub));
                } else {
                    r.add(f(cmd, sub, userPara[0], userPara[1], userPara[2], userPara[3], funDiscern));
                }
                break;
            case 0x09:
                findCount++;
                r.add(f(cmd, sub));
                break;
            case 0x0B:
            case 0x0C:
                if (set) {
                    if (cmd == 0x0B) drinkMinutes = u(p, 0, 1);
                    else sedentaryMinutes = u(p, 0, 1);
                    r.add(f(cmd, sub));
                } else {
                    r.add(f(cmd, sub, cmd == 0x0B ? drinkMinutes : sedentaryMinutes));
                }
                break;
            case 0x0D:
                cameraOn = set;
                r.add(f(cmd, sub));
                break;
            case 0x0F:
                measure(sub, r);
                break;
            case 0x11:
                history(sub, r);
                break;
            case 0x12:
                pedoTotal(r);
                break;
            case 0x13:
                pedoBlock(sub, r);
                break;
            case 0x14:
                byte[] d0 = ts(day(0) + " 00:00:00");
                long secs = sleepSecs(day(1) + " 12:00:00", day(0) + " 12:00:00");
                r.add(f(cmd, sub, d0[0], d0[1], d0[2], n(secs / 60, 2)));
                break;
            case 0x15:
                sleepBlock(sub, r);
                break;
            case 0x1A:
                ecgOn = set;
                r.add(f(cmd, sub));
                break;
            case 0x1B:
                if (set) {
                    for (int i = 0; i < 3; i++) langPara[i] = Integer.parseInt(String.format("%02X", p[i]));
                    r.add(f(cmd, sub));
                } else {
                    byte[] l = new byte[3];
                    for (int i = 0; i < 3; i++) {
                        l[i] = (byte) Integer.parseInt(String.format(Locale.US, "%02d", langPara[i]), 16);
                    }
                    r.add(f(cmd, sub, l));
                }
                break;
            case 0x1C:
                phoneRinging = sub == 2;
                r.add(f(cmd, sub));
                break;
            case 0x20:
                stepGoal = u(p, 0, 4);
                r.add(f(cmd, sub));
                break;
            case 0x21:
                language = new String(p, StandardCharsets.US_ASCII);
                r.add(f(cmd, sub));
                break;
            case 0x2A:
                weather = new int[]{p[0], p[1], p[2], p[3]};
                r.add(f(cmd, sub));
                break;
            case 0x2C:
                plans.put(u(p, 0, 1), String.format(Locale.US, "%04d-%02d-%02d %02d:%02d|%d|%d|", u(p, 1, 2),
                        u(p, 3, 1), u(p, 4, 1), u(p, 5, 1), u(p, 6, 1), u(p, 7, 1), u(p, 8, 1))
                        + new String(p, 9, p.length - 9, StandardCharsets.UTF_8));
                r.add(f(cmd, sub));
                break;
            case 0x2E:
                if (set) {
                    dialInfo = new int[6];
                    for (int i = 0; i < 6; i++) dialInfo[i] = u(p, 4 * i, 4);
                    r.add(f(cmd, sub));
                } else {
                    ByteArrayOutputStream o = new ByteArrayOutputStream();
                    for (int i = 0; i < 6; i++) o.write(n(dialInfo == null ? 0 : dialInfo[i], 4), 0, 4);
                    r.add(f(cmd, sub, o.toByteArray()));
                }
                break;
            case 0x28:
            case 0x2B:
            case 0x2F:
                push(cmd, sub, p, r);
                break;
            case 0x31:
                r.add(f(cmd, hex(mac.replace(":", ""))));
                break;
            case 0x34:
                if (!tempt.isEmpty()) {
                    Object[] t = tempt.get(tempt.size() - 1);
                    r.add(f(cmd, sub, ts((String) t[0]), n((Integer) t[1], 2), n((Integer) t[2], 2)));
                }
                break;
            case 0x36:
                temptBlock(sub, r);
                break;
            case 0x38:
                if (!thermometer) break;
                r.add(f(cmd, sub, 0x01));
                String t = now();
                putTemperature(t, nowTempt, nowTempt);
                raiseLater(f(cmd, 0x00, nowTempt / 100, nowTempt % 100, ts(t)));
                break;
            case 0x1E:
                messages.add(sub + ":" + new String(p, StandardCharsets.UTF_8));
                break;
            default:
                break;
        }
        return r;
    }

    /** Opens a live measurement (1 heart rate, 2 blood pressure, 4 SpO2); the result follows. */
    private void measure(int kind, List<byte[]> r) {
        r.add(f(0x0F, kind));
        String t = now();
        if (kind == 1) {
            putHeartRate(t, nowHeart);
            raiseLater(f(0x10, kind, nowHeart));
        } else if (kind == 2) {
            putBloodPressure(t, nowHigh, nowLow);
            raiseLater(f(0x10, kind, nowHigh, nowLow));
        } else if (kind == 4) {
            putBloodOxygen(t, nowOxy);
            raiseLater(f(0x10, kind, nowOxy));
        }
    }

    private void history(int kind, List<byte[]> r) {
        List<Object[]> l = kind == 1 ? heart : kind == 2 ? bldPrs : kind == 4 ? bldOxy : null;
        if (l == null) return;
        List<Object[]> s = sorted(l);
        for (int i = 0; i < s.size(); i++) {
            Object[] e = s.get(i);
            if (kind == 2) r.add(f(0x11, kind, i + 1, s.size(), ts((String) e[0]), e[1], e[2]));
            else r.add(f(0x11, kind, i + 1, s.size(), ts((String) e[0]), e[1]));
        }
    }

    private static List<Object[]> sorted(List<Object[]> l) {
        List<Object[]> s = new ArrayList<>(l);
        Collections.sort(s, (a, b) -> ((String) a[0]).compareTo((String) b[0]));
        return s;
    }

    /** Today's steps, with distance from the user's height and calories from the weight. */
    private void pedoTotal(List<byte[]> r) {
        int sum = 0;
        int[] h = steps.get(day(0));
        if (h != null) for (int v : h) sum += v;
        int metres = sum * userPara[1] * 415 / 100000;
        int kcal = (int) (userPara[2] * metres * 1.036 / 1000);
        byte[] t = ts(day(0) + " 00:00:00");
        r.add(f(0x12, 0x00, 1, 1, t[0], t[1], t[2], n(sum, 4), n(metres, 4), n(kcal, 2)));
    }

    private void pedoBlock(int back, List<byte[]> r) {
        String d = day(back);
        int[] h = steps.get(d);
        byte[] t = ts(d + " 00:00:00");
        for (int k = 0; k < 3; k++) {
            byte[] v = new byte[16];
            for (int i = 0; i < 8; i++) System.arraycopy(n(h == null ? 0 : h[8 * k + i], 2), 0, v, 2 * i, 2);
            r.add(f(0x13, back, k + 1, 3, t[0], t[1], t[2], 8 * k, v));
        }
    }

    /** The night ending back days ago: records starting from noon the day before to noon. */
    private void sleepBlock(int back, List<byte[]> r) {
        String from = day(back + 1) + " 12:00:00", to = day(back) + " 12:00:00";
        List<Object[]> s = new ArrayList<>();
        for (Object[] e : sorted(sleep)) {
            String st = (String) e[0];
            if (st.compareTo(from) >= 0 && st.compareTo(to) < 0) s.add(e);
        }
        if (s.isEmpty()) r.add(f(0x15, back, n(0, 2), n(0, 2)));
        for (int i = 0; i < s.size(); i++) {
            byte[] t = ts((String) s.get(i)[0]);
            r.add(f(0x15, back, n(i + 1, 2), n(s.size(), 2), t[0], t[1], t[2], t[3], t[4],
                    n((Integer) s.get(i)[1], 2), s.get(i)[2]));
        }
    }

    private long sleepSecs(String from, String to) {
        long m = 0;
        for (Object[] e : sleep) {
            String st = (String) e[0];
            if (st.compareTo(from) >= 0 && st.compareTo(to) < 0 && (Integer) e[2] != 0) m += (Integer) e[1];
        }
        return m * 60;
    }

    private void temptBlock(int back, List<byte[]> r) {
        String d = day(back);
        List<Object[]> s = new ArrayList<>();
        for (Object[] e : sorted(tempt)) if (((String) e[0]).startsWith(d)) s.add(e);
        for (int i = 0; i < s.size(); i++) {
            Object[] e = s.get(i);
            r.add(f(0x36, back, i + 1, s.size(), ts((String) e[0]), n((Integer) e[1], 2),
                    n((Integer) e[2], 2)));
        }
    }

    /** sub 01 start (chunk count, and for dials/wallpapers the byte count), 02 one chunk. */
    private void push(int cmd, int sub, byte[] p, List<byte[]> r) {
        if (sub == 1) {
            if (refusePush) {
                pushData = null;
                r.add(f(cmd, 0x00));
                return;
            }
            pushCmd = cmd;
            pushCount = u(p, 0, 2);
            pushBytes = p.length >= 6 ? u(p, 2, 4) : -1;
            pushNext = 0;
            pushData = new ByteArrayOutputStream();
            r.add(f(cmd, 0x01));
        } else if (sub == 2 && pushData != null && cmd == pushCmd && u(p, 0, 2) == pushNext) {
            pushData.write(p, 2, p.length - 2);
            if (++pushNext < pushCount) return;
            byte[] all = pushData.toByteArray();
            pushData = null;
            boolean ok = pushBytes < 0 || pushBytes == all.length;
            if (ok && cmd == 0x2F) contacts = all;
            else if (ok && cmd == 0x28) dial = all;
            else if (ok) wallpaper = all;
            raiseLater(f(cmd, 0x03, ok ? 1 : 0));
        }
    }
}
