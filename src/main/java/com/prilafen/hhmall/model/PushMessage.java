package com.prilafen.hhmall.model;

/** Transmitted push payload. */
public class PushMessage {
    private Action action;

    public Action getAction() {
        return action;
    }

    public static class Action {
        private String url;
        private int afterOpen;
        private String activity;
        private String custom;

        public String getUrl() {
            return url;
        }

        public int getAfterOpen() {
            return afterOpen;
        }

        public String getActivity() {
            return activity;
        }

        public String getCustom() {
            return custom;
        }
    }
}
