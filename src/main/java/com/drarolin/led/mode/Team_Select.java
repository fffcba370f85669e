/*
 * Holds a list of teams, each with an id, a name and a member count as Strings. The list is null
 * when not filled, and nothing here sets a default.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * Teams to pick from.
 */
public class Team_Select {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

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
