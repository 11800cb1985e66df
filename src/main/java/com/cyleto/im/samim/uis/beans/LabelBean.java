/*
 * A friend label with its members. It is Serializable for passing between screens, which
 * LabelUserBean also supports. The member list is the only field that can be replaced.
 */
package com.cyleto.im.samim.uis.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 好友标签与其下的好友
 */
public class LabelBean implements Serializable {

    private String markId;
    private String markName;
    private List<LabelUserBean> users;

    public String getMarkId() {
        return markId;
    }

    public String getMarkName() {
        return markName;
    }

    public List<LabelUserBean> getUsers() {
        return users;
    }

    public void setUsers(List<LabelUserBean> users) {
        this.users = users;
    }
}
