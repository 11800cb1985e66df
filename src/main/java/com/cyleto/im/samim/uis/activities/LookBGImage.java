/*
 * Previews a chosen background image and, when ok is tapped, saves its path as the user's global
 * chat background or as the background of one conversation, then closes. The static startActivity
 * puts path, toid and type into the intent, and initViews reads them back and loads the image
 * through GlideUtils. A type of 0 selects the current user's BGsetAll record; any other type
 * selects a BGchat record keyed by user and a session id built from type and toid.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.beans.BGchat;
import com.cyleto.im.samim.uis.beans.BGsetAll;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

public class LookBGImage extends BaseSwipeBackActivity {
    @BindView(R.id.image_big)
    ImageView image_big;
    @BindView(R.id.ok)
    TextView ok;
    /**
     * Defaults until initViews overwrites them with the intent extras; type falls back to 0, the
     * global background, when the extra is absent.
     */
    String path="";
    String toid="";
    int type=0;//0 为全局背景，其他为会话背景

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.look);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ok.setText(R.string.use_bg);
        ok.setVisibility(View.VISIBLE);
        path=getIntent().getStringExtra("path");
        toid=getIntent().getStringExtra("toid");
        type=getIntent().getIntExtra("type",0);
        GlideUtils.loadImage(this,path,image_big);

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_look_bg_image;
    }

    /**
     * Reuses the first matching record rather than adding another, and creates one only when the
     * lookup is empty. For example, type 2 with toid "abc" gives session id "2_abc". Any exception
     * from the lookup or save is printed, and the activity finishes either way.
     */
    @OnClick({R.id.ok})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:{
                try {
                    if (type==0){
                        List<BGsetAll> list=BGsetAll.find(BGsetAll.class,"creatid=?",ToolsUtils.getMyUserId());
                        if (list!=null&&list.size()>0){
                            BGsetAll mBGsetAll=list.get(0);
                            mBGsetAll.setBgpath(path);
                            mBGsetAll.save();
                        }else {
                            BGsetAll mBGsetAll=new BGsetAll();
                            mBGsetAll.setCreatid(ToolsUtils.getMyUserId());
                            mBGsetAll.setBgpath(path);
                            mBGsetAll.save();
                        }
                    }else {
                        List<BGchat> list=BGchat.find(BGchat.class,"creatid=? and sessionid=?", ToolsUtils.getMyUserId(),type+"_"+toid);
                        if (list!=null&&list.size()>0){
                            BGchat mBGsetAll=list.get(0);
                            mBGsetAll.setBgchat(path);
                            mBGsetAll.save();
                        }else {
                            BGchat mBGsetAll=new BGchat();
                            mBGsetAll.setCreatid(ToolsUtils.getMyUserId());
                            mBGsetAll.setSessionid(type+"_"+toid);
                            mBGsetAll.setBgchat(path);
                            mBGsetAll.save();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                finish();
            }break;
        }
    }

    /**
     * Launches the preview with the three extras that initViews expects.
     */
    public static void startActivity(Activity activity, String path,String toid, int type) {
        Intent intent = new Intent(activity, LookBGImage.class);
        intent.putExtra("path", path);
        intent.putExtra("type", type);
        intent.putExtra("toid", toid);
        activity.startActivity(intent);
    }
}
