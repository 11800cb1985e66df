/*
 * A Sugar ORM record kept on the device that marks one conversation, identified by the owning
 * userId, a destId and a destType, as already prompted. Each field is stored as a column, and the
 * @Expose marks take effect only in a Gson built to honour them.
 */
package com.cyleto.im.samim.entities;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

/**
 * 本地记录：某个会话已提示过。destType：1 好友 2 群
 */
public class TipEntity extends SugarRecord {

    @Expose
    private String userId;
    @Expose
    private String destId;
    /**
     * The setter accepts any int, so this class does not enforce the 1 and 2 codes from the class
     * comment.
     */
    @Expose
    private int destType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDestId() {
        return destId;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public int getDestType() {
        return destType;
    }

    public void setDestType(int destType) {
        this.destType = destType;
    }
}
