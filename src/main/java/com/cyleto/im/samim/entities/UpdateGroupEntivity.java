/*
 * Mutable event describing a group change: a code, the group id and a new name. id has a setter
 * but no getter, so only code and name can be read back here.
 */
package com.cyleto.im.samim.entities;

/**
 * 群信息改动的事件
 */
public class UpdateGroupEntivity {

    private int code;
    private String id;
    private String name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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
