/*
 * Checks that sdkGetConfig, called without init, returns the channel settings as a JSON string and
 * refuses a null activity. The expected values mirror tiny_sdk.ini, so editing that file means
 * editing these asserts.
 */
package com.fennotix.sdk;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class ConfigTest extends GameTestCase {

    /** sdkGetConfig returns the channel settings of tiny_sdk.ini, without init; a null activity is refused. */
    @Test
    public void getConfigGivesTheChannelSettings() throws Exception {
        JSONObject config = new JSONObject(sdk.sdkGetConfig(activity));
        assertEquals("1001", config.getString("game_id"));
        assertEquals("1", config.getString("app_key"));
        assertEquals("1", config.getString("pt_id"));
        assertEquals("official", config.getString("refer"));
        assertTrue(config.getBoolean("isLand"));
        assertEquals("3.1.2", config.getString("sdk_version"));
        // Thrown straight from the call, unlike ExitTest's null-callback case, which surfaces only
        // when the looper idles.
        assertThrows(RuntimeException.class, () -> sdk.sdkGetConfig(null));
    }
}
