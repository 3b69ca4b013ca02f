/*
 * Checks once per process that the Uniplay SDK's activities, download service and package receiver
 * are declared, passing each list to IntegrationValidator. A lazily created singleton keeps the
 * flag that skips later calls.
 */
package com.pritetor.uniplay;

import android.app.Activity;

import com.drateno.integration.IntegrationValidator;

import java.util.Arrays;
import java.util.List;

public class UniplayManifestValidator {
	private static UniplayManifestValidator self;

	/**
	 * Creates the instance on first use, with no locking.
	 */
	public static UniplayManifestValidator getInstance() {
		if (self == null) {
			self = new UniplayManifestValidator();
		}
		return self;
	}

	private UniplayManifestValidator() {
	}

	private boolean validated = false;

	public void validateAdsAdapter(Activity activity) {
		if (!validated) {
			// 校验 activity
			List<String> classNames = Arrays.asList(
					"com.uniplay.adsdk.AdActivity",
					"com.uniplay.adsdk.InterstitialAdActivity"

			);
			IntegrationValidator.validateActivities(activity, classNames);

			// 校验 service
			classNames = Arrays.asList("com.uniplay.adsdk.DownloadService"

			);
			IntegrationValidator.validateServices(activity, classNames);

			// 校验 BroadcastReceiver
			List<String> actions = Arrays.asList(
					"com.uniplay.adsdk.PackageReceiver"
			);
			IntegrationValidator.validateBroadcastReceivers(activity, actions);

			// Set only after all three checks have run.
			validated = true;
		}
	}
}
