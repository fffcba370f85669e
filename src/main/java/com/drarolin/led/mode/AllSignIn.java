/*
 * data.sign_data lists each sign-in with its coordinates, time and shop name, all kept as strings.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * All sign-ins of a team on one day, drawn as map markers.
 */
public class AllSignIn {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<SignDataBean> sign_data;

        public List<SignDataBean> getSign_data() {
            return sign_data;
        }

        public static class SignDataBean {

            /**
             * Coordinates arrive as strings and must be turned into doubles before a marker is
             * placed. Double.parseDouble throws on an empty or malformed value.
             */
            private String latitude;
            private String longitude;
            private String create_at;
            private String shop_name;

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getCreate_at() {
                return create_at;
            }

            public String getShop_name() {
                return shop_name;
            }
        }
    }
}
