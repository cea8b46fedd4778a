/*
 * Receives the Messages posted by EventBus and turns each one back into a call on
 * MainEventActivity. The message's what code is mapped to an EventType. The matching activity
 * method then gets msg.obj cast to that event's payload type, or, for flag events, the boolean
 * decoded from arg1. Messages run on the thread whose Looper was current when the handler was
 * built, and all are dropped once the activity is gone.
 */
package com.ralvetec.client.event;

import android.os.Handler;
import android.os.Message;

import com.ralvetec.client.MainEventActivity;
import com.ralvetec.client.event.payload.LoginEvents;
import com.ralvetec.client.event.payload.TaskEvents;
import com.ralvetec.client.event.payload.UploadFileRequest;
import com.ralvetec.client.model.SiteAccountInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 事件监听处理类，主体事件处理。
 */
public class EventHandler extends Handler {

    /**
     * Held weakly so that pending messages do not keep a finished activity in memory;
     * handleMessage returns without action once the reference has been cleared.
     */
    public WeakReference<MainEventActivity> activityRef;

    public EventHandler(MainEventActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 处理handler消息事件
        MainEventActivity activity = activityRef.get();
        if (null == activity) {
            return;
        }
        // fromCode returns null for a code that no EventType has, and a switch on a null enum
        // throws NullPointerException. Only codes of EventType constants may therefore be posted.
        EventType type = EventType.fromCode(msg.what);
        // Each case casts msg.obj to the payload class its sender must supply; for example,
        // EVENT_LOGIN_SUCCESS expects a LoginEvents.LoginSuccessEvent. A different object throws
        // ClassCastException, while a null obj passes through as a null argument.
        switch (type) {
            case EVENT_REFRESH_TITLE:
                activity.refreshTitle((String) msg.obj);
                break;
            case EVENT_BEFORE_LOGIN:
                activity.onBeforeLogin((SiteAccountInfo) msg.obj);
                break;
            case EVENT_LOGIN_SUBMIT:
                activity.onLoginSubmit((LoginEvents.LoginSubmitEvent) msg.obj);
                break;
            case EVENT_LOGIN_SUCCESS:
                activity.onLoginSuccess((LoginEvents.LoginSuccessEvent) msg.obj);
                break;
            case EVENT_TASK_VERIFY_CODE_ERROR:
                activity.onTaskVerifyCodeError((TaskEvents.TaskVerifyCodeErrorEvent) msg.obj);
                break;
            case EVENT_TASK_VERIFY_CODE_SUCCESS:
                activity.onTaskVerifyCodeSuccess((TaskEvents.TaskVerifyCodeSuccessEvent) msg.obj);
                break;
            case EVENT_TASK_VERIFY_CODE:
                activity.onTaskVerifyCode((TaskEvents.TaskVerifyCodeEvent) msg.obj);
                break;
            case EVENT_LOGIN_SUBMIT_ERROR:
                activity.onLoginSubmitError((LoginEvents.LoginSubmitErrorEvent) msg.obj);
                break;
            case EVENT_TASK_STATUS_WORKING:
                activity.onTaskWorking((TaskEvents.TaskWorkingEvent) msg.obj);
                break;
            case EVENT_TASK_STATUS_PROGRESS:
                activity.onTaskProgress((TaskEvents.TaskProgressEvent) msg.obj);
                break;
            case EVENT_TASK_STATUS_FINISH_SUCCESS:
                activity.onTaskFinishSuccess((TaskEvents.TaskFinishSuccessEvent) msg.obj);
                break;
            case EVENT_TASK_STATUS_FINISH_ERROR:
                activity.onTaskFinishError((TaskEvents.TaskFinishErrorEvent) msg.obj);
                break;
            case EVENT_OPEN_THIRD_PART:
                activity.openThirdPart((String) msg.obj);
                break;
            case EVENT_REFRESH_AGREEMENT_TITLE:
                activity.refreshAgreementTitle((String) msg.obj);
                break;
            case EVENT_PERMISSION_JSON:
                activity.onPermissionJson((String) msg.obj);
                break;
            case EVENT_SAVE_TASKID:
                activity.saveTaskId((String) msg.obj);
                break;
            case EVENT_SAVE_ACCOUNT_INFO:
                activity.saveAccountInfo((String) msg.obj);
                break;
            // Flag events carry their value in arg1, set by EventBus.postFlag, not in obj.
            case EVENT_SHOW_OR_HIDE_WEBVIEW:
                boolean showWebView = isFlagSet(msg.arg1);
                activity.showOrHideWebView(showWebView);
                break;
            case EVENT_CAN_LEAVE:
                boolean canLeave = isFlagSet(msg.arg1);
                activity.setCanLeave(canLeave);
                break;
            // Events without a payload ignore obj, so the plain post(type) is enough for them.
            case EVENT_BACK_CLOSE:
                activity.onBackClose();
                break;
            case EVENT_REFRESH_STATUS:
                activity.refreshStatus((String) msg.obj);
                break;
            case EVENT_BACK_FINISH:
                activity.onBackFinish((String) msg.obj);
                break;
            case EVENT_UPLOAD_LOGS:
                // The element type of the list is not checked here; the activity receives it as a
                // raw List.
                activity.uploadLogs((List) msg.obj);
                break;
            case EVENT_UPLOAD_FILE:
                activity.uploadFile((UploadFileRequest) msg.obj);
                break;
            case EVENT_SCREEN_CAPTURE:
                activity.onScreenCapture();
                break;
            case EVENT_SET_APPEND_RESULT:
                activity.setAppendResult((String) msg.obj);
                break;
            case EVENT_OPEN_AGREEMENT_WEBVIEW:
                activity.openAgreementWebView((String) msg.obj);
                break;
            case EVENT_SET_REQUEST_BODY:
                activity.setRequestBody((String) msg.obj);
                break;
            case EVENT_OPEN_OFFICIAL_WEBVIEW:
               activity.openOfficialWebView((String) msg.obj);
                break;
            case EVENT_HIDE_SDK_LAYOUT:
                activity.hideSdkLayout();
               break;
            case EVENT_SHOW_SDK_LAYOUT:
                activity.showSdkLayout((String) msg.obj);
                break;
            // Accepted and consumed without any activity call.
            case EVENT_NO_PERMISSION:
                break;
        }
    }

    /**
     * Only exactly 1 counts as true; 0 and every other value read as false.
     */
    private static boolean isFlagSet(int arg1) {
        return arg1 == 1;
    }

}
