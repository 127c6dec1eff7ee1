package com.fennotix.sdk;

import android.os.Looper;

import com.fennotix.sdk.api.TNSubmitInfo;
import com.fennotix.sdk.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RoleInfoTest extends GameTestCase {

    /**
     * Fills every role field with a fixed value so each parameter mapping can be checked, then
     * waits for the answer, which also comes on errors.
     */
    private Answer submit(String type, String roleId, String serverId) {
        TNSubmitInfo info = new TNSubmitInfo();
        info.setSubmitType(type);
        info.setRoleId(roleId);
        info.setServerId(serverId);
        info.setRoleName("Hero");
        info.setRoleLevel("7");
        info.setServerName("S1");
        info.setVip("2");
        info.setBalance("300");
        info.setPartyName("Guild");
        info.setLastRoleName("Old");
        info.setCreateTime("1700000000");
        info.setUpTime("1700000500");
        info.setExt("x=1");
        final Answer answer = new Answer();
        sdk.sdkSubmitInfo(activity, info, answer);
        waitUntil(() -> answer.calls > 0);
        return answer;
    }

    /** Each submit type reaches /role/info with its type number and the role fields, and the game hears "submit success.". */
    @Test
    public void eachSubmitTypeReachesTheServer() throws Exception {
        String token = new JSONObject(loginAsVisitor().success).getString("token");
        String[] types = {TNSubmitInfo.TYPE_CREATE, TNSubmitInfo.TYPE_ENTER, TNSubmitInfo.TYPE_UPGRADE,
                TNSubmitInfo.TYPE_UPDATE};
        for (int i = 0; i < types.length; i++) {
            // The answer does not wait for /role/info to be recorded, so the count is awaited
            // separately.
            assertEquals("submit success.", submit(types[i], "r" + i, "s1").success);
            final int count = i + 1;
            waitUntil(() -> server.requests("/role/info").size() == count);
            Map<String, String> p = server.requests("/role/info").get(i).params;
            // Type numbers follow the array order: CREATE 1, ENTER 2, UPGRADE 3, UPDATE 4.
            assertEquals(String.valueOf(i + 1), p.get("type"));
            assertEquals("r" + i, p.get("drid"));
        }
        Map<String, String> p = server.requests("/role/info").get(0).params;
        assertEquals(token, p.get("token"));
        String[][] fields = {{"drname", "Hero"}, {"drlevel", "7"}, {"dsid", "s1"}, {"dsname", "S1"},
                {"dviplevel", "2"}, {"drbalance", "300"}, {"dpname", "Guild"}, {"droname", "Old"},
                {"drctime", "1700000000"}, {"drlevelmtime", "1700000500"}, {"dext_field", "x=1"}};
        for (String[] f : fields) {
            // The parameter name doubles as the failure message.
            assertEquals(f[0], f[1], p.get(f[0]));
        }
    }

    /** roleEnter sends conversion event 104 and starts the heartbeat: /verify/polling after polltime, not before. */
    @Test
    public void roleEnterStartsTheHeartbeat() {
        loginAsVisitor();
        submit(TNSubmitInfo.TYPE_ENTER, "r1", "s9");
        // At 290 s no poll has been sent; 10 s more reaches the polltime of 300 s and exactly one
        // poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(290));
        // Conversion 104 is reported on enter, before any heartbeat.
        waitUntil(() -> conversions("104") == 1);
        assertTrue(server.requests("/verify/polling").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil(() -> server.requests("/verify/polling").size() == 1);
        Map<String, String> p = server.requests("/verify/polling").get(0).params;
        assertEquals("r1", p.get("drid"));
        assertEquals("s9", p.get("dsid"));
        assertEquals("300", p.get("polltime"));
    }

    /** Submit answers 10005 for illegal params, before init and before login; a null activity gets no answer. */
    @Test
    public void submitErrorPaths() {
        // Three illegal inputs: an unknown submit type, an empty role id and a null server id.
        for (String[] bad : new String[][]{{"roleDance", "r1", "s1"}, {TNSubmitInfo.TYPE_CREATE, "", "s1"},
                {TNSubmitInfo.TYPE_CREATE, "r1", null}}) {
            Answer answer = submit(bad[0], bad[1], bad[2]);
            assertEquals(10005, answer.code);
            assertEquals("param is illegal, please check!", answer.msg);
        }
        // Legal parameters now fail only because init has not run.
        Answer early = submit(TNSubmitInfo.TYPE_CREATE, "r1", "s1");
        assertEquals(10005, early.code);
        assertEquals("sdk not initial.", early.msg);
        TNSubmitInfo info = new TNSubmitInfo();
        info.setSubmitType(TNSubmitInfo.TYPE_CREATE);
        info.setRoleId("r1");
        info.setServerId("s1");
        Answer noActivity = new Answer();
        // A null activity gets no answer at all, not even an error; idle() gives one the chance to
        // arrive.
        sdk.sdkSubmitInfo(null, info, noActivity);
        idle();
        assertEquals(0, noActivity.calls);
        init();
        Answer noLogin = submit(TNSubmitInfo.TYPE_CREATE, "r1", "s1");
        assertEquals(10005, noLogin.code);
        assertEquals("sdk not login.", noLogin.msg);
        // None of the refused submits reached the server.
        assertTrue(server.requests("/role/info").isEmpty());
    }

    /**
     * Counts the conversion reports sent with the given rid.
     */
    private int conversions(String rid) {
        int n = 0;
        for (StubServer.Request r : server.requests("/report/conversion")) {
            n += rid.equals(r.params.get("rid")) ? 1 : 0;
        }
        return n;
    }
}
