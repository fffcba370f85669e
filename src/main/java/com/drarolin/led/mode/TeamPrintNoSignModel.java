/*
 * Holds a status and a list of rows, each pairing a member_id with a nested MemberNameBean that
 * carries an id, a name and an avatar. All fields are Strings with getters only.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * Team members who have not signed in on the day.
 */
public class TeamPrintNoSignModel {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String member_id;
        /**
         * Name and avatar come from this nested object rather than from the row itself, so
         * getMemberName() needs a null check before use.
         */
        private MemberNameBean memberName;

        public String getMember_id() {
            return member_id;
        }

        public MemberNameBean getMemberName() {
            return memberName;
        }

        public static class MemberNameBean {

            private String id;
            private String name;
            private String avatar;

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
