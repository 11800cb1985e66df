/*
 * Wraps one PhpStatusInfo in the field info, with a plain getter and setter.
 */
package com.cyleto.im.samim.entities;

public class PhpStatusEntivity {

    private PhpStatusInfo info;

    public PhpStatusInfo getInfo() {
        return info;
    }

    public void setInfo(PhpStatusInfo info) {
        this.info = info;
    }
}
