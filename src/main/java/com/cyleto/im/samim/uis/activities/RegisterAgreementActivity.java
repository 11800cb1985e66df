/*
 * Shows the user service agreement under the agreement title. It loads the page at the Service
 * document path on PGNets.SERVER by setting the showUrl and showType 100 extras before calling the
 * parent's getTitleText.
 */
package com.cyleto.im.samim.uis.activities;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.nets.PGNets;

/**
 * 注册时查看的用户服务协议：服务器上的协议页面
 */
public class RegisterAgreementActivity extends MyWebViewManageActivity {

    @Override
    protected String getTitleText() {
        getIntent().putExtra("showType", 100);
        getIntent().putExtra("showUrl", PGNets.SERVER + "wmsMobile/doc?name=Service");
        super.getTitleText();
        return getString(R.string.register_agreement);
    }
}
