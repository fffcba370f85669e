/*
 * Read-only reward summary. data holds the total and yesterday's reward as strings, and
 * branch_list, the shops offered as a filter, each an id and a name.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * Reward totals and the shops to filter by.
 */
public class CorderMoney {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Both reward amounts are strings: show them as sent, or parse them before any arithmetic.
         */
        private String total_reward;
        private String yestoday_reward;
        private List<BranchListBean> branch_list;

        public String getTotal_reward() {
            return total_reward;
        }

        public String getYestoday_reward() {
            return yestoday_reward;
        }

        public List<BranchListBean> getBranch_list() {
            return branch_list;
        }

        public static class BranchListBean {

            /**
             * Each branch keeps its id and name as strings, in the order the answer lists them.
             */
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
