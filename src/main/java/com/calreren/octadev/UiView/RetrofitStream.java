/*
 * Pairs a Retrofit call with a cache key source, running the call to expose the response body as a
 * stream.
 */
package com.calreren.octadev.UiView;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class RetrofitStream {

    private final Call<ResponseBody> call;
    private final CacheableRequest request;

    public RetrofitStream(Call<ResponseBody> call, CacheableRequest request) {
        this.call = call;
        this.request = request;
    }

    /**
     * Runs the call synchronously on the calling thread. A Call executes only once, so a second
     * call here throws IllegalStateException. The caller closes the returned stream.
     */
    public InputStream getStream() throws IOException {
        InputStream in = call.execute().body().byteStream();
        return in;
    }

    public String getCacheKey() {
        return request.getCacheKey();
    }
}
