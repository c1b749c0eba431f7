/*
 * Retrofit interface whose calls POST to a path supplied at call time through {path}, resolved
 * against the client's base URL. post and postCall send the same seven form fields, one as an
 * Observable and one as a Call. postMultipart sends the same fields as parts plus a file. postData
 * sends a key and data pair and emits the body as a String.
 */
package cc.storytelling.api;

import cc.storytelling.data.model.Response;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiService {
    @POST("{path}")
    @FormUrlEncoded
    Observable<String> postData(@Path("path") String path, @Field("key") String key, @Field("data") String data);

    @POST("{path}")
    @FormUrlEncoded
    Observable<Response> post(@Path("path") String path,
                     @Field("id") String id,
                     @Field("signature") String signature,
                     @Field("timestamp") String timestamp,
                     @Field("nonce") String nonce,
                     @Field("message") String message,
                     @Field("device_type") String deviceType);

    @POST("{path}")
    @Multipart
    Observable<Response> postMultipart(
            @Path("path") String path,
            @Part("id") RequestBody id,
            @Part("signature") RequestBody signature,
            @Part("timestamp") RequestBody timestamp,
            @Part("nonce") RequestBody nonce,
            @Part("message") RequestBody message,
            @Part("device_type") RequestBody deviceType,
            @Part MultipartBody.Part file);

    /**
     * Same fields as post, but the Call must be executed or enqueued by the caller.
     */
    @POST("{path}")
    @FormUrlEncoded
    Call<Response> postCall(@Path("path") String path,
                       @Field("id") String id,
                       @Field("signature") String signature,
                       @Field("timestamp") String timestamp,
                       @Field("nonce") String nonce,
                       @Field("message") String message,
                       @Field("device_type") String deviceType);
}
