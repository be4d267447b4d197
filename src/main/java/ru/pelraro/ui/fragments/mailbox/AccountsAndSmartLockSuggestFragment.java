/*
 * Login suggestion fragment that takes its settings and account typing from the app configuration.
 * The authenticator type of a login comes from the configured account types. The suggestion
 * settings are built from the configuration found through the service locator.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.LoginSuggestFragment;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.auth.LoginSuggestSettingsImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "AccountsAndSmartLockSuggestFragment")
public class AccountsAndSmartLockSuggestFragment extends LoginSuggestFragment {

	@Override
	protected Authenticator.Type getAuthenticatorType(String login) {
		// Classifies the login with no second argument, against the account type config of the
		// current configuration.
		return Authenticator.getType(login, null, ConfigurationRepository.from(getContext()).getConfiguration().getAccountTypeConfig());
	}

	@Override
	public LoginSuggestSettings getLoginSuggestSettings() {
		// Looks up the repository on each call, so the settings reflect the configuration current
		// at that moment.
		ConfigurationRepository configurationRepository = Locator.from(getContext()).locate(ConfigurationRepository.class);
		return new LoginSuggestSettingsImpl(configurationRepository.getConfiguration());
	}

}
