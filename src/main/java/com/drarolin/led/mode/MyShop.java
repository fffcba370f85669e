/*
 * Models a nested JSON document: a numeric status and a message wrap one data object, which holds
 * a single shop record, a list of id-and-name items and a list of image URLs. The shop record in
 * turn carries a list of screens and one maintenance record. Every level except MaintainEnty has a
 * static objectFromData that feeds text to a new Gson instance, so a sub-object can be parsed on
 * its own when the caller has only that part of the JSON. Gson fills private fields by name, so
 * JSON keys must match field names exactly.
 */
package com.drarolin.led.mode;

import com.google.gson.Gson;

import java.util.List;

public class MyShop {

    private int status;
    private String message;
    /**
     * Null when the JSON has no data key; getData() then returns null.
     */
    private DataEntity data;

    /**
     * Builds a new Gson on each call. Malformed text throws a JsonSyntaxException, and a status
     * value that is not a number fails the same way because the field is an int.
     */
    public static MyShop objectFromData(String str) {

        return new Gson().fromJson(str, MyShop.class);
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

    /**
     * Static, so Gson and the objectFromData methods can build it without an outer MyShop
     * instance.
     */
    public static class DataEntity {

        /**
         * A single shop object, while item and shop_images below are arrays; a missing key leaves
         * any of the three null rather than empty.
         */
        private ShopEntity shop;

        private List<ItemEntity> item;
        /**
         * Each element wraps one image URL, and the list keeps the order of the JSON array.
         */
        private List<ShopImagesEntity> shop_images;

        /**
         * Parses text that holds only the inner object, e.g. {"shop":{...},"item":[...]}, with no
         * status or message.
         */
        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

        public ShopEntity getShop() {
            return shop;
        }

        public void setShop(ShopEntity shop) {
            this.shop = shop;
        }

        //门店资料
        public List<ItemEntity> getItem() {
            return item;
        }

        /**
         * Returns the stored list itself, so edits made by the caller change this object.
         */
        public List<ShopImagesEntity> getShop_images() {
            return shop_images;
        }

        public void setItem(List<ItemEntity> item) {
            this.item = item;
        }


        public void setShop_images(List<ShopImagesEntity> shop_images) {
            this.shop_images = shop_images;
        }

        /**
         * Wraps one image_url string per list entry, so reading the URLs means mapping each entry
         * through getImage_url.
         */
        public static class ShopImagesEntity {

            private String image_url;

            /**
             * Parses one {"image_url": ...} object; Gson skips any other keys in the text.
             */
            public static ShopImagesEntity objectFromData(String str) {

                return new Gson().fromJson(str, ShopImagesEntity.class);
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }
        }


        /**
         * A plain id and name pair, both kept as strings.
         */
        public static class ItemEntity {

            private String id;
            private String name;

            /**
             * Parses a single id-and-name object; a numeric id in the JSON still binds because the
             * field is a String.
             */
            public static ItemEntity objectFromData(String str) {
                return new Gson().fromJson(str, ItemEntity.class);
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }


        /**
         * Holds almost all of the shop's fields as strings, including values that look numeric
         * such as month_price, loop_time, image_num and the screen counts. Arithmetic on them
         * needs parsing first, and a non-numeric string fails at that step, not during Gson
         * parsing.
         */
        public static class ShopEntity {

            private String status;

            /**
             * Has a getter but no setter, so within this class it is filled only when Gson parses
             * JSON.
             */
            private String id;

            private String apply_name;
            private String apply_mobile;

            /**
             * screen_number and apply_screen_number are separate fields, each with its own getter
             * and setter.
             */
            private String screen_number;
            private String agreement_name;
            private String panorama_image;
            private String apply_brokerage_by_month;

            private String fail_reason;

            private String mobile;
            private String member_name;
            private String shop_image;
            private String number;
            //屏幕数量
            private String apply_screen_number;
            private String month_price;
            private String admin_member_id;
            private String name;
            private String create_at;
            private String area_name;
            /**
             * Kept as a String like the other counts; nothing in this class converts it.
             */
            private String loop_time;
            private String image_num;
            private String address;
            /**
             * Each entry holds one screen's name and status, both strings.
             */
            private List<ScreensEntity> screens;
            private String agreed;
            private String member_id;
            /**
             * auditing_time and auditing_user are plain strings; no date parsing is done.
             */
            private String auditing_time;
            private String auditing_user;

            //一次性提现
            private String apply_brokerage;
            private String reward_agreed;

            //店铺维护记录
            private MaintainEnty maintain;

            /**
             * Sits among the field declarations but is an ordinary getter; Gson reads the two
             * fields after it like any other.
             */
            public String getApply_brokerage_by_month() {
                return apply_brokerage_by_month;
            }

            private String screen_start_at;
            private String screen_status;


            /**
             * Parses text that is only the shop object, without the data wrapper.
             */
            public static ShopEntity objectFromData(String str) {

                return new Gson().fromJson(str, ShopEntity.class);
            }

            public String getStatus() {
                return status;
            }

            public String getMobile() {
                return mobile;
            }

            public String getMember_name() {
                return member_name;
            }

            public String getShop_image() {
                return shop_image;
            }

            public String getNumber() {
                return number;
            }

            public String getMonth_price() {
                return month_price;
            }

            public String getAdmin_member_id() {
                return admin_member_id;
            }

            public String getName() {
                return name;
            }

            public String getCreate_at() {
                return create_at;
            }

            public String getArea_name() {
                return area_name;
            }

            public String getLoop_time() {
                return loop_time;
            }

            public String getImage_num() {
                return image_num;
            }

            public String getAddress() {
                return address;
            }

            /**
             * Returns the list Gson built, not a copy, so changes by the caller are visible
             * through this object.
             */
            public List<ScreensEntity> getScreens() {
                return screens;
            }

            public String getAgreed() {
                return agreed;
            }

            public String getMember_id() {
                return member_id;
            }

            public String getAuditing_time() {
                return auditing_time;
            }

            public String getAuditing_user() {
                return auditing_user;
            }

            /**
             * Returns the maintain field, which is null when the JSON had no maintain key.
             */
            public MaintainEnty getMaintainEnty() {
                return maintain;
            }

            public String getScreen_start_at() {
                return screen_start_at;
            }

            public String getScreen_status() {
                return screen_status;
            }

            public String getApply_name() {
                return apply_name;
            }

            public String getApply_mobile() {
                return apply_mobile;
            }

            public String getScreen_number() {
                return screen_number;
            }

            public String getAgreement_name() {
                return agreement_name;
            }

            public String getPanorama_image() {
                return panorama_image;
            }

            public String getFail_reason() {
                return fail_reason;
            }

            public String getId() {
                return id;
            }

            public String getApply_screen_number() {
                return apply_screen_number;
            }

            public String getApply_brokerage() {
                return apply_brokerage;
            }

            public String getReward_agreed() {
                return reward_agreed;
            }

            /**
             * The setters assign without checks; passing null simply clears the field.
             */
            public void setStatus(String status) {
                this.status = status;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setMember_name(String member_name) {
                this.member_name = member_name;
            }

            public void setShop_image(String shop_image) {
                this.shop_image = shop_image;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setMonth_price(String month_price) {
                this.month_price = month_price;
            }

            public void setAdmin_member_id(String admin_member_id) {
                this.admin_member_id = admin_member_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setCreate_at(String create_at) {
                this.create_at = create_at;
            }

            public void setArea_name(String area_name) {
                this.area_name = area_name;
            }

            public void setLoop_time(String loop_time) {
                this.loop_time = loop_time;
            }

            public void setImage_num(String image_num) {
                this.image_num = image_num;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setScreens(List<ScreensEntity> screens) {
                this.screens = screens;
            }

            public void setAgreed(String agreed) {
                this.agreed = agreed;
            }

            public void setMember_id(String member_id) {
                this.member_id = member_id;
            }

            public void setAuditing_time(String auditing_time) {
                this.auditing_time = auditing_time;
            }

            public void setAuditing_user(String auditing_user) {
                this.auditing_user = auditing_user;
            }

            public void setMaintainEnty(MaintainEnty maintain) {
                this.maintain = maintain;
            }

            public void setScreen_start_at(String screen_start_at) {
                this.screen_start_at = screen_start_at;
            }

            public void setScreen_status(String screen_status) {
                this.screen_status = screen_status;
            }

            public void setApply_name(String apply_name) {
                this.apply_name = apply_name;
            }

            public void setApply_mobile(String apply_mobile) {
                this.apply_mobile = apply_mobile;
            }

            public void setScreen_number(String screen_number) {
                this.screen_number = screen_number;
            }

            public void setAgreement_name(String agreement_name) {
                this.agreement_name = agreement_name;
            }

            public void setPanorama_image(String panorama_image) {
                this.panorama_image = panorama_image;
            }

            public void setApply_screen_number(String apply_screen_number) {
                this.apply_screen_number = apply_screen_number;
            }

            public void setApply_brokerage(String apply_brokerage) {
                this.apply_brokerage = apply_brokerage;
            }

            public void setApply_brokerage_by_month(String apply_brokerage_by_month) {
                this.apply_brokerage_by_month = apply_brokerage_by_month;
            }

            public void setReward_agreed(String reward_agreed) {
                this.reward_agreed = reward_agreed;
            }

            public void setFail_reason(String fail_reason) {
                this.fail_reason = fail_reason;
            }


            /**
             * Unlike its sibling types it has no objectFromData; it is filled through its setters
             * or as part of a ShopEntity parse.
             */
            public static class MaintainEnty {
                /**
                 * maintain_content and content are separate fields with separate accessors;
                 * setting one does not touch the other.
                 */
                private String maintain_content;
                private String member_name;
                private String content;
                private String sign_id;
                private String create_at;
                private String id;

                public String getContent() {
                    return content;
                }

                public String getCreate_at() {
                    return create_at;
                }

                public String getId() {
                    return id;
                }

                public String getSign_id() {
                    return sign_id;
                }

                public String getMaintain_content() {
                    return maintain_content;
                }

                public String getMember_name() {
                    return member_name;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setCreate_at(String create_at) {
                    this.create_at = create_at;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setSign_id(String sign_id) {
                    this.sign_id = sign_id;
                }

                public void setMaintain_content(String maintain_content) {
                    this.maintain_content = maintain_content;
                }

                public void setMember_name(String member_name) {
                    this.member_name = member_name;
                }
            }

            /**
             * Each instance is one element of ShopEntity's screens list.
             */
            public static class ScreensEntity {

                private String status;
                private String name;

                /**
                 * Parses one screen object, not a JSON array; text holding an array does not bind
                 * to this class and makes Gson throw.
                 */
                public static ScreensEntity objectFromData(String str) {

                    // Uses a fresh Gson on each call, as the other objectFromData methods do.
                    return new Gson().fromJson(str, ScreensEntity.class);
                }

                public String getStatus() {
                    return status;
                }

                public String getName() {
                    return name;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

        }


    }
}
