/*
 * Turns an advertising banner into its lower-case banner type name for an analytics log field. A
 * banner without a current provider gives an empty string. abort always returns false.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * Unlike the holder-based evaluator, the type name is lower-cased here.
 */
public class AdTypeFromBannerEvaluator implements LogEvaluator<AdvertisingBanner> {
	@Override
	public String evaluate(AdvertisingBanner item) {
		if (item.getCurrentProvider() != null) {
			return item.getCurrentProvider().getBannerType().toString().toLowerCase();
		}
		return "";
	}

	@Override
	public boolean abort() {
		return false;
	}
}
