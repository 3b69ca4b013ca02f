/** Stand-in for the Oneway SDK: only the members this library calls; each call is logged. Not the real SDK. */
package mobi.oneway.sdk;

public interface OWInterstitialAdListener extends OnewayAdListener {
}
