/*
 * Declares the app's HTTP calls to the shop backend as Retrofit methods that return Call, or
 * Observable for two lookups, so callers enqueue or subscribe and receive the parsed model. Every
 * shop call repeats authKey, apiUsername and apiPassword as its first three parameters; GETs and
 * the multipart upload put them in the query string, and POSTs put them in the form body.
 * Depending on the endpoint, the customer is named by customerId or by customerToken, and the cart
 * by quoteId. Retrofit sends a JSONArray or JSONObject parameter as its toString text and leaves
 * out any @Field or @Query whose value is null.
 */
package com.lorvilia.mobikul.connection;

import com.lorvilia.mobikul.model.customer.review.ReviewDetailsResponseData;
import com.lorvilia.mobikul.model.customer.signin.LinkedinAccessToken;
import com.lorvilia.mobikul.model.customer.signin.LinkedinUserData;
import com.lorvilia.mobikul.model.customer.signin.SignInForgotPasswordResponse;
import com.lorvilia.mobikul.model.customer.signin.SignInResponseData;
import com.lorvilia.mobikul.model.customer.signup.CreateAccountFormData;
import com.lorvilia.mobikul.model.customer.signup.SignUpResponseData;
import com.lorvilia.mobikul.model.BaseModel;
import com.lorvilia.mobikul.model.CMSPageDataResponse;
import com.lorvilia.mobikul.model.cart.CartDetailsResponse;
import com.lorvilia.mobikul.model.checkout.BillingShippingInfoData;
import com.lorvilia.mobikul.model.checkout.ShippingMethodInfoData;
import com.lorvilia.mobikul.model.checkout.OrderReviewRequestData;
import com.lorvilia.mobikul.model.checkout.SaveOrderResponse;
import org.json.JSONArray;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import com.lorvilia.mobikul.model.catalog.CatalogProductResponse;
import com.lorvilia.mobikul.model.catalog.CatalogSingleProductData;
import com.lorvilia.mobikul.model.catalog.HomePageResponseData;
import com.lorvilia.mobikul.model.customer.wishlist.CatalogProductAddToWishlistResponse;
import com.lorvilia.mobikul.model.customer.wishlist.AddToCartFromWishListResponse;
import com.lorvilia.mobikul.model.customer.wishlist.WishListResponseData;
import com.lorvilia.mobikul.model.customer.order.OrderDetailResponseData;
import com.lorvilia.mobikul.model.customer.downloadable.DownloadProductResponse;
import com.lorvilia.mobikul.model.customer.downloadable.DownloadableProductListData;
import com.lorvilia.mobikul.model.notification.OtherNotificationResponseData;
import com.lorvilia.mobikul.model.notification.NotificationResponseData;
import com.lorvilia.mobikul.model.firebase.RefreshToken;
import com.lorvilia.mobikul.model.product.ProductAddToCartResponse;
import org.json.JSONObject;
import com.lorvilia.mobikul.model.extra.SearchSuggestionResponse;
import com.lorvilia.mobikul.model.search.AdvanceSearchFormData;
import com.lorvilia.mobikul.model.search.SearchTermsResponseData;
import com.lorvilia.mobikul.model.customer.accountInfo.AccountInfoResponseData;
import com.lorvilia.mobikul.model.customer.accountInfo.SaveAccountInfoResponseData;
import com.lorvilia.mobikul.model.customer.accountInfo.UploadPicResponseData;
import com.lorvilia.mobikul.model.customer.dashboard.AddressBookResponseData;
import com.lorvilia.mobikul.model.customer.address.AddressFormResponseData;
import com.lorvilia.mobikul.model.customer.dashboard.OrderListResponseData;
import com.lorvilia.mobikul.model.customer.dashboard.ReviewListResponseData;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.Url;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The shop server's calls, as Retrofit service methods. Reads are GETs with @Query parameters,
 * writes are form POSTs with @Field parameters; the stub server (stubs/) answers each of them.
 */
public interface ApiInterface {

