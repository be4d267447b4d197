/*
 * Refreshes resource strings, drawables and translations whenever the actual configuration loads.
 * setUp only registers a listener with the located configuration manager. On each load, the
 * listener first rebuilds the application's resources from the current configuration, then builds
 * a translations repository over local and remote storage and asks it to update.
 */
package ru.pelraro.setup;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.config.translations.LocalTranslationsStorage;
import ru.pelraro.config.translations.RemoteTranslationsStorage;
import ru.pelraro.config.translations.TranslationsRepository;
import ru.pelraro.data.cache.MailResources;
import ru.pelraro.data.cache.StringsMerger;
import ru.pelraro.utils.Locator;

public class SetUpTranslations implements SetUp {

	@Override
	public void setUp(@NotNull final MailApplication app) {
		Locator.from(app).locate(InitConfigurationRepoManager.class).addListener(
				new InitConfigurationRepoManager.LoadActualConfigurationListener() {
					@Override
					public void onConfigurationLoaded() {
						ConfigurationRepository repo = ConfigurationRepository.from(app);
						applyConfiguration(app, repo.getConfiguration());
						TranslationsRepository translationsRepository = new TranslationsRepository(
								app.getApplicationContext(),
								new LocalTranslationsStorage(app.getApplicationContext()),
								new RemoteTranslationsStorage(app.getApplicationContext()));
						translationsRepository.update();
					}
				});
	}

	static void applyConfiguration(MailApplication app, Configuration newConfiguration) {
		MailResources mailResources = app.getResources();
		// Clearing first means entries from an earlier configuration that the new one lacks do not
		// linger.
		mailResources.clear();
		mailResources.setDrawableResEntries(newConfiguration.getDrawableResEntries());
		new StringsMerger(mailResources, true).merge(newConfiguration.getStrings());
		// The banner flag picks one of two resource modes, so each call leaves banners explicitly
		// enabled or disabled.
		if (newConfiguration.isBannerEnabled()) {
			mailResources.enableBannerResources();
		} else {
			mailResources.disableBannerResources();
		}
	}
}
