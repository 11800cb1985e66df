/*
 * Pairs a contact's name with a phone number; both are fixed at construction since there are no
 * setters.
 */
package com.cyleto.im.samim.entities;

/**
 * 通讯录里的一个联系人
 */
public class PhoneUserEntivity {

    private String name;
    private String number;

    public PhoneUserEntivity(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
