/*
 * Edits the set of labels attached to one friend. The bottom list (labels_have) shows every label
 * the user owns, with the friend's current labels selected. The top list (labelsView) shows the
 * labels being kept and keeps all of them selected. Taps in the bottom list add or remove entries
 * in labelBeansSelect and labelBeansNew and rebuild the top list. Confirm sends the comma-joined
 * ids of labelBeansSelect to the server, and a label created through AddLabelActivity is saved and
 * the full list reloaded. Two requests started at launch fill the lists in whatever order their
 * replies arrive.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.donkingliang.labels.LabelsView;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.beans.LabelBean;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class SetLabelActivity extends BaseSwipeBackActivity {
    @BindView(R.id.labels)
    LabelsView labelsView;
    @BindView(R.id.labels_have)
    LabelsView labels_have;
    @BindView(R.id.txt_add)
    TextView txt_add;
    @BindView(R.id.ok)
    TextView ok;

    /**
     * Every label the user owns, as shown in labels_have; it is replaced whole on each
     * getLabelList reply.
     */
    List<LabelBean> labelBeans = new ArrayList<>();
    /**
     * The friend's labels as currently edited: first filled from the server, then changed by taps
     * in labels_have. Its ids are what confirm submits.
     */
    List<LabelBean> labelBeansSelect = new ArrayList<>();
    /**
     * Labels selected in labels_have during this visit and not deselected again; confirm sends a
     * request only when this list is non-empty.
     */
    List<LabelBean> labelBeansNew = new ArrayList<>();


    /**
     * Id of the friend whose labels are edited, taken from the "uid" extra set by start.
     */
    private String uid;

    /**
     * While true, deselect events from labelsView are ignored; initSelectLabel clears it once it
     * has selected every label.
     */
    boolean infastMore = true;

    public static void start(Activity activity,String uid) {
        Intent intent = new Intent(activity, SetLabelActivity.class);
        intent.putExtra("uid",  uid);
        activity.startActivity(intent);
    }
    @Override
    protected String getTitleText() {
        // Title and button text are fixed Chinese strings, while other texts come from string
        // resources.
        return "设置标签";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        uid=getIntent().getStringExtra("uid");
        ok.setText("确认");
        ok.setVisibility(View.VISIBLE);
        // The two requests run at the same time. Each reply path ends in initHaveLabelSelect, so
        // whichever reply arrives second marks the friend's labels in labels_have.
        getLabelList();
        userFriendMark();
    }

    /**
     * Rebuilds the top list from labelBeansSelect and selects every entry. With infast true it
     * also marks those labels in the bottom list.
     */
    private void initSelectLabel(boolean infast) {
        labelsView.setLabels(labelBeansSelect, new LabelsView.LabelTextProvider<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                return data.getMarkName();
            }
        });

        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                Log.i("label", "onLabelSelectChange: ========1112=====isSelect===="+isSelect);
                // A deselect by the user in the top list is undone by reselecting every position,
                // so labels can be removed only through the bottom list.
                if(!isSelect&&!infastMore){
                    try {
                        if(labelBeansSelect!=null&&labelBeansSelect.size()>0) {
                            List<Integer> pos=new ArrayList<Integer>();
                            for (int i = 0; i < labelBeansSelect.size(); i++) {
                                pos.add(i);
                            }
                            labelsView.setSelects(pos);
                        }
                    }catch (Exception e){e.printStackTrace();}
                    Log.i("label", "onLabelSelectChange: ========1113=====isSelect===="+isSelect);
                }
            }
        });
        try {
            if(labelBeansSelect!=null&&labelBeansSelect.size()>0) {
                List<Integer> pos2=new ArrayList<Integer>();
                for (int i = 0; i < labelBeansSelect.size(); i++) {
                    pos2.add(i);
                }
                labelsView.setSelects(pos2);
                // Cleared only when there is at least one label; with an empty list the flag stays
                // true.
                infastMore=false;
            }
        }catch (Exception e){e.printStackTrace();}
        // Only the first load passes true; taps in labels_have pass false because that list
        // already shows the tap.
        if(infast){
            try {
                initHaveLabelSelect();
            }catch (Exception e){e.printStackTrace();}

        }

    }

    private void getLabelList() {
        showProgress("");
        PGService.getInstance().userMarks(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<List<LabelBean>>() {
            @Override
            public void onNext(List<LabelBean> validateEntivity) {
                labelBeans.clear();
                // The reply list is copied in, so later edits change labelBeans and not the reply.
                labelBeans.addAll(validateEntivity);
                hideProgress();
                initHaveLabel();
            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
            }
        });
    }

    private void userFriendMark() {
        showProgress("");
        PGService.getInstance().userFriendMark(uid, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<List<LabelBean>>() {
            @Override
            public void onNext(List<LabelBean> validateEntivity) {
                labelBeansSelect.clear();
                labelBeansSelect.addAll(validateEntivity);
                hideProgress();
                // Set before initSelectLabel so the deselect events raised while the top list is
                // rebuilt are ignored.
                infastMore=true;
                initSelectLabel(true);
            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
            }
        });
    }

    /**
     * markids is the comma-joined id string built in onClick; on success the screen closes, and on
     * failure a toast shows and the edits stay on screen.
     */
    private void addFriendMark(String markids) {
        showProgress("");
        PGService.getInstance().addFriendMark(uid,markids, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                hideProgress();
                finish();
            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast("修改失败！");
            }
        });
    }

    private void initHaveLabelSelect() {
        try {
            // Skips when the user's labels number fewer than the friend's, for example before the
            // full list has loaded; the later reply path calls this again.
            if(labelBeans!=null&&labelBeansSelect!=null&&labelBeans.size()>=labelBeansSelect.size()){
                List<Integer> pos=new ArrayList<Integer>();
                // Maps ids to positions: all ids [1,2,3] and friend ids [3,1] give positions
                // [0,2].
                for (int i = 0; i < labelBeans.size(); i++) {
                    for(int k=0;k<labelBeansSelect.size();k++){
                        if(TextUtils.equals(labelBeansSelect.get(k).getMarkId(),labelBeans.get(i).getMarkId())){
                            pos.add(i);
                        }
                    }

                }
                labels_have.setSelects(pos);
            }
        }catch (Exception e){e.printStackTrace();}
    }

    private void initHaveLabel() {
        if (labelBeans != null && labelBeans.size() > 0) {
            // The listener is set after setLabels, so filling the list does not count as taps.
            labels_have.setLabels(labelBeans, new LabelsView.LabelTextProvider<LabelBean>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                    return data.getMarkName();
                }
            });
            labels_have.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
                @Override
                public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                    Log.i("label", "onLabelSelectChange: ========001====="+"===isSelect===="+isSelect);
                    // isHaSe keeps a label from being added to labelBeansSelect twice when it was
                    // already one of the friend's labels.
                    boolean isHaSe = false;
                    if (isSelect) {
                        if(labelBeansSelect!=null&&labelBeansSelect.size()>0){
                            for (int i = 0; i < labelBeansSelect.size(); i++) {
                                if (TextUtils.equals(labelBeansSelect.get(i).getMarkId(), ((LabelBean) data).getMarkId())) {
                                    isHaSe = true;
                                }
                            }
                        }

                        if (!isHaSe) {
                            labelBeansSelect.add((LabelBean)data);
                        }
                        // ishnew does the same for labelBeansNew.
                        boolean ishnew=false;
                        if(labelBeansNew!=null&&labelBeansNew.size()>0){
                            for (int i = 0;  i < labelBeansNew.size(); i++) {
                                if (TextUtils.equals(labelBeansNew.get(i).getMarkId(), ((LabelBean) data).getMarkId())) {
                                    ishnew=true;
                                }
                            }
                        }
                        if(!ishnew){
                            labelBeansNew.add((LabelBean)data);
                        }

                    } else {
                        // Deselecting removes the label from both lists by markId, so a label
                        // picked and then unpicked in this visit no longer counts toward confirm.
                        if(labelBeansSelect!=null&&labelBeansSelect.size()>0){
                            for (int i = 0;  i < labelBeansSelect.size(); i++) {
                                Log.i("wgdinfo", "onLabelSelectChange: ========labelBeansSelect.get(i).getMarkId()============="+labelBeansSelect.get(i).getMarkId());
                                Log.i("wgdinfo", "onLabelSelectChange: ========((LabelBean) data).getMarkId()============="+((LabelBean) data).getMarkId());
                                if (TextUtils.equals(labelBeansSelect.get(i).getMarkId(), ((LabelBean) data).getMarkId())) {
                                    Log.i("wgdinfo", "onLabelSelectChange: ========00001=============");
                                    labelBeansSelect.remove(i);
                                }
                            }
                        }
                        Log.i("wgdinfo", "onLabelSelectChange: ========labelBeansSelect.size()============="+labelBeansSelect.size());

                        if(labelBeansNew!=null&&labelBeansNew.size()>0){
                            for (int i = 0;  i < labelBeansNew.size(); i++) {
                                if (TextUtils.equals(labelBeansNew.get(i).getMarkId(), ((LabelBean) data).getMarkId())) {
                                    labelBeansNew.remove(i);
                                }
                            }
                        }
                    }
                    // Lets initSelectLabel rebuild the top list without its deselect guard firing
                    // on its own setSelects call.
                    infastMore=true;
                    initSelectLabel(false);
                }
            });
        }else{
            Log.i("label", "initHaveLabel: ============");
        }
        // Runs whether or not any labels were loaded, so the selection is refreshed after each
        // reload.
        initHaveLabelSelect();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_label;
    }

    @OnClick({R.id.txt_add, R.id.ok,R.id.pre_v_back})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.ok:
                // A change that only removes labels leaves labelBeansNew empty, so the toast shows
                // and nothing is sent.
                if(labelBeansNew!=null&&labelBeansNew.size()>0){
                    // Built by joining with commas; for example, ids "3" and "7" give "3,7", and
                    // an empty labelBeansSelect gives "".
                    String markids="";
                    if(labelBeansSelect!=null&&labelBeansSelect.size()>0){
                        for(int i=0;i<labelBeansSelect.size();i++){
                            if(TextUtils.isEmpty(markids)){
                                markids=labelBeansSelect.get(i).getMarkId();
                            }else {
                                markids=markids+","+labelBeansSelect.get(i).getMarkId();
                            }
                        }
                    }
                    addFriendMark(markids);
                }else {
                    showToast(getString(R.string.select_label));
                }
                break;
            case R.id.txt_add:
                AddLabelActivity.start(this);
                break;
        }
    }

    /**
     * Creates a mark named markName; here friendIds is always "", so the new mark is linked to no
     * friend. On success the label list is reloaded, and that reload's callback hides the
     * progress.
     */
    private void addMark(String markName, String friendIds) {
        showProgress("");
        PGService.getInstance().addMark(ToolsUtils.getMyUserId(), markName, friendIds).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                getLabelList();
            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast("添加失败！");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result with code 10001 and RESULT_OK carries the new label name in the "label"
            // extra, which is saved as a new mark.
            case 10001:
                if (resultCode == RESULT_OK) {
                    String label = data.getStringExtra("label");
                    addMark(label, "");
                }
                break;
        }
    }
}
