package com.prilafen.hhmall.ui.fragment;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity.
 */
public interface OnFragmentInteractionListener {
    /**
     * VerifyPhoneFragment passes 1 when its verification step completes.
     */
    void onAction(int type);
}
