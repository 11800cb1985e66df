/*
 * Stores a user's chosen skins as a Sugar ORM record. The ORM uses the empty constructor to
 * rebuild stored rows, and new records use the three-value constructor.
 */
package com.cyleto.im.samim.uis.beans;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

/**
 * 本地记录：用户选用的消息气泡
 */
public class ReadySkinBean extends SugarRecord {

    @Expose
    private String userId;
    @Expose
    private String msgSkin;
    @Expose
    private String bgSkin;

    public ReadySkinBean() {
    }

    public ReadySkinBean(String userId, String msgSkin, String bgSkin) {
        this.userId = userId;
        this.msgSkin = msgSkin;
        this.bgSkin = bgSkin;
    }

    /**
     * Only msgSkin is read or changed later. userId and bgSkin are set only through the
     * constructor.
     */
    public String getMsgSkin() {
        return msgSkin;
    }

    public void setMsgSkin(String msgSkin) {
        this.msgSkin = msgSkin;
    }
}
