package jp.ixdaro.Yggdrasil;

/**
 * Decodes nothing. The Sentry DSN that SentryHelper passes here is a hidden string; by this project's
 * rule it is not decoded and no decoder is written, so the DSN stays null, as SentryHelper allows.
 */
public class CryptoHelper {

    public static String decryptAES256ECB(byte[] key, byte[] data) {
        return null;
    }
}
