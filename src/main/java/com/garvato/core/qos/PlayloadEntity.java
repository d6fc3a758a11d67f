/*
 * Accumulates quality statistics for one request target: success and timeout counts, a histogram
 * of response times over four fixed buckets, and, on demand, a per-URL count of failing requests.
 * Callers feed each measured request through add and, for failing URLs, addAttachErrorUri, and the
 * object keeps running totals until it is serialized. Two Gson type adapters give the JSON shape:
 * the bucket list becomes an object keyed by bucket label, and the failing-URL map becomes an
 * array holding at most the three highest counts.
 */
package com.garvato.core.qos;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayloadEntity implements Serializable {

    public static final String URI_TYPE_ORIGINAL = "original";

    public static final String URI_TYPE_DOMAIN = "domain";

    @SerializedName("protocol")
    public int protocol;

    @SerializedName("uri")
    public String uri;

    @SerializedName("timeoutnum")
    public int timeoutnum;

    @SerializedName("succnum")
    public int succnum;

    /**
     * Both constructors assign this, so the initializer only matters when neither of them runs.
     */
    @SerializedName("uri_type")
    public String uritype = URI_TYPE_ORIGINAL;

    @SerializedName("attachinfo")
    public AttachInfo attachInfo;

    /**
     * Kept in ascending order of upper bound, because calcRange counts the first bucket that fits.
     */
    @SerializedName("range")
    public List<RangeItem> range;

    public PlayloadEntity(int protocol, String uri) {
        this(protocol, uri, URI_TYPE_ORIGINAL);
    }

    public PlayloadEntity(int protocol, String uri, String uritype) {
        this.protocol = protocol;
        this.uri = uri;
        this.uritype = uritype;
        // Each entity gets its own fresh bucket list, so counts are never shared between entities.
        this.range = RangeItem.createDefaultRanges();
    }

    /**
     * Each call raises exactly one of timeoutnum or succnum, and calcRange adds the time to the
     * histogram.
     */
    public void add(long respTime, boolean isTimeout) {
        calcRange(respTime);
        if (isTimeout) {
            timeoutnum++;
        } else {
            succnum++;
        }
    }

    /**
     * Buckets are scanned in order and the first one whose upper bound is at least respTime is
     * counted, so 1500 lands in "1000-2999" and a negative time in "0-999". A time above
     * Integer.MAX_VALUE matches no bucket and is left out of the histogram, though add still
     * counts it.
     */
    private void calcRange(long respTime) {
        int i, len = range.size();
        for (i = 0; i < len; i++) {
            RangeItem item = range.get(i);
            if (respTime <= item.upperBound) { //符合数值区间
                item.count++;
                break;
            }
        }
    }

    /**
     * The attach info and its map are created on the first call, and each later call with the same
     * uri raises its count by one, so three calls with one uri store 3.
     */
    public void addAttachErrorUri(String uri) {
        if (attachInfo == null) {
            attachInfo = new AttachInfo();
            attachInfo.errorUris = new AttachInfo.UriMapType<String, Integer>();
        }
        Integer count = attachInfo.errorUris.get(uri);
        if (count == null) {
            count = 1;
        } else {
            count++;
        }
        attachInfo.errorUris.put(uri, count);
    }

    /**
     * Writes the map as a JSON array of objects with uri and timeoutnum keys, keeping only the
     * three largest counts; a null map is written as an empty array.
     */
    static class ErrorUrisMapTypeAdapter extends TypeAdapter<AttachInfo.UriMapType<String, Integer>> {
        @Override
        public AttachInfo.UriMapType<String, Integer> read(JsonReader in) throws IOException {
            return null;
        }

        @Override
        public void write(JsonWriter out, AttachInfo.UriMapType<String, Integer> errorUris) throws IOException {
            if (errorUris != null) {
                List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(errorUris.entrySet());
                // Example: counts 5, 2, 7 and 1 sort to 7, 5, 2, 1, and only the first three are
                // written. Collections.sort is stable, so equal counts keep the map's iteration
                // order.
                Collections.sort(entries, AttachInfo.byValueDesc);
                int i, len = entries.size();
                if (len > 3) { //取timeout最多的3个
                    len = 3;
                }
                out.beginArray();
                for (i = 0; i < len; i++) {
                    out.beginObject();
                    out.name("uri");
                    out.value(entries.get(i).getKey());
                    out.name("timeoutnum");
                    out.value(entries.get(i).getValue());
                    out.endObject();
                }
                out.endArray();
            } else {
                out.beginArray();
                out.endArray();
            }
        }

    }

    static class RangeItemListTypeAdapter extends TypeAdapter<List<RangeItem>> {

        @Override
        public List<RangeItem> read(JsonReader in) throws IOException {
            return null;
        }

        @Override
        public void write(JsonWriter out, List<RangeItem> rangeItems) throws IOException {
            // Each bucket becomes one property named by its label, such as "0-999": 3, in list
            // order.
            out.beginObject();
            int i, len = rangeItems.size();
            RangeItem item = null;
            for (i = 0; i < len; i++) {
                item = rangeItems.get(i);
                out.name(item.rangeLabel);
                out.value(item.count);
            }
            out.endObject();
        }
    }

    static public class AttachInfo {

        @SerializedName("errortop")
        UriMapType<String, Integer> errorUris;

        //需要封装UriMapType给定Adapter
        public static class UriMapType<K, V> extends HashMap<K, V> {

        }

        /**
         * Orders entries by value from largest to smallest by comparing the second entry's value
         * with the first's; a null value would throw.
         */
        final static Comparator<Map.Entry<String, Integer>> byValueDesc = new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> entry1, Map.Entry<String, Integer> entry2) {
                return entry2.getValue().compareTo(entry1.getValue());
            }

        };
    }

    static public class RangeItem {
        /**
         * Upper bounds are inclusive: up to 999, up to 2999, up to 4999, and everything else up to
         * Integer.MAX_VALUE. The middle constructor argument is the starting count, so every
         * bucket starts at zero.
         */
        static List<RangeItem> createDefaultRanges() {
            List<RangeItem> items = new ArrayList<RangeItem>(4);
            items.add(new RangeItem("0-999", 0, 999));
            items.add(new RangeItem("1000-2999", 0, 2999));
            items.add(new RangeItem("3000-4999", 0, 4999));
            items.add(new RangeItem("5000-", 0, Integer.MAX_VALUE));
            return items;
        }

        public RangeItem(String rangeLabel, int count, int upperBound) {
            this.rangeLabel = rangeLabel;
            this.count = count;
            this.upperBound = upperBound;
        }

        String rangeLabel;
        int count;
        int upperBound;
    }
}
