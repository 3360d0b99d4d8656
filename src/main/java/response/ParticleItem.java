/*
 * Gson model of one entry in ParticleListResponse. The particle key fills particleUrl, and the
 * pId, theme, prefab and thumbnail fields match ParticleEntity columns.
 */
package response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ParticleItem implements Serializable {

    @SerializedName("particle_effect_new_id")
    public int particleEffectNewId;

    @SerializedName("p_id")
    public int pId;

    @SerializedName("theme_name")
    public String themeName;

    @SerializedName("prefab_name")
    public String prefabName;

    @SerializedName("thumb_url")
    public String thumbUrl;

    @SerializedName("particle")
    public String particleUrl;


}
