/*
 * Read-only member card. data holds the member's review state, name, number, mobile, type, admin
 * area and avatar, plus area_list, the areas he may pick, each an area value and a name.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * The member's card with the areas he may pick from.
 */
public class Area {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * Every state and type field is a string, so checks compare against the exact text the
         * answer sends.
         */
        private String examine_status;
        private String name;
        private String number;
        private String mobile;
        private String member_type;
        private String admin_area;
        private String avatar;
        /**
         * Null when the answer has no area_list key, and empty when the list is empty.
         */
        private List<AreaListEntity> area_list;

        public String getExamine_status() {
            return examine_status;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMember_type() {
            return member_type;
        }

        public String getAdmin_area() {
            return admin_area;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<AreaListEntity> getArea_list() {
            return area_list;
        }

        public static class AreaListEntity {

            /**
             * Both values stay as strings and are null when absent.
             */
            private String area;
            private String name;

            public String getArea() {
                return area;
            }

            public String getName() {
                return name;
            }
        }
    }
}
