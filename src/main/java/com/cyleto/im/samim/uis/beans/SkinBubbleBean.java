/*
 * One bubble style for a picker. Name, label and an int icon are fixed at construction. The select
 * flag starts false and is the only state that changes, through setSelect.
 */
package com.cyleto.im.samim.uis.beans;

/**
 * 一种消息气泡
 */
public class SkinBubbleBean {

    private String name;
    private String label;
    private int bakIcon;
    private boolean select;

    public SkinBubbleBean(String name, String label, int bakIcon) {
        this.name = name;
        this.label = label;
        this.bakIcon = bakIcon;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public int getBakIcon() {
        return bakIcon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
