package com.prilafen.hhmall.network;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.prilafen.hhmall.utils.AppPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.ServerRule;

/** The line (primary 0, backup 1) comes from the HTTPDNS weights, else from the last one kept. */
@RunWith(RobolectricTestRunner.class)
public class DomainSwitcherTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final String[] outcome = new String[1];
    // held here: the switcher keeps its listener weakly
    private final DomainSwitcher.SwitchListener listener = new DomainSwitcher.SwitchListener() {
        @Override
        public void onSwitched(int index) {
            outcome[0] = "line " + index;
        }

        @Override
        public void onAllFailed() {
            outcome[0] = "failed";
        }
    };

    private String switchLines() throws Exception {
        outcome[0] = null;
        DomainSwitcher.getInstance().start(listener);
        server.await(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void takesTheWeightedLineAndKeepsItForAFailedRound() throws Exception {
        JsonArray weights = new JsonArray();
        weights.add("0.100");
        server.store().object("core.httpdns").add("switch.mall.example", weights);
        assertEquals("line 1", switchLines());
        assertEquals(1, AppPrefs.getHostType(1));

        // every endpoint fails: the kept line is applied again
        server.store().object("core.httpdns").remove("switch.mall.example");
        assertEquals("failed", switchLines());
        assertEquals(1, AppPrefs.getBakLine(1));
    }
}
