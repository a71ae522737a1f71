/*
 * Replacement for the watch maker's "Brlt" packet codec (com.evdeno.tjdmain.devices.btv1.BtPP_CH),
 * which no registry serves: builds request frames and reads reply frames in the layout the app's
 * parsers (L4M.BTResultListenr.Pro, Health_BldoxyGen, Health_Tempt, the push managers) expect.
 */
package com.evdeno.tjdmain.devices.btv1;

import com.evdeno.comm.utils.Hex;

import java.nio.charset.StandardCharsets;

/**
 * The binary "Brlt" protocol.
 *
 * <h3>Frame</h3>
 * One frame, written as upper-case hex (two characters per byte):
 * <pre>
 *  byte 0      head: AB = app to watch, 5A = watch to app
 *  byte 1      length of the whole frame in bytes, head and checksum included
 *  byte 2      command
 *  byte 3      sub-command (set 01 / get 00, block index, or a value such as the battery level)
 *  byte 4..n-2 payload
 *  byte n-1    checksum: sum of bytes 0..n-2, low 8 bits
 * </pre>
 * {@link #Ck_PP_Brlt} gives a frame's code "CC@SS" (command@sub); {@link #GRlt_PP_Brlt} gives the
 * CMD_Brlt_* constant the frame answers (a "CCSS" or, where byte 3 is data, "CC" key), else its
 * "CCSS". Numbers are unsigned big-endian unless said otherwise; a date is six bytes
 * yy MM dd HH mm ss (year - 2000).
 *
 * <h3>Requests: {@link #O_PP_Brlt}(constant, arg)</h3>
 * arg holds decimal fields separated by ","; the reply is the watch's frame for the same CC SS
 * with no payload ("OK") unless said otherwise.
 * <pre>
 *  CMD_Brlt_TimeSet        0101  "yyyy,MM,dd,HH,mm,ss"              -> L4M SetDateTime
 *  CMD_Brlt_BatLevel       03    ""                                 -> 5A 05 03 LL (level at byte 3)
 *  CMD_Brlt_FuncSet        0401  "manage,sed,drink,camera,antilost" (0/1; bits 0,1,2,3,5 of 2 bytes)
 *  CMD_Brlt_FuncGet        0400  ""                                 -> payload 2 bytes of switch bits
 *  CMD_Brlt_AlarmClockSet  0501  "id,switch,interval,week,hour,minute" (week: bit 0 Sunday..bit 6)
 *  CMD_Brlt_AlarmClockGet  0500  ""  -> one frame per alarm: id sw 00 interval week hour minute,
 *                                       then a last frame with id F7
 *  CMD_Brlt_UserParaSet    0601  "gender,height,weight,age"
 *  CMD_Brlt_UserParaGet    0600  ""  -> 5A 0A 06 00 gender height weight age funDiscern
 *  CMD_Brlt_UISet / UIGet  0701 / 0700  "step,dis,kal,hear,pree,find,mac,shut" (0/1) / 2 bytes bits
 *  CMD_Brlt_FindDev        0901  ""                                 -> L4M FindDev
 *  CMD_Brlt_DrinkSet / Get 0B01 / 0B00  "minutes" (0..255) / payload 1 byte minutes
 *  CMD_Brlt_SedentarySet / Get 0C01 / 0C00  the same
 *  CMD_Brlt_RemoteCapOn / OFF  0D01 / 0D00  ""  (camera mode on / off)
 *  CMD_Brlt_LANGSet / LANGGet  1B01 / 1B00  "language,timeUnit,disUnit"; each field 0..99 is
 *                                       sent as two decimal digits (the getter parses base 10)
 *  CMD_Brlt_ECG_START / STOP   1A01 / 1A00  ""  (send with SendData_direct; the watch answers
 *                                       with the same code as an event; ECG frames 5A 14 19 are events)
 *  CMD_Brlt_FindPhoneAnswer    1C02  ""  the phone rings (answer to the watch's 1C01)
 *  CMD_Brlt_FindPhoneStop      1C00  ""  the phone stopped ringing
 *  CMD_Brlt_StepCounSet    2000  "steps"  (4 bytes)                 -> code 20@00
 *  CMD_Brlt_Language1Set   2101  "en" (language code, ASCII bytes) -> code 21@01, L4M SetLanguage
 *  CMD_Brlt_TjdWeatherSet  2A01  "type,current,max,min" (type 0 sun,1 cloud,2 rain,3 snow,
 *                                       4 overcast; temperatures in C, one signed byte each)
 *  CMD_Brlt_PlanSet        2C01  "index,year,month,day,hour,minute,repeat,em,title"
 *                                       (year 2 bytes; title UTF-8 after the numbers, 32 bytes max)
 *  CMD_Brlt_DialInfoSet    2E01  "timePosition,timeTop,timeBottom,contentColor,defaultBg,dialSelect"
 *                                       (4 bytes each, signed)                   -> code 2E@01
 *  CMD_Brlt_DialInfoGet    2E00  ""  -> the same 24 bytes
 *  CMD_Brlt_MacAddressGet  3100  ""  -> 5A 0A 31 + 6 MAC bytes (L4M head "0A31")
 *  CMD_Brlt_ContactPush    2F01  "chunks"        -> 5A 05 2F 01 (can) / 5A 05 2F 00 (no)
 *                          2F02  "index,HEX"     one chunk; no answer; after the last chunk the
 *                                                watch raises 5A 06 2F 03 01
 *  CMD_Brlt_DialPush       2801 "chunks,bytes" -> 2801 / 2800;  2802 "index,HEX" chunks;
 *                                                end 5A 06 28 03 01 (SUCC) or 00 (Fail)
 *  CMD_Brlt_WallpaperPush  2B01 "chunks,bytes" -> 2B01 / 2B00;  2B02 "index,HEX";  end 2B 03 01/00
 *                          (chunk index 2 bytes, 1..240 data bytes a chunk)
 *  CMD_Brlt_OpenTempt      3801  ""  -> 5A 06 38 01 01, then 5A 0D 38 00 whole hundredths + date
 *  CMD_X0_GET_0   text command for OCmder (text protocol; the stand-in watch does not answer)
 * </pre>
 * <h3>Frames built with {@link #Build_BrltFramePkg}("AB", cmd, payloadHex, subHex)</h3>
 * <pre>
 *  0F 01|02|04  open heart-rate / blood-pressure / blood-oxygen measurement -> ack 0F@SS, then
 *               10@01 rate, 10@02 high low, 10@04 SpO2 (byte 4; byte 3 = SS)
 *  11 01|02|04  heart-rate / blood-pressure / SpO2 history, one frame a record:
 *               index count date(6) value (BP: high low); no frame when there is none
 *  12 00        today's steps: m2 m3 yy MM dd steps(4) distance m(4) kcal(2)   (key "1200")
 *  13 bb        pedometer block bb = bb days back, 3 frames of 8 hours:
 *               m2 m3 yy MM dd firstHour steps(2) x 8; m2 = frame 1..3, m3 = 3   (key "13")
 *  14 00        last night's sleep: yy MM dd minutes(2) (light and deep)
 *  15 bb        sleep block bb = the night bb days back, one frame a record:
 *               m2(2) m3(2) yy MM dd HH mm minutes(2) state (1 light, 2 deep); m2 = record
 *               1..n, m3 = n; an empty block is one frame with m2 = m3 = 0       (key "15")
 *  34 01        live temperature: yy MM dd HH mm ss T1(2) T2(2) (hundredths of a degree)
 *  36 bb        temperature history bb days back, one frame a record: m4 m5 date(6) T1(2) T2(2),
 *               m4 = record 1..n, m5 = n; no frame when the day has none
 * </pre>
 * <h3>Frames the watch raises itself (events)</h3>
 * 14 00 device info (vendor(4) type(4) reserve(2) hw(2) sw(2) protocol(1) support mask(2)),
 * 27 01/02/03 music keys, 0D 02 open camera, 0D 03 shutter, 32 01 drop the link, 1C 01 find the
 * phone, 5A 14 19 + 16 ECG bytes, 1A 01/00 ECG started/stopped, and the push end frames above.
 */
