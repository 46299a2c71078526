/*
 * Stand-in for the Oneway ad SDK, which cannot be had here; see stubnet.AdNetwork for how the
 * stand-ins serve placements and show placeholders.
 */
package mobi.oneway.export.enums;

public enum OnewayAdCloseType {
    SKIPPED, COMPLETED, ERROR
}
