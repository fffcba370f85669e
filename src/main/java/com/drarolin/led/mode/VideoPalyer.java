/*
 * Wraps a status and a data object with a top image and a list of items, each with a name, type,
 * thumbnail and content. Every value is a String read through a getter.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * The help videos and pages with the top picture.
 */
public class VideoPalyer {

    private String status;
    private DataEntity data;

    public String getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String top_img;
        private List<ItemsEntity> items;

        public String getTop_img() {
            return top_img;
        }

        public List<ItemsEntity> getItems() {
            return items;
        }

        public static class ItemsEntity {

            private String name;
            /**
             * type is a raw string. Which values exist, and how content is read for each, is
             * decided by callers, not here.
             */
            private String type;
            private String thumbnail;
            private String content;

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