    /**
     * Sends both customerId and quoteId, along with the screen measures width, mFactor and
     * density, so one request serves guests and signed-in customers.
     */
    @GET("mobikulhttp/catalog/homePageData")
    Call<HomePageResponseData> getHomePageData(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("storeId") int storeId, @Query("customerId") int customerId, @Query("quoteId") int quoteId, @Query("width") int width, @Query("mFactor") int mFactor, @Query("density") float density, @Query("urlFlag") int urlFlag, @Query("urlKey") String urlKey);

    /**
     * The only cart read that takes a deviceType; the cart is picked by quoteId and customerId.
     */
    @GET("mobikulhttp/checkout/cartDetails")
    Call<CartDetailsResponse> getCartDetails(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("storeId") int storeId, @Query("deviceType") String deviceType, @Query("quoteId") int quoteId, @Query("customerId") int customerId);

    /**
     * Clears the cart named by quoteId and customerId; the reply is only the BaseModel status.
     */
    @FormUrlEncoded
    @POST("mobikulhttp/checkout/emptyCart")
    Call<BaseModel> emptyCart(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("storeId") int storeId, @Field("quoteId") int quoteId, @Field("customerId") int customerId);

    /**
     * Ids and quantities go as two separate JSON array fields, for example itemIds=[12,15] and
     * itemQtys=[1,3], so the caller keeps both arrays in the same item order.
     */
    @FormUrlEncoded
    @POST("mobikulhttp/checkout/updateCart")
    Call<BaseModel> updateCart(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("storeId") int storeId, @Field("quoteId") int quoteId, @Field("customerId") int customerId, @Field("itemIds") JSONArray itemIds, @Field("itemQtys") JSONArray itemQtys);

    /**
     * One endpoint both applies and removes a coupon; the int removeCoupon is sent beside
     * couponCode to choose which.
     */
    @FormUrlEncoded
    @POST("mobikulhttp/checkout/applyCoupon")
    Call<BaseModel> applyOrCancelCoupon(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("storeId") int storeId, @Field("quoteId") int quoteId, @Field("customerId") int customerId, @Field("couponCode") String couponCode, @Field("removeCoupon") int removeCoupon);

    /**
     * Orders are looked up by their incrementId string and the customer's token, with no storeId.
     */
    @GET("mobikulhttp/customer/orderDetails")
    Call<OrderDetailResponseData> getOrderDetailsData(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("incrementId") String incrementId, @Query("customerToken") String customerToken);

    /**
     * Takes the same incrementId and customerToken pair as the order detail read, plus storeId.
     */
    @FormUrlEncoded
    @POST("mobikulhttp/sales/reorder")
    Call<BaseModel> reorder(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("storeId") int storeId, @Field("customerToken") String customerToken, @Field("incrementId") String incrementId);

    /**
     * Paged by pageNumber; the caller asks for each further page itself.
     */
    @GET("mobikulhttp/customer/myDownloadsList")
    Call<DownloadableProductListData> getMyDownloadsList(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("customerToken") String customerToken, @Query("pageNumber") int pageNumber);

    /**
     * Here productId is a String and the customer is named by customerId, unlike the int productId
     * of the cart and wishlist calls.
     */
    @GET("mobikulhttp/customer/downloadProduct")
    Call<DownloadProductResponse> downloadProduct(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("customerId") int customerId, @Query("productId") String productId);

    /**
     * Fetches one notification by its String notificationId, with no customer or store.
     */
    @GET("mobikulhttp/extra/otherNotificationData")
    Call<OtherNotificationResponseData> getOtherNotificationData(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("notificationId") String notificationId);

    /**
     * The list is keyed by customerToken and deviceId, with the screen density sent alongside.
     */
    @GET("mobikulhttp/extra/notificationList")
    Call<NotificationResponseData> getNotificationsList(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("customerToken") String customerToken, @Query("deviceId") String deviceId, @Query("density") float density);

    /**
     * Posts a push token together with the deviceId it belongs to; the reply is parsed as
     * RefreshToken.
     */
    @FormUrlEncoded
    @POST("mobikulhttp/extra/uploadToken")
    Call<RefreshToken> uploadTokenData(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("token") String token, @Field("deviceId") String deviceId);

