/*
 * Describes one team under data: its id, name, title, member count, member type, a sign-data
 * permission string and a list of MembersBean rows. Each row carries its own id, name, avatar and
 * member type. All values are Strings read through getters only.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * One team with its members.
 */
public class TeamDatail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String team_name;
        private String title;
        /**
         * team_member_num is sent separately from members, so nothing here keeps it equal to
         * members.size().
         */
        private String team_member_num;
        /**
         * The team-level member_type and each member's member_type are separate fields and may
         * differ.
         */
        private String member_type;
        private String sign_data_permission;
        private List<MembersBean> members;

        public String getId() {
            return id;
        }

        public String getTeam_name() {
            return team_name;
        }

        public String getTitle() {
            return title;
        }

        public String getTeam_member_num() {
            return team_member_num;
        }

        public String getMember_type() {
            return member_type;
        }

        public String getSign_data_permission() {
            return sign_data_permission;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        public static class MembersBean {

            private String member_id;
            private String name;
            private String avatar;
            private String member_type;

            public String getMember_id() {
                return member_id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getMember_type() {
                return member_type;
            }
        }
    }
}
