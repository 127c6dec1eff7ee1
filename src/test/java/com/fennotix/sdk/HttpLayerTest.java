/*
 * Drives the SDK's HTTP layer against the local stub server. Each test sends a request through
 * x.http() and records every callback in a Calls object. The test then blocks in waitUntil until
 * onFinished arrives, or for a fixed number of polls when cancelling. The checks cover which
 * parameters a request class sends and how it signs them, how the response picks success or one of
 * several errors, the progress stages and saved file of a download, and what a cancelled download
 * reports. Every test also asserts that all callbacks came on the main looper.
 */
package com.fennotix.sdk;

import android.os.Looper;

import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.inland.api.exception.ServerException;
import com.fennotix.sdk.inland.api.exception.ServerResponseException;
import com.fennotix.sdk.inland.api.request.LoginParams;
import com.fennotix.sdk.inland.api.request.PollingParams;
import com.fennotix.sdk.inland.api2.ApiResponse;
import com.fennotix.sdk.inland.sdk.SdkPreferences;
import com.fennotix.sdk.stub.StubServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HttpLayerTest extends GameTestCase {

    /**
     * The callbacks one request got, in order, and whether all came on the main thread. A subclass
     * names its result type in its own implements clause, where the HTTP layer looks for it.
     */
    static class Calls<T> implements Callback.CommonCallback<T> {
        /**
         * Callback names in arrival order; tests compare the whole list, so a repeated or extra
         * callback fails the assertion.
         */
        final List<String> names = new ArrayList<>();
        /**
         * Sticky flag: record ORs each thread check into it, so a single off-main callback keeps
         * it true.
         */
        boolean offMain;
        /**
         * Both stay null when their callback never comes; instanceof checks on a null error are
         * simply false.
         */
        T result;
        Throwable error;

        void record(String name) {
            names.add(name);
            // Looper.myLooper() is the calling thread's looper, or null on a thread without one,
            // so any callback off the main thread makes this true.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
        }

        boolean finished() {
            // Completion test for waitUntil; onFinished is expected to come last, after success,
            // error or cancel.
            return names.contains("onFinished");
        }

        @Override
        public void onSuccess(T result) {
            this.result = result;
            record("onSuccess");
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            error = ex;
            record("onError");
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            record("onCancelled");
        }

        @Override
        public void onFinished() {
            record("onFinished");
        }
    }

    /**
     * Redeclaring the interface puts ApiResponse into this class's interfaces as a concrete type
     * argument; using Calls directly would expose only the type variable T.
     */
    static class ApiCalls extends Calls<ApiResponse> implements Callback.CommonCallback<ApiResponse> {
    }

    /** Shaped like UpdateDialog's download callback. */
    static class FileCalls extends Calls<File> implements Callback.ProgressCallback<File> {
        @Override
        public void onWaiting() {
            record("onWaiting");
        }

        @Override
        public void onStarted() {
            record("onStarted");
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // Progress can arrive many times; only the first is recorded, so the expected list
            // stays the same however many chunks the download takes.
            if (!names.contains("onLoading")) {
                record("onLoading");
            }
        }
    }

    /**
     * Blocks until onFinished, so the returned object already holds the full callback list, result
     * and error.
     */
    private static ApiCalls post(RequestParams params) {
        ApiCalls calls = new ApiCalls();
        x.http().post(params, calls);
        waitUntil(calls::finished);
        return calls;
    }

    private static String md5(String s) throws Exception {
        // The signum 1 keeps a digest with its high bit set positive, so no minus sign appears.
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // %032x pads to 32 hex digits, so a digest starting with byte 0x0f keeps its leading zero.
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** A request class gets CommonParamsBuilder's parameters in order, its own non-null fields, and the builder's sign. */
    @Test
    public void requestIsSignedWithCommonParametersFirst() throws Exception {
        // The device id the game received from init must be the duid sent with later requests.
        String duid = new JSONObject(init().success).getString("sdkDeviceId");
        // Non-ASCII text, a space, & and = check that the value survives encoding and that the
        // sign uses the raw value.
        String name = "玩家 a&b=c";
        // The wrong password makes the server answer with an error, so the error path is checked
        // too.
        ApiCalls calls = post(new LoginParams(name, "wrong"));

        // The key-list comparison depends on params keeping the order the request sent them in.
        StubServer.Request request = server.requests("/login/index").get(0);
        assertEquals(Arrays.asList("pid", "gid", "refer", "version", "sdkver", "time", "duid", "mac", "imei",
                "idfa", "idfv", "uname", "upwd", "sign"), new ArrayList<>(request.params.keySet()));
        Map<String, String> p = request.params;
        assertEquals(SdkPreferences.getPid(), p.get("pid"));
        assertEquals(SdkPreferences.getGid(), p.get("gid"));
        assertEquals(SdkPreferences.getRefer(), p.get("refer"));
        assertEquals(duid, p.get("duid"));
        assertEquals(name, p.get("uname"));
        // time is in seconds, so the clock is divided by 1000; the 60 s window allows for the
        // delay before this check.
        assertTrue(Math.abs(Long.parseLong(p.get("time")) - System.currentTimeMillis() / 1000) < 60);
        // Sign order differs from the send order: duid comes right after refer, the app key
        // follows time, and mac, imei, idfa and idfv are left out.
        assertEquals(md5(p.get("pid") + p.get("gid") + p.get("refer") + duid + p.get("version") + p.get("sdkver")
                + p.get("time") + SdkPreferences.getAppKey() + name + "wrong"), p.get("sign"));

        // An error answer must not also produce onSuccess.
        assertEquals(Arrays.asList("onError", "onFinished"), calls.names);
        assertFalse(calls.offMain);
        assertEquals("账号或密码错误", ((ServerResponseException) calls.error).getServerMsg());
    }

    /** ApiResponseParser: state 1 succeeds, 2 gives ServerException, a non-JSON body JSONException, a 404 no server error. */
    @Test
    public void responseStateChoosesTheOutcome() throws Exception {
        init();
        // Registers the account on the stub so the next login succeeds and returns this uid.
        String uid = server.addAccount("tester", "secret");
        ApiCalls ok = post(new LoginParams("tester", "secret"));
        assertEquals(Arrays.asList("onSuccess", "onFinished"), ok.names);
        assertEquals(uid, new JSONObject(ok.result.data).getString("uid"));

        // Polling needs the user id; the stub's answer for this unverified user carries code 2 in
        // its data and surfaces as ServerException.
        SdkPreferences.setUserId(uid);
        ApiCalls unverified = post(new PollingParams(300));
        assertEquals(Arrays.asList("onError", "onFinished"), unverified.names);
        assertEquals(2, new JSONObject(((ServerException) unverified.error).getServerData()).getInt("code"));

        ApiCalls page = new ApiCalls();
        // The page loads, but its body is not JSON, so parsing fails with JSONException.
        x.http().get(new RequestParams(server.baseUrl() + "/page/notice.html"), page);
        waitUntil(page::finished);
        assertTrue(page.error instanceof JSONException);

        // A 404 fails before any server state is read, so neither server exception type appears.
        ApiCalls missing = post(new RequestParams(server.baseUrl() + "/nothing"));
        assertEquals(Arrays.asList("onError", "onFinished"), missing.names);
        assertFalse(missing.error instanceof ServerException || missing.error instanceof ServerResponseException);
        assertFalse(ok.offMain || unverified.offMain || page.offMain || missing.offMain);
    }

    /** A File callback downloads to the save path with its progress, all on the main thread. */
    @Test
    public void downloadSavesTheFile() throws Exception {
        File target = new File(activity.getCacheDir(), "tn_update_files/update-2.0.apk");
        RequestParams params = new RequestParams(server.baseUrl() + "/files/update-2.0.apk");
        params.setSaveFilePath(target.getPath());
        FileCalls calls = new FileCalls();
        x.http().get(params, calls);
        waitUntil(calls::finished);

        // Download order: wait, start, first progress, then the result.
        assertEquals(Arrays.asList("onWaiting", "onStarted", "onLoading", "onSuccess", "onFinished"), calls.names);
        assertFalse(calls.offMain);
        assertEquals("stand-in update package /files/update-2.0.apk",
                new String(Files.readAllBytes(calls.result.toPath()), StandardCharsets.UTF_8));
    }

    /** A download cancelled before its worker runs reports only onCancelled and onFinished. */
    @Test
    public void cancelReportsOnlyCancelled() {
        RequestParams params = new RequestParams(server.baseUrl() + "/files/update-2.0.apk");
        params.setSaveFilePath(new File(activity.getCacheDir(), "cancelled.apk").getPath());
        params.setCancelFast(true);
        List<Runnable> queued = new ArrayList<>();
        // The executor only queues the task, so cancel happens while the worker has not yet run.
        params.setExecutor(queued::add);
        FileCalls calls = new FileCalls();
        x.http().get(params, calls).cancel();
        // Running the worker after cancel must report cancellation instead of downloading.
        queued.get(0).run();
        final int[] steps = {0};
        // There is no onFinished to wait on here; the condition first holds on its 51st call,
        // giving late main-looper callbacks time to arrive.
        waitUntil(() -> ++steps[0] > 50);

        assertEquals(Arrays.asList("onCancelled", "onFinished"), calls.names);
        assertFalse(calls.offMain);
    }
}
