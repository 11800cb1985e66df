/* Stand-in for AMap's place search (com.amap.api.services.poisearch.PoiSearch). With no place database behind
   it, a search with a keyword finds nothing, and a search without one answers with the places around the
   bound's centre (see Surroundings), a page at a time, pages counted from 0. The answer comes on the main
   thread. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Surroundings;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageNum;
        private int pageSize = 20;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint centre;
        private final int radius;

        public SearchBound(LatLonPoint centre, int radius) {
            this(centre, radius, true);
        }

        /**
         * isDistanceSort is dropped here, while AMap uses it to sort places by distance from the
         * centre.
         */
        public SearchBound(LatLonPoint centre, int radius, boolean isDistanceSort) {
            this.centre = centre;
            this.radius = radius;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        List<PoiItem> pois = new ArrayList<>();
        if (TextUtils.isEmpty(query.keyword) && bound != null && bound.centre != null) {
            // The query's category and city play no part in this stub, while AMap filters places
            // by them.
            pois = Surroundings.around(bound.centre, bound.radius, query.pageNum * query.pageSize, query.pageSize);
        }
        final PoiResult result = new PoiResult(pois);
        final OnPoiSearchListener target = listener;
        if (target == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