public class BtPP_CH {

    public interface BTPP_Listener {
        void Pro(int kind, int x, String hexData);
    }

    public interface Itf_SaveExt_DO {
        void DoData(int x, String type, String payload);

        void ProgressData(int x, int m1, int m2, String type, String payload);
    }

    public static final String CMD_Brlt_TimeSet = "0101";
    public static final String CMD_Brlt_BatLevel = "03";
    public static final String CMD_Brlt_FuncSet = "0401";
    public static final String CMD_Brlt_FuncGet = "0400";
    public static final String CMD_Brlt_AlarmClockSet = "0501";
    public static final String CMD_Brlt_AlarmClockGet = "0500";
    public static final String CMD_Brlt_UserParaSet = "0601";
    public static final String CMD_Brlt_UserParaGet = "0600";
    public static final String CMD_Brlt_UISet = "0701";
    public static final String CMD_Brlt_UIGet = "0700";
    public static final String CMD_Brlt_FindDev = "0901";
    public static final String CMD_Brlt_DrinkSet = "0B01";
    public static final String CMD_Brlt_DrinkGet = "0B00";
    public static final String CMD_Brlt_SedentarySet = "0C01";
    public static final String CMD_Brlt_SedentaryGet = "0C00";
    public static final String CMD_Brlt_RemoteCapOn = "0D01";
    public static final String CMD_Brlt_RemoteCapOFF = "0D00";
    public static final String CMD_Brlt_TakeCap_r = "0D03";
    public static final String CMD_Brlt_GetHearate = "1101";
    public static final String CMD_Brlt_GetBldPress = "1102";
    public static final String CMD_Brlt_PedoTotalDat = "1200";
    public static final String CMD_Brlt_PedoTimeDat = "13";
    public static final String CMD_Brlt_SleepTotalDat = "1400";
    public static final String CMD_Brlt_sleepTimeDat = "15";
    public static final String CMD_Brlt_ECG_START = "1A01";
    public static final String CMD_Brlt_ECG_STOP = "1A00";
    public static final String CMD_Brlt_LANGSet = "1B01";
    public static final String CMD_Brlt_LANGGet = "1B00";
    public static final String CMD_Brlt_FindPhoneAnswer = "1C02";
    public static final String CMD_Brlt_FindPhoneStop = "1C00";
    public static final String CMD_Brlt_StepCounSet = "2000";
    public static final String CMD_Brlt_Language1Set = "2101";
    public static final String CMD_Brlt_DialPush = "2801";
    public static final String CMD_Brlt_DialPushChunk = "2802";
    public static final String CMD_Brlt_TjdWeatherSet = "2A01";
    public static final String CMD_Brlt_WallpaperPush = "2B01";
    public static final String CMD_Brlt_WallpaperPushChunk = "2B02";
    public static final String CMD_Brlt_PlanSet = "2C01";
    public static final String CMD_Brlt_DialInfoGet = "2E00";
    public static final String CMD_Brlt_DialInfoSet = "2E01";
    public static final String CMD_Brlt_ContactPush = "2F01";
    public static final String CMD_Brlt_ContactPushChunk = "2F02";
    public static final String CMD_Brlt_MacAddressGet = "3100";
    public static final String CMD_Brlt_OpenTempt = "3801";
    public static final String CMD_X0_GET_0 = "X0,GET,0";

