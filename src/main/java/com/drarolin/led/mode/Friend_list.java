/*
 * Read-only network view of a member. data holds parent, the member who introduced him; lower, the
 * members he introduced; and level, key-value pairs for the level filter. Parent and lower entries
 * share id, name, avatar and mobile, and a lower entry also carries lower_member_name.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * The member's introducer, the members he introduced and the level filter.
 */
public class Friend_list {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * A single object that is null when the answer has none, so a member without an introducer
         * must be handled before its fields are read.
         */
        private ParentEntity parent;
        private List<LevelEntity> level;
        private List<LowerEntity> lower;

        public ParentEntity getParent() {
            return parent;
        }

        public List<LevelEntity> getLevel() {
            return level;
        }

        public List<LowerEntity> getLower() {
            return lower;
        }

        public static class ParentEntity {

            private String id;
            private String name;
            private String avatar;
            private String mobile;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getMobile() {
                return mobile;
            }
        }

        public static class LevelEntity {

            /**
             * Entries keep the answer's order, so a picker index maps straight back to its key and
             * value.
             */
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }

        public static class LowerEntity {

            /**
             * Ids are strings here as in ParentEntity, so comparing a parent id with a lower id
             * must use equals, not ==.
             */
            private String id;
            private String name;
            private String avatar;
            private String mobile;
            /**
             * Only lower entries carry this extra name; ParentEntity has no such field.
             */
            private String lower_member_name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getMobile() {
                return mobile;
            }

            public String getLower_member_name() {
                return lower_member_name;
            }
        }
    }
}