    /**
     * Credentials travel in the form body together with the screen measures, the current quoteId,
     * a push token and mobile, so a signed-in customer's cart and device can be tied in one
     * request.
     */
    @FormUrlEncoded
    @POST("mobikulhttp/customer/logIn")
    Call<SignInResponseData> getSignInData(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("username") String username, @Field("password") String password, @Field("width") int width, @Field("storeId") int storeId, @Field("quoteId") int quoteId, @Field("mFactor") int mFactor, @Field("density") float density, @Field("token") String token, @Field("mobile") String mobile);

    /**
     * The password reset is keyed by email and limited by storeId and websiteId.
     */
    @FormUrlEncoded
    @POST("mobikulhttp/customer/forgotPassword")
    Call<SignInForgotPasswordResponse> forgotSignInPassword(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("storeId") int storeId, @Field("email") String email, @Field("websiteId") int websiteId);

    /**
     * Reads the sign-up form description for a store; no customer is needed yet.
     */
    @GET("mobikulhttp/customer/createAccountFormData")
    Call<CreateAccountFormData> getCreateAccountFormData(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("storeId") int storeId);

    /**
     * Every profile field is a String, dob and gender included, and isSocial is an int flag;
     * optional parts such as middleName, suffix or shopName can be passed as null and are then
     * left out of the form.
     */
    @FormUrlEncoded
    @POST("mobikulhttp/customer/createAccount")
    Call<SignUpResponseData> getSignUpData(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("token") String token, @Field("storeId") int storeId, @Field("mFactor") int mFactor, @Field("websiteId") int websiteId, @Field("prefix") String prefix, @Field("firstName") String firstName, @Field("middleName") String middleName, @Field("lastName") String lastName, @Field("suffix") String suffix, @Field("dob") String dob, @Field("taxvat") String taxVat, @Field("gender") String gender, @Field("email") String email, @Field("password") String password, @Field("pictureURL") String pictureURL, @Field("isSocial") int isSocial, @Field("mobile") String mobile, @Field("shopUrl") String shopUrl, @Field("shopName") String shopName);

    /**
     * Adds qty units of productId to the cart named by quoteId and customerId; params is a
     * JSONObject sent as its text.
     */
    @FormUrlEncoded
    @POST("mobikulhttp/checkout/addToCart")
    Call<ProductAddToCartResponse> addToCart(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("storeId") int storeId, @Field("productId") int productId, @Field("qty") int qty, @Field("params") JSONObject params, @Field("quoteId") int quoteId, @Field("customerId") int customerId);

    /**
     * Billing and shipping address data for checkout, keyed by customerToken and quoteId.
     */
    @GET("mobikulhttp/checkout/billingShippingInfo")
    Call<BillingShippingInfoData> getBillingShippingInfoData(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("storeId") int storeId, @Query("customerToken") String customerToken, @Query("quoteId") int quoteId);

    /**
     * Sends the chosen billing and shipping addresses as JSON object text with checkoutMethod, and
     * the reply lists the shipping methods.
     */
    @FormUrlEncoded
    @POST("mobikulhttp/checkout/shippingMethods")
    Call<ShippingMethodInfoData> getShippingMethodInfoData(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("storeId") int storeId, @Field("quoteId") int quoteId, @Field("customerToken") String customerToken, @Field("checkoutMethod") String checkoutMethod, @Field("billingData") JSONObject billingData, @Field("shippingData") JSONObject shippingData);

    /**
     * Carries the shipping method, the payment method and the card fields cc_cid, cc_exp_month,
     * cc_exp_year, cc_number and cc_type as plain strings; any card field passed as null is left
     * out of the form.
     */
    @FormUrlEncoded
    @POST("mobikulhttp/checkout/orderReviewInfo")
    Call<OrderReviewRequestData> getOrderReviewData(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("storeId") int storeId, @Field("quoteId") int quoteId, @Field("customerId") int customerId, @Field("shippingMethod") String shippingMethod, @Field("cc_cid") String ccCid, @Field("cc_exp_month") String ccExpMonth, @Field("cc_exp_year") String ccExpYear, @Field("cc_number") String ccNumber, @Field("cc_type") String ccType, @Field("method") String method);

