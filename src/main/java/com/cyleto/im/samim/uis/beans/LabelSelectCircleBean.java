/*
 * Pairs a label with a selected flag for pick lists. The label is fixed at construction; the flag
 * starts false and is changed only through setCircleSelect. The class is Serializable, so the
 * selection travels with it.
 */
package com.cyleto.im.samim.uis.beans;

import java.io.Serializable;

/**
 * 可勾选的标签
 */
public class LabelSelectCircleBean implements Serializable {

    private LabelBean labelBean;
    private boolean circleSelect;

    public LabelSelectCircleBean(LabelBean labelBean) {
        this.labelBean = labelBean;
    }

    public LabelBean getLabelBean() {
        return labelBean;
    }

    public boolean isCircleSelect() {
        return circleSelect;
    }

    public void setCircleSelect(boolean circleSelect) {
        this.circleSelect = circleSelect;
    }
}
