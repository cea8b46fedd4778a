/*
 * Lets the user bind a new phone number by typing the number and a verification code. Button
 * clicks hand the field text to a ModifyPhonePresenter, which is given this fragment as its
 * IModifyPhoneView and reports back through startCountDown and onActionDown. A single text watcher
 * restyles the submit button whenever either field changes. The host context must implement
 * OnFragmentInteractionListener; onAttach enforces this, and onDetach drops the reference so later
 * presenter callbacks go nowhere.
 */
package com.prilafen.hhmall.ui.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.presenter.ModifyPhonePresenter;
import com.prilafen.hhmall.view.IModifyPhoneView;
import com.prilafen.hhmall.wiget.CountDownTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BindNewPhoneFragment extends BaseHhMallFragment implements IModifyPhoneView {

    private ModifyPhonePresenter presenter;

    private TextView submitButton;
    private EditText phoneNumberEditText, codeEditText;
    private CountDownTextView sendCodeButton;
    private OnFragmentInteractionListener listener;

    public static BindNewPhoneFragment newInstance() {
        BindNewPhoneFragment fragment = new BindNewPhoneFragment();
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_bind_new_phone;
    }

    @Override
    protected void initEventAndData(View view) {
        // The presenter is built with this fragment as its view, so its results arrive at
        // startCountDown and onActionDown below.
        presenter = new ModifyPhonePresenter(getContext(), this);
        phoneNumberEditText = (EditText) view.findViewById(R.id.modify_phone_number_editText);
        codeEditText = (EditText) view.findViewById(R.id.modify_phone_code_editText);
        sendCodeButton = (CountDownTextView) view.findViewById(R.id.modify_phone_send_code_button);
        submitButton = (TextView) view.findViewById(R.id.modify_phone_submit_button);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The number is read when the button is clicked and passed exactly as typed,
                // together with the constant 9.
                presenter.sendVerifyCode(phoneNumberEditText.getText().toString(), 9);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Both fields are read at click time. The click is handled whichever background
                // the watcher has set, because the watcher never disables the button.
                presenter.changePhone(phoneNumberEditText.getText().toString(),
                        codeEditText.getText().toString());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // One watcher serves both fields, so an edit in either one re-checks the lengths of both.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lengths are character counts. For example, an 11-character number with a
                // 3-character code gets the disabled background, and typing a 4th code character
                // switches it to the enabled one.
                if (phoneNumberEditText.length() >= 11 && codeEditText.length() >= 4) {
                    submitButton.setBackgroundResource(R.drawable.invite_code_page_confirm_button_bg);
                } else {
                    submitButton.setBackgroundResource(R.drawable.invite_code_page_confirm_button_disabled_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        phoneNumberEditText.addTextChangedListener(watcher);
        codeEditText.addTextChangedListener(watcher);
    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    public void startCountDown() {
        // Called through IModifyPhoneView to start the countdown on the send-code button.
        sendCodeButton.start();
    }

    @Override
    public void onActionDown() {
        if (listener != null) {
            // Forwards the value 2 to the host, but only while the fragment is attached.
            listener.onAction(2);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot receive onAction callbacks, rather than failing
        // later.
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
        // Clearing the listener makes onActionDown a no-op after detach.
        listener = null;
    }

}
