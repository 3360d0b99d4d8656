/*
 * Gson model of the reply to fetchAdConfig: one id string per ad format, plus a list under data
 * whose entries each carry a link, icon, banner, short description and install button text.
 */
package response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfigResponse {

    @SerializedName("banner")
    public String bannerId;

    @Expose
    @SerializedName("interstitial")
    public String interstitialId;

    @Expose
    @SerializedName("native")
    public String nativeId;

    @Expose
    @SerializedName("appopen")
    public String appOpenId;

    @Expose
    @SerializedName("rewarded")
    public String rewardedId;


    @Expose
    @SerializedName("data")
    public ArrayList<ConfigItem> ads;


    /**
     * The sort_descrition and install_button keys match the column names that AppEntity uses.
     */
    public class ConfigItem {
        @SerializedName("num")
        public int num;

        @SerializedName("name")
        public String name;

        @SerializedName("link")
        public String link;

        @SerializedName("icon")
        public String icon;

        @SerializedName("banner")
        public String banner;

        @SerializedName("sort_descrition")
        public String description;

        @SerializedName("install_button")
        public String installButton;

    }
}
