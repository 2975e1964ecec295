/*
 * Wraps the wallet and red-packet endpoints for callers that hold no Retrofit service of their
 * own. Queries go through request, which adapts ApiClient.Result to this class's Callback. Send
 * and open go through ApiClient.send, so their ApiCallback gets the body's status and message.
 * Each call asks api() for a fresh service, so the base URL saved in WKConfig at that moment is
 * the one used.
 */
package b5;

import com.alibaba.fastjson.JSONObject;
import com.chat.base.net.ApiClient;
import com.chat.base.net.entity.CommonResponse;
import com.chat.uikit.enity.RedPacketDetail;
import com.chat.uikit.enity.RedPacketRecordResp;
import com.chat.uikit.enity.WalletResponse;

import callback.ApiCallback;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Wallet and red-packet requests. Results arrive on the main thread as the com.chat.uikit.enity
 * classes; a failed request reaches onError (or onResult) with the server's message.
 */
public class RedPacketService {
    private static final RedPacketService INSTANCE = new RedPacketService();

    /**
     * onSuccess receives the entity of the method called, typed as Object, so a caller casts it;
     * for example, after getWallet it casts to WalletResponse.
     */
    public interface Callback {
        void onSuccess(Object result);

        void onError(int code, String message);
    }

    interface Api {
        @GET("wallet/balance")
        Observable<WalletResponse> getWallet();

        @GET("redpacket/detail")
        Observable<RedPacketDetail> getDetail(@Query("envelope_id") String envelopeId);

        @GET("redpacket/received")
        Observable<RedPacketRecordResp> getReceivedRecords();

        @GET("redpacket/sent")
        Observable<RedPacketRecordResp> getSentRecords();

        @POST("redpacket/send")
        Observable<CommonResponse> sendRedPacket(@Body JSONObject jsonObject);

        @POST("redpacket/open")
        Observable<CommonResponse> openRedPacket(@Body JSONObject jsonObject);
    }

    public static RedPacketService getInstance() {
        return INSTANCE;
    }

    /**
     * Not cached: ApiClient.create builds a new Retrofit for every request, which picks up a
     * changed base URL.
     */
    private Api api() {
        return ApiClient.create(Api.class);
    }

    public void getWallet(Callback callback) {
        request(api().getWallet(), callback);
    }

    public void getDetail(String envelopeId, Callback callback) {
        request(api().getDetail(envelopeId), callback);
    }

    public void getReceivedRecords(Callback callback) {
        request(api().getReceivedRecords(), callback);
    }

    public void getSentRecords(Callback callback) {
        request(api().getSentRecords(), callback);
    }

    /**
     * An HTTP success still reaches onResult with the body's status, which may be other than 200,
     * so callers compare the code.
     */
    public void sendRedPacket(JSONObject jsonObject, ApiCallback callback) {
        ApiClient.send(api().sendRedPacket(jsonObject), callback);
    }

    public void openRedPacket(JSONObject jsonObject, ApiCallback callback) {
        ApiClient.send(api().openRedPacket(jsonObject), callback);
    }

    /**
     * Forwards both outcomes unchanged; a failure without an HTTP answer arrives as code 0.
     */
    private static <T> void request(Observable<T> observable, Callback callback) {
        ApiClient.request(observable, new ApiClient.Result<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
