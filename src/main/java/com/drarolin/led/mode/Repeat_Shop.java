/*
 * Groups repeated sign-ins in three levels: data holds item, a list of shops by name, and each
 * shop holds items, its sign-in rows. Each row has a member id, name and avatar, the shop name and
 * address, and a time. Callers walk getData().getItem() and then each getItems(), checking every
 * level for null.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * Shops signed at more than once, each with its sign-ins.
 */
public class Repeat_Shop {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ItemBean> item;

        public List<ItemBean> getItem() {
            return item;
        }

        public static class ItemBean {

            private String shop_name;
            /**
             * Each sign-in row repeats shop_name, so a row can be shown on its own, apart from its
             * group.
             */
            private List<ItemsBean> items;

            public String getShop_name() {
                return shop_name;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public static class ItemsBean {

                private String id;
                private String member_id;
                private String member_name;
                private String member_avatar;
                private String shop_name;
                private String shop_address;
                /**
                 * tm is kept as text as received. This class does no time parsing or ordering.
                 */
                private String tm;

                public String getId() {
                    return id;
                }

                public String getMember_id() {
                    return member_id;
                }

                public String getMember_name() {
                    return member_name;
                }

                public String getMember_avatar() {
                    return member_avatar;
                }

                public String getShop_name() {
                    return shop_name;
                }

                public String getShop_address() {
                    return shop_address;
                }

                public String getTm() {
                    return tm;
                }
            }
        }
    }
}
