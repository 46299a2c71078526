/*
 * Stand-in for the GIF library that the Toutiao SDK ships with; the Toutiao adapters look it up by
 * name to tell that the SDK is complete.
 */
package pl.droidsonroids.gif;

public class GifTextureView {
}
