/*
 * Shows a single image whose URL comes from the "imageUrl" intent extra, loaded into the layout's
 * image view through GlideUtils.
 */
package com.cyleto.im.samim.uis.activities;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.cyleto.im.samim.R;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.GlideUtils;

public class BagImageActivity extends BaseActivity {
    @BindView(R.id.image)
    ImageView image;

    private String imageUrl;

    @Override
    public int getContentViewId(){
        return R.layout.activity_bag_image;
    }

    @Override
    public void init(Bundle savedInstanceState){
        // The URL is passed on as read, including null when the extra is missing.
        imageUrl = getIntent().getStringExtra("imageUrl");
        GlideUtils.loadImage(getApplicationContext(), imageUrl, image);
    }
}