    /**
     * The body names only the store, the cart and the customer; no shipping or payment choice is
     * sent with it.
     */
    @FormUrlEncoded
    @POST("mobikulhttp/checkout/saveOrder")
    Call<SaveOrderResponse> saveOrder(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("storeId") int storeId, @Field("quoteId") int quoteId, @Field("customerId") int customerId);

    /**
     * ratings is one JSONObject sent as its text, beside title, detail and nickname; the customer
     * is named by customerId.
     */
    @FormUrlEncoded
    @POST("mobikulhttp/catalog/saveReview")
    Call<BaseModel> saveReview(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("customerId") int customerId, @Field("storeId") int storeId, @Field("productId") int productId, @Field("title") String title, @Field("detail") String detail, @Field("nickname") String nickname, @Field("ratings") JSONObject ratings);

    /**
     * Reads one review, picked by reviewId, for the token's customer and deviceId.
     */
    @GET("mobikulhttp/customer/reviewDetails")
    Call<ReviewDetailsResponseData> getReviewDetails(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("customerToken") String customerToken, @Query("deviceId") String deviceId, @Query("reviewId") int reviewId);

    /**
     * One listing call serves category, collection, search, advanced search and notification
     * views; parameters the caller passes as null drop out of the query, and pageNumber, sortData
     * and filterData shape the page returned.
     */
    @GET("mobikulhttp/catalog/categoryProductList")
    Call<CatalogProductResponse> getCategoryProductList(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("storeId") int storeId, @Query("customerId") int customerId, @Query("categoryId") int categoryId, @Query("collectionType") String collectionType, @Query("searchQuery") String searchQuery, @Query("advancedSearch") String advancedSearch, @Query("notificationId") String notificationId, @Query("width") int width, @Query("pageNumber") int pageNumber, @Query("sortData") String sortData, @Query("filterData") String filterData);

    /**
     * Here params is a String, unlike the JSONObject params of addToCart, so the caller serializes
     * it before the call.
     */
    @FormUrlEncoded
    @POST("mobikulhttp/catalog/addToWishlist")
    Call<CatalogProductAddToWishlistResponse> addToWishlist(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("storeId") int storeId, @Field("productId") int productId, @Field("customerId") int customerId, @Field("params") String params);

    /**
     * Removes by the wishlist itemId, not by productId.
     */
    @FormUrlEncoded
    @POST("mobikulhttp/customer/removeFromWishlist")
    Call<BaseModel> removeItemFromWishlist(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("customerId") int customerId, @Field("storeId") int storeId, @Field("itemId") int itemId);

    /**
     * Paged by pageNumber, with width describing the screen.
     */
    @GET("mobikulhttp/customer/wishlistData")
    Call<WishListResponseData> getWishListData(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("customerId") int customerId, @Query("storeId") int storeId, @Query("width") int width, @Query("pageNumber") int pageNumber);

    /**
     * Updates many items at once from one itemData JSON array, with no storeId sent.
     */
    @FormUrlEncoded
    @POST("mobikulhttp/customer/updateWishlist")
    Call<BaseModel> updateWishlist(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("customerId") int customerId, @Field("itemData") JSONArray itemData);

    /**
     * Moves qty units of one wishlist item into the cart; the item is named by both itemId and
     * productId.
     */
    @FormUrlEncoded
    @POST("mobikulhttp/customer/wishlistToCart")
    Call<AddToCartFromWishListResponse> addToCartFromWishlist(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("customerId") int customerId, @Field("storeId") int storeId, @Field("productId") int productId, @Field("itemId") int itemId, @Field("qty") int qty);

    /**
     * Returns an Observable, so the Retrofit instance that creates this interface needs an RxJava
     * call adapter; without one, calling this method throws instead of returning a request.
     */
    @GET("mobikulhttp/catalog/searchSuggestion")
    Observable<SearchSuggestionResponse> getSearchSuggestions(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("searchQuery") String searchQuery, @Query("storeId") int storeId, @Query("currency") String currency);

    /**
     * Search terms for the token's customer; takes no storeId.
     */
    @GET("mobikulhttp/catalog/searchTermList")
    Call<SearchTermsResponseData> getSearchTermsList(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("customerToken") String customerToken);

    /**
     * Reads the field description for a store's advanced search screen.
     */
    @GET("mobikulhttp/catalog/advancedSearchFormData")
    Call<AdvanceSearchFormData> getAdvanceSearchFormData(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("storeId") int storeId);

