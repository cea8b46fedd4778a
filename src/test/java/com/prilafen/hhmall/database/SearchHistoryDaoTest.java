package com.prilafen.hhmall.database;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search history: one row a term, newest first, cleared on demand. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoTest {

    private static List<String> load(SearchHistoryDao dao) throws InterruptedException {
        final Object[] result = new Object[1];
        dao.loadSearchHistory(new SearchHistoryDao.Callback2<List<String>>() {
            @Override
            public void onSuccess(List<String> terms) {
                result[0] = terms;
            }

            @Override
            public void onFailure() {
            }
        });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        @SuppressWarnings("unchecked") List<String> terms = (List<String>) result[0];
        return terms;
    }

    @Before
    public void freshDatabase() throws Exception {
        // the helper and the dao are singletons that outlive each test's app (and its database)
        for (Class<?> type : new Class<?>[] {SearchHistoryDbHelper.class, SearchHistoryDao.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void keepsEachTermOnceNewestFirstUntilCleared() throws InterruptedException {
        SearchHistoryDao dao = SearchHistoryDao.getInstance();
        dao.saveSearch("牛奶");
        Thread.sleep(5);
        dao.saveSearch("面包");
        Thread.sleep(5);
        dao.saveSearch("牛奶");
        assertEquals(Arrays.asList("牛奶", "面包"), load(dao));

        dao.clearSearchHistory();
        assertEquals(Collections.<String>emptyList(), load(dao));
    }
}
