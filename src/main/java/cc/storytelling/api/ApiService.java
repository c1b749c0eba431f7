package cc.storytelling.api;

import cc.storytelling.data.model.Response;

import io.reactivex.w;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.b.c;
import retrofit2.b.l;
import retrofit2.b.o;
import retrofit2.b.q;
import retrofit2.b.s;

/**
 * Form-encoded posts share one URL template, with the endpoint file name filled into the path.
 */
public interface ApiService {
    @o(a = "{path}")
    @retrofit2.b.e
    w<String> postData(@s(a = "path") String path, @c(a = "key") String key, @c(a = "data") String data);

    /**
     * Standard signed call; the JSON payload travels encrypted in message, never as separate
     * fields.
     */
    @o(a = "{path}")
    @retrofit2.b.e
    w<Response> post(@s(a = "path") String path,
                     @c(a = "id") String id,
                     @c(a = "signature") String signature,
                     @c(a = "timestamp") String timestamp,
                     @c(a = "nonce") String nonce,
                     @c(a = "message") String message,
                     @c(a = "device_type") String deviceType);

    /**
     * Multipart form of post; the same six signed fields go as parts, plus the file part whose
     * form name is chosen by the caller.
     */
    @o(a = "{path}")
    @l
    w<Response> postMultipart(
            @s(a = "path") String path,
            @q(a = "id") RequestBody id,
            @q(a = "signature") RequestBody signature,
            @q(a = "timestamp") RequestBody timestamp,
            @q(a = "nonce") RequestBody nonce,
            @q(a = "message") RequestBody message,
            @q(a = "device_type") RequestBody deviceType,
            @q MultipartBody.Part file);

    /**
     * Same fields as post but returns a raw call object instead of an observable.
     */
    @o(a = "{path}")
    @retrofit2.b.e
    okhttp3.e postCall(@s(a = "path") String path,
                       @c(a = "id") String id,
                       @c(a = "signature") String signature,
                       @c(a = "timestamp") String timestamp,
                       @c(a = "nonce") String nonce,
                       @c(a = "message") String message,
                       @c(a = "device_type") String deviceType);
}
