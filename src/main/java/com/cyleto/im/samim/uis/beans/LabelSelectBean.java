package com.cyleto.im.samim.uis.beans;

/**
 * 可选的标签
 */
public class LabelSelectBean {
}
