package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the OkHttp helper library: a built request, enqueued on the shared OkHttpClient by
 * {@link #execute}. A request that cannot be built (a bad url or header) also ends in onError.
 */
public class RequestCall {
    private final Callable<Request> request;
    private final int id = 0;

    public RequestCall(Callable<Request> request) {
        this.request = request;
    }

    /**
     * This enqueues at once with no onBefore or onAfter calls, and there is no cancel and no
     * per-call read, write or connect timeout as in the library's RequestCall.
     */
    public void execute(final StringCallback callback) {
        final Call call;
        try {
            call = OkHttpUtils.getOkHttpClient().newCall(request.call());
        } catch (Exception e) {
            deliverError(null, e, callback);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        deliverError(call, new IOException("HTTP " + response.code() + " " + response.message()), callback);
                        return;
                    }
                    final String text = body == null ? "" : body.string();
                    OkHttpUtils.runOnMainThread(() -> {
                        if (callback != null) {
                            callback.onResponse(text, id);
                        }
                    });
                } catch (IOException e) {
                    deliverError(call, e, callback);
                }
            }
        });
    }

    private void deliverError(final Call call, final Exception e, final StringCallback callback) {
        OkHttpUtils.runOnMainThread(() -> {
            if (callback != null) {
                callback.onError(call, e, id);
            }
        });
    }
}
