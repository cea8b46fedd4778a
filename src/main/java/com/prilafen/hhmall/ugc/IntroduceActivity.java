/*
 * Screen for editing a short text introduction. The intro extra fills the EditText, and a watcher
 * keeps a length counter and the save button's background in step with the text and cuts input
 * past 25 characters. Tapping save posts the text to MainApi.associationSave, with the id extra
 * when non-zero; on success the screen reports RESULT_OK and finishes. The lifecycle and key
 * overrides wrap the base calls with NBS agent tracing.
 */
package com.prilafen.hhmall.ugc;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class IntroduceActivity extends BaseHhMallActivity {
    @BindView(R.id.ed)
    EditText ed;
    @BindView(R.id.nums)
    TextView nums;
    @BindView(R.id.save)
    TextView save;

    /**
     * Initial text from the intro extra; may be null.
     */
    String intro;

    /**
     * Id from the id extra, defaulting to 0; a value of 0 leaves the id out of the save request.
     */
    int id;

    protected void initView(){
        setPageTitleName("个人简介");
        intro = getIntent().getStringExtra("intro");
        id = getIntent().getIntExtra("id",0);


        ed.addTextChangedListener(new TextWatcher() {
            // The text as received by beforeTextChanged; afterTextChanged reads its length.
            private CharSequence temp;
            private int editStart ;
            private int editEnd ;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            public void afterTextChanged(Editable s) {
                editStart = ed.getSelectionStart();
                editEnd = ed.getSelectionEnd();
                nums.setText(temp.length()+"/");
                // Empty text gets the ugc_save_btn_30 background and any other text gets
                // ugc_save_btn_100, matching the save click, which does nothing on empty text.
                if(temp.length()==0){
                    save.setBackgroundResource(R.drawable.ugc_save_btn_30);
                }else
                    save.setBackgroundResource(R.drawable.ugc_save_btn_100);
                // At 26 or more characters a toast is shown, the span from one before the
                // selection start to the selection end is deleted, and the text and cursor are set
                // again. Typing a 26th character at the end removes just that character.
                if(temp.length()>25){
                    Toast.makeText(IntroduceActivity.this,"字数不能超过25哦~",Toast.LENGTH_SHORT).show();
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    ed.setText(s);
                    ed.setSelection(tempSelection);
                }
            }
        });
        // Setting the initial text runs the watcher once; the counter is then set directly from
        // intro, showing 0/ when it is null or empty.
        ed.setText(intro);
        if(!TextUtils.isEmpty(intro)){
            nums.setText(intro.length()+"/");
        }else
            nums.setText("0/");

        save.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(ed.getText().toString().length()>0){
                    save();
                }
            }
        });
    }
    public void save(){
        Map<String , Object> params =new HashMap<>();
        if(id!=0)
        params.put("id",id);
        params.put("intro",ed.getText().toString());
        HhMallWorkManager.startRequest(this, MainApi.associationSave, params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object object, boolean isFromCache) {
                Toast.makeText(IntroduceActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                // RESULT_OK tells the calling screen the introduction was saved before this one
                // closes.
                setResult(RESULT_OK);
                finish();

            }
            @Override
            public void onError(ApiError apiError) {

            }
        });
    }

    /**
     * Both hooks return null, so no host callback or presenter is supplied.
     */
    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_introduce;
    }

    @Override
    protected void initContentData() {

    }

    public NBSTraceUnit _nbs_trace;

    /**
     * Each lifecycle override brackets the base call with NBS agent calls; here tracing starts
     * under the class name before super.onCreate.
     */
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();


    }

    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
    public boolean onKeyDown(int i, KeyEvent ev) {
        NBSActionInstrumentation.onKeyDownAction(i,this.getClass().getName());
        return super.onKeyDown(i,ev);
    }

}
