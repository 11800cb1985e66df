/*
 * Renders a QR code for one of four payloads chosen by the integer type extra, along with a
 * circular head image, a name line and a hint text. getTitleText reads type and picks the title.
 * initViews reuses that field to build the content string and the image URL, then encodes the
 * content into a square bitmap sized from screen density. If encoding fails, a toast is shown and
 * the code image is left unset.
 */
package com.cyleto.im.samim.uis.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.GetmoneyEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.PayTransferEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.zxing.encode.EncodingHandler;
import com.google.gson.Gson;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

/**
 * 二维码名片与收付款码，内容与扫一扫（ScanResultManager）相对应：
 * 默认为我的名片 "a_用户id"（extra img 为头像）；type 1 为群名片 "b_群id"（extra qrString）；
 * type -1 为收款码 "c_"+收款信息（extra getmoney）；type -11 为付款码 "d_"+付款信息（extra paymoney）
 */
public class QRcode extends BaseSwipeBackActivity {

    ImageView mQRcode;
    ImageView centerImg;
    TextView textDetails;

    /**
     * Written only in getTitleText; initViews relies on getTitleText having run first, otherwise
     * type is still 0 and the personal card is drawn.
     */
    private int type;

    @Override
    public int getContentViewId() {
        return R.layout.activity_qrcode_card;
    }

    @Override
    protected String getTitleText() {
        // An absent type extra yields 0, which falls through to the default personal card.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 1:
                return getString(R.string.qrcode_group_title);
            case -1:
                return getString(R.string.qrcode_get_title);
            case -11:
                return getString(R.string.qrcode_pay_title);
            default:
                return getString(R.string.qrcode_my_title);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImageView head = (ImageView) findViewById(R.id.qrcode_card_head);
        TextView name = (TextView) findViewById(R.id.qrcode_card_name);
        String content;
        String centerUrl;
        switch (type) {
            case 1: {
                // groupId must be decimal text, because Long.valueOf below throws on null or
                // non-numeric input and that call is outside the try block.
                String groupId = getIntent().getStringExtra("qrString");
                content = "b_" + groupId;
                ImGroupEntivity group = ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(groupId));
                // If no local group row is found, the name falls back to the raw id and no image
                // URL is used.
                centerUrl = group == null ? null : group.getHeadUrl();
                name.setText(group == null ? groupId : group.getName());
                textDetails.setText(R.string.qrcode_group_tip);
                break;
            }
            case -1: {
                GetmoneyEntivity getmoney = (GetmoneyEntivity) getIntent().getSerializableExtra("getmoney");
                // The payload is the Gson JSON of the extra after a two-character prefix, so
                // whatever reads the code must parse the same JSON form after stripping the
                // prefix.
                content = "c_" + new Gson().toJson(getmoney);
                centerUrl = getmoney.getReceiptHeadUrl();
                // The name line is the name, two spaces, the yuan sign and then the amount in its
                // string form, e.g. "<name>  ￥12.5".
                name.setText(getmoney.getReceiptName() + "  ￥" + getmoney.getAmount());
                textDetails.setText(R.string.no_friend_qrcode_pay);
                break;
            }
            case -11: {
                PayTransferEntivity paymoney = (PayTransferEntivity) getIntent().getSerializableExtra("paymoney");
                content = "d_" + new Gson().toJson(paymoney);
                centerUrl = paymoney.getPaymentHeadUrl();
                name.setText(paymoney.getPaymentName() + "  ￥" + paymoney.getAmount());
                textDetails.setText(R.string.no_friend_qrcode_getm);
                break;
            }
            default: {
                UserEntivity user = ToolsUtils.getUser();
                // My card encodes only the user id, e.g. id 42 gives "a_42"; the head image comes
                // from the img extra, not from the stored user.
                content = "a_" + ToolsUtils.getMyUserId();
                centerUrl = getIntent().getStringExtra("img");
                // With no stored user the name is blank, but the code is still built from the id.
                name.setText(user == null ? "" : ToolsUtils.getNick(user));
                textDetails.setText(R.string.qrcode_my_tip);
                break;
            }
        }
        GlideUtils.loadHeadCircularImage(this, centerUrl, head);
        // The same URL feeds both the circular head and centerImg, so a null URL leaves both
        // without a loaded picture.
        GlideUtils.loadImageCenterCrop(this, centerUrl, centerImg);
        try {
            // The edge is 240 dp converted to pixels, e.g. density 3.0 gives a 720 px square
            // bitmap.
            int size = (int) (240 * getResources().getDisplayMetrics().density);
            Bitmap bitmap = EncodingHandler.create2Code(content, size);
            mQRcode.setImageBitmap(bitmap);
        } catch (Exception e) {
            showToast(getString(R.string.qrcode_fail));
        }
    }
}
