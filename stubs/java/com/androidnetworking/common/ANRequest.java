// Stand-in for Fast Android Networking's request (see AndroidNetworking): posts the body on a
// background thread with OkHttp and hands the answer or the error to the listener on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {

    private static final OkHttpClient DEFAULT_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    private final PostRequestBuilder builder;

    private ANRequest(PostRequestBuilder builder) {
        this.builder = builder;
    }

    public void getAsString(final StringRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Each call starts its own new thread rather than queuing on the library's shared
        // executor, so nothing limits how many posts run at once.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ANError error;
                try {
                    Request request = new Request.Builder().url(builder.url).tag(builder.tag)
                            .post(RequestBody.create(MediaType.parse(builder.contentType), builder.body)).build();
                    try (Response response = builder.client.newCall(request).execute()) {
                        final String text = response.body() == null ? "" : response.body().string();
                        if (response.isSuccessful()) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onResponse(text);
                                }
                            });
                            return;
                        }
                        error = new ANError(response.code(), text, "responseFromServerError", null);
                    }
                } catch (Exception e) {
                    error = new ANError(0, null, "connectionError", e);
                }
                final ANError anError = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(anError);
                    }
                });
            }
        });
        // Priority only lowers the thread's scheduling priority for LOW and treats MEDIUM, HIGH
        // and IMMEDIATE alike, whereas the library uses it to order requests waiting in its
        // executor queue.
        thread.setPriority(builder.priority == Priority.LOW ? Thread.MIN_PRIORITY : Thread.NORM_PRIORITY);
        thread.start();
    }

    public static class PostRequestBuilder {

        private final String url;
        private String contentType = "application/octet-stream";
        private byte[] body = new byte[0];
        private Object tag;
        private Priority priority = Priority.MEDIUM;
        private OkHttpClient client = DEFAULT_CLIENT;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] bytes) {
            this.body = bytes;
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
