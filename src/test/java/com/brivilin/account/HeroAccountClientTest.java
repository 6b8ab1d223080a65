/*
 * Each test links through LinkedAccount, which writes auth.json and resets the client singleton.
 * The AfterEach hook unlinks again so that no credentials carry into the next test. Together the
 * tests cover fetching the plan, sending a milestone once, retrying after a failed transport, not
 * retrying after a rejection, and the parsing rules applied to a primed plan.
 */
package com.brivilin.account;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import java.net.URI;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.AccountServer;

/** J16: plan and milestones against the stand-in account API, and the rules they rest on. */
class HeroAccountClientTest {

    @AfterEach
    void unlink() throws Exception {
        LinkedAccount.unlink();
    }

    @Test
    void linkedClientFetchesTheFreePlanAndReportsTheLinkOnce() throws Exception {
        try (LinkedAccount account = LinkedAccount.start(AccountServer.TOKEN)) {
            HeroAccountClient acct = HeroAccountClient.get();
            assertEquals(AccountServer.USERNAME, acct.refreshPlan().get().get("username").getAsString());
            // A second refresh is also awaited, so even a plan fetched twice must record the link
            // milestone only once.
            acct.refreshPlan().get();
            assertEquals("free", acct.planId());
            assertFalse(acct.isPro());
            account.awaitMilestone("account_linked");
            LinkedAccount.settle();
            assertEquals(List.of("account_linked"), account.server.milestones());
        }
    }

    @Test
    void milestoneIsResentAfterATransportFailureAndNotAfterAnAck() throws Exception {
        // A server is started on a free port, an auth file pointing at it is written, and the
        // server is stopped, so the first report meets a closed port.
        LinkedAccount.unlink();
        AccountServer gone = AccountServer.start(0);
        String base = gone.baseUrl();
        gone.writeAuthFile(Path.of(""), AccountServer.TOKEN);
        gone.stop();
        HeroAccountClient.report("k");
        LinkedAccount.settle();

        // Restarting on the same port lets the retried report through; the third report must not
        // add a second entry because the server has already acknowledged the first.
        AccountServer back = AccountServer.start(URI.create(base).getPort());
        try {
            HeroAccountClient.report("k");
            LinkedAccount.settle();
            HeroAccountClient.report("k");
            LinkedAccount.settle();
            assertEquals(List.of("k"), back.milestones());
        } finally {
            back.stop();
        }
    }

    @Test
    void wrongTokenKeepsTheEmptyFreePlanAndARejectionIsNotResentAndNoAuthFileSendsNothing() throws Exception {
        try (LinkedAccount account = LinkedAccount.start("wrong-token")) {
            HeroAccountClient acct = HeroAccountClient.get();
            assertTrue(acct.refreshPlan().get().entrySet().isEmpty());
            assertEquals("free", acct.planId());
            HeroAccountClient.report("k");
            LinkedAccount.settle();
            HeroAccountClient.report("k");
            LinkedAccount.settle();
            // Only one POST reaches the server across both reports, so a rejected milestone is not
            // sent again, and none is recorded.
            assertEquals(1, account.server.requests().stream().filter(r -> r.startsWith("POST")).count());
            assertEquals(List.of(), account.server.milestones());

            // The request count taken after unlinking must not change: with no auth.json, neither
            // a report nor a plan refresh contacts the server.
            LinkedAccount.unlink();
            int seen = account.server.requests().size();
            assertFalse(HeroAccountClient.get().isLinked());
            HeroAccountClient.report("other");
            HeroAccountClient.get().refreshPlan().get();
            LinkedAccount.settle();
            assertEquals(seen, account.server.requests().size());
        }
    }

    @Test
    void planParsingRules() {
        HeroAccountClient acct = HeroAccountClient.get();
        // An unrecognised plan name such as gold leaves the plan at free, a numeric 2.9 is
        // truncated to 2 sessions, and the string "true" does not unlock the toggles.
        acct.primePlanForTest(JsonParser.parseString("{\"plan\":\"gold\",\"entitlements\":{\"brivilin.sessions\":2.9,"
                + "\"brivilin.all_toggles\":\"true\"}}").getAsJsonObject());
        assertEquals("free", acct.planId());
        assertFalse(acct.isPro());
        assertEquals(2, acct.sessionsPerDay());
        assertFalse(acct.allTogglesUnlocked(), "only a JSON true unlocks");

        // Under the pro plan, a non-numeric sessions value still yields a count of 3.
        acct.primePlanForTest(JsonParser.parseString("{\"plan\":\"pro\",\"entitlements\":{\"brivilin.sessions\":\"x\"}}")
                .getAsJsonObject());
        assertEquals("pro", acct.planId());
        assertTrue(acct.isPro());
        assertEquals(3, acct.sessionsPerDay());

        // A plan object holding only an admin flag of true, with no plan field at all, still makes
        // isPro true.
        acct.primePlanForTest(JsonParser.parseString("{\"admin\":true}").getAsJsonObject());
        assertTrue(acct.isPro(), "an admin counts as pro whatever the plan");
    }
}
