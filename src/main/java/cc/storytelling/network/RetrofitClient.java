package cc.storytelling.network;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the one Retrofit instance. The server address is the system property
 * "storytelling.server" (default the loopback stand-in); the instance is rebuilt when it changes.
 */
public class RetrofitClient {

    private static final String DEFAULT_SERVER = "http://127.0.0.1:8765/";

    private static Retrofit retrofit;

    private static String baseUrl;

    public static synchronized Retrofit getInstance() {
        String url = System.getProperty("storytelling.server", DEFAULT_SERVER);
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .addConverterFactory(Retrofit2ConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
