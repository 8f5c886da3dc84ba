// Stand-in for the Umeng update service (not served): there is never a newer version, so a check
// answers status 1 ("no update") to the listener at once. The other settings change nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    /** Back to the default settings, which have no listener. */
    public static void setDefault() {
        listener = null;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setDeltaUpdate(boolean delta) {
    }

    public static void setRichNotification(boolean rich) {
    }

    public static void setSlotId(String slotId) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Checks for a newer version: status 1, no update. */
    public static void forceUpdate(Context context) {
        if (listener != null) listener.onUpdateReturned(1, null);
    }
}
