/*
 * Routes the text of a scanned QR code to the matching screen. The first character picks the case,
 * and everything from the third character on is the payload. "a" opens a friend's details, "b"
 * fetches a group from the server and opens it, "c" and "d" open the pay screen. Other content
 * containing "http" opens in a viewer, and content starting with "uuid:" starts PC login approval.
 * Unknown content, and any exception thrown here, ends in the unknown-code toast.
 */
package com.cyleto.im.samim.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.FriendDetailActivity;
import com.cyleto.im.samim.uis.activities.GroupDetailsActivity;
import com.cyleto.im.samim.uis.activities.PCLoginApplyActivity;
import com.cyleto.im.samim.uis.activities.PayActivity;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

/**
 * 处理二维码扫描结果的管理类
 */
public class ScanResultManager {

    /**
     * The letter checks run before the http and uuid checks, so content such as "c:http..." goes
     * to the pay screen, not the viewer.
     */
    public static void ScanResultLogic(final Activity activity, String qrcontent) {
        try {


            // Content shorter than 2 chars throws here, before the http and uuid checks. It ends
            // in the catch below, which shows the unknown-code toast.
            String destid = qrcontent.substring(2);

            // Example: "a:1001" gives typestr "a" and destid "1001"; the second character is
            // skipped.
            String typestr = qrcontent.substring(0, 1);

            if (typestr.equals("a")) {
                Intent intent = new Intent(activity, FriendDetailActivity.class);
                Bundle bundle = new Bundle();
                // A payload that is not a whole number, such as "a:12x", makes parseLong throw,
                // which leads to the unknown-code toast.
                bundle.putLong("id", Long.parseLong(destid));
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                activity.startActivity(intent);

            } else if (typestr.equals("b")) {
                Log.i("wgd_jp", "ScanResultLogic: ======================" + destid);
                // The group screen opens only after the server answers; a network error shows the
                // net_error toast instead of the unknown-code one.
                String fromid = ToolsUtils.getMyUserId();
                PGService.getInstance().getGroupById(destid, fromid)
                        .subscribe(new AbsAPICallback<ImGroupEntivity>() {
                            @Override
                            public void onNext(ImGroupEntivity groupEntivity) {
                                Intent intent = new Intent(activity, GroupDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("groupSeri", groupEntivity);
                                // The id passed on is read from the returned group, not from the
                                // scanned payload.
                                bundle.putLong("groupid", groupEntivity.getId());
                                bundle.putInt("intype", 2);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }

                            @Override
                            protected void onResultError(ApiException ex) {
                                ToolsUtils.showToast(activity, activity.getResources().getString(R.string.net_error));
                                return;
                            }

                        });
            } else if (typestr.equals("c")) {
                // "c" passes the payload as the "money" extra and "d" as "paymoney", both as
                // strings, not parsed.
                Intent payintent = new Intent(activity, PayActivity.class);
                payintent.putExtra("money", destid);
                activity.startActivity(payintent);
            } else if (typestr.equals("d")) {
                Intent payintent = new Intent(activity, PayActivity.class);
                payintent.putExtra("paymoney", destid);
                activity.startActivity(payintent);
            } else if (qrcontent.contains("http")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(qrcontent);
                intent.setData(content_url);
                activity.startActivity(intent);
            } else if (qrcontent.startsWith("uuid:")) {
                // substring(5) drops the five-character "uuid:" prefix.
                PCLoginApplyActivity.start(activity, qrcontent.substring(5));
            } else {
                ToolsUtils.showToast(activity, activity.getResources().getString(R.string.no_konw_qrcode));
            }

        } catch (Exception ex) {
            // Every failure lands here, including a bad number or no app for the view intent. It
            // is printed, and the user sees the unknown-code toast.
            ex.printStackTrace();
            ToolsUtils.showToast(activity, activity.getResources().getString(R.string.no_konw_qrcode));
        }
    }

}
