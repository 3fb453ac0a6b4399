package jp.ixdaro.Yggdrasil;

import android.content.Context;

/**
 * Device facts for the other helpers: where the push token is kept and which store installed the app.
 */
public class DeviceHelper {

    /**
     * The store an installer package name stands for; toString() is the name sent as a tag.
     */
    public enum InstallerKind {
        GOOGLE_PLAY("com.android.vending"),
        AMAZON("com.amazon.venezia"),
        UNKNOWN(null);

        private final String installerPackageName;

        InstallerKind(String installerPackageName) {
            this.installerPackageName = installerPackageName;
        }
    }

    public static void storeRegistrationId(String regId) {
        GooglePlusHelper.getInstance().storeRegistrationId(App.getInstance(), regId);
    }

    public static InstallerKind getInstallerKind(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        for (InstallerKind kind : InstallerKind.values()) {
            if (kind.installerPackageName != null && kind.installerPackageName.equals(installer)) {
                return kind;
            }
        }
        return InstallerKind.UNKNOWN;
    }
}
