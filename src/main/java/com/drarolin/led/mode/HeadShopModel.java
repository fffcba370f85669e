/*
 * Holds a response with a String status and message and a DataBean that wraps one ShopInfoBean
 * describing a shop. The shop fields cover owner and company identity, licence and identity card
 * details, contact details, review and agreement states, an area and a list of extra images. Each
 * accessor only reads or writes one field, and nothing is validated, parsed or defaulted, so any
 * field, including the image list, can be null.
 */
package com.drarolin.led.mode;

import java.util.List;

public class HeadShopModel {

    /**
     * Text rather than an int, unlike DetailOrderMode's status, so checks against it compare
     * strings.
     */
    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer HeadShopModel instance.
     */
    public static class DataBean {

        /**
         * The only content of DataBean. Callers go through getData().getShop_info() and must
         * handle null at both steps.
         */
        private ShopInfoBean shop_info;

        public ShopInfoBean getShop_info() {
            return shop_info;
        }

        public void setShop_info(ShopInfoBean shop_info) {
            this.shop_info = shop_info;
        }

        /**
         * Its twenty-two String fields and one List field are independent, with no cross-field
         * rule between them.
         */
        public static class ShopInfoBean {

            private String id;
            /**
             * member_id and corporation_member_id are stored side by side, and the class does not
             * relate them.
             */
            private String member_id;
            private String corporation_member_id;
            private String name;
            private String identity_card_num;
            private String company_name;
            /**
             * Kept as a String, so a caller needing a number must parse it and handle null or
             * non-numeric text.
             */
            private String loop_time;
            /**
             * Plain text with no allowed set of review states enforced here. It is unrelated to
             * the examine_status in DetailOrderMode's OrderEntity.
             */
            private String examine_status;
            private String agreement_name;
            /**
             * agreed and reward_agreed are Strings, not booleans, so callers test their text, and
             * the two are set independently.
             */
            private String agreed;
            private String business_licence;
            private String mobile;
            private String head_image;
            private String company_address;
            /**
             * Stored as text, not a date, so ordering or formatting it requires parsing by the
             * caller.
             */
            private String create_at;
            /**
             * Kept apart from other_image and not checked against its size. For example, image_num
             * "3" beside a two-element other_image is stored without complaint.
             */
            private String image_num;
            /**
             * company_area_id and company_area_name are separate strings, so setting one leaves
             * the other unchanged.
             */
            private String company_area_id;
            private String registration_mark;
            private String company_area_name;
            private String identity_card_front;
            private String identity_card_back;
            private String reward_agreed;
            /**
             * Null until set, not an empty list, so iterating it needs a null check.
             */
            private List<String> other_image;

            public String getId() {
                return id;
            }

            public String getMember_id() {
                return member_id;
            }

            public String getCorporation_member_id() {
                return corporation_member_id;
            }

            public String getName() {
                return name;
            }

            public String getIdentity_card_num() {
                return identity_card_num;
            }

            public String getCompany_name() {
                return company_name;
            }

            public String getLoop_time() {
                return loop_time;
            }

            public String getExamine_status() {
                return examine_status;
            }

            public String getAgreement_name() {
                return agreement_name;
            }

            public String getAgreed() {
                return agreed;
            }

            public String getBusiness_licence() {
                return business_licence;
            }

            public String getMobile() {
                return mobile;
            }

            public String getHead_image() {
                return head_image;
            }

            public String getCompany_address() {
                return company_address;
            }

            public String getCreate_at() {
                return create_at;
            }

            public String getImage_num() {
                return image_num;
            }

            public String getCompany_area_id() {
                return company_area_id;
            }

            public String getRegistration_mark() {
                return registration_mark;
            }

            public String getCompany_area_name() {
                return company_area_name;
            }

            public String getIdentity_card_front() {
                return identity_card_front;
            }

            public String getIdentity_card_back() {
                return identity_card_back;
            }

            public String getReward_agreed() {
                return reward_agreed;
            }

            public List<String> getOther_image() {
                return other_image;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMember_id(String member_id) {
                this.member_id = member_id;
            }

            public void setCorporation_member_id(String corporation_member_id) {
                this.corporation_member_id = corporation_member_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setIdentity_card_num(String identity_card_num) {
                this.identity_card_num = identity_card_num;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public void setLoop_time(String loop_time) {
                this.loop_time = loop_time;
            }

            public void setExamine_status(String examine_status) {
                this.examine_status = examine_status;
            }

            public void setAgreement_name(String agreement_name) {
                this.agreement_name = agreement_name;
            }

            public void setAgreed(String agreed) {
                this.agreed = agreed;
            }

            public void setBusiness_licence(String business_licence) {
                this.business_licence = business_licence;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setHead_image(String head_image) {
                this.head_image = head_image;
            }

            public void setCompany_address(String company_address) {
                this.company_address = company_address;
            }

            public void setCreate_at(String create_at) {
                this.create_at = create_at;
            }

            public void setImage_num(String image_num) {
                this.image_num = image_num;
            }

            public void setCompany_area_id(String company_area_id) {
                this.company_area_id = company_area_id;
            }

            public void setRegistration_mark(String registration_mark) {
                this.registration_mark = registration_mark;
            }

            public void setCompany_area_name(String company_area_name) {
                this.company_area_name = company_area_name;
            }

            public void setIdentity_card_front(String identity_card_front) {
                this.identity_card_front = identity_card_front;
            }

            public void setIdentity_card_back(String identity_card_back) {
                this.identity_card_back = identity_card_back;
            }

            public void setReward_agreed(String reward_agreed) {
                this.reward_agreed = reward_agreed;
            }

            /**
             * Stores the reference as given, without copying. Passing null makes getOther_image()
             * return null.
             */
            public void setOther_image(List<String> other_image) {
                this.other_image = other_image;
            }
        }
    }
}
