/*
 * Models a config response as a code, a message, a page info string and a DataBean payload holding
 * app update info, show/hide flags, VIP state, and contact and id strings. Every class in the tree
 * implements Serializable, so a whole response can go through Java serialization. None declares a
 * serialVersionUID, so the runtime derives one from each class's shape, and adding, removing or
 * retyping a field makes earlier serialized forms unreadable. The only logic is the
 * string-to-boolean conversion in getIsAdConfirm; every other accessor passes values through
 * unchanged.
 */
package com.solvodor.screen.entity;

import java.io.Serializable;

public class ConfigInfo implements Serializable {
    private int code;
    private String message;
    private DataBean data;
    private String pageInfo;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * Flags come in two representations: isLogin and vipIsValid are int, and the rest are String.
     * Compare each one with a matching type, since an int 1 never equals the String "1".
     */
    public static class DataBean implements Serializable {
        private AppUpdateInfoBean appUpdateInfo;
        private String isShowExportAd;
        private int isLogin;
        private String isShowAd;
        private String isShowVip;
        private String vipTime;
        private int vipIsValid;//1为VIP，0为非VIP
        private String gdtAppId;
        private String isAdConfirm;
        private String serviceWechat;
        private String serviceMobile;
        private String toutiaoAppId;
        /**
         * These two start as empty strings rather than null, so their getters return a non-null
         * value unless a setter stores null. Every other payload field starts as null or 0.
         */
        private String appFilingName = "";
        private String appFilingVersion = "";

        public String getAppFilingName() {
            return appFilingName;
        }

        public void setAppFilingName(String appFilingName) {
            this.appFilingName = appFilingName;
        }

        public String getAppFilingVersion() {
            return appFilingVersion;
        }

        public void setAppFilingVersion(String appFilingVersion) {
            this.appFilingVersion = appFilingVersion;
        }

        public AppUpdateInfoBean getAppUpdateInfo() {
            return appUpdateInfo;
        }

        public void setAppUpdateInfo(AppUpdateInfoBean appUpdateInfo) {
            this.appUpdateInfo = appUpdateInfo;
        }

        /**
         * Update info is kept as three raw strings; nothing here parses or compares the version,
         * so any version ordering is left to callers.
         */
        public static class AppUpdateInfoBean implements Serializable {
            private String version;
            private String desc;
            private String url;

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public String getIsShowExportAd() {
            return isShowExportAd;
        }

        public void setIsShowExportAd(String isShowExportAd) {
            this.isShowExportAd = isShowExportAd;
        }

        public int getIsLogin() {
            return isLogin;
        }

        public void setIsLogin(int isLogin) {
            this.isLogin = isLogin;
        }

        public String getIsShowAd() {
            return isShowAd;
        }

        public void setIsShowAd(String isShowAd) {
            this.isShowAd = isShowAd;
        }

        public String getIsShowVip() {
            return isShowVip;
        }

        public void setIsShowVip(String isShowVip) {
            this.isShowVip = isShowVip;
        }

        public String getVipTime() {
            return vipTime;
        }

        public void setVipTime(String vipTime) {
            this.vipTime = vipTime;
        }

        public int getVipIsValid() {
            return vipIsValid;
        }

        public void setVipIsValid(int vipIsValid) {
            this.vipIsValid = vipIsValid;
        }

        public String getServiceWechat() {
            return serviceWechat;
        }

        public void setServiceWechat(String serviceWechat) {
            this.serviceWechat = serviceWechat;
        }

        public String getServiceMobile() {
            return serviceMobile;
        }

        public void setServiceMobile(String serviceMobile) {
            this.serviceMobile = serviceMobile;
        }

        public String getToutiaoAppId() {
            return toutiaoAppId;
        }

        public void setToutiaoAppId(String toutiaoAppId) {
            this.toutiaoAppId = toutiaoAppId;
        }

        public String getGdtAppId() {
            return gdtAppId;
        }

        public void setGdtAppId(String gdtAppId) {
            this.gdtAppId = gdtAppId;
        }

        /**
         * Returns true only when the stored string is exactly "1"; null, "0", "true" or " 1" with
         * a space all give false. It never throws, even before setIsAdConfirm is called. Its
         * setter takes a String while this getter returns boolean, so the two do not form a
         * matching bean property pair.
         */
        public boolean getIsAdConfirm() {
            return "1".equals(isAdConfirm);
        }

        public void setIsAdConfirm(String isAdConfirm) {
            this.isAdConfirm = isAdConfirm;
        }

        /**
         * The output lists only isLogin, isShowAd, vipTime, vipIsValid, serviceWechat,
         * serviceMobile and toutiaoAppId. appUpdateInfo, the other flags, gdtAppId and the filing
         * fields are left out, so a log of this string does not show them.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "isLogin=" + isLogin +
                    ", isShowAd='" + isShowAd + '\'' +
                    ", vipTime='" + vipTime + '\'' +
                    ", vipIsValid=" + vipIsValid +
                    ", serviceWechat='" + serviceWechat + '\'' +
                    ", serviceMobile='" + serviceMobile + '\'' +
                    ", toutiaoAppId='" + toutiaoAppId + '\'' +
                    '}';
        }
    }
}
