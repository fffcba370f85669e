package com.drarolin.led.mode;

/**
 * Answer to saving the picked areas; data.area_name is the label shown for them.
 */
public class SelectedAreaModel {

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

    public static class DataBean {

        private String area_name;

        public String getArea_name() {
            return area_name;
        }
    }
}
