package com.prilafen.hhmall.model;

import java.util.List;

public class NavigationListInfo {
    private List<NavigationInfo> navigationList;

    public List<NavigationInfo> getNavigationList() {
        return navigationList;
    }

    public static class NavigationInfo {
        private String title;
        private String redirectUrl;

        public String getTitle() {
            return title;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }
}
