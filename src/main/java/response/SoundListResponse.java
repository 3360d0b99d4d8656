/*
 * Gson wrapper for the fetchSounds reply; categories stays null when the reply has no data key.
 */
package response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SoundListResponse implements Serializable {
    @SerializedName("data")
    public ArrayList<SoundCategory> categories = null;
}
