/*
 * Lets a test make an engine call and block until its callback has run. Engine callbacks are
 * posted to the main looper, so await idles that looper repeatedly while it polls the shared
 * AtomicReference. logIn chains two such calls, a code request and then a login, the way the login
 * page does.
 */
package com.solvodor.screen.engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solvodor.screen.engine.callback.AuthCodeCallBack;
import com.solvodor.screen.engine.callback.LoginCallBack;
import com.solvodor.screen.entity.UserEntity;

import java.util.concurrent.atomic.AtomicReference;

import standin.backend.StandInBackend;

/** The engines answer on the main looper (OkHttpUtils posts there): the tests wait for that here. */
final class EngineCalls {
    /**
     * Only static helpers are meant to be used, so no instance is ever created.
     */
    private EngineCalls() {
    }

    /** Runs the main looper until a callback has set the answer; fails after 10 s. */
    static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        // The answer is checked after every idle because the HTTP reply can arrive on another
        // thread between two idles. The 10 ms sleep gives that thread time to post its reply. A
        // callback that sets null is indistinguishable from no answer, so it runs into the 10 s
        // timeout.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (answer.get() != null) return answer.get();
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer from the engine in 10 s");
            Thread.sleep(10);
        }
    }

    /** Asks a code for the number and logs in with the code the backend made, as the login page does. */
    static void logIn(Context context, StandInBackend backend, String mobile) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        UserEngine.getInstance(context).getVerifyCode(mobile, new AuthCodeCallBack() {
            @Override
            public void authCodeSucessed() {
                // The login is started only after the backend has issued a code, because
                // lastCodeFor reads the code the backend generated for this number.
                UserEngine.getInstance(context).login(mobile, backend.lastCodeFor(mobile), new LoginCallBack() {
                    @Override
                    public void loginSuccess(UserEntity entity) {
                        answer.set(entity);
                    }

                    @Override
                    public void loginFailed(String msg) {
                        answer.set(msg);
                    }
                });
            }

            @Override
            public void authCodeFailed(String msg) {
                answer.set(msg);
            }
        });
        // A failure at either step leaves a String in answer, so this check fails and names the
        // String class instead of hanging.
        assertEquals(UserEntity.class, await(answer).getClass());
    }
}
