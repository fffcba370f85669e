/*
 * Read-only work-bench answer with two lists of the same shape. member_function holds the
 * functions already on the member's bench, and system_function the ones he may add. Entries in
 * both lists carry id, image, name, target and link, the same five fields that Edit_mode holds.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * The member's work-bench functions and the ones he may add.
 */
public class Edit {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * The two entry types are separate classes with identical fields, so moving an entry from
         * one list to the other means copying it field by field.
         */
        private List<MemberFunctionEntity> member_function;
        private List<SystemFunctionEntity> system_function;

        public List<MemberFunctionEntity> getMember_function() {
            return member_function;
        }

        public List<SystemFunctionEntity> getSystem_function() {
            return system_function;
        }

        public static class MemberFunctionEntity {

            /**
             * Every value, including id, is a string and is null if its key is missing.
             */
            private String id;
            private String image_url;
            private String name;
            private String target;
            private String link_url;

            public String getId() {
                return id;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getName() {
                return name;
            }

            public String getTarget() {
                return target;
            }

            public String getLink_url() {
                return link_url;
            }
        }

        public static class SystemFunctionEntity {

            private String id;
            private String image_url;
            private String name;
            private String target;
            private String link_url;

            public String getId() {
                return id;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getName() {
                return name;
            }

            public String getTarget() {
                return target;
            }

            public String getLink_url() {
                return link_url;
            }
        }
    }
}
