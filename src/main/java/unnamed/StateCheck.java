/*
 * Queries an item's active, paused, repeating, enabled and remaining-time state.
 */
package unnamed;

public interface StateCheck {
    boolean isActive();
    boolean isPaused();
    boolean isRepeating();
    boolean isEnabled();
    long getRemainingMillis();
}
