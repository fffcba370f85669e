/*
 * Holds a list of entries, each with an id, title, message type, creation time and status. status
 * is the only field with a setter, so callers can change it locally after parsing.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * The member's messages; status "1" = read.
 */
public class message {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String id;
        private String title;
        private String message_type;
        private String create_at;
        private String status;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage_type() {
            return message_type;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Changing status here alters only this object, and nothing in this class sends the change
         * anywhere.
         */
        public void setStatus(String status) {
            this.status = status;
        }
    }
}
