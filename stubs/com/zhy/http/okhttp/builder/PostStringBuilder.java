package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Stand-in for the OkHttp helper library: builds a POST whose body is one string (plain text
 * unless a media type is given).
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content = "";
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected RequestBody body() {
        // A null content is sent as an empty body here, where okhttputils refuses a null content.
        return RequestBody.create(content == null ? "" : content, mediaType);
    }
}
