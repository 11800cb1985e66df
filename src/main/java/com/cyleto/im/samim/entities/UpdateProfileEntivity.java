/*
 * Reply type of PGApi.updateProfile and findPwd, exposing only the info string.
 */
package com.cyleto.im.samim.entities;

/**
 * 修改资料的返回
 */
public class UpdateProfileEntivity {

    private String info;

    public String getInfo() {
        return info;
    }
}
