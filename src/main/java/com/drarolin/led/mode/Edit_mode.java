/*
 * Mutable copy of one work-bench function with the five fields of Edit's entries. id, target and
 * link_url have setters only, so they can be written but are read back only by serialising the
 * object.
 */
package com.drarolin.led.mode;

/**
 * One work-bench function, copied from Edit and sent back with Gson as function_content.
 */
public class Edit_mode {

    /**
     * Field names match the keys of Edit's entries, so the serialised object uses the same keys as
     * the answer.
     */
    private String id;
    private String image_url;
    private String name;
    private String target;
    private String link_url;

    public void setId(String id) {
        this.id = id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
