package com.cyleto.im.samim.uis.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * 自己设置布局与标题栏的界面（朋友圈）的基类
 */
public class YWActivity extends AppCompatActivity {
}
