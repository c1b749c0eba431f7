/*
 * Builds and sends the app's signed, encrypted POST requests. send and upload prepare a request in
 * the same way. Each reads the current user from the application singleton and stamps the request
 * with the current millisecond time and a random nonce, which sign hashes together with the salt.
 * The caller's map goes through toJson, then encrypt, under the user's key or the default key, and
 * getEndpoint turns the integer type into a server path. send posts the values as form fields;
 * upload posts them as multipart parts next to a file, and both return the Observable that
 * ApiService builds.
 */
package cc.storytelling.api;

import android.support.annotation.NonNull;

import cc.storytelling.application.CSApplication;
import cc.storytelling.network.RetrofitClient;
import cc.storytelling.util.HashUtils;
import cc.storytelling.util.crypto.CryptoUtils;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.User;

import io.reactivex.Observable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

class ApiRequest {
    /**
     * Mixed into every signature along with the timestamp and nonce, so changing it changes the
     * signature of every request.
     */
    private static final String SALT = "SIGNATURE_SALT_PLACEHOLDER";
    // Used to encrypt the message when no user is logged in
    private static final String ROOT_KEY = "DEFAULT_KEY_PLACEHOLDER";

    /**
     * One SecureRandom shared by every call; nextInt(10000) yields 0 to 9999, written as an
     * unpadded decimal string such as "42".
     */
    private static final Random NONCE_RANDOM = new SecureRandom();

    /**
     * These values select the endpoint in getEndpoint.
     */
    final static int ACCOUNT = 0;
    final static int STORY = 1;
    final static int MESSAGE = 2;
    final static int PAY = 3;
    final static int KEY = 4;

    @NonNull
    static Observable<Response> send(int type, Map<String, String> data) {
        // A null user means nobody is logged in; the request then goes out with id "0" and is
        // encrypted under ROOT_KEY.
        User user = CSApplication.getInstance().getCurrentUser();

        String timeStamp = String.valueOf((new Date()).getTime());
        String nonce = String.valueOf(NONCE_RANDOM.nextInt(10000));
        // The signature covers only the salt, timestamp and nonce, not the id or the encrypted
        // message.
        String signature = sign(timeStamp, nonce);

        JSONObject jsonObject = toJson(data);
        String cid = "0";
        String key = ROOT_KEY;
        String message;

        // If getKey throws, key keeps ROOT_KEY and the request is still sent under the user's id.
        if (user != null) {
            cid = user.getUserId();
            try {
                key = user.getKey();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // encrypt returns "" when encryption throws, so message can be empty here.
        message = encrypt(key, jsonObject);

        String endpoint = getEndpoint(type);

        // The literal "2" is the device_type value; upload sends the same value.
        return RetrofitClient.getInstance().create(ApiService.class)
                .post(endpoint, cid, signature, timeStamp, nonce, message, "2");
    }

    /**
     * Repeats send's preparation step for step, so a change to how send signs or encrypts must be
     * made here too.
     */
    @NonNull
    static Observable<Response> upload(int type,
                              Map<String, String> data,
                              File file,
                              String fileName) {
        User user = CSApplication.getInstance().getCurrentUser();

        String timeStamp = String.valueOf((new Date()).getTime());
        String nonce = String.valueOf(NONCE_RANDOM.nextInt(10000));
        String signature = sign(timeStamp, nonce);

        JSONObject jsonObject = toJson(data);
        String cid = "0";
        String key = ROOT_KEY;
        String message;

        if (user != null) {
            cid = user.getUserId();
            try {
                key = user.getKey();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        message = encrypt(key, jsonObject);

        String endpoint = getEndpoint(type);

        // Create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData(fileName, file.getName(), requestFile);

        // Add another part within the multipart request
        RequestBody cidBody = RequestBody.create(MediaType.parse("multipart/form-data"), cid);
        // Each plain value becomes its own text part, matching one @Part of
        // ApiService.postMultipart.
        RequestBody signatureBody = RequestBody.create(MediaType.parse("multipart/form-data"), signature);
        RequestBody timeStampBody = RequestBody.create(MediaType.parse("multipart/form-data"), timeStamp);
        RequestBody nonceBody = RequestBody.create(MediaType.parse("multipart/form-data"), nonce);
        RequestBody messageBody = RequestBody.create(MediaType.parse("multipart/form-data"), message);
        RequestBody deviceTypeBody = RequestBody.create(MediaType.parse("multipart/form-data"), "2");

        return RetrofitClient.getInstance().create(ApiService.class)
                .postMultipart(endpoint, cidBody, signatureBody, timeStampBody, nonceBody, messageBody,
                        deviceTypeBody, body);
    }

    /**
     * A type matching none of the constants leaves endpoint as "".
     */
    private static String getEndpoint(int type) {
        String endpoint = "";

        switch (type) {
            case ACCOUNT:
                endpoint = "account.inc.php";
                break;
            case STORY:
                endpoint = "story.inc.php";
                break;
            case MESSAGE:
                endpoint = "message.inc.php";
                break;
            case PAY:
                endpoint = "pay.inc.php";
                break;
            case KEY:
                endpoint = "key.php";
                break;
        }

        return endpoint;
    }

    @NonNull
    private static String sign(String timestamp, String nonce) {
        String signature = "";

        String[] arr = {SALT, timestamp, nonce};
        // Sorting case-insensitively fixes the order before hashing. The comparison is lexical,
        // not numeric: timestamp "1700000000000" sorts before nonce "42", but before nonce "9" as
        // well, since '1' < '9'.
        Arrays.sort(arr, String.CASE_INSENSITIVE_ORDER);

        String sortedStr = "";
        for (String str : arr) {
            sortedStr += str;
        }

        try {
            signature = HashUtils.hash(sortedStr);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return signature;
    }

    @NonNull
    private static JSONObject toJson(Map<String, String> data) {
        JSONObject jsonObject = new JSONObject();
        try {
            // HashMap iteration order is unspecified, so key order in the JSON can vary; a null
            // value makes org.json drop that key.
            for (Map.Entry<String, String> entry : data.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @NonNull
    private static String encrypt(String key, JSONObject jsonObject) {
        String encrypted = "";

        try {
            // Any failure inside CryptoUtils.encrypt is caught, and "" is returned.
            String message = jsonObject.toString();
            encrypted = CryptoUtils.encrypt(key, message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encrypted;
    }
}
