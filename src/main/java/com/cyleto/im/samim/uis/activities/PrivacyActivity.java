package com.cyleto.im.samim.uis.activities;

/**
 * 旧版“我”页面的设置入口，与 SetTwoActivity 是同一个设置界面
 */
public class PrivacyActivity extends SetTwoActivity {
}
