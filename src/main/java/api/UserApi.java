/*
 * Declares the Retrofit endpoints for account work: password, SMS and phone login, registration,
 * third-party and grant login, profile and setting updates, PC logout, password reset, country
 * codes and app config. Each method maps to one HTTP verb and path relative to the Retrofit base
 * URL and returns an RxJava Observable of the converted response body. Request bodies are fastjson
 * JSONObjects whose keys the caller builds, so nothing here checks field names.
 */
package api;

import com.alibaba.fastjson.JSONObject;
import com.chat.base.entity.UserInfoEntity;
import com.chat.base.entity.WKAPPConfig;
import com.chat.base.net.entity.CommonResponse;
import com.chat.login.entity.CountryCodeEntity;
import com.chat.login.entity.ThirdAuthCode;
import com.chat.login.entity.ThirdLoginResult;
import com.chat.login.entity.VerfiCodeResult;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation from these annotations, and with the RxJava call adapter a
 * request is sent only when its Observable is subscribed.
 */
public interface UserApi {

    /**
     * 账号密码登陆
     */
    @POST("user/login")
    Observable<UserInfoEntity> login(@Body JSONObject jsonObject);

    /**
     * Returns only a CommonResponse status, while checkLoginPhone below returns a full
     * UserInfoEntity.
     */
    @POST("user/sms/login_check_phone")
    Observable<CommonResponse> checkSmsLoginPhone(@Body JSONObject jsonObject);

    @GET("common/countries")
    Observable<List<CountryCodeEntity>> getCountries();

    /**
     * The app config (mall switch and url) that ShopFragment reads from WKConfig.
     */
    @GET("common/appconfig")
    Observable<WKAPPConfig> getAppConfig();

    // 修改用户信息
    @PUT("user/current")
    Observable<CommonResponse> updateCurrentUser(@Body JSONObject jsonObject);


    //修改用户配置
    @PUT("user/my/setting")
    Observable<CommonResponse> updateSetting(@Body JSONObject jsonObject);

    @GET("user/thirdlogin/authcode")
    Observable<ThirdAuthCode> getThirdAuthCode();

    /**
     * The code goes out as the authcode query parameter, whereas grantLogin names its parameter
     * auth_code.
     */
    @GET("user/thirdlogin/authstatus")
    Observable<ThirdLoginResult> getThirdLoginStatus(@Query("authcode") String authCode);

    @POST("user/sms/registercode")
    Observable<VerfiCodeResult> requestRegisterCode(@Body JSONObject jsonObject);

    @POST("user/register")
    Observable<UserInfoEntity> register(@Body JSONObject jsonObject);

    @GET("user/grant_login")
    Observable<CommonResponse> grantLogin(@Query("auth_code") String authCode);


    @POST("user/login/check_phone")
    Observable<UserInfoEntity> checkLoginPhone(@Body JSONObject jsonObject);


    /**
     * 退出登录接口
     */
    @POST("user/pc/quit")
    Observable<CommonResponse> quitPcLogin();

    /**
     * 忘记密码，发送验证码
     */
    @POST("user/sms/forgetpwd")
    Observable<CommonResponse> sendForgetPwdCode(@Body JSONObject jsonObject);

    /**
     * 忘记密码
     */
    @POST("user/pwdforget")
    Observable<CommonResponse> forgetPassword(@Body JSONObject jsonObject);

    /**
     * 修改密码
     */
    @PUT("user/updatepassword")
    Observable<CommonResponse> updatePassword(@Body JSONObject jsonObject);

}
