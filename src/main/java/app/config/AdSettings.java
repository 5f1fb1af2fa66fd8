/*
 * Maps the ad section of the server reply through Gson: unit-id and option lists for several ad
 * networks, app ids, intervals and switches. Each lookup builds a string id from a fixed prefix
 * plus the caller's number or placement, then scans the matching list with findById, so a
 * placement absent from the reply still yields an AdConfig object rather than null. Fields keep
 * their initial values when their keys are missing from the JSON.
 */
package app.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import app.common.CollectionUtils;

public class AdSettings {
    @SerializedName("id_list")
    private ArrayList<AdConfig> adUnitIds;
    @SerializedName("opt_list")
    private ArrayList<AdConfig> adOptions;
    @SerializedName("f_id_list")
    private ArrayList<AdConfig> facebookAdUnitIds;
    @SerializedName("f_opt_list")
    private ArrayList<AdConfig> facebookAdOptions;

    @SerializedName("m_id_list")
    private ArrayList<AdConfig> mopubAdUnitIds;

    @SerializedName("app_id")
    private String appId = "";

    @SerializedName("f_app_id")
    private String facebookAppId = "";
    @SerializedName("i_app_id")
    private String ironSourceAppId = "";
    @SerializedName("ad_networks")
    private String adNetworks = "";

    @SerializedName("rating_interval")
    private int ratingInterval = 5;
    @SerializedName("reload_server_interval")
    private int reloadServerInterval = 10;

    @SerializedName("ad_bg_interval")
    private int adBgInterval = 60;
    @SerializedName("ad_enable")
    private String adEnable = "N";

    @SerializedName("ad_fg_interval")
    private int adFgInterval = 60000;

    @SerializedName("ad_bg_type")
    private String adBgType = "facebook";


    public final AdConfig findById(ArrayList<AdConfig> configs, String id) {
        // A list that is null or empty, or one with no matching id, gives a freshly built
        // AdConfig. When ids repeat, the first match wins, and TextUtils.equals treats two nulls
        // as equal.
        if (CollectionUtils.isEmpty(configs)) {
            return new AdConfig();
        }
        for (AdConfig config : configs) {
            if (TextUtils.equals(config.getId(), id)) {
                return config;
            }
        }
        return new AdConfig();
    }


    public String getAdBgType() {
        return adBgType;
    }

    public AdConfig getAdOpt(int id) {
        // Example: getAdOpt(3) searches adOptions for the id "ad_opt_3".
        return findById(adOptions, "ad_opt_" + id);
    }

    public AdConfig getFacebookAdOpt(int id) {
        return findById(facebookAdOptions, "f_opt_" + id);
    }

    public int getAdFgInterval() {
        return adFgInterval;
    }

    public String getAppId() {
        return appId;
    }

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public String getIronSourceAppId() {
        return ironSourceAppId;
    }

    public String getAdNetworks() {
        return adNetworks;
    }

    public int getRatingInterval() {
        return ratingInterval;
    }

    public int getAdBgInterval() {
        return adBgInterval;
    }

    public AdConfig getFacebookUnit(String placementId) {
        return findById(facebookAdUnitIds, "f_unit_id_" + placementId);
    }

    public AdConfig getAdUnit(String placementId) {
        return findById(adUnitIds, "ad_unit_id_" + placementId);
    }

    public AdConfig getMopubUnit(String placementId) {
        return findById(mopubAdUnitIds, "m_unit_id_" + placementId);
    }

    public boolean isAdEnabled() {
        // Only the exact string "Y" enables ads; "y", null and the default "N" all count as
        // disabled.
        return TextUtils.equals(adEnable, "Y");
    }


    public boolean isFacebookOptEnabled(int type) {
        AdConfig config = getFacebookAdOpt(type);
        // For a type with no matching entry, this reads isEnabled from a freshly built AdConfig.
        return config.isEnabled();
    }

    public boolean isAdOptEnabled(int type) {
        AdConfig config = getAdOpt(type);
        return config.isEnabled();
    }

}
