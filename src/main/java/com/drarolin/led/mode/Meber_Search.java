/*
 * Mutable search result with id, name and avatar set through setters, plus a public selection flag
 * that any code may change directly.
 */
package com.drarolin.led.mode;

/**
 * A search hit copied from AddMember; flag marks it picked.
 */
public class Meber_Search {

    private String id;
    private String name;
    private String avatar;
    /**
     * Starts false, as every boolean field does.
     */
    public boolean flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
