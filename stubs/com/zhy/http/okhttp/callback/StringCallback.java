package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Stand-in for the OkHttp helper library: receives a call's body as text, or its failure (an I/O
 * error or a non-2xx answer), on the main thread.
 */
public abstract class StringCallback {
    /**
     * The library's onBefore, onAfter and inProgress hooks are missing here.
     */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
