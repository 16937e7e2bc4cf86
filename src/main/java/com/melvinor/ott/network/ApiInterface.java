/*
 * Declares the middleware endpoints as a Retrofit interface, which ServiceGenerator binds to one
 * server's base URL. Each method returns a Call that does nothing until it is executed or
 * enqueued. GET and PUT methods put their arguments in the query string, and the @FormUrlEncoded
 * POST methods send them as form fields. The model return types are read by the lenient Gson
 * converter that ServiceGenerator registers. GetActiveApi probes servers with isHostActive on a
 * short-timeout instance.
 */
package com.melvinor.ott.network;

import com.melvinor.ott.model.AdvertisementModel;
import com.melvinor.ott.model.ContentDescModel;
import com.melvinor.ott.model.ContentDetailModel;
import com.melvinor.ott.model.EncryptedCheckMacAddressOxygenModel;
import com.melvinor.ott.model.GetTokenModel;
import com.melvinor.ott.model.LogChannelModel;
import com.melvinor.ott.model.LogHomeModel;
import com.melvinor.ott.model.LogVodModel;
import com.melvinor.ott.model.LoginExistingModel;
import com.melvinor.ott.model.LogoutModel;
import com.melvinor.ott.model.NewScheduleModel;
import com.melvinor.ott.model.NewSchedulesModel;
import com.melvinor.ott.model.VODChannelModel;
import com.melvinor.ott.model.ValueModel;
import com.melvinor.ott.model.YoutubeChannelModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The relative paths have no leading slash, so they are appended to the base URL, which
 * ServiceGenerator always ends with "/" as Retrofit's builder requires.
 */
public interface ApiInterface {
    /**
     *  Oxygen API
     */
    @GET("oxygentv/api/Oxygen/login_customer_existing")
    Call<LoginExistingModel> loginMember(
            @Query("customer_no") String customerNo,
            @Query("email") String email,
            @Query("mac_address") String macAddress,
            @Query("middleware_id") String middleware_id
    );

    /**
     * Compared with loginMember, this adds an apk_version query parameter and targets a different
     * path. Both return LoginExistingModel.
     */
    @GET("oxygentv/api/Oxygen/login_customer_oxygen")
    Call<LoginExistingModel> newLoginMemberFirst(
            @Query("customer_no") String customerNo,
            @Query("email") String email,
            @Query("mac_address") String macAddress,
            @Query("middleware_id") String middleware_id,
            @Query("apk_version") String apk_version
    );

    /**
     * loginGuest is overloaded. This four-field form, which includes name, posts to subscribe,
     * while the three-field form below posts to calon_customer, so leaving out the name argument
     * silently switches the endpoint.
     */
    @FormUrlEncoded
    @POST("oxygentv/api/Oxygen/subscribe")
    Call<ValueModel> loginGuest(
            @Field("phone_number") String phone_number,
            @Field("email") String email,
            @Field("mac_address") String mac_address,
            @Field("name") String name
    );

    /**
     * newLoginGuest works the same way: these four fields go to guest, while the three-argument
     * overload, which sends a password field, goes to login_guest.
     */
    @FormUrlEncoded
    @POST("oxygentv/api/Oxygen/guest")
    Call<ValueModel> newLoginGuest(
            @Field("phone_number") String phone_number,
            @Field("email") String email,
            @Field("mac_address") String mac_address,
            @Field("name") String name
    );

    @GET("oxygentv/api/Oxygen/login_code")
    Call<GetTokenModel> getToken(
            @Query("mac_address")String mac_address
    );

    /**
     * This is a PUT with no body, so every argument travels in the query string. newLogout instead
     * posts form fields to a different path.
     */
    @PUT("oxygentv/keycode/Logout")
    Call<LogoutModel> logout(
            @Query("phone_number") String phone_number,
            @Query("customer_no") String customer_no,
            @Query("key_code") String key_code,
            @Query("mac_address") String mac_address
    );

