package com.joshdholtz.sentry;

import android.content.Context;

import java.util.Map;

import standin.Outside;

/**
 * Stand-in for the Sentry client: the crash server cannot be had, so each event, after the capture
 * listener has seen it, is sent to the stand-ins' record.
 */
public class Sentry {

    public interface SentryEventCaptureListener {
        SentryEventBuilder beforeCapture(SentryEventBuilder builder);
    }

    public static class SentryEventBuilder {

        public enum SentryEventLevel {
            FATAL, ERROR, WARNING, INFO, DEBUG
        }

        private String message;
        private SentryEventLevel level = SentryEventLevel.ERROR;
        private Map<String, String> extra;
        private Map<String, String> tags;

        public SentryEventBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public SentryEventBuilder setLevel(SentryEventLevel level) {
            this.level = level;
            return this;
        }

        public SentryEventBuilder setExtra(Map<String, String> extra) {
            this.extra = extra;
            return this;
        }

        public SentryEventBuilder setTags(Map<String, String> tags) {
            this.tags = tags;
            return this;
        }
    }

    private static SentryEventCaptureListener captureListener;

    /**
     * In this stub, init ignores its context, URL and DSN and sets nothing up, unlike the real
     * Sentry client, which keeps them so that captured events can be sent to the crash server.
     */
    public static void init(Context context, String url, String dsn) {
    }

    public static void setCaptureListener(SentryEventCaptureListener listener) {
        captureListener = listener;
    }

    public static void captureEvent(SentryEventBuilder builder) {
        if (captureListener != null) {
            builder = captureListener.beforeCapture(builder);
        }
        Outside.send("Sentry event " + builder.level + " message=" + builder.message
                + " extra=" + builder.extra + " tags=" + builder.tags);
    }

    public static void captureException(Throwable t) {
        captureEvent(new SentryEventBuilder().setMessage(t.toString()));
    }
}
