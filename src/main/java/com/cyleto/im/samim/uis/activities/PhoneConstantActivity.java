package com.cyleto.im.samim.uis.activities;

/**
 * 添加手机联系人（主页“+”菜单）：通讯录里的人是否已注册，可查看详情或发短信邀请
 */
public class PhoneConstantActivity extends ContactActivity {
}
