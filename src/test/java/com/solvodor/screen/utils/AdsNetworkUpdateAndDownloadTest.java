/*
 * Exercises network-facing helpers with a backend started by startAndRoute before each test and
 * stopped after it. The tests cover concurrent ad lookups, Wi-Fi detection, an update check on a
 * reply without data, and file downloads. Async work is brought to an end either by settle, which
 * idles the main looper until OkHttp has no running call, or by a future that the download
 * callbacks complete. Networks are set through Robolectric's connectivity shadow, so each test
 * sees only the networks it adds.
 */
package com.solvodor.screen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;

import com.solvodor.screen.utils.receiver.NetUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import standin.backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class AdsNetworkUpdateAndDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StandInBackend.startAndRoute();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until no request is out and nothing waits on it; at most 10 s. */
    private static void settle() throws InterruptedException {
        // Each pass runs everything queued on the main looper, then returns once OkHttp's
        // dispatcher has no running call and no reply has queued new work; the 10 ms sleep lets
        // replies arrive. After 10 s it returns without failing, which leaves the miss for the
        // assertions to report.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle()) return;
        }
    }

    /** The device on Wi-Fi alone (Robolectric lists its mobile network connected, its Wi-Fi not). */
    private NetworkInfo onWifiAlone() {
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Clearing first drops Robolectric's default networks, so only the Wi-Fi network with id 1
        // remains.
        cm.clearAllNetworks();
        cm.addNetwork(ShadowNetwork.newInstance(1), wifi);
        return wifi;
    }

    @Test
    public void twoScreensAskingAtOnceEachGetTheirOwnAd() throws Exception {
        onWifiAlone();
        SharedPreferencesUtil.getInstance().setIsShowAd(app, 1);
        Map<String, String> codes = new HashMap<>(); // position -> ad code its caller got
        // Both requests start before settle, so they are in flight together. Each callback writes
        // only under its own position, so a reply delivered to the wrong caller shows up in the
        // map.
        for (String position : new String[]{"modify_param_reward", "tools_unlock"}) {
            AdControlerUtils.getInstance(app).ctrlAd(position,
                    (ads, channel, type, appId, codeId, logId) -> codes.put(position, codeId));
        }
        settle();
        // Map equality ignores order, so this checks that each position got its own code and that
        // no other entry appeared.
        assertEquals(Map.of("modify_param_reward", "param-reward", "tools_unlock", "unlock-reward"), codes);
    }

    @Test
    public void aWifiOnlyTabletIsOnWifi() {
        NetworkInfo wifi = onWifiAlone();
        assertEquals(NetUtil.NETWORK_WIFI, NetUtil.getInstance().getNetworkStatus(app));

        // the same tablet on a system before API 23: asked by type, it has no mobile network
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        // Sets the networks answered when asked by type; mobile is set to null so that only Wi-Fi
        // answers.
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field shared by the whole run, so it is set to 22 for this one call
        // and restored in finally even if the assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            assertEquals(NetUtil.NETWORK_WIFI, NetUtil.getInstance().getNetworkStatus(app));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void anUpdateCheckOnAConfigWithoutDataEndsQuietly() throws Exception {
        // The interceptor answers every request itself with 200 and a body that holds code and
        // message but no data field, so nothing reaches the network.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create("{\"code\":0,\"message\":\"ok\"}", MediaType.get("application/json")))
                .build()).build());
        CheckUpdateUtils.getInstance().checkUpdate(app, true);
        settle(); // the reply's callback ran on the main looper without throwing
    }

    private Object download(String url, String dir) throws Exception {
        // The future completes with the saved File on success or with the Exception on failure, so
        // callers tell the outcomes apart by type.
        CompletableFuture<Object> answer = new CompletableFuture<>();
        DownloadUtil.get().download(app, url, dir, "banner.png", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                answer.complete(file);
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
                answer.complete(e);
            }
        });
        // Waits at most 10 s; if neither callback fires, get throws TimeoutException and the test
        // fails.
        return answer.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void aDownloadReportsSuccessOnlyForAFileSaved() throws Exception {
        // The backend serves /files/ on its own port at the loopback address.
        String files = "http://127.0.0.1:" + backend.port() + "/files/";
        File dir = app.getCacheDir();
        File saved = (File) download(files + "home_banner.png", dir.getPath());
        long length = saved.length();
        assertTrue(length > 0);

        assertTrue(download(files + "missing.png", dir.getPath()) instanceof IOException); // 404
        assertEquals(length, saved.length()); // the file saved before stays as it was
        // the folder given is a file, so nothing can be written
        assertTrue(download(files + "home_banner.png", saved.getPath()) instanceof FileNotFoundException);
    }
}
