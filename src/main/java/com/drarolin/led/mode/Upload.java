package com.drarolin.led.mode;

import java.io.Serializable;

/**
 * A picked photo waiting to be uploaded; status "0" waiting, "1" uploaded, "2" failed. Handed on in
 * an Intent.
 */
public class Upload implements Serializable {

    private String path;
    private String status;
    private String size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
