/*
 * Wires TeamIncomeActivity to its layout by looking up five required views by id and type and
 * storing them in the activity's fields. None of them gets a listener, because tab and page
 * switching is set up by the activity itself. unbind() nulls those fields and may run only once.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;

public class TeamIncomeActivity_ViewBinding implements Unbinder {
    private TeamIncomeActivity target;

    @UiThread
    public TeamIncomeActivity_ViewBinding(TeamIncomeActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not the given class, and the
        // quoted text only names the field in that error.
        target.mIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'mIncome'", TextView.class);
        target.mIncomeToday = Utils.findRequiredViewAsType(source, R.id.tv_income_today, "field 'mIncomeToday'", TextView.class);
        target.mIncomeFuture = Utils.findRequiredViewAsType(source, R.id.tv_income_future, "field 'mIncomeFuture'", TextView.class);
        target.mToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'mToast'", TextView.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TeamIncomeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIncome = null;
        target.mIncomeToday = null;
        target.mIncomeFuture = null;
        target.mToast = null;
        target.viewpager = null;
    }
}
