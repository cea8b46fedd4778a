/*
 * Contract for keeping CategoryHolder objects by long id and reading the navigation list.
 */
package com.prilafen.hhmall.module.home;

import com.prilafen.hhmall.model.NavigationListInfo;

import java.util.List;

public interface CategoryStore {

    void putCategory(long id, CategoryHolder categoryHolder);

    List<NavigationListInfo.NavigationInfo> getNavigationList();

    CategoryHolder getCategory(long id);
}
