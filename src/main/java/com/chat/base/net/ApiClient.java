/*
 * Every service shares one OkHttpClient, whose interceptor stamps the current token on each
 * request. create builds a new Retrofit per call, so the base URL is read fresh. request
 * subscribes on the IO scheduler and observes on MAIN. It turns errors into onFail with an HTTP
 * status or 0. send adapts a CommonResponse body to ApiCallback.
 */
package com.chat.base.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.chat.base.config.WKConfig;
import com.chat.base.net.entity.CommonResponse;

import callback.ApiCallback;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * Builds the app's Retrofit services on WKConfig's base URL (fastjson bodies, RxJava 3 results),
 * sends the logged-in user's token, and runs requests with their results on the main thread.
 */
public final class ApiClient {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                // Read for each request, so a login or logout takes effect on the next call; with
                // no token the request goes out unchanged.
                String token = WKConfig.getInstance().getUserInfo().token;
                return chain.proceed(token == null ? chain.request()
                        : chain.request().newBuilder().header("token", token).build());
            })
            .build();
    /**
     * Each task is posted to the main looper through a new Handler, so results run on the UI
     * thread after the message currently being handled.
     */
    private static final Scheduler MAIN = Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    public interface Result<T> {
        void onSuccess(T result);

        void onFail(int code, String msg);
    }

    private ApiClient() {
    }

    /** The base URL is read for each service, the token for each request. */
    public static <T> T create(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(WKConfig.getInstance().getApiBaseUrl())
                .client(CLIENT)
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /** Subscribes off the main thread; an HTTP error reaches onFail with the server's msg. */
    public static <T> void request(Observable<T> observable, Result<T> result) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(MAIN)
                .subscribe(result::onSuccess, e -> {
                    if (e instanceof HttpException) {
                        HttpException httpException = (HttpException) e;
                        result.onFail(httpException.code(), errorMessage(httpException));
                    } else {
                        // Failures without a response, such as a lost connection, report code 0
                        // and the exception message.
                        result.onFail(0, e.getMessage());
                    }
                });
    }

    /** A request answered with a status and a message, both handed to the callback. */
    public static void send(Observable<CommonResponse> observable, ApiCallback callback) {
        request(observable, new Result<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse result) {
                // An HTTP success hands over the body's status as is, so a status other than 200
                // still arrives through onResult like a failure.
                callback.onResult(result.status, result.msg);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onResult(code, msg);
            }
        });
    }

    private static String errorMessage(HttpException e) {
        try {
            // Example: a 400 whose body is {"msg":"no balance"} gives onFail(400, "no balance").
            // An empty body, or one that cannot be read, falls back to the HTTP reason text.
            JSONObject body = JSON.parseObject(e.response().errorBody().string());
            return body == null ? e.message() : body.getString("msg");
        } catch (Exception ignored) {
            return e.message();
        }
    }
}
