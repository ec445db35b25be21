// Stand-in for NoHttp's request queue (com.yanzhenjie.nohttp.rest.RequestQueue): each request
// added runs on a worker thread as an OkHttp 3 call (GET with the parameters in the query, POST
// as a form, or as multipart/form-data when it carries files), and the listener hears onStart,
// then onSucceed or onFailed, then onFinish on the main thread. Cancelled requests report nothing.
package com.yanzhenjie.nohttp.rest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class RequestQueue {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .build();

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Work<?>> works = new ArrayList<>();

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "NoHttp-queue");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (executor.isShutdown()) {
            return; // a stopped queue keeps no more requests
        }
        final Work<T> work = new Work<>(what, request, listener);
        synchronized (works) {
            works.add(work);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!work.canceled && listener != null) {
                    listener.onStart(what);
                }
            }
        });
        executor.execute(work);
    }

    /** Cancels every queued or running request whose cancel sign is this object. */
    public void cancelBySign(Object sign) {
        synchronized (works) {
            for (Work<?> work : new ArrayList<>(works)) {
                if (work.request.cancelSign == sign) {
                    work.cancel();
                }
            }
        }
    }

    public void cancelAll() {
        synchronized (works) {
            for (Work<?> work : new ArrayList<>(works)) {
                work.cancel();
            }
        }
    }

    /** Cancels every request and ends the queue's threads; requests added later are not run. */
    public void stop() {
        cancelAll();
        executor.shutdownNow();
    }

    private final class Work<T> implements Runnable {
        final int what;
        final Request<T> request;
        final OnResponseListener<T> listener;
        volatile boolean canceled;
        volatile Call call;

        Work(int what, Request<T> request, OnResponseListener<T> listener) {
            this.what = what;
            this.request = request;
            this.listener = listener;
        }

        void cancel() {
            canceled = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
            synchronized (works) {
                works.remove(this);
            }
        }

        @Override
        public void run() {
            Response<T> response;
            try {
                if (canceled) {
                    return;
                }
                checkNetwork();
                okhttp3.Request httpRequest = buildRequest(request);
                OkHttpClient client = CLIENT.newBuilder()
                        .readTimeout(request.readTimeoutMs, TimeUnit.MILLISECONDS)
                        .build();
                call = client.newCall(httpRequest);
                if (canceled) {
                    return;
                }
                Logger.d(request.method + " " + httpRequest.url());
                try (okhttp3.Response httpResponse = call.execute()) {
                    String body = httpResponse.body() != null ? httpResponse.body().string() : "";
                    Logger.d(httpResponse.code() + " " + httpRequest.url());
                    response = new Response<>(request.parseResponse(body), httpResponse.code(), null);
                }
            } catch (UnknownHostException e) {
                response = new Response<>(null, -1, new UnKnownHostError(e.getMessage(), e));
            } catch (Exception e) {
                response = new Response<>(null, -1, e);
            }
            deliver(response);
        }

        private void deliver(final Response<T> response) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (works) {
                        works.remove(Work.this);
                    }
                    if (canceled || listener == null) {
                        return;
                    }
                    if (response.isSucceed()) {
                        listener.onSucceed(what, response);
                    } else {
                        Logger.d("failed " + request.url + ": " + response.getException());
                        listener.onFailed(what, response);
                    }
                    listener.onFinish(what);
                }
            });
        }
    }

    private static void checkNetwork() throws NetworkError {
        Context context = NoHttp.getContext();
        if (context == null) {
            return;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (cm != null && (info == null || !info.isConnected())) {
                throw new NetworkError("No network available");
            }
        } catch (SecurityException ignored) {
            // Without the network-state permission the request is simply tried.
        }
    }

    private static okhttp3.Request buildRequest(Request<?> request) throws MalformedURLException {
        HttpUrl url = HttpUrl.parse(request.url);
        if (url == null) {
            throw new MalformedURLException("Bad URL: " + request.url);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        if (request.method == RequestMethod.GET) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (Object[] p : request.params) {
                if (p[1] instanceof String) {
                    urlBuilder.addQueryParameter((String) p[0], (String) p[1]);
                }
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        RequestBody body;
        if ((request.multipartFormEnable || request.hasFiles()) && !request.params.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Object[] p : request.params) {
                if (p[1] instanceof File) {
                    File file = (File) p[1];
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                    multipart.addFormDataPart((String) p[0], file.getName(), RequestBody.create(mediaType, file));
                } else {
                    multipart.addFormDataPart((String) p[0], (String) p[1]);
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Object[] p : request.params) {
                form.add((String) p[0], (String) p[1]);
            }
            body = form.build();
        }
        return builder.url(url).post(body).build();
    }
}
