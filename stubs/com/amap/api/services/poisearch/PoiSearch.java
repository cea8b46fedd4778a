// Stand-in for AMap's place search (com.amap.api:search), whose real jar sends signed requests to
// AMap's hosts. The search is performed against the app's stand-in server: the query is POSTed as
// JSON ({"keywords", "types", "city", "page", "pageSize"} and, with a bound, {"lat", "lon",
// "radius"} in metres) to AMap's place search URL through the setting hhmall.server
// (server.ServerSetting), which answers {"count": n, "pois": [{"id", "title", "snippet", "lat",
// "lon", "provinceName", "cityName", "adName", "adCode"}]}. The listener is called on the main
// thread with AMap's codes: 1000 on success; on a failure no result, with 1806 (network) or 1801
// (an answer that can't be read).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PoiSearch {

    private static final String URL = "https://restapi.amap.com/v3/place/text";
    private static final OkHttpClient client = new OkHttpClient();
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keywords;
        private final String types;
        private final String city;
        private int pageSize = 20;

        public Query(String keywords, String types, String city) {
            this.keywords = keywords;
            this.types = types;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public String getQueryString() {
            return keywords;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code;
                try {
                    result = search();
                    code = 1000;
                } catch (IOException e) {
                    code = 1806;
                } catch (JSONException e) {
                    code = 1801;
                }
                final PoiResult answer = result;
                final int answerCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(answer, answerCode);
                        }
                    }
                });
            }
        });
    }

    private PoiResult search() throws IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("keywords", query.keywords);
        body.put("types", query.types);
        body.put("city", query.city);
        body.put("page", 1);
        body.put("pageSize", query.pageSize);
        if (bound != null) {
            body.put("lat", bound.center.getLatitude());
            body.put("lon", bound.center.getLongitude());
            body.put("radius", bound.radius);
        }
        Request request = new Request.Builder().url(URL)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build();
        try (Response response = client.newCall(server.ServerSetting.redirect(request)).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new JSONException("HTTP " + response.code());
            }
            JSONArray found = new JSONObject(response.body().string()).getJSONArray("pois");
            ArrayList<PoiItem> pois = new ArrayList<>();
            for (int i = 0; i < found.length(); i++) {
                JSONObject place = found.getJSONObject(i);
                PoiItem item = new PoiItem(place.optString("id"),
                        new LatLonPoint(place.optDouble("lat"), place.optDouble("lon")),
                        place.optString("title"), place.optString("snippet"));
                item.setProvinceName(place.optString("provinceName"));
                item.setCityName(place.optString("cityName"));
                item.setAdName(place.optString("adName"));
                item.setAdCode(place.optString("adCode"));
                pois.add(item);
            }
            return new PoiResult(query, pois);
        }
    }
}
