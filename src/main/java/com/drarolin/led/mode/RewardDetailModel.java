/*
 * Answers a reward query with a status and a DataBean of two totals and a list of orders. Each
 * order has its id, order price, reward price and finish time.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * Reward money of a member with the orders it came from.
 */
public class RewardDetailModel {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The totals are stored, not computed from items, so they stay as received even if the
         * rows would sum to a different amount.
         */
        private String reward_total;
        private String order_total;
        private List<ItemsBean> items;

        public String getReward_total() {
            return reward_total;
        }

        public String getOrder_total() {
            return order_total;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            private String order_id;
            private String order_price;
            /**
             * reward_price is kept on each order beside order_price. Both are strings that callers
             * parse before any arithmetic.
             */
            private String reward_price;
            private String finish_at;

            public String getOrder_id() {
                return order_id;
            }

            public String getOrder_price() {
                return order_price;
            }

            public String getReward_price() {
                return reward_price;
            }

            public String getFinish_at() {
                return finish_at;
            }
        }
    }
}
