/*
 * Holds one data object with a team name and fourteen statistics. These cover counts of members by
 * sign-in outcome, signed and repeated shops, repeat signs and early leaves. They also cover
 * ratings split into good, middle and bad, plus two rates. Every value is a String with a getter
 * only, so no totals are checked or derived here.
 */
package com.drarolin.led.mode;

/**
 * Sign-in statistics of a team; all counts come as strings.
 */
public class Yw_Mode {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String team_name;
        private String overtime_sign_member_number;
        private String total_sign_member_number;
        private String no_sign_member_number;
        private String unqualified_member_number;
        private String total_sign_shop_number;
        private String repeat_shop_number;
        /**
         * repeat_sign_rate and bad_evaluate_rate arrive already computed as text, and nothing here
         * fixes whether they are fractions or percentages.
         */
        private String repeat_sign_rate;
        private String repeat_sign_number;
        private String leave_early_number;
        /**
         * total_evaluate_number is sent on its own rather than summed from the good, middle and
         * bad counts. A check such as 5 + 3 + 2 = 10 must be done by callers after parsing.
         */
        private String total_evaluate_number;
        private String good_evaluate_number;
        private String middle_evaluate_number;
        private String bad_evaluate_number;
        private String bad_evaluate_rate;

        public String getTeam_name() {
            return team_name;
        }

        public String getOvertime_sign_member_number() {
            return overtime_sign_member_number;
        }

        public String getTotal_sign_member_number() {
            return total_sign_member_number;
        }

        public String getNo_sign_member_number() {
            return no_sign_member_number;
        }

        public String getUnqualified_member_number() {
            return unqualified_member_number;
        }

        public String getTotal_sign_shop_number() {
            return total_sign_shop_number;
        }

        public String getRepeat_shop_number() {
            return repeat_shop_number;
        }

        public String getRepeat_sign_rate() {
            return repeat_sign_rate;
        }

        public String getRepeat_sign_number() {
            return repeat_sign_number;
        }

        public String getLeave_early_number() {
            return leave_early_number;
        }

        public String getTotal_evaluate_number() {
            return total_evaluate_number;
        }

        public String getGood_evaluate_number() {
            return good_evaluate_number;
        }

        public String getMiddle_evaluate_number() {
            return middle_evaluate_number;
        }

        public String getBad_evaluate_number() {
            return bad_evaluate_number;
        }

        public String getBad_evaluate_rate() {
            return bad_evaluate_rate;
        }
    }
}
