package com.galtaria.db;

import com.galtaria.model.AccountInfo;
import com.galtaria.parser.ResponseParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Account keys parsed from the server's answer, kept in msp.db, the newest read back. */
@RunWith(RobolectricTestRunner.class)
public class AccountRepositoryTest {

    @Test
    public void parsedAccountsAreSavedAndTheNewestIsLoaded() throws Exception {
        List<AccountInfo> accounts = ResponseParser.parseAccounts("{\"success\":true,\"result\":["
                + "{\"tid\":\"t1\",\"key_index\":\"1\",\"key_tid\":\"k1\"},"
                + "{\"tid\":\"t2\",\"key_index\":\"2\",\"key_tid\":\"k2\"}]}");
        AccountRepository repository = AccountRepository.getInstance(RuntimeEnvironment.getApplication());
        for (AccountInfo account : accounts) {
            repository.saveAccount(account);
            Thread.sleep(5);
        }
        assertEquals("t2", repository.loadAccount().getTid());

        // saving t1 again updates its row, which becomes the newest
        accounts.get(0).setKeyTid("k1b");
        repository.saveAccount(accounts.get(0));
        AccountInfo newest = repository.loadAccount();
        assertEquals("t1", newest.getTid());
        assertEquals("k1b", newest.getKeyTid());
    }

    @Test
    public void aFailedAnswerGivesNoAccountsAndBrokenJsonNone() {
        assertEquals(0, ResponseParser.parseAccounts("{\"success\":false,\"result\":[]}").size());
        assertNull(ResponseParser.parseAccounts("not json"));
        assertEquals(7, ResponseParser.parseResult("{\"resultCode\":7,\"result\":\"locked\"}").getResultCode());
    }
}
