/*
 * Holds a response with a String status, a message and a single DataBean describing a person's
 * identity, electrician certificate, residence, company and team details. Every DataBean field is
 * a String, and the getters and setters only store and return values as given, with no checks on
 * format or content. Fields that were never set read as null. Related values, such as an area id
 * and its name, or a team id and its member details, are stored independently, so anyone who
 * changes one must update the matching fields as well.
 */
package com.drarolin.led.mode;

public class AuthenticationModel {


    /**
     * A single object here, while ApplyContractHistoryModel carries a list; it stays null until
     * setData is called.
     */
    private DataBean data;
    private String message;
    /**
     * Compared as text like the other envelope models; no numeric parsing is done on it.
     */
    private String status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Flat bean for one profile; the setters accept any String, including null or empty, without
     * checks.
     */
    public static class DataBean {

        private String id_number;
        private String name;
        private String member_id;
        /**
         * Stored separately from live_area_name and live_address; nothing here checks that the id
         * and the names refer to the same place.
         */
        private String live_area_id;
        /**
         * The front and back certificate images are each held as plain Strings, and this class
         * never reads or loads them.
         */
        private String electrician_certificate_front_image;
        private String electrician_certificate_back_image;
        /**
         * Text stored next to electrician_examine_status; the two fields are set independently, so
         * a change to one does not change the other.
         */
        private String examine_desc;
        /**
         * The certificate type, number and area name are kept as Strings with no fixed set of
         * allowed values enforced here.
         */
        private String electrician_certificate_type;
        private String electrician_examine_status;
        private String sex;
        private String company_name;
        private String electrician_certificate_number;
        /**
         * The team member's name, id and mobile are stored as separate values, so updating the
         * member means setting all three.
         */
        private String team_member_name;
        private String team_member_id;
        /**
         * A String even though it holds a count, so callers must parse it before comparing or
         * adding.
         */
        private String wait_shop_number;
        private String team_name;
        private String live_address;
        private String team_member_mobile;
        /**
         * Paired with team_name; as with the member fields, both must be set together to stay in
         * step.
         */
        private String team_id;
        private String live_area_name;
        private String electrician_certificate_area_name;
        private String professional_name;



        /**
         * Each getter returns its field exactly as last set, or null if no setter was called.
         */
        public String getId_number() {
            return id_number;
        }

        public void setId_number(String id_number) {
            this.id_number = id_number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getLive_area_id() {
            return live_area_id;
        }

        public void setLive_area_id(String live_area_id) {
            this.live_area_id = live_area_id;
        }


        public String getElectrician_certificate_front_image() {
            return electrician_certificate_front_image;
        }

        public void setElectrician_certificate_front_image(String electrician_certificate_front_image) {
            this.electrician_certificate_front_image = electrician_certificate_front_image;
        }

        public String getElectrician_certificate_back_image() {
            return electrician_certificate_back_image;
        }

        public void setElectrician_certificate_back_image(String electrician_certificate_back_image) {
            this.electrician_certificate_back_image = electrician_certificate_back_image;
        }

        public String getExamine_desc() {
            return examine_desc;
        }

        public void setExamine_desc(String examine_desc) {
            this.examine_desc = examine_desc;
        }

        public String getElectrician_certificate_type() {
            return electrician_certificate_type;
        }

        public void setElectrician_certificate_type(String electrician_certificate_type) {
            this.electrician_certificate_type = electrician_certificate_type;
        }

        public String getElectrician_examine_status() {
            return electrician_examine_status;
        }

        public void setElectrician_examine_status(String electrician_examine_status) {
            this.electrician_examine_status = electrician_examine_status;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getTeam_member_name() {
            return team_member_name;
        }

        public void setTeam_member_name(String team_member_name) {
            this.team_member_name = team_member_name;
        }

        public String getTeam_member_id() {
            return team_member_id;
        }

        public void setTeam_member_id(String team_member_id) {
            this.team_member_id = team_member_id;
        }

        public String getElectrician_certificate_number() {
            return electrician_certificate_number;
        }

        /**
         * Appears after the team member accessors rather than in field order, so search by name
         * rather than position when editing.
         */
        public void setElectrician_certificate_number(String electrician_certificate_number) {
            this.electrician_certificate_number = electrician_certificate_number;
        }

        public String getWait_shop_number() {
            return wait_shop_number;
        }

        public void setWait_shop_number(String wait_shop_number) {
            this.wait_shop_number = wait_shop_number;
        }

        public String getTeam_name() {
            return team_name;
        }

        public void setTeam_name(String team_name) {
            this.team_name = team_name;
        }

        public String getLive_address() {
            return live_address;
        }

        public void setLive_address(String live_address) {
            this.live_address = live_address;
        }

        public String getTeam_member_mobile() {
            return team_member_mobile;
        }

        public void setTeam_member_mobile(String team_member_mobile) {
            this.team_member_mobile = team_member_mobile;
        }

        public String getTeam_id() {
            return team_id;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        public String getLive_area_name() {
            return live_area_name;
        }

        public void setLive_area_name(String live_area_name) {
            this.live_area_name = live_area_name;
        }

        public String getElectrician_certificate_area_name() {
            return electrician_certificate_area_name;
        }

        public void setElectrician_certificate_area_name(String electrician_certificate_area_name) {
            this.electrician_certificate_area_name = electrician_certificate_area_name;
        }

        public String getProfessional_name() {
            return professional_name;
        }

        public void setProfessional_name(String professional_name) {
            this.professional_name = professional_name;
        }
    }
}
