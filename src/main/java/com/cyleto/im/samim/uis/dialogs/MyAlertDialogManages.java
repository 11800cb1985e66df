/*
 * Builds and shows four centered dialogs from static entry points: a group-name prompt, a
 * red-packet card, a group-notice card and an image-action menu. Each init method stores the
 * Context and a listener in static fields and then calls its private builder. The Context must be
 * an Activity, because every builder casts it to read the display size. The create-group and
 * red-packet dialogs are kept in the shared static dlg, while the notice and image dialogs use a
 * local instance. Results go back through the OnAlertOkSelectId and OnAlertOkImage callbacks, and
 * the static isgo flag guards the notice link against repeat taps.
 */
package com.cyleto.im.samim.uis.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.uis.activities.GroupNoticeListActivity;
import com.cyleto.im.samim.uis.beans.NoticeBean;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

public class MyAlertDialogManages {

    private static OnAlertSelectId mOnAlertSelectId;
    /**
     * Holds the dialog most recently built by ShowCreatGroup or ShowRedPacket. Their dismiss
     * handlers read this field at click time, so a tap closes whichever of those two dialogs was
     * shown last.
     */
    public static Dialog dlg;
    /**
     * Replaced on every init call and never cleared here; the click handlers read it when tapped,
     * not when built.
     */
    private static Context mContext;
    TextView textDetails;
    private static OnAlertOkImage mOnAlertOkImage;

    public interface OnAlertSelectId {
        void onClick(int which);
    }

    /**
     * Shared by the create-group and image-function dialogs, so the listener from the most recent
     * init call is the one invoked.
     */
    private static OnAlertOkSelectId mOnAlertOkSelectId;

    public interface OnAlertOkSelectId {
        void onOkClick(int where, String text);
    }

    public interface OnAlertOkImage {
        void onOkImageClick(ImageView imageView);
    }

    private MyAlertDialogManages() {
    }

    public static Dialog initShowCreatGroup(Context context, OnAlertOkSelectId onAlertSelectId) {
        mContext = context;
        mOnAlertOkSelectId = onAlertSelectId;
        return ShowCreatGroup();
    }

    private static Dialog ShowCreatGroup() {
        dlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_creat_group, null);
        // Minimum width is five sixths of the display width, using integer math: a 1080-pixel-wide
        // screen gives 5*1080/6 = 900.
        final int cFullFillWidth = 5 * ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() / 6;
        layout.setMinimumWidth(cFullFillWidth);

        final EditText edit_creat_name = (EditText) layout.findViewById(R.id.edit_creat_name);
        TextView ok = (TextView) layout.findViewById(R.id.ok);
        TextView cancle = (TextView) layout.findViewById(R.id.cancle);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed, so a name made only of spaces counts as empty.
                String name = edit_creat_name.getText().toString().trim();
                if (name != null && !"".equals(name)) {
                    // A name of 1 to 10 characters after trimming closes the dialog and reports
                    // code 0 with the name. With 11 or more characters a toast appears and the
                    // dialog stays open with no callback.
                    if (name.length() > 10) {
                        Toast.makeText(mContext, "名称长度不能大于10", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog is dismissed before the callback runs, so the listener may
                        // open another dialog without the two overlapping.
                        dlg.dismiss();
                        if (mOnAlertOkSelectId != null) {
                            mOnAlertOkSelectId.onOkClick(0, name);
                        }
                    }
                } else {
                    // Empty input keeps the dialog open and reports code 1 with the empty string,
                    // leaving the reaction to the caller.
                    if (mOnAlertOkSelectId != null) {
                        mOnAlertOkSelectId.onOkClick(1, name);
                    }
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });

        // Centers the window with no offset; the attributes are applied before setContentView and
        // show.
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(layout);

