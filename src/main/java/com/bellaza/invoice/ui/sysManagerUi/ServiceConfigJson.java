package com.bellaza.invoice.ui.sysManagerUi;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the server, port and access URL that the save listener writes as JSON.
 */
class ServiceConfigJson {

    final transient ServiceProviderCfgActivity activity;

    ServiceConfigJson(final ServiceProviderCfgActivity activity) {
        this.activity = activity;
    }

    // JSON keys of the saved network settings, the same as NetSetting's (NetSettingTab)
    @SerializedName("server")
    String server;
    @SerializedName("port")
    String port;
    @SerializedName("url")
    String accessUrl;
}
