/*
 * Declares only native methods, which pass launch-source identifiers such as campaign, raid or
 * package names to native code.
 */
package jp.ixdaro.Yggdrasil;

public class LaunchHelper {

    /* native methods */
    public static native void launchFrom(String campaignId);
    public static native void launchFromRaid(String campaignId, String raidId);
    public static native void launchFromEventPage(String campaignId);
    public static native void launchFromLobi(String from);
    public static native void launchFromOtherApp(String campaignId, String packageName);
}
