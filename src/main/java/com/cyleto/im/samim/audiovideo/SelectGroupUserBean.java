/*
 * Pairs one GroupFriendEntivity with a selection flag. SelectGroupUserAdapter shows the flag as a
 * marker, while SelectGroupUserHeadAdapter shows only the member's avatar.
 */
package com.cyleto.im.samim.audiovideo;

import com.cyleto.im.samim.entities.GroupFriendEntivity;

import java.io.Serializable;

public class SelectGroupUserBean implements Serializable {
    private GroupFriendEntivity groupFriendEntivity;

    /**
     * Starts unselected for either constructor and changes only through setSelect.
     */
    private boolean isSelect = false;

    public SelectGroupUserBean() {

    }

    public SelectGroupUserBean(GroupFriendEntivity groupFriendEntivity) {
        this.groupFriendEntivity = groupFriendEntivity;
    }

    public GroupFriendEntivity getGroupFriendEntivity() {
        return groupFriendEntivity;
    }

    public void setGroupFriendEntivity(GroupFriendEntivity groupFriendEntivity) {
        this.groupFriendEntivity = groupFriendEntivity;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
