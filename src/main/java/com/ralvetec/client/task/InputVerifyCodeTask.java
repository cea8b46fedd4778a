/*
 * Submits a verification code for an account through VerifyCodeApi on a background thread and
 * reports the outcome on the shared EventBus. doInBackground returns the API's Boolean, or null
 * when the call throws, and onPostExecute turns that into a success event for TRUE and an error
 * event otherwise, both carrying the same accountInfo.
 */
package com.ralvetec.client.task;

import com.ralvetec.client.api.VerifyCodeApi;
import com.ralvetec.client.base.BaseAsyncTask;
import com.ralvetec.client.event.EventBus;
import com.ralvetec.client.event.EventType;
import com.ralvetec.client.event.payload.TaskEvents;
import com.ralvetec.client.model.SiteAccountInfo;
import com.ralvetec.client.utils.LogUtils;

public class InputVerifyCodeTask extends BaseAsyncTask {

    private SiteAccountInfo accountInfo;
    private String verifyKey;
    private String tenantCode;

    public InputVerifyCodeTask(SiteAccountInfo accountInfo, String verifyKey, String tenantCode) {
        this.accountInfo = accountInfo;
        this.verifyKey = verifyKey;
        this.tenantCode = tenantCode;
    }

    @Override
    protected final Object doInBackground(Object... strings) {
        return verifyInputCode();
    }

    private Boolean verifyInputCode() {
        try {
            return VerifyCodeApi.submitVerifyCode(accountInfo, verifyKey, tenantCode);
        } catch (Exception e) {
            LogUtils.error("ImportInputTask inputVerifyCode error", e);
        }
        // Reached only when the API call throws, so null marks a failed request rather than a
        // rejected code.
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The cast holds because doInBackground yields only a Boolean or null.
        Boolean flag = (Boolean) result;
        // The base class runs its completion handling before any event is posted.
        super.onPostExecute(flag);
        // A null result (failed request) is reported as a failure
        if (Boolean.TRUE.equals(flag)) {
            EventBus.getInstance().post(EventType.EVENT_TASK_VERIFY_CODE_SUCCESS, new TaskEvents.TaskVerifyCodeSuccessEvent(0, "提交成功", accountInfo, null));
        } else {
            EventBus.getInstance().post(EventType.EVENT_TASK_VERIFY_CODE_ERROR, new TaskEvents.TaskVerifyCodeErrorEvent("提交失败", accountInfo));
        }
    }
}
