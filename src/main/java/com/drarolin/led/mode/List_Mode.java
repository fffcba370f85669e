package com.drarolin.led.mode;

/**
 * One row of a sort menu, built by hand.
 */
public class List_Mode {

    private String id;
    private String name;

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
}
