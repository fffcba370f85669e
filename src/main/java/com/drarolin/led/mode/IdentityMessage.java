/*
 * Holds one real-name check record in a nested DataBean, read only through getters. Nothing in the
 * class sets a field, so each value stays null until it is filled by reflection. Callers reach a
 * value as getData().getName() after checking that getData() is not null.
 */
package com.drarolin.led.mode;

/**
 * The member's real-name check: the submitted data and its examine state.
 */
public class IdentityMessage {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String sex;
        private String id_number;
        private String id_front_image;
        private String id_back_image;
        private String examine_status;
        private String examine_desc;

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getId_number() {
            return id_number;
        }

        public String getId_front_image() {
            return id_front_image;
        }

        public String getId_back_image() {
            return id_back_image;
        }

        public String getExamine_status() {
            return examine_status;
        }

        /**
         * Returns the raw text. The class defines no status values, so any comparison against them
         * happens in callers.
         */
        public String getExamine_desc() {
            return examine_desc;
        }
    }
}
