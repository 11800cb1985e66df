/*
 * Builds simple AlertDialog choices and hands the picked result back to callers, either through a
 * listener interface or as a Handler message. ShowDialog returns a dialog the caller must show,
 * while the background, gift and voice dialogs show themselves. The voice dialog keeps a toggle
 * inside its button listener and leaves it to the caller to fill the text view in onend, because
 * onok reads whatever that view holds at confirm time.
 */
package com.cyleto.im.samim.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

/**
 * 通用的选择对话框
 */
public class MyDialog {

    /** showBGDialog 发给 handler 的消息：从相册选择背景 */
    private static final int BG_ALBUM = 106;
    /** showBGDialog 发给 handler 的消息：恢复默认背景 */
    private static final int BG_DEFAULT = 107;

    /**
     * Names offered in the gift dialog; the picked index selects the name sent back.
     */
    private static final String[] GIFTS = {"鲜花", "爱心", "蛋糕", "咖啡", "跑车"};

    public interface DialogItemClickListener {
        void confirm(String result);
    }

    public interface DialogAudioClickListener {
        void onstart();

        void onend(TextView title);

        void onok(String result);
    }

    /**
     * 列表对话框，点中的条目文字交给 confirm；返回的对话框由调用者 show()
     */
    public static Dialog ShowDialog(Context context, String title, final String[] items, final DialogItemClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the listener runs; with a null listener it just
                // closes.
                dialog.dismiss();
                if (listener != null) {
                    listener.confirm(items[which]);
                }
            }
        });
        // Cancel uses a null listener, which only dismisses.
        builder.setNegativeButton("取消", null);
        return builder.create();
    }

    /**
     * 聊天背景：从相册选择发 106，恢复默认发 107
     */
    public static void showBGDialog(Context context, final Handler handler) {
        new AlertDialog.Builder(context)
                .setTitle("聊天背景")
                .setItems(new String[]{"从相册选择", "恢复默认背景"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The first item (index 0) sends 106 and the second sends 107; handler
                        // must not be null.
                        handler.sendEmptyMessage(which == 0 ? BG_ALBUM : BG_DEFAULT);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 送礼物：confirm 收到礼物内容 {"name":"礼物名"}
     */
    public static void ShowGiftDialog(Context context, final DialogItemClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("送礼物")
                .setItems(GIFTS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        JsonObject gift = new JsonObject();
                        gift.addProperty("name", GIFTS[which]);
                        // The result is JSON text, e.g. picking the first item gives
                        // {"name":"鲜花"}; unlike ShowDialog there is no null check, so listener is
                        // required.
                        listener.confirm(gift.toString());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 语音转文字：第一次点按钮开始听写（onstart），再点结束（onend，识别结果写进标题），确定时把标题文字交给 onok
     */
    public static void ShowAudioTxtDialog(Activity activity, final DialogAudioClickListener listener) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels, e.g. 32 at density 2.0.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        final TextView title = new TextView(activity);
        title.setHint("点击“开始说话”后说出要输入的内容");
        title.setMinLines(3);
        root.addView(title);
        final Button speak = new Button(activity);
        speak.setText("开始说话");
        speak.setGravity(Gravity.CENTER);
        root.addView(speak);
        speak.setOnClickListener(new View.OnClickListener() {
            // Toggle state lives in this listener, so each dialog starts not speaking.
            boolean speaking = false;

            @Override
            public void onClick(View v) {
                if (!speaking) {
                    speaking = true;
                    speak.setText("说完了");
                    listener.onstart();
                } else {
                    speaking = false;
                    speak.setText("开始说话");
                    // onend receives the text view so the caller can write the recognized text
                    // into it.
                    listener.onend(title);
                }
            }
        });
        new AlertDialog.Builder(activity)
                .setTitle("语音输入")
                .setView(root)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming passes the view's current text, which may be empty;
                        // confirming while still speaking does not call onend, and cancel calls
                        // nothing.
                        listener.onok(title.getText().toString());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
