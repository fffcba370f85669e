/*
 * Holds a parsed response made of a status code, a message and a data payload with member account
 * figures, a list of messages and a list of dates. Each of the classes has a static objectFromData
 * that builds a new Gson and parses a JSON string straight into that class. Gson fills the fields
 * by reflection, so the field names must match the JSON keys. Any key missing from the JSON leaves
 * its field at the Java default: null for references and 0 for ints. DateListEntity also serves as
 * a picker item that shows its date string.
 */
package com.drarolin.led.mode;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.google.gson.Gson;

import java.util.List;

public class Achievement {

    /**
     * Stays null when the JSON has no data key, so callers should check it before using getData.
     */
    private DataEntity data;
    private String message;
    /**
     * Held as an int here, so a missing status key reads as 0.
     */
    private int status;

    /**
     * Parses a full response; Gson sets the fields directly, so the setters below are not called
     * during parsing.
     */
    public static Achievement objectFromData(String str) {

        return new Gson().fromJson(str, Achievement.class);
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
     * Money-like values such as balance, price and withdraw_price are Strings, so callers must
     * parse them before doing arithmetic.
     */
    public static class DataEntity {

        private String avatar;
        private String balance;
        private String id_card;
        private String lower_price;
        private String memberName;
        private String member_id;
        private String name;
        private String number;
        private String order_number;
        private String payment_password;
        private String price;
        private String screen_number;
        private String shop_number;
        private String withdraw_price;
        private String count_price;
        /**
         * An int here, while both nested entities keep create_at as a String, so the JSON value
         * for this key must be a whole number.
         */
        private int create_at;
        /**
         * Both lists are null, not empty, when their keys are absent, so callers need a null check
         * before iterating.
         */
        private List<MessageEntity> message;
        private List<DateListEntity> date_list;

        /**
         * Parses only the inner object, for JSON that has already been unwrapped from the
         * status/message envelope.
         */
        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBalance() {
            return balance;
        }

        public String getId_card() {
            return id_card;
        }

        public String getLower_price() {
            return lower_price;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getMember_id() {
            return member_id;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public String getOrder_number() {
            return order_number;
        }

        public String getPayment_password() {
            return payment_password;
        }

        public String getPrice() {
            return price;
        }

        public String getScreen_number() {
            return screen_number;
        }

        public String getShop_number() {
            return shop_number;
        }

        public String getWithdraw_price() {
            return withdraw_price;
        }

        public String getCount_price() {
            return count_price;
        }

        public int getCreate_at() {
            return create_at;
        }

        public List<MessageEntity> getMessage() {
            return message;
        }

        public List<DateListEntity> getDate_list() {
            return date_list;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public void setLower_price(String lower_price) {
            this.lower_price = lower_price;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public void setPayment_password(String payment_password) {
            this.payment_password = payment_password;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setScreen_number(String screen_number) {
            this.screen_number = screen_number;
        }

        public void setShop_number(String shop_number) {
            this.shop_number = shop_number;
        }

        public void setWithdraw_price(String withdraw_price) {
            this.withdraw_price = withdraw_price;
        }

        public void setCount_price(String count_price) {
            this.count_price = count_price;
        }

        public void setCreate_at(int create_at) {
            this.create_at = create_at;
        }

        public void setMessage(List<MessageEntity> message) {
            this.message = message;
        }

        public void setDate_list(List<DateListEntity> date_list) {
            this.date_list = date_list;
        }

        public static class MessageEntity {

            private String title;
            private String create_at;

            public static MessageEntity objectFromData(String str) {

                return new Gson().fromJson(str, MessageEntity.class);
            }

            public String getTitle() {
                return title;
            }

            public String getCreate_at() {
                return create_at;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setCreate_at(String create_at) {
                this.create_at = create_at;
            }
        }

        /**
         * Implementing IPickerViewData lets a date_list be passed directly to the pickerview
         * widgets as their items.
         */
        public static class DateListEntity implements IPickerViewData {

            private String create_at;

            public static DateListEntity objectFromData(String str) {

                return new Gson().fromJson(str, DateListEntity.class);
            }

            public String getCreate_at() {
                return create_at;
            }

            public void setCreate_at(String create_at) {
                this.create_at = create_at;
            }

            /**
             * The picker label is the raw create_at string, shown without any date formatting.
             */
            @Override
            public String getPickerViewText() {
                return create_at;
            }
        }
    }
}
