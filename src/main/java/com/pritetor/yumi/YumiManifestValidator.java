/*
 * Checks once per process that the Yumi SDK's two activities, event service and ad receiver are
 * declared, passing each list to IntegrationValidator. The lazily created singleton keeps the flag
 * that makes later calls return at once.
 */
package com.pritetor.yumi;

import android.app.Activity;

import com.drateno.integration.IntegrationValidator;

import java.util.Arrays;
import java.util.List;

public class YumiManifestValidator {
	private static YumiManifestValidator self;

	/**
	 * Creates the instance on first use, with no locking.
	 */
	public static YumiManifestValidator getInstance() {
		if (self == null) {
			self = new YumiManifestValidator();
		}
		return self;
	}

	private YumiManifestValidator() {
	}

	private boolean validated = false;

	public void validateAdsAdapter(Activity activity) {
		// Repeated calls skip the manifest checks once the flag is set.
		if (!validated) {
			// 校验 activity
			List<String> classNames = Arrays.asList("com.yumi.android.sdk.ads.self.activity.YumiFullScreenActivity","com.yumi.android.sdk.ads.mediation.activity.MediationTestActivity");
			IntegrationValidator.validateActivities(activity, classNames);

			// 校验 service
			classNames = Arrays.asList(
					"com.yumi.android.sdk.ads.service.YumiAdsEventService"
			);
			IntegrationValidator.validateServices(activity, classNames);

			// 校验 BroadcastReceiver
			List<String> actions = Arrays.asList(
					"com.yumi.android.sdk.ads.self.module.receiver.ADReceiver"
			);
			IntegrationValidator.validateBroadcastReceivers(activity, actions);

			// Set only after all three checks have run.
			validated = true;
		}
	}
}
