/*
 * Replaces MediaProjectionManager.getMediaProjection under Robolectric, so a granted
 * screen-capture result yields a working MediaProjection. The IMediaProjection service is a
 * dynamic proxy that answers every interface call from its return type. MediaProjection is then
 * built through its hidden (Context, IMediaProjection) constructor.
 */
package com.solvodor.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;

/**
 * The device's part for the tests and the start: a granted screen capture gives a plain stand-in
 * MediaProjection (its system service answers every call with a default), so the recorder runs on
 * Robolectric's own VirtualDisplay and MediaRecorder.
 */
@Implements(MediaProjectionManager.class)
public class StandInMediaProjection {

    @Implementation
    protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
        // A denied or empty consent result gives null, as it does on a device, so the app's
        // refusal path still runs.
        if (resultCode != Activity.RESULT_OK || resultData == null) return null;
        Binder binder = new Binder();
        // The proxy answers boolean calls with true. An int call with exactly one Integer argument
        // echoes that argument back (for example 5 gives 5); any other int call gives 0. asBinder
        // gives the one Binder made above, and everything else gives null.
        Object service = Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> r = method.getReturnType();
                    if (r == boolean.class) return true;
                    if (r == int.class) return args != null && args.length == 1 && args[0] instanceof Integer ? args[0] : 0;
                    return method.getName().equals("asBinder") ? binder : null;
                });
        return ReflectionHelpers.callConstructor(MediaProjection.class,
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()),
                ClassParameter.from(IMediaProjection.class, service));
    }
}
