package com.drarolin.led.mode;

import java.io.Serializable;
import java.util.List;

/**
 * Material photos uploaded by the member; rows are handed on in an Intent.
 */
public class UpSeverPhoto {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String image_url;
        private String status;

        public String getImage_url() {
            return image_url;
        }

        public String getStatus() {
            return status;
        }
    }
}
