package com.prilafen.hhmall.ugc;

import static org.junit.Assert.assertEquals;

import com.prilafen.hhmall.ugc.manager.TopicSearchManager;
import com.prilafen.hhmall.ugc.manager.TopicWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The recent topics and search words (TopicSearchManager): newest first, at most ten, the oldest
 * dropped, and a word saved again moved to the front, whatever its case.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TopicHistoryRulesTest {

    @Test
    public void keepsTheTenNewestAndMovesARepeatedWordToTheFront() throws Exception {
        TopicSearchManager history = TopicSearchManager.getInstance(RuntimeEnvironment.getApplication());
        history.deleteSearchHistory();
        for (int i = 1; i <= 11; i++) {
            history.saveTopicWord(new TopicWord("word" + i, i));
            Thread.sleep(2);
        }
        List<TopicWord> words = history.getTopicHistory();
        assertEquals(10, words.size());
        assertEquals("word11", words.get(0).getContent());
        assertEquals("word2", words.get(9).getContent());

        history.saveTopicWord(new TopicWord("WORD5", 5));
        words = history.getTopicHistory();
        assertEquals(10, words.size());
        assertEquals("WORD5", words.get(0).getContent());
        assertEquals(2, words.get(0).getCount());
        assertEquals(5, words.get(0).getTopicId());
    }
}
