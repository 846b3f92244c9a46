package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for the OkHttp helper library: what every request builder shares (url, headers).
 * Headers with a null value are left out.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Map<String, String> headers;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    /** The request body, or null for a GET. */
    protected abstract RequestBody body();

    /**
     * There is no id() setter, so every callback here gets id 0, where the library passes on the
     * id set on the builder.
     */
    public RequestCall build() {
        return new RequestCall(() -> {
            Request.Builder builder = new Request.Builder().url(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        builder.header(header.getKey(), header.getValue());
                    }
                }
            }
            RequestBody body = body();
            return body == null ? builder.get().build() : builder.post(body).build();
        });
    }
}
