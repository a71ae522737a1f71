/*
 * Reads an Intel HEX text file line by line into HexSegment objects, each a start address plus the
 * data hex digits of its records joined together. A type 04 record closes the current segment and
 * opens a new one, while a type 05 or 01 record closes the last segment and ends parsing. status
 * is 200 after reading, 100 if the file is not found and 101 on any other I/O error, and callers
 * read segments and the total length afterwards.
 */
package com.galnodor.ota.sdk.firmware;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class HexFile {

    private ArrayList<HexSegment> segments = new ArrayList<>();

    private int status;

    public HexFile(String filePath, boolean isPHY) {

        parse(filePath, isPHY);
    }

    private void parse(final String filePath, final boolean isPHY) {
        String s = "";

        StringBuffer stringBuffer = new StringBuffer();
        String startAddr = "";
        boolean lowAddressAdded = false;

        File file = new File(filePath);
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {

            while (true) {
                s = reader.readLine();
                if (s == null) {
                    break;
                }

                // Trimming strips surrounding whitespace so the fixed character offsets below line
                // up with the record's leading colon.
                s = s.trim();


                // Reads the byte-count field (characters 1 to 2) as hex and doubles it to get the
                // number of data hex digits, so ":10" gives 16 bytes and 32 digits.
                int dataChars = Integer.parseInt(s.substring(1, 3), 16) * 2;

                // Extended linear address record: starts a new segment
                if (s.substring(7, 9).equals("04")) {
                    // An empty buffer means no data has arrived since the previous 04 record, so
                    // no empty segment is added.
                    if (stringBuffer.length() > 0)
                        segments.add(new HexSegment(startAddr, stringBuffer.toString(), isPHY));
                    // Characters 9 to 12 hold the upper 16 bits of the address as four hex digits;
                    // the next data record supplies the low half.
                    startAddr = s.substring(9, 13);
                    stringBuffer = new StringBuffer("");
                    lowAddressAdded = false;
                    continue;
                }

                if (s.substring(7, 9).equals("05") || s.substring(7, 9).equals("01")) {
                    // The final segment is added even when its buffer is empty.
                    segments.add(new HexSegment(startAddr, stringBuffer.toString(), isPHY));
                    break;
                }

                // The first data record of a segment supplies the low address half
                if (!lowAddressAdded) {
                    lowAddressAdded = true;
                    // startAddr becomes eight hex digits, so "1100" + "0000" gives "11000000". The
                    // address fields of later records in the segment are ignored, which treats its
                    // data as contiguous.
                    startAddr += s.substring(3, 7);
                }

                String data = s.substring(9, 9 + dataChars);
                stringBuffer.append(data);
            }

            // Set only when the loop ends without an I/O exception, either at an end record or at
            // end of file.
            status = 200;
        } catch (FileNotFoundException e) {
            status = 100;
        } catch (IOException e) {
            status = 101;
        }
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<HexSegment> getSegments() {
        return segments;
    }

    /**
     * Adds up the segment byte lengths, each of which is half that segment's hex digit count.
     */
    public long getTotalLength() {
        long l = 0;
        for (HexSegment s : segments) {
            l += s.getLength();
        }
        return l;
    }

}