        // The dialog is already visible when returned, so the caller can keep the handle to
        // dismiss it later.
        dlg.show();
        return dlg;
    }

    public static Dialog initShowRedPacket(Context context, String head, String name, String beizhu, String type, OnAlertOkImage onAlertOkImage) {
        mContext = context;
        mOnAlertOkImage = onAlertOkImage;
        return ShowRedPacket(head, name, beizhu, type);
    }

    private static Dialog ShowRedPacket(String head, String name, String beizhu, String type) {
        dlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_red_packet_kai, null);
        final int cFullFillWidth = 5 * ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() / 6;
        // Minimum height is nine fourteenths of the display height, truncated: a 1920-pixel-tall
        // screen gives 17280/14 = 1234.
        final int cFullFillHeight = 9 * ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight() / 14;
        layout.setMinimumWidth(cFullFillWidth);
        layout.setMinimumHeight(cFullFillHeight);
        TextView clean = (TextView) layout.findViewById(R.id.clean);
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
        ImageView user_head = (ImageView) layout.findViewById(R.id.user_head);
        // The head value is passed to the image loader as the source of a circular avatar.
        GlideUtils.loadCircleImage(mContext, head, user_head);
        TextView user_name = (TextView) layout.findViewById(R.id.user_name);
        user_name.setText(name);
        TextView red_type = (TextView) layout.findViewById(R.id.red_type);
        // Only "1" and "2" change the label; null or any other value leaves the layout's own text.
        if (type != null) {
            if ("1".equals(type)) {
                red_type.setText(R.string.send_a_red_package);
            } else if ("2".equals(type)) {
                red_type.setText(R.string.send_a_red_package);
            }
        }

        TextView red_beizhu = (TextView) layout.findViewById(R.id.red_beizhu);
        red_beizhu.setText(beizhu);
        final ImageView red_open = (ImageView) layout.findViewById(R.id.red_open);
        red_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the tapped image to the callback without dismissing, so the dialog stays
                // open until the caller dismisses the returned Dialog or the user taps clean.
                mOnAlertOkImage.onOkImageClick(red_open);
            }
        });

        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        dlg.setContentView(layout);

        dlg.show();
        return dlg;
    }

    public static Dialog initShowNoticed(Context context, ImMessage imMessage, OnAlertOkImage onAlertOkImage) {
        mContext = context;
        mOnAlertOkImage = onAlertOkImage;
        return ShowNoticed(imMessage);
    }

    /**
     * Set once the notice link is tapped, and reset at the start of ShowNoticed and ShowImageFun.
     */
    static boolean isgo = false;

    private static Dialog ShowNoticed(final ImMessage imMessage) {
        isgo = false;
        Gson gson = new Gson();
        // The message content is parsed as JSON into a NoticeBean; the result can be null, and
        // each use below checks for that.
        final NoticeBean noticeBean = gson.fromJson(imMessage.getContent(), NoticeBean.class);

        // A local dialog, so these handlers always close this instance, whatever later calls do to
        // dlg.
        final Dialog mdlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_notice, null);
        final int cFullFillWidth = 5 * ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() / 6;
        final int cFullFillHeight = 9 * ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight() / 14;
        layout.setMinimumWidth(cFullFillWidth);
        layout.setMinimumHeight(cFullFillHeight);
        LinearLayout linear_more = (LinearLayout) layout.findViewById(R.id.linear_more);
        TextView txt_title = (TextView) layout.findViewById(R.id.txt_title);
        TextView txt_time = (TextView) layout.findViewById(R.id.txt_time);
        TextView txt_content = (TextView) layout.findViewById(R.id.txt_content);
        Button button_cancle = (Button) layout.findViewById(R.id.button_cancle);

        linear_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before the activity starts, so a second tap that arrives before
                // dismissal does nothing.
                if (!isgo) {
                    isgo = true;
                    if (noticeBean != null) {
                        GroupNoticeListActivity.startActivity((Activity) mContext, noticeBean.getGroupId());
                    }
                    mdlg.dismiss();
                }
            }
        });

        button_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Looks up the stored copy by the message id turned into a string, marks it
                    // payed and saves it. Any exception is printed and swallowed, so the steps
                    // below still run.
                    List<ImMessage> imMessageS1 = ImMessage.findById(ImMessage.class, new String[]{imMessage.getId() + ""});
                    if (imMessageS1 != null && imMessageS1.size() > 0) {
                        ImMessage imMessagem = imMessageS1.get(0);
                        imMessagem.setPayed(true);
                        imMessagem.save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The passed-in message is also marked and saved, so the caller's own instance
                // shows the flag too.
                imMessage.setPayed(true);
                imMessage.save();
                mdlg.dismiss();
            }
        });

        if (noticeBean != null) {
            txt_title.setText(noticeBean.getTitle());
            txt_time.setText(noticeBean.getCreateTime());
            txt_content.setText(noticeBean.getContent());
        }

        Window w = mdlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        mdlg.onWindowAttributesChanged(lp);
        mdlg.setContentView(layout);
     /* 设置点击空白区域不能取消Dialog*/
        mdlg.setCanceledOnTouchOutside(false);
        // Also ignores the back key, so only the more link and the cancel button can close this
        // dialog.
        mdlg.setCancelable(false);
        mdlg.show();
        return mdlg;
    }

    public static Dialog initShowImageFun(Context context, OnAlertOkSelectId onAlertSelectId) {
        mContext = context;
        mOnAlertOkSelectId = onAlertSelectId;
        return ShowImageFun();
    }

    private static Dialog ShowImageFun() {
        isgo = false;
        final Dialog mdlg = new Dialog(mContext, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_manager_image_fun, null);
        final int cFullFillWidth = 5 * ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() / 6;
        final int cFullFillHeight = 9 * ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight() / 14;
        layout.setMinimumWidth(cFullFillWidth);
        layout.setMinimumHeight(cFullFillHeight);
        TextView txt_zhuan = (TextView) layout.findViewById(R.id.txt_zhuan);
        TextView txt_save = (TextView) layout.findViewById(R.id.txt_save);
        TextView txt_clean = (TextView) layout.findViewById(R.id.txt_clean);

        // Each of the three options dismisses first and then reports a fixed code with empty text:
        // 1 here, 2 for save and 0 for clean.
        txt_zhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdlg.dismiss();
                if (mOnAlertOkSelectId != null) {
                    mOnAlertOkSelectId.onOkClick(1, "");
                }
            }
        });

        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdlg.dismiss();
                if (mOnAlertOkSelectId != null) {
                    mOnAlertOkSelectId.onOkClick(2, "");
                }
            }
        });

        txt_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdlg.dismiss();
                if (mOnAlertOkSelectId != null) {
                    mOnAlertOkSelectId.onOkClick(0, "");
                }
            }
        });

        Window w = mdlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        mdlg.onWindowAttributesChanged(lp);
        mdlg.setContentView(layout);
     /* 设置点击空白区域不能取消Dialog*/
        mdlg.setCanceledOnTouchOutside(false);
        // With back and outside touches ignored, only the three options close this menu.
        mdlg.setCancelable(false);
        mdlg.show();
        return mdlg;
    }
}
