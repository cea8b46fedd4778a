package cn.prilafen.android.stages_search;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.prilafen.android.stages_search.model.SearchWord;
import cn.prilafen.android.stages_search.utils.SearchHistoryStore;

/** The search history: words kept upper-cased, a repeated word moved last with its count raised, eight at most. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryStoreTest {

    @Test
    public void keepsEightWordsRepeatsMoveLast() {
        SearchHistoryStore store = SearchHistoryStore.getInstance(RuntimeEnvironment.getApplication());
        store.clear();
        store.save(new SearchWord("rice"));
        store.save(new SearchWord("cup"));
        store.save(new SearchWord("Rice"));

        List<SearchWord> history = store.getHistory();
        assertEquals(2, history.size());
        assertEquals("CUP", history.get(0).getContent());
        assertEquals("RICE", history.get(1).getContent());
        assertEquals(2, history.get(1).getCount());

        for (int i = 0; i < 7; i++) {
            store.save(new SearchWord("w" + i));
        }
        history = store.getHistory();
        assertEquals(8, history.size());
        // the oldest word (cup) went first
        assertEquals("RICE", history.get(0).getContent());
        assertEquals("W6", history.get(7).getContent());
    }
}
