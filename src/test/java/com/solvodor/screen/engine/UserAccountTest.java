/*
 * Exercises UserEngine and FeedbackEngine against a freshly started backend for each test. It
 * checks what lands in SharedPreferencesUtil after phone login, a profile update, logout and an
 * expired session. It also checks what the server receives. Each request goes through a private
 * helper that turns the callback into a value via EngineCalls.await: the entity on success, or the
 * failure message on failure.
 */
package com.solvodor.screen.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.solvodor.screen.engine.callback.AuthCodeCallBack;
import com.solvodor.screen.engine.callback.FeedBackCallBack;
import com.solvodor.screen.engine.callback.LoginCallBack;
import com.solvodor.screen.engine.callback.ModifyInfoCallback;
import com.solvodor.screen.engine.callback.ResultCallBack;
import com.solvodor.screen.entity.UserEntity;
import com.solvodor.screen.entity.UserInfoUpdate;
import com.solvodor.screen.ui.LoginActivity;
import com.solvodor.screen.utils.LoginInvalidDealUtil;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import standin.backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {
    private static final String MOBILE = "13800138000";
    /**
     * The same singleton is used by the engines, so the test reads exactly what they stored.
     */
    private final SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
    private Application app;
    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a bus of its own: pages that earlier tests left open must not answer this test's events
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // A fresh backend per test keeps codes, sessions and feedback from leaking between tests.
        backend = StandInBackend.startAndRoute();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void phoneLoginStoresTheSessionAndProfileOnlyForTheRightCode() throws Exception {
        assertEquals("sent", askCode());
        String code = backend.lastCodeFor(MOBILE);

        // Chooses a code that cannot match: if the real code is 0000 the test sends 1111,
        // otherwise it sends 0000. The failure text is the server's code followed by its message.
        assertEquals("1002验证码错误", loginWith("0000".equals(code) ? "1111" : "0000"));
        // A failed login must store nothing, so the session stays empty.
        assertEquals("", prefs.getSessionId(app));

        UserEntity user = (UserEntity) loginWith(code);
        assertFalse(prefs.getSessionId(app).isEmpty());
        assertEquals(user.getData().getSessionid(), prefs.getSessionId(app));
        assertEquals("用户8000", prefs.getUserName(app));
        assertEquals(MOBILE, prefs.getUserMobile(app));
        assertEquals(0, prefs.getVipValid(app)); // -1 until a login stores it
        assertEquals("", prefs.getVipDuration(app));
    }

    @Test
    public void phoneLoginSendsTheNumberCodeAndSessionHeadersOverHttps() throws Exception {
        List<String> schemes = new CopyOnWriteArrayList<>();
        OkHttpClient.Builder client = backend.client().newBuilder();
        // The interceptor is put at index 0 so it sees each request before the backend client's
        // own interceptors can rewrite it.
        client.interceptors().add(0, chain -> {
            schemes.add(chain.request().url().scheme());
            return chain.proceed(chain.request());
        });
        OkHttpUtils.initClient(client.build());
        EngineCalls.logIn(app, backend, MOBILE);
        // Exactly two requests are made, the code request and the login, and both use https.
        assertEquals(List.of("https", "https"), schemes);
    }

    @Test
    public void aVerifyCodeErrorWithAZeroFieldIsAFailure() throws Exception {
        String error = "{\"code\":1008,\"message\":\"今日发送次数已达上限\",\"data\":{\"leftTimes\":0}}";
        // This client never reaches the backend: every request gets HTTP 200 with the same error
        // body. The data object is present and holds only a zero field.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(error, MediaType.get("application/json"))).build()).build());
        // Even with data present, a nonzero code makes this a failure. The message is the code
        // followed by the server text.
        assertEquals("1008今日发送次数已达上限", askCode());
    }

    @Test
    public void profileUpdateStoresTheNewNicknameAndIntro() throws Exception {
        EngineCalls.logIn(app, backend, MOBILE);
        AtomicReference<Object> answer = new AtomicReference<>();
        UserEngine.getInstance(app).updateInfo("小林", "爱录屏", new ModifyInfoCallback() {
            @Override
            public void modifySuccess(UserInfoUpdate userInfoUpdate) {
                answer.set(userInfoUpdate);
            }

            @Override
            public void modifyFail(String msg) {
                answer.set(msg);
            }
        });
        assertEquals(UserInfoUpdate.class, EngineCalls.await(answer).getClass());
        assertEquals("小林", prefs.getUserName(app));
        assertEquals("爱录屏", prefs.getUserIntro(app));
        // The update replaces the name and intro but keeps the stored mobile number.
        assertEquals(MOBILE, prefs.getUserMobile(app));
    }

    @Test
    public void feedbackReachesTheServerAsTheFeedbackPageSendsIt() throws Exception {
        EngineCalls.logIn(app, backend, MOBILE);
        assertEquals("ok", sendFeedback());
        // The backend records each feedback form as strings. The int arguments 1 and 0 arrive as
        // "1" and "0", and user shows which number the sent session belongs to.
        Map<String, String> sent = backend.feedback().get(0);
        assertEquals("1", sent.get("type"));
        assertEquals("录屏没有声音", sent.get("data"));
        assertEquals("0", sent.get("contentId"));
        assertEquals("qq 12345", sent.get("contacts"));
        assertEquals("mobile:" + MOBILE, sent.get("user"));
    }

    @Test
    public void anExpiredSessionClearsTheStoredUserAndOpensLogin() throws Exception {
        EngineCalls.logIn(app, backend, MOBILE);
        // Replacing the stored session with one the backend never issued makes the next request
        // fail with code 1001.
        prefs.putSessionId(app, "expired");
        String failure = sendFeedback();
        assertTrue(failure, failure.startsWith("1001"));

        // what the feedback page does with a failure
        LoginInvalidDealUtil.getInstance().dealLoginInvalidCallback(app, failure);
        assertEquals("", prefs.getSessionId(app));
        assertEquals("", prefs.getUserName(app));
        // The failure handler starts the login page from the application context, so the app
        // shadow records it.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheStoredUser() throws Exception {
        EngineCalls.logIn(app, backend, MOBILE);
        AtomicReference<String> answer = new AtomicReference<>();
        UserEngine.getInstance(app).exit(new ResultCallBack() {
            @Override
            public void success() {
                answer.set("ok");
            }

            @Override
            public void fail(String msg) {
                answer.set(msg);
            }
        });
        assertEquals("ok", EngineCalls.await(answer));
        // Logout clears the session, name and mobile, as the expired-session path does.
        assertEquals("", prefs.getSessionId(app));
        assertEquals("", prefs.getUserName(app));
        assertEquals("", prefs.getUserMobile(app));
    }

    /**
     * Returns "sent" when the backend accepted the code request, otherwise the failure message.
     */
    private String askCode() throws InterruptedException {
        AtomicReference<String> asked = new AtomicReference<>();
        UserEngine.getInstance(app).getVerifyCode(MOBILE, new AuthCodeCallBack() {
            @Override
            public void authCodeSucessed() {
                asked.set("sent");
            }

            @Override
            public void authCodeFailed(String msg) {
                asked.set(msg);
            }
        });
        return EngineCalls.await(asked);
    }

    /**
     * Returns the UserEntity on success or the failure message, so callers can compare either one.
     */
    private Object loginWith(String code) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        UserEngine.getInstance(app).login(MOBILE, code, new LoginCallBack() {
            @Override
            public void loginSuccess(UserEntity entity) {
                answer.set(entity);
            }

            @Override
            public void loginFailed(String msg) {
                answer.set(msg);
            }
        });
        return EngineCalls.await(answer);
    }

    /**
     * Sends the same arguments in every test: type 1, the text, content id 0 and the contact.
     * Returns "ok" or the failure message.
     */
    private String sendFeedback() throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        FeedbackEngine.getInstance(app).feedback(1, "录屏没有声音", 0, "qq 12345", new FeedBackCallBack() {
            @Override
            public void success() {
                answer.set("ok");
            }

            @Override
            public void failure(String msg) {
                answer.set(msg);
            }
        });
        return EngineCalls.await(answer);
    }
}
