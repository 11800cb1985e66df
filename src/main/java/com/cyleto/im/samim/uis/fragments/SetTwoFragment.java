/*
 * Renders a settings tab with the user's avatar, ID and nickname from ToolsUtils.getUser,
 * refreshed in init and on every onResume, plus a menu whose taps open the wallet, favourites,
 * circle, settings, card bag, emoji package, skin, live and purchase screens. The avatar URL
 * cached by initData is passed to the QR-code screen. Two of the targets are launched through
 * their own static start helpers rather than an Intent built here.
 */
package com.cyleto.im.samim.uis.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melink.bqmmsdk.ui.store.EmojiPackageList;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.uis.activities.CardBagActivity;
import com.cyleto.im.samim.uis.activities.CollectionActivity;
import com.cyleto.im.samim.uis.activities.LiangSelecterSortActivity;
import com.cyleto.im.samim.uis.activities.LiveMainActivity;
import com.cyleto.im.samim.uis.activities.MyWalletWXActivity;
import com.cyleto.im.samim.uis.activities.MycircleActivty;
import com.cyleto.im.samim.uis.activities.PersonalInformationActivity;
import com.cyleto.im.samim.uis.activities.QRcode;
import com.cyleto.im.samim.uis.activities.SetTwoActivity;
import com.cyleto.im.samim.uis.activities.SkinSelecteActivity;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.GlideUtils;

public class SetTwoFragment extends BaseFragment {
    @BindView(R.id.user_id)
    TextView userIdText;
    @BindView(R.id.nick)/**点击设置资料*/
    TextView nick;
    @BindView(R.id.head_image)
    ImageView headImage;
    @BindView(R.id.two_dimension_code)//二维码
            ImageView twoDimensionCode;
    @BindView(R.id.privacy)
    LinearLayout privacy;
    @BindView(R.id.colaction_layout)
    LinearLayout colaction;
    @BindView(R.id.linear_nick)
    LinearLayout linearNick;
    @BindView(R.id.my_wallet)
    LinearLayout myWallet;
    @BindView(R.id.txt_buy_im)
    TextView txt_buy_im;
    @BindView(R.id.layout_kabao)
    LinearLayout layout_kabao;
    @BindView(R.id.layout_skin)
    LinearLayout layout_skin;
    @BindView(R.id.layout_emot)
    LinearLayout layout_emot;
    @Override
    public int getContentViewId() {
        return R.layout.fragment_set_two;
    }
    /**
     * Avatar URL from the last initData call; null until a user has been loaded, in which case the
     * QR screen gets no "img" extra.
     */
    String headImgStr;
    @Override
    public void init(Bundle savedInstanceState) {
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Does nothing when no user is cached; otherwise the ID label is made visible on each call,
     * e.g. id 1001 shows "ID：1001".
     */
    private void initData() {
        UserEntivity user = ToolsUtils.getUser();
        if (user != null) {
            headImgStr = user.getHeadUrl();
            if (headImage != null) {
                GlideUtils.loadHeadCircularImage(getActivity(), headImgStr, headImage);
            }
            String name = ToolsUtils.getNick(user);
            String imid=user.getIMNo();
            userIdText.setText("ID："+user.getId());
            userIdText.setVisibility(View.VISIBLE);
            if(imid!=null&&imid.length()>0){
            }
            nick.setText(name);

        }
    }

    @Override
    @OnClick({R.id.head_image, R.id.two_dimension_code,R.id.my_wallet, R.id.colaction_layout,R.id.nick,R.id.linear_nick,R.id.txt_buy_im,R.id.layout_live,
            R.id.privacy,R.id.circle_layout,R.id.layout_emot,R.id.layout_skin,R.id.layout_kabao})
    public void onClick(View view) {
        // layout_live and circle_layout are handled only through the @OnClick list, without bound
        // fields.
        switch (view.getId()) {

            // Avatar, nickname text and nickname row share one case and all open the personal
            // information screen.
            case R.id.head_image://头像
            case R.id.nick:
            case R.id.linear_nick:
                startActivity(PersonalInformationActivity.class);
                break;
            case R.id.txt_buy_im://购买
                // The purchase screen is opened with an int "type" extra of 1.
                Intent intent = new Intent(getActivity(), LiangSelecterSortActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.two_dimension_code://二维码
                // The QR screen receives the avatar URL as "img" only once initData has found one.
                Intent intentQR=new Intent(getContext(),QRcode.class);
                if (headImgStr!=null){
                    intentQR.putExtra("img",headImgStr);
                }
                startActivity(intentQR);
                break;
            case R.id.my_wallet://我的钱包
                startActivity(MyWalletWXActivity.class);
                break;
            case R.id.circle_layout://朋友圈
                startActivity(MycircleActivty.class);
                break;
            case R.id.colaction_layout://收藏
                startActivity(CollectionActivity.class);
                break;
            case R.id.privacy://设置
                startActivity(SetTwoActivity.class);
                break;
            case R.id.layout_kabao://我的卡包
                // CardBagActivity and LiveMainActivity are started through their static start
                // methods, which take the host activity.
                CardBagActivity.start(getActivity());
                break;
            case R.id.layout_emot:
                // EmojiPackageList belongs to the BQMM emoji SDK rather than to this app's
                // activities.
                Intent intentb=new Intent(getActivity(),EmojiPackageList.class);
                startActivity(intentb);
                break;
            case R.id.layout_skin:
                Intent intentc=new Intent(getActivity(),SkinSelecteActivity.class);
                startActivity(intentc);
                break;
            case R.id.layout_live:
                LiveMainActivity.start(getActivity());
                break;
        }
    }
}
