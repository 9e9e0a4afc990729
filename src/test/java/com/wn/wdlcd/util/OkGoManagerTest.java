/*
 * Runs OkGoManager's get and post against the local HTTP server that AppTest holds. Each reply is
 * collected in an Answer, and the test waits until a body or an error arrives. The tests check
 * that params and the sign-in token go out with both verbs, that a non-200 code still arrives
 * through onSuccess, and that a refused connection goes to onError.
 */
package com.wn.wdlcd.util;

import com.wn.wdlcd.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** OkGoManager against the backend stand-in. */
public class OkGoManagerTest extends AppTest {

    /**
     * Holds whichever callback fires, in volatile fields so that waitFor, polling on the test
     * thread, sees what the callback wrote.
     */
    private static class Answer implements OkGoManager.OnRequestCallBack<String> {
        volatile String body;
        volatile Exception error;

        public void onSuccess(String s) { body = s; }

        public void onError(String s, Exception e) { error = e; }

        public void onLoginOut() { }
    }

    private static Answer call(boolean post, String path, Map<String, String> params) {
        Answer a = new Answer();
        if (post) OkGoManager.INSTANCE.post(RuntimeEnvironment.getApplication(), path, params, false, a);
        else OkGoManager.INSTANCE.get(RuntimeEnvironment.getApplication(), path, params, false, a);
        // Waits until either callback has stored a result.
        waitFor(() -> a.body != null || a.error != null);
        return a;
    }

    @Test
    public void getSendsParamsAndToken() {
        signIn();
        HashMap<String, String> read = new HashMap<>();
        read.put("readIds", "1");
        // readIds=1 has to reach the server, because the notice it names is then left out while
        // the other one stays.
        String notices = call(false, Apis.noticepush_API, read).body;
        assertFalse(notices.contains("系统维护通知"));
        assertTrue(notices.contains("充电优惠活动"));
        // An empty map still carries the token from signIn, so the reply's data.phone is PHONE.
        String user = call(false, Apis.getUserData_API, new HashMap<>()).body;
        assertEquals(PHONE, GsonUtil.GsonStringKey(GsonUtil.GsonStringKey(user, "data"), "phone"));
    }

    @Test
    public void postSendsJsonBodyAndToken() {
        signIn();
        HashMap<String, String> p = new HashMap<>();
        p.put("content", "扫码后充电枪没有启动");
        String body = call(true, Apis.feedback_API, p).body;
        // The content field posted here is what the server stores in its feedback list, as the
        // next assertion reads back.
        assertEquals(200, GsonUtil.GsonValueFromKey(body, "code"));
        assertEquals("扫码后充电枪没有启动", state().feedback.get(0).get("content"));
    }

    @Test
    public void nonOkCodeReachesOnSuccess() {
        // Without signIn no accepted token goes out, yet the 401 reply still arrives as a body.
        Answer a = call(false, Apis.getUserData_API, new HashMap<>());
        assertNull(a.error);
        assertEquals(401, GsonUtil.GsonValueFromKey(a.body, "code"));
    }

    @Test
    public void refusedConnectionReachesOnError() {
        // With the server stopped, only onError runs.
        server.stop();
        Answer a = call(false, Apis.getUserData_API, new HashMap<>());
        assertNull(a.body);
        assertNotNull(a.error);
    }
}
