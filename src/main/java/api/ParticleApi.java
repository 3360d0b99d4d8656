package api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The content server's client. Its address is the one setting of the app, the system property
 * videomaker.server (this machine by default); files are served under its files/ path. Answers
 * come on the main thread, as Retrofit does on a device.
 */
public class ParticleApi {
    /**
     * Read once when the class loads. Retrofit requires the base URL to end with "/".
     */
    public static String baseUrl = System.getProperty("videomaker.server", "http://localhost:8080/");
    public static ParticleApi instance;
    public final VideoMakerApi service;

    public ParticleApi() {
        // Callbacks are posted to the main looper instead of running on OkHttp's threads.
        service = new Retrofit.Builder().baseUrl(baseUrl).callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create()).build().create(VideoMakerApi.class);
    }

    /**
     * Created on first use. Changing baseUrl later does not affect an instance that already
     * exists.
     */
    public static synchronized ParticleApi getInstance() {
        if (instance == null) {
            instance = new ParticleApi();
        }
        return instance;
    }

    public VideoMakerApi getService() {
        return service;
    }
}
