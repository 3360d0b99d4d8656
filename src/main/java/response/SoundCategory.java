/*
 * Gson model of a named group of sounds within the data array of the fetchSounds reply.
 */
package response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SoundCategory implements Serializable {

    @SerializedName("category_name")
    public String categoryName;

    @SerializedName("sounds")
    public ArrayList<RemoteSound> sounds;


}
