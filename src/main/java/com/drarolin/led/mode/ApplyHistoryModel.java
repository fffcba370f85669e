/*
 * Read-only list of invoice applications: a top-level status, then one DataBean per application
 * with its month, creation time, type, order number, value and status.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * Invoice application history.
 */
public class ApplyHistoryModel {

    /**
     * The top-level status belongs to the request, while each DataBean has its own status for that
     * application.
     */
    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String month;
        private String create_at;
        private String type;
        private String order_num;
        /**
         * The invoice value is a string, so any sum over rows must parse it first.
         */
        private String invoice_value;
        private String status;

        public String getId() {
            return id;
        }

        public String getMonth() {
            return month;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getType() {
            return type;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getInvoice_value() {
            return invoice_value;
        }

        public String getStatus() {
            return status;
        }
    }
}
