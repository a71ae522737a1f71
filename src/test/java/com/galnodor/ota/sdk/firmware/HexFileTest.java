/*
 * Writes a small hex firmware file to disk and checks how HexFile parses it into segments. It also
 * checks how HexSegment cuts a segment into packet strings grouped in rows. record makes each
 * line, and writeFirmware lays out two segments by way of extended linear address records. The
 * tests read the status, segment addresses, lengths, hex data and packet rows.
 */
package com.galnodor.ota.sdk.firmware;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.junit.Test;

public class HexFileTest {

    /** One Intel-hex record with its checksum. */
    private static String record(int type, int address, byte[] data) {
        // The sum starts with the count, both address bytes and the type; for example 16 + 0x10 +
        // 0x00 + 0 = 32 for the record at 0x1000. The low byte of minus the full sum is appended,
        // so all bytes of a line add up to 0 modulo 256.
        int sum = data.length + (address >> 8) + (address & 0xFF) + type;
        StringBuilder sb = new StringBuilder(String.format(":%02X%04X%02X", data.length, address, type));
        for (byte b : data) {
            // %02X on a negative byte prints its unsigned value, so each byte gives exactly two
            // digits.
            sb.append(String.format("%02X", b));
            // The mask stops bytes above 0x7F from adding in as negative numbers.
            sum += b & 0xFF;
        }
        return sb.append(String.format("%02X", (-sum) & 0xFF)).append('\n').toString();
    }

    /** A file with a segment of 432 bytes at 0x00001000 and one of 16 bytes at 0x00020000. */
    private static File writeFirmware() throws IOException {
        File file = File.createTempFile("firmware", ".hex");
        file.deleteOnExit();
        try (FileWriter w = new FileWriter(file)) {
            // Type 4 sets the upper 16 address bits to 0x0000, so the data records that follow sit
            // at 0x1000 onward.
            w.write(record(4, 0, new byte[]{0, 0}));
            // 27 records of 16 bytes make 432 bytes without a gap, and so one segment.
            for (int i = 0; i < 27; i++) {
                byte[] data = new byte[16];
                for (int j = 0; j < 16; j++) {
                    // Byte n of the segment is n modulo 256, so the data starts 000102.
                    data[j] = (byte) (i * 16 + j);
                }
                w.write(record(0, 0x1000 + i * 16, data));
            }
            // Upper bits 0x0002 place the next record at 0x00020000, far from the first segment,
            // so a second segment begins.
            w.write(record(4, 0, new byte[]{0, 2}));
            // 16 zero bytes make the total 432 + 16 = 448.
            w.write(record(0, 0, new byte[16]));
            // Type 1 ends the file.
            w.write(record(1, 0, new byte[0]));
        }
        return file;
    }

    @Test
    public void loadsSegmentsAndCutsPackets() throws IOException {
        HexFile hex = new HexFile(writeFirmware().getPath(), false);

        // A good load reports status 200; the missing-file test below expects 100.
        assertEquals(200, hex.getStatus());
        assertEquals(2, hex.getSegments().size());
        HexSegment first = hex.getSegments().get(0);
        assertEquals("00001000", first.getAddress());
        assertEquals(432, first.getLength());
        assertEquals("000102", first.getData().substring(0, 6));
        assertEquals("00020000", hex.getSegments().get(1).getAddress());
        assertEquals(448, hex.getTotalLength());

        // 20 data bytes a packet, 16 packets a row: 21 whole packets and one of 12 bytes.
        List<List<String>> rows = first.getChunks();
        // 432 = 21 x 20 + 12 gives 22 packets, split into rows of 16 and 6. A whole packet is 40
        // hex characters, and the last is 24.
        assertEquals(2, rows.size());
        assertEquals(16, rows.get(0).size());
        assertEquals(6, rows.get(1).size());
        assertEquals(40, rows.get(0).get(0).length());
        assertEquals(24, rows.get(1).get(5).length());
    }

    @Test
    public void phyFirmwareKeepsAllPacketsInOneRow() throws IOException {
        // With the second argument true, the same 22 packets stay in a single row.
        HexSegment first = new HexFile(writeFirmware().getPath(), true).getSegments().get(0);

        assertEquals(1, first.getChunks().size());
        assertEquals(22, first.getChunks().get(0).size());
    }

    @Test
    public void missingFileReportsStatus100() {
        // The absolute path of a file that does not exist.
        HexFile hex = new HexFile(new File("no-such-firmware.hex").getAbsolutePath(), false);

        assertEquals(100, hex.getStatus());
        assertEquals(0, hex.getSegments().size());
    }
}
