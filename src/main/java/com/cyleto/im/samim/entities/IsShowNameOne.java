/*
 * Holds a list of IsShowNameBDEntivity records; the setter stores the caller's list itself, so
 * later changes to that list show here.
 */
package com.cyleto.im.samim.entities;

import java.util.List;

public class IsShowNameOne {

    private List<IsShowNameBDEntivity> isShowNameBDEntivities;

    public List<IsShowNameBDEntivity> getIsShowNameBDEntivities() {
        return isShowNameBDEntivities;
    }

    public void setIsShowNameBDEntivities(List<IsShowNameBDEntivity> isShowNameBDEntivities) {
        this.isShowNameBDEntivities = isShowNameBDEntivities;
    }
}
