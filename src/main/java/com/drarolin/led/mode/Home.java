/*
 * Read-only home answer: a top-level status, then data with the member's review, team-creation,
 * team-joining and sign-team states, myshop, and three lists. Notices carry an id and a title,
 * banners carry an image, target and link, and functions carry the same three plus shop id, sign
 * member type, sign team type and team id. A tap handler can therefore read everything it needs
 * from the function entry itself. All values are strings, and lists or fields missing from the
 * answer read as null.
 */
package com.drarolin.led.mode;

import java.util.List;

/**
 * The home tab: notices, banners, function grid and the member's team state.
 */
public class Home {

    private String status;
    private DataEntity data;

    public String getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * The state fields are kept as text, so compare them with equals against the values the
         * answer sends; == on strings compares references.
         */
        private String member_examine_status;
        private String create_team_status;
        private String join_team_status;
        /**
         * The sign team type appears both here and on each FunctionEntity. The copies are
         * independent, and nothing in this class keeps them in step.
         */
        private String sign_team_type;
        private String myshop;
        private List<NoticeEntity> notice;
        private List<BannerEntity> banner;
        private List<FunctionEntity> function;

        public String getMember_examine_status() {
            return member_examine_status;
        }

        public String getCreate_team_status() {
            return create_team_status;
        }

        public String getJoin_team_status() {
            return join_team_status;
        }

        public String getSign_team_type() {
            return sign_team_type;
        }

        public String getMyshop() {
            return myshop;
        }

        public List<NoticeEntity> getNotice() {
            return notice;
        }

        public List<BannerEntity> getBanner() {
            return banner;
        }

        public List<FunctionEntity> getFunction() {
            return function;
        }

        public static class NoticeEntity {

            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * BannerEntity and FunctionEntity both carry target and link_url, but as distinct classes,
         * so shared code must read each through its own getters.
         */
        public static class BannerEntity {

            private String image_url;
            private String target;
            private String link_url;

            public String getImage_url() {
                return image_url;
            }

            public String getTarget() {
                return target;
            }

            public String getLink_url() {
                return link_url;
            }
        }

        public static class FunctionEntity {

            private String name;
            private String image_url;
            private String target;
            private String link_url;
            /**
             * Ids are strings and should be passed on unchanged rather than converted, so leading
             * zeros or non-numeric ids survive.
             */
            private String shop_id;
            private String sign_member_type;
            private String sign_team_type;
            private String team_id;

            public String getName() {
                return name;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getTarget() {
                return target;
            }

            public String getLink_url() {
                return link_url;
            }

            public String getShop_id() {
                return shop_id;
            }

            public String getSign_member_type() {
                return sign_member_type;
            }

            public String getSign_team_type() {
                return sign_team_type;
            }

            public String getTeam_id() {
                return team_id;
            }
        }
    }
}
