/*
 * Represents the member's advert orders, reached through getData().getOrder_list(). Each row holds
 * an id, the member's name, advert name and key, payment and examine statuses, start and end
 * times, and a price. There are two levels of nesting and either may be null, so callers check
 * data before order_list.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * The member's ad orders.
 */
public class Oeder {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * Rows keep the order in which the list was filled. Nothing here sorts them.
         */
        private List<OrderListEntity> order_list;

        public List<OrderListEntity> getOrder_list() {
            return order_list;
        }

        public static class OrderListEntity {

            private String id;
            private String member_name;
            private String advert_time;
            private String payment_status;
            private String examine_status;
            private String advert_name;
            private String advert_key;
            /**
             * start_at and end_at are separate strings, so any period length is computed by
             * callers after parsing both.
             */
            private String start_at;
            private String end_at;
            /**
             * The price is text, so callers parse it before any arithmetic, and parsing null or
             * non-numeric text throws.
             */
            private String order_price;

            public String getId() {
                return id;
            }

            public String getMember_name() {
                return member_name;
            }

            public String getAdvert_time() {
                return advert_time;
            }

            public String getPayment_status() {
                return payment_status;
            }

            public String getExamine_status() {
                return examine_status;
            }

            public String getAdvert_name() {
                return advert_name;
            }

            public String getAdvert_key() {
                return advert_key;
            }

            public String getStart_at() {
                return start_at;
            }

            public String getEnd_at() {
                return end_at;
            }

            public String getOrder_price() {
                return order_price;
            }
        }
    }
}
