/*
 * Gson wrapper for the fetchParticles reply; its data array becomes the particle list.
 */
package response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ParticleListResponse implements Serializable {

    @SerializedName("data")
    public ArrayList<ParticleItem> particles;
}
