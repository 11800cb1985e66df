/*
 * Carries the reply's info string, which the test helpers read as the sent verification code.
 */
package com.cyleto.im.samim.entities;

/**
 * 多数接口的返回 {"info":..}
 */
public class ValidateEntivity {

    private String info;

    public String getInfo() {
        return info;
    }
}
