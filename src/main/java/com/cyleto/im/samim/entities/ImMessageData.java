/*
 * Wraps a single ImMessage in a Serializable holder; the constructor and the setter both store the
 * given reference as it is.
 */
package com.cyleto.im.samim.entities;

import java.io.Serializable;

public class ImMessageData implements Serializable {

    ImMessage imMessage;

    public ImMessageData(ImMessage imMessage) {
        this.imMessage = imMessage;
    }

    public ImMessage getImMessage() {
        return imMessage;
    }

    public void setImMessage(ImMessage imMessage) {
        this.imMessage = imMessage;
    }
}
