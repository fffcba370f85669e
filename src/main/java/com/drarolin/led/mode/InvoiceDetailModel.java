/*
 * Holds an invoice-detail response: a String status and message plus a DataBeanX with the
 * invoice's title, content, value, taxplayer_id, address fields, receiver and contact phone, and a
 * LogisticsBean. LogisticsBean carries its own message, status, state and other String fields,
 * plus a list of DataBean track entries with context, time, ftime and location. Each accessor
 * reads or writes a single field, so the structure holds only what was last put into it.
 */
package com.drarolin.led.mode;

import java.util.List;

public class InvoiceDetailModel {

    private String status;
    private String message;
    /**
     * Null until set. The invoice and its logistics are reached only through this field.
     */
    private DataBeanX data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        private String invoice_title;
        private String content;
        /**
         * Plain text, with no fixed set of values enforced here.
         */
        private String invoice_title_type;
        /**
         * A String, so a caller totalling or formatting the amount must parse it, for example
         * "120.50" into a decimal.
         */
        private String invoice_value;
        private String create_at;
        private String taxplayer_id;
        private String address;
        private String address_detail;
        private String receiver;
        private String contact_phone;
        /**
         * logistics_name and tracking_number sit on the invoice itself, apart from the nested
         * logistics object. Nothing here keeps them in step with logistics.com or logistics.nu.
         */
        private String logistics_name;
        /**
         * The invoice's own status, independent of both the response status and logistics.status.
         */
        private String status;
        private String address_id;
        private String tracking_number;
        private LogisticsBean logistics;

        public String getInvoice_title() {
            return invoice_title;
        }

        public String getContent() {
            return content;
        }

        public String getInvoice_title_type() {
            return invoice_title_type;
        }

        public String getInvoice_value() {
            return invoice_value;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getTaxplayer_id() {
            return taxplayer_id;
        }

        public String getAddress() {
            return address;
        }

        public String getAddress_detail() {
            return address_detail;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public String getLogistics_name() {
            return logistics_name;
        }

        public String getStatus() {
            return status;
        }

        public String getAddress_id() {
            return address_id;
        }

        public String getTracking_number() {
            return tracking_number;
        }

        /**
         * Returns null when no logistics object was set, so callers must check before calling
         * getData() on it.
         */
        public LogisticsBean getLogistics() {
            return logistics;
        }

        public void setInvoice_title(String invoice_title) {
            this.invoice_title = invoice_title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setInvoice_title_type(String invoice_title_type) {
            this.invoice_title_type = invoice_title_type;
        }

        public void setInvoice_value(String invoice_value) {
            this.invoice_value = invoice_value;
        }

        public void setCreate_at(String create_at) {
            this.create_at = create_at;
        }

        public void setTaxplayer_id(String taxplayer_id) {
            this.taxplayer_id = taxplayer_id;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddress_detail(String address_detail) {
            this.address_detail = address_detail;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public void setContact_phone(String contact_phone) {
            this.contact_phone = contact_phone;
        }

        public void setLogistics_name(String logistics_name) {
            this.logistics_name = logistics_name;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public void setTracking_number(String tracking_number) {
            this.tracking_number = tracking_number;
        }

        public void setLogistics(LogisticsBean logistics) {
            this.logistics = logistics;
        }

        /**
         * Status appears on the response, the invoice and this object, and message on the response
         * and here. Each getter returns only its own level's value.
         */
        public static class LogisticsBean {

            private String message;
            private String nu;
            private String ischeck;
            private String condition;
            private String com;
            private String status;
            private String state;
            /**
             * Holds DataBean entries in whatever order they were set. The class neither sorts them
             * by time nor checks for duplicates.
             */
            private List<DataBean> data;

            public String getMessage() {
                return message;
            }

            public String getNu() {
                return nu;
            }

            public String getIscheck() {
                return ischeck;
            }

            public String getCondition() {
                return condition;
            }

            public String getCom() {
                return com;
            }

            public String getStatus() {
                return status;
            }

            public String getState() {
                return state;
            }

            public List<DataBean> getData() {
                return data;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public void setNu(String nu) {
                this.nu = nu;
            }

            public void setIscheck(String ischeck) {
                this.ischeck = ischeck;
            }

            public void setCondition(String condition) {
                this.condition = condition;
            }

            public void setCom(String com) {
                this.com = com;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setState(String state) {
                this.state = state;
            }

            /**
             * Keeps the given list reference, so a null argument makes getData() return null
             * rather than an empty list.
             */
            public void setData(List<DataBean> data) {
                this.data = data;
            }

            /**
             * Its scope is separate from any other DataBean in the package because it is nested
             * here. The full name InvoiceDetailModel.DataBeanX.LogisticsBean.DataBean avoids
             * clashes.
             */
            public static class DataBean {
                private String context;
                /**
                 * time and ftime are two separate strings, and neither is parsed or derived from
                 * the other.
                 */
                private String time;
                private String ftime;
                private String location;

                public String getContext() {
                    return context;
                }

                public String getTime() {
                    return time;
                }

                public String getFtime() {
                    return ftime;
                }

                public String getLocation() {
                    return location;
                }

                public void setContext(String context) {
                    this.context = context;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public void setFtime(String ftime) {
                    this.ftime = ftime;
                }

                public void setLocation(String location) {
                    this.location = location;
                }
            }
        }
    }
}
