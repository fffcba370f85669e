/*
 * Read-only candidate list for adding team members. data holds sections, each a title with its
 * members, and each member carries a mutable flag beside its parsed id, name and avatar.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * Team member candidates grouped under a letter title; flag marks a member picked on the screen.
 */
public class AddMember {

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

            private String id;
            private String name;
            private String avatar;
            /**
             * Public so the list screen can toggle it directly. It defaults to false and lives
             * only in this object.
             */
            public boolean flag;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
