/*
 * Turns a JSON string into an order-detail tree with Gson and exposes it field by field.
 * DetailOrderMode holds an int status, a message and a DataEntity. DataEntity wraps one
 * OrderEntity, which holds the order's prices, dates, contact, review, schedule, complaint and
 * payment fields, all as Strings. Each level has its own objectFromData, so a caller can parse a
 * whole response, only the inner data object, or only the order. getFinal_price and
 * getPreferential_way turn a null field into an empty string, and every other getter returns its
 * field as stored, null included.
 */
package com.drarolin.led.mode;

import com.google.gson.Gson;

public class DetailOrderMode {

    /**
     * An int, so a response without a status key leaves it at 0. A quoted number still parses, but
     * non-numeric text makes fromJson throw JsonSyntaxException.
     */
    private int status;
    private String message;
    private DataEntity data;

    /**
     * Builds a new Gson per call and maps JSON keys onto fields by their exact names, so renaming
     * a field changes which key it reads. A null input returns null, malformed JSON throws
     * JsonSyntaxException, unknown keys are ignored and missing keys leave fields null. For
     * example, {"status":1,"data":{"order":{"id":"7"}}} gives status 1 and
     * getData().getOrder().getId() returning "7", with every other order field null.
     */
    public static DetailOrderMode objectFromData(String str) {

        return new Gson().fromJson(str, DetailOrderMode.class);
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Static nested, which lets Gson build it without an enclosing DetailOrderMode instance. A
     * non-static inner class would need one.
     */
    public static class DataEntity {

        /**
         * Filled from the key "order". If the response lacks that key, getOrder() returns null and
         * callers must check before reading fields.
         */
        private OrderEntity order;

        /**
         * Parses a string holding only the inner data object, such as {"order":{...}}, without the
         * status and message wrapper.
         */
        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

        public OrderEntity getOrder() {
            return order;
        }

        public void setOrder(OrderEntity order) {
            this.order = order;
        }

        /**
         * Every field, including prices, day counts and flags, is a String. Gson reads a JSON
         * number into them as text, so arithmetic or comparisons need parsing by the caller.
         */
        public static class OrderEntity {

            private String id;
            /**
             * payment_price, deal_price, order_price, final_price and unit_price are separate
             * fields, and nothing in this class derives one from another.
             */
            private String payment_price;
            private String deal_price;
            private String rate;
            private String mobile;
            private String address;
            private String advert_name;
            private String advert_time;
            private String spec;
            private String size;
            private String format;
            private String area_name;
            /**
             * start_at, end_at, total_day, days_remaining and count_down are stored as received,
             * and the class does no date arithmetic between them.
             */
            private String start_at;
            private String end_at;
            private String total_day;
            private String order_price;
            private String final_price;
            private String days_remaining;
            private String count_down;
            private String buy_agreed;
            /**
             * examine_status and examine_desc are free text, with no set of allowed values
             * enforced here.
             */
            private String examine_status;
            private String examine_desc;
            private String retainage;
            private String remittance;
            private String member_name;
            private String throw_view;
            private String preferential_way;
            private String schedule_status;
            /**
             * Held as a String, not a boolean, so callers compare its text.
             */
            private String is_update;
            private String create_at;
            private String custom_service_name;
            private String custom_service_mobile;
            private String unit_price;
            private String service_phone;
            private String buy_url;
            private String order_code;
            private String salesman_mobile;
            private String salesman_name;
            /**
             * custom_complain_type and salesman_complain_type are separate fields, so one side's
             * value never overwrites the other's.
             */
            private String custom_complain_type;
            private String salesman_complain_type;
            /**
             * payment_type and payment_status are plain strings, with no check that they agree.
             */
            private String payment_type;
            private String payment_status;

            /**
             * Parses a bare order object such as {"id":"7","final_price":"100"} straight into an
             * OrderEntity.
             */
            public static OrderEntity objectFromData(String str) {

                return new Gson().fromJson(str, OrderEntity.class);
            }

            public String getId() {
                return id;
            }

            public String getPayment_price() {
                return payment_price;
            }

            public String getDeal_price() {
                return deal_price;
            }

            public String getRate() {
                return rate;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAddress() {
                return address;
            }

            public String getAdvert_name() {
                return advert_name;
            }

            public String getAdvert_time() {
                return advert_time;
            }

            public String getSpec() {
                return spec;
            }

            public String getSize() {
                return size;
            }

            public String getFormat() {
                return format;
            }

            public String getArea_name() {
                return area_name;
            }

            public String getStart_at() {
                return start_at;
            }

            public String getEnd_at() {
                return end_at;
            }

            public String getTotal_day() {
                return total_day;
            }

            public String getOrder_price() {
                return order_price;
            }

            /**
             * Returns "" instead of null, so callers can display or concatenate it without a null
             * check. With no final_price key it returns "", and with "final_price":"88" it returns
             * "88".
             */
            public String getFinal_price() {
                if (final_price != null) {
                    return final_price;
                }
                return "";
            }

            public String getDays_remaining() {
                return days_remaining;
            }

            public String getCount_down() {
                return count_down;
            }

            public String getBuy_agreed() {
                return buy_agreed;
            }


            public String getExamine_status() {
                return examine_status;
            }

            public String getExamine_desc() {
                return examine_desc;
            }

            public String getRetainage() {
                return retainage;
            }

            public String getRemittance() {
                return remittance;
            }

            public String getMember_name() {
                return member_name;
            }


            public String getThrow_view() {
                return throw_view;
            }

            public String getPreferential_way() {
                // Follows the same null-to-empty rule as getFinal_price. Other getters, such as
                // getOrder_price, still return null for missing keys, so callers need a null check
                // there.
                if (preferential_way != null) {
                    return preferential_way;
                }
                return "";
            }

            public String getSchedule_status() {
                return schedule_status;
            }

            public String getIs_update() {
                return is_update;
            }

            public String getCreate_at() {
                return create_at;
            }

            public String getCustom_service_name() {
                return custom_service_name;
            }

            public String getCustom_service_mobile() {
                return custom_service_mobile;
            }

            public String getUnit_price() {
                return unit_price;
            }

            public String getService_phone() {
                return service_phone;
            }

            public String getBuy_url() {
                return buy_url;
            }

            public String getOrder_code() {
                return order_code;
            }

            public String getSalesman_mobile() {
                return salesman_mobile;
            }

            public String getSalesman_name() {
                return salesman_name;
            }

            public String getCustom_complain_type() {
                return custom_complain_type;
            }

            public String getSalesman_complain_type() {
                return salesman_complain_type;
            }

            public String getPayment_type() {
                return payment_type;
            }

            public String getPayment_status() {
                return payment_status;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPayment_price(String payment_price) {
                this.payment_price = payment_price;
            }

            public void setDeal_price(String deal_price) {
                this.deal_price = deal_price;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setAdvert_name(String advert_name) {
                this.advert_name = advert_name;
            }

            public void setAdvert_time(String advert_time) {
                this.advert_time = advert_time;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public void setFormat(String format) {
                this.format = format;
            }

            public void setArea_name(String area_name) {
                this.area_name = area_name;
            }

            public void setStart_at(String start_at) {
                this.start_at = start_at;
            }

            public void setEnd_at(String end_at) {
                this.end_at = end_at;
            }

            public void setTotal_day(String total_day) {
                this.total_day = total_day;
            }

            public void setOrder_price(String order_price) {
                this.order_price = order_price;
            }

            /**
             * Accepts null, after which getFinal_price reports "" rather than null.
             */
            public void setFinal_price(String final_price) {
                this.final_price = final_price;
            }

            public void setDays_remaining(String days_remaining) {
                this.days_remaining = days_remaining;
            }

            public void setCount_down(String count_down) {
                this.count_down = count_down;
            }

            public void setBuy_agreed(String buy_agreed) {
                this.buy_agreed = buy_agreed;
            }


            public void setExamine_status(String examine_status) {
                this.examine_status = examine_status;
            }

            public void setExamine_desc(String examine_desc) {
                this.examine_desc = examine_desc;
            }

            public void setRetainage(String retainage) {
                this.retainage = retainage;
            }

            public void setRemittance(String remittance) {
                this.remittance = remittance;
            }

            public void setMember_name(String member_name) {
                this.member_name = member_name;
            }


            public void setThrow_view(String throw_view) {
                this.throw_view = throw_view;
            }

            /**
             * Null is allowed here and reads back as "" through getPreferential_way.
             */
            public void setPreferential_way(String preferential_way) {
                this.preferential_way = preferential_way;
            }

            public void setSchedule_status(String schedule_status) {
                this.schedule_status = schedule_status;
            }

            public void setIs_update(String is_update) {
                this.is_update = is_update;
            }

            public void setCreate_at(String create_at) {
                this.create_at = create_at;
            }

            public void setCustom_service_name(String custom_service_name) {
                this.custom_service_name = custom_service_name;
            }

            public void setCustom_service_mobile(String custom_service_mobile) {
                this.custom_service_mobile = custom_service_mobile;
            }

            public void setUnit_price(String unit_price) {
                this.unit_price = unit_price;
            }

            public void setService_phone(String service_phone) {
                this.service_phone = service_phone;
            }

            public void setBuy_url(String buy_url) {
                this.buy_url = buy_url;
            }

            public void setOrder_code(String order_code) {
                this.order_code = order_code;
            }

            public void setSalesman_mobile(String salesman_mobile) {
                this.salesman_mobile = salesman_mobile;
            }

            public void setSalesman_name(String salesman_name) {
                this.salesman_name = salesman_name;
            }

            public void setCustom_complain_type(String custom_complain_type) {
                this.custom_complain_type = custom_complain_type;
            }

            public void setSalesman_complain_type(String salesman_complain_type) {
                this.salesman_complain_type = salesman_complain_type;
            }

            public void setPayment_type(String payment_type) {
                this.payment_type = payment_type;
            }

            public void setPayment_status(String payment_status) {
                this.payment_status = payment_status;
            }
        }
    }
}
