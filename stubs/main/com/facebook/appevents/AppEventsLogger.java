package com.facebook.appevents;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Currency;

import standin.Outside;

/**
 * Stand-in for Facebook's SDK, which is not rebuilt: sends each app event to the stand-ins' record.
 */
public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Outside.send("Facebook event " + eventName);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Outside.send("Facebook purchase " + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode());
    }
}
