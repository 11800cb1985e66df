/*
 * Shows an image whose URL comes in the "img" extra and closes as soon as the finger lifts off the
 * background. Touches are consumed from the first down event on, so the whole press is delivered
 * here and only the lift ends the activity.
 */
package com.cyleto.im.samim.uis.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyleto.im.samim.R;
import com.yuyh.library.utils.GlideUtils;

import mabeijianxi.camera.util.StringUtils;

public class ReadDeleteActivity extends AppCompatActivity {

    @BindView(R.id.backgroud)
    RelativeLayout backgroud;
    @BindView(R.id.img)
    ImageView imgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_delete);
        ButterKnife.bind(this);
        String img = getIntent().getStringExtra("img");
        // With no URL, the image view keeps whatever the layout gives it.
        if (img != null && !StringUtils.isEmpty(img)){
            GlideUtils.loadImageCenterCrop(this,img,imgs);
        }
        backgroud.setPressed(true);
        backgroud.setOnTouchListener(new View.OnTouchListener() {
           @Override
           public boolean onTouch(View v,MotionEvent m){
               switch (m.getAction()){

                   case MotionEvent.ACTION_DOWN:
                       Log.i("info","按下");
                       break;

                   case MotionEvent.ACTION_MOVE:
                       Log.i("info","按下");
                       break;

                   case MotionEvent.ACTION_UP:
                       Log.i("info","抬起");
                       finish();
                       break;
               }
               // Returning true for every event, including ACTION_DOWN, is what makes Android
               // deliver the later MOVE and UP events to this listener.
               return true;
           }
        });
    }
}
