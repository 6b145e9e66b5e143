/*
 * Declares the HTTP endpoints as a Retrofit service interface. Each method's path resolves against
 * the base URL of whichever Retrofit instance creates it, and each method returns a Call that
 * sends nothing until the caller executes or enqueues it. The api paths take an accesskey query
 * parameter, while the webservice paths carry form fields, query parameters or nothing.
 * Form-encoded POSTs send their @Field values as the request body, and the single multipart method
 * uploads a file alongside text parts.
 */
package com.rennolor.services;

import com.rennolor.model.ComboCategoryResponse;
import com.rennolor.model.ComboResponse;
import com.rennolor.model.RewardListResponse;
import com.rennolor.models.ApiResponse;
import com.rennolor.models.ApplyCouponResponse;
import com.rennolor.models.CategoryResponse;
import com.rennolor.models.CheckoutResponse;
import com.rennolor.models.FeaturedMenuData;
import com.rennolor.models.GetLoyaltyResponse;
import com.rennolor.models.LocationData;
import com.rennolor.models.MenuResponse;
import com.rennolor.models.OfferResponse;
import com.rennolor.models.OrderDetail;
import com.rennolor.models.PaymentResponse;
import com.rennolor.models.ResponseData;
import com.rennolor.models.RewardWalletResponse;
import com.rennolor.models.SliderResponse;
import com.rennolor.models.TaxAndCurrencyResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("api/get-category.php")
    Call<CategoryResponse> getCategoryList(@Query("accesskey") String accesskey);

    @GET("api/get-menu.php")
    Call<MenuResponse> getMenuDataByCategory(@Query("accesskey") String accesskey, @Query("category_id") String category_id);

    @GET("api/get-tax-and-currency.php")
    Call<TaxAndCurrencyResponse> getTaxAndCurrencyData(@Query("accesskey") String accesskey);

    /**
     * Twelve form fields, all plain strings, so the caller formats order_list and date_time itself
     * before calling.
     */
    @FormUrlEncoded
    @POST("api/add-reservation.php")
    Call<CheckoutResponse> addReservation(@Field("transactionId") String transactionId, @Field("name") String name, @Field("number_of_people") String number_of_people,@Field("date_time") String date_time,@Field("phone") String phone,@Field("order_list") String order_list,@Field("comment") String comment,@Field("email") String email, @Field("location") String location, @Field("paymentType") String paymentType, @Field("device_id") String device_id, @Field("from") String from);

    /**
     * The response body is read as a bare JSON array into a list of slider rows.
     */
    @GET("webservice/get_slider.php")
    Call<List<SliderResponse>> getSliderData();

    @GET("webservice/get_featured.php")
    Call<List<FeaturedMenuData>> getFeaturedData();

    @GET("webservice/get_combo.php")
    Call<ComboResponse> getCombo();

    @GET("webservice/get_family_meal.php")
    Call<ComboResponse> getFamilyMeals();

    @GET("webservice/get_combo_category.php")
    Call<ComboCategoryResponse> getComboCategory();

    /**
     * The query keys go out exactly as spelled, including lattitude, so renaming them changes the
     * request.
     */
    @GET("webservice/get_location.php")
    Call<List<LocationData>> getLocation(@Query("lattitude") String lattitude,@Query("longitude") String longitude);

    /**
     * Two signUp overloads share a name but differ in parameter count and endpoint: the
     * two-argument form posts to signup.php and the four-argument form to signup_new.php.
     */
    @FormUrlEncoded
    @POST("webservice/signup.php")
    Call<ResponseData> signUp(@Field("mobile_no") String mobile,@Field("loyality_name") String loyality_name);

    @FormUrlEncoded
    @POST("webservice/signup_new.php")
    Call<ResponseData> signUp(@Field("mobile_no") String mobile, @Field("type") String type,@Field("device_id") String device_id,@Field("user_agent") String user_agent);

    /**
     * A POST with no parameters, so its request body is empty.
     */
    @POST("webservice/get_loyalities.php")
    Call<GetLoyaltyResponse> getLoyalty();

    @GET("webservice/get_reward_offers.php")
    Call<RewardListResponse> get_reward_offers(@Query("mobile_number") String mobile_number);

    @FormUrlEncoded
    @POST("webservice/redeem_reward_point.php")
    Call<ApiResponse> redeem_reward_point(@Field("reward_id") String reward_id,@Field("mobile_number") String mobile_number,@Field("device_id") String device_id,@Field("platform") String platform);

    @FormUrlEncoded
    @POST("webservice/loyality_beacon.php")
    Call<GetLoyaltyResponse> getLoyaltyByBeaconId(@Field("beacon_id") String beacon_id);

    @FormUrlEncoded
    @POST("webservice/apply_coupon.php")
    Call<ApplyCouponResponse> apply_coupon(@Field("coupon_code") String coupon_code,@Field("mobile_number") String mobile_number,@Field("order_amount") String order_amount);

    @FormUrlEncoded
    @POST("webservice/redeem_coupons.php")
    Call<ResponseData> setRedeem(@Field("offer_id") String offer_id,@Field("mobile_no") String mobile_no,@Field("redeem") String redeem);

    /**
     * getRewardWallet reads the wallet with a query parameter, while updateRewardWallet posts
     * points as a form field; both replies have the RewardWalletResponse shape.
     */
    @GET("webservice/getRewardWallet.php")
    Call<RewardWalletResponse> getRewardWallet(@Query("mobile_number") String mobile_number);

    @FormUrlEncoded
    @POST("webservice/updateRewardWallet.php")
    Call<RewardWalletResponse> updateRewardWallet(@Field("points") String points,@Field("mobile_number") String mobile_number);

    @GET("webservice/get_payment_method.php")
    Call<List<PaymentResponse>> getPaymentMethod();

    @FormUrlEncoded
    @POST("webservice/get_order_list_demo.php")
    Call<OrderDetail> getOrders(@Field("device_id") String device_id,@Field("registered_mobile") String registered_mobile);

    @FormUrlEncoded
    @POST("webservice/get_item_availability.php")
    Call<ResponseData> get_item_availability(@Field("item_id") String item_id,@Field("item_type") String item_type);

    /**
     * Although this is a POST, the reply is read as a JSON array of offers.
     */
    @FormUrlEncoded
    @POST("webservice/get_offer.php")
    Call<List<OfferResponse>> getOffers(@Field("mobile_no") String mobile_no);

    @Multipart
    @POST("notification/emergency_notification.php")
    Call<ResponseBody> sendEmergencyNotificationWithAudio(@Part MultipartBody.Part file, @Part("user_id") RequestBody userId,
                                                          @Part("phone") RequestBody phone, @Part("latitude") RequestBody lat, @Part("longitude") RequestBody lon,
                                                          @Part("address") RequestBody address,@Part("city") RequestBody city,@Part("state") RequestBody state,
                                                          @Part("country") RequestBody country,@Part("pincode") RequestBody pincode,
                                                          @Part("status") RequestBody status);


}
