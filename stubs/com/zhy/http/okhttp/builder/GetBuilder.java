package com.zhy.http.okhttp.builder;

import okhttp3.RequestBody;

/**
 * Stand-in for the OkHttp helper library: builds a GET request.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    /**
     * There is no params or addParams here; the library's GetBuilder appends them to the url as a
     * query.
     */
    @Override
    protected RequestBody body() {
        return null;
    }
}
