package com.cyleto.im.samim.entities;

/**
 * 群昵称是否显示的本地设置
 */
public class IsShowNameBDEntivity {
}
