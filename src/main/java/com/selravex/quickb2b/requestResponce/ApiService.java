/*
 * Retrofit endpoints relative to ApiAdapter's base URL; the two POSTs take their headers and a
 * ready-made body from each caller.
 */
package com.selravex.quickb2b.requestResponce;

import com.selravex.quickb2b.object.FeaturedProductModel;
import com.selravex.quickb2b.object.OrderView;
import com.selravex.quickb2b.object.ProduceListModel;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    @POST(Const.USER_ORDER)
    Call<OrderView> userOrder(@Header("Content-Type") String contentType, @Header("Cache-Control") String cacheControl, @Body RequestBody body);

    @POST(Const.SAVE_DRAFT)
    Call<ResponseBody> saveDraft(@Header("Content-Type") String contentType, @Header("Cache-Control") String cacheControl, @Body RequestBody body);

    @GET(Const.FEATURED_PRODUCT)
    Call<FeaturedProductModel> featuredProduct();

    /**
     * The whole relative URL comes from the caller, for example Const.GET_PRODUCT plus user id 42
     * gives "product_list?user_id=42".
     */
    @GET
    Call<ProduceListModel> productList(@Url String url);
}
