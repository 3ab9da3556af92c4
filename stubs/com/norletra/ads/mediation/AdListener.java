/*
 * STAND-IN (stubs/): a plain replacement for the ad service's listener interface, so the game's
 * own ad code builds and runs without the ad service.
 */
package com.norletra.ads.mediation;

/**
 * Told what became of the ads.
 */
public interface AdListener {
	public void OnAdLoaded();

	public void OnAdFailed();

	public void OnAdNoFill();

	public void OnAdClicked();

	public void OnAdProviderChanged();
}
