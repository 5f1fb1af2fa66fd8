package config;

import android.text.TextUtils;
import android.util.Base64;

import com.fendano.app.MyApp;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.common.CollectionUtils;
import app.config.AdCountry;
import app.config.AdCountryList;
import app.config.AdSettings;
import app.config.BannerConfigs;
import app.config.ConfigResponse;
import app.config.CountryList;
import app.config.FeatureFlags;
import app.config.KeyValue;
import app.config.NodeList;
import app.config.ProxyEntry;
import app.config.Server;
import app.config.ServerConfig;
import app.config.ServerCountry;
import app.config.ServerList;
import app.config.StoredSettings;
import app.config.StringListCache;
import app.util2.AppPreferences;
import settings.AppSettings;

/**
 * Process-wide configuration: the general settings copied from the last config, and the stores
 * kept as JSON in preferences, each read on first use.
 */
public class AppConfig {
    public static long latestVersion;
    public static String updateMessage;
    /**
     * The package name the store should offer; another name than ours asks for an update.
     */
    public static String storePackageName;
    public static long publisher;
    public static int retryType;
    public static String wip0;
    public static long mtime;
    public static String mtSecret;
    /**
     * 1 loads the server list from the API before a connect; other values use SettingsRequest.
     */
    public static long mode;
    public static int isUpdate;
    public static long reloadAdsPolicy;
    public static String directLink;
    public static StoredSettings cachedSettings;
    public static List<Server> vipServers = new ArrayList<>();

    private static int screenHeight;
    private static AppPreferences preferences;
    private static AdSettings adSettings = new AdSettings();
    private static FeatureFlags featureFlags;
    private static ServerList serverList;
    private static CountryList freeCountryStore;
    private static BannerConfigs bannerCountryStore;
    private static AdCountryList adCountryStore;
    private static NodeList notifications;
    private static ServerCountry selectedServer;
    private static KeyValue savedProfile;

    /**
     * Base64 of the UTF-8 JSON text the server sends. Null or empty gives "".
     */
    public static String decode(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return "";
        }
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static synchronized AppPreferences getPreferences() {
        if (preferences == null) {
            preferences = new AppPreferences(MyApp.instance);
        }
        return preferences;
    }

    /**
     * Held in memory only; until a config arrives the defaults keep ads off.
     */
    public static AdSettings getAdSettings() {
        return adSettings;
    }

    public static void setAdSettings(AdSettings settings) {
        adSettings = settings;
    }

    /**
     * Read once from "_mas_1.1.3"; callers save it themselves.
     */
    public static FeatureFlags getFeatureFlags() {
        if (featureFlags == null) {
            try {
                featureFlags = getPreferences().getObject("_mas_1.1.3", FeatureFlags.class);
            } catch (Exception e) {
                featureFlags = new FeatureFlags();
            }
        }
        return featureFlags;
    }

    public static ServerList getServerList() {
        if (serverList == null) {
            try {
                serverList = getPreferences().getObject("__msl__1.1.3", ServerList.class);
            } catch (Exception e) {
                serverList = new ServerList();
            }
        }
        return serverList;
    }

    public static CountryList getFreeCountryStore() {
        if (freeCountryStore == null) {
            try {
                freeCountryStore = getPreferences().getObject("_mcl_1.1.3", CountryList.class);
            } catch (Exception e) {
                freeCountryStore = new CountryList();
            }
        }
        return freeCountryStore;
    }

    public static BannerConfigs getBannerCountryStore() {
        if (bannerCountryStore == null) {
            try {
                bannerCountryStore = getPreferences().getObject("_mbcl_1.1.3", BannerConfigs.class);
            } catch (Exception e) {
                bannerCountryStore = new BannerConfigs();
            }
        }
        return bannerCountryStore;
    }

    public static AdCountryList getAdCountryStore() {
        if (adCountryStore == null) {
            try {
                adCountryStore = getPreferences().getObject("_madcl_1.1.3", AdCountryList.class);
            } catch (Exception e) {
                adCountryStore = new AdCountryList();
            }
        }
        return adCountryStore;
    }

    public static NodeList getNotifications() {
        if (notifications == null) {
            try {
                notifications = getPreferences().getObject("_mnl_1.1.3", NodeList.class);
            } catch (Exception e) {
                notifications = new NodeList();
            }
        }
        return notifications;
    }

    /**
     * Keeps the proxy addresses in the string list cache.
     */
    public static void setProxies(List<ProxyEntry> proxies) {
        StringListCache cache = StringListCache.getInstance();
        cache.entries.clear();
        for (ProxyEntry proxy : proxies) {
            cache.entries.add(proxy.getIp());
        }
        cache.save();
    }

    /**
     * Stores the servers, proxies, VIP servers, ad settings and country lists of a config
     * response. Empty lists keep what is stored; a response that fails to parse changes nothing.
     */
    public static void saveConfig(ConfigResponse response) {
        try {
            response.loadConfig();
            ServerConfig config = response.config;
            getServerList().saveServers(config.servers);
            if (!CollectionUtils.isEmpty(config.proxies)) {
                setProxies(config.proxies);
            }
            vipServers = config.vipServers == null ? new ArrayList<Server>() : config.vipServers;
            if (config.adSettings != null) {
                setAdSettings(config.adSettings);
            }
            if (config.generalSettings != null) {
                getFreeCountryStore().saveCountries(config.generalSettings.getFreeCountries());
                getBannerCountryStore().saveBanners(config.generalSettings.getBannerCountries());
                getAdCountryStore().saveAdCountries(config.generalSettings.getAdCountries());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The country picked on the server list, "Best Choice" until one is picked.
     */
    public static ServerCountry getSelectedServer() {
        if (selectedServer == null) {
            try {
                selectedServer = getPreferences().getObject("_mc_1.1.3", ServerCountry.class);
            } catch (Exception e) {
                selectedServer = new ServerCountry(0, "Best Choice");
            }
        }
        return selectedServer;
    }

    public static void saveSelectedServer(ServerCountry country) {
        selectedServer = country;
        getPreferences().putString("_mc_1.1.3", new Gson().toJson(country));
    }

    /**
     * The last profile used, as JSON in value; empty before the first pick.
     */
    public static KeyValue getSavedProfile() {
        if (savedProfile == null) {
            savedProfile = new KeyValue("_msp_1.1.3", getPreferences().preferences.getString("_msp_1.1.3", ""));
        }
        return savedProfile;
    }

    public static void saveSelectedProfile(Server server) {
        KeyValue holder = getSavedProfile();
        holder.value = server == null ? "" : new Gson().toJson(server);
        getPreferences().putString(holder.key, holder.value);
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    /**
     * True when the user's country is one of the ad countries of the config.
     */
    public static boolean isSelfInWhitelist() {
        String countryCode = AppSettings.getCountryCode();
        for (AdCountry country : getAdCountryStore().countries) {
            if (country != null && countryCode.equalsIgnoreCase(country.getAdCountryCode())) {
                return true;
            }
        }
        return false;
    }
}
