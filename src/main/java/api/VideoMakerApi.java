/*
 * Retrofit interface declaring three form-encoded POST calls. Each one sends a request field and
 * returns a Call, which must be executed or enqueued before the endpoint is contacted.
 */
package api;

import response.ConfigResponse;
import response.SoundListResponse;
import response.ParticleListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VideoMakerApi {

    @FormUrlEncoded
    @POST("collagesong.php")
    Call<SoundListResponse> fetchSounds(@Field("request") String request);


    @FormUrlEncoded
    @POST("collageparticle.php")
    Call<ParticleListResponse> fetchParticles(@Field("request") String request);

    /**
     * Also sends the android_id and gcm_id fields alongside request, all three as form fields of
     * one POST.
     */
    @FormUrlEncoded
    @POST("popvideoadservice.php")
    Call<ConfigResponse> fetchAdConfig(
            @Field("request") String request,
            @Field("android_id") String android_id,
            @Field("gcm_id") String gcm_id
    );


}
