/*
 * Lets the logged-in user confirm their phone number with an SMS code. A ModifyPhonePresenter
 * sends the code request and checks the code. This fragment is passed to it as its
 * IModifyPhoneView, so results come back through startCountDown and onActionDown. The code button
 * asks for a code for the phone held by LoginFacade, and the submit button sends the typed code
 * for checking. A text watcher switches the submit button's background at four characters.
 * onActionDown passes action 1 to the host, and onAttach requires the host to implement
 * OnFragmentInteractionListener.
 */
package com.prilafen.hhmall.ui.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.prilafen.android.lib.base.login.LoginFacade;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.presenter.ModifyPhonePresenter;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.view.IModifyPhoneView;
import com.prilafen.hhmall.wiget.CountDownTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class VerifyPhoneFragment extends BaseHhMallFragment implements IModifyPhoneView {
    /**
     * Set in onAttach and cleared in onDetach, so it is null while detached.
     */
    private OnFragmentInteractionListener listener;

    private TextView label;
    private EditText codeEditText;
    private CountDownTextView codeButton;
    private TextView submitButton;

    private ModifyPhonePresenter presenter;

    public static VerifyPhoneFragment newInstance() {
        VerifyPhoneFragment fragment = new VerifyPhoneFragment();
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_verify_phone;
    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    protected void initEventAndData(View view) {
        // The presenter gets this fragment as its view, so its callbacks arrive in startCountDown
        // and onActionDown.
        presenter = new ModifyPhonePresenter(getContext(), this);
        label = (TextView) view.findViewById(R.id.verify_phone_label);
        codeEditText = (EditText) view.findViewById(R.id.verify_phone_code_editText);
        codeButton = (CountDownTextView) view.findViewById(R.id.verify_phone_code_button);
        submitButton = (TextView) view.findViewById(R.id.verify_phone_submit_button);

        // The label shows the current phone in masked form, through AppUtils.maskPhone.
        label.setText(getString(R.string.mine_bind_phone_label, AppUtils.maskPhone(LoginFacade.getPhone())));

        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The instrumentation enter and exit calls wrap the click handling on both
                // buttons.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                presenter.sendVerifyCode(LoginFacade.getPhone(), 8);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Sends whatever text is in the field; the click handler does not check the text's
                // length.
                presenter.verifyIdCode(LoginFacade.getPhone(), codeEditText.getText().toString());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background changes: "123" shows the disabled style and "1234" the
                // enabled one.
                if (s.length() < 4) {
                    submitButton.setBackgroundResource(R.drawable.invite_code_page_confirm_button_disabled_bg);
                } else {
                    submitButton.setBackgroundResource(R.drawable.invite_code_page_confirm_button_bg);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void startCountDown() {
        // Called back by the presenter; starts the countdown on the code button.
        codeButton.start();
    }

    @Override
    public void onActionDown() {
        // Skipped when the fragment is detached and listener is null.
        if (listener != null) {
            listener.onAction(1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface makes attaching fail at once, not later when onActionDown
        // runs.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference when detached means no callback reaches the old host.
        listener = null;
    }
}
