/*
 * Wraps the result code and message with data, which holds the five profile fields directly.
 * UserEntity nests the same fields one level deeper, under data.user.
 */
package com.solvodor.screen.entity;

/**
 * The profile as the server holds it after /api/user/updateInfo.
 */
public class UserInfoUpdate {
    private int code;
    private String message;
    private DataBean data;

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

    /**
     * Shares no type with UserEntity.DataBean.UserBean, so copying an update into a stored profile
     * means setting each field across by hand.
     */
    public static class DataBean {
        private String avatar;
        private String nickName;
        private String intro;
        private String mobile;
        /**
         * Kept as the server's string; nothing here parses it.
         */
        private String vipTime;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getVipTime() {
            return vipTime;
        }

        public void setVipTime(String vipTime) {
            this.vipTime = vipTime;
        }
    }
}