    /** Every key GRlt_PP_Brlt can give back. */
    private static final String[] KEYS = {CMD_Brlt_TimeSet, CMD_Brlt_BatLevel, CMD_Brlt_FuncSet,
            CMD_Brlt_FuncGet, CMD_Brlt_AlarmClockSet, CMD_Brlt_AlarmClockGet, CMD_Brlt_UserParaSet,
            CMD_Brlt_UserParaGet, CMD_Brlt_UISet, CMD_Brlt_UIGet, CMD_Brlt_FindDev, CMD_Brlt_DrinkSet,
            CMD_Brlt_DrinkGet, CMD_Brlt_SedentarySet, CMD_Brlt_SedentaryGet, CMD_Brlt_RemoteCapOn,
            CMD_Brlt_RemoteCapOFF, CMD_Brlt_TakeCap_r, CMD_Brlt_GetHearate, CMD_Brlt_GetBldPress,
            CMD_Brlt_PedoTotalDat, CMD_Brlt_PedoTimeDat, CMD_Brlt_SleepTotalDat, CMD_Brlt_sleepTimeDat,
            CMD_Brlt_LANGSet, CMD_Brlt_LANGGet, CMD_Brlt_FindPhoneAnswer, CMD_Brlt_FindPhoneStop,
            CMD_Brlt_StepCounSet, CMD_Brlt_PlanSet, CMD_Brlt_DialInfoGet, CMD_Brlt_MacAddressGet};

