/*
 * Payload classes for the login events, each carrying a status code, a message and the site
 * account involved.
 */
package com.ralvetec.client.event.payload;

import com.ralvetec.client.model.SiteAccountInfo;

public class LoginEvents {

    // 登录

    static class AccountEventBase {
        /**
         * Fixed by the subclass: 1 for LoginSuccessEvent, and 0 for LoginSubmitErrorEvent and
         * LoginSubmitEvent.
         */
        public int code = 0;
        public String message;
        public SiteAccountInfo accountInfo;

        /**
         * The errorMessage argument is stored as message for every subclass, the success event
         * included. The base class is package-private, but its public fields stay readable through
         * the public subclasses.
         */
        public AccountEventBase(int code, String errorMessage, SiteAccountInfo act) {
            this.code = code;
            this.message = errorMessage;
            this.accountInfo = act;
        }
    }

    public static class LoginSuccessEvent extends AccountEventBase {
        public LoginSuccessEvent(String errorMessage, SiteAccountInfo act) {
            super(1, errorMessage, act);
        }
    }

    public static class LoginSubmitErrorEvent extends AccountEventBase {
        public LoginSubmitErrorEvent(String errorMessage, SiteAccountInfo act) {
            super(0, errorMessage, act);
        }
    }

    public static class LoginSubmitEvent extends AccountEventBase {
        public LoginSubmitEvent(String errorMessage, SiteAccountInfo act) {
            super(0, errorMessage, act);
        }
    }
}
