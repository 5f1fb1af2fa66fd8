/*
 * Maps the general-settings section of the server reply through Gson, keyed by short JSON names,
 * and exposes getters for most of it. The list getters never hand back null. The three integer
 * switches start at 0, 0 and 1 when their keys are absent.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.common.CollectionUtils;

public class AppSettings {
    @SerializedName("v")
    private long v;
    @SerializedName("m1")
    private String m1;

    @SerializedName("p")
    private String p;
    @SerializedName("i")
    private long i;
    @SerializedName("r_t")
    private int retry;
    @SerializedName("pub")
    private long pub;
    @SerializedName("f_c")
    private List<ServerCountry> freeCountries = new ArrayList<>();
    @SerializedName("b_c")
    private List<Object> bannerCountries = new ArrayList<>();
    @SerializedName("ad_c")
    private List<AdCountry> adCountries = new ArrayList<>();
    @SerializedName("is_a")
    private int isAds = 0;
    @SerializedName("is_u")
    private int isUpdate = 0;
    @SerializedName("r_a")
    private int reloadAdsPolicy = 1;
    @SerializedName("a_u")
    private String userAgent = "";
    @SerializedName("wip_0")
    private String wip0;
    @SerializedName("wip_1")
    private String wip1;
    @SerializedName("wip")
    private long wip;
    @SerializedName("sn")
    private long sn;
    @SerializedName("mt")
    private long mt;
    @SerializedName("mt_s")
    private String mt_s;
    @SerializedName("whatip")
    private String whatIp;

    public String getUserAgent() {
        return userAgent;
    }

    public List<AdCountry> getAdCountries() {
        // A null or empty field gives a new empty list that is not stored, so adding to it changes
        // nothing here. A non-empty field is returned as the live list, so changes to it do show
        // here.
        if (CollectionUtils.isEmpty(adCountries)) {
            return new ArrayList<>();
        }
        return adCountries;
    }

    public List<Object> getBannerCountries() {
        // Gives a detached empty list when unset and the live list otherwise.
        if (CollectionUtils.isEmpty(bannerCountries)) {
            return new ArrayList<>();
        }
        return bannerCountries;
    }

    public List<ServerCountry> getFreeCountries() {
        // Gives a detached empty list when unset and the live list otherwise.
        if (CollectionUtils.isEmpty(freeCountries)) {
            return new ArrayList<>();
        }
        return freeCountries;
    }

    public int getIsAds() {
        return isAds;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public long getMtime() {
        return mt;
    }

    public String getMtSecret() {
        return mt_s;
    }

    public String getProxy() {
        return p;
    }

    public long getPublisher() {
        return pub;
    }

    public int getReloadAdsPolicy() {
        return reloadAdsPolicy;
    }

    public int getRetryType() {
        return retry;
    }

    public String getM1Token() {
        return m1;
    }

    public long getVersion() {
        return v;
    }

    public String getWip0() {
        return wip0;
    }
}
