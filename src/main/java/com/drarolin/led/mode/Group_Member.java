/*
 * Read-only sectioned member list for the sign-in count screen. Each DataBean has a title and
 * items, and each item holds only a member name and an avatar.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * Members of a team on the sign-in count screen, grouped under a title.
 */
public class Group_Member {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private List<ItemsBean> items;

        public String getTitle() {
            return title;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            /**
             * No id is kept per item, so rows can be told apart only by name and avatar.
             */
            private String member_name;
            private String member_avatar;

            public String getMember_name() {
                return member_name;
            }

            public String getMember_avatar() {
                return member_avatar;
            }
        }
    }
}
