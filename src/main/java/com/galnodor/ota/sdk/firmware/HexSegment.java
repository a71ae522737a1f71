/*
 * Holds one firmware segment: its hex address string, its hex data, the byte length (half the
 * digit count) and the data split into rows of chunks. Each chunk is at most 2 *
 * (OTAUtils.MTU_SIZE - 3) hex characters, which is MTU_SIZE - 3 bytes. The constructor builds the
 * rows once, and getChunks returns them.
 */
package com.galnodor.ota.sdk.firmware;

import com.galnodor.ota.sdk.OTAUtils;

import java.util.ArrayList;
import java.util.List;

public class HexSegment {

    private String address;
    private String data;
    private int length;
    private List<List<String>> chunkRows = new ArrayList<>();

    public HexSegment(String address, String data, boolean isPHY) {
        this.address = address;
        this.data = data;
        this.length = data.length() / 2;
        splitChunks(data, isPHY);

    }

    // Splits the hex data into MTU-sized chunks; unless isPHY is set, rows hold at most 16 chunks
    private void splitChunks(final String data, final boolean isPHY) {
        String d = data;
        List<String> chunks = null;
        // This is the chunk size in bytes; each byte is two hex characters, so chunks are 2 * mtu
        // characters long.
        int mtu = OTAUtils.MTU_SIZE - 3;
        boolean first = true;

        while (true) {
            if (first) {
                first = false;
                chunks = new ArrayList<>();
            }

            // The test is strictly greater, so any remainder of at most 2 * mtu characters, even
            // an empty one, becomes the final chunk. With mtu 20, 100 characters split into 40, 40
            // and 20.
            if (d.length() > 2 * mtu) {
                String chunk = d.substring(0, 2 * mtu);
                d = d.substring(chunk.length(), d.length());
                chunks.add(chunk);
                if (!isPHY && (chunks.size() == 16)) {
                    // A full row of 16 chunks is stored, and the next pass starts a fresh list,
                    // which can end up holding only the tail chunk.
                    chunkRows.add(chunks);
                    first = true;
                }
            } else {
                chunks.add(d);
                break;
            }
        }

        // The last row is added here whether or not it is full; with isPHY set, every chunk ends
        // up in this single row.
        chunkRows.add(chunks);

    }

    public String getAddress() {
        return address;
    }

    public String getData() {
        return data;
    }

    public int getLength() {
        return length;
    }

    public List<List<String>> getChunks() {
        return chunkRows;
    }
}
