/*
 * Pairs a contact's display name with a phone number for a contact-matching request; there are no
 * setters, so both values are fixed once built.
 */
package com.cyleto.im.samim.entities;

/**
 * 上传给服务器匹配的联系人 {"markName":..,"phone":..}
 */
public class PhoneUserSQLEntivity {

    private String markName;
    private String phone;

    public PhoneUserSQLEntivity(String markName, String phone) {
        this.markName = markName;
        this.phone = phone;
    }

    public String getMarkName() {
        return markName;
    }

    public String getPhone() {
        return phone;
    }
}
