package app.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * One ad list entry: id is the lookup key (e.g. "ad_unit_id_3"), value the unit id or the "Y"/"N"
 * switch. A default entry is empty and disabled.
 */
public class AdConfig {
    @SerializedName("id")
    private String id = "";
    @SerializedName("value")
    private String value = "";

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(value);
    }

    public boolean isEnabled() {
        return TextUtils.equals(value, "Y");
    }
}
