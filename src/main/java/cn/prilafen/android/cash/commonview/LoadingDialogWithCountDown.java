/*
 * Shows a loading dialog whose message counts down in whole seconds while the dialog is visible.
 * The timer starts when the dialog is shown and is cancelled when it is dismissed. When the
 * countdown ends, the message changes to the please-wait string.
 */
package cn.prilafen.android.cash.commonview;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.dialog.CommonDialog2;

public class LoadingDialogWithCountDown  extends CommonDialog2 {
    private LoadingCountDownTimer mCountdownTimer;
    /**
     * Tick interval in milliseconds. onTick also uses it to turn milliseconds into seconds.
     */
    private static final int TIME_STEP = 1000;


    public LoadingDialogWithCountDown(Context context, int theme, int duration) {
        super(context, theme);
        // The timer is created once per dialog, so each show restarts the same duration.
        mCountdownTimer = new LoadingCountDownTimer(duration, TIME_STEP);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancelling here stops ticks from updating a dialog that is no longer shown.
        mCountdownTimer.cancel();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        mCountdownTimer.start();
    }

    private class LoadingCountDownTimer extends CountDownTimer {

        LoadingCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies before the division, so the result truncates. For example, 4999 ms
            // gives 4 and shows "4s".
            int seconds = (int)millisUntilFinished / TIME_STEP;
            setMessage(String.format("%ds", seconds));
        }

        @Override
        public void onFinish() {
            setMessage(getContext().getString(R.string.cash_please_waiting));
        }
    }
}
