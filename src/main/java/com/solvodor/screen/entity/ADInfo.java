/*
 * A plain data holder with no logic. The outer object carries the request's result code and
 * message, with the slot list in data. Each DataBean describes one slot: its channel, ids, texts,
 * links and a web-view flag. Unset fields keep Java defaults: null for strings and lists, 0 for
 * ints, false for webview.
 */
package com.solvodor.screen.entity;

import java.util.List;

/**
 * Ad slots of one position, as /api/ad/view/{position} sends them. A local banner entry carries a
 * drawable in resId instead of an image URL.
 */
public class ADInfo {
    private int code;
    private String message;
    /**
     * Null until it is set, for example when an answer carries no list, so it needs a check before
     * iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One slot. Nothing here checks which fields go together, so any of them may be unset.
     */
    public static class DataBean {
        private String adChannel;
        private String adType;
        private String adAppId;
        private String adCodeId;
        private int adLogId;
        private int type;
        /**
         * A drawable resource id for an entry built in the app; 0, its default, when none was set.
         */
        private int resId;
        private String adClickUrl;
        private String adDescription;
        private String adTitle;
        private String adImageUrl;
        /**
         * Defaults to false. The accessor is isWebview, as usual for a boolean property.
         */
        private boolean webview;

        /**
         * Explicit no-argument constructor, so an entry can be created in code and filled through
         * its setters.
         */
        public DataBean() {
        }

        public String getAdChannel() {
            return adChannel;
        }

        public void setAdChannel(String adChannel) {
            this.adChannel = adChannel;
        }

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public String getAdAppId() {
            return adAppId;
        }

        public void setAdAppId(String adAppId) {
            this.adAppId = adAppId;
        }

        public String getAdCodeId() {
            return adCodeId;
        }

        public void setAdCodeId(String adCodeId) {
            this.adCodeId = adCodeId;
        }

        public int getAdLogId() {
            return adLogId;
        }

        public void setAdLogId(int adLogId) {
            this.adLogId = adLogId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public String getAdClickUrl() {
            return adClickUrl;
        }

        public void setAdClickUrl(String adClickUrl) {
            this.adClickUrl = adClickUrl;
        }

        public String getAdDescription() {
            return adDescription;
        }

        public void setAdDescription(String adDescription) {
            this.adDescription = adDescription;
        }

        public String getAdTitle() {
            return adTitle;
        }

        public void setAdTitle(String adTitle) {
            this.adTitle = adTitle;
        }

        public String getAdImageUrl() {
            return adImageUrl;
        }

        public void setAdImageUrl(String adImageUrl) {
            this.adImageUrl = adImageUrl;
        }

        public boolean isWebview() {
            return webview;
        }

        public void setWebview(boolean webview) {
            this.webview = webview;
        }
    }
}
