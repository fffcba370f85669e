/*
 * Models a JSON object with a numeric status, a message and one nested data object, and builds it
 * from text with a fresh Gson instance on each call. Gson fills the private fields by name, so
 * each JSON key must match a field name exactly, as push_id does.
 */
package com.drarolin.led.mode;

import com.google.gson.Gson;

public class Jpush {

    private int status;
    private String message;
    private DataEntity data;

    /**
     * Parses the whole object; malformed text throws, and absent keys leave status at 0 and the
     * other fields null.
     */
    public static Jpush objectFromData(String str) {

        return new Gson().fromJson(str, Jpush.class);
    }

    public DataEntity getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataEntity {

        private String push_id;
        private String public_key;
        private String team_id;
        private String is_open;

        /**
         * Parses the inner object alone, for text that has no status and message wrapper.
         */
        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

        public String getIs_open() {
            return is_open;
        }

        public String getPublic_key() {
            return public_key;
        }

        public String getPush_id() {
            return push_id;
        }

        public String getTeam_id() {
            return team_id;
        }

        public void setIs_open(String is_open) {
            this.is_open = is_open;
        }

        public void setPublic_key(String public_key) {
            this.public_key = public_key;
        }

        public void setPush_id(String push_id) {
            this.push_id = push_id;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }
    }
}
