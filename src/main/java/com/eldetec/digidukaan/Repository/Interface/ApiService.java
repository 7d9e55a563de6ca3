/*
 * Declares the Retrofit contract for the app's backend HTTP API. Each abstract method maps to one
 * endpoint path and HTTP verb, and its annotated parameters become request headers, query
 * parameters, form fields or a converter-serialized body. A Retrofit instance turns the interface
 * into a working implementation. Calling a method only builds a Call; nothing goes over the
 * network until execute or enqueue is invoked, and each Call can run only once. Most methods take
 * the caller's Authorization string as a header, so a token from login or refresh has to exist
 * first. Several methods share one path and differ only in the parameters they send or the model
 * the response is parsed into.
 */
package com.eldetec.digidukaan.Repository.Interface;

import com.eldetec.digidukaan.AccessManagement.UpdateUserRequest;
import com.eldetec.digidukaan.Adapters.ApiResponseNew;
import com.eldetec.digidukaan.Repository.Models.AddClaimRequestModel;
import com.eldetec.digidukaan.Repository.Models.AddProductResponse;
import com.eldetec.digidukaan.Repository.Models.ApiResponseUserModel;
import com.eldetec.digidukaan.Repository.Models.BalanceResponse;
import com.eldetec.digidukaan.Repository.Models.CategoryAddResponse;
import com.eldetec.digidukaan.Repository.Models.ClaimOrderSearchResponse;
import com.eldetec.digidukaan.Repository.Models.ClaimRequestModel;
import com.eldetec.digidukaan.Repository.Models.CreateOrderRequestModel;
import com.eldetec.digidukaan.Repository.Models.CsvOrderResponse;
import com.eldetec.digidukaan.Repository.Models.CustomerResponseModel;
import com.eldetec.digidukaan.Repository.Models.DashboardResponse;
import com.eldetec.digidukaan.Repository.Models.DevicesResponse;
import com.eldetec.digidukaan.Repository.Models.DigiBotResponse;
import com.eldetec.digidukaan.Repository.Models.FetchCategoriesResponse;
import com.eldetec.digidukaan.Repository.Models.FilterOrderResponse;
import com.eldetec.digidukaan.Repository.Models.GeneralRequest;
import com.eldetec.digidukaan.Repository.Models.GenerateLoadSheetOrderResponse;
import com.eldetec.digidukaan.Repository.Models.GetBusinessCategoriesApiModel;
import com.eldetec.digidukaan.Repository.Models.GetBusinessDetailsApiModel;
import com.eldetec.digidukaan.Repository.Models.LoginApiModel;
import com.eldetec.digidukaan.Repository.Models.MyResellerResponse;
import com.eldetec.digidukaan.Repository.Models.NewCitiesResponse;
import com.eldetec.digidukaan.Repository.Models.NewResponseCities;
import com.eldetec.digidukaan.Repository.Models.NotificationResponse;
import com.eldetec.digidukaan.Repository.Models.NotificationResponseSingle;
import com.eldetec.digidukaan.Repository.Models.OrderDetailMainResponse;
import com.eldetec.digidukaan.Repository.Models.OrderFilterChart;
import com.eldetec.digidukaan.Repository.Models.OrderStatusUpdateResponse;
import com.eldetec.digidukaan.Repository.Models.PasswordDetailAPIModel;
import com.eldetec.digidukaan.Repository.Models.PaymentLinkResponse;
import com.eldetec.digidukaan.Repository.Models.ProductDeleteResponse;
import com.eldetec.digidukaan.Repository.Models.ProductResponseModel;
import com.eldetec.digidukaan.Repository.Models.ProductUpdateResponse;
import com.eldetec.digidukaan.Repository.Models.RefreshApiModel;
import com.eldetec.digidukaan.Repository.Models.RegisterApiModel;
import com.eldetec.digidukaan.Repository.Models.ResponseReturnOrder;
import com.eldetec.digidukaan.Repository.Models.ReturnCountResponse;
import com.eldetec.digidukaan.Repository.Models.ReturnOrderResponse;
import com.eldetec.digidukaan.Repository.Models.SaveBusinessResponse;
import com.eldetec.digidukaan.Repository.Models.SearchOrderResponse;
import com.eldetec.digidukaan.Repository.Models.SearchOrderReturnResponse;
import com.eldetec.digidukaan.Repository.Models.SearchProductResponse;
import com.eldetec.digidukaan.Repository.Models.SellerResponse;
import com.eldetec.digidukaan.Repository.Models.ShipperAdviceHistoryResposne;
import com.eldetec.digidukaan.Repository.Models.SingleCategoryProductResponse;
import com.eldetec.digidukaan.Repository.Models.SingleCategoryRespoonse;
import com.eldetec.digidukaan.Repository.Models.SingleCustomerResponse;
import com.eldetec.digidukaan.Repository.Models.SingleProductResponse;
import com.eldetec.digidukaan.Repository.Models.SlabRatesResponse;
import com.eldetec.digidukaan.Repository.Models.StatusCountReponse;
import com.eldetec.digidukaan.Repository.Models.StockResponse;
import com.eldetec.digidukaan.Repository.Models.SubUserRequest;
import com.eldetec.digidukaan.Repository.Models.UpdateBusinessAPIModel;
import com.eldetec.digidukaan.Repository.Models.UpdateStoreAPIModel;
import com.eldetec.digidukaan.Repository.Models.UpdateWhatsappAPIModel;
import com.eldetec.digidukaan.Repository.Models.UserRoleDeailResponaw;
import com.eldetec.digidukaan.Repository.Models.UserRoleResponse;
import com.eldetec.digidukaan.Repository.Models.WarehouseResponse;
import com.eldetec.digidukaan.Repository.RequestModels.AddProductRequestModel;
import com.eldetec.digidukaan.Repository.RequestModels.UpdateProductRequestModel;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")

    @POST("auth/login")
    Call<LoginApiModel> loginUser(
            @Field("phone") String phone,
            @Field("password") String password
    );

    /**
     * Takes the same two form fields as loginUser on a different path, also without an
     * Authorization header.
     */
    @FormUrlEncoded
    @POST("auth/register")
    Call<RegisterApiModel> registerUser(
            @Field("phone") String phone,
            @Field("password") String password
    );

    /**
     * The header is the only input, so Retrofit sends this POST with an empty body.
     */
    @POST("auth/refresh_token")
    Call<RefreshApiModel> refreshToken(
            @Header("Authorization") String authorization
    );

    /**
     * Unauthenticated lookup keyed only by the phone form field.
     */
    @FormUrlEncoded
    @POST("get_password_detail")
    Call<PasswordDetailAPIModel> getPasswordDetail(
            @Field("phone") String phone
    );

    /**
     * Sends filter_value in the query string with an empty POST body. It shares its path with
     * dashboardSaleFilter1.
     */
    @POST("seller/dashboard_sale_filter")
    Call<DashboardResponse> dashboardSaleFilter(
            @Header("Authorization") String authorization,
            @Query("filter_value") String filterValue
    );

    /**
     * Adds start_date and end_date query parameters to the dashboardSaleFilter request. If both
     * dates are null they are dropped, so filterValue "x" with null dates yields only
     * ?filter_value=x, the same URL as dashboardSaleFilter.
     */
    @POST("seller/dashboard_sale_filter")
    Call<DashboardResponse> dashboardSaleFilter1(
            @Header("Authorization") String authorization,
            @Query("filter_value") String filterValue,
            @Query("start_date") String startDate, @Query("end_date") String endDate
    );

    /**
     * Counts per order status for a date range. The os value travels as a query parameter, not as
     * a header.
     */
    @POST("seller/order/all_statuses_count")
    Call<StatusCountReponse> getOrderStatusCounts(
            @Header("Authorization") String authorization,
            @Query("start_date") String startDate,
            @Query("end_date") String endDate,
            @Query("os") String os
    );

    /**
     * Reseller variant of getOrderStatusCounts on the same path. Query parameters appear in
     * declaration order: start_date, end_date, reseller_number, order_type, os.
     */
    @POST("seller/order/all_statuses_count")
    Call<StatusCountReponse> getOrderStatusCountsReseller(
            @Header("Authorization") String authorization,
            @Query("start_date") String startDate,
            @Query("end_date") String endDate,
            @Query("reseller_number") String number,
            @Query("order_type") String order_type,
            @Query("os") String os
    );

    /**
     * Plain GET whose only input is the Authorization header.
     */
    @GET("seller/get_business_category")
    Call<GetBusinessCategoriesApiModel> getBusinessCategory(
            @Header("Authorization") String authorization
    );

    /**
     * All four inputs are sent as text form fields, so weight is passed through without any
     * numeric check on this side.
     */
    @FormUrlEncoded
    @POST("seller/digibot_info")
    Call<DigiBotResponse> searchDigiBot(
            @Header("Authorization") String authorization,
            @Field("origin") String origin,
            @Field("destination") String destination,
            @Field("shipment_type") String shipmentType,
            @Field("weight") String weight
    );

    /**
     * Ten string form fields. lat and lng are strings, so the caller controls the coordinate
     * formatting. Any field passed as null is omitted from the body instead of being sent empty.
     */
    @FormUrlEncoded
    @POST("seller/save_business_detail")
    Call<SaveBusinessResponse> saveBusinessDetail(
            @Header("Authorization") String authorization,
            @Field("business_cat_id") String business_cat_id,
            @Field("business_cat_name") String business_cat_name,
            @Field("business_name") String business_name,
            @Field("city_id") String city_id,
            @Field("business_address") String business_address,
            @Field("lat") String lat,
            @Field("lng") String lng,
            @Field("app_version") String app_version,
            @Field("email") String email,
            @Field("whatsApp_number") String whatsApp_number
    );

    /**
     * Read counterpart of saveBusinessDetail and updateBusinessDetail, with no parameters beyond
     * the header.
     */
    @GET("seller/get_business_details")
    Call<GetBusinessDetailsApiModel> getBusinessDetails(
            @Header("Authorization") String authorization
    );

    /**
     * Compared with saveBusinessDetail, this adds owner_name, store_url and store_image and drops
     * app_version and whatsApp_number. store_image is an ordinary string field, not a multipart
     * file upload.
     */
    @FormUrlEncoded
    @POST("seller/update_business_detail")
    Call<UpdateBusinessAPIModel> updateBusinessDetail(
            @Header("Authorization") String authorization,
            @Field("business_cat_id") String business_cat_id,
            @Field("business_cat_name") String business_cat_name,
            @Field("business_name") String business_name,
            @Field("city_id") String city_id,
            @Field("business_address") String business_address,
            @Field("owner_name") String owner_name,
            @Field("store_url") String store_url,
            @Field("email") String email,
            @Field("store_image") String store_image,
            @Field("lat") String lat,
            @Field("lng") String lng
    );

    /**
     * The store flag goes as the string form field online, so its accepted values are decided by
     * the caller and the server.
     */
    @FormUrlEncoded
    @POST("seller/update_store_status")
    Call<UpdateStoreAPIModel> updateStoreStatus(
            @Header("Authorization") String authorization,
            @Field("online") String online
    );

    /**
     * Single-field toggle that posts the whatsapp string.
     */
    @FormUrlEncoded
    @POST("seller/update_whatsapp_support")
    Call<UpdateWhatsappAPIModel> updateWhatsAppSupport(
            @Header("Authorization") String authorization,
            @Field("whatsapp") String whatsapp
    );

    /**
     * Paged claim list. The int page becomes decimal text in the form, so page 3 is sent as
     * page=3.
     */
    @FormUrlEncoded
    @POST("add_request/order_request")
    Call<ClaimRequestModel> claimOrderRequests(
            @Header("Authorization") String authorization,
            @Field("request_status_id") String request_status_id,
            @Field("start_date") String start_date,
            @Field("end_date") String end_date,
            @Field("status_value_filter") String status_value_filter,
            @Field("page") int page
    );

    /**
     * GET that lists sub-users. It takes the token under the parameter name token but still sends
     * it as the Authorization header.
     */
    @GET("seller/subuser/get_list")
    Call<ApiResponseUserModel> getUserList(
            @Header("Authorization") String token
    );

    /**
     * The SubUserRequest body is serialized by the converter factory the Retrofit instance was
     * built with. The request is not form-encoded, so its Content-Type comes from that converter.
     */
    @POST("seller/subuser/create")
    Call<GeneralRequest> createSubUser(
            @Header("Authorization") String token,
            @Body SubUserRequest request
    );

    /**
     * Takes sub_user_id as a String here, while deactive takes the same field name as an int. Both
     * end up as text in the form body.
     */
    @FormUrlEncoded
    @POST("seller/subuser/get_single_user")
    Call<UserRoleDeailResponaw> getSubUserDetails(
            @Header("Authorization") String token,
            @Field("sub_user_id") String subUserId
    );

    /**
     * The int sub_user_id is written as its decimal string, so id 42 becomes sub_user_id=42.
     */
    @FormUrlEncoded
    @POST("seller/subuser/de-active")
    Call<GeneralRequest> deactive(
            @Header("Authorization") String token,
            @Field("sub_user_id") int subUserId
    );

    /**
     * Sends UpdateUserRequest as a converter-serialized body, the same way createSubUser does.
     */
    @POST("seller/subuser/update_role")
    Call<GeneralRequest> updateRole(
            @Header("Authorization") String token,
            @Body UpdateUserRequest request
    );

    /**
     * Same path as searchClaims, but this method sends its inputs as form fields and parses the
     * reply into ClaimRequestModel. searchClaims sends search_order in the query string instead.
     */
    @FormUrlEncoded
    @POST("add_request/search_order_request")
    Call<ClaimRequestModel> searchClaimRequest(
            @Header("Authorization") String authorization,
            @Field("request_status_id") String requestStatusId,
            @Field("status_value_filter") String statusValueFilter,
            @Field("search_order") String searchOrder
    );

    /**
     * GET for the role list. Its results pair with the role-related sub-user calls above only
     * through the caller.
     */
    @GET("seller/roles/get_roles")
    Call<UserRoleResponse> getRoles(
            @Header("Authorization") String authorization
    );


    /**
     * Posts the AddClaimRequestModel as a converter-serialized body and expects a GeneralRequest
     * reply.
     */
    @POST("add_request/order_complain_request")
    Call<GeneralRequest> addOrderComplainRequest(
            @Header("Authorization") String authorization,
            @Body AddClaimRequestModel request
    );

    /**
     * Posts os and email as form fields to the send path.
     */
    @FormUrlEncoded
    @POST("seller/email/send")
    Call<GeneralRequest> sendEmail(
            @Header("Authorization") String authorization,
            @Field("os") String os,
            @Field("email") String email
    );

    /**
     * Takes the same os and email as sendEmail, plus an otp field, on the verify path.
     */
    @FormUrlEncoded
    @POST("seller/email/verify")
    Call<GeneralRequest> verifyEmail(
            @Header("Authorization") String authorization,
            @Field("os") String os,
            @Field("email") String email,
            @Field("otp") String otp
    );

    /**
     * Fetches the full notification list with only the Authorization header.
     */
    @GET("outlet/get-all-notifications")
    Call<NotificationResponse> getNotification(
            @Header("Authorization") String authorization
    );

    @POST("leopard_courier/get_courier_by_cities")
    @FormUrlEncoded
    Call<NewResponseCities> getCourierByCity(
            @Header("Authorization") String authorization,
            @Field("city_name") String cityName
    );

    /**
     * The os=1 query is fixed in the path string, so callers cannot change it. The POST goes out
     * with an empty body.
     */
    @POST("seller/get_cities_wise_delivery_ratio?os=1")
    Call<ApiResponseNew> getCitiesRatio(
            @Header("Authorization") String authorization
    );

    /**
     * Combines the fixed os=1 query in the URL with gateway_id sent in the form body.
     */
    @FormUrlEncoded
    @POST("leopard_courier/dokaan_courier_cities?os=1")
    Call<NewCitiesResponse> newCities(
            @Header("Authorization") String authorization,
            @Field("gateway_id") String gatewayId
    );

    /**
     * Narrows the notification lookup by the screen and type query parameters. Either one is
     * dropped from the URL when null.
     */
    @GET("outlet/get-notifications")
    Call<NotificationResponseSingle> getSingleNotification(
            @Header("Authorization") String authorization,
            @Query("screen") String screen,
            @Query("type") String type
    );

    /**
     * Returns the raw ResponseBody, so the caller does its own parsing. Under OkHttp's rules that
     * body must be closed after it is read.
     */
    @GET("get_single_order_request")
    Call<ResponseBody> getOrderRequest(
            @Header("Authorization") String authorization,
            @Query("request_id") String request_id
    );

    /**
     * Plain GET for the courier rate slabs, parsed into SlabRatesResponse.
     */
    @GET("seller/get_courier_rate")
    Call<SlabRatesResponse> getSlabRates(
            @Header("Authorization") String authorization
    );

    /**
     * POST with no body content; the header is the only input.
     */
    @POST("seller/qr/get_linked_devices")
    Call<DevicesResponse> getLinkedDevice(
            @Header("Authorization") String authorization
    );

    /**
     * Lists the seller's customers. Ids taken from this result can feed getSingleCustomerOrders.
     */
    @GET("seller/customer/my_customers")
    Call<CustomerResponseModel> getMyCustomers(
            @Header("Authorization") String authorization
    );

    /**
     * The int customer_id is appended to the query string as decimal text, and the body is empty.
     */
    @POST("seller/customer/single_customer_orders")
    Call<SingleCustomerResponse> getSingleCustomerOrders(
            @Header("Authorization") String authorization,
            @Query("customer_id") int customerId
    );

    /**
     * Order search that carries search_value and os in the query string.
     */
    @POST("seller/order/search_order")
    Call<SearchOrderResponse> searchOrders(
            @Header("Authorization") String authorization,
            @Query("search_value") String searchValue,
            @Query("os") String os
    );

    /**
     * Reseller variant of searchOrders on the same path, adding reseller_number and order_type
     * between search_value and os.
     */
    @POST("seller/order/search_order")
    Call<SearchOrderResponse> searchOrdersReseller(
            @Header("Authorization") String authorization,
            @Query("search_value") String searchValue,
            @Query("reseller_number") String reseller_number,
            @Query("order_type") String order_type,
            @Query("os") String os
    );

    /**
     * Looks up one order by order_no with an empty POST body and parses it into
     * OrderDetailMainResponse.
     */
    @POST("seller/order/get_single_order_detail")
    Call<OrderDetailMainResponse> getOrderDetail(
            @Header("Authorization") String authorization,
            @Query("order_no") String orderNo,
            @Query("os") String os
    );

    /**
     * Form post keyed by order_no. Its reply is parsed into MyResellerResponse, the same model
     * fetchResellers uses.
     */
    @FormUrlEncoded
    @POST("order/is_return_received")
    Call<MyResellerResponse> markReturned(
            @Header("Authorization") String authorization,
            @Field("order_no") String orderNo
    );

    /**
     * The leading slash makes this path resolve against the host root and replace any path in the
     * base URL. A base URL ending in /api/ would produce /seller/fetch_consignee_info, not
     * /api/seller/fetch_consignee_info.
     */
    @FormUrlEncoded
    @POST("/seller/fetch_consignee_info")
    Call<ResponseBody> resellerAction(
            @Header("Authorization") String authorization,
            @Field("consignee_number") String consignee_number
    );

    /**
     * Sends reseller_id, action_type and action_remarks as form fields and returns the unparsed
     * ResponseBody.
     */
    @FormUrlEncoded
    @POST("reseller/active_deActive")
    Call<ResponseBody> resellerActionOne(
            @Header("Authorization") String authorization,
            @Field("reseller_id") String reseller_id,
            @Field("action_type") String action_type,
            @Field("action_remarks") String action_remarks
    );
    /**
     * GET for all resellers, parsed into MyResellerResponse.
     */
    @GET("reseller/fetch_all")
    Call<MyResellerResponse> fetchResellers(
            @Header("Authorization") String authorization
    );


    /**
     * GET for seller stores, parsed into SellerResponse.
     */
    @GET("reseller/fetch_all_seller_store")
    Call<SellerResponse> getSellers(
            @Header("Authorization") String authorization
    );

    /**
     * Paged product list. The int page is sent as a query parameter, so page 2 becomes ?page=2.
     */
    @GET("seller/product/get_products")
    Call<ProductResponseModel> getProducts(
            @Header("Authorization") String authorization,
            @Query("page") int page
    );

    /**
     * Same path as getProducts. The boolean csv is rendered as true or false, and the reply is
     * parsed into SearchProductResponse rather than ProductResponseModel.
     */
    @GET("seller/product/get_products")
    Call<SearchProductResponse> getProductsCsv(
            @Header("Authorization") String authorization,
            @Query("csv") boolean csv
    );

    /**
     * GET that puts the search term in the search query parameter, where Retrofit URL-encodes it.
     */
    @GET("seller/product/search_product")
    Call<SearchProductResponse> searchProduct(
            @Header("Authorization") String authorization,
            @Query("search") String search
    );

    /**
     * POST with product_id in the query string and an empty body.
     */
    @POST("seller/product/get_single_product")
    Call<SingleProductResponse> getSingleProduct(
            @Header("Authorization") String authorization,
            @Query("product_id") String productId
    );
    /**
     * GET for all categories. Their ids are what the cat_id-based calls below expect.
     */
    @GET("seller/category/get_categories")
    Call<FetchCategoriesResponse> getCategories(
            @Header("Authorization") String authorization
    );

    /**
     * Form post carrying cat_id that returns the category's own record.
     */
    @FormUrlEncoded
    @POST("seller/category/get_single_category")
    Call<SingleCategoryRespoonse> getSingleCategory(
            @Header("Authorization") String authorization,
            @Field("cat_id") String catId
    );

    /**
     * Same cat_id input as getSingleCategory, but on a different path that returns the products in
     * that category.
     */
    @FormUrlEncoded
    @POST("seller/category/get_single_category_products")
    Call<SingleCategoryProductResponse> getSingleCategoryProducts(
            @Header("Authorization") String authorization,
            @Field("cat_id") String catId
    );

    /**
     * Creates a category from the cat_name and cat_url form fields.
     */
    @FormUrlEncoded
    @POST("seller/category/add_category")
    Call<CategoryAddResponse> addCategory(
            @Header("Authorization") String authorization,
            @Field("cat_name") String catName,
            @Field("cat_url") String catUrl
    );

    /**
     * Sends the three fields of addCategory plus cat_id to pick the target category, and
     * cat_online as a string flag. It returns the raw ResponseBody.
     */
    @FormUrlEncoded
    @POST("seller/category/update_category")
    Call<ResponseBody> updateCategory(
            @Header("Authorization") String authorization,
            @Field("cat_name") String catName,
            @Field("cat_url") String catUrl,
            @Field("cat_online") String catOnline,
            @Field("cat_id") String catId
    );
    /**
     * AddProductRequestModel is serialized by the configured converter and sent as the request
     * body.
     */
    @POST("seller/product/add_product")
    Call<AddProductResponse> addProduct(
            @Header("Authorization") String authorization,
            @Body AddProductRequestModel addProductRequest
    );
    /**
     * Deletes by product_id sent in the query string, with an empty POST body.
     */
    @POST("seller/product/delete_product")
    Call<ProductDeleteResponse> deleteProduct(
            @Header("Authorization") String authorization,
            @Query("product_id") String productId
    );

    /**
     * Sends UpdateProductRequestModel as a converter-serialized body, mirroring addProduct.
     */
    @POST("seller/product/update_product")
    Call<ProductUpdateResponse> updateProduct(
            @Header("Authorization") String authorization,
            @Body UpdateProductRequestModel updateProductRequest
    );
    /**
     * Sends the order model as a converter-serialized body. The reply comes back unparsed as a
     * ResponseBody.
     */
    @POST("seller/order/create_sale_order")
    Call<ResponseBody> createOrder(
            @Header("Authorization") String authorization,
            @Body CreateOrderRequestModel createOrderRequest
    );
    /**
     * Fixed os=1 in the path and no body content, so the header is the only variable input.
     */
    @POST("seller/last_login_time?os=1")
    Call<ResponseBody> sendLastLogin(
            @Header("Authorization") String authorization
    );

    /**
     * orders is a single string form field, so if several orders are sent, the caller has to pack
     * them into that one string.
     */
    @FormUrlEncoded
    @POST("seller/order/order_confirmation_request")
    Call<ResponseBody> sendOrderConfirmation(
            @Header("Authorization") String authorization,
            @Field("orders") String orders,
            @Field("device_id") String deviceId,
            @Field("type") String type
    );

    /**
     * Bulk counterpart of sendOrderConfirmation. It uses the field names order_no and
     * confirmation_type instead of orders and type, and parses into GeneralRequest.
     */
    @FormUrlEncoded
    @POST("seller/order/bulk_order_confirmation_request")
    Call<GeneralRequest> sendOrderConfirmationBulk(
            @Header("Authorization") String authorization,
            @Field("order_no") String orderNo,
            @Field("device_id") String deviceId,
            @Field("confirmation_type") String confirmationType
    );

    /**
     * Paged order filter. Form fields are written in parameter order, with page last.
     */
    @FormUrlEncoded
    @POST("seller/order/filter_orders")
    Call<FilterOrderResponse> filterOrders(
            @Header("Authorization") String authorization,
            @Field("status_id") String statusId,
            @Field("start_date") String startDate,
            @Field("end_date") String endDate,
            @Field("os") String os,
            @Field("page") int page
    );

    /**
     * Reseller variant on the same path. reseller_number and order_type are placed around os, and
     * page stays last.
     */
    @FormUrlEncoded
    @POST("seller/order/filter_orders")
    Call<FilterOrderResponse> filterOrdersReseller(
            @Header("Authorization") String authorization,
            @Field("status_id") String statusId,
            @Field("start_date") String startDate,
            @Field("end_date") String endDate,
            @Field("reseller_number") String reseller_number,
            @Field("os") String os,
            @Field("order_type") String order_type,
            @Field("page") int page
    );

    /**
     * Same path as filterOrders with an extra csv string field. The reply is parsed into
     * CsvOrderResponse, and page precedes os in the body.
     */
    @FormUrlEncoded
    @POST("seller/order/filter_orders")
    Call<CsvOrderResponse> filterOrdersExcel(
            @Header("Authorization") String authorization,
            @Field("status_id") String statusId,
            @Field("start_date") String startDate,
            @Field("end_date") String endDate,
            @Field("page") int page,
            @Field("os") String os,
            @Field("csv") String csv
    );

    /**
     * Has the same path, field names, order and response type as filterOrdersExcel, so equal
     * arguments produce an identical request.
     */
    @FormUrlEncoded
    @POST("seller/order/filter_orders")
    Call<CsvOrderResponse> OrdersExcel(
            @Header("Authorization") String authorization,
            @Field("status_id") String statusId,
            @Field("start_date") String startDate,
            @Field("end_date") String endDate,
            @Field("page") int page,
            @Field("os") String os,
            @Field("csv") String csv
    );

    /**
     * Reseller form of filterOrdersExcel, with reseller_number and order_type inserted before csv.
     */
    @FormUrlEncoded
    @POST("seller/order/filter_orders")
    Call<CsvOrderResponse> filterOrdersExcelReseller(
            @Header("Authorization") String authorization,
            @Field("status_id") String statusId,
            @Field("start_date") String startDate,
            @Field("end_date") String endDate,
            @Field("page") int page,
            @Field("os") String os,
            @Field("reseller_number") String reseller_number,
            @Field("order_type") String order_type,
            @Field("csv") String csv
    );

    /**
     * POST that sends order_no in the query string and parses the reply into PaymentLinkResponse.
     */
    @POST("seller/payments/create_payment_link")
    Call<PaymentLinkResponse> generateLink(
            @Header("Authorization") String authorization,
            @Query("order_no") String orderNo
    );

    /**
     * Cancels the payment link for order_no and, unlike generateLink, also sends os.
     */
    @POST("seller/payments/cancel_payment_link")
    Call<GeneralRequest> cancelOrderPaymentLink(
            @Header("Authorization") String authorization,
            @Query("order_no") String orderNo,
            @Query("os") String os
    );
    /**
     * Both order_no and the new status are plain strings in the form body, so no status values are
     * checked on this side.
     */
    @FormUrlEncoded
    @POST("seller/order/update_order_status")
    Call<OrderStatusUpdateResponse> updateOrderStatus(
            @Header("Authorization") String authorization,
            @Field("order_no") String orderNo,
            @Field("status") String status
    );

    /**
     * Sent without an Authorization header; the phone form field is the only key.
     */
    @FormUrlEncoded
    @POST("orders/single_merchant_ready_balance")
    Call<BalanceResponse> getBalanceMerchantReady(
            @Field("phone") String phone
    );

    /**
     * Posts filter_value as a form field here, while dashboardSaleFilter sends the same name as a
     * query parameter.
     */
    @FormUrlEncoded
    @POST("seller/stats_filter")
    Call<OrderFilterChart> fetchChartStats(
            @Header("Authorization") String authorization,
            @Field("filter_value") String filter_value
    );

    /**
     * Each list element is sent as a separate field named orders_no[], so ["A","B"] yields two
     * orders_no[] entries. An empty list sends none of them.
     */
    @FormUrlEncoded
    @POST("seller/order/marked_return_received")
    Call<ResponseReturnOrder> markOrderReceived(
            @Header("Authorization") String authorization,
            @Field("orders_no[]") List<String> ordersNo
    );

    /**
     * Paged list of return orders, with filter_type and os as form fields.
     */
    @FormUrlEncoded
    @POST("seller/order/return_orders_filter")
    Call<ReturnOrderResponse> getReturnOrders(
            @Header("Authorization") String authorization,
            @Field("start_date") String start_date,
            @Field("end_date") String end_date,
            @Field("os") String os,
            @Field("filter_type") String filter_type,
            @Field("page") int page
    );

    /**
     * Same path as getReturnOrders plus a csv field. Here csv is a boolean, written as true or
     * false, whereas the order export methods take csv as a String.
     */
    @FormUrlEncoded
    @POST("seller/order/return_orders_filter")
    Call<CsvOrderResponse> getReturnOrdersCsv(
            @Header("Authorization") String authorization,
            @Field("start_date") String start_date,
            @Field("end_date") String end_date,
            @Field("os") String os,
            @Field("filter_type") String filter_type,
            @Field("page") int page,
            @Field("csv") boolean csv
    );

    /**
     * Uses the same date range and os as getReturnOrders but a different path that returns counts.
     */
    @FormUrlEncoded
    @POST("seller/order/return_status_count")
    Call<ReturnCountResponse> getReturnCount(
            @Header("Authorization") String authorization,
            @Field("start_date") String start_date,
            @Field("end_date") String end_date,
            @Field("os") String os
    );

    /**
     * Puts status_id, os and search in the query string, and parses the reply into the same
     * SearchOrderResponse model as searchOrders.
     */
    @POST("seller/order/confirmation_order_search")
    Call<SearchOrderResponse> searchOrderConfirmation(
            @Header("Authorization") String authorization,
            @Query("status_id") String statusId,
            @Query("os") String os,
            @Query("search") String search
    );

    /**
     * Identifies the shipment by tracking_no together with gateway_id and source, and returns the
     * raw ResponseBody.
     */
    @FormUrlEncoded
    @POST("seller/order/cancel_tracking")
    Call<ResponseBody> cancelTracking(
            @Header("Authorization") String authorization,
            @Field("tracking_no") String trackingNo,
            @Field("gateway_id") String gatewayId,
            @Field("source") String source
    );

    /**
     * Ledger request filtered by date range, inventory_id and ware_house_id. A null filter is
     * omitted from the form.
     */
    @POST("seller/product/inventoryLedgerReport")
    @FormUrlEncoded
    Call<StockResponse>  getStockSummery(
            @Header("Authorization") String authorization,
            @Field("start_date") String startDate,
            @Field("end_date") String endDate,
            @Field("inventory_id") String inventoryId,
            @Field("ware_house_id") String warehouseId
    );

    /**
     * GET for the seller's warehouses, parsed into WarehouseResponse.
     */
    @GET("seller/warehouse/get_warehouses")
    Call<WarehouseResponse> getWarehouses(
            @Header("Authorization") String authorization
    );

    /**
     * The int flag is written as decimal text, so 1 is sent as online_payment=1.
     */
    @FormUrlEncoded
    @POST("seller/update_online_payment")
    Call<ResponseBody> updatePaymentStatus(
            @Header("Authorization") String authorization,
            @Field("online_payment") int onlinePayment
    );

    /**
     * The product is set offline or online through a string status field next to product_id.
     */
    @FormUrlEncoded
    @POST("seller/product/offline_product")
    Call<ResponseBody> updateProductStatus(
            @Header("Authorization") String authorization,
            @Field("product_id") String productId,
            @Field("status") String status
    );

    /**
     * The visibility flag is sent as the string field is_payment.
     */
    @FormUrlEncoded
    @POST("seller/is_payment_show")
    Call<ResponseBody> showHidePayment(
            @Header("Authorization") String authorization,
            @Field("is_payment") String isPayment
    );

    /**
     * extra_charges_percentage is an int, so only whole percentages can be sent. A value such as
     * 2.5 cannot be expressed, while the other three fields are free strings.
     */
    @FormUrlEncoded
    @POST("seller/add_extra_charges")
    Call<ResponseBody> addExtraCharges(
            @Header("Authorization") String authorization,
            @Field("free_delivery_above") String freeDeliveryAbove,
            @Field("delivery_charges") String deliveryCharges,
            @Field("extra_charges_name") String extraChargesName,
            @Field("extra_charges_percentage") int extraChargesPercentage
    );

    /**
     * Sends search_order in the query string with an empty body, unlike searchClaimRequest, which
     * form-encodes it on the same path.
     */
    @POST("add_request/search_order_request")
    Call<ClaimOrderSearchResponse> searchClaims(
            @Header("Authorization") String authorization,
            @Query("search_order") String searchOrder
    );

    /**
     * No Authorization header is sent; phone, the date range and the int page all go in the query
     * string of an empty-bodied POST.
     */
    @POST("courier/get_shipper_advice_history")
    Call<ShipperAdviceHistoryResposne> getShipperAdviceHistory(
            @Query("phone") String phone,
            @Query("start_date") String startDate,
            @Query("end_date") String endDate,
            @Query("page") int page
    );

    /**
     * Uses the same form fields and FilterOrderResponse model as filterOrders, against the
     * confirmation-order path.
     */
    @FormUrlEncoded
    @POST("seller/order/filter_confirmation_order")
    Call<FilterOrderResponse> orderConfirmationOrders(
            @Header("Authorization") String authorization,
            @Field("status_id") String statusId,
            @Field("start_date") String startDate,
            @Field("end_date") String endDate,
            @Field("os") String os,
            @Field("page") int page
    );

    /**
     * CSV form of orderConfirmationOrders. Here csv comes before page in the body, and the reply
     * is parsed into CsvOrderResponse.
     */
    @FormUrlEncoded
    @POST("seller/order/filter_confirmation_order")
    Call<CsvOrderResponse> orderConfirmationOrdersCsv(
            @Header("Authorization") String authorization,
            @Field("status_id") String statusId,
            @Field("start_date") String startDate,
            @Field("end_date") String endDate,
            @Field("os") String os,
            @Field("csv") String csv,
            @Field("page") int page
    );

    /**
     * Search among return orders using filter_type and search_value as form fields.
     */
    @FormUrlEncoded
    @POST("seller/order/search_return_order")
    Call<SearchOrderReturnResponse> searchReturnOrder(
            @Header("Authorization") String authorization,
            @Field("filter_type") String filterType,
            @Field("search_value") String searchValue
    );

    /**
     * Twenty-two string form fields describe seller, buyer, parcel and pickup. Any argument passed
     * as null, for example an absent buyer_number_2, is left out of the body, and the raw
     * ResponseBody is returned for the caller to parse.
     */
    @FormUrlEncoded
    @POST("seller/order/courier_book_order")
    Call<ResponseBody> bookCourierOrder(
            @Header("Authorization") String authorization,
            @Field("seller_number") String sellerNumber,
            @Field("buyer_number") String buyerNumber,
            @Field("buyer_number_2") String buyerNumber2,
            @Field("buyer_name") String buyerName,
            @Field("buyer_address") String buyerAddress,
            @Field("buyer_city") String buyerCity,
            @Field("piece") String piece,
            @Field("weight") String weight,
            @Field("amount") String amount,
            @Field("special_instruction") String specialInstruction,
            @Field("product_name") String productName,
            @Field("store_url") String storeUrl,
            @Field("business_name") String businessName,
            @Field("origin") String origin,
            @Field("gateway_id") String gatewayId,
            @Field("source") String source,
            @Field("shipper_address") String shipperAddress,
            @Field("shipment_type") String shipmentType,
            @Field("shipper_name") String shipperName,
            @Field("shipper_phone") String shipperPhone,
            @Field("other_product") String otherProduct,
            @Field("pickup_id") String pickupId
    );

    /**
     * Sent without an Authorization header. Phone, the date range and gateway_id go in the query
     * string of an empty-bodied POST.
     */
    @POST("orders/getAllLoadSheetOrder")
    Call<GenerateLoadSheetOrderResponse> getLoadSheets(
            @Query("start_date") String startDate,
            @Query("end_date") String endDate,
            @Query("phone") String phone,
            @Query("gateway_id") String gatewayId
    );



}
