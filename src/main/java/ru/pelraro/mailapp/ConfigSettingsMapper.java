/*
 * Copies one configuration DTO into a prebuilt tree of settings fields and gives each written
 * entry a defined flag derived from a second, default DTO. fillConfigurationField walks the DTO
 * object graph and the field tree together. For each key it fetches the child field from its
 * parent and views it with asString, asBoolean, asInteger or asLong to match the getter's type. It
 * then stores the value read from configurationDTO and sets the defined flag from the matching
 * check on defaultConfigurationDTO. Nested DTO objects map to nested StrictObjectFields, and
 * string maps become FreeObjectFields whose added entries copy their parent's flag. The tree is
 * changed in place and nothing is returned.
 */
package ru.pelraro.mailapp;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import ru.pelraro.flexsettings.field.Field;
import ru.pelraro.flexsettings.field.FreeObjectField;
import ru.pelraro.flexsettings.field.StrictObjectField;

/**
 * The class has no fields and one static method, so it keeps no state between calls. Everything it
 * reads or writes comes in through the method's three arguments.
 */
public class ConfigSettingsMapper {

    /**
     * The passed tree must already hold each fixed key requested below, in the shape its as* view
     * expects: strict objects where asStrictObject is used and free objects where asFreeObject is
     * used. Neither DTO is null-checked at any level. If a getter returns a null nested object,
     * the call stops with a NullPointerException, and every field written before that point stays
     * written. configurationDTO only supplies values; defaultConfigurationDTO only decides defined
     * flags.
     */
    public static void fillConfigurationField(StrictObjectField configuration, DTOConfiguration configurationDTO, DTOConfiguration defaultConfigurationDTO) {
        // Each leaf is handled as a pair of calls on the same key: the value is written first,
        // then the flag. The two getField strings must stay identical, since that is the only
        // thing tying a flag to its value.
        configuration.getField("segment").asString().setValue(configurationDTO.getApiHost());
        // Top-level entries take their flag from a plain boolean getter on the default DTO, not
        // from a has* check. Trace: if defaultConfigurationDTO.isSecureTransport() returns false,
        // "segment" still holds configurationDTO.getApiHost() but is marked undefined.
        configuration.getField("segment").setDefined(defaultConfigurationDTO.isSecureTransport());
        // asFreeObject gives an object whose keys are not fixed in advance. Its entries are
        // created below with addField instead of being looked up with getField.
        FreeObjectField configSegmentSegments = configuration.getField("segments").asFreeObject();
        // This flag is set before the loop on purpose, because each entry added in the loop copies
        // it through isDefined(). If this line moved below the loop, the entries would copy
        // whatever flag the object held before this call.
        configSegmentSegments.setDefined(defaultConfigurationDTO.isAnalyticsEnabled());
        // The keys come from a Map, so no key repeats within one pass. An empty map adds nothing,
        // and only the object's own flag gets set.
        for (Map.Entry<String, String> segmentsEntry : configurationDTO.getExtraParams().entrySet()) {
            // Keys and values are both Strings, so the value goes through the string view with no
            // conversion.
            configSegmentSegments.addField(segmentsEntry.getKey()).asString().setValue(segmentsEntry.getValue());
            // The entry is fetched again by the key it was just added under, so that its flag can
            // be set. Example: with isAnalyticsEnabled() false on the default DTO, an extra param
            // "a" with value "1" is stored as "1" and flagged undefined, like its parent.
            configSegmentSegments.getField(segmentsEntry.getKey()).setDefined(configSegmentSegments.isDefined());
        }
        // "config_v" gets the base URL string from the current DTO. Its flag reads isTestBuild()
        // on the default DTO, another top-level boolean rather than a has* check.
        configuration.getField("config_v").asString().setValue(configurationDTO.getBaseUrl());
        configuration.getField("config_v").setDefined(defaultConfigurationDTO.isTestBuild());
        // "cond_s" follows the same value-then-flag pair. The environment string is written, and
        // isLoggingEnabled() on the default DTO decides the flag.
        configuration.getField("cond_s").asString().setValue(configurationDTO.getEnvironment());
        configuration.getField("cond_s").setDefined(defaultConfigurationDTO.isLoggingEnabled());
        // The "config" strict object. Nearly every later write lands in it or in an object nested
        // below it.
        StrictObjectField configSegmentConfig = configuration.getField("config").asStrictObject();
        // Both Config sub-objects are fetched once here. They are reused as the value source and
        // the flag source for the direct children of "config" that follow.
        DTOConfiguration.Config config = configurationDTO.getConfig();
        DTOConfiguration.Config defaultConfig = defaultConfigurationDTO.getConfig();
        // The "config" object's flag comes from isDebugEnabled() on the top-level default DTO.
        // Flags below it are computed on their own, so a child can be defined while "config" is
        // not, or the reverse.
        configSegmentConfig.setDefined(defaultConfigurationDTO.isDebugEnabled());
        // The first nested object, showing the pattern used for the rest. Fetch the child
        // StrictObjectField, fetch the matching sub-DTO from the current and default sides, set
        // the object's flag from the parent default's has* check, then fill the leaves.
        StrictObjectField configSegmentPrebid = configSegmentConfig.getField("prebid").asStrictObject();
        DTOConfiguration.Config.Prebid configurationPrebid = config.getPrebid();
        DTOConfiguration.Config.Prebid configurationPrebidDefault = defaultConfig.getPrebid();
        // The object's flag comes from defaultConfig.hasPrebid(), one level up. Its leaves use
        // has* checks on configurationPrebidDefault instead, and nothing links the two levels.
        configSegmentPrebid.setDefined(defaultConfig.hasPrebid());
        // The value is read from configurationPrebid, the current DTO's sub-object, through the
        // boolean view.
        configSegmentPrebid.getField("enabled").asBoolean().setValue(configurationPrebid.isEnabled());
        // The flag depends on hasEnabled() of the default sub-object, not on what isEnabled()
        // returns. A default whose enabled value is false still marks this leaf defined when
        // hasEnabled() returns true.
        configSegmentPrebid.getField("enabled").setDefined(configurationPrebidDefault.hasEnabled());
        // Three string leaves follow with the same split: value from the current sub-object, flag
        // from the default sub-object. Whatever the getter returns, including null, is handed to
        // setValue unchanged.
        configSegmentPrebid.getField("banner_config_id").asString().setValue(configurationPrebid.getBannerConfigId());
        configSegmentPrebid.getField("banner_config_id").setDefined(configurationPrebidDefault.hasBannerConfigId());
        configSegmentPrebid.getField("interstitial_config_id").asString().setValue(configurationPrebid.getInterstitialConfigId());
        configSegmentPrebid.getField("interstitial_config_id").setDefined(configurationPrebidDefault.hasInterstitialConfigId());
        configSegmentPrebid.getField("host_url").asString().setValue(configurationPrebid.getHostUrl());
        configSegmentPrebid.getField("host_url").setDefined(configurationPrebidDefault.hasHostUrl());
        // Written through the long view, while most numeric leaves in this method use asInteger.
        // Changing this key's numeric type means changing the view and the DTO getter together.
        configSegmentConfig.getField("ok_http_ping_interval").asLong().setValue(config.getOkHttpPingInterval());
        configSegmentConfig.getField("ok_http_ping_interval").setDefined(defaultConfig.hasOkHttpPingInterval());
        // From here the direct boolean children of config read config.is* for the value and
        // defaultConfig.has* for the flag. The stems match for these keys.
        configSegmentConfig.getField("request_duration_analytics_enabled").asBoolean().setValue(config.isRequestDurationAnalyticsEnabled());
        configSegmentConfig.getField("request_duration_analytics_enabled").setDefined(defaultConfig.hasRequestDurationAnalyticsEnabled());
        configSegmentConfig.getField("crashlytics_enabled").asBoolean().setValue(config.isCrashlyticsEnabled());
        configSegmentConfig.getField("crashlytics_enabled").setDefined(defaultConfig.hasCrashlyticsEnabled());
        configSegmentConfig.getField("batch_prefetch_enabled").asBoolean().setValue(config.isBatchPrefetchEnabled());
        configSegmentConfig.getField("batch_prefetch_enabled").setDefined(defaultConfig.hasBatchPrefetchEnabled());
        // Here the key, value getter and flag check do not share one stem.
        // "enable_system_useragent_update" reads isSystemUseragentUpdateEnabled(), while the flag
        // reads hasEnableSystemUseragentUpdate(). The mapping is written by hand, so renaming a
        // key means editing both calls.
        configSegmentConfig.getField("enable_system_useragent_update").asBoolean().setValue(config.isSystemUseragentUpdateEnabled());
        configSegmentConfig.getField("enable_system_useragent_update").setDefined(defaultConfig.hasEnableSystemUseragentUpdate());
        configSegmentConfig.getField("move_push_processing_enabled").asBoolean().setValue(config.isMovePushProcessingEnabled());
        configSegmentConfig.getField("move_push_processing_enabled").setDefined(defaultConfig.hasMovePushProcessingEnabled());
        // The "clicker" key maps to getClickerConfig(), so the DTO type name differs from the key.
        // The object holds one boolean and two URL strings.
        StrictObjectField configSegmentClicker = configSegmentConfig.getField("clicker").asStrictObject();
        DTOConfiguration.Config.ClickerConfig clickerConfig = config.getClickerConfig();
        DTOConfiguration.Config.ClickerConfig clickerConfigDefault = defaultConfig.getClickerConfig();
        // The object flag uses hasClicker(), named after the key rather than after the
        // ClickerConfig type.
        configSegmentClicker.setDefined(defaultConfig.hasClicker());
        configSegmentClicker.getField("enabled").asBoolean().setValue(clickerConfig.isEnabled());
        configSegmentClicker.getField("enabled").setDefined(clickerConfigDefault.hasEnabled());
        configSegmentClicker.getField("link_url").asString().setValue(clickerConfig.getLinkUrl());
        configSegmentClicker.getField("link_url").setDefined(clickerConfigDefault.hasLinkUrl());
        configSegmentClicker.getField("api_url").asString().setValue(clickerConfig.getApiUrl());
        configSegmentClicker.getField("api_url").setDefined(clickerConfigDefault.hasApiUrl());
        // dark_theme holds two booleans and a default_state string. The object and its three
        // leaves each get their own flag.
        StrictObjectField configSegmentDarkTheme = configSegmentConfig.getField("dark_theme").asStrictObject();
        DTOConfiguration.Config.DarkTheme configurationDarkTheme = config.getDarkTheme();
        DTOConfiguration.Config.DarkTheme configurationDarkThemeDefault = defaultConfig.getDarkTheme();
        // The object flag comes from the config default; the leaf flags below come from
        // configurationDarkThemeDefault.
        configSegmentDarkTheme.setDefined(defaultConfig.hasDarkTheme());
        configSegmentDarkTheme.getField("dark_theme_enabled").asBoolean().setValue(configurationDarkTheme.isDarkThemeEnabled());
        configSegmentDarkTheme.getField("dark_theme_enabled").setDefined(configurationDarkThemeDefault.hasDarkThemeEnabled());
        configSegmentDarkTheme.getField("auto_enabled").asBoolean().setValue(configurationDarkTheme.isAutoEnabled());
        configSegmentDarkTheme.getField("auto_enabled").setDefined(configurationDarkThemeDefault.hasAutoEnabled());
        // default_state is stored as a string exactly as getDefaultState returns it. It is not
        // mapped to an enum or checked here.
        configSegmentDarkTheme.getField("default_state").asString().setValue(configurationDarkTheme.getDefaultState());
        configSegmentDarkTheme.getField("default_state").setDefined(configurationDarkThemeDefault.hasDefaultState());
        // order_status has a single "enabled" leaf. The object and that leaf still carry separate
        // flags, so one can be defined without the other.
        StrictObjectField configSegmentOrderStatus = configSegmentConfig.getField("order_status").asStrictObject();
        DTOConfiguration.Config.OrderStatus configurationOrderStatus = config.getOrderStatus();
        DTOConfiguration.Config.OrderStatus configurationOrderStatusDefault = defaultConfig.getOrderStatus();
        // The flag comes from hasOrderStatus on the Config default, a different check from the
        // hasEnabled used on the leaf.
        configSegmentOrderStatus.setDefined(defaultConfig.hasOrderStatus());
        configSegmentOrderStatus.getField("enabled").asBoolean().setValue(configurationOrderStatus.isEnabled());
        configSegmentOrderStatus.getField("enabled").setDefined(configurationOrderStatusDefault.hasEnabled());
        // A scalar placed between two nested objects. Writes go back to configSegmentConfig here,
        // so the order follows the DTO layout rather than grouping by kind.
        configSegmentConfig.getField("message_style_notification").asBoolean().setValue(config.isMessageStyleNotification());
        configSegmentConfig.getField("message_style_notification").setDefined(defaultConfig.hasMessageStyleNotification());
        // restore_auth_flow mixes types: enabled and force_service_chooser are booleans, while
        // minimum_delay and max_show_limit go through asInteger.
        StrictObjectField configSegmentRestoreAuthFlow = configSegmentConfig.getField("restore_auth_flow").asStrictObject();
        DTOConfiguration.Config.RestoreAuthFlowConfig configurationRestoreAuthFlow = config.getRestoreAuthFlow();
        DTOConfiguration.Config.RestoreAuthFlowConfig configurationRestoreAuthFlowDefault = defaultConfig.getRestoreAuthFlow();
        // The object flag comes from hasRestoreAuthFlow on the Config default; the leaves use
        // configurationRestoreAuthFlowDefault.
        configSegmentRestoreAuthFlow.setDefined(defaultConfig.hasRestoreAuthFlow());
        configSegmentRestoreAuthFlow.getField("enabled").asBoolean().setValue(configurationRestoreAuthFlow.isEnabled());
        configSegmentRestoreAuthFlow.getField("enabled").setDefined(configurationRestoreAuthFlowDefault.hasEnabled());
        // Trace: if getMinimumDelay() returns 5 and hasMinimumDelay() on the default is true, 5 is
        // stored and marked defined. If hasMinimumDelay() is false, the 5 is still stored but
        // flagged undefined.
        configSegmentRestoreAuthFlow.getField("minimum_delay").asInteger().setValue(configurationRestoreAuthFlow.getMinimumDelay());
        configSegmentRestoreAuthFlow.getField("minimum_delay").setDefined(configurationRestoreAuthFlowDefault.hasMinimumDelay());
        configSegmentRestoreAuthFlow.getField("force_service_chooser").asBoolean().setValue(configurationRestoreAuthFlow.isForceServiceChooser());
        configSegmentRestoreAuthFlow.getField("force_service_chooser").setDefined(configurationRestoreAuthFlowDefault.hasForceServiceChooser());
        configSegmentRestoreAuthFlow.getField("max_show_limit").asInteger().setValue(configurationRestoreAuthFlow.getMaxShowLimit());
        configSegmentRestoreAuthFlow.getField("max_show_limit").setDefined(configurationRestoreAuthFlowDefault.hasMaxShowLimit());
        // Back to direct config children. Each scalar here is looked up on configSegmentConfig and
        // read from config and defaultConfig.
        configSegmentConfig.getField("router_notification_enabled").asBoolean().setValue(config.isRouterNotificationEnabled());
        configSegmentConfig.getField("router_notification_enabled").setDefined(defaultConfig.hasRouterNotificationEnabled());
        configSegmentConfig.getField("beta_channel_enabled").asBoolean().setValue(config.isBetaChannelEnabled());
        configSegmentConfig.getField("beta_channel_enabled").setDefined(defaultConfig.hasBetaChannelEnabled());
        // The string is stored as getAlarmPendingIntentType returns it, with no validation or
        // mapping.
        configSegmentConfig.getField("alarm_pending_intent_type").asString().setValue(config.getAlarmPendingIntentType());
        configSegmentConfig.getField("alarm_pending_intent_type").setDefined(defaultConfig.hasAlarmPendingIntentType());
        // Two string leaves follow, a skin name and a URL. Both are stored verbatim.
        configSegmentConfig.getField("gibdd_plate_skin").asString().setValue(config.getGibddPlateSkin());
        configSegmentConfig.getField("gibdd_plate_skin").setDefined(defaultConfig.hasGibddPlateSkin());
        configSegmentConfig.getField("gibdd_plate_check_fines_url").asString().setValue(config.getGibddPlateCheckFinesUrl());
        configSegmentConfig.getField("gibdd_plate_check_fines_url").setDefined(defaultConfig.hasGibddPlateCheckFinesUrl());
        // An integer leaf directly under config, written through asInteger.
        configSegmentConfig.getField("moneta_plate_max_lines").asInteger().setValue(config.getMonetaPlateMaxLines());
        configSegmentConfig.getField("moneta_plate_max_lines").setDefined(defaultConfig.hasMonetaPlateMaxLines());
        // redesign_payment_plates holds map_enabled (boolean), map_zoom (integer), and map_url and
        // photos (strings).
        StrictObjectField configSegmentRedesignPayment = configSegmentConfig.getField("redesign_payment_plates").asStrictObject();
        DTOConfiguration.Config.RedesignPaymentPlates configurationRedesignPayment = config.getRedesignPaymentPlates();
        DTOConfiguration.Config.RedesignPaymentPlates configurationRedesignPaymentDefault = defaultConfig.getRedesignPaymentPlates();
        // The object flag comes from hasRedesignPaymentPlates on the Config default; the four
        // leaves are flagged from configurationRedesignPaymentDefault.
        configSegmentRedesignPayment.setDefined(defaultConfig.hasRedesignPaymentPlates());
        configSegmentRedesignPayment.getField("map_enabled").asBoolean().setValue(configurationRedesignPayment.isMapEnabled());
        configSegmentRedesignPayment.getField("map_enabled").setDefined(configurationRedesignPaymentDefault.hasMapEnabled());
        // The zoom level is an integer. It is copied as returned, with no range check.
        configSegmentRedesignPayment.getField("map_zoom").asInteger().setValue(configurationRedesignPayment.getMapZoom());
        configSegmentRedesignPayment.getField("map_zoom").setDefined(configurationRedesignPaymentDefault.hasMapZoom());
        configSegmentRedesignPayment.getField("map_url").asString().setValue(configurationRedesignPayment.getMapUrl());
        configSegmentRedesignPayment.getField("map_url").setDefined(configurationRedesignPaymentDefault.hasMapUrl());
        // "photos" is stored through the string view with no conversion of getPhotos()'s result.
        configSegmentRedesignPayment.getField("photos").asString().setValue(configurationRedesignPayment.getPhotos());
        configSegmentRedesignPayment.getField("photos").setDefined(configurationRedesignPaymentDefault.hasPhotos());
        // This object reuses the names map_enabled, map_zoom and map_url, but they are looked up
        // on this object and filled from getMailsListPaymentPlates(). They are separate from the
        // triple under redesign_payment_plates.
        StrictObjectField configSegmentMailsListPayment = configSegmentConfig.getField("mails_list_payment_plates").asStrictObject();
        DTOConfiguration.Config.MailsListPaymentPlates configurationMailsListPayment = config.getMailsListPaymentPlates();
        // The default sub-object's variable drops "Mails" from its name. It is still
        // defaultConfig's MailsListPaymentPlates and supplies every leaf flag in this block.
        DTOConfiguration.Config.MailsListPaymentPlates configurationListPaymentDefault = defaultConfig.getMailsListPaymentPlates();
        // The object flag comes from hasMailsListPaymentPlates on the Config default, not from the
        // sub-object.
        configSegmentMailsListPayment.setDefined(defaultConfig.hasMailsListPaymentPlates());
        configSegmentMailsListPayment.getField("preview_image_enabled").asBoolean().setValue(configurationMailsListPayment.isPreviewImageEnabled());
        configSegmentMailsListPayment.getField("preview_image_enabled").setDefined(configurationListPaymentDefault.hasPreviewImageEnabled());
        configSegmentMailsListPayment.getField("map_enabled").asBoolean().setValue(configurationMailsListPayment.isMapEnabled());
        configSegmentMailsListPayment.getField("map_enabled").setDefined(configurationListPaymentDefault.hasMapEnabled());
        // An integer zoom, read from the mails-list DTO, not the redesign one.
        configSegmentMailsListPayment.getField("map_zoom").asInteger().setValue(configurationMailsListPayment.getMapZoom());
        configSegmentMailsListPayment.getField("map_zoom").setDefined(configurationListPaymentDefault.hasMapZoom());
        configSegmentMailsListPayment.getField("map_url").asString().setValue(configurationMailsListPayment.getMapUrl());
        configSegmentMailsListPayment.getField("map_url").setDefined(configurationListPaymentDefault.hasMapUrl());
        configSegmentMailsListPayment.getField("close_button_enabled").asBoolean().setValue(configurationMailsListPayment.isCloseButtonEnabled());
        configSegmentMailsListPayment.getField("close_button_enabled").setDefined(configurationListPaymentDefault.hasCloseButtonEnabled());
        // A string leaf read by getJsonname; the key is matched literally.
        configSegmentConfig.getField("jsonname").asString().setValue(config.getJsonname());
        configSegmentConfig.getField("jsonname").setDefined(defaultConfig.hasJsonname());
        // trusted_urls is a free object. Its keys come from the current DTO's map at run time, not
        // from the tree's schema.
        FreeObjectField configSegmentTrustedUrls = configSegmentConfig.getField("trusted_urls").asFreeObject();
        // The flag is set before the loop because each added entry copies it.
        configSegmentTrustedUrls.setDefined(defaultConfig.hasTrustedUrls());
        Map<String, String> trustedUrlsTags = config.getTrustedUrls();
        // Example: a map holding key "x" with value "v" adds entry "x" holding "v". If
        // hasTrustedUrls() on the default is false, "x" is also flagged undefined. Values are not
        // checked or normalised.
        for (Map.Entry<String, String> urls : trustedUrlsTags.entrySet()) {
            configSegmentTrustedUrls.addField(urls.getKey()).asString().setValue(urls.getValue());
            // An entry's flag can only match its parent's. The default DTO's own map is never
            // read, so entries cannot be defined one by one.
            configSegmentTrustedUrls.getField(urls.getKey()).setDefined(configSegmentTrustedUrls.isDefined());
        }
        // internal_api_urls_handlers is filled like trusted_urls, from
        // getInternalApiUrlsHandlers() on the current Config.
        FreeObjectField configSegmentInternalApiUrls = configSegmentConfig.getField("internal_api_urls_handlers").asFreeObject();
        // Set before the loop so that each handler entry copies this value.
        configSegmentInternalApiUrls.setDefined(defaultConfig.hasInternalApiUrlsHandlers());
        Map<String, String> internalApiUrlTag = config.getInternalApiUrlsHandlers();
        for (Map.Entry<String, String> configurationInternalApiUrl : internalApiUrlTag.entrySet()) {
            // Each handler key becomes an entry holding its string value, with no key checks.
            configSegmentInternalApiUrls.addField(configurationInternalApiUrl.getKey()).asString().setValue(configurationInternalApiUrl.getValue());
            // The child flag mirrors the parent's, the same rule the other free objects in this
            // method use.
            configSegmentInternalApiUrls.getField(configurationInternalApiUrl.getKey()).setDefined(configSegmentInternalApiUrls.isDefined());
        }
        // Although named configurationSmartReply, this variable is the field object. Its DTO pair
        // is configurationNotificationSmartReplies and its default.
        StrictObjectField configurationSmartReply = configSegmentConfig.getField("notification_smart_replies").asStrictObject();
        DTOConfiguration.Config.NotificationSmartReplies configurationNotificationSmartReplies = config.getNotificationSmartReplies();
        DTOConfiguration.Config.NotificationSmartReplies configurationNotificationSmartRepliesDefault = defaultConfig.getNotificationSmartReplies();
        // The object flag comes from hasNotificationSmartReplies on the Config default.
        configurationSmartReply.setDefined(defaultConfig.hasNotificationSmartReplies());
        configurationSmartReply.getField("enabled").asBoolean().setValue(configurationNotificationSmartReplies.isEnabled());
        configurationSmartReply.getField("enabled").setDefined(configurationNotificationSmartRepliesDefault.hasEnabled());
        configurationSmartReply.getField("mark_read_enabled").asBoolean().setValue(configurationNotificationSmartReplies.isMarkReadEnabled());
        configurationSmartReply.getField("mark_read_enabled").setDefined(configurationNotificationSmartRepliesDefault.hasMarkReadEnabled());
        // action_on_select is stored as a plain string.
        configurationSmartReply.getField("action_on_select").asString().setValue(configurationNotificationSmartReplies.getActionOnSelect());
        configurationSmartReply.getField("action_on_select").setDefined(configurationNotificationSmartRepliesDefault.hasActionOnSelect());
        // retries_amount_limit and retry_delay are integers. Trace: with getRetryDelay() at 3 and
        // hasRetryDelay() false on the default, 3 is stored and flagged undefined.
        configurationSmartReply.getField("retries_amount_limit").asInteger().setValue(configurationNotificationSmartReplies.getRetriesAmountLimit());
        configurationSmartReply.getField("retries_amount_limit").setDefined(configurationNotificationSmartRepliesDefault.hasRetriesAmountLimit());
        configurationSmartReply.getField("retry_delay").asInteger().setValue(configurationNotificationSmartReplies.getRetryDelay());
        configurationSmartReply.getField("retry_delay").setDefined(configurationNotificationSmartRepliesDefault.hasRetryDelay());
        // send_delay uses asLong while its numeric neighbours here use asInteger.
        configurationSmartReply.getField("send_delay").asLong().setValue(configurationNotificationSmartReplies.getSendDelay());
        configurationSmartReply.getField("send_delay").setDefined(configurationNotificationSmartRepliesDefault.hasSendDelay());
        // tech_stats holds two integer size thresholds, one for activity bundles and one for
        // fragment bundles.
        StrictObjectField configSegmentTechStats = configSegmentConfig.getField("tech_stats").asStrictObject();
        DTOConfiguration.Config.TechStats configurationTechStats = config.getTechStats();
        DTOConfiguration.Config.TechStats configurationTechStatsDefault = defaultConfig.getTechStats();
        configSegmentTechStats.setDefined(defaultConfig.hasTechStats());
        // Both thresholds are copied as integers with no bounds check.
        configSegmentTechStats.getField("activity_bundle_considerable_size").asInteger().setValue(configurationTechStats.getActivityBundleConsiderableSize());
        configSegmentTechStats.getField("activity_bundle_considerable_size").setDefined(configurationTechStatsDefault.hasActivityBundleConsiderableSize());
        configSegmentTechStats.getField("fragment_bundle_considerable_size").asInteger().setValue(configurationTechStats.getFragmentBundleConsiderableSize());
        configSegmentTechStats.getField("fragment_bundle_considerable_size").setDefined(configurationTechStatsDefault.hasFragmentBundleConsiderableSize());
        // qr_auth holds three booleans and the help_no_account string.
        StrictObjectField configSegmentQrAuth = configSegmentConfig.getField("qr_auth").asStrictObject();
        DTOConfiguration.Config.QrAuth configurationQrAuth = config.getQrAuth();
        DTOConfiguration.Config.QrAuth configurationQrAuthDefault = defaultConfig.getQrAuth();
        // The object flag comes from hasQrAuth on the Config default; the leaves use
        // configurationQrAuthDefault.
        configSegmentQrAuth.setDefined(defaultConfig.hasQrAuth());
        configSegmentQrAuth.getField("web_auth_enabled").asBoolean().setValue(configurationQrAuth.isWebAuthEnabled());
        configSegmentQrAuth.getField("web_auth_enabled").setDefined(configurationQrAuthDefault.hasWebAuthEnabled());
        configSegmentQrAuth.getField("show_confirm_warning").asBoolean().setValue(configurationQrAuth.isShowConfirmWarning());
        configSegmentQrAuth.getField("show_confirm_warning").setDefined(configurationQrAuthDefault.hasShowConfirmWarning());
        configSegmentQrAuth.getField("show_domain_warning").asBoolean().setValue(configurationQrAuth.isShowDomainWarning());
        configSegmentQrAuth.getField("show_domain_warning").setDefined(configurationQrAuthDefault.hasShowDomainWarning());
        // help_no_account is a string even though it sits among booleans.
        configSegmentQrAuth.getField("help_no_account").asString().setValue(configurationQrAuth.getHelpNoAccount());
        configSegmentQrAuth.getField("help_no_account").setDefined(configurationQrAuthDefault.hasHelpNoAccount());
        // social_login has ten leaves: eight booleans and two strings (a host and a scopes value).
        StrictObjectField configSegmentSocialLogin = configSegmentConfig.getField("social_login").asStrictObject();
        DTOConfiguration.Config.SocialLogin configurationSocialLogin = config.getSocialLogin();
        DTOConfiguration.Config.SocialLogin configurationSocialLoginDefault = defaultConfig.getSocialLogin();
        // The object flag comes from hasSocialLogin; all ten leaves take their flags from
        // configurationSocialLoginDefault.
        configSegmentSocialLogin.setDefined(defaultConfig.hasSocialLogin());
        configSegmentSocialLogin.getField("vkconnect_host").asString().setValue(configurationSocialLogin.getVkconnectHost());
        configSegmentSocialLogin.getField("vkconnect_host").setDefined(configurationSocialLoginDefault.hasVkconnectHost());
        configSegmentSocialLogin.getField("vkconnect_signup_enabled").asBoolean().setValue(configurationSocialLogin.isVkconnectSignupEnabled());
        configSegmentSocialLogin.getField("vkconnect_signup_enabled").setDefined(configurationSocialLoginDefault.hasVkconnectSignupEnabled());
        configSegmentSocialLogin.getField("vkconnect_login_enabled").asBoolean().setValue(configurationSocialLogin.isVkconnectLoginEnabled());
        configSegmentSocialLogin.getField("vkconnect_login_enabled").setDefined(configurationSocialLoginDefault.hasVkconnectLoginEnabled());
        configSegmentSocialLogin.getField("two_fa_bind_enabled").asBoolean().setValue(configurationSocialLogin.isTwoFaBindEnabled());
        configSegmentSocialLogin.getField("two_fa_bind_enabled").setDefined(configurationSocialLoginDefault.hasTwoFaBindEnabled());
        configSegmentSocialLogin.getField("super_app_kit_enabled").asBoolean().setValue(configurationSocialLogin.isSuperAppKitEnabled());
        configSegmentSocialLogin.getField("super_app_kit_enabled").setDefined(configurationSocialLoginDefault.hasSuperAppKitEnabled());
        // The scopes value is stored as one string. Any list inside it is not split here.
        configSegmentSocialLogin.getField("vkconnect_scopes").asString().setValue(configurationSocialLogin.getVkconnectScopes());
        configSegmentSocialLogin.getField("vkconnect_scopes").setDefined(configurationSocialLoginDefault.hasVkconnectScopes());
        configSegmentSocialLogin.getField("onetap_enabled").asBoolean().setValue(configurationSocialLogin.isOnetapEnabled());
        configSegmentSocialLogin.getField("onetap_enabled").setDefined(configurationSocialLoginDefault.hasOnetapEnabled());
        configSegmentSocialLogin.getField("force_vk_reg_enabled").asBoolean().setValue(configurationSocialLogin.isForceVkRegEnabled());
        configSegmentSocialLogin.getField("force_vk_reg_enabled").setDefined(configurationSocialLoginDefault.hasForceVkRegEnabled());
        configSegmentSocialLogin.getField("vk_reg_with_only_email").asBoolean().setValue(configurationSocialLogin.isVkRegWithOnlyEmail());
        configSegmentSocialLogin.getField("vk_reg_with_only_email").setDefined(configurationSocialLoginDefault.hasVkRegWithOnlyEmail());
        configSegmentSocialLogin.getField("vk_reg_with_full_data").asBoolean().setValue(configurationSocialLogin.isVkRegWithFullData());
        configSegmentSocialLogin.getField("vk_reg_with_full_data").setDefined(configurationSocialLoginDefault.hasVkRegWithFullData());
        // phishing_config holds two booleans and the plate_text_variant string.
        StrictObjectField configSegmentPhishingConfig = configSegmentConfig.getField("phishing_config").asStrictObject();
        DTOConfiguration.Config.PhishingConfig configurationPhishing = config.getPhishingConfig();
        DTOConfiguration.Config.PhishingConfig configurationPhishingDefault = defaultConfig.getPhishingConfig();
        // The object flag comes from hasPhishingConfig on the Config default.
        configSegmentPhishingConfig.setDefined(defaultConfig.hasPhishingConfig());
        configSegmentPhishingConfig.getField("plate_enabled").asBoolean().setValue(configurationPhishing.isPlateEnabled());
        configSegmentPhishingConfig.getField("plate_enabled").setDefined(configurationPhishingDefault.hasPlateEnabled());
        // The text variant is kept as a string.
        configSegmentPhishingConfig.getField("plate_text_variant").asString().setValue(configurationPhishing.getPlateTextVariant());
        configSegmentPhishingConfig.getField("plate_text_variant").setDefined(configurationPhishingDefault.hasPlateTextVariant());
        configSegmentPhishingConfig.getField("highlight_email_enabled").asBoolean().setValue(configurationPhishing.isHighlightEmailEnabled());
        configSegmentPhishingConfig.getField("highlight_email_enabled").setDefined(configurationPhishingDefault.hasHighlightEmailEnabled());
        // trusted_mail_config holds its own "enabled" leaf, which is written first, and then two
        // nested objects.
        StrictObjectField configSegmentTMConfig = configSegmentConfig.getField("trusted_mail_config").asStrictObject();
        DTOConfiguration.Config.TrustedMailConfig configurationTrustedMail = config.getTrustedMailConfig();
        DTOConfiguration.Config.TrustedMailConfig configurationTrustedMailDefault = defaultConfig.getTrustedMailConfig();
        // The object flag comes from hasTrustedMailConfig on the Config default.
        configSegmentTMConfig.setDefined(defaultConfig.hasTrustedMailConfig());
        configSegmentTMConfig.getField("enabled").asBoolean().setValue(configurationTrustedMail.isEnabled());
        configSegmentTMConfig.getField("enabled").setDefined(configurationTrustedMailDefault.hasEnabled());
        // Third level. The field comes from configSegmentTMConfig, and the DTO pair comes from the
        // trusted-mail sub-objects, not from config.
        StrictObjectField configSegmentBimi = configSegmentTMConfig.getField("bimi").asStrictObject();
        DTOConfiguration.Config.TrustedMailConfig.BimiConfig configurationBimi = configurationTrustedMail.getBimi();
        DTOConfiguration.Config.TrustedMailConfig.BimiConfig configurationBimiDefault = configurationTrustedMailDefault.getBimi();
        // bimi's flag uses hasBimi on the trusted-mail default sub-object. Its three boolean
        // leaves use configurationBimiDefault.
        configSegmentBimi.setDefined(configurationTrustedMailDefault.hasBimi());
        configSegmentBimi.getField("enabled_on_list").asBoolean().setValue(configurationBimi.isEnabledOnList());
        configSegmentBimi.getField("enabled_on_list").setDefined(configurationBimiDefault.hasEnabledOnList());
        configSegmentBimi.getField("enabled_on_read_mail").asBoolean().setValue(configurationBimi.isEnabledOnReadMail());
        configSegmentBimi.getField("enabled_on_read_mail").setDefined(configurationBimiDefault.hasEnabledOnReadMail());
        configSegmentBimi.getField("highlight_bimi_important_msg").asBoolean().setValue(configurationBimi.isHighlightBimiImportantMsg());
        configSegmentBimi.getField("highlight_bimi_important_msg").setDefined(configurationBimiDefault.hasHighlightBimiImportantMsg());
        // official sits beside bimi under trusted_mail_config and holds five booleans.
        StrictObjectField configSegmentOfficial = configSegmentTMConfig.getField("official").asStrictObject();
        DTOConfiguration.Config.TrustedMailConfig.OfficialConfig configurationOfficial = configurationTrustedMail.getOfficial();
        DTOConfiguration.Config.TrustedMailConfig.OfficialConfig configurationOfficialDefault = configurationTrustedMailDefault.getOfficial();
        // The object flag comes from hasOfficial on the trusted-mail default.
        configSegmentOfficial.setDefined(configurationTrustedMailDefault.hasOfficial());
        configSegmentOfficial.getField("enabled_on_list").asBoolean().setValue(configurationOfficial.isEnabledOnList());
        configSegmentOfficial.getField("enabled_on_list").setDefined(configurationOfficialDefault.hasEnabledOnList());
        configSegmentOfficial.getField("enabled_on_read_mail").asBoolean().setValue(configurationOfficial.isEnabledOnReadMail());
        configSegmentOfficial.getField("enabled_on_read_mail").setDefined(configurationOfficialDefault.hasEnabledOnReadMail());
        configSegmentOfficial.getField("highlight_official").asBoolean().setValue(configurationOfficial.isHighlightOfficial());
        configSegmentOfficial.getField("highlight_official").setDefined(configurationOfficialDefault.hasHighlightOfficial());
        configSegmentOfficial.getField("highlight_official_newsletter").asBoolean().setValue(configurationOfficial.isHighlightOfficialNewsletter());
        configSegmentOfficial.getField("highlight_official_newsletter").setDefined(configurationOfficialDefault.hasHighlightOfficialNewsletter());
        configSegmentOfficial.getField("show_sign_in_metathread").asBoolean().setValue(configurationOfficial.isShowSignInMetathread());
        configSegmentOfficial.getField("show_sign_in_metathread").setDefined(configurationOfficialDefault.hasShowSignInMetathread());
        // auth_flow starts with a nested object and only then its own scalars. Write order does
        // not affect flags here, because each flag is computed from the default DTO, not from an
        // earlier write. Only free-object entries read a flag already set.
        StrictObjectField configSegmentAuthFlow = configSegmentConfig.getField("auth_flow").asStrictObject();
        DTOConfiguration.Config.AuthFlow configurationAuthFlow = config.getAuthFlow();
        DTOConfiguration.Config.AuthFlow configurationAuthFlowDefault = defaultConfig.getAuthFlow();
        // The object flag comes from hasAuthFlow on the Config default.
        configSegmentAuthFlow.setDefined(defaultConfig.hasAuthFlow());
        // two_step_auth holds five booleans and two strings, all flagged from
        // configurationTwoStepAuthDefault.
        StrictObjectField configSegmentTwoStepAuth = configSegmentAuthFlow.getField("two_step_auth").asStrictObject();
        DTOConfiguration.Config.AuthFlow.TwoStepAuth configurationTwoStepAuth = configurationAuthFlow.getTwoStepAuth();
        DTOConfiguration.Config.AuthFlow.TwoStepAuth configurationTwoStepAuthDefault = configurationAuthFlowDefault.getTwoStepAuth();
        // The object flag comes from hasTwoStepAuth on the auth-flow default sub-object, one level
        // up.
        configSegmentTwoStepAuth.setDefined(configurationAuthFlowDefault.hasTwoStepAuth());
        configSegmentTwoStepAuth.getField("skip_domain_chooser").asBoolean().setValue(configurationTwoStepAuth.isSkipDomainChooser());
        configSegmentTwoStepAuth.getField("skip_domain_chooser").setDefined(configurationTwoStepAuthDefault.hasSkipDomainChooser());
        configSegmentTwoStepAuth.getField("enabled").asBoolean().setValue(configurationTwoStepAuth.isEnabled());
        configSegmentTwoStepAuth.getField("enabled").setDefined(configurationTwoStepAuthDefault.hasEnabled());
        // enter_btn_position is stored as a string.
        configSegmentTwoStepAuth.getField("enter_btn_position").asString().setValue(configurationTwoStepAuth.getEnterBtnPosition());
        configSegmentTwoStepAuth.getField("enter_btn_position").setDefined(configurationTwoStepAuthDefault.hasEnterBtnPosition());
        configSegmentTwoStepAuth.getField("immediate_code_auth_enabled").asBoolean().setValue(configurationTwoStepAuth.isImmediateCodeAuthEnabled());
        configSegmentTwoStepAuth.getField("immediate_code_auth_enabled").setDefined(configurationTwoStepAuthDefault.hasImmediateCodeAuthEnabled());
        configSegmentTwoStepAuth.getField("code_auth_enabled").asBoolean().setValue(configurationTwoStepAuth.isCodeAuthEnabled());
        configSegmentTwoStepAuth.getField("code_auth_enabled").setDefined(configurationTwoStepAuthDefault.hasCodeAuthEnabled());
        configSegmentTwoStepAuth.getField("immediate_code_auth_url").asString().setValue(configurationTwoStepAuth.getImmediateCodeAuthUrl());
        configSegmentTwoStepAuth.getField("immediate_code_auth_url").setDefined(configurationTwoStepAuthDefault.hasImmediateCodeAuthUrl());
        configSegmentTwoStepAuth.getField("use_provider_info").asBoolean().setValue(configurationTwoStepAuth.isUseProviderInfo());
        configSegmentTwoStepAuth.getField("use_provider_info").setDefined(configurationTwoStepAuthDefault.hasUseProviderInfo());
        // These scalars sit at auth_flow level and read configurationAuthFlow and its default, not
        // config.
        configSegmentAuthFlow.getField("email_services_locale_independent_enabled").asBoolean().setValue(configurationAuthFlow.isEmailServicesLocaleIndependentEnabled());
        configSegmentAuthFlow.getField("email_services_locale_independent_enabled").setDefined(configurationAuthFlowDefault.hasEmailServicesLocaleIndependentEnabled());
        // This code_auth_enabled is separate from the one inside two_step_auth. The two are read
        // from different DTO objects and looked up on different parents.
        configSegmentAuthFlow.getField("code_auth_enabled").asBoolean().setValue(configurationAuthFlow.isCodeAuthEnabled());
        configSegmentAuthFlow.getField("code_auth_enabled").setDefined(configurationAuthFlowDefault.hasCodeAuthEnabled());
        // A URL string stored unchanged.
        configSegmentAuthFlow.getField("code_auth_url").asString().setValue(configurationAuthFlow.getCodeAuthUrl());
        configSegmentAuthFlow.getField("code_auth_url").setDefined(configurationAuthFlowDefault.hasCodeAuthUrl());
        configSegmentAuthFlow.getField("oauth_enabled").asBoolean().setValue(configurationAuthFlow.isOauthEnabled());
        configSegmentAuthFlow.getField("oauth_enabled").setDefined(configurationAuthFlowDefault.hasOauthEnabled());
        configSegmentAuthFlow.getField("refresh_token_update_allowed").asBoolean().setValue(configurationAuthFlow.isRefreshTokenUpdateAllowed());
        configSegmentAuthFlow.getField("refresh_token_update_allowed").setDefined(configurationAuthFlowDefault.hasRefreshTokenUpdateAllowed());
        // Both suppress-oauth leaves are strings, not booleans, and are stored as returned.
        configSegmentAuthFlow.getField("new_logins_suppress_oauth").asString().setValue(configurationAuthFlow.getNewLoginsSuppressOauth());
        configSegmentAuthFlow.getField("new_logins_suppress_oauth").setDefined(configurationAuthFlowDefault.hasNewLoginsSuppressOauth());
        configSegmentAuthFlow.getField("existing_logins_suppress_oauth").asString().setValue(configurationAuthFlow.getExistingLoginsSuppressOauth());
        configSegmentAuthFlow.getField("existing_logins_suppress_oauth").setDefined(configurationAuthFlowDefault.hasExistingLoginsSuppressOauth());
        configSegmentAuthFlow.getField("multi_account_enabled").asBoolean().setValue(configurationAuthFlow.isMultiAccountEnabled());
        configSegmentAuthFlow.getField("multi_account_enabled").setDefined(configurationAuthFlowDefault.hasMultiAccountEnabled());
        // smartlock holds a single boolean keyed "enable", not "enabled". It is read with
        // isEnable() and flagged by hasEnable().
        StrictObjectField authFlowSmartlock = configSegmentAuthFlow.getField("smartlock").asStrictObject();
        DTOConfiguration.Config.AuthFlow.Smartlock configurationSmartLock = configurationAuthFlow.getSmartlock();
        DTOConfiguration.Config.AuthFlow.Smartlock configurationSmartLockDefault = configurationAuthFlowDefault.getSmartlock();
        // The object flag comes from hasSmartlock on the auth-flow default.
        authFlowSmartlock.setDefined(configurationAuthFlowDefault.hasSmartlock());
        authFlowSmartlock.getField("enable").asBoolean().setValue(configurationSmartLock.isEnable());
        authFlowSmartlock.getField("enable").setDefined(configurationSmartLockDefault.hasEnable());
        // account_manager has the same one-leaf "enable" shape as smartlock.
        StrictObjectField authFlowAccountManager = configSegmentAuthFlow.getField("account_manager").asStrictObject();
        DTOConfiguration.Config.AuthFlow.AccountManager configurationAccountManager = configurationAuthFlow.getAccountManager();
        DTOConfiguration.Config.AuthFlow.AccountManager configurationAccountManagerDefault = configurationAuthFlowDefault.getAccountManager();
        // The object flag comes from hasAccountManager on the auth-flow default.
        authFlowAccountManager.setDefined(configurationAuthFlowDefault.hasAccountManager());
        authFlowAccountManager.getField("enable").asBoolean().setValue(configurationAccountManager.isEnable());
        authFlowAccountManager.getField("enable").setDefined(configurationAccountManagerDefault.hasEnable());
        Field configSegmentPromo = configSegmentConfig.getField("promo").asStrictObject();
        config.getPromo();
        defaultConfig.getPromo();
        configSegmentPromo.setDefined(defaultConfig.hasPromo());
        // resources holds one boolean, overridden.
        StrictObjectField configSegmentResources = configSegmentConfig.getField("resources").asStrictObject();
        DTOConfiguration.Config.Resources configurationResources = config.getResources();
        DTOConfiguration.Config.Resources configurationResourcesDefault = defaultConfig.getResources();
        // The object flag comes from hasResources on the Config default.
        configSegmentResources.setDefined(defaultConfig.hasResources());
        configSegmentResources.getField("overridden").asBoolean().setValue(configurationResources.isOverridden());
        configSegmentResources.getField("overridden").setDefined(configurationResourcesDefault.hasOverridden());
        // A run of scalar config children. Each one reads config and defaultConfig directly.
        configSegmentConfig.getField("use_common_mail_list").asBoolean().setValue(config.isUseCommonMailList());
        configSegmentConfig.getField("use_common_mail_list").setDefined(defaultConfig.hasUseCommonMailList());
        configSegmentConfig.getField("use_reference_table").asBoolean().setValue(config.isUseReferenceTable());
        configSegmentConfig.getField("use_reference_table").setDefined(defaultConfig.hasUseReferenceTable());
        // The "is_" prefix appears in the key and in hasIsUsingJsCalculatedHeight, but the value
        // getter is isUsingJsCalculatedHeight. The names are paired by hand.
        configSegmentConfig.getField("is_using_js_calculated_height").asBoolean().setValue(config.isUsingJsCalculatedHeight());
        configSegmentConfig.getField("is_using_js_calculated_height").setDefined(defaultConfig.hasIsUsingJsCalculatedHeight());
        // Several URL strings follow, each stored unchanged and flagged by its own has* check.
        configSegmentConfig.getField("restore_access_url").asString().setValue(config.getRestoreAccessUrl());
        configSegmentConfig.getField("restore_access_url").setDefined(defaultConfig.hasRestoreAccessUrl());
        configSegmentConfig.getField("cleanmaster_url").asString().setValue(config.getCleanmasterUrl());
        configSegmentConfig.getField("cleanmaster_url").setDefined(defaultConfig.hasCleanmasterUrl());
        configSegmentConfig.getField("covid_url").asString().setValue(config.getCovidUrl());
        configSegmentConfig.getField("covid_url").setDefined(defaultConfig.hasCovidUrl());
        configSegmentConfig.getField("theme_picker_url").asString().setValue(config.getThemePickerUrl());
        configSegmentConfig.getField("theme_picker_url").setDefined(defaultConfig.hasThemePickerUrl());
        configSegmentConfig.getField("online_bonus_url").asString().setValue(config.getOnlineBonusUrl());
        configSegmentConfig.getField("online_bonus_url").setDefined(defaultConfig.hasOnlineBonusUrl());
        // The DTO type is PaymentCenterSettings, fetched with getPaymentCenter() and flagged by
        // hasPaymentCenter.
        StrictObjectField configSegmentPaymentCenterSettings = configSegmentConfig.getField("payment_center").asStrictObject();
        DTOConfiguration.Config.PaymentCenterSettings configurationPaymentCenterSettings = config.getPaymentCenter();
        DTOConfiguration.Config.PaymentCenterSettings configurationPaymentCenterSettingsDefault = defaultConfig.getPaymentCenter();
        // The object flag comes from the Config default. The six leaves below take their flags
        // from configurationPaymentCenterSettingsDefault.
        configSegmentPaymentCenterSettings.setDefined(defaultConfig.hasPaymentCenter());
        configSegmentPaymentCenterSettings.getField("url").asString().setValue(configurationPaymentCenterSettings.getUrl());
        configSegmentPaymentCenterSettings.getField("url").setDefined(configurationPaymentCenterSettingsDefault.hasUrl());
        configSegmentPaymentCenterSettings.getField("enabled_in_account_menu").asBoolean().setValue(configurationPaymentCenterSettings.isEnabledInAccountMenu());
        configSegmentPaymentCenterSettings.getField("enabled_in_account_menu").setDefined(configurationPaymentCenterSettingsDefault.hasEnabledInAccountMenu());
        configSegmentPaymentCenterSettings.getField("unpaid_bills_counter_enabled").asBoolean().setValue(configurationPaymentCenterSettings.isUnpaidBillsCounterEnabled());
        configSegmentPaymentCenterSettings.getField("unpaid_bills_counter_enabled").setDefined(configurationPaymentCenterSettingsDefault.hasUnpaidBillsCounterEnabled());
        // fines_limit and bills_limit are integers.
        configSegmentPaymentCenterSettings.getField("fines_limit").asInteger().setValue(configurationPaymentCenterSettings.getFinesLimit());
        configSegmentPaymentCenterSettings.getField("fines_limit").setDefined(configurationPaymentCenterSettingsDefault.hasFinesLimit());
        configSegmentPaymentCenterSettings.getField("bills_limit").asInteger().setValue(configurationPaymentCenterSettings.getBillsLimit());
        configSegmentPaymentCenterSettings.getField("bills_limit").setDefined(configurationPaymentCenterSettingsDefault.hasBillsLimit());
        configSegmentPaymentCenterSettings.getField("qr_scanner_enabled").asBoolean().setValue(configurationPaymentCenterSettings.isQrScannerEnabled());
        configSegmentPaymentCenterSettings.getField("qr_scanner_enabled").setDefined(configurationPaymentCenterSettingsDefault.hasQrScannerEnabled());
        // refresh_webview_after_scanner is a string, while its neighbour qr_scanner_enabled is a
        // boolean.
        configSegmentPaymentCenterSettings.getField("refresh_webview_after_scanner").asString().setValue(configurationPaymentCenterSettings.getRefreshWebviewAfterScanner());
        configSegmentPaymentCenterSettings.getField("refresh_webview_after_scanner").setDefined(configurationPaymentCenterSettingsDefault.hasRefreshWebviewAfterScanner());
        // More config scalars, each a value from config paired with a flag from defaultConfig.
        configSegmentConfig.getField("eula_url").asString().setValue(config.getEulaUrl());
        configSegmentConfig.getField("eula_url").setDefined(defaultConfig.hasEulaUrl());
        configSegmentConfig.getField("use_new_eula_strings").asBoolean().setValue(config.isUseNewEulaStrings());
        configSegmentConfig.getField("use_new_eula_strings").setDefined(defaultConfig.hasUseNewEulaStrings());
        // A block of registration and authentication booleans directly under config.
        configSegmentConfig.getField("allow_registrations_without_phone").asBoolean().setValue(config.isAllowRegistrationsWithoutPhone());
        configSegmentConfig.getField("allow_registrations_without_phone").setDefined(defaultConfig.hasAllowRegistrationsWithoutPhone());
        configSegmentConfig.getField("authentication_social_vk_registration_by_default").asBoolean().setValue(config.isAuthenticationSocialVkRegistrationByDefault());
        configSegmentConfig.getField("authentication_social_vk_registration_by_default").setDefined(defaultConfig.hasAuthenticationSocialVkRegistrationByDefault());
        configSegmentConfig.getField("authentication_social_vk_registration_by_default_can_be_skipped").asBoolean().setValue(config.isAuthenticationSocialVkRegistrationByDefaultCanBeSkipped());
        configSegmentConfig.getField("authentication_social_vk_registration_by_default_can_be_skipped").setDefined(defaultConfig.hasAuthenticationSocialVkRegistrationByDefaultCanBeSkipped());
        configSegmentConfig.getField("internetru_registration_enabled").asBoolean().setValue(config.isInternetruRegistrationEnabled());
        configSegmentConfig.getField("internetru_registration_enabled").setDefined(defaultConfig.hasInternetruRegistrationEnabled());
        configSegmentConfig.getField("internetru_security_enabled").asBoolean().setValue(config.isInternetruSecurityEnabled());
        configSegmentConfig.getField("internetru_security_enabled").setDefined(defaultConfig.hasInternetruSecurityEnabled());
        configSegmentConfig.getField("light_mode").asBoolean().setValue(config.isLightMode());
        configSegmentConfig.getField("light_mode").setDefined(defaultConfig.hasLightMode());
        configSegmentConfig.getField("unsubscribe_enabled").asBoolean().setValue(config.isUnsubscribeEnabled());
        configSegmentConfig.getField("unsubscribe_enabled").setDefined(defaultConfig.hasUnsubscribeEnabled());
        // A URL string, stored without changes.
        configSegmentConfig.getField("security_settings_url").asString().setValue(config.getSecuritySettingsUrl());
        configSegmentConfig.getField("security_settings_url").setDefined(defaultConfig.hasSecuritySettingsUrl());
        // security_settings_domains is stored as one string. Any list in it is not parsed here.
        configSegmentConfig.getField("security_settings_domains").asString().setValue(config.getSecuritySettingsDomains());
        configSegmentConfig.getField("security_settings_domains").setDefined(defaultConfig.hasSecuritySettingsDomains());
        configSegmentConfig.getField("show_remove_dialog_in_mail_view").asBoolean().setValue(config.isShowRemoveDialogInMailView());
        configSegmentConfig.getField("show_remove_dialog_in_mail_view").setDefined(defaultConfig.hasShowRemoveDialogInMailView());
        configSegmentConfig.getField("sanitize_html_enabled").asBoolean().setValue(config.isSanitizeHtmlEnabled());
        configSegmentConfig.getField("sanitize_html_enabled").setDefined(defaultConfig.hasSanitizeHtmlEnabled());
        configSegmentConfig.getField("check_facebook_installed").asBoolean().setValue(config.isCheckFacebookInstalled());
        configSegmentConfig.getField("check_facebook_installed").setDefined(defaultConfig.hasCheckFacebookInstalled());
        // A hand-mapped name. The key reads isReportLastExitReasonIdEnabled() for its value and
        // hasEnableReportLastExitReasonId() for its flag. The next key follows the same pattern.
        configSegmentConfig.getField("enable_report_last_exit_reason_id").asBoolean().setValue(config.isReportLastExitReasonIdEnabled());
        configSegmentConfig.getField("enable_report_last_exit_reason_id").setDefined(defaultConfig.hasEnableReportLastExitReasonId());
        configSegmentConfig.getField("enable_force_auth_by_vkid").asBoolean().setValue(config.isForceAuthByVkidEnabled());
        configSegmentConfig.getField("enable_force_auth_by_vkid").setDefined(defaultConfig.hasEnableForceAuthByVkid());
        // This bind-email promo object holds an enabled boolean and two long timeouts.
        StrictObjectField configSegmentVkIdBindEmailPromo = configSegmentConfig.getField("vkid_bind_email_promo").asStrictObject();
        DTOConfiguration.Config.VkidBindEmailPromo configurationVkidBindEmailPromo = config.getVkidBindEmailPromo();
        DTOConfiguration.Config.VkidBindEmailPromo configurationVkidDefault = defaultConfig.getVkidBindEmailPromo();
        // The object flag comes from its has* check on the Config default.
        configSegmentVkIdBindEmailPromo.setDefined(defaultConfig.hasVkidBindEmailPromo());
        configSegmentVkIdBindEmailPromo.getField("enabled").asBoolean().setValue(configurationVkidBindEmailPromo.isEnabled());
        configSegmentVkIdBindEmailPromo.getField("enabled").setDefined(configurationVkidDefault.hasEnabled());
        // The key "get_social_accounts_request_timeout" reads getSocialAccountsRequestTimeout. Its
        // "get_" appears in the flag check hasGetSocialAccountsRequestTimeout but not in the value
        // getter.
        configSegmentVkIdBindEmailPromo.getField("get_social_accounts_request_timeout").asLong().setValue(configurationVkidBindEmailPromo.getSocialAccountsRequestTimeout());
        configSegmentVkIdBindEmailPromo.getField("get_social_accounts_request_timeout").setDefined(configurationVkidDefault.hasGetSocialAccountsRequestTimeout());
        configSegmentVkIdBindEmailPromo.getField("bind_email_request_timeout").asLong().setValue(configurationVkidBindEmailPromo.getBindEmailRequestTimeout());
        configSegmentVkIdBindEmailPromo.getField("bind_email_request_timeout").setDefined(configurationVkidDefault.hasBindEmailRequestTimeout());
        // The field and DTO variable names do not follow the key; only the key string selects the
        // field. It has two leaves: enabled and a long bind_email_request_timeout.
        StrictObjectField configSecondForceAuthVkidPromo = configSegmentConfig.getField("vk_bind_in_settings").asStrictObject();
        DTOConfiguration.Config.VkBindInSettings configurationForceKks = config.getVkBindInSettings();
        DTOConfiguration.Config.VkBindInSettings configurationForceKksDefault = defaultConfig.getVkBindInSettings();
        // The object flag comes from hasVkBindInSettings on the Config default.
        configSecondForceAuthVkidPromo.setDefined(defaultConfig.hasVkBindInSettings());
        configSecondForceAuthVkidPromo.getField("enabled").asBoolean().setValue(configurationForceKks.isEnabled());
        configSecondForceAuthVkidPromo.getField("enabled").setDefined(configurationForceKksDefault.hasEnabled());
        configSecondForceAuthVkidPromo.getField("bind_email_request_timeout").asLong().setValue(configurationForceKks.getBindEmailRequestTimeout());
        configSecondForceAuthVkidPromo.getField("bind_email_request_timeout").setDefined(configurationForceKksDefault.hasBindEmailRequestTimeout());
        // npc_promo holds enabled and an integer period.
        StrictObjectField configSegmentNpcPromo = configSegmentConfig.getField("npc_promo").asStrictObject();
        DTOConfiguration.Config.NpcPromo configurationNpcPromo = config.getNpcPromo();
        DTOConfiguration.Config.NpcPromo npcPromoDefault = defaultConfig.getNpcPromo();
        // The object flag comes from hasNpcPromo on the Config default.
        configSegmentNpcPromo.setDefined(defaultConfig.hasNpcPromo());
        configSegmentNpcPromo.getField("enabled").asBoolean().setValue(configurationNpcPromo.isEnabled());
        configSegmentNpcPromo.getField("enabled").setDefined(npcPromoDefault.hasEnabled());
        // The period is an integer, copied as returned.
        configSegmentNpcPromo.getField("period").asInteger().setValue(configurationNpcPromo.getPeriod());
        configSegmentNpcPromo.getField("period").setDefined(npcPromoDefault.hasPeriod());
        // A run of config booleans, each paired with a has* flag from defaultConfig.
        configSegmentConfig.getField("data_attributes_extraction_enabled").asBoolean().setValue(config.isDataAttributesExtractionEnabled());
        configSegmentConfig.getField("data_attributes_extraction_enabled").setDefined(defaultConfig.hasDataAttributesExtractionEnabled());
        configSegmentConfig.getField("add_contact_footer_enabled").asBoolean().setValue(config.isAddContactFooterEnabled());
        configSegmentConfig.getField("add_contact_footer_enabled").setDefined(defaultConfig.hasAddContactFooterEnabled());
        configSegmentConfig.getField("read_push_button_show").asBoolean().setValue(config.isReadPushButtonShow());
        configSegmentConfig.getField("read_push_button_show").setDefined(defaultConfig.hasReadPushButtonShow());
        configSegmentConfig.getField("push_action_icon_allowed").asBoolean().setValue(config.isPushActionIconAllowed());
        configSegmentConfig.getField("push_action_icon_allowed").setDefined(defaultConfig.hasPushActionIconAllowed());
        configSegmentConfig.getField("libverify_enabled").asBoolean().setValue(config.isLibverifyEnabled());
        configSegmentConfig.getField("libverify_enabled").setDefined(defaultConfig.hasLibverifyEnabled());
        configSegmentConfig.getField("account_manager_fallback_enabled").asBoolean().setValue(config.isAccountManagerFallbackEnabled());
        configSegmentConfig.getField("account_manager_fallback_enabled").setDefined(defaultConfig.hasAccountManagerFallbackEnabled());
        configSegmentConfig.getField("recaptcha_enabled").asBoolean().setValue(config.isRecaptchaEnabled());
        configSegmentConfig.getField("recaptcha_enabled").setDefined(defaultConfig.hasRecaptchaEnabled());
        configSegmentConfig.getField("msg_body_ad_block_enabled").asBoolean().setValue(config.isMsgBodyAdBlockEnabled());
        configSegmentConfig.getField("msg_body_ad_block_enabled").setDefined(defaultConfig.hasMsgBodyAdBlockEnabled());
        // An integer period in seconds, stored with no conversion.
        configSegmentConfig.getField("connection_sampling_period_seconds").asInteger().setValue(config.getConnectionSamplingPeriodSeconds());
        configSegmentConfig.getField("connection_sampling_period_seconds").setDefined(defaultConfig.hasConnectionSamplingPeriodSeconds());
        configSegmentConfig.getField("logs_in_crash_report_enabled").asBoolean().setValue(config.isLogsInCrashReportEnabled());
        configSegmentConfig.getField("logs_in_crash_report_enabled").setDefined(defaultConfig.hasLogsInCrashReportEnabled());
        configSegmentConfig.getField("user_data_refresh_enabled").asBoolean().setValue(config.isUserDataRefreshEnabled());
        configSegmentConfig.getField("user_data_refresh_enabled").setDefined(defaultConfig.hasUserDataRefreshEnabled());
        configSegmentConfig.getField("submit_form_enabled").asBoolean().setValue(config.isSubmitFormEnabled());
        configSegmentConfig.getField("submit_form_enabled").setDefined(defaultConfig.hasSubmitFormEnabled());
        configSegmentConfig.getField("safety_verification_enabled").asBoolean().setValue(config.isSafetyVerificationEnabled());
        configSegmentConfig.getField("safety_verification_enabled").setDefined(defaultConfig.hasSafetyVerificationEnabled());
        // The default side's variable is named fromAppSettingsValue, but it is still
        // defaultConfig.getChangeCategory() and supplies the allow_filter_creation flag.
        StrictObjectField configSegmentChangeCategoryConfig = configSegmentConfig.getField("change_category").asStrictObject();
        DTOConfiguration.Config.ChangeCategoryConfig configurationChangeCategory = config.getChangeCategory();
        DTOConfiguration.Config.ChangeCategoryConfig fromAppSettingsValue = defaultConfig.getChangeCategory();
        // The object flag comes from hasChangeCategory on the Config default.
        configSegmentChangeCategoryConfig.setDefined(defaultConfig.hasChangeCategory());
        configSegmentChangeCategoryConfig.getField("allow_filter_creation").asBoolean().setValue(configurationChangeCategory.isAllowFilterCreation());
        configSegmentChangeCategoryConfig.getField("allow_filter_creation").setDefined(fromAppSettingsValue.hasAllowFilterCreation());
        // The DTO type is ScheduleSendConfig, reached through getSchedule(). It holds
        // schedule_send (boolean), default_tab (string) and delay (integer).
        StrictObjectField configSegmentScheduleSendConfig = configSegmentConfig.getField("schedule").asStrictObject();
        DTOConfiguration.Config.ScheduleSendConfig configurationSchedule = config.getSchedule();
        DTOConfiguration.Config.ScheduleSendConfig scheduleDefault = defaultConfig.getSchedule();
        // The object flag comes from hasSchedule on the Config default.
        configSegmentScheduleSendConfig.setDefined(defaultConfig.hasSchedule());
        configSegmentScheduleSendConfig.getField("schedule_send").asBoolean().setValue(configurationSchedule.isScheduleSend());
        configSegmentScheduleSendConfig.getField("schedule_send").setDefined(scheduleDefault.hasScheduleSend());
        // default_tab is a string and is stored as returned.
        configSegmentScheduleSendConfig.getField("default_tab").asString().setValue(configurationSchedule.getDefaultTab());
        configSegmentScheduleSendConfig.getField("default_tab").setDefined(scheduleDefault.hasDefaultTab());
        configSegmentScheduleSendConfig.getField("delay").asInteger().setValue(configurationSchedule.getDelay());
        configSegmentScheduleSendConfig.getField("delay").setDefined(scheduleDefault.hasDelay());
        // app_sync has eight integer leaves, each read from configurationAppSync and flagged from
        // appSyncDefault.
        StrictObjectField configurationAppSyncScheduleConfig = configSegmentConfig.getField("app_sync").asStrictObject();
        DTOConfiguration.Config.AppSyncConfig configurationAppSync = config.getAppSync();
        DTOConfiguration.Config.AppSyncConfig appSyncDefault = defaultConfig.getAppSync();
        // The object flag comes from hasAppSync on the Config default.
        configurationAppSyncScheduleConfig.setDefined(defaultConfig.hasAppSync());
        // Each app_sync integer is copied as returned, with no range check.
        configurationAppSyncScheduleConfig.getField("meta_thread_option").asInteger().setValue(configurationAppSync.getMetaThreadOption());
        configurationAppSyncScheduleConfig.getField("meta_thread_option").setDefined(appSyncDefault.hasMetaThreadOption());
        configurationAppSyncScheduleConfig.getField("mail_check").asInteger().setValue(configurationAppSync.getMailCheck());
        configurationAppSyncScheduleConfig.getField("mail_check").setDefined(appSyncDefault.hasMailCheck());
        configurationAppSyncScheduleConfig.getField("helpers").asInteger().setValue(configurationAppSync.getHelpers());
        configurationAppSyncScheduleConfig.getField("helpers").setDefined(appSyncDefault.hasHelpers());
        configurationAppSyncScheduleConfig.getField("security").asInteger().setValue(configurationAppSync.getSecurity());
        configurationAppSyncScheduleConfig.getField("security").setDefined(appSyncDefault.hasSecurity());
        configurationAppSyncScheduleConfig.getField("bound_accs_list").asInteger().setValue(configurationAppSync.getBoundAccsList());
        configurationAppSyncScheduleConfig.getField("bound_accs_list").setDefined(appSyncDefault.hasBoundAccsList());
        configurationAppSyncScheduleConfig.getField("filters").asInteger().setValue(configurationAppSync.getFilters());
        configurationAppSyncScheduleConfig.getField("filters").setDefined(appSyncDefault.hasFilters());
        configurationAppSyncScheduleConfig.getField("aliases").asInteger().setValue(configurationAppSync.getAliases());
        configurationAppSyncScheduleConfig.getField("aliases").setDefined(appSyncDefault.hasAliases());
        configurationAppSyncScheduleConfig.getField("unpaid_bills_counter").asInteger().setValue(configurationAppSync.getUnpaidBillsCounter());
        configurationAppSyncScheduleConfig.getField("unpaid_bills_counter").setDefined(appSyncDefault.hasUnpaidBillsCounter());
        // shrink_config holds enabled and five integers.
        StrictObjectField shrinkConfig = configSegmentConfig.getField("shrink_config").asStrictObject();
        DTOConfiguration.Config.ShrinkConfig configurationShrinkConfig = config.getShrinkConfig();
        DTOConfiguration.Config.ShrinkConfig configurationShrinkConfigDefault = defaultConfig.getShrinkConfig();
        // The object flag comes from hasShrinkConfig on the Config default.
        shrinkConfig.setDefined(defaultConfig.hasShrinkConfig());
        shrinkConfig.getField("enabled").asBoolean().setValue(configurationShrinkConfig.isEnabled());
        shrinkConfig.getField("enabled").setDefined(configurationShrinkConfigDefault.hasEnabled());
        shrinkConfig.getField("time_to_restart").asInteger().setValue(configurationShrinkConfig.getTimeToRestart());
        shrinkConfig.getField("time_to_restart").setDefined(configurationShrinkConfigDefault.hasTimeToRestart());
        shrinkConfig.getField("time_period").asInteger().setValue(configurationShrinkConfig.getTimePeriod());
        shrinkConfig.getField("time_period").setDefined(configurationShrinkConfigDefault.hasTimePeriod());
        shrinkConfig.getField("time_flex").asInteger().setValue(configurationShrinkConfig.getTimeFlex());
        shrinkConfig.getField("time_flex").setDefined(configurationShrinkConfigDefault.hasTimeFlex());
        // A size limit integer, stored as returned.
        shrinkConfig.getField("shrink_attachments_limit_size_mb").asInteger().setValue(configurationShrinkConfig.getShrinkAttachmentsLimitSizeMb());
        shrinkConfig.getField("shrink_attachments_limit_size_mb").setDefined(configurationShrinkConfigDefault.hasShrinkAttachmentsLimitSizeMb());
        shrinkConfig.getField("shrink_soft_mode_period_in_days").asInteger().setValue(configurationShrinkConfig.getShrinkSoftModePeriodInDays());
        shrinkConfig.getField("shrink_soft_mode_period_in_days").setDefined(configurationShrinkConfigDefault.hasShrinkSoftModePeriodInDays());
        // More config scalars: booleans and strings.
        configSegmentConfig.getField("real_select_all_enabled").asBoolean().setValue(config.isRealSelectAllEnabled());
        configSegmentConfig.getField("real_select_all_enabled").setDefined(defaultConfig.hasRealSelectAllEnabled());
        configSegmentConfig.getField("real_select_all_enabled_in_trash").asBoolean().setValue(config.isRealSelectAllEnabledInTrash());
        configSegmentConfig.getField("real_select_all_enabled_in_trash").setDefined(defaultConfig.hasRealSelectAllEnabledInTrash());
        // The minimum version is stored as a string. No version comparison happens here.
        configSegmentConfig.getField("min_supported_sbrowser_version").asString().setValue(config.getMinSupportedSbrowserVersion());
        configSegmentConfig.getField("min_supported_sbrowser_version").setDefined(defaultConfig.hasMinSupportedSbrowserVersion());
        configSegmentConfig.getField("unified_attach_download_enabled").asBoolean().setValue(config.isUnifiedAttachDownloadEnabled());
        configSegmentConfig.getField("unified_attach_download_enabled").setDefined(defaultConfig.hasUnifiedAttachDownloadEnabled());
        configSegmentConfig.getField("personal_data_processing_denial_visible").asBoolean().setValue(config.isPersonalDataProcessingDenialVisible());
        configSegmentConfig.getField("personal_data_processing_denial_visible").setDefined(defaultConfig.hasPersonalDataProcessingDenialVisible());
        configSegmentConfig.getField("cloud_upload_enabled").asBoolean().setValue(config.isCloudUploadEnabled());
        configSegmentConfig.getField("cloud_upload_enabled").setDefined(defaultConfig.hasCloudUploadEnabled());
        // dkim_warning and the default_dkim_more_url that follows are both strings.
        configSegmentConfig.getField("dkim_warning").asString().setValue(config.getDkimWarning());
        configSegmentConfig.getField("dkim_warning").setDefined(defaultConfig.hasDkimWarning());
        configSegmentConfig.getField("default_dkim_more_url").asString().setValue(config.getDefaultDkimMoreUrl());
        configSegmentConfig.getField("default_dkim_more_url").setDefined(defaultConfig.hasDefaultDkimMoreUrl());
        configSegmentConfig.getField("smart_reply_enabled").asBoolean().setValue(config.isSmartReplyEnabled());
        configSegmentConfig.getField("smart_reply_enabled").setDefined(defaultConfig.hasSmartReplyEnabled());
        // fast_reply holds three booleans, the bubble_action string and the integer
        // max_edit_lines.
        StrictObjectField segmentFastReply = configSegmentConfig.getField("fast_reply").asStrictObject();
        DTOConfiguration.Config.FastReply configurationFastReply = config.getFastReply();
        DTOConfiguration.Config.FastReply defaultConfigurationFastReply = defaultConfig.getFastReply();
        // The object flag comes from hasFastReply on the Config default.
        segmentFastReply.setDefined(defaultConfig.hasFastReply());
        segmentFastReply.getField("enabled_in_mail").asBoolean().setValue(configurationFastReply.isEnabledInMail());
        segmentFastReply.getField("enabled_in_mail").setDefined(defaultConfigurationFastReply.hasEnabledInMail());
        segmentFastReply.getField("enabled_in_thread").asBoolean().setValue(configurationFastReply.isEnabledInThread());
        segmentFastReply.getField("enabled_in_thread").setDefined(defaultConfigurationFastReply.hasEnabledInThread());
        // bubble_action is a string.
        segmentFastReply.getField("bubble_action").asString().setValue(configurationFastReply.getBubbleAction());
        segmentFastReply.getField("bubble_action").setDefined(defaultConfigurationFastReply.hasBubbleAction());
        segmentFastReply.getField("clean_btn_enabled").asBoolean().setValue(configurationFastReply.isCleanBtnEnabled());
        segmentFastReply.getField("clean_btn_enabled").setDefined(defaultConfigurationFastReply.hasCleanBtnEnabled());
        // max_edit_lines is an integer.
        segmentFastReply.getField("max_edit_lines").asInteger().setValue(configurationFastReply.getMaxEditLines());
        segmentFastReply.getField("max_edit_lines").setDefined(defaultConfigurationFastReply.hasMaxEditLines());
        configSegmentConfig.getField("backend_quote_enabled").asBoolean().setValue(config.isBackendQuoteEnabled());
        configSegmentConfig.getField("backend_quote_enabled").setDefined(defaultConfig.hasBackendQuoteEnabled());
        // The key and getter are spelled "trashold", and the lookup needs the key text exactly as
        // written.
        configSegmentConfig.getField("server_quotation_trashold").asInteger().setValue(config.getServerQuotationTrashold());
        configSegmentConfig.getField("server_quotation_trashold").setDefined(defaultConfig.hasServerQuotationTrashold());
        configSegmentConfig.getField("drawer_scroll_angle").asInteger().setValue(config.getDrawerScrollAngle());
        configSegmentConfig.getField("drawer_scroll_angle").setDefined(defaultConfig.hasDrawerScrollAngle());
        configSegmentConfig.getField("firebase_performance_enabled").asBoolean().setValue(config.isFirebasePerformanceEnabled());
        configSegmentConfig.getField("firebase_performance_enabled").setDefined(defaultConfig.hasFirebasePerformanceEnabled());
        configSegmentConfig.getField("auth_type_preference_enabled").asBoolean().setValue(config.isAuthTypePreferenceEnabled());
        configSegmentConfig.getField("auth_type_preference_enabled").setDefined(defaultConfig.hasAuthTypePreferenceEnabled());
        configSegmentConfig.getField("sanitize_cookie_redirect_enabled").asBoolean().setValue(config.isSanitizeCookieRedirectEnabled());
        configSegmentConfig.getField("sanitize_cookie_redirect_enabled").setDefined(defaultConfig.hasSanitizeCookieRedirectEnabled());
        // calendar_todo writes five scalars, then the nested calendar_offline_mode, then four more
        // scalars. The nested object is filled in the middle.
        StrictObjectField configSegmentCalendarTodo = configSegmentConfig.getField("calendar_todo").asStrictObject();
        DTOConfiguration.Config.CalendarTodo configurationCalendarTodo = config.getCalendarTodo();
        DTOConfiguration.Config.CalendarTodo defaultConfigurationCalendarTodo = defaultConfig.getCalendarTodo();
        // The object flag comes from hasCalendarTodo on the Config default.
        configSegmentCalendarTodo.setDefined(defaultConfig.hasCalendarTodo());
        configSegmentCalendarTodo.getField("calendar_enabled").asBoolean().setValue(configurationCalendarTodo.isCalendarEnabled());
        configSegmentCalendarTodo.getField("calendar_enabled").setDefined(defaultConfigurationCalendarTodo.hasCalendarEnabled());
        configSegmentCalendarTodo.getField("portal_calendar_url").asString().setValue(configurationCalendarTodo.getPortalCalendarUrl());
        configSegmentCalendarTodo.getField("portal_calendar_url").setDefined(defaultConfigurationCalendarTodo.hasPortalCalendarUrl());
        configSegmentCalendarTodo.getField("calendar_new_event_url").asString().setValue(configurationCalendarTodo.getCalendarNewEventUrl());
        configSegmentCalendarTodo.getField("calendar_new_event_url").setDefined(defaultConfigurationCalendarTodo.hasCalendarNewEventUrl());
        configSegmentCalendarTodo.getField("tasks_enabled").asBoolean().setValue(configurationCalendarTodo.isTasksEnabled());
        configSegmentCalendarTodo.getField("tasks_enabled").setDefined(defaultConfigurationCalendarTodo.hasTasksEnabled());
        configSegmentCalendarTodo.getField("portal_tasks_url").asString().setValue(configurationCalendarTodo.getPortalTasksUrl());
        configSegmentCalendarTodo.getField("portal_tasks_url").setDefined(defaultConfigurationCalendarTodo.hasPortalTasksUrl());
        // calendar_offline_mode sits inside calendar_todo. Its field comes from
        // configSegmentCalendarTodo and its DTO pair from the calendar sub-objects.
        StrictObjectField configSegmentCalendarTodoMode = configSegmentCalendarTodo.getField("calendar_offline_mode").asStrictObject();
        DTOConfiguration.Config.CalendarTodo.CalendarOfflineMode configurationCalendarTodoMode = configurationCalendarTodo.getCalendarOfflineMode();
        DTOConfiguration.Config.CalendarTodo.CalendarOfflineMode configurationCalendarTodoModeDefault = defaultConfigurationCalendarTodo.getCalendarOfflineMode();
        // The flag comes from hasCalendarOfflineMode on the calendar default sub-object.
        configSegmentCalendarTodoMode.setDefined(defaultConfigurationCalendarTodo.hasCalendarOfflineMode());
        configSegmentCalendarTodoMode.getField("enabled").asBoolean().setValue(configurationCalendarTodoMode.isEnabled());
        configSegmentCalendarTodoMode.getField("enabled").setDefined(configurationCalendarTodoModeDefault.hasEnabled());
        // After the nested object, writes go back to configSegmentCalendarTodo.
        configSegmentCalendarTodo.getField("open_message_deeplink_enabled").asBoolean().setValue(configurationCalendarTodo.isOpenMessageDeeplinkEnabled());
        configSegmentCalendarTodo.getField("open_message_deeplink_enabled").setDefined(defaultConfigurationCalendarTodo.hasOpenMessageDeeplinkEnabled());
        configSegmentCalendarTodo.getField("open_attach_deeplink_enabled").asBoolean().setValue(configurationCalendarTodo.isOpenAttachDeeplinkEnabled());
        configSegmentCalendarTodo.getField("open_attach_deeplink_enabled").setDefined(defaultConfigurationCalendarTodo.hasOpenAttachDeeplinkEnabled());
        configSegmentCalendarTodo.getField("create_event_from_message_enabled").asBoolean().setValue(configurationCalendarTodo.isCreateEventFromMessageEnabled());
        configSegmentCalendarTodo.getField("create_event_from_message_enabled").setDefined(defaultConfigurationCalendarTodo.hasCreateEventFromMessageEnabled());
        configSegmentCalendarTodo.getField("create_event_from_third_party_apps_enabled").asBoolean().setValue(configurationCalendarTodo.isCreateEventFromThirdPartyAppsEnabled());
        configSegmentCalendarTodo.getField("create_event_from_third_party_apps_enabled").setDefined(defaultConfigurationCalendarTodo.hasCreateEventFromThirdPartyAppsEnabled());
        // license_agreement holds six strings and three booleans.
        StrictObjectField configSegmentLicense = configSegmentConfig.getField("license_agreement").asStrictObject();
        DTOConfiguration.Config.LicenseAgreement configurationLicenseAgreement = config.getLicenseAgreement();
        DTOConfiguration.Config.LicenseAgreement defaultConfigurationLicenseAgreement = defaultConfig.getLicenseAgreement();
        // The object flag comes from hasLicenseAgreement on the Config default.
        configSegmentLicense.setDefined(defaultConfig.hasLicenseAgreement());
        // agreement_date is stored as a string. No date parsing happens here.
        configSegmentLicense.getField("agreement_date").asString().setValue(configurationLicenseAgreement.getAgreementDate());
        configSegmentLicense.getField("agreement_date").setDefined(defaultConfigurationLicenseAgreement.hasAgreementDate());
        configSegmentLicense.getField("privacy_policy_url").asString().setValue(configurationLicenseAgreement.getPrivacyPolicyUrl());
        configSegmentLicense.getField("privacy_policy_url").setDefined(defaultConfigurationLicenseAgreement.hasPrivacyPolicyUrl());
        configSegmentLicense.getField("terms_of_use_url").asString().setValue(configurationLicenseAgreement.getTermsOfUseUrl());
        configSegmentLicense.getField("terms_of_use_url").setDefined(defaultConfigurationLicenseAgreement.hasTermsOfUseUrl());
        configSegmentLicense.getField("changes_high_level_summary_url").asString().setValue(configurationLicenseAgreement.getChangesHighLevelSummaryUrl());
        configSegmentLicense.getField("changes_high_level_summary_url").setDefined(defaultConfigurationLicenseAgreement.hasChangesHighLevelSummaryUrl());
        configSegmentLicense.getField("newsletters_checkbox_initial_dialog").asString().setValue(configurationLicenseAgreement.getNewslettersCheckboxInitialDialog());
        configSegmentLicense.getField("newsletters_checkbox_initial_dialog").setDefined(defaultConfigurationLicenseAgreement.hasNewslettersCheckboxInitialDialog());
        configSegmentLicense.getField("newsletters_checkbox_agreement_updated_dialog").asString().setValue(configurationLicenseAgreement.getNewslettersCheckboxAgreementUpdatedDialog());
        configSegmentLicense.getField("newsletters_checkbox_agreement_updated_dialog").setDefined(defaultConfigurationLicenseAgreement.hasNewslettersCheckboxAgreementUpdatedDialog());
        configSegmentLicense.getField("accept_checkbox_initial_dialog").asBoolean().setValue(configurationLicenseAgreement.isAcceptCheckboxInitialDialog());
        configSegmentLicense.getField("accept_checkbox_initial_dialog").setDefined(defaultConfigurationLicenseAgreement.hasAcceptCheckboxInitialDialog());
        configSegmentLicense.getField("accept_checkbox_agreement_updated_dialog").asBoolean().setValue(configurationLicenseAgreement.isAcceptCheckboxAgreementUpdatedDialog());
        configSegmentLicense.getField("accept_checkbox_agreement_updated_dialog").setDefined(defaultConfigurationLicenseAgreement.hasAcceptCheckboxAgreementUpdatedDialog());
        configSegmentLicense.getField("show_relocation_message").asBoolean().setValue(configurationLicenseAgreement.isShowRelocationMessage());
        configSegmentLicense.getField("show_relocation_message").setDefined(defaultConfigurationLicenseAgreement.hasShowRelocationMessage());
        // Numeric config leaves. out_date_period and the cache size are integers, and
        // sending_outdate_period_s uses the long view.
        configSegmentConfig.getField("out_date_period").asInteger().setValue(config.getOutDatePeriod());
        configSegmentConfig.getField("out_date_period").setDefined(defaultConfig.hasOutDatePeriod());
        configSegmentConfig.getField("glide_cache_size_kb").asInteger().setValue(config.getGlideCacheSizeKb());
        configSegmentConfig.getField("glide_cache_size_kb").setDefined(defaultConfig.hasGlideCacheSizeKb());
        // A long value in seconds.
        configSegmentConfig.getField("sending_outdate_period_s").asLong().setValue(config.getSendingOutdatePeriodS());
        configSegmentConfig.getField("sending_outdate_period_s").setDefined(defaultConfig.hasSendingOutdatePeriodS());
        // Three bandwidth integers: poor, moderate and good.
        configSegmentConfig.getField("default_poor_bandwidth").asInteger().setValue(config.getDefaultPoorBandwidth());
        configSegmentConfig.getField("default_poor_bandwidth").setDefined(defaultConfig.hasDefaultPoorBandwidth());
        configSegmentConfig.getField("default_moderate_bandwidth").asInteger().setValue(config.getDefaultModerateBandwidth());
        configSegmentConfig.getField("default_moderate_bandwidth").setDefined(defaultConfig.hasDefaultModerateBandwidth());
        configSegmentConfig.getField("default_good_bandwidth").asInteger().setValue(config.getDefaultGoodBandwidth());
        configSegmentConfig.getField("default_good_bandwidth").setDefined(defaultConfig.hasDefaultGoodBandwidth());
        configSegmentConfig.getField("local_push_polling_period").asInteger().setValue(config.getLocalPushPollingPeriod());
        configSegmentConfig.getField("local_push_polling_period").setDefined(defaultConfig.hasLocalPushPollingPeriod());
        // allowed_ads_management is a string.
        configSegmentConfig.getField("allowed_ads_management").asString().setValue(config.getAllowedAdsManagement());
        configSegmentConfig.getField("allowed_ads_management").setDefined(defaultConfig.hasAllowedAdsManagement());
        configSegmentConfig.getField("ads_enabled").asBoolean().setValue(config.isAdsEnabled());
        configSegmentConfig.getField("ads_enabled").setDefined(defaultConfig.hasAdsEnabled());
        // ads_tracking_config holds two integers.
        StrictObjectField configSegmentAdsTrackingConfig = configSegmentConfig.getField("ads_tracking_config").asStrictObject();
        DTOConfiguration.Config.AdsTrackingConfig configurationAdsTrackingConfig = config.getAdsTrackingConfig();
        DTOConfiguration.Config.AdsTrackingConfig configurationAdsTrackingConfigDefault = defaultConfig.getAdsTrackingConfig();
        configSegmentAdsTrackingConfig.setDefined(defaultConfig.hasAdsTrackingConfig());
        // These values are copied as integers. Percent and millisecond bounds are not checked
        // here.
        configSegmentAdsTrackingConfig.getField("banner_min_height_percent").asInteger().setValue(configurationAdsTrackingConfig.getBannerMinHeightPercent());
        configSegmentAdsTrackingConfig.getField("banner_min_height_percent").setDefined(configurationAdsTrackingConfigDefault.hasBannerMinHeightPercent());
        configSegmentAdsTrackingConfig.getField("banner_shown_milliseconds").asInteger().setValue(configurationAdsTrackingConfig.getBannerShownMilliseconds());
        configSegmentAdsTrackingConfig.getField("banner_shown_milliseconds").setDefined(configurationAdsTrackingConfigDefault.hasBannerShownMilliseconds());
        // amp_settings holds enabled, three strings, a debug boolean, an integer timeout and the
        // viewer_log_tag string.
        StrictObjectField ampSettingsConfig = configSegmentConfig.getField("amp_settings").asStrictObject();
        DTOConfiguration.Config.AmpConfig configurationAmpConfig = config.getAmpSettings();
        DTOConfiguration.Config.AmpConfig configurationAmpConfigDefault = defaultConfig.getAmpSettings();
        // The object flag comes from hasAmpSettings on the Config default.
        ampSettingsConfig.setDefined(defaultConfig.hasAmpSettings());
        ampSettingsConfig.getField("enabled").asBoolean().setValue(configurationAmpConfig.isEnabled());
        ampSettingsConfig.getField("enabled").setDefined(configurationAmpConfigDefault.hasEnabled());
        ampSettingsConfig.getField("iframe_src").asString().setValue(configurationAmpConfig.getIframeSrc());
        ampSettingsConfig.getField("iframe_src").setDefined(configurationAmpConfigDefault.hasIframeSrc());
        ampSettingsConfig.getField("cdn_host").asString().setValue(configurationAmpConfig.getCdnHost());
        ampSettingsConfig.getField("cdn_host").setDefined(configurationAmpConfigDefault.hasCdnHost());
        ampSettingsConfig.getField("proxy_host").asString().setValue(configurationAmpConfig.getProxyHost());
        ampSettingsConfig.getField("proxy_host").setDefined(configurationAmpConfigDefault.hasProxyHost());
        ampSettingsConfig.getField("debug").asBoolean().setValue(configurationAmpConfig.isDebug());
        ampSettingsConfig.getField("debug").setDefined(configurationAmpConfigDefault.hasDebug());
        // timeout is an integer.
        ampSettingsConfig.getField("timeout").asInteger().setValue(configurationAmpConfig.getTimeout());
        ampSettingsConfig.getField("timeout").setDefined(configurationAmpConfigDefault.hasTimeout());
        ampSettingsConfig.getField("viewer_log_tag").asString().setValue(configurationAmpConfig.getViewerLogTag());
        ampSettingsConfig.getField("viewer_log_tag").setDefined(configurationAmpConfigDefault.hasViewerLogTag());
        // Three config booleans.
        configSegmentConfig.getField("webview_mixed_sources_enabled").asBoolean().setValue(config.isWebviewMixedSourcesEnabled());
        configSegmentConfig.getField("webview_mixed_sources_enabled").setDefined(defaultConfig.hasWebviewMixedSourcesEnabled());
        configSegmentConfig.getField("money_transfer_enabled").asBoolean().setValue(config.isMoneyTransferEnabled());
        configSegmentConfig.getField("money_transfer_enabled").setDefined(defaultConfig.hasMoneyTransferEnabled());
        configSegmentConfig.getField("radars_enabled").asBoolean().setValue(config.isRadarsEnabled());
        configSegmentConfig.getField("radars_enabled").setDefined(defaultConfig.hasRadarsEnabled());
        // oauth_button holds two booleans.
        StrictObjectField configSegmentOAuthButton = configSegmentConfig.getField("oauth_button").asStrictObject();
        DTOConfiguration.Config.OAuthButtonConfig configurationOAuthButton = config.getOauthButton();
        DTOConfiguration.Config.OAuthButtonConfig configurationOAuthButtonDefault = defaultConfig.getOauthButton();
        configSegmentOAuthButton.setDefined(defaultConfig.hasOauthButton());
        configSegmentOAuthButton.getField("show_email").asBoolean().setValue(configurationOAuthButton.isShowEmail());
        configSegmentOAuthButton.getField("show_email").setDefined(configurationOAuthButtonDefault.hasShowEmail());
        configSegmentOAuthButton.getField("show_user_info_multiple_accounts").asBoolean().setValue(configurationOAuthButton.isShowUserInfoMultipleAccounts());
        configSegmentOAuthButton.getField("show_user_info_multiple_accounts").setDefined(configurationOAuthButtonDefault.hasShowUserInfoMultipleAccounts());
        // metathreads holds show_subject, the nested status, four more booleans and the nested
        // metathreads_promo.
        StrictObjectField metaThreadConfig = configSegmentConfig.getField("metathreads").asStrictObject();
        DTOConfiguration.Config.MetaThreadConfig configurationMetathreadConfig = config.getMetathreads();
        DTOConfiguration.Config.MetaThreadConfig configurationMetathreadConfigDefault = defaultConfig.getMetathreads();
        // The object flag comes from hasMetathreads on the Config default.
        metaThreadConfig.setDefined(defaultConfig.hasMetathreads());
        metaThreadConfig.getField("show_subject").asBoolean().setValue(configurationMetathreadConfig.isShowSubject());
        metaThreadConfig.getField("show_subject").setDefined(configurationMetathreadConfigDefault.hasShowSubject());
        // status sits inside metathreads, and its DTO comes from the metathread sub-objects.
        StrictObjectField metaThreadStatusConfig = metaThreadConfig.getField("status").asStrictObject();
        DTOConfiguration.Config.MetaThreadConfig.Status configurationStatus = configurationMetathreadConfig.getStatus();
        DTOConfiguration.Config.MetaThreadConfig.Status configurationStatusDefault = configurationMetathreadConfigDefault.getStatus();
        // The flag comes from hasStatus on the metathread default.
        metaThreadStatusConfig.setDefined(configurationMetathreadConfigDefault.hasStatus());
        // All four status leaves are strings, even force_enabled and force_disabled.
        metaThreadStatusConfig.getField("force_enabled").asString().setValue(configurationStatus.getForceEnabled());
        metaThreadStatusConfig.getField("force_enabled").setDefined(configurationStatusDefault.hasForceEnabled());
        metaThreadStatusConfig.getField("force_disabled").asString().setValue(configurationStatus.getForceDisabled());
        metaThreadStatusConfig.getField("force_disabled").setDefined(configurationStatusDefault.hasForceDisabled());
        metaThreadStatusConfig.getField("use_ui_flag").asString().setValue(configurationStatus.getUseUiFlag());
        metaThreadStatusConfig.getField("use_ui_flag").setDefined(configurationStatusDefault.hasUseUiFlag());
        metaThreadStatusConfig.getField("default_policy").asString().setValue(configurationStatus.getDefaultPolicy());
        metaThreadStatusConfig.getField("default_policy").setDefined(configurationStatusDefault.hasDefaultPolicy());
        // Writes go back to metathreads.
        metaThreadConfig.getField("show_new_counter").asBoolean().setValue(configurationMetathreadConfig.isShowNewCounter());
        metaThreadConfig.getField("show_new_counter").setDefined(configurationMetathreadConfigDefault.hasShowNewCounter());
        metaThreadConfig.getField("bold_domains_enabled").asBoolean().setValue(configurationMetathreadConfig.isBoldDomainsEnabled());
        metaThreadConfig.getField("bold_domains_enabled").setDefined(configurationMetathreadConfigDefault.hasBoldDomainsEnabled());
        metaThreadConfig.getField("undo_enabled").asBoolean().setValue(configurationMetathreadConfig.isUndoEnabled());
        metaThreadConfig.getField("undo_enabled").setDefined(configurationMetathreadConfigDefault.hasUndoEnabled());
        metaThreadConfig.getField("new_settings_enabled").asBoolean().setValue(configurationMetathreadConfig.isNewSettingsEnabled());
        metaThreadConfig.getField("new_settings_enabled").setDefined(configurationMetathreadConfigDefault.hasNewSettingsEnabled());
        // metathreads_promo holds enabled, start_counter and version; the last two are integers.
        StrictObjectField metaThreadPromoConfig = metaThreadConfig.getField("metathreads_promo").asStrictObject();
        DTOConfiguration.Config.MetaThreadConfig.MetaThreadsPromoConfig configurationPromo = configurationMetathreadConfig.getMetathreadsPromo();
        DTOConfiguration.Config.MetaThreadConfig.MetaThreadsPromoConfig configurationPromoDefault = configurationMetathreadConfigDefault.getMetathreadsPromo();
        // The flag comes from hasMetathreadsPromo on the metathread default.
        metaThreadPromoConfig.setDefined(configurationMetathreadConfigDefault.hasMetathreadsPromo());
        metaThreadPromoConfig.getField("enabled").asBoolean().setValue(configurationPromo.isEnabled());
        metaThreadPromoConfig.getField("enabled").setDefined(configurationPromoDefault.hasEnabled());
        metaThreadPromoConfig.getField("start_counter").asInteger().setValue(configurationPromo.getStartCounter());
        metaThreadPromoConfig.getField("start_counter").setDefined(configurationPromoDefault.hasStartCounter());
        metaThreadPromoConfig.getField("version").asInteger().setValue(configurationPromo.getVersion());
        metaThreadPromoConfig.getField("version").setDefined(configurationPromoDefault.hasVersion());
        // metathread_to_myself holds one boolean and two integers.
        StrictObjectField metaThreadToMyselfConfig = configSegmentConfig.getField("metathread_to_myself").asStrictObject();
        DTOConfiguration.Config.ToMyselfMetaThreadConfig configurationToMyself = config.getMetathreadToMyself();
        DTOConfiguration.Config.ToMyselfMetaThreadConfig configurationToMyselfDefault = defaultConfig.getMetathreadToMyself();
        // The object flag comes from hasMetathreadToMyself on the Config default.
        metaThreadToMyselfConfig.setDefined(defaultConfig.hasMetathreadToMyself());
        metaThreadToMyselfConfig.getField("enabled_in_settings").asBoolean().setValue(configurationToMyself.isEnabledInSettings());
        metaThreadToMyselfConfig.getField("enabled_in_settings").setDefined(configurationToMyselfDefault.hasEnabledInSettings());
        metaThreadToMyselfConfig.getField("subject_limit_in_symbols").asInteger().setValue(configurationToMyself.getSubjectLimitInSymbols());
        metaThreadToMyselfConfig.getField("subject_limit_in_symbols").setDefined(configurationToMyselfDefault.hasSubjectLimitInSymbols());
        metaThreadToMyselfConfig.getField("subjects_max_lines").asInteger().setValue(configurationToMyself.getSubjectsMaxLines());
        metaThreadToMyselfConfig.getField("subjects_max_lines").setDefined(configurationToMyselfDefault.hasSubjectsMaxLines());
        // Four levels deep: config, then mass_operations_any_folder, then actions, then
        // has_unread_mail or no_unread_mail, then "main".
        StrictObjectField massOperationsConfig = configSegmentConfig.getField("mass_operations_any_folder").asStrictObject();
        DTOConfiguration.Config.MassOperationsAnyFolder configMassOperations = config.getMassOperationsAnyFolder();
        DTOConfiguration.Config.MassOperationsAnyFolder configMassOperationsDefault = defaultConfig.getMassOperationsAnyFolder();
        // The object flag comes from hasMassOperationsAnyFolder on the Config default.
        massOperationsConfig.setDefined(defaultConfig.hasMassOperationsAnyFolder());
        massOperationsConfig.getField("enabled").asBoolean().setValue(configMassOperations.isEnabled());
        massOperationsConfig.getField("enabled").setDefined(configMassOperationsDefault.hasEnabled());
        // actions holds only the two nested objects and no leaves of its own.
        StrictObjectField massOperationsActions = massOperationsConfig.getField("actions").asStrictObject();
        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions configMassOperationsActions = configMassOperations.getActions();
        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions configMassOperationsActionsDefault = configMassOperationsDefault.getActions();
        // The flag comes from hasActions on the any-folder default.
        massOperationsActions.setDefined(configMassOperationsDefault.hasActions());
        // The DTO pair comes from the actions sub-objects.
        StrictObjectField massOperationsHasUnreadMail = massOperationsActions.getField("has_unread_mail").asStrictObject();
        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail configMassOperationsHasUnreadMail = configMassOperationsActions.getHasUnreadMail();
        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail configMassOperationsHasUnreadMailDefault = configMassOperationsActionsDefault.getHasUnreadMail();
        // The flag comes from hasHasUnreadMail on the default actions.
        massOperationsHasUnreadMail.setDefined(configMassOperationsActionsDefault.hasHasUnreadMail());
        massOperationsHasUnreadMail.getField("main").asString().setValue(configMassOperationsHasUnreadMail.getMain());
        massOperationsHasUnreadMail.getField("main").setDefined(configMassOperationsHasUnreadMailDefault.hasMain());
        // no_unread_mail has the same single "main" string shape.
        StrictObjectField massOperationsNoUnreadMail = massOperationsActions.getField("no_unread_mail").asStrictObject();
        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail configMassOperationsNoUnreadMail = configMassOperationsActions.getNoUnreadMail();
        DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail configMassOperationsNoUnreadMailDefault = configMassOperationsActionsDefault.getNoUnreadMail();
        massOperationsNoUnreadMail.setDefined(configMassOperationsActionsDefault.hasNoUnreadMail());
        massOperationsNoUnreadMail.getField("main").asString().setValue(configMassOperationsNoUnreadMail.getMain());
        massOperationsNoUnreadMail.getField("main").setDefined(configMassOperationsNoUnreadMailDefault.hasMain());
        // mass_operations_search has the same key layout but separate DTO types, so its tree is
        // filled from different objects than the any-folder one.
        StrictObjectField massOperationsSearchConfig = configSegmentConfig.getField("mass_operations_search").asStrictObject();
        DTOConfiguration.Config.MassOperationsSearch configurationMassOperations = config.getMassOperationsSearch();
        DTOConfiguration.Config.MassOperationsSearch configurationMassOperationsDefault = defaultConfig.getMassOperationsSearch();
        // The object flag comes from hasMassOperationsSearch on the Config default.
        massOperationsSearchConfig.setDefined(defaultConfig.hasMassOperationsSearch());
        massOperationsSearchConfig.getField("enabled").asBoolean().setValue(configurationMassOperations.isEnabled());
        massOperationsSearchConfig.getField("enabled").setDefined(configurationMassOperationsDefault.hasEnabled());
        // The search actions object.
        StrictObjectField massOperationsSearchActions = massOperationsSearchConfig.getField("actions").asStrictObject();
        DTOConfiguration.Config.MassOperationsSearch.SearchActions configurationSearchActions = configurationMassOperations.getActions();
        DTOConfiguration.Config.MassOperationsSearch.SearchActions configSearchActionsDefault = configurationMassOperationsDefault.getActions();
        // The flag comes from hasActions on the search default.
        massOperationsSearchActions.setDefined(configurationMassOperationsDefault.hasActions());
        // has_unread_mail under the search actions.
        StrictObjectField massOperationsSearchHasUnreadMail = massOperationsSearchActions.getField("has_unread_mail").asStrictObject();
        DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail configurationSearchHasUnreadMail = configurationSearchActions.getHasUnreadMail();
        DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail defaultConfigurationSearchHasUnreadMail = configSearchActionsDefault.getHasUnreadMail();
        massOperationsSearchHasUnreadMail.setDefined(configSearchActionsDefault.hasHasUnreadMail());
        massOperationsSearchHasUnreadMail.getField("main").asString().setValue(configurationSearchHasUnreadMail.getMain());
        massOperationsSearchHasUnreadMail.getField("main").setDefined(defaultConfigurationSearchHasUnreadMail.hasMain());
        // no_unread_mail under the search actions.
        StrictObjectField massOperationsSearchNoUnreadMail = massOperationsSearchActions.getField("no_unread_mail").asStrictObject();
        DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail configurationSearchNoUnreadMail = configurationSearchActions.getNoUnreadMail();
        DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail defaultConfigurationSearchNoUnreadMail = configSearchActionsDefault.getNoUnreadMail();
        massOperationsSearchNoUnreadMail.setDefined(configSearchActionsDefault.hasNoUnreadMail());
        massOperationsSearchNoUnreadMail.getField("main").asString().setValue(configurationSearchNoUnreadMail.getMain());
        massOperationsSearchNoUnreadMail.getField("main").setDefined(defaultConfigurationSearchNoUnreadMail.hasMain());
        // Three booleans for removing mail after it is marked as spam.
        configSegmentConfig.getField("remove_after_spam_enabled").asBoolean().setValue(config.isRemoveAfterSpamEnabled());
        configSegmentConfig.getField("remove_after_spam_enabled").setDefined(defaultConfig.hasRemoveAfterSpamEnabled());
        configSegmentConfig.getField("remove_after_spam_granted_by_default").asBoolean().setValue(config.isRemoveAfterSpamGrantedByDefault());
        configSegmentConfig.getField("remove_after_spam_granted_by_default").setDefined(defaultConfig.hasRemoveAfterSpamGrantedByDefault());
        configSegmentConfig.getField("remove_after_spam_newsletters_only").asBoolean().setValue(config.isRemoveAfterSpamNewslettersOnly());
        configSegmentConfig.getField("remove_after_spam_newsletters_only").setDefined(defaultConfig.hasRemoveAfterSpamNewslettersOnly());
        // edit_mode_tutorial holds enabled, four integers, a type string and two nested objects.
        StrictObjectField segmentEditModeTutorialConfig = configSegmentConfig.getField("edit_mode_tutorial").asStrictObject();
        DTOConfiguration.Config.EditModeTutorial configEditMode = config.getEditModeTutorial();
        DTOConfiguration.Config.EditModeTutorial configEditModeDefault = defaultConfig.getEditModeTutorial();
        // The object flag comes from hasEditModeTutorial on the Config default.
        segmentEditModeTutorialConfig.setDefined(defaultConfig.hasEditModeTutorial());
        segmentEditModeTutorialConfig.getField("enabled").asBoolean().setValue(configEditMode.isEnabled());
        segmentEditModeTutorialConfig.getField("enabled").setDefined(configEditModeDefault.hasEnabled());
        segmentEditModeTutorialConfig.getField("min_launches_before_first_showing").asInteger().setValue(configEditMode.getMinLaunchesBeforeFirstShowing());
        segmentEditModeTutorialConfig.getField("min_launches_before_first_showing").setDefined(configEditModeDefault.hasMinLaunchesBeforeFirstShowing());
        segmentEditModeTutorialConfig.getField("min_launches_before_second_showing").asInteger().setValue(configEditMode.getMinLaunchesBeforeSecondShowing());
        segmentEditModeTutorialConfig.getField("min_launches_before_second_showing").setDefined(configEditModeDefault.hasMinLaunchesBeforeSecondShowing());
        segmentEditModeTutorialConfig.getField("min_launches_without_user_interaction_before_first_showing").asInteger().setValue(configEditMode.getMinLaunchesWithoutUserInteractionBeforeFirstShowing());
        segmentEditModeTutorialConfig.getField("min_launches_without_user_interaction_before_first_showing").setDefined(configEditModeDefault.hasMinLaunchesWithoutUserInteractionBeforeFirstShowing());
        segmentEditModeTutorialConfig.getField("min_launches_without_user_interaction_before_second_showing").asInteger().setValue(configEditMode.getMinLaunchesWithoutUserInteractionBeforeSecondShowing());
        segmentEditModeTutorialConfig.getField("min_launches_without_user_interaction_before_second_showing").setDefined(configEditModeDefault.hasMinLaunchesWithoutUserInteractionBeforeSecondShowing());
        // edit_mode_tutorial_type is a string.
        segmentEditModeTutorialConfig.getField("edit_mode_tutorial_type").asString().setValue(configEditMode.getEditModeTutorialType());
        segmentEditModeTutorialConfig.getField("edit_mode_tutorial_type").setDefined(configEditModeDefault.hasEditModeTutorialType());
        // A nested slide object with three booleans.
        StrictObjectField segmentEditModeSlideTutorialConfig = segmentEditModeTutorialConfig.getField("edit_mode_tutorial_slide").asStrictObject();
        DTOConfiguration.Config.EditModeTutorial.EditModeTutorialSlide configEditModeSlide = configEditMode.getEditModeTutorialSlide();
        DTOConfiguration.Config.EditModeTutorial.EditModeTutorialSlide configEditModeSlideDefault = configEditModeDefault.getEditModeTutorialSlide();
        // The flag comes from hasEditModeTutorialSlide on the tutorial default.
        segmentEditModeSlideTutorialConfig.setDefined(configEditModeDefault.hasEditModeTutorialSlide());
        segmentEditModeSlideTutorialConfig.getField("add_pulsar_on_edit_mode_tutorial_slide").asBoolean().setValue(configEditModeSlide.isAddPulsarOnEditModeTutorialSlide());
        segmentEditModeSlideTutorialConfig.getField("add_pulsar_on_edit_mode_tutorial_slide").setDefined(configEditModeSlideDefault.hasAddPulsarOnEditModeTutorialSlide());
        segmentEditModeSlideTutorialConfig.getField("add_close_on_edit_mode_tutorial_slide").asBoolean().setValue(configEditModeSlide.isAddCloseOnEditModeTutorialSlide());
        segmentEditModeSlideTutorialConfig.getField("add_close_on_edit_mode_tutorial_slide").setDefined(configEditModeSlideDefault.hasAddCloseOnEditModeTutorialSlide());
        segmentEditModeSlideTutorialConfig.getField("close_on_click_everywhere_in_edit_mode_tutorial_slide").asBoolean().setValue(configEditModeSlide.isCloseOnClickEverywhereInEditModeTutorialSlide());
        segmentEditModeSlideTutorialConfig.getField("close_on_click_everywhere_in_edit_mode_tutorial_slide").setDefined(configEditModeSlideDefault.hasCloseOnClickEverywhereInEditModeTutorialSlide());
        // A nested list object with a single animation_type string.
        StrictObjectField segmentEditModeListTutorialConfig = segmentEditModeTutorialConfig.getField("edit_mode_tutorial_list").asStrictObject();
        DTOConfiguration.Config.EditModeTutorial.EditModeTutorialList configEditModeList = configEditMode.getEditModeTutorialList();
        DTOConfiguration.Config.EditModeTutorial.EditModeTutorialList configEditModeListDefault = configEditModeDefault.getEditModeTutorialList();
        // The flag comes from hasEditModeTutorialList on the tutorial default.
        segmentEditModeListTutorialConfig.setDefined(configEditModeDefault.hasEditModeTutorialList());
        segmentEditModeListTutorialConfig.getField("animation_type").asString().setValue(configEditModeList.getAnimationType());
        segmentEditModeListTutorialConfig.getField("animation_type").setDefined(configEditModeListDefault.hasAnimationType());
        // imap_redirect is a string.
        configSegmentConfig.getField("imap_redirect").asString().setValue(config.getImapRedirect());
        configSegmentConfig.getField("imap_redirect").setDefined(defaultConfig.hasImapRedirect());
        configSegmentConfig.getField("show_calendar_thumbnail_html").asBoolean().setValue(config.isShowCalendarThumbnailHtml());
        configSegmentConfig.getField("show_calendar_thumbnail_html").setDefined(defaultConfig.hasShowCalendarThumbnailHtml());
        configSegmentConfig.getField("request_phone_permissions").asBoolean().setValue(config.isRequestPhonePermissions());
        configSegmentConfig.getField("request_phone_permissions").setDefined(defaultConfig.hasRequestPhonePermissions());
        // thread_view_actions_mode is a string.
        configSegmentConfig.getField("thread_view_actions_mode").asString().setValue(config.getThreadViewActionsMode());
        configSegmentConfig.getField("thread_view_actions_mode").setDefined(defaultConfig.hasThreadViewActionsMode());
        // highlights holds the feature_name string, two booleans, a string and another boolean.
        StrictObjectField configHighlights = configSegmentConfig.getField("highlights").asStrictObject();
        DTOConfiguration.Config.Highlights configurationHighlights = config.getHighlights();
        DTOConfiguration.Config.Highlights defaultConfigurationHighlights = defaultConfig.getHighlights();
        // The object flag comes from hasHighlights on the Config default.
        configHighlights.setDefined(defaultConfig.hasHighlights());
        configHighlights.getField("feature_name").asString().setValue(configurationHighlights.getFeatureName());
        configHighlights.getField("feature_name").setDefined(defaultConfigurationHighlights.hasFeatureName());
        configHighlights.getField("highlight_settings_button").asBoolean().setValue(configurationHighlights.isHighlightSettingsButton());
        configHighlights.getField("highlight_settings_button").setDefined(defaultConfigurationHighlights.hasHighlightSettingsButton());
        configHighlights.getField("highlight_toolbar_counter").asBoolean().setValue(configurationHighlights.isHighlightToolbarCounter());
        configHighlights.getField("highlight_toolbar_counter").setDefined(defaultConfigurationHighlights.hasHighlightToolbarCounter());
        // highlight_settings_item is a string.
        configHighlights.getField("highlight_settings_item").asString().setValue(configurationHighlights.getHighlightSettingsItem());
        configHighlights.getField("highlight_settings_item").setDefined(defaultConfigurationHighlights.hasHighlightSettingsItem());
        configHighlights.getField("go_straight_to_highlighted_item").asBoolean().setValue(configurationHighlights.isGoStraightToHighlightedItem());
        configHighlights.getField("go_straight_to_highlighted_item").setDefined(defaultConfigurationHighlights.hasGoStraightToHighlightedItem());
        StrictObjectField configBarActions = configSegmentConfig.getField("bar_actions").asStrictObject();
        DTOConfiguration.Config.BarActions configurationBarActions = config.getBarActions();
        DTOConfiguration.Config.BarActions defaultConfigurationBarActions = defaultConfig.getBarActions();
        configBarActions.setDefined(defaultConfig.hasBarActions());
        Field barActionsMessagesInThread = configBarActions.getField("messages_in_thread").asStrictObject();
        configurationBarActions.getMessagesInThread();
        defaultConfigurationBarActions.getMessagesInThread();
        barActionsMessagesInThread.setDefined(defaultConfigurationBarActions.hasMessagesInThread());
        // quick_actions_tutorial holds enabled, an integer start_counter and a design name string.
        StrictObjectField configQuickActionsTutorial = configSegmentConfig.getField("quick_actions_tutorial").asStrictObject();
        DTOConfiguration.Config.QuickActionsTutorial configurationQuickActionsTutorial = config.getQuickActionsTutorial();
        DTOConfiguration.Config.QuickActionsTutorial defaultConfigurationQuickActionsTutorial = defaultConfig.getQuickActionsTutorial();
        // The object flag comes from hasQuickActionsTutorial on the Config default.
        configQuickActionsTutorial.setDefined(defaultConfig.hasQuickActionsTutorial());
        configQuickActionsTutorial.getField("enabled").asBoolean().setValue(configurationQuickActionsTutorial.isEnabled());
        configQuickActionsTutorial.getField("enabled").setDefined(defaultConfigurationQuickActionsTutorial.hasEnabled());
        configQuickActionsTutorial.getField("start_counter").asInteger().setValue(configurationQuickActionsTutorial.getStartCounter());
        configQuickActionsTutorial.getField("start_counter").setDefined(defaultConfigurationQuickActionsTutorial.hasStartCounter());
        // The design name is stored as a string.
        configQuickActionsTutorial.getField("tutorial_design_name").asString().setValue(configurationQuickActionsTutorial.getTutorialDesignName());
        configQuickActionsTutorial.getField("tutorial_design_name").setDefined(defaultConfigurationQuickActionsTutorial.hasTutorialDesignName());
        // Config scalars: two booleans and two integers.
        configSegmentConfig.getField("notification_filter_enabled").asBoolean().setValue(config.isNotificationFilterEnabled());
        configSegmentConfig.getField("notification_filter_enabled").setDefined(defaultConfig.hasNotificationFilterEnabled());
        configSegmentConfig.getField("prefetch_attachments_limit_size_mb").asInteger().setValue(config.getPrefetchAttachmentsLimitSizeMb());
        configSegmentConfig.getField("prefetch_attachments_limit_size_mb").setDefined(defaultConfig.hasPrefetchAttachmentsLimitSizeMb());
        configSegmentConfig.getField("mail_cloud_section_enabled").asBoolean().setValue(config.isMailCloudSectionEnabled());
        configSegmentConfig.getField("mail_cloud_section_enabled").setDefined(defaultConfig.hasMailCloudSectionEnabled());
        configSegmentConfig.getField("cloud_space_sync_period_in_seconds").asInteger().setValue(config.getCloudSpaceSyncPeriodInSeconds());
        configSegmentConfig.getField("cloud_space_sync_period_in_seconds").setDefined(defaultConfig.hasCloudSpaceSyncPeriodInSeconds());
        // notification_filter_promo holds enabled and two integers.
        StrictObjectField configNotificationPromo = configSegmentConfig.getField("notification_filter_promo").asStrictObject();
        DTOConfiguration.Config.NotificationFilterPromo configurationNotificationFilterPromo = config.getNotificationFilterPromo();
        DTOConfiguration.Config.NotificationFilterPromo defaultConfigurationNotificationFilterPromo = defaultConfig.getNotificationFilterPromo();
        // The object flag comes from hasNotificationFilterPromo on the Config default.
        configNotificationPromo.setDefined(defaultConfig.hasNotificationFilterPromo());
        configNotificationPromo.getField("enabled").asBoolean().setValue(configurationNotificationFilterPromo.isEnabled());
        configNotificationPromo.getField("enabled").setDefined(defaultConfigurationNotificationFilterPromo.hasEnabled());
        configNotificationPromo.getField("max_impressions").asInteger().setValue(configurationNotificationFilterPromo.getMaxImpressions());
        configNotificationPromo.getField("max_impressions").setDefined(defaultConfigurationNotificationFilterPromo.hasMaxImpressions());
        configNotificationPromo.getField("period_in_days").asInteger().setValue(configurationNotificationFilterPromo.getPeriodInDays());
        configNotificationPromo.getField("period_in_days").setDefined(defaultConfigurationNotificationFilterPromo.hasPeriodInDays());
        // A config boolean.
        configSegmentConfig.getField("libverify_pushes_pass_enabled").asBoolean().setValue(config.isLibverifyPushesPassEnabled());
        configSegmentConfig.getField("libverify_pushes_pass_enabled").setDefined(defaultConfig.hasLibverifyPushesPassEnabled());
        // important_letter_reminder holds enabled and six integers.
        StrictObjectField configImportantLetterReminder = configSegmentConfig.getField("important_letter_reminder").asStrictObject();
        DTOConfiguration.Config.ImportantLetterReminder configurationImportantLetterReminder = config.getImportantLetterReminder();
        DTOConfiguration.Config.ImportantLetterReminder defaultConfigurationImportantLetterReminder = defaultConfig.getImportantLetterReminder();
        // The object flag comes from hasImportantLetterReminder on the Config default.
        configImportantLetterReminder.setDefined(defaultConfig.hasImportantLetterReminder());
        configImportantLetterReminder.getField("enabled").asBoolean().setValue(configurationImportantLetterReminder.isEnabled());
        configImportantLetterReminder.getField("enabled").setDefined(defaultConfigurationImportantLetterReminder.hasEnabled());
        // morning, afternoon and evening are integers, copied as returned.
        configImportantLetterReminder.getField("morning").asInteger().setValue(configurationImportantLetterReminder.getMorning());
        configImportantLetterReminder.getField("morning").setDefined(defaultConfigurationImportantLetterReminder.hasMorning());
        configImportantLetterReminder.getField("afternoon").asInteger().setValue(configurationImportantLetterReminder.getAfternoon());
        configImportantLetterReminder.getField("afternoon").setDefined(defaultConfigurationImportantLetterReminder.hasAfternoon());
        configImportantLetterReminder.getField("evening").asInteger().setValue(configurationImportantLetterReminder.getEvening());
        configImportantLetterReminder.getField("evening").setDefined(defaultConfigurationImportantLetterReminder.hasEvening());
        configImportantLetterReminder.getField("diff_in_minutes").asInteger().setValue(configurationImportantLetterReminder.getDiffInMinutes());
        configImportantLetterReminder.getField("diff_in_minutes").setDefined(defaultConfigurationImportantLetterReminder.hasDiffInMinutes());
        configImportantLetterReminder.getField("min_time_in_minutes").asInteger().setValue(configurationImportantLetterReminder.getMinTimeInMinutes());
        configImportantLetterReminder.getField("min_time_in_minutes").setDefined(defaultConfigurationImportantLetterReminder.hasMinTimeInMinutes());
        configImportantLetterReminder.getField("default_custom_offset").asInteger().setValue(configurationImportantLetterReminder.getDefaultCustomOffset());
        configImportantLetterReminder.getField("default_custom_offset").setDefined(defaultConfigurationImportantLetterReminder.hasDefaultCustomOffset());
        // bonus_offline holds four booleans, an integer and two URL strings.
        StrictObjectField configBonusOffline = configSegmentConfig.getField("bonus_offline").asStrictObject();
        DTOConfiguration.Config.BonusOffline configurationBonusOffline = config.getBonusOffline();
        DTOConfiguration.Config.BonusOffline defaultConfigurationBonusOffline = defaultConfig.getBonusOffline();
        // The object flag comes from hasBonusOffline on the Config default.
        configBonusOffline.setDefined(defaultConfig.hasBonusOffline());
        configBonusOffline.getField("enabled").asBoolean().setValue(configurationBonusOffline.isEnabled());
        configBonusOffline.getField("enabled").setDefined(defaultConfigurationBonusOffline.hasEnabled());
        configBonusOffline.getField("promo_in_toolbar_enabled").asBoolean().setValue(configurationBonusOffline.isPromoInToolbarEnabled());
        configBonusOffline.getField("promo_in_toolbar_enabled").setDefined(defaultConfigurationBonusOffline.hasPromoInToolbarEnabled());
        configBonusOffline.getField("promo_button_new_enabled").asBoolean().setValue(configurationBonusOffline.isPromoButtonNewEnabled());
        configBonusOffline.getField("promo_button_new_enabled").setDefined(defaultConfigurationBonusOffline.hasPromoButtonNewEnabled());
        configBonusOffline.getField("promo_star_in_sidebar_enabled").asBoolean().setValue(configurationBonusOffline.isPromoStarInSidebarEnabled());
        configBonusOffline.getField("promo_star_in_sidebar_enabled").setDefined(defaultConfigurationBonusOffline.hasPromoStarInSidebarEnabled());
        // sync_period_in_days is an integer.
        configBonusOffline.getField("sync_period_in_days").asInteger().setValue(configurationBonusOffline.getSyncPeriodInDays());
        configBonusOffline.getField("sync_period_in_days").setDefined(defaultConfigurationBonusOffline.hasSyncPeriodInDays());
        configBonusOffline.getField("terms_of_agreement_url").asString().setValue(configurationBonusOffline.getTermsOfAgreementUrl());
        configBonusOffline.getField("terms_of_agreement_url").setDefined(defaultConfigurationBonusOffline.hasTermsOfAgreementUrl());
        configBonusOffline.getField("feedback_url").asString().setValue(configurationBonusOffline.getFeedbackUrl());
        configBonusOffline.getField("feedback_url").setDefined(defaultConfigurationBonusOffline.hasFeedbackUrl());
        // sender_karma_settings holds two integers.
        StrictObjectField configSenderKarma = configSegmentConfig.getField("sender_karma_settings").asStrictObject();
        DTOConfiguration.Config.SenderKarmaSettings configurationSenderKarma = config.getSenderKarmaSettings();
        DTOConfiguration.Config.SenderKarmaSettings defaultConfigurationSenderKarma = defaultConfig.getSenderKarmaSettings();
        // The object flag comes from hasSenderKarmaSettings on the Config default.
        configSenderKarma.setDefined(defaultConfig.hasSenderKarmaSettings());
        configSenderKarma.getField("period").asInteger().setValue(configurationSenderKarma.getPeriod());
        configSenderKarma.getField("period").setDefined(defaultConfigurationSenderKarma.hasPeriod());
        configSenderKarma.getField("recognizable_delete_actions_amount").asInteger().setValue(configurationSenderKarma.getRecognizableDeleteActionsAmount());
        configSenderKarma.getField("recognizable_delete_actions_amount").setDefined(defaultConfigurationSenderKarma.hasRecognizableDeleteActionsAmount());
        // app_update holds a single enabled leaf.
        StrictObjectField configAppUpdate = configSegmentConfig.getField("app_update").asStrictObject();
        DTOConfiguration.Config.AppUpdate configurationAppUpdate = config.getAppUpdate();
        DTOConfiguration.Config.AppUpdate defaultConfigurationAppUpdate = defaultConfig.getAppUpdate();
        // The object flag comes from hasAppUpdate on the Config default.
        configAppUpdate.setDefined(defaultConfig.hasAppUpdate());
        configAppUpdate.getField("enabled").asBoolean().setValue(configurationAppUpdate.isEnabled());
        configAppUpdate.getField("enabled").setDefined(defaultConfigurationAppUpdate.hasEnabled());
        // Two config booleans.
        configSegmentConfig.getField("map_plate_enabled").asBoolean().setValue(config.isMapPlateEnabled());
        configSegmentConfig.getField("map_plate_enabled").setDefined(defaultConfig.hasMapPlateEnabled());
        configSegmentConfig.getField("use_json_ld").asBoolean().setValue(config.isUseJsonLd());
        configSegmentConfig.getField("use_json_ld").setDefined(defaultConfig.hasUseJsonLd());
        // welcome_login_screen holds two booleans and an icon_type string.
        StrictObjectField configWelcomeScreen = configSegmentConfig.getField("welcome_login_screen").asStrictObject();
        DTOConfiguration.Config.WelcomeLoginScreen configurationWelcomeScreen = config.getWelcomeLoginScreen();
        DTOConfiguration.Config.WelcomeLoginScreen defaultConfigurationWelcomeScreen = defaultConfig.getWelcomeLoginScreen();
        // The object flag comes from hasWelcomeLoginScreen on the Config default.
        configWelcomeScreen.setDefined(defaultConfig.hasWelcomeLoginScreen());
        configWelcomeScreen.getField("enabled").asBoolean().setValue(configurationWelcomeScreen.isEnabled());
        configWelcomeScreen.getField("enabled").setDefined(defaultConfigurationWelcomeScreen.hasEnabled());
        configWelcomeScreen.getField("enabled_with_check_was_login").asBoolean().setValue(configurationWelcomeScreen.isEnabledWithCheckWasLogin());
        configWelcomeScreen.getField("enabled_with_check_was_login").setDefined(defaultConfigurationWelcomeScreen.hasEnabledWithCheckWasLogin());
        configWelcomeScreen.getField("icon_type").asString().setValue(configurationWelcomeScreen.getIconType());
        configWelcomeScreen.getField("icon_type").setDefined(defaultConfigurationWelcomeScreen.hasIconType());
        // leeloo_design holds one boolean.
        StrictObjectField configLeelooDesign = configSegmentConfig.getField("leeloo_design").asStrictObject();
        DTOConfiguration.Config.LeelooDesign configurationLeelooDesign = config.getLeelooDesign();
        DTOConfiguration.Config.LeelooDesign defaultConfigurationLeelooDesign = defaultConfig.getLeelooDesign();
        // The object flag comes from hasLeelooDesign on the Config default.
        configLeelooDesign.setDefined(defaultConfig.hasLeelooDesign());
        configLeelooDesign.getField("accounts_chooser_cycle_enabled").asBoolean().setValue(configurationLeelooDesign.isAccountsChooserCycleEnabled());
        configLeelooDesign.getField("accounts_chooser_cycle_enabled").setDefined(defaultConfigurationLeelooDesign.hasAccountsChooserCycleEnabled());
        // user_themes holds one enabled boolean.
        StrictObjectField configUserThemes = configSegmentConfig.getField("user_themes").asStrictObject();
        DTOConfiguration.Config.UserThemes configurationUserThemes = config.getUserThemes();
        DTOConfiguration.Config.UserThemes defaultConfigurationUserThemes = defaultConfig.getUserThemes();
        // The object flag comes from hasUserThemes on the Config default.
        configUserThemes.setDefined(defaultConfig.hasUserThemes());
        configUserThemes.getField("enabled").asBoolean().setValue(configurationUserThemes.isEnabled());
        configUserThemes.getField("enabled").setDefined(defaultConfigurationUserThemes.hasEnabled());
        // Two config booleans.
        configSegmentConfig.getField("app_center_enabled").asBoolean().setValue(config.isAppCenterEnabled());
        configSegmentConfig.getField("app_center_enabled").setDefined(defaultConfig.hasAppCenterEnabled());
        configSegmentConfig.getField("app_center_send_native_crash").asBoolean().setValue(config.isAppCenterSendNativeCrash());
        configSegmentConfig.getField("app_center_send_native_crash").setDefined(defaultConfig.hasAppCenterSendNativeCrash());
        // email_to_myself_suggestions holds four booleans.
        StrictObjectField configEmailToMyselfSuggestions = configSegmentConfig.getField("email_to_myself_suggestions").asStrictObject();
        DTOConfiguration.Config.EmailToMyselfSuggestions configurationEmailToMyselfSuggestions = config.getEmailToMyselfSuggestions();
        DTOConfiguration.Config.EmailToMyselfSuggestions defaultConfigurationEmailToMyselfSuggestions = defaultConfig.getEmailToMyselfSuggestions();
        // The object flag comes from hasEmailToMyselfSuggestions on the Config default.
        configEmailToMyselfSuggestions.setDefined(defaultConfig.hasEmailToMyselfSuggestions());
        configEmailToMyselfSuggestions.getField("drop_down_list_enabled").asBoolean().setValue(configurationEmailToMyselfSuggestions.isDropDownListEnabled());
        configEmailToMyselfSuggestions.getField("drop_down_list_enabled").setDefined(defaultConfigurationEmailToMyselfSuggestions.hasDropDownListEnabled());
        configEmailToMyselfSuggestions.getField("address_book_enabled").asBoolean().setValue(configurationEmailToMyselfSuggestions.isAddressBookEnabled());
        configEmailToMyselfSuggestions.getField("address_book_enabled").setDefined(defaultConfigurationEmailToMyselfSuggestions.hasAddressBookEnabled());
        configEmailToMyselfSuggestions.getField("force_showing_email_in_drop_down").asBoolean().setValue(configurationEmailToMyselfSuggestions.isForceShowingEmailInDropDown());
        configEmailToMyselfSuggestions.getField("force_showing_email_in_drop_down").setDefined(defaultConfigurationEmailToMyselfSuggestions.hasForceShowingEmailInDropDown());
        configEmailToMyselfSuggestions.getField("showing_email_in_address_book").asBoolean().setValue(configurationEmailToMyselfSuggestions.isShowingEmailInAddressBook());
        configEmailToMyselfSuggestions.getField("showing_email_in_address_book").setDefined(defaultConfigurationEmailToMyselfSuggestions.hasShowingEmailInAddressBook());
        // The DTO type is NewEmailPopup. It holds four booleans and an integer contacts_count.
        StrictObjectField configNewEmailPopupSuggestions = configSegmentConfig.getField("new_email_popup").asStrictObject();
        DTOConfiguration.Config.NewEmailPopup configurationNewEmailPopupSuggestions = config.getNewEmailPopup();
        DTOConfiguration.Config.NewEmailPopup defaultConfigurationNewEmailPopupSuggestions = defaultConfig.getNewEmailPopup();
        // The object flag comes from hasNewEmailPopup on the Config default.
        configNewEmailPopupSuggestions.setDefined(defaultConfig.hasNewEmailPopup());
        configNewEmailPopupSuggestions.getField("enabled").asBoolean().setValue(configurationNewEmailPopupSuggestions.isEnabled());
        configNewEmailPopupSuggestions.getField("enabled").setDefined(defaultConfigurationNewEmailPopupSuggestions.hasEnabled());
        configNewEmailPopupSuggestions.getField("email_to_myself_enabled").asBoolean().setValue(configurationNewEmailPopupSuggestions.isEmailToMyselfEnabled());
        configNewEmailPopupSuggestions.getField("email_to_myself_enabled").setDefined(defaultConfigurationNewEmailPopupSuggestions.hasEmailToMyselfEnabled());
        configNewEmailPopupSuggestions.getField("create_new_task_enabled").asBoolean().setValue(configurationNewEmailPopupSuggestions.isCreateNewTaskEnabled());
        configNewEmailPopupSuggestions.getField("create_new_task_enabled").setDefined(defaultConfigurationNewEmailPopupSuggestions.hasCreateNewTaskEnabled());
        configNewEmailPopupSuggestions.getField("create_new_event_enabled").asBoolean().setValue(configurationNewEmailPopupSuggestions.isCreateNewEventEnabled());
        configNewEmailPopupSuggestions.getField("create_new_event_enabled").setDefined(defaultConfigurationNewEmailPopupSuggestions.hasCreateNewEventEnabled());
        // contacts_count is an integer.
        configNewEmailPopupSuggestions.getField("contacts_count").asInteger().setValue(configurationNewEmailPopupSuggestions.getContactsCount());
        configNewEmailPopupSuggestions.getField("contacts_count").setDefined(defaultConfigurationNewEmailPopupSuggestions.hasContactsCount());
        // The DTO type is NewActionsDrawer, reached through getNewActions(). It holds enabled,
        // contacts_count, two booleans and a nested style object.
        StrictObjectField configNewActionsComposeMenuSuggestions = configSegmentConfig.getField("new_actions").asStrictObject();
        DTOConfiguration.Config.NewActionsDrawer configurationNewActionsComposeMenuSuggestions = config.getNewActions();
        DTOConfiguration.Config.NewActionsDrawer methodDefaultConfigurationNewActionsComposeMenuSuggestions = defaultConfig.getNewActions();
        // The object flag comes from hasNewActions on the Config default.
        configNewActionsComposeMenuSuggestions.setDefined(defaultConfig.hasNewActions());
        configNewActionsComposeMenuSuggestions.getField("enabled").asBoolean().setValue(configurationNewActionsComposeMenuSuggestions.isEnabled());
        configNewActionsComposeMenuSuggestions.getField("enabled").setDefined(methodDefaultConfigurationNewActionsComposeMenuSuggestions.hasEnabled());
        configNewActionsComposeMenuSuggestions.getField("contacts_count").asInteger().setValue(configurationNewActionsComposeMenuSuggestions.getContactsCount());
        configNewActionsComposeMenuSuggestions.getField("contacts_count").setDefined(methodDefaultConfigurationNewActionsComposeMenuSuggestions.hasContactsCount());
        configNewActionsComposeMenuSuggestions.getField("create_new_task_enabled").asBoolean().setValue(configurationNewActionsComposeMenuSuggestions.isCreateNewTaskEnabled());
        configNewActionsComposeMenuSuggestions.getField("create_new_task_enabled").setDefined(methodDefaultConfigurationNewActionsComposeMenuSuggestions.hasCreateNewTaskEnabled());
        configNewActionsComposeMenuSuggestions.getField("create_new_event_enabled").asBoolean().setValue(configurationNewActionsComposeMenuSuggestions.isCreateNewEventEnabled());
        configNewActionsComposeMenuSuggestions.getField("create_new_event_enabled").setDefined(methodDefaultConfigurationNewActionsComposeMenuSuggestions.hasCreateNewEventEnabled());
        // The nested email_to_myself_style object holds five strings.
        StrictObjectField configEmailToMyselfStyle = configNewActionsComposeMenuSuggestions.getField("email_to_myself_style").asStrictObject();
        DTOConfiguration.Config.NewActionsDrawer.EmailToMyselfStyle configurationEmailToMyselfStyle = configurationNewActionsComposeMenuSuggestions.getEmailToMyselfStyle();
        DTOConfiguration.Config.NewActionsDrawer.EmailToMyselfStyle methodDefaultConfigurationEmailToMyselfStyle = methodDefaultConfigurationNewActionsComposeMenuSuggestions.getEmailToMyselfStyle();
        // The flag comes from hasEmailToMyselfStyle on the new-actions default.
        configEmailToMyselfStyle.setDefined(methodDefaultConfigurationNewActionsComposeMenuSuggestions.hasEmailToMyselfStyle());
        configEmailToMyselfStyle.getField("icon_style").asString().setValue(configurationEmailToMyselfStyle.getIconStyle());
        configEmailToMyselfStyle.getField("icon_style").setDefined(methodDefaultConfigurationEmailToMyselfStyle.hasIconStyle());
        configEmailToMyselfStyle.getField("title_dynamic_string_key").asString().setValue(configurationEmailToMyselfStyle.getTitleDynamicStringKey());
        configEmailToMyselfStyle.getField("title_dynamic_string_key").setDefined(methodDefaultConfigurationEmailToMyselfStyle.hasTitleDynamicStringKey());
        configEmailToMyselfStyle.getField("title_typeface").asString().setValue(configurationEmailToMyselfStyle.getTitleTypeface());
        configEmailToMyselfStyle.getField("title_typeface").setDefined(methodDefaultConfigurationEmailToMyselfStyle.hasTitleTypeface());
        configEmailToMyselfStyle.getField("title_font_family").asString().setValue(configurationEmailToMyselfStyle.getTitleFontFamily());
        configEmailToMyselfStyle.getField("title_font_family").setDefined(methodDefaultConfigurationEmailToMyselfStyle.hasTitleFontFamily());
        configEmailToMyselfStyle.getField("title_text_color").asString().setValue(configurationEmailToMyselfStyle.getTitleTextColor());
        configEmailToMyselfStyle.getField("title_text_color").setDefined(methodDefaultConfigurationEmailToMyselfStyle.hasTitleTextColor());
        // accounts_popup holds enabled and an integer accounts_count.
        StrictObjectField configAccountsPopupSuggestions = configSegmentConfig.getField("accounts_popup").asStrictObject();
        DTOConfiguration.Config.AccountsPopup configurationAccountsPopupSuggestions = config.getAccountsPopup();
        DTOConfiguration.Config.AccountsPopup methodDefaultConfigurationAccountsPopupSuggestions = defaultConfig.getAccountsPopup();
        // The object flag comes from hasAccountsPopup on the Config default.
        configAccountsPopupSuggestions.setDefined(defaultConfig.hasAccountsPopup());
        configAccountsPopupSuggestions.getField("enabled").asBoolean().setValue(configurationAccountsPopupSuggestions.isEnabled());
        configAccountsPopupSuggestions.getField("enabled").setDefined(methodDefaultConfigurationAccountsPopupSuggestions.hasEnabled());
        configAccountsPopupSuggestions.getField("accounts_count").asInteger().setValue(configurationAccountsPopupSuggestions.getAccountsCount());
        configAccountsPopupSuggestions.getField("accounts_count").setDefined(methodDefaultConfigurationAccountsPopupSuggestions.hasAccountsCount());
        // suggests_from_clipboard holds only the nested new_mail_suggests object.
        StrictObjectField configClipboardSuggestions = configSegmentConfig.getField("suggests_from_clipboard").asStrictObject();
        DTOConfiguration.Config.SuggestsFromClipboard configurationClipboardSuggestions = config.getSuggestsFromClipboard();
        DTOConfiguration.Config.SuggestsFromClipboard methodDefaultConfigurationClipboardSuggestions = defaultConfig.getSuggestsFromClipboard();
        // The object flag comes from hasSuggestsFromClipboard on the Config default.
        configClipboardSuggestions.setDefined(defaultConfig.hasSuggestsFromClipboard());
        // new_mail_suggests holds two booleans and three integers.
        StrictObjectField configMailNewSuggestions = configClipboardSuggestions.getField("new_mail_suggests").asStrictObject();
        DTOConfiguration.Config.SuggestsFromClipboard.NewMailSuggests configurationMailNewSuggestions = configurationClipboardSuggestions.getNewMailSuggests();
        DTOConfiguration.Config.SuggestsFromClipboard.NewMailSuggests methodDefaultConfigurationMailNewSuggestions = methodDefaultConfigurationClipboardSuggestions.getNewMailSuggests();
        // The flag comes from hasNewMailSuggests on the clipboard default.
        configMailNewSuggestions.setDefined(methodDefaultConfigurationClipboardSuggestions.hasNewMailSuggests());
        configMailNewSuggestions.getField("enabled_for_email").asBoolean().setValue(configurationMailNewSuggestions.isEnabledForEmail());
        configMailNewSuggestions.getField("enabled_for_email").setDefined(methodDefaultConfigurationMailNewSuggestions.hasEnabledForEmail());
        configMailNewSuggestions.getField("enabled_for_text").asBoolean().setValue(configurationMailNewSuggestions.isEnabledForText());
        configMailNewSuggestions.getField("enabled_for_text").setDefined(methodDefaultConfigurationMailNewSuggestions.hasEnabledForText());
        // The time-to-live values are integers.
        configMailNewSuggestions.getField("email_suggest_ttl_in_seconds").asInteger().setValue(configurationMailNewSuggestions.getEmailSuggestTtlInSeconds());
        configMailNewSuggestions.getField("email_suggest_ttl_in_seconds").setDefined(methodDefaultConfigurationMailNewSuggestions.hasEmailSuggestTtlInSeconds());
        configMailNewSuggestions.getField("text_suggest_ttl_in_seconds").asInteger().setValue(configurationMailNewSuggestions.getTextSuggestTtlInSeconds());
        configMailNewSuggestions.getField("text_suggest_ttl_in_seconds").setDefined(methodDefaultConfigurationMailNewSuggestions.hasTextSuggestTtlInSeconds());
        configMailNewSuggestions.getField("clipboard_expiry_time").asInteger().setValue(configurationMailNewSuggestions.getClipboardExpiryTime());
        configMailNewSuggestions.getField("clipboard_expiry_time").setDefined(methodDefaultConfigurationMailNewSuggestions.hasClipboardExpiryTime());
        // mails_list_attaches_preview holds one string, enabled_in_folder.
        StrictObjectField configMailsListAttachesPreview = configSegmentConfig.getField("mails_list_attaches_preview").asStrictObject();
        DTOConfiguration.Config.MailsListAttachesPreview configurationMailsListAttachesPreview = config.getMailsListAttachesPreview();
        DTOConfiguration.Config.MailsListAttachesPreview methodDefaultConfigurationMailsListAttachesPreview = defaultConfig.getMailsListAttachesPreview();
        // The object flag comes from hasMailsListAttachesPreview on the Config default.
        configMailsListAttachesPreview.setDefined(defaultConfig.hasMailsListAttachesPreview());
        configMailsListAttachesPreview.getField("enabled_in_folder").asString().setValue(configurationMailsListAttachesPreview.getEnabledInFolder());
        configMailsListAttachesPreview.getField("enabled_in_folder").setDefined(methodDefaultConfigurationMailsListAttachesPreview.hasEnabledInFolder());
        // mails_list_prefetcher_delay holds the integer default_delay and the free object
        // custom_folders.
        StrictObjectField configMailsListAttachesPrefetcherDelay = configSegmentConfig.getField("mails_list_prefetcher_delay").asStrictObject();
        DTOConfiguration.Config.MailsListPrefetcherDelay configurationMailsListPrefetcherDelay = config.getMailsListPrefetcherDelay();
        DTOConfiguration.Config.MailsListPrefetcherDelay methodDefaultConfigurationMailsListPrefetcherDelay = defaultConfig.getMailsListPrefetcherDelay();
        // The object flag comes from hasMailsListPrefetcherDelay on the Config default.
        configMailsListAttachesPrefetcherDelay.setDefined(defaultConfig.hasMailsListPrefetcherDelay());
        // default_delay is an integer.
        configMailsListAttachesPrefetcherDelay.getField("default_delay").asInteger().setValue(configurationMailsListPrefetcherDelay.getDefaultDelay());
        configMailsListAttachesPrefetcherDelay.getField("default_delay").setDefined(methodDefaultConfigurationMailsListPrefetcherDelay.hasDefaultDelay());
        // custom_folders is a free object nested inside a strict one.
        FreeObjectField delayCustomFolders = configMailsListAttachesPrefetcherDelay.getField("custom_folders").asFreeObject();
        // The flag comes from hasCustomFolders on the prefetcher default. It is set before the
        // loop so that each entry copies it.
        delayCustomFolders.setDefined(methodDefaultConfigurationMailsListPrefetcherDelay.hasCustomFolders());
        // Keys come from the current DTO's map; the default DTO's map is not read.
        Map<String, String> customFolders = configurationMailsListPrefetcherDelay.getCustomFolders();
        // An empty map leaves custom_folders with no entries.
        for (Map.Entry<String, String> customFolder : customFolders.entrySet()) {
            // Each folder's value is stored as a string.
            delayCustomFolders.addField(customFolder.getKey()).asString().setValue(customFolder.getValue());
            // The entry flag mirrors custom_folders.
            delayCustomFolders.getField(customFolder.getKey()).setDefined(delayCustomFolders.isDefined());
        }
        // contacts_export holds enabled, an integer upload_period_in_hours and two booleans.
        StrictObjectField configContactExport = configSegmentConfig.getField("contacts_export").asStrictObject();
        DTOConfiguration.Config.ContactsExport contactsExport = config.getContactsExport();
        DTOConfiguration.Config.ContactsExport defaultContactsExport = defaultConfig.getContactsExport();
        // The object flag comes from hasContactsExport on the Config default.
        configContactExport.setDefined(defaultConfig.hasContactsExport());
        configContactExport.getField("enabled").asBoolean().setValue(contactsExport.isEnabled());
        configContactExport.getField("enabled").setDefined(defaultContactsExport.hasEnabled());
        configContactExport.getField("upload_period_in_hours").asInteger().setValue(contactsExport.getUploadPeriodInHours());
        configContactExport.getField("upload_period_in_hours").setDefined(defaultContactsExport.hasUploadPeriodInHours());
        configContactExport.getField("force_export").asBoolean().setValue(contactsExport.isForceExport());
        configContactExport.getField("force_export").setDefined(defaultContactsExport.hasForceExport());
        configContactExport.getField("has_menu_item").asBoolean().setValue(contactsExport.isHasMenuItem());
        configContactExport.getField("has_menu_item").setDefined(defaultContactsExport.hasHasMenuItem());
        // This object holds seven booleans and one string leaf.
        StrictObjectField configVoiceAssistant = configSegmentConfig.getField("marusia").asStrictObject();
        DTOConfiguration.Config.Marusia configurationMarusia = config.getMarusia();
        DTOConfiguration.Config.Marusia defaultConfigurationMarusia = defaultConfig.getMarusia();
        // The object flag comes from its has* check on the Config default.
        configVoiceAssistant.setDefined(defaultConfig.hasMarusia());
        configVoiceAssistant.getField("marusia_enabled").asBoolean().setValue(configurationMarusia.isMarusiaEnabled());
        configVoiceAssistant.getField("marusia_enabled").setDefined(defaultConfigurationMarusia.hasMarusiaEnabled());
        configVoiceAssistant.getField("anon_session_enabled").asBoolean().setValue(configurationMarusia.isAnonSessionEnabled());
        configVoiceAssistant.getField("anon_session_enabled").setDefined(defaultConfigurationMarusia.hasAnonSessionEnabled());
        configVoiceAssistant.getField("mail_ru_skill_enabled").asBoolean().setValue(configurationMarusia.isMailRuSkillEnabled());
        configVoiceAssistant.getField("mail_ru_skill_enabled").setDefined(defaultConfigurationMarusia.hasMailRuSkillEnabled());
        configVoiceAssistant.getField("welcome_logo_enabled").asBoolean().setValue(configurationMarusia.isWelcomeLogoEnabled());
        configVoiceAssistant.getField("welcome_logo_enabled").setDefined(defaultConfigurationMarusia.hasWelcomeLogoEnabled());
        // This leaf is a string.
        configVoiceAssistant.getField("marusia_read_mail").asString().setValue(configurationMarusia.getMarusiaReadMail());
        configVoiceAssistant.getField("marusia_read_mail").setDefined(defaultConfigurationMarusia.hasMarusiaReadMail());
        configVoiceAssistant.getField("marusia_skill_flow_mode_enabled").asBoolean().setValue(configurationMarusia.isMarusiaSkillFlowModeEnabled());
        configVoiceAssistant.getField("marusia_skill_flow_mode_enabled").setDefined(defaultConfigurationMarusia.hasMarusiaSkillFlowModeEnabled());
        configVoiceAssistant.getField("deeplinks_enabled").asBoolean().setValue(configurationMarusia.isDeeplinksEnabled());
        configVoiceAssistant.getField("deeplinks_enabled").setDefined(defaultConfigurationMarusia.hasDeeplinksEnabled());
        configVoiceAssistant.getField("snow_promo_enabled").asBoolean().setValue(configurationMarusia.isSnowPromoEnabled());
        configVoiceAssistant.getField("snow_promo_enabled").setDefined(defaultConfigurationMarusia.hasSnowPromoEnabled());
        // ad_config holds two nested objects and then seven scalars.
        StrictObjectField configAdConfig = configSegmentConfig.getField("ad_config").asStrictObject();
        DTOConfiguration.Config.AdConfig adConfig = config.getAdConfig();
        DTOConfiguration.Config.AdConfig defaultAdConfig = defaultConfig.getAdConfig();
        // The object flag comes from hasAdConfig on the Config default.
        configAdConfig.setDefined(defaultConfig.hasAdConfig());
        // consent_manager holds an integer sdk_id and two strings.
        StrictObjectField configAdConfigConsentManager = configAdConfig.getField("consent_manager").asStrictObject();
        DTOConfiguration.Config.AdConfig.ConsentManager configurationConsentManager = adConfig.getConsentManager();
        DTOConfiguration.Config.AdConfig.ConsentManager defaultConfigurationConsentManager = defaultAdConfig.getConsentManager();
        // The flag comes from hasConsentManager on the ad-config default.
        configAdConfigConsentManager.setDefined(defaultAdConfig.hasConsentManager());
        // sdk_id is an integer.
        configAdConfigConsentManager.getField("sdk_id").asInteger().setValue(configurationConsentManager.getSdkId());
        configAdConfigConsentManager.getField("sdk_id").setDefined(defaultConfigurationConsentManager.hasSdkId());
        configAdConfigConsentManager.getField("server_domain").asString().setValue(configurationConsentManager.getServerDomain());
        configAdConfigConsentManager.getField("server_domain").setDefined(defaultConfigurationConsentManager.hasServerDomain());
        configAdConfigConsentManager.getField("show_strategy").asString().setValue(configurationConsentManager.getShowStrategy());
        configAdConfigConsentManager.getField("show_strategy").setDefined(defaultConfigurationConsentManager.hasShowStrategy());
        // design holds six booleans and one integer.
        StrictObjectField configAdConfigDesign = configAdConfig.getField("design").asStrictObject();
        DTOConfiguration.Config.AdConfig.Design adConfigDesign = adConfig.getDesign();
        DTOConfiguration.Config.AdConfig.Design defaultAdConfigDesign = defaultAdConfig.getDesign();
        // The flag comes from hasDesign on the ad-config default.
        configAdConfigDesign.setDefined(defaultAdConfig.hasDesign());
        configAdConfigDesign.getField("new_ad_style").asBoolean().setValue(adConfigDesign.isNewAdStyle());
        configAdConfigDesign.getField("new_ad_style").setDefined(defaultAdConfigDesign.hasNewAdStyle());
        configAdConfigDesign.getField("show_close").asBoolean().setValue(adConfigDesign.isShowClose());
        configAdConfigDesign.getField("show_close").setDefined(defaultAdConfigDesign.hasShowClose());
        configAdConfigDesign.getField("square_icon").asBoolean().setValue(adConfigDesign.isSquareIcon());
        configAdConfigDesign.getField("square_icon").setDefined(defaultAdConfigDesign.hasSquareIcon());
        configAdConfigDesign.getField("colored_background").asBoolean().setValue(adConfigDesign.isColoredBackground());
        configAdConfigDesign.getField("colored_background").setDefined(defaultAdConfigDesign.hasColoredBackground());
        configAdConfigDesign.getField("ads_icon_background_enabled").asBoolean().setValue(adConfigDesign.isAdsIconBackgroundEnabled());
        configAdConfigDesign.getField("ads_icon_background_enabled").setDefined(defaultAdConfigDesign.hasAdsIconBackgroundEnabled());
        configAdConfigDesign.getField("button_for_mt_multiformat_enabled").asBoolean().setValue(adConfigDesign.isButtonForMtMultiformatEnabled());
        configAdConfigDesign.getField("button_for_mt_multiformat_enabled").setDefined(defaultAdConfigDesign.hasButtonForMtMultiformatEnabled());
        // show_disclaimer_duration is an integer.
        configAdConfigDesign.getField("show_disclaimer_duration").asInteger().setValue(adConfigDesign.getShowDisclaimerDuration());
        configAdConfigDesign.getField("show_disclaimer_duration").setDefined(defaultAdConfigDesign.hasShowDisclaimerDuration());
        // Writes go back to ad_config: a string, two booleans, two integers and two more booleans.
        configAdConfig.getField("mt_cache_clear_strategy").asString().setValue(adConfig.getMtCacheClearStrategy());
        configAdConfig.getField("mt_cache_clear_strategy").setDefined(defaultAdConfig.hasMtCacheClearStrategy());
        configAdConfig.getField("force_first_foreground_update").asBoolean().setValue(adConfig.isForceFirstForegroundUpdate());
        configAdConfig.getField("force_first_foreground_update").setDefined(defaultAdConfig.hasForceFirstForegroundUpdate());
        configAdConfig.getField("mt_handle_data_enabled").asBoolean().setValue(adConfig.isMtHandleDataEnabled());
        configAdConfig.getField("mt_handle_data_enabled").setDefined(defaultAdConfig.hasMtHandleDataEnabled());
        // params_cache_duration and ttl_override are integers.
        configAdConfig.getField("params_cache_duration").asInteger().setValue(adConfig.getParamsCacheDuration());
        configAdConfig.getField("params_cache_duration").setDefined(defaultAdConfig.hasParamsCacheDuration());
        configAdConfig.getField("ttl_override").asInteger().setValue(adConfig.getTtlOverride());
        configAdConfig.getField("ttl_override").setDefined(defaultAdConfig.hasTtlOverride());
        configAdConfig.getField("mobile_ads_initialization_enabled").asBoolean().setValue(adConfig.isMobileAdsInitializationEnabled());
        configAdConfig.getField("mobile_ads_initialization_enabled").setDefined(defaultAdConfig.hasMobileAdsInitializationEnabled());
        configAdConfig.getField("enabled_in_filtered_folder").asBoolean().setValue(adConfig.isEnabledInFilteredFolder());
        configAdConfig.getField("enabled_in_filtered_folder").setDefined(defaultAdConfig.hasEnabledInFilteredFolder());
        // calls holds booleans, the video_priority string and the integer p2p_ringing_timeout.
        StrictObjectField configSegmentCalls = configSegmentConfig.getField("calls").asStrictObject();
        DTOConfiguration.Config.Calls callsConfig = config.getCalls();
        DTOConfiguration.Config.Calls defaultCalls = defaultConfig.getCalls();
        // The object flag comes from hasCalls on the Config default.
        configSegmentCalls.setDefined(defaultConfig.hasCalls());
        configSegmentCalls.getField("link_enabled").asBoolean().setValue(callsConfig.isLinkEnabled());
        configSegmentCalls.getField("link_enabled").setDefined(defaultCalls.hasLinkEnabled());
        configSegmentCalls.getField("popup_enabled").asBoolean().setValue(callsConfig.isPopupEnabled());
        configSegmentCalls.getField("popup_enabled").setDefined(defaultCalls.hasPopupEnabled());
        configSegmentCalls.getField("account_menu_enabled").asBoolean().setValue(callsConfig.isAccountMenuEnabled());
        configSegmentCalls.getField("account_menu_enabled").setDefined(defaultCalls.hasAccountMenuEnabled());
        configSegmentCalls.getField("viewfinder_enabled").asBoolean().setValue(callsConfig.isViewfinderEnabled());
        configSegmentCalls.getField("viewfinder_enabled").setDefined(defaultCalls.hasViewfinderEnabled());
        // video_priority is a string.
        configSegmentCalls.getField("video_priority").asString().setValue(callsConfig.getVideoPriority());
        configSegmentCalls.getField("video_priority").setDefined(defaultCalls.hasVideoPriority());
        configSegmentCalls.getField("join_enabled").asBoolean().setValue(callsConfig.isJoinEnabled());
        configSegmentCalls.getField("join_enabled").setDefined(defaultCalls.hasJoinEnabled());
        configSegmentCalls.getField("chat_enabled").asBoolean().setValue(callsConfig.isChatEnabled());
        configSegmentCalls.getField("chat_enabled").setDefined(defaultCalls.hasChatEnabled());
        configSegmentCalls.getField("quality_survey_enabled").asBoolean().setValue(callsConfig.isQualitySurveyEnabled());
        configSegmentCalls.getField("quality_survey_enabled").setDefined(defaultCalls.hasQualitySurveyEnabled());
        configSegmentCalls.getField("p2p_enabled").asBoolean().setValue(callsConfig.isP2pEnabled());
        configSegmentCalls.getField("p2p_enabled").setDefined(defaultCalls.hasP2pEnabled());
        configSegmentCalls.getField("p2p_outgoing_enabled").asBoolean().setValue(callsConfig.isP2pOutgoingEnabled());
        configSegmentCalls.getField("p2p_outgoing_enabled").setDefined(defaultCalls.hasP2pOutgoingEnabled());
        // The ringing timeout is an integer.
        configSegmentCalls.getField("p2p_ringing_timeout").asInteger().setValue(callsConfig.getP2pRingingTimeout());
        configSegmentCalls.getField("p2p_ringing_timeout").setDefined(defaultCalls.hasP2pRingingTimeout());
        // caller_identification holds a boolean and an integer update_period.
        StrictObjectField configCallerIdentification = configSegmentConfig.getField("caller_identification").asStrictObject();
        DTOConfiguration.Config.CallerIdentification callerIdentification = config.getCallerIdentification();
        DTOConfiguration.Config.CallerIdentification defaultCallerIdentification = defaultConfig.getCallerIdentification();
        // The object flag comes from hasCallerIdentification on the Config default.
        configCallerIdentification.setDefined(defaultConfig.hasCallerIdentification());
        configCallerIdentification.getField("notification_enabled").asBoolean().setValue(callerIdentification.isNotificationEnabled());
        configCallerIdentification.getField("notification_enabled").setDefined(defaultCallerIdentification.hasNotificationEnabled());
        configCallerIdentification.getField("update_period").asInteger().setValue(callerIdentification.getUpdatePeriod());
        configCallerIdentification.getField("update_period").setDefined(defaultCallerIdentification.hasUpdatePeriod());
        // An integer nesting limit, copied as returned.
        configSegmentConfig.getField("max_nesting_folders_level").asInteger().setValue(config.getMaxNestingFoldersLevel());
        configSegmentConfig.getField("max_nesting_folders_level").setDefined(defaultConfig.hasMaxNestingFoldersLevel());
        // contact_card holds only the nested contact_card_actions object.
        StrictObjectField configContactsCard = configSegmentConfig.getField("contact_card").asStrictObject();
        DTOConfiguration.Config.ContactCard contactCard = config.getContactCard();
        DTOConfiguration.Config.ContactCard defaultContactCard = defaultConfig.getContactCard();
        // The object flag comes from hasContactCard on the Config default.
        configContactsCard.setDefined(defaultConfig.hasContactCard());
        // contact_card_actions holds two strings, main and secondary.
        StrictObjectField configCardActions = configContactsCard.getField("contact_card_actions").asStrictObject();
        DTOConfiguration.Config.ContactCard.ContactCardActions configActions = contactCard.getContactCardActions();
        DTOConfiguration.Config.ContactCard.ContactCardActions defaultActions = defaultContactCard.getContactCardActions();
        // The flag comes from hasContactCardActions on the contact-card default.
        configCardActions.setDefined(defaultContactCard.hasContactCardActions());
        configCardActions.getField("main").asString().setValue(configActions.getMain());
        configCardActions.getField("main").setDefined(defaultActions.hasMain());
        configCardActions.getField("secondary").asString().setValue(configActions.getSecondary());
        configCardActions.getField("secondary").setDefined(defaultActions.hasSecondary());
        // This payment object holds the merchant_id string and a nested payment_plates object.
        StrictObjectField configGooglePay = configSegmentConfig.getField("google_pay").asStrictObject();
        DTOConfiguration.Config.GooglePay googlePay = config.getGooglePay();
        DTOConfiguration.Config.GooglePay defaultGooglePay = defaultConfig.getGooglePay();
        // The object flag comes from its has* check on the Config default.
        configGooglePay.setDefined(defaultConfig.hasGooglePay());
        configGooglePay.getField("merchant_id").asString().setValue(googlePay.getMerchantId());
        configGooglePay.getField("merchant_id").setDefined(defaultGooglePay.hasMerchantId());
        // The flag for payment_plates, nested under the payment object, comes from
        // hasPaymentPlates on the payment default sub-object.
        StrictObjectField configPaymentPlates = configGooglePay.getField("payment_plates").asStrictObject();
        DTOConfiguration.Config.GooglePay.PaymentPlates paymentPlates = googlePay.getPaymentPlates();
        DTOConfiguration.Config.GooglePay.PaymentPlates defaultPaymentPlates = defaultGooglePay.getPaymentPlates();
        // payment_plates holds two booleans and two strings.
        configPaymentPlates.setDefined(defaultGooglePay.hasPaymentPlates());
        configPaymentPlates.getField("force_google_pay_button_on_plate").asBoolean().setValue(paymentPlates.isForceGooglePayButtonOnPlate());
        configPaymentPlates.getField("force_google_pay_button_on_plate").setDefined(defaultPaymentPlates.hasForceGooglePayButtonOnPlate());
        configPaymentPlates.getField("allow_credit_card_fallback").asBoolean().setValue(paymentPlates.isAllowCreditCardFallback());
        configPaymentPlates.getField("allow_credit_card_fallback").setDefined(defaultPaymentPlates.hasAllowCreditCardFallback());
        configPaymentPlates.getField("gateway_merchant_id").asString().setValue(paymentPlates.getGatewayMerchantId());
        configPaymentPlates.getField("gateway_merchant_id").setDefined(defaultPaymentPlates.hasGatewayMerchantId());
        configPaymentPlates.getField("filter_merchants").asString().setValue(paymentPlates.getFilterMerchants());
        configPaymentPlates.getField("filter_merchants").setDefined(defaultPaymentPlates.hasFilterMerchants());
        // A config boolean.
        configSegmentConfig.getField("archive_action_enabled").asBoolean().setValue(config.isArchiveActionEnabled());
        configSegmentConfig.getField("archive_action_enabled").setDefined(defaultConfig.hasArchiveActionEnabled());
        // quick_action_swipe_right holds three booleans and the default_action string.
        StrictObjectField configSwipeRight = configSegmentConfig.getField("quick_action_swipe_right").asStrictObject();
        DTOConfiguration.Config.QuickActionSwipeRight configurationSwipeRight = config.getQuickActionSwipeRight();
        DTOConfiguration.Config.QuickActionSwipeRight methodDefaultConfigurationSwipeRight = defaultConfig.getQuickActionSwipeRight();
        // The object flag comes from hasQuickActionSwipeRight on the Config default.
        configSwipeRight.setDefined(defaultConfig.hasQuickActionSwipeRight());
        configSwipeRight.getField("enabled").asBoolean().setValue(configurationSwipeRight.isEnabled());
        configSwipeRight.getField("enabled").setDefined(methodDefaultConfigurationSwipeRight.hasEnabled());
        configSwipeRight.getField("vibrate").asBoolean().setValue(configurationSwipeRight.isVibrate());
        configSwipeRight.getField("vibrate").setDefined(methodDefaultConfigurationSwipeRight.hasVibrate());
        configSwipeRight.getField("default_action").asString().setValue(configurationSwipeRight.getDefaultAction());
        configSwipeRight.getField("default_action").setDefined(methodDefaultConfigurationSwipeRight.hasDefaultAction());
        configSwipeRight.getField("enabled_for_custom_archive_folders").asBoolean().setValue(configurationSwipeRight.isEnabledForCustomArchiveFolders());
        configSwipeRight.getField("enabled_for_custom_archive_folders").setDefined(methodDefaultConfigurationSwipeRight.hasEnabledForCustomArchiveFolders());
        // miniapps holds four strings.
        StrictObjectField configMiniApps = configSegmentConfig.getField("miniapps").asStrictObject();
        DTOConfiguration.Config.Miniapps configurationMiniApps = config.getMiniapps();
        DTOConfiguration.Config.Miniapps methodDefaultConfigurationMiniApps = defaultConfig.getMiniapps();
        // The object flag comes from hasMiniapps on the Config default.
        configMiniApps.setDefined(defaultConfig.hasMiniapps());
        configMiniApps.getField("usage").asString().setValue(configurationMiniApps.getUsage());
        configMiniApps.getField("usage").setDefined(methodDefaultConfigurationMiniApps.hasUsage());
        configMiniApps.getField("miniapps_catalog_in_more_tab_usage").asString().setValue(configurationMiniApps.getMiniappsCatalogInMoreTabUsage());
        configMiniApps.getField("miniapps_catalog_in_more_tab_usage").setDefined(methodDefaultConfigurationMiniApps.hasMiniappsCatalogInMoreTabUsage());
        configMiniApps.getField("app_url").asString().setValue(configurationMiniApps.getAppUrl());
        configMiniApps.getField("app_url").setDefined(methodDefaultConfigurationMiniApps.hasAppUrl());
        configMiniApps.getField("url_type").asString().setValue(configurationMiniApps.getUrlType());
        configMiniApps.getField("url_type").setDefined(methodDefaultConfigurationMiniApps.hasUrlType());
        // Three config booleans.
        configSegmentConfig.getField("analytic_of_sending_open_and_ack_enabled").asBoolean().setValue(config.isAnalyticOfSendingOpenAndAckEnabled());
        configSegmentConfig.getField("analytic_of_sending_open_and_ack_enabled").setDefined(defaultConfig.hasAnalyticOfSendingOpenAndAckEnabled());
        configSegmentConfig.getField("analytic_open_url_save_in_local_data_base_enabled").asBoolean().setValue(config.isAnalyticOpenUrlSaveInLocalDataBaseEnabled());
        configSegmentConfig.getField("analytic_open_url_save_in_local_data_base_enabled").setDefined(defaultConfig.hasAnalyticOpenUrlSaveInLocalDataBaseEnabled());
        configSegmentConfig.getField("select_from_other_app_button_in_file_picker_enabled").asBoolean().setValue(config.isSelectFromOtherAppButtonInFilePickerEnabled());
        configSegmentConfig.getField("select_from_other_app_button_in_file_picker_enabled").setDefined(defaultConfig.hasSelectFromOtherAppButtonInFilePickerEnabled());
        // portal holds fourteen scalars, the nested notifications object (which contains
        // experiment) and the free object app_forced_positions.
        StrictObjectField configPortal = configSegmentConfig.getField("portal").asStrictObject();
        DTOConfiguration.Config.Portal portalConfig = config.getPortal();
        DTOConfiguration.Config.Portal portalDefaultConfig = defaultConfig.getPortal();
        // The object flag comes from hasPortal on the Config default.
        configPortal.setDefined(defaultConfig.hasPortal());
        configPortal.getField("portal_mode_enabled").asBoolean().setValue(portalConfig.isPortalModeEnabled());
        configPortal.getField("portal_mode_enabled").setDefined(portalDefaultConfig.hasPortalModeEnabled());
        configPortal.getField("enabled_for_new").asBoolean().setValue(portalConfig.isEnabledForNew());
        configPortal.getField("enabled_for_new").setDefined(portalDefaultConfig.hasEnabledForNew());
        // max_fragments_count is an integer.
        configPortal.getField("max_fragments_count").asInteger().setValue(portalConfig.getMaxFragmentsCount());
        configPortal.getField("max_fragments_count").setDefined(portalDefaultConfig.hasMaxFragmentsCount());
        configPortal.getField("with_promo_dialog").asBoolean().setValue(portalConfig.isWithPromoDialog());
        configPortal.getField("with_promo_dialog").setDefined(portalDefaultConfig.hasWithPromoDialog());
        configPortal.getField("leave_button_enabled").asBoolean().setValue(portalConfig.isLeaveButtonEnabled());
        configPortal.getField("leave_button_enabled").setDefined(portalDefaultConfig.hasLeaveButtonEnabled());
        configPortal.getField("enter_button_enabled").asBoolean().setValue(portalConfig.isEnterButtonEnabled());
        configPortal.getField("enter_button_enabled").setDefined(portalDefaultConfig.hasEnterButtonEnabled());
        // switcher_mode is a string.
        configPortal.getField("switcher_mode").asString().setValue(portalConfig.getSwitcherMode());
        configPortal.getField("switcher_mode").setDefined(portalDefaultConfig.hasSwitcherMode());
        configPortal.getField("apps_chooser_in_settings_enabled").asBoolean().setValue(portalConfig.isAppsChooserInSettingsEnabled());
        configPortal.getField("apps_chooser_in_settings_enabled").setDefined(portalDefaultConfig.hasAppsChooserInSettingsEnabled());
        configPortal.getField("secret_phrase").asString().setValue(portalConfig.getSecretPhrase());
        configPortal.getField("secret_phrase").setDefined(portalDefaultConfig.hasSecretPhrase());
        configPortal.getField("home_page_app_id").asString().setValue(portalConfig.getHomePageAppId());
        configPortal.getField("home_page_app_id").setDefined(portalDefaultConfig.hasHomePageAppId());
        // prefetch_apps_timeout uses the long view.
        configPortal.getField("prefetch_apps_timeout").asLong().setValue(portalConfig.getPrefetchAppsTimeout());
        configPortal.getField("prefetch_apps_timeout").setDefined(portalDefaultConfig.hasPrefetchAppsTimeout());
        configPortal.getField("use_layer_type_refresh").asBoolean().setValue(portalConfig.isUseLayerTypeRefresh());
        configPortal.getField("use_layer_type_refresh").setDefined(portalDefaultConfig.hasUseLayerTypeRefresh());
        configPortal.getField("cloud_domains_filtering_enabled").asBoolean().setValue(portalConfig.isCloudDomainsFilteringEnabled());
        configPortal.getField("cloud_domains_filtering_enabled").setDefined(portalDefaultConfig.hasCloudDomainsFilteringEnabled());
        configPortal.getField("show_disabled_service_in_menu").asBoolean().setValue(portalConfig.isShowDisabledServiceInMenu());
        configPortal.getField("show_disabled_service_in_menu").setDefined(portalDefaultConfig.hasShowDisabledServiceInMenu());
        // notifications sits inside portal, and its DTO pair comes from the portal sub-objects.
        StrictObjectField portalNotificationsConfig = configPortal.getField("notifications").asStrictObject();
        DTOConfiguration.Config.Portal.Notifications portalNotificationsConfigValue = portalConfig.getNotifications();
        DTOConfiguration.Config.Portal.Notifications portalNotificationsDefaultConfigValue = portalDefaultConfig.getNotifications();
        // The flag comes from hasNotifications on the portal default.
        portalNotificationsConfig.setDefined(portalDefaultConfig.hasNotifications());
        // experiment sits inside notifications and holds four strings and two booleans.
        StrictObjectField portalNotificationsExperimentConfig = portalNotificationsConfig.getField("experiment").asStrictObject();
        DTOConfiguration.Config.Portal.Notifications.Experiment portalNotificationsExperimentConfigValue = portalNotificationsConfigValue.getExperiment();
        DTOConfiguration.Config.Portal.Notifications.Experiment portalNotificationsDefaultExperimentConfigValue = portalNotificationsDefaultConfigValue.getExperiment();
        // The flag comes from hasExperiment on the notifications default.
        portalNotificationsExperimentConfig.setDefined(portalNotificationsDefaultConfigValue.hasExperiment());
        portalNotificationsExperimentConfig.getField("app_id").asString().setValue(portalNotificationsExperimentConfigValue.getAppId());
        portalNotificationsExperimentConfig.getField("app_id").setDefined(portalNotificationsDefaultExperimentConfigValue.hasAppId());
        portalNotificationsExperimentConfig.getField("experiment_id").asString().setValue(portalNotificationsExperimentConfigValue.getExperimentId());
        portalNotificationsExperimentConfig.getField("experiment_id").setDefined(portalNotificationsDefaultExperimentConfigValue.hasExperimentId());
        portalNotificationsExperimentConfig.getField("experiment_channel_name").asString().setValue(portalNotificationsExperimentConfigValue.getExperimentChannelName());
        portalNotificationsExperimentConfig.getField("experiment_channel_name").setDefined(portalNotificationsDefaultExperimentConfigValue.hasExperimentChannelName());
        portalNotificationsExperimentConfig.getField("importance").asString().setValue(portalNotificationsExperimentConfigValue.getImportance());
        portalNotificationsExperimentConfig.getField("importance").setDefined(portalNotificationsDefaultExperimentConfigValue.hasImportance());
        portalNotificationsExperimentConfig.getField("sound_enabled").asBoolean().setValue(portalNotificationsExperimentConfigValue.isSoundEnabled());
        portalNotificationsExperimentConfig.getField("sound_enabled").setDefined(portalNotificationsDefaultExperimentConfigValue.hasSoundEnabled());
        portalNotificationsExperimentConfig.getField("vibration_enabled").asBoolean().setValue(portalNotificationsExperimentConfigValue.isVibrationEnabled());
        portalNotificationsExperimentConfig.getField("vibration_enabled").setDefined(portalNotificationsDefaultExperimentConfigValue.hasVibrationEnabled());
        // Writes go back to notifications.
        portalNotificationsConfig.getField("summary_text_enabled").asBoolean().setValue(portalNotificationsConfigValue.isSummaryTextEnabled());
        portalNotificationsConfig.getField("summary_text_enabled").setDefined(portalNotificationsDefaultConfigValue.hasSummaryTextEnabled());
        portalNotificationsConfig.getField("unique_app_icons_enabled").asBoolean().setValue(portalNotificationsConfigValue.isUniqueAppIconsEnabled());
        portalNotificationsConfig.getField("unique_app_icons_enabled").setDefined(portalNotificationsDefaultConfigValue.hasUniqueAppIconsEnabled());
        // This "enabled" leaf is a string, unlike the boolean "enabled" leaves elsewhere.
        portalNotificationsConfig.getField("enabled").asString().setValue(portalNotificationsConfigValue.getEnabled());
        portalNotificationsConfig.getField("enabled").setDefined(portalNotificationsDefaultConfigValue.hasEnabled());
        // app_forced_positions is a free object inside portal.
        FreeObjectField appsForcedPositions = configPortal.getField("app_forced_positions").asFreeObject();
        // The flag comes from hasAppForcedPositions on the portal default. It is set before the
        // loop.
        appsForcedPositions.setDefined(portalDefaultConfig.hasAppForcedPositions());
        // The map comes from the current portal DTO.
        Map<String, String> appsForcedPositionsMap = portalConfig.getAppForcedPositions();
        // Each position is stored as a string, not a number.
        for (Map.Entry<String, String> appsForcedPosition : appsForcedPositionsMap.entrySet()) {
            appsForcedPositions.addField(appsForcedPosition.getKey()).asString().setValue(appsForcedPosition.getValue());
            // The entry flag mirrors app_forced_positions.
            appsForcedPositions.getField(appsForcedPosition.getKey()).setDefined(appsForcedPositions.isDefined());
        }
        // time_spent holds three longs.
        StrictObjectField timeSpentConfig = configSegmentConfig.getField("time_spent").asStrictObject();
        DTOConfiguration.Config.TimeSpent timeSpentConfigValue = config.getTimeSpent();
        DTOConfiguration.Config.TimeSpent timeSpentDefaultConfigValue = defaultConfig.getTimeSpent();
        // The object flag comes from hasTimeSpent on the Config default.
        timeSpentConfig.setDefined(defaultConfig.hasTimeSpent());
        // Each time_spent period uses the long view.
        timeSpentConfig.getField("timer_period").asLong().setValue(timeSpentConfigValue.getTimerPeriod());
        timeSpentConfig.getField("timer_period").setDefined(timeSpentDefaultConfigValue.hasTimerPeriod());
        timeSpentConfig.getField("skip_session_period").asLong().setValue(timeSpentConfigValue.getSkipSessionPeriod());
        timeSpentConfig.getField("skip_session_period").setDefined(timeSpentDefaultConfigValue.hasSkipSessionPeriod());
        timeSpentConfig.getField("launch_timeout").asLong().setValue(timeSpentConfigValue.getLaunchTimeout());
        timeSpentConfig.getField("launch_timeout").setDefined(timeSpentDefaultConfigValue.hasLaunchTimeout());
        // sign_out_section holds a boolean and an integer.
        StrictObjectField segmentSignOutSection = configSegmentConfig.getField("sign_out_section").asStrictObject();
        DTOConfiguration.Config.SignOutSection configurationSignOutSection = config.getSignOutSection();
        DTOConfiguration.Config.SignOutSection defaultSignOutSection = defaultConfig.getSignOutSection();
        // The object flag comes from hasSignOutSection on the Config default.
        segmentSignOutSection.setDefined(defaultConfig.hasSignOutSection());
        segmentSignOutSection.getField("add_account_button_enabled").asBoolean().setValue(configurationSignOutSection.isAddAccountButtonEnabled());
        segmentSignOutSection.getField("add_account_button_enabled").setDefined(defaultSignOutSection.hasAddAccountButtonEnabled());
        segmentSignOutSection.getField("number_of_exit_or_add_account_pop_up_impressions").asInteger().setValue(configurationSignOutSection.getNumberOfExitOrAddAccountPopUpImpressions());
        segmentSignOutSection.getField("number_of_exit_or_add_account_pop_up_impressions").setDefined(defaultSignOutSection.hasNumberOfExitOrAddAccountPopUpImpressions());
        Field additionalAppSizeTracking = configSegmentConfig.getField("additional_app_size_tracking").asStrictObject();
        config.getAdditionalAppSizeTracking();
        defaultConfig.getAdditionalAppSizeTracking();
        additionalAppSizeTracking.setDefined(defaultConfig.hasAdditionalAppSizeTracking());
        // last_seen holds three booleans and a long TTL.
        StrictObjectField segmentLastSeen = configSegmentConfig.getField("last_seen").asStrictObject();
        DTOConfiguration.Config.LastSeen configurationLastSeen = config.getLastSeen();
        DTOConfiguration.Config.LastSeen defaultConfigurationLastSeen = defaultConfig.getLastSeen();
        // The object flag comes from hasLastSeen on the Config default.
        segmentLastSeen.setDefined(defaultConfig.hasLastSeen());
        segmentLastSeen.getField("enabled").asBoolean().setValue(configurationLastSeen.isEnabled());
        segmentLastSeen.getField("enabled").setDefined(defaultConfigurationLastSeen.hasEnabled());
        segmentLastSeen.getField("in_address_book_enabled").asBoolean().setValue(configurationLastSeen.isInAddressBookEnabled());
        segmentLastSeen.getField("in_address_book_enabled").setDefined(defaultConfigurationLastSeen.hasInAddressBookEnabled());
        segmentLastSeen.getField("in_contact_info_enabled").asBoolean().setValue(configurationLastSeen.isInContactInfoEnabled());
        segmentLastSeen.getField("in_contact_info_enabled").setDefined(defaultConfigurationLastSeen.hasInContactInfoEnabled());
        // last_seen_update_ttl uses the long view.
        segmentLastSeen.getField("last_seen_update_ttl").asLong().setValue(configurationLastSeen.getLastSeenUpdateTtl());
        segmentLastSeen.getField("last_seen_update_ttl").setDefined(defaultConfigurationLastSeen.hasLastSeenUpdateTtl());
        configSegmentConfig.getField("hms_message_services_enabled").asBoolean().setValue(config.isHmsMessageServicesEnabled());
        configSegmentConfig.getField("hms_message_services_enabled").setDefined(defaultConfig.hasHmsMessageServicesEnabled());
        // webview_config holds webview_event, four booleans, the free object inner_domains, the
        // nested darkosha object and one more boolean.
        StrictObjectField webviewConfig = configSegmentConfig.getField("webview_config").asStrictObject();
        DTOConfiguration.Config.WebviewConfig configurationWebviewConfig = config.getWebviewConfig();
        DTOConfiguration.Config.WebviewConfig webviewDefaultConfig = defaultConfig.getWebviewConfig();
        // The object flag comes from hasWebviewConfig on the Config default.
        webviewConfig.setDefined(defaultConfig.hasWebviewConfig());
        // webview_event holds a boolean and the analytics_regex string.
        StrictObjectField webviewConfigEvent = webviewConfig.getField("webview_event").asStrictObject();
        DTOConfiguration.Config.WebviewConfig.WebviewEvent configEvent = configurationWebviewConfig.getWebviewEvent();
        DTOConfiguration.Config.WebviewConfig.WebviewEvent defaultConfigValueWebviewEvent = webviewDefaultConfig.getWebviewEvent();
        // The flag comes from hasWebviewEvent on the webview default.
        webviewConfigEvent.setDefined(webviewDefaultConfig.hasWebviewEvent());
        webviewConfigEvent.getField("logging_enabled").asBoolean().setValue(configEvent.isLoggingEnabled());
        webviewConfigEvent.getField("logging_enabled").setDefined(defaultConfigValueWebviewEvent.hasLoggingEnabled());
        webviewConfigEvent.getField("analytics_regex").asString().setValue(configEvent.getAnalyticsRegex());
        webviewConfigEvent.getField("analytics_regex").setDefined(defaultConfigValueWebviewEvent.hasAnalyticsRegex());
        // Writes go back to webview_config.
        webviewConfig.getField("trusted_urls_loading_view_enabled").asBoolean().setValue(configurationWebviewConfig.isTrustedUrlsLoadingViewEnabled());
        webviewConfig.getField("trusted_urls_loading_view_enabled").setDefined(webviewDefaultConfig.hasTrustedUrlsLoadingViewEnabled());
        webviewConfig.getField("third_party_cookies_enabled").asBoolean().setValue(configurationWebviewConfig.isThirdPartyCookiesEnabled());
        webviewConfig.getField("third_party_cookies_enabled").setDefined(webviewDefaultConfig.hasThirdPartyCookiesEnabled());
        webviewConfig.getField("webview_dom_storage_enabled").asBoolean().setValue(configurationWebviewConfig.isWebviewDomStorageEnabled());
        webviewConfig.getField("webview_dom_storage_enabled").setDefined(webviewDefaultConfig.hasWebviewDomStorageEnabled());
        webviewConfig.getField("disable_service_worker").asBoolean().setValue(configurationWebviewConfig.isDisableServiceWorker());
        webviewConfig.getField("disable_service_worker").setDefined(webviewDefaultConfig.hasDisableServiceWorker());
        // inner_domains is a free object whose values are lists in the DTO.
        FreeObjectField innerDomains = webviewConfig.getField("inner_domains").asFreeObject();
        // The flag comes from hasInnerDomains on the webview default. It is set before the loop.
        innerDomains.setDefined(webviewDefaultConfig.hasInnerDomains());
        // Each key maps to a list of strings.
        Map<String, List<String>> innerDomainsMap = configurationWebviewConfig.getInnerDomains();
        // An empty map adds no entries.
        for (Map.Entry<String, List<String>> url : innerDomainsMap.entrySet()) {
            // Each list is turned into JSON array text with org.json's JSONArray. Example: key "k"
            // with list ["a.example", "b.example"] stores the string ["a.example","b.example"],
            // and an empty list stores [].
            innerDomains.addField(url.getKey()).asString().setValue(new JSONArray(url.getValue()).toString());
            // The entry flag mirrors inner_domains.
            innerDomains.getField(url.getKey()).setDefined(innerDomains.isDefined());
        }
        // darkosha holds a string and two booleans.
        StrictObjectField darkoshaConfig = webviewConfig.getField("darkosha").asStrictObject();
        DTOConfiguration.Config.WebviewConfig.Darkosha configValueDarkosha = configurationWebviewConfig.getDarkosha();
        DTOConfiguration.Config.WebviewConfig.Darkosha defaultConfigValueDarkosha = webviewDefaultConfig.getDarkosha();
        // The flag comes from hasDarkosha on the webview default.
        darkoshaConfig.setDefined(webviewDefaultConfig.hasDarkosha());
        // dark_mode_async is a string.
        darkoshaConfig.getField("dark_mode_async").asString().setValue(configValueDarkosha.getDarkModeAsync());
        darkoshaConfig.getField("dark_mode_async").setDefined(defaultConfigValueDarkosha.hasDarkModeAsync());
        darkoshaConfig.getField("dark_mode_sneaky").asBoolean().setValue(configValueDarkosha.isDarkModeSneaky());
        darkoshaConfig.getField("dark_mode_sneaky").setDefined(defaultConfigValueDarkosha.hasDarkModeSneaky());
        darkoshaConfig.getField("dark_mode_media_query").asBoolean().setValue(configValueDarkosha.isDarkModeMediaQuery());
        darkoshaConfig.getField("dark_mode_media_query").setDefined(defaultConfigValueDarkosha.hasDarkModeMediaQuery());
        // This boolean is written on webview_config after its nested object.
        webviewConfig.getField("dark_theme_enabled").asBoolean().setValue(configurationWebviewConfig.isDarkThemeEnabled());
        webviewConfig.getField("dark_theme_enabled").setDefined(webviewDefaultConfig.hasDarkThemeEnabled());
        // A config boolean.
        configSegmentConfig.getField("calls_promo_in_contacts_enabled").asBoolean().setValue(config.isCallsPromoInContactsEnabled());
        configSegmentConfig.getField("calls_promo_in_contacts_enabled").setDefined(defaultConfig.hasCallsPromoInContactsEnabled());
        // In pulse, some keys are camelCase ("newsLimit", "feedTtl") and others snake_case.
        StrictObjectField configPulse = configSegmentConfig.getField("pulse").asStrictObject();
        DTOConfiguration.Config.Pulse pulseConfigValue = config.getPulse();
        DTOConfiguration.Config.Pulse defaultConfigValuePulse = defaultConfig.getPulse();
        // The object flag comes from hasPulse on the Config default.
        configPulse.setDefined(defaultConfig.hasPulse());
        configPulse.getField("ua_suffix").asString().setValue(pulseConfigValue.getUaSuffix());
        configPulse.getField("ua_suffix").setDefined(defaultConfigValuePulse.hasUaSuffix());
        // The camelCase key is matched literally.
        configPulse.getField("newsLimit").asInteger().setValue(pulseConfigValue.getNewsLimit());
        configPulse.getField("newsLimit").setDefined(defaultConfigValuePulse.hasNewsLimit());
        configPulse.getField("alpha_enabled").asBoolean().setValue(pulseConfigValue.isAlphaEnabled());
        configPulse.getField("alpha_enabled").setDefined(defaultConfigValuePulse.hasAlphaEnabled());
        // feedTtl uses the long view.
        configPulse.getField("feedTtl").asLong().setValue(pulseConfigValue.getFeedTtl());
        configPulse.getField("feedTtl").setDefined(defaultConfigValuePulse.hasFeedTtl());
        configPulse.getField("ads_enabled").asBoolean().setValue(pulseConfigValue.isAdsEnabled());
        configPulse.getField("ads_enabled").setDefined(defaultConfigValuePulse.hasAdsEnabled());
        configPulse.getField("plate_provider_items_count").asInteger().setValue(pulseConfigValue.getPlateProviderItemsCount());
        configPulse.getField("plate_provider_items_count").setDefined(defaultConfigValuePulse.hasPlateProviderItemsCount());
        configPulse.getField("olympiad_informer_enabled").asBoolean().setValue(pulseConfigValue.isOlympiadInformerEnabled());
        configPulse.getField("olympiad_informer_enabled").setDefined(defaultConfigValuePulse.hasOlympiadInformerEnabled());
        configPulse.getField("olympiad_informer_url").asString().setValue(pulseConfigValue.getOlympiadInformerUrl());
        configPulse.getField("olympiad_informer_url").setDefined(defaultConfigValuePulse.hasOlympiadInformerUrl());
        configPulse.getField("subscription_settings_enabled").asBoolean().setValue(pulseConfigValue.isSubscriptionSettingsEnabled());
        configPulse.getField("subscription_settings_enabled").setDefined(defaultConfigValuePulse.hasSubscriptionSettingsEnabled());
        // search holds five booleans.
        StrictObjectField configSearch = configSegmentConfig.getField("search").asStrictObject();
        DTOConfiguration.Config.Search searchConfigValue = config.getSearch();
        DTOConfiguration.Config.Search defaultConfigValueSearch = defaultConfig.getSearch();
        // The object flag comes from hasSearch on the Config default.
        configSearch.setDefined(defaultConfig.hasSearch());
        configSearch.getField("request_analytics_enabled").asBoolean().setValue(searchConfigValue.isRequestAnalyticsEnabled());
        configSearch.getField("request_analytics_enabled").setDefined(defaultConfigValueSearch.hasRequestAnalyticsEnabled());
        configSearch.getField("sites_search_enabled").asBoolean().setValue(searchConfigValue.isSitesSearchEnabled());
        configSearch.getField("sites_search_enabled").setDefined(defaultConfigValueSearch.hasSitesSearchEnabled());
        configSearch.getField("mail_offline_search_enabled").asBoolean().setValue(searchConfigValue.isMailOfflineSearchEnabled());
        configSearch.getField("mail_offline_search_enabled").setDefined(defaultConfigValueSearch.hasMailOfflineSearchEnabled());
        configSearch.getField("force_old_mail_search").asBoolean().setValue(searchConfigValue.isForceOldMailSearch());
        configSearch.getField("force_old_mail_search").setDefined(defaultConfigValueSearch.hasForceOldMailSearch());
        configSearch.getField("use_new_search_icon").asBoolean().setValue(searchConfigValue.isUseNewSearchIcon());
        configSearch.getField("use_new_search_icon").setDefined(defaultConfigValueSearch.hasUseNewSearchIcon());
        // in_app_review holds enabled, three longs and an integer.
        StrictObjectField configAppReview = configSegmentConfig.getField("in_app_review").asStrictObject();
        DTOConfiguration.Config.InAppReview appReviewConfigValue = config.getInAppReview();
        DTOConfiguration.Config.InAppReview defaultConfigValueAppReview = defaultConfig.getInAppReview();
        // The object flag comes from hasInAppReview on the Config default.
        configAppReview.setDefined(defaultConfig.hasInAppReview());
        configAppReview.getField("enabled").asBoolean().setValue(appReviewConfigValue.isEnabled());
        configAppReview.getField("enabled").setDefined(defaultConfigValueAppReview.hasEnabled());
        // The three day counts use the long view.
        configAppReview.getField("days_flow_success").asLong().setValue(appReviewConfigValue.getDaysFlowSuccess());
        configAppReview.getField("days_flow_success").setDefined(defaultConfigValueAppReview.hasDaysFlowSuccess());
        configAppReview.getField("days_request_failed").asLong().setValue(appReviewConfigValue.getDaysRequestFailed());
        configAppReview.getField("days_request_failed").setDefined(defaultConfigValueAppReview.hasDaysRequestFailed());
        configAppReview.getField("days_request_success_flow_failed").asLong().setValue(appReviewConfigValue.getDaysRequestSuccessFlowFailed());
        configAppReview.getField("days_request_success_flow_failed").setDefined(defaultConfigValueAppReview.hasDaysRequestSuccessFlowFailed());
        // app_starts_before_show_rate is an integer.
        configAppReview.getField("app_starts_before_show_rate").asInteger().setValue(appReviewConfigValue.getAppStartsBeforeShowRate());
        configAppReview.getField("app_starts_before_show_rate").setDefined(defaultConfigValueAppReview.hasAppStartsBeforeShowRate());
        // cloud holds three booleans.
        StrictObjectField configCloud = configSegmentConfig.getField("cloud").asStrictObject();
        DTOConfiguration.Config.Cloud cloudConfigValue = config.getCloud();
        DTOConfiguration.Config.Cloud defaultConfigValueCloud = defaultConfig.getCloud();
        // The object flag comes from hasCloud on the Config default.
        configCloud.setDefined(defaultConfig.hasCloud());
        configCloud.getField("save_folder_chooser_enabled").asBoolean().setValue(cloudConfigValue.isSaveFolderChooserEnabled());
        configCloud.getField("save_folder_chooser_enabled").setDefined(defaultConfigValueCloud.hasSaveFolderChooserEnabled());
        // The "enable_*" keys read is*Enabled getters, so the value and flag names are paired by
        // hand.
        configCloud.getField("enable_stories").asBoolean().setValue(cloudConfigValue.isStoriesEnabled());
        configCloud.getField("enable_stories").setDefined(defaultConfigValueCloud.hasEnableStories());
        configCloud.getField("enable_opening_pdf_in_cloud").asBoolean().setValue(cloudConfigValue.isOpeningPdfInCloudEnabled());
        configCloud.getField("enable_opening_pdf_in_cloud").setDefined(defaultConfigValueCloud.hasEnableOpeningPdfInCloud());
        // A config boolean.
        configSegmentConfig.getField("ad_banner_reload_enabled").asBoolean().setValue(config.isAdBannerReloadEnabled());
        configSegmentConfig.getField("ad_banner_reload_enabled").setDefined(defaultConfig.hasAdBannerReloadEnabled());
        // This object holds three booleans.
        StrictObjectField configVk = configSegmentConfig.getField("vk").asStrictObject();
        DTOConfiguration.Config.Vk vkConfigValue = config.getVk();
        DTOConfiguration.Config.Vk defaultConfigValueVk = defaultConfig.getVk();
        // The object flag comes from its has* check on the Config default.
        configVk.setDefined(defaultConfig.hasVk());
        configVk.getField("show_widget").asBoolean().setValue(vkConfigValue.isShowWidget());
        configVk.getField("show_widget").setDefined(defaultConfigValueVk.hasShowWidget());
        configVk.getField("show_widget_unread_counter").asBoolean().setValue(vkConfigValue.isShowWidgetUnreadCounter());
        configVk.getField("show_widget_unread_counter").setDefined(defaultConfigValueVk.hasShowWidgetUnreadCounter());
        configVk.getField("vk_stat_events_enabled").asBoolean().setValue(vkConfigValue.isVkStatEventsEnabled());
        configVk.getField("vk_stat_events_enabled").setDefined(defaultConfigValueVk.hasVkStatEventsEnabled());
        // popular_contact_section holds enabled and an integer contacts_amount.
        StrictObjectField configPopularContact = configSegmentConfig.getField("popular_contact_section").asStrictObject();
        DTOConfiguration.Config.PopularContactSection popularContactConfigValue = config.getPopularContactSection();
        DTOConfiguration.Config.PopularContactSection defaultConfigValuePopularContact = defaultConfig.getPopularContactSection();
        // The object flag comes from hasPopularContactSection on the Config default.
        configPopularContact.setDefined(defaultConfig.hasPopularContactSection());
        configPopularContact.getField("enabled").asBoolean().setValue(popularContactConfigValue.isEnabled());
        configPopularContact.getField("enabled").setDefined(defaultConfigValuePopularContact.hasEnabled());
        configPopularContact.getField("contacts_amount").asInteger().setValue(popularContactConfigValue.getContactsAmount());
        configPopularContact.getField("contacts_amount").setDefined(defaultConfigValuePopularContact.hasContactsAmount());
        configSegmentConfig.getField("dark_theme_webview_hotfix_enabled").asBoolean().setValue(config.isDarkThemeWebviewHotfixEnabled());
        configSegmentConfig.getField("dark_theme_webview_hotfix_enabled").setDefined(defaultConfig.hasDarkThemeWebviewHotfixEnabled());
        configSegmentConfig.getField("deeplink_smart_reply_enabled").asBoolean().setValue(config.isDeeplinkSmartReplyEnabled());
        configSegmentConfig.getField("deeplink_smart_reply_enabled").setDefined(defaultConfig.hasDeeplinkSmartReplyEnabled());
        configSegmentConfig.getField("new_network_request_enabled").asBoolean().setValue(config.isNewNetworkRequestEnabled());
        configSegmentConfig.getField("new_network_request_enabled").setDefined(defaultConfig.hasNewNetworkRequestEnabled());
        configSegmentConfig.getField("enable_mail_list_dividers").asBoolean().setValue(config.isMailListDividersEnabled());
        configSegmentConfig.getField("enable_mail_list_dividers").setDefined(defaultConfig.hasEnableMailListDividers());
        // empty_state holds three booleans.
        StrictObjectField configEmptyState = configSegmentConfig.getField("empty_state").asStrictObject();
        DTOConfiguration.Config.EmptyState emptyStateConfigValue = config.getEmptyState();
        DTOConfiguration.Config.EmptyState defaultConfigValueEmptyState = defaultConfig.getEmptyState();
        // The object flag comes from hasEmptyState on the Config default.
        configEmptyState.setDefined(defaultConfig.hasEmptyState());
        configEmptyState.getField("use_animated_empty_states").asBoolean().setValue(emptyStateConfigValue.isUseAnimatedEmptyStates());
        configEmptyState.getField("use_animated_empty_states").setDefined(defaultConfigValueEmptyState.hasUseAnimatedEmptyStates());
        configEmptyState.getField("pulse_feed_enabled").asBoolean().setValue(emptyStateConfigValue.isPulseFeedEnabled());
        configEmptyState.getField("pulse_feed_enabled").setDefined(defaultConfigValueEmptyState.hasPulseFeedEnabled());
        configEmptyState.getField("pulse_feed_checkbox_in_settings_visible").asBoolean().setValue(emptyStateConfigValue.isPulseFeedCheckboxInSettingsVisible());
        configEmptyState.getField("pulse_feed_checkbox_in_settings_visible").setDefined(defaultConfigValueEmptyState.hasPulseFeedCheckboxInSettingsVisible());
        // A config boolean.
        configSegmentConfig.getField("ssl_certificates_installation_enabled").asBoolean().setValue(config.isSslCertificatesInstallationEnabled());
        configSegmentConfig.getField("ssl_certificates_installation_enabled").setDefined(defaultConfig.hasSslCertificatesInstallationEnabled());
        // parental_control holds three booleans.
        StrictObjectField configParentalControl = configSegmentConfig.getField("parental_control").asStrictObject();
        DTOConfiguration.Config.ParentalControl parentalControlConfig = config.getParentalControl();
        DTOConfiguration.Config.ParentalControl defaultParentalControlConfig = defaultConfig.getParentalControl();
        // The object flag comes from hasParentalControl on the Config default.
        configParentalControl.setDefined(defaultConfig.hasParentalControl());
        configParentalControl.getField("child_auth_enabled").asBoolean().setValue(parentalControlConfig.isChildAuthEnabled());
        configParentalControl.getField("child_auth_enabled").setDefined(defaultParentalControlConfig.hasChildAuthEnabled());
        configParentalControl.getField("enabled").asBoolean().setValue(parentalControlConfig.isEnabled());
        configParentalControl.getField("enabled").setDefined(defaultParentalControlConfig.hasEnabled());
        configParentalControl.getField("child_trash_enabled").asBoolean().setValue(parentalControlConfig.isChildTrashEnabled());
        configParentalControl.getField("child_trash_enabled").setDefined(defaultParentalControlConfig.hasChildTrashEnabled());
        // Hand-mapped: the key "enable_translate_letter" reads isTranslateLetterEnabled() and
        // hasEnableTranslateLetter().
        configSegmentConfig.getField("enable_translate_letter").asBoolean().setValue(config.isTranslateLetterEnabled());
        configSegmentConfig.getField("enable_translate_letter").setDefined(defaultConfig.hasEnableTranslateLetter());
        configSegmentConfig.getField("show_definitely_spam").asBoolean().setValue(config.isShowDefinitelySpam());
        configSegmentConfig.getField("show_definitely_spam").setDefined(defaultConfig.hasShowDefinitelySpam());
        // open_in_webview holds two booleans.
        StrictObjectField openInWebviewConfig = configSegmentConfig.getField("open_in_webview").asStrictObject();
        DTOConfiguration.Config.OpenInWebview openInWebviewConfigValue = config.getOpenInWebview();
        DTOConfiguration.Config.OpenInWebview defaultConfigOpenInWebview = defaultConfig.getOpenInWebview();
        // The object flag comes from hasOpenInWebview on the Config default.
        openInWebviewConfig.setDefined(defaultConfig.hasOpenInWebview());
        openInWebviewConfig.getField("enabled").asBoolean().setValue(openInWebviewConfigValue.isEnabled());
        openInWebviewConfig.getField("enabled").setDefined(defaultConfigOpenInWebview.hasEnabled());
        openInWebviewConfig.getField("check_cert").asBoolean().setValue(openInWebviewConfigValue.isCheckCert());
        openInWebviewConfig.getField("check_cert").setDefined(defaultConfigOpenInWebview.hasCheckCert());
        // This tracker object holds three booleans.
        StrictObjectField myTrackerConfig = configSegmentConfig.getField("my_tracker").asStrictObject();
        DTOConfiguration.Config.MyTracker myTrackerConfigValue = config.getMyTracker();
        DTOConfiguration.Config.MyTracker defaultConfigMyTracker = defaultConfig.getMyTracker();
        // The object flag comes from its has* check on the Config default.
        myTrackerConfig.setDefined(defaultConfig.hasMyTracker());
        myTrackerConfig.getField("flush_on_background_enabled").asBoolean().setValue(myTrackerConfigValue.isFlushOnBackgroundEnabled());
        myTrackerConfig.getField("flush_on_background_enabled").setDefined(defaultConfigMyTracker.hasFlushOnBackgroundEnabled());
        myTrackerConfig.getField("flush_on_account_switch_enabled").asBoolean().setValue(myTrackerConfigValue.isFlushOnAccountSwitchEnabled());
        myTrackerConfig.getField("flush_on_account_switch_enabled").setDefined(defaultConfigMyTracker.hasFlushOnAccountSwitchEnabled());
        // The last value-and-flag pair. The method then returns, so callers read the results from
        // the tree they passed in.
        myTrackerConfig.getField("set_custom_user_ids_call_removed").asBoolean().setValue(myTrackerConfigValue.isSetCustomUserIdsCallRemoved());
        myTrackerConfig.getField("set_custom_user_ids_call_removed").setDefined(defaultConfigMyTracker.hasSetCustomUserIdsCallRemoved());
    }
}