    /**
     * Product page read by productId for the given customer, with width describing the screen.
     */
    @GET("mobikulhttp/catalog/productPageData")
    Call<CatalogSingleProductData> getProductPageData(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("storeId") int storeId, @Query("productId") int productId, @Query("customerId") int customerId, @Query("width") int width);

    /**
     * Also an Observable, so it needs the same RxJava adapter; the CMS page is picked by its int
     * id.
     */
    @GET("mobikulhttp/extra/cmsData")
    Observable<CMSPageDataResponse> getCmsPageData(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("storeId") int storeId, @Query("id") int id);

    /**
     * Like the order and review lists below, it is keyed only by customerToken after the three
     * credentials.
     */
    @GET("mobikulhttp/customer/addressBookData")
    Call<AddressBookResponseData> getAddressBookData(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("customerToken") String customerToken);

    @GET("mobikulhttp/customer/orderList")
    Call<OrderListResponseData> getOrderList(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("customerToken") String customerToken);

    /**
     * Keyed only by customerToken, with no paging parameter.
     */
    @GET("mobikulhttp/customer/reviewList")
    Call<ReviewListResponseData> getReviewList(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("customerToken") String customerToken);

    @Multipart
    @POST
    Call<UploadPicResponseData> uploadCustomerImagePic(@Url String url, @Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Part MultipartBody.Part image, @Part("storeId") RequestBody storeId, @Part("density") RequestBody density);

    /**
     * Reads the profile by customerId alone, with no storeId.
     */
    @GET("mobikulhttp/customer/accountInfoData")
    Call<AccountInfoResponseData> getAccountInfoData(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("customerId") int customerId);

    /**
     * doChangePassword is an int flag, and the three password fields are sent on every save; any
     * of them passed as null is left out of the form.
     */
    @FormUrlEncoded
    @POST("mobikulhttp/customer/saveAccountInfo")
    Call<SaveAccountInfoResponseData> saveAccountInfo(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("customerId") int customerId, @Field("prefix") String prefix, @Field("firstName") String firstName, @Field("middleName") String middleName, @Field("lastName") String lastName, @Field("email") String email, @Field("dob") String dob, @Field("taxvat") String taxVat, @Field("suffix") String suffix, @Field("gender") String gender, @Field("doChangePassword") int doChangePassword, @Field("currentPassword") String currentPassword, @Field("newPassword") String newPassword, @Field("confirmPassword") String confirmPassword, @Field("mobile") String mobile, @Field("storeId") int storeId);

    /** LinkedIn's OAuth token call, a URL relative to RetrofitClient.getLinkedinOauthRetrofit(). */
    @POST
    Call<LinkedinAccessToken> getLinkedinAccessTokenReq(@Url String url);

    /** LinkedIn's people profile call, a URL relative to RetrofitClient.getLinkedinPeopleRetrofit(). */
    @GET
    Call<LinkedinUserData> getLinkedinUserData(@Url String url);

    /**
     * Form data for one address, picked by addressId, for the given store and customer.
     */
    @GET("mobikulhttp/customer/addressFormData")
    Call<AddressFormResponseData> getAddressFormData(@Query("authKey") String authKey, @Query("apiUsername") String apiUsername, @Query("apiPassword") String apiPassword, @Query("storeId") int storeId, @Query("customerId") int customerId, @Query("addressId") int addressId);

    /**
     * The whole address travels as one addressData JSON object, paired with addressId and the
     * customer's token.
     */
    @FormUrlEncoded
    @POST("mobikulhttp/customer/saveAddress")
    Call<BaseModel> saveAddress(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("storeId") int storeId, @Field("customerToken") String customerToken, @Field("addressId") int addressId, @Field("addressData") JSONObject addressData);

    /**
     * Deletes by addressId alone; the request names no customer or store.
     */
    @FormUrlEncoded
    @POST("mobikulhttp/customer/deleteAddress")
    Call<BaseModel> deleteAddress(@Field("authKey") String authKey, @Field("apiUsername") String apiUsername, @Field("apiPassword") String apiPassword, @Field("addressId") int addressId);
}
