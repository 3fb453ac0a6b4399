package jp.ixdaro.Yggdrasil.util.googlegames.basegameutils;

/**
 * Holds the listener through which game sign-in outcomes are told.
 */
public class GameHelper {

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }
}
