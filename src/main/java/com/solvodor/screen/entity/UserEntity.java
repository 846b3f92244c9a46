/*
 * Three levels: the outer result code and message; data with the session id and the VIP flag; and
 * data.user with the profile. Every field is a plain value with a getter and a setter. No method
 * derives or checks anything, and unset fields stay null or 0.
 */
package com.solvodor.screen.entity;

/**
 * A login answer: the session id, the VIP flag and the user's profile.
 */
public class UserEntity {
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

    public static class DataBean {
        private String sessionid;
        /**
         * An int, not a boolean. If it is never set it stays 0, so a missing value reads as
         * non-VIP.
         */
        private int vipIsValid;//1为VIP，0为非VIP
        /**
         * Null when the answer carries no user, so it must be checked before reading the profile.
         */
        private UserBean user;

        public String getSessionid() {
            return sessionid;
        }

        public void setSessionid(String sessionid) {
            this.sessionid = sessionid;
        }

        public int getVipIsValid() {
            return vipIsValid;
        }

        public void setVipIsValid(int vipIsValid) {
            this.vipIsValid = vipIsValid;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Has the same five fields as UserInfoUpdate.DataBean, but the two types are separate and
         * nothing converts one into the other.
         */
        public static class UserBean {
            private String avatar;
            private String nickName;
            private String intro;
            private String mobile;
            /**
             * Kept as the string the server sends; nothing here parses it into a date.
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
}
