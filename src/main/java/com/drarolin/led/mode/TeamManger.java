/*
 * Nests three levels under data: a member type and a list of ItemsBean groups, each with a title,
 * a team count and a list of TeamBean rows giving an id, a name and a member count. Callers walk
 * getData().getItems() and then each getTeam(). They must check for null at every level, since
 * nothing here supplies defaults.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * The teams grouped by type.
 */
public class TeamManger {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String member_type;
        private List<ItemsBean> items;

        public String getMember_type() {
            return member_type;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            private String title;
            /**
             * team_number is a separate string and is not derived from the size of the team list.
             */
            private String team_number;
            private List<TeamBean> team;

            public String getTitle() {
                return title;
            }

            public String getTeam_number() {
                return team_number;
            }

            public List<TeamBean> getTeam() {
                return team;
            }

            public static class TeamBean {

                private String id;
                private String team_name;
                private String team_member_number;

                public String getId() {
                    return id;
                }

                public String getTeam_name() {
                    return team_name;
                }

                public String getTeam_member_number() {
                    return team_member_number;
                }
            }
        }
    }
}