    @FormUrlEncoded
    @POST("oxygentv/api/Oxygen/logout")
    Call<LogoutModel> newLogout(
            @Field("phone_number") String phone_number,
            @Field("mac_address") String mac_address,
            @Field("email") String email
    );

    @FormUrlEncoded
    @POST("oxygentv/api/Oxygen/forgot_password")
    Call<ValueModel> forgotPassword(
            @Field("phone_number") String phone_number
    );

    @FormUrlEncoded
    @POST("oxygentv/api/Oxygen/banner_ads_and_on_player_start_ads")
    Call<AdvertisementModel> getNewAdvertisement(
            @Field("user_id") String user_id
    );

    /**
     * This overload adds an ad type and posts to a different path from the single-argument
     * getNewAdvertisement, which fetches banner and on-player-start ads.
     */
    @FormUrlEncoded
    @POST("oxygentv/api/Oxygen/get_iklan_by_type")
    Call<AdvertisementModel> getNewAdvertisement(
            @Field("user_id") String user_id,
            @Field("iklan_type") String iklan_type
    );

    @FormUrlEncoded
    @POST("oxygentv/api/Oxygen/register_guest")
    Call<ValueModel> registerGuest(
            @Field("name") String name,
            @Field("phone_number") String phone_number,
            @Field("email") String email,
            @Field("mac_address") String mac_address

    );

    @FormUrlEncoded
    @POST("oxygentv/api/Oxygen/skip_ads")
    Call<ValueModel> onClickSkipAds(
            @Field("user_id") String user_id,
            @Field("ads_id") String ads_id
    );

    /**
     * verifyOTP, validOTP and verifyOTPReg send nearly the same phone, email, otp and MAC set as
     * query parameters, with validOTP adding name, but each targets its own validation path.
     */
    @GET("oxygentv/api/Oxygen/validate_token")
    Call<ValueModel> verifyOTP(
            @Query("phone_number") String phone_number,
            @Query("email") String email,
            @Query("otp") String otp,
            @Query("mac_address") String mac_address
    );

    @GET("oxygentv/api/Oxygen/request_otp")
    Call<ValueModel> requestOTP(
            @Query("phone_number") String phone_number,
            @Query("email") String email
    );

    @GET("oxygentv/api/Oxygen/validate_otp_subscribe")
    Call<ValueModel> validOTP(
            @Query("phone_number") String phone_number,
            @Query("email") String email,
            @Query("otp") String otp,
            @Query("mac_address") String mac_address,
            @Query("name") String name
    );

    @GET("oxygentv/api/Oxygen/validate_otp_registered_customer")
    Call<ValueModel> verifyOTPReg(
            @Query("phone_number") String phone_number,
            @Query("email") String email,
            @Query("otp") String otp,
            @Query("mac_address") String mac_address
            );


    @FormUrlEncoded
    @POST("oxygentv/api/Oxygen/calon_customer")
    Call<ValueModel> loginGuest(
            @Field("phone_number") String phone_number,
            @Field("email") String email,
            @Field("mac_address") String mac_address);

    @FormUrlEncoded
    @POST("oxygentv/api/Oxygen/login_guest")
    Call<ValueModel> newLoginGuest(
            @Field("phone_number") String phone_number,
            @Field("password") String password,
            @Field("mac_address") String mac_address);

    /**
     * Carries the same five values as validOTP, but as form fields in a POST to validate_otp.
     */
    @FormUrlEncoded
    @POST("oxygentv/api/Oxygen/validate_otp")
    Call<ValueModel> newSubmitOtp(
            @Field("phone_number") String phone_number,
            @Field("email") String email,
            @Field("mac_address") String mac_address,
            @Field("name") String name,
            @Field("otp") String otp);


    /**
     * Unlike the today, tomorrow and yesterday variants, which fix the day through the path, this
     * one passes the date as a plain string and returns NewScheduleModel rather than
     * NewSchedulesModel.
     */
    @GET("oxygentv/api/Oxygen/jadwal_hari_by_channel_id_and_date")
    Call<NewScheduleModel> getChooseSchedule(
            @Query("channelid") String channelid,
            @Query("date") String date);

