package com.melvinor.ott.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of banner_ads_and_on_player_start_ads: the home banners and the ads shown before a
 * channel starts.
 */
public class AdvertisementModel {
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private Data data;

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("banner")
        @Expose
        private List<Iklan> banner = new ArrayList<Iklan>();

        @SerializedName("on_player_start")
        @Expose
        private List<Iklan> onPlayerStart = new ArrayList<Iklan>();

        public List<Iklan> getBanner() {
            return banner;
        }

        public List<Iklan> getOnPlayerStart() {
            return onPlayerStart;
        }

        /**
         * One ad: an image or mp4 URL (relative ones are joined to Config.AdvertisementServer).
         */
        public static class Iklan {
            @SerializedName("ads_id")
            @Expose
            private String adsId;

            @SerializedName("ads_url")
            @Expose
            private String adsUrl;

            @SerializedName("category_url")
            @Expose
            private String category_url;

            /** Seconds the ad shows before Skip is offered (set by AdvertisementHandler). */
            private transient int second;

            public String getAdsId() {
                return adsId;
            }

            public String getAdsUrl() {
                return adsUrl;
            }

            public String getCategory_url() {
                return category_url;
            }

            public int getSecond() {
                return second;
            }

            public void setSecond(int second) {
                this.second = second;
            }
        }
    }
}
