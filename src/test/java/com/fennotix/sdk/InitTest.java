package com.fennotix.sdk;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class InitTest extends GameTestCase {

    /** Init registers the device and hands the game its id; every request carries the channel's refer. */
    @Test
    public void initGivesTheDeviceIdAndRequestsCarryTheRefer() throws Exception {
        Answer answer = init();
        assertEquals(1, answer.calls);
        String duid = new JSONObject(answer.success).getString("sdkDeviceId");
        assertNotNull(duid);
        for (String path : new String[]{"/mapi.sdkplatform.example/active/init", "/sapi.sdkplatform.example/active/init"}) {
            assertEquals("official", server.requests(path).get(0).params.get("refer"));
        }
    }

    /** A config the SDK cannot read fails init once, with no success after it. */
    @Test
    public void unreadableConfigFailsInitOnlyOnce() {
        server.setPagesConfigured(false);
        final Answer answer = new Answer();
        sdk.sdkInit(activity, answer);
        waitUntil(() -> answer.calls > 0);
        assertEquals(1, answer.calls);
        assertEquals(10005, answer.code);
    }
}
