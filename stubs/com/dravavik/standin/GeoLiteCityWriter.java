/*
 * Stands in for MaxMind's GeoLite City data file (GeoLiteCity.dat), which is not served here.
 */
package com.dravavik.standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Writes the legacy City format (edition CITY_EDITION_REV0) that geoip-api's LookupService
 * reads, from a text file of made-up ranges, one a line, tab separated:
 * <pre>network/bits  country  region  city  postalCode  latitude  longitude</pre>
 * The file is a binary tree of nodes (two 3-byte little-endian records each) on the address
 * bits, then the location records (country index, region, city and postal code each ended by a
 * zero byte, latitude and longitude as 3-byte (angle + 180) * 10000), then the trailer
 * FF FF FF, edition byte, node count in 3 bytes.
 * <p>Usage: GeoLiteCityWriter ranges.txt GeoLiteCity.dat
 */
public class GeoLiteCityWriter {
    private static final int CITY_EDITION_REV0 = 6;

    public static void main(String[] args) throws Exception {
        write(args[0], args[1]);
    }

    public static void write(String rangesFile, String datFile) throws Exception {
        List countryCodes = Arrays.asList(countryCodes());
        List nodes = new ArrayList();          // int[2]: >= 0 node index, < 0 -(record offset)
        nodes.add(new int[2]);
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        records.write(0);                      // offset 0 would read as "no record"
        BufferedReader in = new BufferedReader(new FileReader(rangesFile));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().length() == 0 || line.startsWith("#")) continue;
            String[] f = line.split("\t");
            String[] net = f[0].split("/");
            byte[] a = InetAddress.getByName(net[0]).getAddress();
            long ip = ((a[0] & 0xFFL) << 24) | ((a[1] & 0xFF) << 16) | ((a[2] & 0xFF) << 8) | (a[3] & 0xFF);
            int bits = Integer.parseInt(net[1]);
            int country = countryCodes.indexOf(f[1]);
            if (country < 0) throw new IOException("unknown country " + f[1]);
            int offset = records.size();
            records.write(country);
            for (int i = 2; i <= 4; i++) {
                records.write(f[i].getBytes("ISO-8859-1"));
                records.write(0);
            }
            write3(records, Math.round((Double.parseDouble(f[5]) + 180) * 10000));
            write3(records, Math.round((Double.parseDouble(f[6]) + 180) * 10000));
            int node = 0;
            for (int depth = 31; depth > 31 - bits; depth--) {
                int bit = (int) ((ip >>> depth) & 1);
                int[] n = (int[]) nodes.get(node);
                if (depth == 32 - bits) {
                    n[bit] = -offset;
                } else {
                    if (n[bit] <= 0) {
                        n[bit] = nodes.size();
                        nodes.add(new int[2]);
                    }
                    node = n[bit];
                }
            }
        }
        in.close();
        // a pointer at or past the node count leaves the tree: the count itself means "not found",
        // count + offset points at a record
        int count = nodes.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < count; i++) {
            int[] n = (int[]) nodes.get(i);
            for (int b = 0; b < 2; b++) {
                write3(out, n[b] > 0 ? n[b] : count - n[b]);
            }
        }
        records.writeTo(out);
        out.write(new byte[] {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, CITY_EDITION_REV0});
        write3(out, count);
        FileOutputStream file = new FileOutputStream(datFile);
        out.writeTo(file);
        file.close();
    }

    private static void write3(ByteArrayOutputStream out, long value) {
        for (int j = 0; j < 3; j++) {
            out.write((int) (value >> (j * 8)) & 0xFF);
        }
    }

    /** The reader's own table of country codes: a record names its country by index in it. */
    private static String[] countryCodes() throws Exception {
        Field f = Class.forName("com.maxmind.geoip.LookupService").getDeclaredField("countryCode");
        f.setAccessible(true);
        return (String[]) f.get(null);
    }
}
