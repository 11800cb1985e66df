/*
 * Shows a web page in a WebView, with the screen title and an optional close button chosen by an
 * integer show type from the launch intent. getTitleText reads every intent extra into fields, and
 * initViews later uses those fields (showType, uid, isGroup) to set up the page. Links whose URL
 * contains "samim:report" or "samim:/chat/feedback_form" open native complaint or feedback screens
 * instead of loading in the WebView. A bus event can close the screen from elsewhere. The back key
 * steps through the WebView history before it leaves the activity.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyleto.im.samim.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.EventBusType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWebViewManageActivity extends BaseSwipeBackActivity {


    @BindView(R.id.relative_title)
    RelativeLayout relative_title;

    @BindView(R.id.webview_my)
    WebView webview;
    @BindView(R.id.webview_progress)
    ProgressBar webview_progress;
    @BindView(R.id.webview_progresss)
    ProgressBar webview_progresss;
    @BindView(R.id.ok)
    TextView ok;

    private WebSettings webSettings;

    /**
     * Show types 0 to 4 pick a fixed title; 99 and 100 let the page title fill the title bar; 100
     * also shows a close button.
     */
    private int showType = 0;
    private String showUrl = "";
    /**
     * Only passed on to the complaint screen when a report link is caught; isGroup falls back to 1
     * when the extra is missing.
     */
    private String uid="";
    private int isGroup=1;

    /**
     * Sets no uid or isGroup extras, so getTitleText later reads uid as null and isGroup as 1.
     */
    public static void start(Context activity, int showType, String showUrl) {
        Intent intent = new Intent(activity, MyWebViewManageActivity.class);
        intent.putExtra("showType", showType);
        intent.putExtra("showUrl", showUrl);
        activity.startActivity(intent);
    }
    public static void start(Context activity, int showType, String showUrl,String uid,int isgroup) {
        Intent intent = new Intent(activity, MyWebViewManageActivity.class);
        intent.putExtra("showType", showType);
        intent.putExtra("showUrl", showUrl);
        intent.putExtra("uid", uid);
        intent.putExtra("isGroup", isgroup);
        activity.startActivity(intent);
    }
    /**
     * Event RESULT_REPORT_SUCCESS on the bus closes this screen from anywhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onBaseEvent(Integer integer) {
        if (integer == EventBusType.RESULT_REPORT_SUCCESS){
            MyWebViewManageActivity.this.finish();
        }
    }

    @Override
    protected String getTitleText() {
        // The fields are filled here rather than in initViews, which reads showType, uid and
        // isGroup from them.
        showType = this.getIntent().getIntExtra("showType", 0);
        showUrl = this.getIntent().getStringExtra("showUrl");
        isGroup= this.getIntent().getIntExtra("isGroup", 1);
        uid= this.getIntent().getStringExtra("uid");
        String showTitle = "";
        // Any other type, such as 99 or 100, gives an empty title, which onReceivedTitle replaces
        // once the page reports its own title.
        switch (showType) {
            case 0:
                showTitle = getResources().getString(R.string.look_look);
                break;
            case 1:
                showTitle = getResources().getString(R.string.help_feedback);
                break;
            case 2:
                showTitle = getResources().getString(R.string.small_project);
                break;
            case 3:
                showTitle = getResources().getString(R.string.complaint);
                break;
            case 4:
                showTitle = getResources().getString(R.string.sou_sou);
                break;
        }
        return showTitle;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Only type 100 turns the "ok" text into a button that closes the screen.
        if (showType == 100) {
            ok.setVisibility(View.VISIBLE);
            ok.setText(this.getString(R.string.close_this));
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyWebViewManageActivity.this.finish();
                }
            });
        }


        webview.setInitialScale(100);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setUseWideViewPort(true);
        webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);//是否支持JS
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webSettings.setBlockNetworkImage(false);
        webSettings.setDisplayZoomControls(false);
        // GBK is used only for pages that declare no encoding of their own.
        webSettings.setDefaultTextEncodingName("GBK");//设置字符编码

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webview.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean is =false;
                // A substring match, so the marker may sit anywhere in the URL; returning true
                // stops the WebView from loading it.
                if(url.contains("samim:report")){
                    ComplaintEvidenceActivity.start(MyWebViewManageActivity.this,uid,isGroup);
                    is=true;
                }else if(url.contains("samim:/chat/feedback_form")){
                    // 17 is the length of "feedback_form?id=", so
                    // "samim:/chat/feedback_form?id=42" gives the id "42".
                    String id=url.substring(url.indexOf("feedback_form?id=")+17);
                    Log.i("wgdinfo", "shouldOverrideUrlLoading: =============="+"id="+id);
                    FeedBackActivity.start(MyWebViewManageActivity.this,id);
                    is=true;
                }
                // False lets the WebView load every other URL itself.
                return is;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                Log.d("ANDROID_LAB", "TITLE=" + title);
                if (100 == showType || 99 == showType){
                    tvTitle.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Below 100 the bar shows and tracks the value; at 100 it is hidden.
                if (i < 100) {

                    if (webview_progress != null) {
                        webview_progress.setProgress(i);
                        webview_progress.setVisibility(View.VISIBLE);
                    }
                } else {

                    if (webview_progress != null) {
                        webview_progress.setVisibility(View.GONE);
                    }
                }
            }
        });

        Log.i("-----", "initView:  WebView 加载的url == " + showUrl);
        webview.loadUrl(showUrl);
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_my_webview;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while there is one; otherwise the base class handles the
        // key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);// 如果没有上一页面了，就结束activity
    }
}
