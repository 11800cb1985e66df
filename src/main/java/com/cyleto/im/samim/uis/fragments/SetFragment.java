/*
 * Shows the signed-in user's avatar, ID, nickname and verification badge on a settings tab and
 * sends taps to the matching screens. The profile is read from ToolsUtils.getUser in init and
 * again on every onResume, so changes made in the screens it opens appear on return. The avatar
 * URL cached while loading the profile is reused when opening the QR-code screen, and most other
 * rows simply start one activity each.
 */
package com.cyleto.im.samim.uis.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.PhpStatusEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.AboutUsActivity;
import com.cyleto.im.samim.uis.activities.AutoCheckActvity;
import com.cyleto.im.samim.uis.activities.CollectionActivity;
import com.cyleto.im.samim.uis.activities.MyWalletActivity;
import com.cyleto.im.samim.uis.activities.MycircleActivty;
import com.cyleto.im.samim.uis.activities.NewPasswordActivity;
import com.cyleto.im.samim.uis.activities.PersonalInformationActivity;
import com.cyleto.im.samim.uis.activities.PrivacyActivity;
import com.cyleto.im.samim.uis.activities.QRcode;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.GlideUtils;

public class SetFragment extends BaseFragment {
    @BindView(R.id.user_id)
    TextView userIdText;
    @BindView(R.id.nick)/**点击设置资料*/
    TextView nick;
    @BindView(R.id.tv_isauth)
    TextView tvisauth;
    @BindView(R.id.head_image)
    ImageView headImage;
    @BindView(R.id.two_dimension_code)//二维码
            ImageView twoDimensionCode;
    @BindView(R.id.version)
    LinearLayout version;
    @BindView(R.id.privacy)
    LinearLayout privacy;
    @BindView(R.id.colaction_layout)
    LinearLayout colaction;
    @BindView(R.id.linear_nick)
    LinearLayout linearNick;
    @BindView(R.id.about_our)
    LinearLayout aboutOur;
    @BindView(R.id.my_wallet)
    LinearLayout myWallet;
    @BindView(R.id.real_name_approve)
    LinearLayout realNameApprove;


    private PGService mPGservice;
    @Override
    public int getContentViewId() {
        return R.layout.fragment_set;
    }
    /**
     * Avatar URL from the last initData call; it stays null until a user has been loaded, and then
     * the QR screen gets no "img" extra.
     */
    String headImgStr;

    @Override
    public void init(Bundle savedInstanceState) {
        mPGservice=PGService.getInstance();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * With no cached user nothing is touched, so the views keep their previous or layout values.
     */
    private void initData() {
        UserEntivity user = ToolsUtils.getUser();
        if (user != null) {
            headImgStr = user.getHeadUrl();
            if (headImage != null) {
                GlideUtils.loadHeadCircularImage(getActivity(), headImgStr, headImage);
            }
            String name = ToolsUtils.getNick(user);
            // The ID label is "ID：" plus the user id, e.g. id 1001 shows "ID：1001".
            userIdText.setText("ID："+user.getId());

            // Any non-zero isAuth counts as verified and reveals the badge; a zero value leaves
            // its visibility as it already was.
            if(user.getIsAuth()!=0){
                tvisauth.setVisibility(View.VISIBLE);
            }

            nick.setText(name);

        }
    }

    @Override
    @OnClick({R.id.real_name_approve,R.id.head_image, R.id.two_dimension_code, R.id.about_our,R.id.my_wallet, R.id.version, R.id.privacy, R.id.circle_layout, R.id.colaction_layout,R.id.nick,R.id.linear_nick})
    public void onClick(View view) {
        // circle_layout is wired only through the @OnClick list, with no bound field of its own.
        switch (view.getId()) {
            case R.id.real_name_approve:
                // The verification screen opens only while isAuth is 0; for a verified user the
                // tap does nothing.
                if (ToolsUtils.getUser().getIsAuth() == 0) {
                    startActivity(AutoCheckActvity.class);
                }
                break;


            // Avatar, nickname text and nickname row fall through to one case, so all three open
            // the personal information screen.
            case R.id.head_image://头像
            case R.id.nick:
            case R.id.linear_nick:
                startActivity(PersonalInformationActivity.class);
                break;
            case R.id.two_dimension_code:
                Intent intentQR=new Intent(getContext(),QRcode.class);
                if (headImgStr!=null){
                    intentQR.putExtra("img",headImgStr);
                }
                startActivity(intentQR);
                break;
            case R.id.my_wallet://我的钱包
                startActivity(MyWalletActivity.class);
                break;
            // The version row shows a toast instead of opening a screen.
            case R.id.version:
                showToast(getResources().getString(R.string.this_is_mustxin));
                break;
            case R.id.circle_layout://朋友圈
                startActivity(MycircleActivty.class);
                break;
            case R.id.colaction_layout://收藏
                startActivity(CollectionActivity.class);
                break;
            case R.id.privacy://设置
                startActivity(PrivacyActivity.class);
                break;
            case R.id.about_our://关于我们
                startActivity(AboutUsActivity.class);
                break;
        }
    }
/**认证啊*/
    private void authcheck() {
        mPGservice.authcheck(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<PhpStatusEntivity>() {
            @Override
            public void onNext(PhpStatusEntivity friendEntivity) {
                Log.i("info", "state==" + friendEntivity.getInfo().getStatus());
                if ("0".equals(friendEntivity.getInfo().getStatus())) {
                    Intent intent = new Intent(getContext(), NewPasswordActivity.class);
                    intent.putExtra("type", getResources().getString(R.string.real_name_approve)); /**实名认证*/
                    startActivity(intent);
                } else if ("1".equals(friendEntivity.getInfo().getStatus())) {
                    showToast(getResources().getString(R.string.set_renzheng_y));
                } else if ("2".equals(friendEntivity.getInfo().getStatus())) {
                    showToast(getResources().getString(R.string.set_renzheng_y_n));
                }
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i("info", ex.getCode() + ex.getDisplayMessage());
            }
        });
    }
}
