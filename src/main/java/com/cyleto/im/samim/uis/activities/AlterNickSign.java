/*
 * Edits one line of text for a caller and hands it back. init reads a title, a hint, preset text
 * and a mode from the launching intent. onClick then either cancels or validates the text and
 * returns it. The "state" extra sets the limits: 1001 caps input at 10 characters, 1002 caps it at
 * 50 and hides the label row, and any other value, including the default 0, sets no cap. The
 * result is RESULT_OK with the text under "resultStr", or RESULT_CANCELED from the back button.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.yuyh.library.uis.activitys.BaseActivity;

public class AlterNickSign extends BaseActivity {
    @BindView(R.id.left_back)
    ImageView back;
    @BindView(R.id.center_title)
    TextView title;
    @BindView(R.id.right_commit)
    TextView commit;
    @BindView(R.id.alter_edit)
    EditText alterEdit;
    @BindView(R.id.linear_label)
    LinearLayout linear_label;

    public int getContentViewId(){
        return R.layout.activity_alter_nick;
    }

    private String titleStr;
    private String hintStr;
    private String contenttext=null;
    private int state;

    @Override
    public void init(Bundle savedInstanceState){
        titleStr=getIntent().getStringExtra("title");
        hintStr=getIntent().getStringExtra("hint");
        state=getIntent().getIntExtra("state",0);
        contenttext=getIntent().getStringExtra("data");
        // A missing or empty title or hint leaves the layout's own text in place, while preset
        // data is written even when it is empty.
        if(titleStr!=null&&!titleStr.equals("")){
            title.setText(titleStr);
        }
        if(hintStr!=null&&!hintStr.equals("")){
            alterEdit.setHint(hintStr);
        }
        if(contenttext!=null){
            alterEdit.setText(contenttext);
        }
        // 1001: nickname, 1002: signature
        if(state==1001){
            // The filter limits what is typed from here on; it is set after the preset text was
            // written into the field.
            alterEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }else if(state==1002){
            alterEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            linear_label.setVisibility(View.GONE);
        }

    }

    @Override
    @OnClick({R.id.left_back, R.id.right_commit})
    public void onClick(View view){
        String str = alterEdit.getText().toString();
        Intent data = new Intent();
        switch (view.getId()){
            case R.id.left_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.right_commit:
                if (str==null||"".equals(str)){
                    showToast(getResources().getString(R.string.not_null));
                }else{
                    // The length is checked again on commit, so over-long text in modes 1001 or
                    // 1002 is refused with a toast instead of being returned.
                    if(state==1001&&str.length()>10){
                        showToast("不得超过10个字！");
                    }else if(state==1002&&str.length()>50){
                        showToast("不得超过50个字！");
                    }else {
                        // The text is returned untrimmed, so input made only of spaces passes the
                        // empty check.
                        data.putExtra("resultStr",str);
                        setResult(RESULT_OK,data);
                        finish();
                    }
                }
                break;
        }
    }
}
