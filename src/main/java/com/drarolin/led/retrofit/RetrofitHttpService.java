/*
 * Declares the server endpoints as Retrofit calls returning the raw body string; each takes its
 * path through @Url, resolved against RetroFactory's baseUrl, so "sign/create" lands under the
 * base path. GET and DELETE send the map as query parameters, PUT and the second POST send it as a
 * form body, and most variants add device-number and public-key headers.
 */
package com.drarolin.led.retrofit;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RetrofitHttpService {
    /**
     * Sends token and map as query parameters with no form body.
     */
    @POST
    Call<String> post(@Url String requestUrl, @Query("token") String token, @QueryMap Map<String, String> map);

    @POST
    @FormUrlEncoded
    Call<String> post(@Url String requestUrl, @FieldMap Map<String, String> map, @Header("device-number") String deviceId, @Header("public-key") String token);

    @PUT
    @FormUrlEncoded
    Call<String> put(@Url String requestUrl, @FieldMap Map<String, String> map, @Header("device-number") String deviceId, @Header("public-key") String token);

    @GET
    Call<String> get( @Url String requestUrl, @Query("token") String token, @QueryMap Map<String, String> map);

    @DELETE
    Call<String> delete(@Url String url, @QueryMap Map<String, String> map, @Header("device-number") String deviceId, @Header("public-key") String token);

    @GET
    Call<String> get(@Url String requestUrl, @QueryMap Map<String, String> map, @Header("device-number") String deviceId, @Header("public-key") String token);

    @GET
    Call<String> getPhone(@Url String requestUrl, @QueryMap Map<String, String> map, @Header("device-number") String deviceId, @Header("public-key") String token);
}
