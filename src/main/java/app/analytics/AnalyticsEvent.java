/*
 * Holds an analytics event's JSON text with its timestamp; both fields are final and set once in
 * the constructor.
 */
package app.analytics;

public final class AnalyticsEvent {

    public final String json;
    public final long timestamp;

    public AnalyticsEvent(long timestamp, String eventJson) {
        this.json = eventJson;
        this.timestamp = timestamp;
    }
}
