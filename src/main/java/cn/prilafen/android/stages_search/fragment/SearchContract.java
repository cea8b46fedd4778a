/*
 * Declares the contract between a search screen and its presenter. View2 receives history,
 * suggestions, results, error and message text, and exposes its fragment and host activity.
 * Presenter accepts refresh, page-selection, search and keyword-saving requests. No behavior lives
 * here; implementations supply it.
 */
package cn.prilafen.android.stages_search.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.prilafen.android.stages_search.model.Hotword;
import cn.prilafen.android.stages_search.model.ProductBaseModel;
import cn.prilafen.android.stages_search.model.SearchWord;
import cn.prilafen.android.stages_search.model.SuggestionItem;

import java.util.List;

public interface SearchContract {

    interface View2 {
        void showHistory(List<SearchWord> list);

        void showError(String msg, boolean showRetryBtn, String type);

        void showSuggestions(String input,List<SuggestionItem> list);

        void showSearchResult(List<Hotword> list, List<ProductBaseModel> list2,String sensorJson);

        FragmentActivity getHostActivity();

        void showMessage(String msg);

        Fragment getFragment();
    }

    interface Presenter {
        void refresh();

        void onPageSelected(int position);

        void search(String word);

        void saveKeyword(String word,boolean clear);
    }

}
