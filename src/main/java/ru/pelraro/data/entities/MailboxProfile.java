package ru.pelraro.data.entities;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.annotation.Nullable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.network.PreferenceHostProvider;

/**
 * A mail account of the app: its login, password, theme and the transport it reads mail with.
 * The row is keyed by the login.
 */
@DatabaseTable(tableName = MailboxProfile.TABLE_NAME)
public class MailboxProfile implements Identifier<String>, Serializable {

    public static final String TABLE_NAME = "mailbox_profile";
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + TABLE_NAME);
    public static final TransportType DEFAULT_TRANSPORT_TYPE = TransportType.HTTP;

    /**
     * How mail of the account is read: the mail API over HTTP, or IMAP.
     */
    public enum TransportType {
        HTTP, IMAP;

        /**
         * Keeps the transport the account was switched to in its account data, where the data
         * manager reads it back ("transport_type").
         */
        public void onTransportApplied(Context context, MailboxProfile profile) {
            Authenticator.getAccountManagerWrapper(context.getApplicationContext())
                    .setUserData(new Account(profile.getLogin(), "com.my.mail"), "transport_type", name());
        }
    }

    @DatabaseField(id = true, columnName = "login")
    private String login;

    @DatabaseField(columnName = "password")
    private String password;

    @DatabaseField(columnName = "theme")
    private String theme;

    @DatabaseField(columnName = "order_number")
    private int orderNumber;

    @DatabaseField(columnName = "type", dataType = DataType.ENUM_STRING)
    private Authenticator.Type type = Authenticator.Type.DEFAULT;

    @DatabaseField(columnName = "transport_type", dataType = DataType.ENUM_STRING)
    private TransportType transportType = DEFAULT_TRANSPORT_TYPE;

    @DatabaseField(columnName = "first_enter")
    private boolean firstEnter;

    @DatabaseField(columnName = "valid_tokens")
    private boolean validTokens;

    @DatabaseField(columnName = "need_phone_sms_verification")
    private boolean needPhoneSmsVerification;

    @DatabaseField(columnName = "mail_check_enabled")
    private boolean mailCheckEnabled;

    @DatabaseField(columnName = "deny_personal_data_processing")
    private boolean denyPersonalDataProcessing;

    public MailboxProfile() {
    }

    public MailboxProfile(String login) {
        this(login, null);
    }

    public MailboxProfile(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public static Uri getContentUri(String login) {
        return CONTENT_URI.buildUpon().appendPath("account").appendEncodedPath(login).build();
    }

    /**
     * True when the account manager holds neither a password nor an access token for the login.
     */
    public static boolean isUnauthorized(String login, AccountManagerWrapper accountManager) {
        Account account = new Account(login, "com.my.mail");
        return TextUtils.isEmpty(accountManager.getPassword(account))
                && TextUtils.isEmpty(accountManager.getUserData(account, "ru.pelraro.oauth2.access"));
    }

    public static boolean isUnauthorized(String login, AccountManagerWrapper accountManager, Context context) {
        return isUnauthorized(login, accountManager);
    }

    /**
     * A profile with a login that the account manager holds credentials for.
     */
    public boolean isValid(AccountManagerWrapper accountManager) {
        return !TextUtils.isEmpty(login) && !isUnauthorized(login, accountManager);
    }

    /**
     * Same login, and the same password unless the given one is null.
     */
    public boolean equals(String login, @Nullable String password) {
        return TextUtils.equals(this.login, login) && (password == null || TextUtils.equals(this.password, password));
    }

    @Override
    public String getId() {
        return login;
    }

    @Override
    public void setId(String id) {
        login = id;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Forgets the password held in memory (the account manager keeps its own).
     */
    public void clearPassword() {
        password = null;
    }

    /**
     * Makes this account's session the one web views use: its access token becomes the session
     * cookie of the mail API host.
     */
    public void setActiveSessionGlobally(Application application) {
        String token = Authenticator.getAccountManagerWrapper(application)
                .getUserData(new Account(login, "com.my.mail"), "ru.pelraro.oauth2.access");
        String host = new PreferenceHostProvider(application, "new_mail_api",
                com.my.mail.R.string.new_mail_api_default_scheme,
                com.my.mail.R.string.new_mail_api_default_host).getUrlBuilder().build().toString();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(host, "session=" + (token != null ? token : ""));
        cookieManager.flush();
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public Authenticator.Type getType() {
        return type;
    }

    public void setType(Authenticator.Type type) {
        this.type = type;
    }

    public TransportType getTransportType() {
        return transportType;
    }

    /**
     * A copy of this profile that reads mail with the given transport.
     */
    public MailboxProfile switchTransport(TransportType transportType) {
        MailboxProfile profile = new MailboxProfile(login, password);
        profile.theme = theme;
        profile.orderNumber = orderNumber;
        profile.type = type;
        profile.firstEnter = firstEnter;
        profile.validTokens = validTokens;
        profile.needPhoneSmsVerification = needPhoneSmsVerification;
        profile.mailCheckEnabled = mailCheckEnabled;
        profile.denyPersonalDataProcessing = denyPersonalDataProcessing;
        profile.transportType = transportType;
        return profile;
    }

    public boolean isFirstEnter() {
        return firstEnter;
    }

    public boolean hasValidTokens() {
        return validTokens;
    }

    public boolean isNeedPhoneSmsVerification() {
        return needPhoneSmsVerification;
    }

    public void setNeedPhoneSmsVerification(boolean needPhoneSmsVerification) {
        this.needPhoneSmsVerification = needPhoneSmsVerification;
    }

    /**
     * Whether the user denied the processing of the account's personal data.
     */
    public boolean isDenyPersonalDataProcessing() {
        return denyPersonalDataProcessing;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MailboxProfile that = (MailboxProfile) o;
        return TextUtils.equals(login, that.login) && transportType == that.transportType;
    }

    @Override
    public int hashCode() {
        return login != null ? login.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "MailboxProfile{login='" + login + "', transport=" + transportType + "}";
    }
}
