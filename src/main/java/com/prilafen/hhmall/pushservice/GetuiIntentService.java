/*
 * Receives callbacks from the Getui push SDK and turns transmitted messages into in-app
 * navigation. Most callbacks only log. The client-id callback binds the alias from HhMallLoginImp
 * to this client. The message-data callback passes the raw payload to resolveMessage, which parses
 * it as a PushMessage, picks a target string from its action and hands it to PageRouter.
 */
package com.prilafen.hhmall.pushservice;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.prilafen.android.lib.base.router.PageRouter;

import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.model.PushMessage;
import com.prilafen.hhmall.utils.JsonUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GetuiIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d("GTIntentService", "onReceiveServicePid -> pid = " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        if (message != null) {
            Log.d("GTIntentService", "onReceiveMessageData -> "
                    + "\n TaskId    : " + message.getTaskId()
                    + "\n MessageId : " + message.getMessageId()
                    + "\n PayloadId : " + message.getPayloadId()
                    + "\n Payload   : " + new String(message.getPayload()));

            resolveMessage(context, message.getPayload());
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.d("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);

        // This runs each time the SDK reports a client id, so the alias is bound again on every
        // report, using the value exactly as returned.
        String alias = HhMallLoginImp.getPushAlias();
        Log.d("GTIntentService", "onReceiveClientId -> alias = " + alias);
        PushManager.getInstance().bindAlias(context, alias);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
        Log.d("GTIntentService", "onNotificationMessageArrived -> "
                + "\n TaskId    : " + message.getTaskId()
                + "\n MessageId : " + message.getMessageId()
                + "\n Title     : " + message.getTitle()
                + "\n Content   : " + message.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
        Log.d("GTIntentService", "onNotificationMessageClicked -> "
                + "\n TaskId    : " + message.getTaskId()
                + "\n MessageId : " + message.getMessageId()
                + "\n Title     : " + message.getTitle()
                + "\n Content   : " + message.getContent());
    }

    /**
     * Turns a push payload into a routed page. The bytes become a String in the platform default
     * charset and are parsed as JSON into PushMessage, and the action's url is percent-decoded.
     * Any exception on the way, such as invalid JSON or a message without an action, is caught and
     * nothing is routed.
     */
    public void resolveMessage(Context context, byte[] payload) {
        try {
            PushMessage pushMessage = JsonUtils.fromJson(new String(payload), PushMessage.class);
            PushMessage.Action action = pushMessage.getAction();

            String url = Uri.decode(action.getUrl());
            // the after-open type may point to an activity or a custom target instead of the url
            int afterOpen = action.getAfterOpen();
            // afterOpen 2 uses the action's activity and 3 uses its custom value, each only when
            // non-empty. Any other value, or an empty override, keeps the decoded url; for
            // example, afterOpen 3 with an empty custom routes to the decoded url.
            switch (afterOpen) {
                case 2:
                    if (!TextUtils.isEmpty(action.getActivity())) {
                        url = action.getActivity();
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(action.getCustom())) {
                        url = action.getCustom();
                    }
                    break;
                default:
                    break;
            }
            Log.d("GTIntentService", "resolveMessage url = " + url);
            // The chosen string goes to PageRouter unchanged; activity and custom values are not
            // percent-decoded the way the url is.
            PageRouter.route(context, url);
        } catch (Exception ignore) {
        }
    }
}
