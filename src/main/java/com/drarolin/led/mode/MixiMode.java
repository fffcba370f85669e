/*
 * Describes one money-details view. DataEntity holds income and pay totals, a date_list that
 * groups month strings under a year string, and item, the entries with type, title, price,
 * description and creation time. All values are read through getters only, so the object is filled
 * once and then only read.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * Money details: the months that have entries, the totals and the entries of the month.
 */
public class MixiMode {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String income;
        private String pay;
        private List<DateListEntity> date_list;
        private List<ItemEntity> item;

        public String getIncome() {
            return income;
        }

        public String getPay() {
            return pay;
        }

        public List<DateListEntity> getDate_list() {
            return date_list;
        }

        public List<ItemEntity> getItem() {
            return item;
        }

        public static class DateListEntity {

            private String years;
            /**
             * Months are listed under their year rather than as full dates, so a full
             * year-and-month label is built by joining years with one entry of this list.
             */
            private List<String> month;

            public String getYears() {
                return years;
            }

            public List<String> getMonth() {
                return month;
            }
        }

        public static class ItemEntity {

            private String type;
            private String title;
            /**
             * Amounts are text, so any sum, such as a check against income or pay, needs parsing
             * first, and Double.parseDouble throws on null or non-numeric text.
             */
            private String price;
            private String desc;
            private String create_at;

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getDesc() {
                return desc;
            }

            public String getCreate_at() {
                return create_at;
            }
        }
    }
}