    /** The frame's code "CC@SS"; "" when the text is too short to hold one. */
    public static String Ck_PP_Brlt(int x, String ext, String hex) {
        if (hex == null || hex.length() < 8) {
            return "";
        }
        return hex.substring(4, 6).toUpperCase() + "@" + hex.substring(6, 8).toUpperCase();
    }

    /** The CMD_Brlt_* key the frame answers ("CCSS", else "CC"), or its "CCSS" when none does. */
    public static String GRlt_PP_Brlt(String ext, String hex) {
        if (hex == null || hex.length() < 8) {
            return "";
        }
        String cmd = hex.substring(4, 6).toUpperCase();
        String full = cmd + hex.substring(6, 8).toUpperCase();
        for (String k : KEYS) {
            if (k.equals(full)) return k;
        }
        for (String k : KEYS) {
            if (k.equals(cmd)) return k;
        }
        return full;
    }

    /** head, length, cmd, sub, payload, checksum; all arguments are hex text. */
    public static String Build_BrltFramePkg(String head, String cmd, String payloadHex, String subHex) {
        String body = head + "00" + cmd + subHex + (payloadHex == null ? "" : payloadHex);
        byte[] b = Hex.HexChars2Bytes((body + "00").toCharArray());
        b[1] = (byte) b.length;
        b[b.length - 1] = CheckSum(b, b.length - 1);
        return Hex.Bytes2HexStr_f(b);
    }

    /** Sum of the first n bytes, low 8 bits. */
    public static byte CheckSum(byte[] b, int n) {
        int s = 0;
        for (int i = 0; i < n; i++) s += b[i] & 0xFF;
        return (byte) s;
    }

    /** True when the frame's length byte and checksum match. */
    public static boolean IsFrameOk(byte[] b) {
        return b != null && b.length >= 5 && (b[1] & 0xFF) == b.length
                && b[b.length - 1] == CheckSum(b, b.length - 1);
    }

