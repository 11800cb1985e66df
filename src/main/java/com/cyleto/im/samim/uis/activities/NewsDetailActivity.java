/*
 * Shows a news page in an embedded WebView. initViews builds the address from the "nid" extra or
 * falls back to the news list, clears unread counts for matching stored messages on an IO thread,
 * and configures the view. The chrome client feeds page titles into the toolbar and load progress
 * into the bar, the back key walks the web history before closing, and a report-success event
 * closes the screen.
 */
package com.cyleto.im.samim.uis.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.EventBusType;
import com.yuyh.library.utils.ThreadManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsDetailActivity extends BaseSwipeBackActivity {
    @BindView(R.id.webview_my)
    WebView webview;
    @BindView(R.id.webview_progress)
    ProgressBar webview_progress;

    /**
     * Base detail address; initViews appends nid to it, or replaces the whole value with path when
     * nid is missing or empty.
     */
    private String url = "http://im-portal.example/news/detail?nid=";
    private String path = "http://im-portal.example/news";
    private String nid = "";

    @Override
    public int getContentViewId() {
        return R.layout.activity_news_webview;
    }

    /**
     * Only EventBusType.RESULT_REPORT_SUCCESS closes the page; other integers posted on the bus
     * are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer refresh) {
        if (refresh == EventBusType.RESULT_REPORT_SUCCESS) {
            finish();
        }
    }



    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * Runs off the main thread because it queries and saves stored messages; each message from
     * this user with the matching uniqueness value gets its count set to zero.
     */
    private void clearMessage(){
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and uniqueness=?", ToolsUtils.getMyUserId(), "____");
                if (messageEntivities.size() > 0){
                    for (int i = 0;i < messageEntivities.size();i++){
                        MessageEntivity messageEntivity = messageEntivities.get(i);
                        messageEntivity.setMessageNum(0L);
                        MessageEntivity.save(messageEntivity);
                    }
                }
                // Posted even when nothing matched, so listeners refresh unread counts either way.
                EventBus.getDefault().post(1003);
            }
        });
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        nid = getIntent().getStringExtra("nid");
        clearMessage();


        WebSettings webSetting = webview.getSettings();
        webSetting.setJavaScriptEnabled(true);
        //让JavaScript自动打开新窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);//设置是否可以缩放
        webSetting.setBuiltInZoomControls(true);//设置内置的缩放控件
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        //缓存
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        //按需启用插件
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Pages load from the network rather than the cache, despite the app cache settings above.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Turning off network-image blocking once a page finishes lets its images load
                // even if blocking had been switched on.
                webview.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webview.setWebChromeClient(mWebChromeClient);

        if (nid!=null && !nid.equals("")){
            url = url+nid;
        }else{
            url = path;
        }
        Log.i("-----", "initView:  WebView 加载的url == " + url);
        webview.loadUrl(url);
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            // tvTitle is inherited from the base class; the page's own title replaces the empty
            // title from getTitleText.
            tvTitle.setText(s);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            // The bar hides at 100 percent and otherwise shows the current percentage; the null
            // checks skip the update when the bar is not bound.
            if (i == 100) {
                if (webview_progress != null) {
                    webview_progress.setVisibility(View.GONE);
                }
            } else {
                if (webview_progress != null) {
                    webview_progress.setProgress(i);
                    webview_progress.setVisibility(View.VISIBLE);
                }
            }
        }
    };



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the web history first and falls through to normal back handling only
        // once there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
