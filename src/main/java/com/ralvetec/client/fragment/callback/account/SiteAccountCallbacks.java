package com.ralvetec.client.fragment.callback.account;

import com.ralvetec.client.fragment.callback.ActionCallback;
import com.ralvetec.client.model.SiteAccountInfo;

public class SiteAccountCallbacks {
    /**
     * Adds account-change notification on top of the completion hook.
     */
    public interface AccountListener extends ActionCallback {
        void onAccountChanged(int type, SiteAccountInfo info);
    }

    /**
     * Declares no methods.
     */
    public interface AccountMarker {
    }
}
