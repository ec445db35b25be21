package com.mobile.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The web models' HTTP helper over OkHttp: JSON, form, text and file requests. Answers are
 * handed to the callback on the main thread; MyHttpCallback answers are parsed with Gson into
 * the callback's type. The tag (the calling model) is set on each request.
 */
public class OkHttpTool {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain;charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private static volatile OkHttpTool instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpTool() {
    }

    public static OkHttpTool getInstance() {
        if (instance == null) {
            synchronized (OkHttpTool.class) {
                if (instance == null) {
                    instance = new OkHttpTool();
                }
            }
        }
        return instance;
    }

    public <T> void doGet(String url, Map<String, String> params, MyHttpCallback<T> callback, Object tag) {
        doGetByJsonType(url, null, params, callback, tag);
    }

    public <T> void doGetByJsonType(String url, Map<String, String> headers, Map<String, String> params, MyHttpCallback<T> callback, Object tag) {
        send(get(url, headers, params, tag), callback);
    }

    public void doGetByJsonType(String url, Map<String, String> headers, Map<String, String> params, StringCallback callback, Object tag) {
        send(get(url, headers, params, tag), callback);
    }

    public <T> void doPostByJsonType(String url, Map<String, String> headers, Object params, MyHttpCallback<T> callback, Object tag) {
        send(post(url, headers, RequestBody.create(JSON, gson.toJson(params)), tag), callback);
    }

    public void doPostByJsonType(String url, Map<String, String> headers, Object params, StringCallback callback, Object tag) {
        send(post(url, headers, RequestBody.create(JSON, gson.toJson(params)), tag), callback);
    }

    public void doPostByJsonTypeObj(String url, Object params, StringCallback callback, Object tag) {
        doPostByJsonType(url, null, params, callback, tag);
    }

    public void doPostByTestType(String url, Map<String, String> headers, Object params, StringCallback callback, Object tag) {
        send(post(url, headers, RequestBody.create(TEXT, gson.toJson(params)), tag), callback);
    }

    public void doPostByForm(String url, Map<String, String> headers, Map<String, ?> params, StringCallback callback, Object tag) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        send(post(url, headers, form.build(), tag), callback);
    }

    public <T> void uploadFile(String filePath, String url, Map<String, String> headers, Map<String, ?> params, MyHttpCallback<T> callback, Object tag) {
        send(post(url, headers, multipart(filePath, params), tag), callback);
    }

    public void uploadPicFile(String filePath, String url, Map<String, String> headers, Map<String, ?> params, StringCallback callback, Object tag) {
        send(post(url, headers, multipart(filePath, params), tag), callback);
    }

    private RequestBody multipart(String filePath, Map<String, ?> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        File file = new File(filePath);
        body.addFormDataPart("file", file.getName(), RequestBody.create(STREAM, file));
        return body.build();
    }

    /** The request, or null when the url is not a valid http url. */
    private Request get(String url, Map<String, String> headers, Map<String, String> params, Object tag) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            return null;
        }
        HttpUrl.Builder httpUrl = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                httpUrl.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return headers(new Request.Builder().url(httpUrl.build()).get(), headers).tag(tag).build();
    }

    /** The request, or null when the url is not a valid http url. */
    private Request post(String url, Map<String, String> headers, RequestBody body, Object tag) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            return null;
        }
        return headers(new Request.Builder().url(parsed).post(body), headers).tag(tag).build();
    }

    private static Request.Builder headers(Request.Builder builder, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder;
    }

    private <T> void send(Request request, final MyHttpCallback<T> callback) {
        if (request == null) {
            mainHandler.post(() -> callback.onFailure(null, new IOException("invalid url")));
            return;
        }
        callback.onBeforeRequest(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(() -> callback.onFailure(call, e));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (final IOException e) {
                    mainHandler.post(() -> callback.onFailure(call, e));
                    return;
                }
                if (!response.isSuccessful()) {
                    mainHandler.post(() -> callback.onError(response, response.code()));
                    return;
                }
                final T result;
                try {
                    result = parse(body, callback.type);
                } catch (RuntimeException e) {
                    mainHandler.post(() -> callback.onError(response, response.code()));
                    return;
                }
                mainHandler.post(() -> callback.onSuccess(response, result));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T parse(String body, Type type) {
        if (type == String.class) {
            return (T) body;
        }
        return gson.fromJson(body, type);
    }

    /** A text answer goes the way of a MyHttpCallback<String>; a JSONException of the callback counts as an error. */
    private void send(Request request, final StringCallback callback) {
        send(request, new MyHttpCallback<String>() {
            @Override
            public void onFailure(Call call, IOException ex) {
                callback.onFailure(call, ex);
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onError(response, errorCode);
            }

            @Override
            public void onBeforeRequest(Request request) {
                callback.onBeforeRequest(request);
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    callback.onSuccess(response, result);
                } catch (JSONException e) {
                    callback.onError(response, response.code());
                }
            }
        });
    }
}
