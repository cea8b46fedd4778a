/*
 * Declares the listener interfaces through which search views report user actions back to their
 * hosts. Each interface is a separate contract, so a host implements only the ones it needs. Some
 * calls pass context along with the event, such as the whole tag list and position, or the filter
 * type with its reset and price-order flags.
 */
package cn.prilafen.android.stages_search.utils;

import cn.prilafen.android.stages_search.customview.IItem;
import cn.prilafen.android.stages_search.model.ProductBaseModel;
import cn.prilafen.android.stages_search.model.TagItem;

import java.util.List;

/**
 * Android回调契约，为输出和调用方提供约定
 */

public class CallbackContracts {
    public interface SearchActionListener {
        void onSearchStart();
        void onQueryChanged(String searchTex);
        void onSearchClear();
    }

    public interface TagSelectListener {
        /**
         * Passes the complete tag list together with the tapped item and its position.
         */
        void onTagSelected(List<TagItem> tags, IItem tag, int pos);
    }

    public interface SizeChangeListener {
        void onSizeChanged(int w, int h);
    }

    public interface FilterChangeListener {
        void onFilterReset();
        void onFilterChanged(int type, boolean isReset, boolean isPriceHighToLow);
    }

    public interface ProductSelectListener {
        void onProductSelected(ProductBaseModel productBaseModelCombine);
    }
}
