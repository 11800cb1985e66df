/*
 * Integer event codes that are sent and received through the event bus so that receivers can tell
 * one kind of event apart from another. The values run without gaps from 9001 to 9032 and each one
 * is distinct, so a receiver that compares an incoming code against these constants matches
 * exactly one of them. The Chinese doc comment on each field gives the screen or action tied to
 * that code.
 */
package com.yuyh.library.utils;

/**
 * Holds only static constants and is never meant to carry state. A new entry should take the next
 * free value, 9033, so that every code stays unique. GROUP_APPLY_GRPOUP_REFRENSH_N and
 * GROUP_APPLY_GRPOUP_REFRENSH_Y share the same description and differ only in their suffix and
 * value.
 */
public class EventBusType {

    /**
     * 刷新界面
     */
    public static final int REFRESH_TYPE_ONE = 9001;

    /**
     * 刷新界面 --红包
     */
    public static final int REFRESH_TYPE_RED_MONEY = 9002;
    /**
     * 刷新群头像列表
     */
    public final static int  REFRESH_LIST_GROUP_HEAD  = 9003;
    /**
     * 刷新发现页面
     */
    public final static int  REFRESH_FRAGMENT_FIND  = 9004;
    /**
     * 判断是否有消息未读
     */
    public final static int  REFRESH_BASE_ACTIVITY  = 9005;
    /**
     * 微信支付成功后回调
     */
    public final static int  RESULT_PAY_WX_SUCCESS  = 9006;
    /**
     * 举报成功,直接刷新界面
     */
    public final static int  RESULT_REPORT_SUCCESS  = 9007;

    /**
     * 刷新群简介界面
     */
    public final static int  REFRESH_GROUP_BRIFE  = 9008;

    /**
     * 刷新群用户管理界面
     */
    public final static int  REFRESH_GROUP_USER_MANAGER  = 9009;
    /**
     * 刷新群聊天界面
     */
    public final static int  REFRESH_GROUP_CHAT_LIST  = 9010;

    /**
     * 主页Toast提示信息
     */
    public final static int   SHOW_MAIN_TOAST  = 9011;

    /**
     * 群管转群主，群管同意群主转让邀请
     */
    public final static int   GROUP_TRANS_AGREE  = 9012;


    /**
     * 0点零分，会员过期，支付成功后刷新界面
     */
    public final static int   RESULT_PAY_LIANG_SUCCESS  = 9013;

    /**
     * 群管被清退，删除该群聊计划
     */
    public final static int   GROUP_TRANS_DELETE_GRPOUP  = 9014;

    /**
     * 接口的返回，判断群聊天请求成功，本地是否删除该群聊
     */
    public final static int   GROUP_MANAGER_GRPOUP_REFRENSH  = 9015;
    /**
     * 接口的返回，判断群聊天请求成功，本地是否删除该群聊(消息盒子)
     */
    public final static int   GROUP_NOSPICK_GRPOUP_REFRENSH  = 9016;
    /**
     * 群主同意或拒绝群聊天
     */
    public final static int   GROUP_APPLY_GRPOUP_REFRENSH_N  = 9017;

    /**
     * 群主同意或拒绝群聊天
     */
    public final static int   GROUP_APPLY_GRPOUP_REFRENSH_Y  = 9018;

    /**
     * 刷新群等级信息
     */
    public final static int   GROUP_APPLY_GRPOUP_LEVEL_N  = 9019;

    /**
     * 刷新群聊试算界面-(自己清退)
     */
    public final static int   GROUP_APPLY_GRPOUP_OUT  = 9020;


    /**
     * 刷新群聊试算界面-(被别人清退)
     */
    public final static int   GROUP_APPLY_GRPOUP_OUT_OTH  = 9021;

    /**
     * 刷新添加群成员接口
     */
    public final static int   GROUP_ADD_USER  = 9022;

    /**
     * 刷新群简介
     */
    public final static int   GROUP_BRIFE_UPDATE  = 9023;

    /**
     * 下载视频保存到本地
     */
    public final static int   VIDEO_PLAY_SAVE_LOCAL  = 9024;

    /**
     * 刷新消息列表
     */
    public final static int   CHAT_MESSAGE_LIST_UPDATE  = 9025;

    /**
     * 跳转到168专区
     */
    public final static int   CHAT_ADVD_168  = 9026;

    /**
     * 推广群专栏,跳转到推广任务界面
     */
    public final static int   MAIN_ADDRESS  = 9027;

    /**
     * 推广群专栏,跳转到主页
     */
    public final static int   MAIN_ADDRESS_NO  = 9028;

    /**
     *跳转到排版专区
     */
    public final static int   CHAT_ADVD_BACK_END  = 9029;

    /**
     *WebSocket断掉后的更新
     */
    public final static int   SOCKET_DISCONNECT_STATE  = 9030;


    /**
     * 网络请求连接结束
     */
    public final static int   NETWORK_CONNECT_FINISH  = 9031;

    /**
     * 关闭最新动态，重请求网络展示
     */
    public final static int   GROUP_ACTIVITY_CLOSE  = 9032;
}
