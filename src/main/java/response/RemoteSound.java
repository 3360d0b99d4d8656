/*
 * Gson model of one sound inside a SoundCategory: its id, full url and name.
 */
package response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RemoteSound implements Serializable {

    @SerializedName("id")
    public int soundId;

    @SerializedName("sound_full_url")
    public String soundFullUrl;

    @SerializedName("sound_name")
    public String soundName;


}
