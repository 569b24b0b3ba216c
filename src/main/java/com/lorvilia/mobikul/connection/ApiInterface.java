package com.lorvilia.mobikul.connection;

import com.lorvilia.mobikul.model.customer.signin.SignInResponseData;
import com.lorvilia.mobikul.model.customer.signup.CreateAccountFormData;
import com.lorvilia.mobikul.model.customer.signup.SignUpResponseData;
import com.lorvilia.mobikul.model.BaseModel;
import com.lorvilia.mobikul.model.cart.CartDetailsResponse;
import com.lorvilia.mobikul.model.checkout.BillingShippingInfoData;
import com.lorvilia.mobikul.model.checkout.ShippingMethodInfoData;
import org.json.JSONArray;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import com.lorvilia.mobikul.model.catalog.HomePageResponseData;
import com.lorvilia.mobikul.model.customer.order.OrderDetailResponseData;
import com.lorvilia.mobikul.model.notification.OtherNotificationResponseData;
import com.lorvilia.mobikul.model.product.ProductAddToCartResponse;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The shop server's calls, as Retrofit service methods. Reads are GETs with @Query parameters,
 * writes are form POSTs with @Field parameters; the stub server (stubs/) answers each of them.
 */
public interface ApiInterface {

    @GET("mobikulhttp/catalog/homePageData")
    Call<HomePageResponseData> getHomePageData(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("storeId") int storeId, @Query("customerId") int customerId, @Query("quoteId") int quoteId, @Query("width") int width, @Query("mFactor") int mFactor, @Query("density") float density, @Query("urlFlag") int urlFlag, @Query("urlKey") String urlKey);

    @GET("mobikulhttp/checkout/cartDetails")
    Call<CartDetailsResponse> getCartDetails(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("storeId") int storeId, @Query("deviceType") String deviceType, @Query("quoteId") int quoteId, @Query("customerId") int customerId);

    @FormUrlEncoded
    @POST("mobikulhttp/checkout/emptyCart")
    Call<BaseModel> emptyCart(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("storeId") int storeId, @Field("quoteId") int quoteId, @Field("customerId") int customerId);

    @FormUrlEncoded
    @POST("mobikulhttp/checkout/updateCart")
    Call<BaseModel> updateCart(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("storeId") int storeId, @Field("quoteId") int quoteId, @Field("customerId") int customerId, @Field("itemIds") JSONArray itemIds, @Field("itemQtys") JSONArray itemQtys);

    @FormUrlEncoded
    @POST("mobikulhttp/checkout/applyCoupon")
    Call<BaseModel> applyOrCancelCoupon(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("storeId") int storeId, @Field("quoteId") int quoteId, @Field("customerId") int customerId, @Field("couponCode") String couponCode, @Field("removeCoupon") int removeCoupon);

    @GET("mobikulhttp/customer/orderDetails")
    Call<OrderDetailResponseData> getOrderDetailsData(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("incrementId") String incrementId, @Query("customerToken") String customerToken);

    @FormUrlEncoded
    @POST("mobikulhttp/sales/reorder")
    Call<BaseModel> reorder(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("storeId") int storeId, @Field("customerToken") String customerToken, @Field("incrementId") String incrementId);

    @GET("mobikulhttp/extra/otherNotificationData")
    Call<OtherNotificationResponseData> getOtherNotificationData(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("notificationId") String notificationId);

    @FormUrlEncoded
    @POST("mobikulhttp/customer/logIn")
    Call<SignInResponseData> getSignInData(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("username") String username, @Field("password") String password, @Field("width") int width, @Field("storeId") int storeId, @Field("quoteId") int quoteId, @Field("mFactor") int mFactor, @Field("density") float density, @Field("token") String token, @Field("mobile") String mobile);

    @GET("mobikulhttp/customer/createAccountFormData")
    Call<CreateAccountFormData> getCreateAccountFormData(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("storeId") int storeId);

    @FormUrlEncoded
    @POST("mobikulhttp/customer/createAccount")
    Call<SignUpResponseData> getSignUpData(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("token") String token, @Field("storeId") int storeId, @Field("mFactor") int mFactor, @Field("websiteId") int websiteId, @Field("prefix") String prefix, @Field("firstName") String firstName, @Field("middleName") String middleName, @Field("lastName") String lastName, @Field("suffix") String suffix, @Field("dob") String dob, @Field("taxvat") String taxVat, @Field("gender") String gender, @Field("email") String email, @Field("password") String password, @Field("pictureURL") String pictureURL, @Field("isSocial") int isSocial, @Field("mobile") String mobile, @Field("shopUrl") String shopUrl, @Field("shopName") String shopName);

    @FormUrlEncoded
    @POST("mobikulhttp/checkout/addToCart")
    Call<ProductAddToCartResponse> addToCart(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("storeId") int storeId, @Field("productId") int productId, @Field("qty") int qty, @Field("params") JSONObject params, @Field("quoteId") int quoteId, @Field("customerId") int customerId);

    @GET("mobikulhttp/checkout/billingShippingInfo")
    Call<BillingShippingInfoData> getBillingShippingInfoData(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("storeId") int storeId, @Query("customerToken") String customerToken, @Query("quoteId") int quoteId);

    @FormUrlEncoded
    @POST("mobikulhttp/checkout/shippingMethods")
    Call<ShippingMethodInfoData> getShippingMethodInfoData(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("storeId") int storeId, @Field("quoteId") int quoteId, @Field("customerToken") String customerToken, @Field("checkoutMethod") String checkoutMethod, @Field("billingData") JSONObject billingData, @Field("shippingData") JSONObject shippingData);
}
