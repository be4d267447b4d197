/*
 * Access check that passes when PIN protection is off, or when the located PinValidationService
 * reports a valid PIN; otherwise verifyPin throws PinAccessException. The context given to the
 * constructor serves both the settings read and the service lookup, and the base class receives
 * null.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import ru.pelraro.pin.PinValidationService;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "PinAccess", logLevel = Level.D)
public class PinAccess extends ContextualAccess {

	private static final Log logger = Log.getLog(PinAccess.class);

	private final Context context;

	public PinAccess(Context context) {
		super(null);
		this.context = context;
	}

	/**
	 * A disabled PIN counts as valid, and the validation service is located only when protection
	 * is on.
	 */
	private boolean isPinValid() {
		final boolean pinEnabled = ProtectionSettingsActivity.isPinEnabled(context);
		if (pinEnabled) {
			PinValidationService pvs = Locator.from(context).locate(PinValidationService.class);
			boolean validPin = pvs.isValid();
			logger.d("isPinValid() =" + validPin);
			return validPin;
		} else {
			logger.d("isPinValid() isPinEnabled = false");
			return true;
		}
	}

	/**
	 * Returns normally when the PIN is valid or disabled; otherwise throws a PinAccessException
	 * with no message and no cause.
	 */
	public void verifyPin() throws PinAccessException {
		if (!isPinValid()) {
			throw new PinAccessException();
		}
	}

	/**
	 * Signals failed PIN verification; each constructor passes its message and cause unchanged to
	 * AccessibilityException.
	 */
	public static class PinAccessException extends AccessibilityException {

		private static final long serialVersionUID = 7382991207582821361L;

		public PinAccessException() {
			super();
		}

		public PinAccessException(String detailMessage) {
			super(detailMessage);
		}

		public PinAccessException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}

        public PinAccessException(Throwable throwable) {
            super(throwable);
        }
    }
}