    /**
     * The response body is the whole answer: the message and the programmes in data.
     */
    @GET("oxygentv/api/Oxygen/jadwal_hari_ini_by_channel_id")
    Call<NewSchedulesModel> getscheduleToday(
            @Query("channelid") String channelid
    );

    @GET("oxygentv/api/Oxygen/jadwal_besok_by_channel_id")
    Call<NewSchedulesModel> getscheduleTomorrow(
            @Query("channelid") String channelid
    );

    @GET("oxygentv/api/Oxygen/jadwal_kemarin_by_channel_id")
    Call<NewSchedulesModel> getscheduleYesterday(
            @Query("channelid") String channelid
    );

    /**
     * Each oxylog call posts the customer number and device id. The vod call adds the content id,
     * and the channel call adds the channel id and an error field.
     */
    @FormUrlEncoded
    @POST("oxygentv/api/oxylog/vod")
    Call<LogVodModel> logVod(
            @Field("customer_no") String customer_no,
            @Field("device_id") String device_id,
            @Field("content_id") String content_id
    );

    @FormUrlEncoded
    @POST("oxygentv/api/oxylog/channel")
    Call<LogChannelModel> logChannel(
            @Field("customer_no") String customer_no,
            @Field("device_id") String device_id,
            @Field("channel_id") String channel_id,
            @Field("error") String error
    );

    @FormUrlEncoded
    @POST("oxygentv/api/oxylog/home")
    Call<LogHomeModel> logHome(
            @Field("customer_no") String customer_no,
            @Field("device_id") String device_id
    );

    /**
     * Selects ads by customer type, customer group and zone, rather than by user id as
     * getNewAdvertisement does.
     */
    @FormUrlEncoded
    @POST("oxygentv/api/Oxygen/banner_and_on_player_start")
    Call<AdvertisementModel> getAdvertisement(
            @Field("custtype") String custtype,
            @Field("custgroup_id") String custgroup_id,
            @Field("zone_id") String zone_id
    );

    @POST("oxygentv/api/vod")
    @FormUrlEncoded
    Call<VODChannelModel> getContentListsPackageVOD(
            @Field("customer_no") String customer_no,
            @Field("handphone_no") String handphone_no,
            @Field("mac_address") String mac_address
    );

    @GET("oxygentv/api/vod/contentDetail")
    Call<ContentDetailModel> getContentDetail(
            @Query("content_id") String content_id
    );

    @POST("oxygentv/api/youtube")
    @FormUrlEncoded
    Call<YoutubeChannelModel> getYoutubeChannels(
            @Field("mac_address") String mac_address
    );

    @GET("oxygentv/api/Oxygen/hosts")
    Call<ValueModel> checkHost();

    /**
     * Both this method and checkHost hit the same hosts path. GetActiveApi calls this one and
     * treats any HTTP response as proof that the host is up, so the body is never inspected there.
     */
    @GET("oxygentv/api/Oxygen/hosts")
    Call<ValueModel> isHostActive();

    @GET
    Call<ContentDetailModel> getContentDetails(
            @Url String url
    );

    @GET
    Call<ContentDescModel> getContentDesc(
            @Url String url
    );

    /**
     * Only the annotation values reach the wire. For example, the Java parameter manufactur is
     * sent as "manufacture", so renaming a Java parameter changes nothing on the server side.
     */
    @GET("oxygentv/api/Oxygen/get_mac_address_v4")
    Call<EncryptedCheckMacAddressOxygenModel> encryptedCheckMacAddressOxygen(
            @Query("mac_address") String mac_address,
            @Query("middleware_id") String middleware_id,
            @Query("apk_version") String apk_version,
            @Query("model") String model,
            @Query("manufacture") String manufactur,
            @Query("stb_id_version") String stb_id_version,
            @Query("hash_code") String hash_code,
            @Query("app_name") String app_name);
}
