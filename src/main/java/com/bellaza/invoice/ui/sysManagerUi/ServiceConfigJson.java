package com.bellaza.invoice.ui.sysManagerUi;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the server, port and access URL that the save listener writes as JSON.
 */
class ServiceConfigJson {

    final ServiceProviderCfgActivity activity;

    ServiceConfigJson(final ServiceProviderCfgActivity activity) {
        this.activity = activity;
    }

    // JSON keys of the saved network settings
    @SerializedName("a")
    String server;
    @SerializedName("b")
    String port;
    @SerializedName("c")
    String accessUrl;
}
