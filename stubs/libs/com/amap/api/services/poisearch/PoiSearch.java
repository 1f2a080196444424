// Stand-in for AMap's search SDK (com.amap.api.services), not the vendor's code. AMap's search
// service can't be reached here, so the search looks places up in places.txt beside this file
// (name|address|city|latitude|longitude per line, '#' starts a comment): a keyword matches a
// part of the name or the address, a city a part of the place's city ("" = everywhere).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PoiSearch {

    /** The code a successful search answers with. */
    static final int CODE_SUCCESS = 1000;

    private static List<Place> places;

    private final Query query;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored here; no network or SDK key is involved.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Searches on a thread of its own and answers the listener on the main thread. */
    public void searchPOIAsyn() {
        final OnPoiSearchListener target = listener;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PoiResult result = search(query);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            // Always answers CODE_SUCCESS, even when nothing matched; AMap's SDK
                            // reports failures such as network errors with other codes.
                            target.onPoiSearched(result, CODE_SUCCESS);
                        }
                    }
                });
            }
        }, "PoiSearch").start();
    }

    private static PoiResult search(Query query) {
        String keyword = query.keyword == null ? "" : query.keyword;
        String city = query.city == null ? "" : query.city;
        List<Place> matches = new ArrayList<Place>();
        for (Place place : loadPlaces()) {
            // The query's category is ignored here, whereas AMap uses it to filter places by type;
            // only the keyword and city substrings decide a match.
            if ((place.name.contains(keyword) || place.address.contains(keyword))
                    && place.city.contains(city)) {
                matches.add(place);
            }
        }
        int pageCount = (matches.size() + query.pageSize - 1) / query.pageSize;
        ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
        int from = query.pageNum * query.pageSize;
        for (int i = from; i < matches.size() && i < from + query.pageSize; i++) {
            Place place = matches.get(i);
            pois.add(new PoiItem(place.name, place.address, new LatLonPoint(place.latitude, place.longitude)));
        }
        return new PoiResult(query, pageCount, pois);
    }

    private static synchronized List<Place> loadPlaces() {
        if (places == null) {
            List<Place> loaded = new ArrayList<Place>();
            try (InputStream in = PoiSearch.class.getResourceAsStream("places.txt");
                 BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] fields = line.split("\\|");
                    loaded.add(new Place(fields[0], fields[1], fields[2],
                            Double.parseDouble(fields[3]), Double.parseDouble(fields[4])));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            places = loaded;
        }
        return places;
    }

    private static final class Place {
        final String name;
        final String address;
        final String city;
        final double latitude;
        final double longitude;

        Place(String name, String address, String city, double latitude, double longitude) {
            this.name = name;
            this.address = address;
            this.city = city;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /** What to search for, and which page of the matches to answer. */
    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 0. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Query)) {
                return false;
            }
            Query other = (Query) o;
            return pageSize == other.pageSize && pageNum == other.pageNum
                    && Objects.equals(keyword, other.keyword)
                    && Objects.equals(category, other.category)
                    && Objects.equals(city, other.city);
        }

        @Override
        public int hashCode() {
            return Objects.hash(keyword, category, city, pageSize, pageNum);
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);
    }
}
