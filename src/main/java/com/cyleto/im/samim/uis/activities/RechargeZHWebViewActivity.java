/*
 * Shows a bank recharge page in a WebView. It builds a server URL from the user's id and the
 * "money" extra, clears all cookies, loads that URL and keeps further navigation inside the view.
 * One fixed wallet URL closes the screen with a toast; other URLs go first to the CMB keyboard
 * helper, and any it does not take get the default WebView handling.
 */
package com.cyleto.im.samim.uis.activities;

import com.cyleto.im.samim.nets.PGNets;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cmb.pb.util.CMBKeyboardFunc;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class RechargeZHWebViewActivity extends BaseSwipeBackActivity {

    @BindView(R.id.recharge_web_view)
    WebView webview;

    /**
     * Built in initViews before LoadUrl reads it.
     */
    private String payUrl = "";

    private WebSettings webSettings;

    @Override
    public int getContentViewId() {
        return R.layout.activity_recharge_web_view;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.recharge);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String money = getIntent().getStringExtra("money");
        // money is the text passed on by RechargeActivity.setPayZH, put into the query unparsed.
        payUrl = PGNets.SERVER + "user/cmbcpay?uid=" + ToolsUtils.getPhpUid() + "&money=" + money;

        WebSettings set = webview.getSettings();
        set.setJavaScriptEnabled(true);
        //不保存填写信息
        set.setSaveFormData(false);
        //不保存密码
        set.setSavePassword(false);
         //设置webview禁止缩放
        set.setSupportZoom(false);

        LoadUrl();
        webview.setWebViewClient(new WebViewClient() {
            // 重写shouldOverrideUrlLoading()方法，使得打开网页时不调用系统浏览器， 而是在本WebView中显示
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret = false;
                // Only an exact string match closes the screen; other URLs fall through to the
                // keyboard helper.
                if ("http://wallet.example/".equals(url)) {
                    showToast(getResources().getString(R.string.exit_money_to_wal));
                    scrollToFinishActivity();
                } else {
                    CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(RechargeZHWebViewActivity.this);
                    // A true result means the helper took the URL; otherwise the default returns
                    // false and the WebView loads the URL itself.
                    ret = kbFunc.HandleUrlCall(webview, url);
                    if (false == ret) {
                        ret = super.shouldOverrideUrlLoading(view, url);
                    }
                }
                return ret;
            }
        });
    }

    private void LoadUrl() {
        try {
            // All cookies are removed before loading, so the page starts with none stored; any
            // exception here is swallowed, so the page still loads.
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
        webview.loadUrl(payUrl);
    }



}
