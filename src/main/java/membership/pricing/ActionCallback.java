/*
 * Declares a single no-argument callback, onConfirm, for callers to implement.
 */
package membership.pricing;

public interface ActionCallback {
    void onConfirm();
}