    /** The request frame(s) for a CMD_Brlt_* constant and its argument (see the class comment). */
    public static String[] O_PP_Brlt(String cmd, String arg) {
        if (CMD_X0_GET_0.equals(cmd)) {
            return new String[]{TextFrame(cmd, arg)};
        }
        String[] f = arg == null || arg.isEmpty() ? new String[0] : arg.split(",", -1);
        StringBuilder p = new StringBuilder();
        switch (cmd) {
            case CMD_Brlt_TimeSet:
                p.append(B(I(f[0]) - 2000));
                for (int i = 1; i < 6; i++) p.append(B(I(f[i])));
                break;
            case CMD_Brlt_FuncSet:
                p.append(N(Bits(f, new int[]{0, 1, 2, 3, 5}), 2));
                break;
            case CMD_Brlt_UISet:
                p.append(N(Bits(f, new int[]{0, 1, 2, 3, 4, 5, 6, 7}), 2));
                break;
            case CMD_Brlt_AlarmClockSet:
                p.append(B(I(f[0]))).append(B(I(f[1]))).append("00");
                for (int i = 2; i < 6; i++) p.append(B(I(f[i])));
                break;
            case CMD_Brlt_UserParaSet:
            case CMD_Brlt_TjdWeatherSet:
                for (String s : f) p.append(B(I(s)));
                break;
            case CMD_Brlt_DrinkSet:
            case CMD_Brlt_SedentarySet:
                p.append(B(I(f[0])));
                break;
            case CMD_Brlt_LANGSet:
                for (String s : f) p.append(String.format("%02d", I(s) % 100));
                break;
            case CMD_Brlt_StepCounSet:
                p.append(N(I(f[0]), 4));
                break;
            case CMD_Brlt_Language1Set:
                p.append(Hex.Bytes2HexStr_f(arg.getBytes(StandardCharsets.US_ASCII)));
                break;
            case CMD_Brlt_PlanSet: {
                String[] g = arg.split(",", 9);
                p.append(B(I(g[0]))).append(N(I(g[1]), 2));
                for (int i = 2; i < 8; i++) p.append(B(I(g[i])));
                byte[] t = g.length > 8 ? g[8].getBytes(StandardCharsets.UTF_8) : new byte[0];
                byte[] t32 = new byte[Math.min(32, t.length)];
                System.arraycopy(t, 0, t32, 0, t32.length);
                p.append(Hex.Bytes2HexStr_f(t32));
                break;
            }
            case CMD_Brlt_DialInfoSet:
                for (String s : f) p.append(N(I(s), 4));
                break;
            case CMD_Brlt_ContactPush:
                p.append(N(I(f[0]), 2));
                break;
            case CMD_Brlt_DialPush:
            case CMD_Brlt_WallpaperPush:
                p.append(N(I(f[0]), 2)).append(N(I(f[1]), 4));
                break;
            case CMD_Brlt_ContactPushChunk:
            case CMD_Brlt_DialPushChunk:
            case CMD_Brlt_WallpaperPushChunk:
                p.append(N(I(f[0]), 2)).append(f[1].toUpperCase());
                break;
            default:
                break;
        }
        String sub = cmd.length() >= 4 ? cmd.substring(2, 4) : "00";
        return new String[]{Build_BrltFramePkg("AB", cmd.substring(0, 2), p.toString(), sub)};
    }

    /** A text-protocol frame "$TBT A D 0 n cmd[,arg]#" as hex of its ASCII bytes. */
    public static String TextFrame(String cmd, String arg) {
        String body = cmd + (arg == null || arg.isEmpty() ? "" : "," + arg) + "#";
        String s = "$TBT A D 0 " + body.length() + " " + body;
        return Hex.Bytes2HexStr_f(s.getBytes(StandardCharsets.US_ASCII));
    }

    private static int I(String s) {
        return Integer.parseInt(s.trim());
    }

    private static String B(int v) {
        return Hex.GetOneValueHexStr((byte) v);
    }

    /** v as n big-endian bytes of hex. */
    static String N(long v, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = n - 1; i >= 0; i--) sb.append(B((int) (v >> (8 * i))));
        return sb.toString();
    }

    private static int Bits(String[] f, int[] pos) {
        int v = 0;
        for (int i = 0; i < f.length && i < pos.length; i++) {
            if (I(f[i]) != 0) v |= 1 << pos[i];
        }
        return v;
    }
}
