/*
 * Holds the member's profile as one DataBean of strings: identity fields, mobile, area beside its
 * readable area_name, address, district, schooling and an emergency contact. There are getters
 * only and no setters, so this class cannot carry edits back. Each value is null until it is
 * filled by reflection.
 */
package com.drarolin.led.mode;

/**
 * The member's personal data.
 */
public class MyCenterMode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String sex;
        private String mobile;
        private String id_number;
        private String area;
        /**
         * area_name is the readable name kept next to area. They are separate fields, so each is
         * read on its own and neither is derived from the other here.
         */
        private String area_name;
        private String address;
        private String district;
        private String school;
        private String education;
        /**
         * The three emergency_contact fields together describe one contact, but each may be null
         * on its own, so callers should check them field by field.
         */
        private String emergency_contact_name;
        private String emergency_contact_relation;
        private String emergency_contact_mobile;

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getMobile() {
            return mobile;
        }

        public String getId_number() {
            return id_number;
        }

        public String getArea() {
            return area;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getAddress() {
            return address;
        }

        public String getDistrict() {
            return district;
        }

        public String getSchool() {
            return school;
        }

        public String getEducation() {
            return education;
        }

        public String getEmergency_contact_name() {
            return emergency_contact_name;
        }

        public String getEmergency_contact_relation() {
            return emergency_contact_relation;
        }

        public String getEmergency_contact_mobile() {
            return emergency_contact_mobile;
        }
    }
}
