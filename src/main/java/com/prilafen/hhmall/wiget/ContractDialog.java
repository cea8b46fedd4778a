/*
 * Shows contract text in a dialog that the user has to answer with agree or refuse. setData stores
 * a ContractBean, and onCreateView reads it to fill the content view, so setData must come before
 * the view is built. onStart sizes the window and blocks the back key and outside taps, leaving
 * the buttons as the only way on. Button presses go to the OnDialogListener, and agree and refuse
 * are also recorded through AnalyticsTracker. Each lifecycle step is bracketed by fragment tracing
 * calls.
 */
package com.prilafen.hhmall.wiget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.ContractBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class ContractDialog extends DialogFragment implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    private TextView agree, refuse, agreement, content;

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        mOnDialogListener = onDialogListener;
    }

    public OnDialogListener mOnDialogListener;

    private ContractBean contractBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
      NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // No title bar; the look comes from the contractDialog style.
        setStyle(STYLE_NO_TITLE, R.style.contractDialog);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
      NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.prilafen.hhmall.wiget.ContractDialog");
        String text;
        View view = inflater.inflate(R.layout.dialog_contract, container);
        agree = (TextView) view.findViewById(R.id.agree);
        refuse = (TextView) view.findViewById(R.id.refuse);
        agreement = (TextView) view.findViewById(R.id.agreement);
        content = (TextView) view.findViewById(R.id.content);
        agree.setOnClickListener(this);
        refuse.setOnClickListener(this);
        agreement.setOnClickListener(this);
        // Without a bean, the content view keeps its layout text. Each line break is doubled, so
        // "a\nb" shows as "a", a blank line, then "b".
        if (contractBean != null) {
            text = contractBean.getContent().replaceAll("\n", "\n\n");
            content.setText(text);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),container,"com.prilafen.hhmall.wiget.ContractDialog");
        return view;
    }

    @Override
    public void onStart() {
       NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.prilafen.hhmall.wiget.ContractDialog");
        super.onStart();
        DisplayMetrics outMetrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = outMetrics.widthPixels;
        // Width is 80% of the screen, e.g. 864 px on a 1080 px screen; -2 is WRAP_CONTENT, so the
        // height follows the content.
        int dialogWidth = (int) (0.8 * screenWidth);
        getDialog().getWindow().setLayout(dialogWidth, -2);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key's down and up events, so the dialog stays
                // open; other keys are handled as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.prilafen.hhmall.wiget.ContractDialog");
    }

    @Override
    public void onClick(View v) {
      NBSActionInstrumentation.onClickEventEnter(v, this);
        // mOnDialogListener is used without a null check, so setOnDialogListener must be called
        // before the dialog is shown.
        switch (v.getId()) {
            case R.id.agree:
                AnalyticsTracker.trackEvent("102010000100330001","同意");
                mOnDialogListener.onAgreeClick();
                break;
            case R.id.refuse:
                AnalyticsTracker.trackEvent("102010000100330002","不同意");
                mOnDialogListener.onRefuseClick();
                break;
            case R.id.agreement:
                // Unlike agree and refuse, the agreement link records no analytics event.
                mOnDialogListener.onAgreementClick();
                break;
            default:
                break;
        }
      NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Only stores the bean; its text is applied in onCreateView, so a call after the view exists
     * does not refresh it.
     */
    public void setData(ContractBean contractBean) {
        this.contractBean = contractBean;
    }

    /**
     * None of these callbacks is followed by a dismiss here; the listener decides what happens
     * next.
     */
    public interface OnDialogListener {
        void onAgreeClick();

        void onRefuseClick();

        void onAgreementClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPause() {
      // Passes to the tracing session whether the fragment is still visible.
      NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
      NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.prilafen.hhmall.wiget.ContractDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.prilafen.hhmall.wiget.ContractDialog");
    }


}
