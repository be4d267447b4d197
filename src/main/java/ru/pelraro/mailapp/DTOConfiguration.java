/*
 * Declares a configuration object made only of Java interfaces, with read accessors and no
 * implementation. DTOConfiguration holds a few environment values and two string maps, and
 * getConfig hands back a Config through which every section is reached. Config returns flags,
 * numbers, strings, lists and maps directly, and nests one interface per section, so a reader
 * walks from DTOConfiguration to Config, then to a section, then to its fields. Many single-object
 * sections, and Config itself, declare a void merge that takes another instance of their own type.
 * The element types held in lists declare none. Many sections pair a value accessor with a boolean
 * has-method of the same stem, so callers can read the value and the has-method separately.
 */
package ru.pelraro.mailapp;

import java.util.List;
import java.util.Map;

/**
 * Every member here is implicitly public and abstract, and every nested interface is implicitly
 * static. An implementation must therefore supply each accessor, but it needs no instance of the
 * outer type to build a nested section. Config.isAnalyticsEnabled, declared much further down, is
 * a separate method from isAnalyticsEnabled here. Nothing in the language makes the two return the
 * same value, so a caller should pick one deliberately rather than treat them as aliases.
 */
public interface DTOConfiguration {
    /**
     * Looking up a key that is not in a Map through Map.get yields null rather than throwing. Code
     * that chains a String method onto the result, such as trim or equals, will throw
     * NullPointerException for an unknown key. getOrDefault avoids that. getConfigValues at the
     * end of this interface also returns a Map<String,String>, and the interface does not require
     * the two maps to share any entries.
     */
    Map<String,String> getExtraParams();
    /**
     * isDebugEnabled, isLoggingEnabled, isAnalyticsEnabled, isTestBuild and isSecureTransport all
     * return primitive boolean. Reading them can never throw on unboxing and never yields an
     * undefined third state.
     */
    boolean isDebugEnabled();
    String getEnvironment();
    boolean isLoggingEnabled();
    boolean isAnalyticsEnabled();
    boolean isTestBuild();
    /**
     * getBaseUrl and getApiHost are separate String accessors. The interface sets no relation
     * between them, so a URL built from one does not imply anything about the other.
     */
    String getBaseUrl();
    /**
     * Entry point into the section tree. Each section interface declared under Config is reached
     * by first calling getConfig and then one of Config's accessors.
     */
    Config getConfig();
    boolean isSecureTransport();
    String getApiHost();

    /**
     * Config exposes values under generic stems such as getTextN, getFlagN, isFlagN, getNumberN,
     * getItemsN, getMapN and getSectionN, next to descriptively named accessors. Methods written
     * getFlagN return a boxed Boolean that may be null, while isFlagN returns a primitive. For
     * example, if getFlag6 yields null, then if (c.getFlag6()) throws NullPointerException when it
     * unboxes. Boolean.TRUE.equals(c.getFlag6()) instead evaluates to false.
     */
    interface Config {
        String getText1();
        String getText2();
        /**
         * List.contains on a List<String> compares with String.equals, which is case-sensitive. A
         * list holding "Inbox" does not contain "inbox".
         */
        List<String> getItems3();
        boolean isFlag4();
        String getText5();
        /**
         * Comparing two boxed Booleans with == compares references, not values. Prefer
         * Boolean.TRUE.equals(x), or Objects.equals(a, b), so that null and separately allocated
         * Boolean instances both compare by value.
         */
        Boolean getFlag6();
        boolean isFlag7();
        boolean isFlag8();
        /**
         * getQuickActionsTutorial, declared further down, also returns QuickActionsTutorial. The
         * interface does not require both accessors to return the same instance, so mutating
         * through one or caching one does not imply anything for the other.
         */
        QuickActionsTutorial getSection9();
        String getText10();
        GooglePay getSection11();
        Boolean getFlag12();
        boolean isFlag13();
        boolean isFlag14();
        boolean isFlag15();
        boolean isFlag16();
        SenderKarmaSettings getSection17();
        /**
         * Comparing two Integers with == compares references. Java guarantees shared boxes only
         * for values from -128 to 127, so two Integers of 100 compare == as true, while two
         * Integers of 1000 may compare false. Use equals, or unbox with intValue after a null
         * check.
         */
        Integer getNumber18();
        ImportantLetterReminder getSection19();
        boolean isFlag20();
        Boolean getFlag21();
        boolean isFlag22();
        boolean isFlag23();
        boolean isFlag24();
        /**
         * getDynamicStrings near the end of Config returns the same element type,
         * List<DynamicStrings>. The two accessors are independent declarations, and nothing here
         * makes them return the same list.
         */
        List<DynamicStrings> getItems25();
        /**
         * Assigning this Integer to an int unboxes it, so a null return throws
         * NullPointerException at the assignment rather than at a later use. For example, int n =
         * c.getNumber26(); fails on that line when the value is null.
         */
        Integer getNumber26();
        boolean isFlag27();
        Boolean getFlag28();
        boolean isFlag29();
        boolean isFlag30();
        boolean isFlag31();
        boolean isFlag32();
        String getText33();
        Integer getNumber34();
        boolean isFlag35();
        boolean isFlag36();
        boolean isFlag37();
        Pulse getSection38();
        boolean isFlag39();
        boolean isFlag40();
        String getText41();
        Boolean getFlag42();
        List<String> getItems43();
        Boolean getFlag44();
        AppUpdate getSection45();
        boolean isFlag46();
        boolean isFlag47();
        /**
         * getAccountManagerAnalytics further down returns the same List<AccountManagerAnalytics>
         * type. Either accessor can be used, but they are separate methods, and neither is
         * declared to delegate to the other.
         */
        List<AccountManagerAnalytics> getItems48();
        Portal getSection49();
        List<String> getItems50();
        boolean isFlag51();
        boolean isFlag52();
        TechStats getSection53();
        boolean isFlag54();
        boolean isFlag55();
        boolean isFlag56();
        Boolean getFlag57();
        Boolean getFlag58();
        boolean isFlag59();
        Boolean getFlag60();
        boolean isFlag61();
        boolean isFlag62();
        boolean isFlag63();
        boolean isFlag64();
        FastReply getSection65();
        List<String> getItems66();
        EmailToMyselfSuggestions getSection67();
        boolean isFlag68();
        OAuthButtonConfig getSection69();
        RedesignPaymentPlates getSection70();
        CalendarTodo getSection71();
        String getText72();
        Boolean getFlag73();
        List<FullscreenMenuItemPromos> getItems74();
        boolean isFlag75();
        Boolean getFlag76();
        boolean isFlag77();
        boolean isFlag78();
        boolean isFlag79();
        List<String> getItems80();
        Boolean getFlag81();
        Boolean getFlag82();
        boolean isFlag83();
        boolean isFlag84();
        Integer getNumber85();
        /**
         * getDistributors near the end of Config also returns List<DistributorAnchores>. The two
         * are distinct declarations with no required link between them.
         */
        List<DistributorAnchores> getItems86();
        boolean isFlag87();
        boolean isFlag88();
        Integer getNumber89();
        ContactCard getSection90();
        Marusia getSection91();
        boolean isFlag92();
        SuggestsFromClipboard getSection93();
        Boolean getFlag94();
        boolean isFlag95();
        VkBindInSettings getSection96();
        Boolean getFlag97();
        Boolean getFlag98();
        boolean isFlag99();
        boolean isFlag100();
        boolean isFlag101();
        MetaThreadConfig getSection102();
        NotificationFilterPromo getSection103();
        boolean isFlag104();
        boolean isFlag105();
        boolean isFlag106();
        boolean isFlag107();
        boolean isFlag108();
        boolean isFlag109();
        Boolean getFlag110();
        boolean isFlag111();
        Integer getNumber112();
        /**
         * AmpConfig is returned by three Config accessors: this one, getAmpSettings and getAmp.
         * hasAmpSettings is declared next to only the second. A caller checking presence through
         * hasAmpSettings and then reading getAmp relies on an agreement the interface itself does
         * not state.
         */
        AmpConfig getSection113();
        List<AppWallSectionInfo> getItems114();
        boolean isFlag115();
        boolean isFlag116();
        Boolean getFlag117();
        boolean isFlag118();
        Boolean getFlag119();
        VkidBindEmailPromo getSection120();
        Boolean getFlag121();
        Boolean getFlag122();
        PopularContactSection getSection123();
        boolean isFlag124();
        boolean isFlag125();
        boolean isFlag126();
        boolean isFlag127();
        List<StickerPack> getItems128();
        boolean isFlag129();
        boolean isFlag130();
        /**
         * merge returns nothing. Whatever it combines from other can only be observed afterwards
         * through state, not from a return value. Each merge-bearing section inside Config
         * declares its own merge taking its own type, so merging Config does not by its signature
         * merge the sections.
         */
        void merge(Config other);
        Boolean getFlag132();
        Search getSection133();
        boolean isFlag134();
        boolean isFlag135();
        Boolean getFlag136();
        Boolean getFlag137();
        Boolean getFlag138();
        boolean isFlag139();
        boolean isFlag140();
        boolean isFlag141();
        boolean isFlag142();
        boolean isFlag143();
        boolean isFlag144();
        PhishingConfig getSection145();
        boolean isFlag146();
        boolean isFlag147();
        DarkTheme getSection148();
        boolean isFlag149();
        boolean isFlag150();
        boolean isFlag151();
        boolean isFlag152();
        Boolean getFlag153();
        Boolean getFlag154();
        Boolean getFlag155();
        BonusOffline getSection156();
        WebviewConfig getSection157();
        boolean isFlag158();
        MailsListPrefetcherDelay getSection159();
        boolean isFlag160();
        String getText161();
        boolean isFlag162();
        EmptyState getSection163();
        boolean isFlag164();
        boolean isFlag165();
        SocialLogin getSection166();
        Miniapps getSection167();
        String getText168();
        Boolean getFlag169();
        Boolean getFlag170();
        boolean isFlag171();
        boolean isFlag172();
        boolean isFlag173();
        boolean isFlag174();
        boolean isFlag175();
        boolean isFlag176();
        ToMyselfMetaThreadConfig getSection177();
        boolean isFlag178();
        boolean isFlag179();
        Vk getSection180();
        boolean isFlag181();
        boolean isFlag182();
        List<String> getItems183();
        boolean isFlag184();
        LeelooDesign getSection185();
        List<String> getItems186();
        Boolean getFlag187();
        boolean isFlag188();
        boolean isFlag189();
        List<MassOperationsMetaThread> getItems190();
        boolean isFlag191();
        MailsListAttachesPreview getSection192();
        Boolean getFlag193();
        Boolean getFlag194();
        List<LinksReplacementRule> getItems195();
        boolean isFlag196();
        OpenInWebview getSection197();
        AuthFlow getSection198();
        boolean isFlag199();
        boolean isFlag200();
        boolean isFlag201();
        InAppReview getSection202();
        boolean isFlag203();
        boolean isFlag204();
        boolean isFlag205();
        boolean isFlag206();
        SignOutSection getSection207();
        boolean isFlag208();
        boolean isFlag209();
        Boolean getFlag210();
        boolean isFlag211();
        Cloud getSection212();
        Boolean getFlag213();
        Boolean getFlag214();
        String getText215();
        boolean isFlag216();
        boolean isFlag217();
        List<PermittedCookies> getItems218();
        Boolean getFlag219();
        boolean isFlag220();
        Boolean getFlag221();
        boolean isFlag222();
        List<PushCategoryMap> getItems223();
        boolean isFlag224();
        ClickerConfig getSection225();
        boolean isFlag226();
        Boolean getFlag227();
        boolean isFlag228();
        boolean isFlag229();
        Boolean getFlag230();
        Boolean getFlag231();
        boolean isFlag232();
        boolean isFlag233();
        boolean isFlag234();
        Boolean getFlag235();
        /**
         * AdConfig is also returned by getAdConfig, paired with hasAdConfig, and by getAd. These
         * are three separate accessors of the same type.
         */
        AdConfig getSection236();
        boolean isFlag237();
        boolean isFlag238();
        NewActionsDrawer getSection239();
        boolean isFlag240();
        Boolean getFlag241();
        TimeSpent getSection242();
        Promo getSection243();
        Boolean getFlag244();
        RestoreAuthFlowConfig getSection245();
        Boolean getFlag246();
        boolean isFlag247();
        boolean isFlag248();
        boolean isFlag249();
        NotificationSmartReplies getSection250();
        boolean isFlag251();
        boolean isFlag252();
        Boolean getFlag253();
        Boolean getFlag254();
        MassOperationsAnyFolder getSection255();
        boolean isFlag256();
        boolean isFlag257();
        boolean isFlag258();
        boolean isFlag259();
        boolean isFlag260();
        boolean isFlag261();
        List<AccountSettings> getItems262();
        EditModeTutorial getSection263();
        boolean isFlag264();
        String getText265();
        boolean isFlag266();
        boolean isFlag267();
        QuickActionSwipeRight getSection268();
        BarActions getSection269();
        boolean isFlag270();
        /**
         * getInstalledPackages returns the element type InstalledPackages, which declares only a
         * name and a package name. The list therefore carries no merge or presence methods per
         * element.
         */
        List<InstalledPackages> getInstalledPackages();
        /**
         * getOrderStatus has its presence check hasOrderStatus declared much later, near the end
         * of Config, rather than beside it.
         */
        OrderStatus getOrderStatus();
        /**
         * getTrustedUrls is paired with hasTrustedUrls, declared further down. Map.get on this map
         * returns null for a URL key it does not hold, so a lookup result needs a null check
         * before use.
         */
        Map<String,String> getTrustedUrls();
        CallerIdentification getSection274();
        String getText275();
        List<MailAppDeepLink> getItems276();
        boolean isFlag277();
        boolean isFlag278();
        Boolean getFlag279();
        Calls getSection280();
        boolean isFlag281();
        /**
         * Resources holds two lists, of Drawable and of Strings, each reachable through both a
         * numbered accessor and a named one.
         */
        Resources getSection282();
        List<PushTypes> getItems283();
        AdsTrackingConfig getSection284();
        boolean isFlag285();
        LastSeen getSection286();
        boolean isFlag287();
        Highlights getSection288();
        AccountsPopup getSection289();
        boolean isFlag290();
        QrAuth getSection291();
        List<String> getItems292();
        String getText293();
        boolean isFlag294();
        Integer getNumber295();
        boolean isFlag296();
        boolean isFlag297();
        boolean isFlag298();
        List<DeeplinkSmartReply> getItems299();
        Boolean getFlag300();
        /**
         * Long values used where an int is expected must be narrowed explicitly. A plain (int)
         * cast wraps silently: 3_000_000_000L cast to int becomes -1_294_967_296. Math.toIntExact
         * throws ArithmeticException instead of wrapping, which surfaces the overflow.
         */
        Long getNumber301();
        Boolean getFlag302();
        boolean isFlag303();
        boolean isFlag304();
        boolean isFlag305();
        boolean isFlag306();
        boolean isFlag307();
        boolean isFlag308();
        boolean isFlag309();
        Integer getNumber310();
        List<String> getItems311();
        boolean isFlag312();
        Boolean getFlag313();
        boolean isFlag314();
        List<TaxiV2> getItems315();
        List<PromoFeatureConfig> getItems316();
        boolean isFlag317();
        boolean isFlag318();
        Boolean getFlag319();
        boolean isFlag320();
        boolean isFlag321();
        String getText322();
        boolean isFlag323();
        boolean isFlag324();
        MyTracker getSection325();
        LicenseAgreement getSection326();
        Boolean getFlag327();
        ShrinkConfig getSection328();
        boolean isFlag329();
        UserThemes getSection330();
        boolean isFlag331();
        boolean isFlag332();
        boolean isFlag333();
        boolean isFlag334();
        boolean isFlag335();
        /**
         * getMap336 returns Map<String,String>. A caller expecting numeric values must parse each
         * value itself, and Integer.parseInt throws NumberFormatException for text that is not a
         * decimal integer.
         */
        Map<String,String> getMap336();
        Boolean getFlag337();
        boolean isFlag338();
        AdditionalAppSizeTracking getSection339();
        boolean isFlag340();
        boolean isFlag341();
        Boolean getFlag342();
        boolean isFlag343();
        boolean isFlag344();
        Boolean getFlag345();
        TrustedMailConfig getSection346();
        boolean isFlag347();
        Boolean getFlag348();
        Integer getNumber349();
        boolean isFlag350();
        boolean isFlag351();
        boolean isFlag352();
        boolean isFlag353();
        Boolean getFlag354();
        boolean isFlag355();
        boolean isFlag356();
        boolean isFlag357();
        boolean isFlag358();
        List<String> getItems359();
        Boolean getFlag360();
        Boolean getFlag361();
        Boolean getFlag362();
        Boolean getFlag363();
        boolean isFlag364();
        /**
         * Another boxed Long. Unboxing a null here throws NullPointerException, and comparing two
         * Longs with == compares references, just as it does for Integer outside -128 to 127.
         */
        Long getNumber365();
        boolean isFlag366();
        boolean isFlag367();
        boolean isFlag368();
        boolean isFlag369();
        Integer getNumber370();
        WelcomeLoginScreen getSection371();
        Boolean getFlag372();
        boolean isFlag373();
        boolean isFlag374();
        boolean isFlag375();
        boolean isFlag376();
        ChangeCategoryConfig getSection377();
        boolean isFlag378();
        boolean isFlag379();
        String getText380();
        String getText381();
        String getText382();
        Prebid getSection383();
        boolean isFlag384();
        Boolean getFlag385();
        MailsListPaymentPlates getSection386();
        Boolean getFlag387();
        List<AppendingQueryParamsRule> getItems388();
        Integer getNumber389();
        PaymentCenterSettings getSection390();
        boolean isFlag391();
        boolean isFlag392();
        boolean isFlag393();
        NpcPromo getSection394();
        boolean isFlag395();
        boolean isFlag396();
        MassOperationsSearch getSection397();
        Integer getNumber398();
        boolean isFlag399();
        AppSyncConfig getSection400();
        boolean isFlag401();
        boolean isFlag402();
        boolean isFlag403();
        boolean isFlag404();
        boolean isFlag405();
        Boolean getFlag406();
        boolean isFlag407();
        boolean isFlag408();
        Boolean getFlag409();
        boolean isFlag410();
        List<String> getItems411();
        Boolean getFlag412();
        boolean isFlag413();
        ScheduleSendConfig getSection414();
        Boolean getFlag415();
        Boolean getFlag416();
        Integer getNumber417();
        List<String> getItems418();
        ContactsExport getSection419();
        boolean isFlag420();
        Boolean getFlag421();
        boolean isFlag422();
        ParentalControl getSection423();
        String getText424();
        Boolean getFlag425();
        Boolean getFlag426();
        boolean isFlag427();
        Boolean getFlag428();
        NewEmailPopup getSection429();
        boolean isFlag430();
        boolean isFlag431();
        Boolean getFlag432();
        Boolean getFlag433();
        boolean isFlag434();
        boolean isFlag435();
        boolean isFlag436();
        boolean isFlag437();
        boolean isFlag438();
        boolean isFlag439();

        /**
         * List element type with two String accessors and nothing else: no merge and no
         * has-methods. Absent data can only show up as a null or empty String.
         */
        interface AccountManagerAnalytics {
            String getName();
            String getType();
        }

        interface PermittedCookies {
            String getText1();
            String getDomain();
            String getCookieName();
        }

        /**
         * getSection1 and getCondition both return DeeplinkSmartReply.Conditions. The interface
         * does not require them to return the same instance, so code that reads one and writes
         * through the other should not assume they share state.
         */
        interface DeeplinkSmartReply {
            Conditions getSection1();
            String getText2();
            String getText3();
            String getName();
            String getType();

            /**
             * getFromRegexp returns a String. If a caller compiles it with
             * java.util.regex.Pattern, a malformed expression throws PatternSyntaxException at
             * compile time, so compiling once and catching that exception keeps a bad value from
             * failing on every match.
             */
            interface Conditions {
                String getText1();
                String getText2();
                String getFromRegexp();
                String getFromDomain();
            }
            String getBrandName();
            String getDeeplink();
            DeeplinkSmartReply.Conditions getCondition();
        }

        /**
         * Several accessors return parallel lists, such as getTemplateOrderParams beside
         * getTemplateUrlOrderTaxi, and getTemplateOpenMarketParams beside
         * getTemplateUrlOpenMarket. The interface declares no length or ordering relation between
         * a template and its parameter list.
         */
        interface TaxiV2 {
            String getText1();
            List<String> getItems2();
            String getText3();
            String getText4();
            List<String> getItems5();
            List<String> getItems6();
            List<String> getActiveLocales();
            String getTemplateUrlOrderTaxi();
            List<String> getTemplateOrderParams();
            String getTemplateUrlOpenMarket();
            String getPackageName();
            List<String> getTemplateOpenMarketParams();
        }

        interface InstalledPackages {
            String getName();
            String getPackageName();
        }

        /**
         * getItems1 and getConditions both return List<PromoFeatureConditions>. isArrowEnabled is
         * a primitive boolean while getFlag2 is a boxed Boolean, so only the latter can be null.
         */
        interface PromoFeatureConfig {
            List<PromoFeatureConditions> getItems1();
            Boolean getFlag2();
            String getText3();
            String getText4();
            String getIconUrl();
            String getLocation();
            String getName();

            /**
             * PromoFeatureConditions declares the same five String accessors as
             * LinksReplacementRule.LinksReplacementRuleConditions, but the two are unrelated
             * types. An instance of one cannot be passed where the other is expected.
             */
            interface PromoFeatureConditions {
                String getText1();
                String getText2();
                String getValue();
                String getType();
                String getName();
            }
            String getPromotedViewId();
            String getPromoTextDynamicStringKey();
            boolean isArrowEnabled();
            List<PromoFeatureConfig.PromoFeatureConditions> getConditions();
        }

        /**
         * Mixes boxed Integer accessors (getNumber4, getNumber6) with primitive int ones
         * (getMaxShowingNumber, getShowingIntervalMinutes). Only the boxed ones can report null. A
         * primitive cannot be null, so a zero from it is indistinguishable, by type alone, from an
         * unset value.
         */
        interface FullscreenMenuItemPromos {
            String getText1();
            String getText2();
            String getText3();
            Integer getNumber4();
            String getText5();
            Integer getNumber6();
            String getTitle();
            String getDescription();
            String getButtonText();
            int getMaxShowingNumber();
            int getShowingIntervalMinutes();
            String getUrl();
        }

        /**
         * Both getItems2 and getMetaThread return List<Long>. contains compares with Long.equals,
         * so list.contains(5) autoboxes 5 to an Integer and is always false, even when 5L is
         * present. Pass a long literal such as 5L, or a Long, instead.
         */
        interface MassOperationsMetaThread {
            Actions getSection1();
            List<Long> getItems2();

            /**
             * NoUnreadMail and HasUnreadMail declare identical members but are distinct types. A
             * helper written for one cannot take the other without a common supertype, which is
             * not declared here.
             */
            interface Actions {
                NoUnreadMail getSection1();
                HasUnreadMail getSection2();

                interface NoUnreadMail {
                    String getText1();
                    List<String> getItems2();
                    String getMain();
                    List<String> getOverflow();
                }

                interface HasUnreadMail {
                    String getText1();
                    List<String> getItems2();
                    String getMain();
                    List<String> getOverflow();
                }
                /**
                 * getHasUnreadMail and getSection2 both return HasUnreadMail, and getNoUnreadMail
                 * and getSection1 both return NoUnreadMail.
                 */
                MassOperationsMetaThread.Actions.HasUnreadMail getHasUnreadMail();
                MassOperationsMetaThread.Actions.NoUnreadMail getNoUnreadMail();
            }
            MassOperationsMetaThread.Actions getActions();
            List<Long> getMetaThread();
        }

        /**
         * getItems1 and getVariables both return List<DistributorVariables>. Each variable pairs a
         * name with a pattern String.
         */
        interface DistributorAnchores {
            List<DistributorVariables> getItems1();
            BuildInfo getSection2();
            String getName();

            interface DistributorVariables {
                String getName();
                String getPattern();
            }

            /**
             * Every BuildInfo accessor returns a String, including those for device and model.
             * Matching against them uses String equality or patterns, not numeric comparison.
             */
            interface BuildInfo {
                String getText1();
                String getText2();
                String getText3();
                String getText4();
                String getText5();
                String getText6();
                String getText7();
                String getDevice();
                String getModel();
                String getText8();
                String getText9();
            }
            List<DistributorAnchores.DistributorVariables> getVariables();
        }

        /**
         * getSlot returns a primitive int while getNumber1 returns a boxed Integer. A slot
         * therefore always has a value, and zero cannot be told apart from an unset slot by type.
         */
        interface AppWallSectionInfo {
            Integer getNumber1();
            String getText2();
            String getName();
            String getResId();
            int getSlot();
        }

        /**
         * getMap3 and getParamsMapping both return Map<String,String>, and getPattern returns a
         * String. Nothing here ties the keys of either map to groups in that pattern.
         */
        interface MailAppDeepLink {
            String getText1();
            String getText2();
            Map<String,String> getMap3();
            String getText4();
            String getPattern();
            String getIntentAction();
            String getComponent();
            String getRulesName();
            Map<String, String> getParamsMapping();
        }

        /**
         * getItems3 and getParamNames are List<String>, and getMap4 and getParams are
         * Map<String,String>. The interface does not require names in the list to appear as keys
         * in the map.
         */
        interface AppendingQueryParamsRule {
            String getText1();
            String getText2();
            List<String> getItems3();
            Map<String,String> getMap4();
            String getName();
            String getUrl();
            String getPattern();
            List<String> getParamNames();
            Map<String, String> getParams();
        }

        /**
         * getItems1 and getConditions both return List<LinksReplacementRuleConditions>, and
         * getMap2 and getParams both return Map<String,String>.
         */
        interface LinksReplacementRule {
            List<LinksReplacementRuleConditions> getItems1();
            Map<String,String> getMap2();
            String getName();
            String getUrl();

            interface LinksReplacementRuleConditions {
                String getText1();
                String getText2();
                String getValue();
                String getType();
                String getName();
            }
            List<LinksReplacementRule.LinksReplacementRuleConditions> getConditions();
            Map<String, String> getParams();
        }

        /**
         * A pack exposes its stickers through getItems2 and getStickers, both List<StickerEntry>.
         * Each entry carries only an image URL.
         */
        interface StickerPack {
            String getText1();
            List<StickerEntry> getItems2();
            String getName();

            interface StickerEntry {
                String getImageUrl();
            }
            List<StickerPack.StickerEntry> getStickers();
            String getIconUrl();
        }

        /**
         * getHeight and getWidth return String, not a number. Numeric layout use needs parsing,
         * and Integer.parseInt throws NumberFormatException on text that is not a decimal integer.
         */
        interface DynamicStrings {
            Map<String,String> getMap1();
            List<String> getItems2();
            String getText3();
            String getHeight();
            String getWidth();
            Map<String, String> getValues();
        }

        /**
         * Each PushTypes entry carries a type String plus three String lists, exposed both as
         * getItems1 to getItems3 and as getChannels, getCategories and getFolders. Matching an
         * incoming value against any of them uses case-sensitive String.equals.
         */
        interface PushTypes {
            List<String> getItems1();
            List<String> getItems2();
            List<String> getItems3();
            String getType();
            List<String> getChannels();
            List<String> getCategories();
            List<String> getFolders();
        }

        /**
         * getIds and getItems2 hold Integer elements. list.contains(5L) autoboxes to a Long and
         * never equals an Integer, so it returns false even when 5 is present. Pass an int or an
         * Integer.
         */
        interface PushCategoryMap {
            String getText1();
            List<Integer> getItems2();
            String getCategory();
            List<Integer> getIds();
        }

        /**
         * Three String accessors and no merge. An entry is fully described by its id and URL text.
         */
        interface AccountSettings {
            String getText1();
            String getId();
            String getUrl();
        }

        /**
         * Each named boolean is declared beside a has-method of the same stem, for example
         * isFlushOnBackgroundEnabled with hasFlushOnBackgroundEnabled. Both return primitive
         * boolean, so reading the value alone never throws, whether or not the has-method reports
         * true.
         */
        interface MyTracker {
            Boolean getFlag1();
            boolean isFlag2();
            void merge(MyTracker other);
            Boolean getFlag4();
            Boolean getFlag5();
            boolean isFlag6();
            boolean isFlag7();
            boolean isFlushOnBackgroundEnabled();
            boolean hasFlushOnBackgroundEnabled();
            boolean isFlushOnAccountSwitchEnabled();
            boolean hasFlushOnAccountSwitchEnabled();
            boolean isSetCustomUserIdsCallRemoved();
            boolean hasSetCustomUserIdsCallRemoved();
        }

        /**
         * isEnabled returns a boxed Boolean despite its is-prefix. if (o.isEnabled()) throws
         * NullPointerException when it returns null. hasEnabled is declared right after it as a
         * primitive boolean.
         */
        interface OpenInWebview {
            boolean isFlag1();
            boolean isFlag2();
            boolean isFlag3();
            void merge(OpenInWebview other);
            Boolean getFlag5();
            List<String> getUrls();
            Boolean isEnabled();
            boolean hasEnabled();
            boolean isCheckCert();
            boolean hasCheckCert();
        }

        /**
         * As in OpenInWebview, isEnabled here is a boxed Boolean, while isChildAuthEnabled and
         * isChildTrashEnabled are primitive. Only isEnabled needs a null-aware test.
         */
        interface ParentalControl {
            boolean isFlag1();
            Boolean getFlag2();
            boolean isFlag3();
            void merge(ParentalControl other);
            Boolean getFlag5();
            boolean isFlag6();
            Boolean isEnabled();
            boolean isChildAuthEnabled();
            boolean hasChildAuthEnabled();
            boolean hasEnabled();
            boolean isChildTrashEnabled();
            boolean hasChildTrashEnabled();
        }

        /**
         * Every named accessor in EmptyState, three with a matching has-method each, returns
         * primitive boolean. Only the numbered getFlag accessors are boxed.
         */
        interface EmptyState {
            boolean isFlag1();
            boolean isFlag2();
            Boolean getFlag3();
            void merge(EmptyState other);
            Boolean getFlag5();
            Boolean getFlag6();
            boolean isFlag7();
            boolean isUseAnimatedEmptyStates();
            boolean hasUseAnimatedEmptyStates();
            boolean isPulseFeedEnabled();
            boolean hasPulseFeedEnabled();
            boolean isPulseFeedCheckboxInSettingsVisible();
            boolean hasPulseFeedCheckboxInSettingsVisible();
        }

        /**
         * getContactsAmount returns an int while getNumber4 returns an Integer. Sizing a
         * collection from the Integer without a null check throws on unboxing.
         */
        interface PopularContactSection {
            boolean isFlag1();
            boolean isFlag2();
            void merge(PopularContactSection other);
            Integer getNumber4();
            Boolean isEnabled();
            boolean hasEnabled();
            int getContactsAmount();
            boolean hasContactsAmount();
        }

        /**
         * Three named booleans, each with a has-method. getFlag1, getFlag5 and getFlag6 are the
         * boxed Booleans that may be null.
         */
        interface Vk {
            Boolean getFlag1();
            boolean isFlag2();
            boolean isFlag3();
            boolean isFlag4();
            Boolean getFlag5();
            Boolean getFlag6();
            void merge(Vk other);
            boolean isShowWidget();
            boolean hasShowWidget();
            boolean isShowWidgetUnreadCounter();
            boolean hasShowWidgetUnreadCounter();
            boolean isVkStatEventsEnabled();
            boolean hasVkStatEventsEnabled();
        }

        /**
         * Two has-methods do not share their accessor's stem. isStoriesEnabled pairs with
         * hasEnableStories, and isOpeningPdfInCloudEnabled pairs with hasEnableOpeningPdfInCloud.
         * Searching for hasStoriesEnabled finds nothing.
         */
        interface Cloud {
            Boolean getFlag1();
            boolean isFlag2();
            boolean isFlag3();
            Boolean getFlag4();
            Boolean getFlag5();
            void merge(Cloud other);
            boolean isFlag7();
            boolean isSaveFolderChooserEnabled();
            boolean hasSaveFolderChooserEnabled();
            boolean isStoriesEnabled();
            boolean hasEnableStories();
            boolean isOpeningPdfInCloudEnabled();
            boolean hasEnableOpeningPdfInCloud();
        }

        /**
         * Three day counts are primitive long while getNumber4, getNumber8 and getNumber9 are
         * boxed Long. getAppStartsBeforeShowRate is an int, so comparing it with a long counter
         * widens it safely, but the reverse direction needs an explicit narrowing cast.
         */
        interface InAppReview {
            boolean isFlag1();
            void merge(InAppReview other);
            boolean isFlag3();
            Long getNumber4();
            Integer getNumber5();
            boolean isFlag6();
            boolean isFlag7();
            Long getNumber8();
            Long getNumber9();
            /**
             * isEnabled here is a boxed Boolean, unlike isFlag1 and the other is-prefixed members
             * of InAppReview.
             */
            Boolean isEnabled();
            boolean isFlag10();
            boolean hasEnabled();
            long getDaysFlowSuccess();
            boolean hasDaysFlowSuccess();
            long getDaysRequestFailed();
            boolean hasDaysRequestFailed();
            long getDaysRequestSuccessFlowFailed();
            boolean hasDaysRequestSuccessFlowFailed();
            int getAppStartsBeforeShowRate();
            boolean hasAppStartsBeforeShowRate();
        }

        /**
         * getItems7 and getSingleSearchTabs both return List<String>. Five boxed Booleans sit
         * beside primitive named flags, each named flag paired with a has-method.
         */
        interface Search {
            Boolean getFlag1();
            Boolean getFlag2();
            Boolean getFlag3();
            Boolean getFlag4();
            Boolean getFlag5();
            void merge(Search other);
            List<String> getItems7();
            boolean isFlag8();
            boolean isFlag9();
            boolean isFlag10();
            boolean isFlag11();
            boolean isFlag12();
            boolean isFlag13();
            boolean isRequestAnalyticsEnabled();
            boolean hasRequestAnalyticsEnabled();
            boolean isSitesSearchEnabled();
            boolean hasSitesSearchEnabled();
            boolean isMailOfflineSearchEnabled();
            boolean hasMailOfflineSearchEnabled();
            boolean isForceOldMailSearch();
            boolean hasForceOldMailSearch();
            boolean isUseNewSearchIcon();
            boolean hasUseNewSearchIcon();
            List<String> getSingleSearchTabs();
        }

        /**
         * getItems16 returns List<UrlParam>, while getUrlParams returns List<String>. Despite the
         * similar stem, they carry different element types and cannot be substituted for each
         * other.
         */
        interface Pulse {
            boolean isFlag1();
            boolean isFlag2();
            void merge(Pulse other);
            Boolean getFlag4();
            Integer getNumber5();
            Boolean getFlag6();
            boolean isFlag7();
            String getText8();
            boolean isFlag9();
            Boolean getFlag10();
            Boolean getFlag11();
            boolean isFlag12();
            boolean isFlag13();
            boolean isFlag14();
            String getText15();
            List<UrlParam> getItems16();
            boolean isFlag17();
            Integer getNumber18();
            boolean isFlag19();
            Long getNumber20();
            boolean isFlag21();

            /**
             * Each UrlParam is a key, a type and a value, all Strings. Any conversion of the value
             * according to its type is left to the caller.
             */
            interface UrlParam {
                String getKey();
                String getType();
                String getValue();
            }
            String getUaSuffix();
            boolean hasUaSuffix();
            int getNewsLimit();
            boolean hasNewsLimit();
            boolean isAlphaEnabled();
            boolean hasAlphaEnabled();
            /**
             * getFeedTtl is a primitive long and getNewsLimit a primitive int. getNumber20 is the
             * boxed Long counterpart that may be null.
             */
            long getFeedTtl();
            boolean hasFeedTtl();
            boolean isAdsEnabled();
            boolean hasAdsEnabled();
            int getPlateProviderItemsCount();
            boolean hasPlateProviderItemsCount();
            boolean isOlympiadInformerEnabled();
            boolean hasOlympiadInformerEnabled();
            String getOlympiadInformerUrl();
            boolean hasOlympiadInformerUrl();
            boolean isSubscriptionSettingsEnabled();
            boolean hasSubscriptionSettingsEnabled();
            List<String> getUrlParams();
            String getAppLink();
        }

        /**
         * getMap4 and getInnerDomains return Map<String, List<String>>. get on an absent key
         * returns null rather than an empty list, so iterating the result directly throws.
         * getOrDefault(key, List.of()) avoids that. isEnabled here is primitive, unlike
         * OpenInWebview.isEnabled.
         */
        interface WebviewConfig {
            Boolean getFlag1();
            boolean isFlag2();
            Boolean getFlag3();
            Map<String,List<String>> getMap4();
            Boolean getFlag5();
            boolean isFlag6();
            Boolean getFlag7();
            boolean isFlag8();
            boolean isFlag9();
            boolean isFlag10();
            Darkosha getSection11();
            boolean isFlag12();
            boolean isFlag13();
            void merge(WebviewConfig other);
            boolean isFlag15();
            boolean isFlag16();
            List<String> getItems17();
            Boolean getFlag18();
            WebviewEvent getSection19();

            /**
             * getDarkModeAsync returns a String, while the sibling dark-mode accessors
             * isDarkModeSneaky and isDarkModeMediaQuery return boolean. Testing it as a boolean
             * needs an explicit comparison such as "true".equals(value).
             */
            interface Darkosha {
                Boolean getFlag1();
                boolean isFlag2();
                void merge(Darkosha other);
                boolean isFlag4();
                String getText5();
                boolean isFlag6();
                Boolean getFlag7();
                String getDarkModeAsync();
                boolean hasDarkModeAsync();
                boolean isDarkModeSneaky();
                boolean hasDarkModeSneaky();
                boolean isDarkModeMediaQuery();
                boolean hasDarkModeMediaQuery();
            }

            /**
             * getAnalyticsRegex returns a String. Compiling it with java.util.regex.Pattern on
             * every event repeats the work and rethrows PatternSyntaxException each time if it is
             * malformed. getAllowedEvents and getItems1 are both List<String>.
             */
            interface WebviewEvent {
                List<String> getItems1();
                void merge(WebviewEvent other);
                String getText3();
                Boolean getFlag4();
                boolean isFlag5();
                boolean isFlag6();
                boolean isFlag7();
                boolean isLoggingEnabled();
                boolean hasLoggingEnabled();
                String getAnalyticsRegex();
                boolean hasAnalyticsRegex();
                List<String> getAllowedEvents();
            }
            /**
             * getWebviewEvent and getSection19 both return WebviewEvent, and getDarkosha and
             * getSection11 both return Darkosha. Presence checks are declared only for the named
             * accessors.
             */
            WebviewConfig.WebviewEvent getWebviewEvent();
            boolean hasWebviewEvent();
            boolean isTrustedUrlsLoadingViewEnabled();
            boolean hasTrustedUrlsLoadingViewEnabled();
            boolean isThirdPartyCookiesEnabled();
            boolean hasThirdPartyCookiesEnabled();
            boolean isWebviewDomStorageEnabled();
            boolean hasWebviewDomStorageEnabled();
            boolean isDisableServiceWorker();
            boolean hasDisableServiceWorker();
            boolean hasInnerDomains();
            Map<String, List<String>> getInnerDomains();
            WebviewConfig.Darkosha getDarkosha();
            boolean hasDarkosha();
            boolean isDarkThemeEnabled();
            boolean hasDarkThemeEnabled();
            boolean isEnabled();
            boolean isForceDarkModeEnabled();
            List<String> getUrlSchemesForWebview();
        }

        /**
         * getLastSeenUpdateTtl is a primitive long, and getNumber6 is its boxed Long sibling.
         * isEnabled here is a boxed Boolean, paired with hasEnabled.
         */
        interface LastSeen {
            boolean isFlag1();
            void merge(LastSeen other);
            boolean isFlag3();
            boolean isFlag4();
            Boolean getFlag5();
            Long getNumber6();
            boolean isFlag7();
            Boolean getFlag8();
            Boolean isEnabled();
            boolean hasEnabled();
            boolean isInAddressBookEnabled();
            boolean hasInAddressBookEnabled();
            boolean isInContactInfoEnabled();
            boolean hasInContactInfoEnabled();
            long getLastSeenUpdateTtl();
            boolean hasLastSeenUpdateTtl();
        }

        /**
         * getDataSet returns a primitive boolean, not a collection. getData, getItems2 and
         * getCache are the List<String> members.
         */
        interface AdditionalAppSizeTracking {
            boolean isFlag1();
            List<String> getData();
            boolean getDataSet();
            List<String> getItems2();
            void merge(AdditionalAppSizeTracking other);
            List<String> getCache();
        }

        /**
         * SignOutSection is also returned by Config.getAddAccountPopUp as well as
         * getSignOutSection. getNumberOfExitOrAddAccountPopUpImpressions is an int, and getNumber4
         * its boxed counterpart.
         */
        interface SignOutSection {
            boolean isFlag1();
            boolean isFlag2();
            Boolean getFlag3();
            Integer getNumber4();
            void merge(SignOutSection other);
            boolean isAddAccountButtonEnabled();
            boolean hasAddAccountButtonEnabled();
            int getNumberOfExitOrAddAccountPopUpImpressions();
            boolean hasNumberOfExitOrAddAccountPopUpImpressions();
        }

        /**
         * Mixes boxed Long (getNumber1, getNumber2, getNumber4) with primitive long periods.
         * Passing a period to an API that takes int requires narrowing, and (int) 3_000_000_000L
         * silently becomes -1_294_967_296.
         */
        interface TimeSpent {
            Long getNumber1();
            Long getNumber2();
            boolean isFlag3();
            Long getNumber4();
            void merge(TimeSpent other);
            boolean isFlag6();
            boolean isFlag7();
            long getTimerPeriod();
            boolean hasTimerPeriod();
            long getSkipSessionPeriod();
            boolean hasSkipSessionPeriod();
            long getLaunchTimeout();
            boolean hasLaunchTimeout();
        }

        /**
         * Portal exposes getMap12 and getAppForcedPositions as Map<String,String>, plus several
         * List<String> accessors of app ids. Map.get on getAppForcedPositions returns null for an
         * app id it lacks, and Integer.parseInt on a value throws NumberFormatException for
         * non-numeric text.
         */
        interface Portal {
            String getText1();
            boolean isFlag2();
            boolean isFlag3();
            boolean isFlag4();
            Boolean getFlag5();
            Boolean getFlag6();
            Notifications getSection7();
            boolean isFlag8();
            Integer getNumber9();
            Boolean getFlag10();
            boolean isFlag11();
            Map<String,String> getMap12();
            boolean isFlag13();
            Long getNumber14();
            Boolean getFlag15();
            boolean isFlag16();
            List<String> getItems17();
            Boolean getFlag18();
            void merge(Portal other);
            List<String> getItems20();
            String getText21();
            boolean isFlag22();
            boolean isFlag23();
            Boolean getFlag24();
            boolean isFlag25();
            boolean isFlag26();
            boolean isFlag27();
            List<String> getItems28();
            boolean isFlag29();
            boolean isFlag30();
            String getText31();
            Boolean getFlag32();
            List<String> getItems33();
            Boolean getFlag34();
            boolean isFlag35();
            boolean isFlag36();
            boolean isFlag37();
            boolean isFlag38();
            Boolean getFlag39();
            boolean isFlag40();
            boolean isFlag41();

            /**
             * getEnabled returns a String, not a boolean, while hasEnabled returns a boolean. A
             * branch on it needs a String comparison, and the interface does not fix which strings
             * count as on.
             */
            interface Notifications {
                List<PortalAppsTagSettings> getItems1();
                boolean isFlag2();
                boolean isFlag3();
                boolean isFlag4();
                Boolean getFlag5();
                boolean isFlag6();
                String getText7();
                List<String> getItems8();
                boolean isFlag9();
                boolean isFlag10();
                boolean isFlag11();
                Notifications.Experiment getSection12();
                Boolean getFlag13();
                void merge(Notifications other);
                List<String> getItems15();

                /**
                 * Tags can be read two ways. getItems1 gives List<PortalAppsTagSettings> keyed by
                 * getAppId, and getAppTags gives Map<String, List<String>>. The element types
                 * differ, so code handling one shape cannot be reused for the other.
                 */
                interface PortalAppsTagSettings {
                    List<PortalAppTags> getItems1();
                    String getAppId();

                    interface PortalAppTags {
                        String getText1();
                        Integer getNumber2();
                    }
                }

                /**
                 * getImportance and the experiment identifiers are Strings, while the sound and
                 * vibration toggles are primitive booleans, each paired with a has-method.
                 */
                interface Experiment {
                    boolean isFlag1();
                    String getText2();
                    boolean isFlag3();
                    String getText4();
                    boolean isFlag5();
                    String getText6();
                    Boolean getFlag7();
                    String getAppId();
                    Boolean getFlag8();
                    boolean isFlag9();
                    boolean isFlag10();
                    void merge(Experiment other);
                    boolean isFlag12();
                    boolean hasAppId();
                    String getExperimentId();
                    boolean hasExperimentId();
                    String getExperimentChannelName();
                    boolean hasExperimentChannelName();
                    String getImportance();
                    boolean hasImportance();
                    boolean isSoundEnabled();
                    boolean hasSoundEnabled();
                    boolean isVibrationEnabled();
                    boolean hasVibrationEnabled();
                }
                Portal.Notifications.Experiment getExperiment();
                boolean hasExperiment();
                boolean isSummaryTextEnabled();
                boolean hasSummaryTextEnabled();
                boolean isUniqueAppIconsEnabled();
                boolean hasUniqueAppIconsEnabled();
                String getEnabled();
                boolean hasEnabled();
                List<String> getCustomFilter();
                List<String> getParamsFromDeepLinkToSendInAnalytic();
                Map<String,List<String>> getAppTags();
            }
            boolean isPortalModeEnabled();
            boolean hasPortalModeEnabled();
            boolean isEnabledForNew();
            boolean hasEnabledForNew();
            /**
             * getMaxFragmentsCount is a primitive int. A loop bounded by it runs zero times when
             * it returns 0 and makes no distinction for an unset value.
             */
            int getMaxFragmentsCount();
            boolean hasMaxFragmentsCount();
            boolean isWithPromoDialog();
            boolean hasWithPromoDialog();
            boolean isLeaveButtonEnabled();
            boolean hasLeaveButtonEnabled();
            boolean isEnterButtonEnabled();
            boolean hasEnterButtonEnabled();
            String getSwitcherMode();
            boolean hasSwitcherMode();
            boolean isAppsChooserInSettingsEnabled();
            boolean hasAppsChooserInSettingsEnabled();
            String getSecretPhrase();
            boolean hasSecretPhrase();
            String getHomePageAppId();
            boolean hasHomePageAppId();
            /**
             * getPrefetchAppsTimeout is a primitive long, and getNumber14 is its boxed Long
             * sibling.
             */
            long getPrefetchAppsTimeout();
            boolean hasPrefetchAppsTimeout();
            boolean isUseLayerTypeRefresh();
            boolean hasUseLayerTypeRefresh();
            boolean isCloudDomainsFilteringEnabled();
            boolean hasCloudDomainsFilteringEnabled();
            boolean isShowDisabledServiceInMenu();
            boolean hasShowDisabledServiceInMenu();
            Portal.Notifications getNotifications();
            boolean hasNotifications();
            boolean hasAppForcedPositions();
            Map<String, String> getAppForcedPositions();
            List<String> getEnabledAppIds();
            List<String> getPrefetchAppIds();
            List<String> getAppIdsForChildren();
        }

        /**
         * Every named accessor in Miniapps returns a String, each with a has-method. Testing any
         * of them as a setting needs String comparison, not a boolean test.
         */
        interface Miniapps {
            void merge(Miniapps other);
            boolean isFlag2();
            String getText3();
            String getText4();
            boolean isFlag5();
            boolean isFlag6();
            boolean isFlag7();
            String getUsage();
            String getText8();
            boolean hasUsage();
            String getMiniappsCatalogInMoreTabUsage();
            boolean hasMiniappsCatalogInMoreTabUsage();
            String getAppUrl();
            boolean hasAppUrl();
            String getUrlType();
            boolean hasUrlType();
        }

        /**
         * isEnabled is a boxed Boolean while isVibrate and isEnabledForCustomArchiveFolders are
         * primitive. getDefaultAction is a String with its own has-method.
         */
        interface QuickActionSwipeRight {
            boolean isFlag1();
            Boolean getFlag2();
            void merge(QuickActionSwipeRight other);
            boolean isFlag4();
            String getText5();
            Boolean getFlag6();
            boolean isFlag7();
            boolean isFlag8();
            Boolean isEnabled();
            boolean hasEnabled();
            boolean isVibrate();
            boolean hasVibrate();
            String getDefaultAction();
            boolean hasDefaultAction();
            boolean isEnabledForCustomArchiveFolders();
            boolean hasEnabledForCustomArchiveFolders();
        }

        /**
         * getSection2 and getPaymentPlates both return PaymentPlates. Only the named one is paired
         * with hasPaymentPlates.
         */
        interface GooglePay {
            String getText1();
            PaymentPlates getSection2();
            boolean isFlag3();
            void merge(GooglePay other);
            boolean isFlag5();

            /**
             * Merchant filters come back in two shapes: getFilterMerchants as one String, and
             * getMerchantsWithVisaSupport and getMerchantsRequiredSubject as List<String>. Code
             * matching merchants must use each shape as declared.
             */
            interface PaymentPlates {
                boolean isFlag1();
                boolean isFlag2();
                List<String> getItems3();
                boolean isFlag4();
                boolean isFlag5();
                String getText6();
                Boolean getFlag7();
                List<String> getItems8();
                List<String> getItems9();
                boolean isFlag10();
                boolean isFlag11();
                boolean isFlag12();
                boolean isFlag13();
                boolean isFlag14();
                List<PaymentPlates.Fee> getItems15();
                Boolean getFlag16();
                List<String> getItems17();
                String getText18();
                void merge(PaymentPlates other);

                /**
                 * getAmount returns a String. Parsing it with Double.parseDouble loses exactness:
                 * 19.99 * 100 in double arithmetic is 1998.9999999999998, not 1999. new
                 * java.math.BigDecimal(amount) keeps the decimal value exact.
                 */
                interface Fee {
                    String getText1();
                    String getText2();
                    String getText3();
                    String getAmount();
                    String getCurrency();
                    String getDescription();
                }
                boolean isForceGooglePayButtonOnPlate();
                boolean hasForceGooglePayButtonOnPlate();
                boolean isAllowCreditCardFallback();
                boolean hasAllowCreditCardFallback();
                String getGatewayMerchantId();
                boolean hasGatewayMerchantId();
                String getFilterMerchants();
                boolean hasFilterMerchants();
                List<String> getEnabledForPlates();
                String getTitle();
                List<String> getCustomFilter();
                List<String> getMerchantsWithVisaSupport();
                List<String> getMerchantsRequiredSubject();
                /**
                 * getFee and getItems15 both return List<GooglePay.PaymentPlates.Fee>.
                 */
                List<GooglePay.PaymentPlates.Fee> getFee();
            }
            String getMerchantId();
            boolean hasMerchantId();
            GooglePay.PaymentPlates getPaymentPlates();
            boolean hasPaymentPlates();
        }

        /**
         * getSection1 and getContactCardActions both return ContactCardActions. Only the named
         * accessor is paired with hasContactCardActions.
         */
        interface ContactCard {
            ContactCard.ContactCardActions getSection1();
            void merge(ContactCard other);
            boolean isFlag3();

            /**
             * getMain and getSecondary are single Strings with has-methods. getAdditional and
             * getMoreOptions are lists with no presence check, so their emptiness is the only
             * signal.
             */
            interface ContactCardActions {
                String getText1();
                boolean isFlag2();
                boolean isFlag3();
                List<String> getItems4();
                boolean isFlag5();
                boolean isFlag6();
                List<String> getItems7();
                String getText8();
                void merge(ContactCardActions other);
                String getMain();
                boolean hasMain();
                String getSecondary();
                boolean hasSecondary();
                List<String> getAdditional();
                List<String> getMoreOptions();
            }
            ContactCard.ContactCardActions getContactCardActions();
            boolean hasContactCardActions();
        }

        /**
         * getUpdatePeriod is a primitive int and getNumber1 its boxed Integer sibling.
         * isNotificationEnabled pairs with hasNotificationEnabled.
         */
        interface CallerIdentification {
            Integer getNumber1();
            void merge(CallerIdentification other);
            boolean isFlag3();
            Boolean getFlag4();
            boolean isFlag5();
            boolean isNotificationEnabled();
            boolean hasNotificationEnabled();
            int getUpdatePeriod();
            boolean hasUpdatePeriod();
        }

        /**
         * Calls has many primitive toggles, each beside a has-method, plus a String
         * getVideoPriority and an int getP2pRingingTimeout. getNumber22 is the boxed Integer that
         * may be null.
         */
        interface Calls {
            boolean isFlag1();
            String getText2();
            boolean isFlag3();
            void merge(Calls other);
            boolean isFlag5();
            boolean isFlag6();
            Boolean getFlag7();
            Boolean getFlag8();
            Boolean getFlag9();
            Boolean getFlag10();
            boolean isFlag11();
            boolean isFlag12();
            boolean isFlag13();
            boolean isFlag14();
            List<String> getItems15();
            Boolean getFlag16();
            Boolean getFlag17();
            Boolean getFlag18();
            boolean isFlag19();
            Boolean getFlag20();
            boolean isFlag21();
            Integer getNumber22();
            Boolean getFlag23();
            boolean isFlag24();
            boolean isFlag25();
            boolean isLinkEnabled();
            boolean hasLinkEnabled();
            boolean isPopupEnabled();
            boolean hasPopupEnabled();
            boolean isAccountMenuEnabled();
            boolean hasAccountMenuEnabled();
            boolean isViewfinderEnabled();
            boolean hasViewfinderEnabled();
            String getVideoPriority();
            boolean hasVideoPriority();
            boolean isJoinEnabled();
            boolean hasJoinEnabled();
            boolean isChatEnabled();
            boolean hasChatEnabled();
            boolean isQualitySurveyEnabled();
            boolean hasQualitySurveyEnabled();
            boolean isP2pEnabled();
            boolean hasP2pEnabled();
            boolean isP2pOutgoingEnabled();
            boolean hasP2pOutgoingEnabled();
            int getP2pRingingTimeout();
            boolean hasP2pRingingTimeout();
        }

        /**
         * Of AdConfig's three nested interfaces, MultiformatConfig is the only one declaring no
         * merge and no has-methods. getPrimaryLimit and getSecondaryLimit are primitive ints with
         * no presence check.
         */
        interface AdConfig {
            AdConfig.ConsentManager getSection1();
            boolean isFlag2();
            boolean isFlag3();
            Boolean getFlag4();
            boolean isFlag5();
            void merge(AdConfig other);
            boolean isFlag7();
            boolean isFlag8();
            Integer getNumber9();
            Boolean getFlag10();
            Boolean getFlag11();
            String getText12();
            Integer getNumber13();
            Boolean getFlag14();
            boolean isFlag15();
            boolean isFlag16();
            AdConfig.Design getSection17();
            boolean isFlag18();
            boolean isFlag19();

            /**
             * getShowDisclaimerDuration is a primitive int, and getNumber12 its boxed sibling.
             * isMoveDescriptionToSeparateLine is the one named flag without a has-method.
             */
            interface Design {
                boolean isFlag1();
                Boolean getFlag2();
                Boolean getFlag3();
                Boolean getFlag4();
                boolean isFlag5();
                boolean isFlag6();
                boolean isFlag7();
                void merge(Design other);
                Boolean getFlag9();
                boolean isFlag10();
                Boolean getFlag11();
                Integer getNumber12();
                boolean isFlag13();
                boolean isFlag14();
                Boolean getFlag15();
                boolean isNewAdStyle();
                boolean hasNewAdStyle();
                boolean isShowClose();
                boolean hasShowClose();
                boolean isSquareIcon();
                boolean hasSquareIcon();
                boolean isColoredBackground();
                boolean hasColoredBackground();
                boolean isAdsIconBackgroundEnabled();
                boolean hasAdsIconBackgroundEnabled();
                boolean isButtonForMtMultiformatEnabled();
                boolean hasButtonForMtMultiformatEnabled();
                int getShowDisclaimerDuration();
                boolean hasShowDisclaimerDuration();
                boolean isMoveDescriptionToSeparateLine();
            }

            interface MultiformatConfig {
                boolean isCtaNextToTitle();
            }

            /**
             * getSdkId is a primitive int. getServerDomain and getShowStrategy are Strings with
             * has-methods, and getConsentStringsIds is a list.
             */
            interface ConsentManager {
                boolean isFlag1();
                boolean isFlag2();
                String getText3();
                boolean isFlag4();
                List<String> getItems5();
                void merge(ConsentManager other);
                String getText7();
                boolean isFlag8();
                Integer getNumber9();
                int getSdkId();
                boolean hasSdkId();
                String getServerDomain();
                boolean hasServerDomain();
                String getShowStrategy();
                boolean hasShowStrategy();
                List<String> getConsentStringsIds();
            }
            /**
             * getConsentManager and getSection1 both return ConsentManager, and getDesign and
             * getSection17 both return Design.
             */
            AdConfig.ConsentManager getConsentManager();
            boolean hasConsentManager();
            AdConfig.Design getDesign();
            boolean hasDesign();
            String getMtCacheClearStrategy();
            boolean hasMtCacheClearStrategy();
            boolean isForceFirstForegroundUpdate();
            boolean hasForceFirstForegroundUpdate();
            boolean isMtHandleDataEnabled();
            boolean hasMtHandleDataEnabled();
            int getParamsCacheDuration();
            boolean hasParamsCacheDuration();
            int getTtlOverride();
            boolean hasTtlOverride();
            boolean isMobileAdsInitializationEnabled();
            boolean hasMobileAdsInitializationEnabled();
            boolean isEnabledInFilteredFolder();
            boolean hasEnabledInFilteredFolder();
            AdConfig.MultiformatConfig getMultiformatConfig();
            int getPrimaryLimit();
            int getSecondaryLimit();
            boolean isEnabled();
        }

        /**
         * Every named boolean in Marusia pairs with a has-method. getMarusiaReadMail is the one
         * String among them.
         */
        interface Marusia {
            Boolean getFlag1();
            boolean isFlag2();
            boolean isFlag3();
            boolean isFlag4();
            Boolean getFlag5();
            boolean isFlag6();
            boolean isFlag7();
            boolean isFlag8();
            boolean isFlag9();
            Boolean getFlag10();
            boolean isFlag11();
            String getText12();
            Boolean getFlag13();
            Boolean getFlag14();
            Boolean getFlag15();
            Boolean getFlag16();
            void merge(Marusia other);
            boolean isMarusiaEnabled();
            boolean hasMarusiaEnabled();
            boolean isAnonSessionEnabled();
            boolean hasAnonSessionEnabled();
            boolean isMailRuSkillEnabled();
            boolean hasMailRuSkillEnabled();
            boolean isWelcomeLogoEnabled();
            boolean hasWelcomeLogoEnabled();
            String getMarusiaReadMail();
            boolean hasMarusiaReadMail();
            boolean isMarusiaSkillFlowModeEnabled();
            boolean hasMarusiaSkillFlowModeEnabled();
            boolean isDeeplinksEnabled();
            boolean hasDeeplinksEnabled();
            boolean isSnowPromoEnabled();
            boolean hasSnowPromoEnabled();
        }

        /**
         * The has-method for isHasMenuItem is hasHasMenuItem, with the stem repeated. isEnabled is
         * a boxed Boolean, and getUploadPeriodInHours a primitive int.
         */
        interface ContactsExport {
            boolean isFlag1();
            Boolean getFlag2();
            Boolean getFlag3();
            boolean isFlag4();
            boolean isFlag5();
            void merge(ContactsExport other);
            boolean isFlag7();
            Integer getNumber8();
            Boolean isEnabled();
            boolean hasEnabled();
            int getUploadPeriodInHours();
            boolean hasUploadPeriodInHours();
            boolean isForceExport();
            boolean hasForceExport();
            boolean isHasMenuItem();
            boolean hasHasMenuItem();
        }

        /**
         * getCustomFolders and getMap3 are Map<String,String>, so a folder key must be looked up
         * as a String. get(5L) autoboxes to a Long and never matches the key "5", while get("5")
         * does. Values need parsing before numeric use.
         */
        interface MailsListPrefetcherDelay {
            Integer getNumber1();
            boolean isFlag2();
            Map<String,String> getMap3();
            void merge(MailsListPrefetcherDelay other);
            boolean isFlag5();
            int getDefaultDelay();
            boolean hasDefaultDelay();
            boolean hasCustomFolders();
            Map<String, String> getCustomFolders();
        }

        /**
         * getItems1 and getAttachPreviewsCustomFolders are List<Long>. contains(5) autoboxes to
         * Integer and is always false; pass 5L. getEnabledInFolder is a single String.
         */
        interface MailsListAttachesPreview {
            List<Long> getItems1();
            String getText2();
            boolean isFlag3();
            void merge(MailsListAttachesPreview other);
            boolean isFlag5();
            String getEnabledInFolder();
            boolean hasEnabledInFolder();
            List<Long> getAttachPreviewsCustomFolders();
        }

        /**
         * getSection3 and getNewMailSuggests both return NewMailSuggests. Only the named one has
         * hasNewMailSuggests.
         */
        interface SuggestsFromClipboard {
            boolean isFlag1();
            void merge(SuggestsFromClipboard other);
            SuggestsFromClipboard.NewMailSuggests getSection3();

            /**
             * The three time values, two suggest TTLs and the clipboard expiry, are primitive
             * ints. Multiplying one by 1000 to get milliseconds stays in int and overflows once
             * the value exceeds 2_147_483, so multiply by 1000L instead.
             */
            interface NewMailSuggests {
                boolean isFlag1();
                Integer getNumber2();
                boolean isFlag3();
                Integer getNumber4();
                Boolean getFlag5();
                Boolean getFlag6();
                void merge(NewMailSuggests other);
                boolean isFlag8();
                boolean isFlag9();
                List<String> getItems10();
                Integer getNumber11();
                boolean isFlag12();
                boolean isFlag13();
                boolean isEnabledForEmail();
                boolean hasEnabledForEmail();
                boolean isEnabledForText();
                boolean hasEnabledForText();
                int getEmailSuggestTtlInSeconds();
                boolean hasEmailSuggestTtlInSeconds();
                int getTextSuggestTtlInSeconds();
                boolean hasTextSuggestTtlInSeconds();
                int getClipboardExpiryTime();
                boolean hasClipboardExpiryTime();
                List<String> getSupportedKeyboards();
            }
            SuggestsFromClipboard.NewMailSuggests getNewMailSuggests();
            boolean hasNewMailSuggests();
        }

        /**
         * isEnabled is a boxed Boolean, and getAccountsCount a primitive int with
         * hasAccountsCount. getNumber4 is the boxed count.
         */
        interface AccountsPopup {
            boolean isFlag1();
            void merge(AccountsPopup other);
            boolean isFlag3();
            Integer getNumber4();
            Boolean isEnabled();
            boolean hasEnabled();
            int getAccountsCount();
            boolean hasAccountsCount();
        }

        /**
         * NewActionsDrawer is returned by Config.getNewActions, getNewActionsDrawer and
         * getSection239. getItems12 and getAppsNameToActions both return List<AppsNameToActions>.
         */
        interface NewActionsDrawer {
            boolean isFlag1();
            boolean isFlag2();
            boolean isFlag3();
            Boolean getFlag4();
            boolean isFlag5();
            Boolean getFlag6();
            Integer getNumber7();
            boolean isFlag8();
            NewActionsDrawer.EmailToMyselfStyle getSection9();
            Boolean isEnabled();
            void merge(NewActionsDrawer other);
            boolean isFlag11();
            List<NewActionsDrawer.AppsNameToActions> getItems12();

            /**
             * getHighlightedPosition returns a long, but List indices are int. Math.toIntExact
             * converts it and throws ArithmeticException if it does not fit, where a plain cast
             * would wrap silently.
             */
            interface AppsNameToActions {
                List<String> getItems1();
                Integer getNumber2();
                String getText3();
                String getAppName();
                List<String> getActions();
                long getHighlightedPosition();
            }

            /**
             * Colours and typefaces come back as Strings, for example getTitleTextColor and
             * getIconLetterBackgroundColor. Any parsing into a colour value, and handling of
             * malformed text, falls to the caller.
             */
            interface EmailToMyselfStyle {
                String getText1();
                String getText2();
                void merge(EmailToMyselfStyle other);
                boolean isFlag4();
                boolean isFlag5();
                boolean isFlag6();
                boolean isFlag7();
                String getText8();
                String getText9();
                boolean isFlag10();
                String getText11();
                String getIconStyle();
                boolean hasIconStyle();
                String getTitleDynamicStringKey();
                boolean hasTitleDynamicStringKey();
                String getTitleTypeface();
                boolean hasTitleTypeface();
                String getTitleFontFamily();
                boolean hasTitleFontFamily();
                String getTitleTextColor();
                boolean hasTitleTextColor();
                String getIconLetterBackgroundColor();
                String getTitleText();
            }
            boolean hasEnabled();
            int getContactsCount();
            boolean hasContactsCount();
            boolean isCreateNewTaskEnabled();
            boolean hasCreateNewTaskEnabled();
            boolean isCreateNewEventEnabled();
            boolean hasCreateNewEventEnabled();
            NewActionsDrawer.EmailToMyselfStyle getEmailToMyselfStyle();
            boolean hasEmailToMyselfStyle();
            List<NewActionsDrawer.AppsNameToActions> getAppsNameToActions();
        }

        /**
         * Shares member names such as isCreateNewTaskEnabled, isCreateNewEventEnabled and
         * getContactsCount with NewActionsDrawer, but the two are unrelated types. A value read
         * from one says nothing about the other.
         */
        interface NewEmailPopup {
            boolean isFlag1();
            boolean isFlag2();
            boolean isFlag3();
            Boolean getFlag4();
            boolean isFlag5();
            Boolean getFlag6();
            Integer getNumber7();
            Boolean getFlag8();
            void merge(NewEmailPopup other);
            boolean isFlag10();
            Boolean isEnabled();
            boolean hasEnabled();
            boolean isEmailToMyselfEnabled();
            boolean hasEmailToMyselfEnabled();
            boolean isCreateNewTaskEnabled();
            boolean hasCreateNewTaskEnabled();
            boolean isCreateNewEventEnabled();
            boolean hasCreateNewEventEnabled();
            int getContactsCount();
            boolean hasContactsCount();
        }

        /**
         * Four named flags, each with a has-method. The numbered getFlag3 to getFlag6 are boxed
         * and may be null.
         */
        interface EmailToMyselfSuggestions {
            boolean isFlag1();
            boolean isFlag2();
            Boolean getFlag3();
            Boolean getFlag4();
            Boolean getFlag5();
            Boolean getFlag6();
            boolean isFlag7();
            void merge(EmailToMyselfSuggestions other);
            boolean isFlag9();
            boolean isDropDownListEnabled();
            boolean hasDropDownListEnabled();
            boolean isAddressBookEnabled();
            boolean hasAddressBookEnabled();
            boolean isForceShowingEmailInDropDown();
            boolean hasForceShowingEmailInDropDown();
            boolean isShowingEmailInAddressBook();
            boolean hasShowingEmailInAddressBook();
        }

        /**
         * Declares two theme models. getItems3 yields List<ThemesData>, built from Dark and Light
         * image lists. getThemes yields List<Theme>, built from ThemeImages. Their element types
         * differ, so code written for one list cannot iterate the other.
         */
        interface UserThemes {
            boolean isFlag1();
            void merge(UserThemes other);
            List<UserThemes.ThemesData> getItems3();
            boolean isFlag4();
            Boolean isEnabled();

            interface ThemesData {
                UserThemes.ThemesData.Dark getSection1();
                UserThemes.ThemesData.Light getSection2();
                String getName();

                interface Dark {
                    List<UserThemes.ThemesData.Dark.ImagesDark> getItems1();

                    interface ImagesDark {
                        String getText1();
                        String getText2();
                        String getText3();
                        String getText4();
                        String getName();
                    }
                }

                interface Light {
                    List<UserThemes.ThemesData.Light.ImagesLight> getItems1();

                    interface ImagesLight {
                        String getText1();
                        String getText2();
                        String getText3();
                        String getText4();
                        String getName();
                    }
                }
            }
            boolean hasEnabled();
            List<UserThemes.Theme> getThemes();
            /**
             * Light and dark images are separate lists of the same ThemeImages type, so one
             * rendering routine can take either.
             */
            interface Theme {
                String getName();
                List<UserThemes.ThemeImages> getLightImages();
                List<UserThemes.ThemeImages> getDarkImages();
            }
            /**
             * ThemeImages returns its four sizes as Strings rather than as one map or list, so
             * selecting a size means choosing the accessor.
             */
            interface ThemeImages {
                String getName();
                String getSmallSize();
                String getNormalSize();
                String getLargeSize();
                String getXLargeSize();
            }
        }

        interface LeelooDesign {
            Boolean getFlag1();
            boolean isFlag2();
            void merge(LeelooDesign other);
            boolean isAccountsChooserCycleEnabled();
            boolean hasAccountsChooserCycleEnabled();
        }

        interface WelcomeLoginScreen {
            boolean isFlag1();
            boolean isFlag2();
            boolean isFlag3();
            void merge(WelcomeLoginScreen other);
            String getText5();
            Boolean getFlag6();
            Boolean isEnabled();
            boolean hasEnabled();
            boolean isEnabledWithCheckWasLogin();
            boolean hasEnabledWithCheckWasLogin();
            String getIconType();
            boolean hasIconType();
        }

        /**
         * getItems3 and getRules both return List<UpdateRule>. isEnabled is boxed while
         * isUpdateEnabled is primitive, so they are not interchangeable in a plain if.
         */
        interface AppUpdate {
            boolean isFlag1();
            boolean isFlag2();
            List<AppUpdate.UpdateRule> getItems3();
            void merge(AppUpdate other);
            Boolean isEnabled();

            /**
             * getMax and getMin are boxed Integers. A range test such as v >= r.getMin() unboxes
             * both, and throws NullPointerException when either bound is null. Check for null
             * first if a bound is optional. The dialog TTL and count are primitive longs.
             */
            interface UpdateRule {
                Integer getNumber1();
                String getText2();
                Integer getNumber3();
                String getText4();
                Integer getMax();
                Integer getMin();
                String getName();
                String getFlowType();
                String getRuleType();
                long getShowUpdateDialogTtl();
                long getShowUpdateDialogCount();
            }
            boolean hasEnabled();
            boolean isUpdateEnabled();
            List<AppUpdate.UpdateRule> getRules();
        }

        /**
         * getPeriod and getRecognizableDeleteActionsAmount are primitive ints with has-methods.
         * getNumber2 and getNumber4 are their boxed siblings.
         */
        interface SenderKarmaSettings {
            boolean isFlag1();
            Integer getNumber2();
            boolean isFlag3();
            Integer getNumber4();
            void merge(SenderKarmaSettings other);
            int getPeriod();
            boolean hasPeriod();
            int getRecognizableDeleteActionsAmount();
            boolean hasRecognizableDeleteActionsAmount();
        }

        /**
         * isEnabled is a boxed Boolean, while isPlateEnabled, isCardsEnabled and isPromoEnabled
         * are primitive and have no has-methods. getSyncPeriodInDays is an int, and the URLs are
         * Strings.
         */
        interface BonusOffline {
            boolean isFlag1();
            Boolean getFlag2();
            Boolean getFlag3();
            Boolean getFlag4();
            boolean isFlag5();
            boolean isFlag6();
            String getText7();
            String getText8();
            boolean isFlag9();
            Boolean isEnabled();
            boolean isFlag10();
            boolean isFlag11();
            Integer getNumber12();
            boolean isFlag13();
            void merge(BonusOffline other);
            boolean hasEnabled();
            boolean isPromoInToolbarEnabled();
            boolean hasPromoInToolbarEnabled();
            boolean isPromoButtonNewEnabled();
            boolean hasPromoButtonNewEnabled();
            boolean isPromoStarInSidebarEnabled();
            boolean hasPromoStarInSidebarEnabled();
            int getSyncPeriodInDays();
            boolean hasSyncPeriodInDays();
            String getTermsOfAgreementUrl();
            boolean hasTermsOfAgreementUrl();
            String getFeedbackUrl();
            boolean hasFeedbackUrl();
            boolean isPlateEnabled();
            boolean isCardsEnabled();
            boolean isPromoEnabled();
            String getUrl();
            String getTitle();
        }

        /**
         * getMorning, getAfternoon and getEvening are separate primitive ints, not a list, so code
         * handling the three slots reads each accessor. isEnabled is a boxed Boolean.
         */
        interface ImportantLetterReminder {
            boolean isFlag1();
            boolean isFlag2();
            boolean isFlag3();
            boolean isFlag4();
            void merge(ImportantLetterReminder other);
            Integer getNumber6();
            Integer getNumber7();
            Integer getNumber8();
            Integer getNumber9();
            Boolean isEnabled();
            boolean isFlag10();
            Integer getNumber11();
            boolean isFlag12();
            boolean isFlag13();
            Integer getNumber14();
            boolean hasEnabled();
            int getMorning();
            boolean hasMorning();
            int getAfternoon();
            boolean hasAfternoon();
            int getEvening();
            boolean hasEvening();
            int getDiffInMinutes();
            boolean hasDiffInMinutes();
            int getMinTimeInMinutes();
            boolean hasMinTimeInMinutes();
            int getDefaultCustomOffset();
            boolean hasDefaultCustomOffset();
        }

        /**
         * getMaxImpressions and getPeriodInDays are primitive ints with has-methods. getNumber2
         * and getNumber3 are the boxed Integers.
         */
        interface NotificationFilterPromo {
            boolean isFlag1();
            Integer getNumber2();
            Integer getNumber3();
            boolean isFlag4();
            void merge(NotificationFilterPromo other);
            boolean isFlag6();
            Boolean isEnabled();
            boolean hasEnabled();
            int getMaxImpressions();
            boolean hasMaxImpressions();
            int getPeriodInDays();
            boolean hasPeriodInDays();
        }

        /**
         * isEnabled is a boxed Boolean. getStartCounter is a primitive int, and
         * getTutorialDesignName a String with hasTutorialDesignName.
         */
        interface QuickActionsTutorial {
            boolean isFlag1();
            Integer getNumber2();
            boolean isFlag3();
            void merge(QuickActionsTutorial other);
            String getText5();
            boolean isFlag6();
            Boolean isEnabled();
            boolean hasEnabled();
            int getStartCounter();
            boolean hasStartCounter();
            String getTutorialDesignName();
            boolean hasTutorialDesignName();
        }

        /**
         * getSection1 and getMessagesInThread both return MessagesInThread, and only the named one
         * has a has-method.
         */
        interface BarActions {
            BarActions.MessagesInThread getSection1();
            boolean isFlag2();
            void merge(BarActions other);

            /**
             * Three List<String> groups: getAlwaysShown, getIfRoom and getAlwaysHidden. The
             * interface does not stop one action name from appearing in more than one list.
             */
            interface MessagesInThread {
                boolean isFlag1();
                List<String> getItems2();
                List<String> getItems3();
                void merge(MessagesInThread other);
                boolean isFlag5();
                List<String> getItems6();
                boolean isFlag7();
                List<String> getAlwaysShown();
                List<String> getIfRoom();
                List<String> getAlwaysHidden();
            }
            MessagesInThread getMessagesInThread();
            boolean hasMessagesInThread();
        }

        /**
         * getFeatureName and getHighlightSettingsItem are Strings, each with a has-method. The
         * other named members are primitive booleans.
         */
        interface Highlights {
            boolean isFlag1();
            boolean isFlag2();
            Boolean getFlag3();
            boolean isFlag4();
            String getText5();
            String getText6();
            void merge(Highlights other);
            boolean isFlag8();
            Boolean getFlag9();
            Boolean getFlag10();
            boolean isFlag11();
            String getFeatureName();
            boolean hasFeatureName();
            boolean isHighlightSettingsButton();
            boolean hasHighlightSettingsButton();
            boolean isHighlightToolbarCounter();
            boolean hasHighlightToolbarCounter();
            String getHighlightSettingsItem();
            boolean hasHighlightSettingsItem();
            boolean isGoStraightToHighlightedItem();
            boolean hasGoStraightToHighlightedItem();
        }

        /**
         * EditModeTutorialSlide is returned by getSection12, getEditModeTutorialSlide and
         * getSlide, and EditModeTutorialList by getSection13, getEditModeTutorialList and getList.
         * Only the middle accessor of each trio has a has-method. isEnabled is a boxed Boolean.
         */
        interface EditModeTutorial {
            boolean isFlag1();
            String getText2();
            Integer getNumber3();
            void merge(EditModeTutorial other);
            boolean isFlag5();
            boolean isFlag6();
            boolean isFlag7();
            boolean isFlag8();
            boolean isFlag9();
            Boolean isEnabled();
            boolean isFlag10();
            Integer getNumber11();
            EditModeTutorial.EditModeTutorialSlide getSection12();
            EditModeTutorial.EditModeTutorialList getSection13();
            Integer getNumber14();
            boolean isFlag15();
            Integer getNumber16();

            interface EditModeTutorialList {
                String getText1();
                boolean isFlag2();
                void merge(EditModeTutorialList other);
                String getAnimationType();
                boolean hasAnimationType();
            }

            interface EditModeTutorialSlide {

                Boolean getFlag1();
                Boolean getFlag2();
                Boolean getFlag3();
                boolean isFlag4();
                void merge(EditModeTutorialSlide other);
                boolean isFlag6();
                boolean isFlag7();
                boolean isAddPulsarOnEditModeTutorialSlide();
                boolean hasAddPulsarOnEditModeTutorialSlide();
                boolean isAddCloseOnEditModeTutorialSlide();
                boolean hasAddCloseOnEditModeTutorialSlide();
                boolean isCloseOnClickEverywhereInEditModeTutorialSlide();
                boolean hasCloseOnClickEverywhereInEditModeTutorialSlide();
            }
            boolean hasEnabled();
            /**
             * The launch thresholds for the first and second showing are primitive ints, each with
             * a has-method. A counter compared with them uses plain int comparison.
             */
            int getMinLaunchesBeforeFirstShowing();
            boolean hasMinLaunchesBeforeFirstShowing();
            int getMinLaunchesBeforeSecondShowing();
            boolean hasMinLaunchesBeforeSecondShowing();
            int getMinLaunchesWithoutUserInteractionBeforeFirstShowing();
            boolean hasMinLaunchesWithoutUserInteractionBeforeFirstShowing();
            int getMinLaunchesWithoutUserInteractionBeforeSecondShowing();
            boolean hasMinLaunchesWithoutUserInteractionBeforeSecondShowing();
            String getEditModeTutorialType();
            boolean hasEditModeTutorialType();
            EditModeTutorial.EditModeTutorialSlide getEditModeTutorialSlide();
            boolean hasEditModeTutorialSlide();
            EditModeTutorial.EditModeTutorialList getEditModeTutorialList();
            boolean hasEditModeTutorialList();
            EditModeTutorial.EditModeTutorialSlide getSlide();
            EditModeTutorial.EditModeTutorialList getList();
        }

        /**
         * Mirrors the shape of MassOperationsMetaThread.Actions with has-unread and no-unread
         * branches. Here, though, every level declares merge, and the leaf types add hasMain.
         * isEnabled is a boxed Boolean.
         */
        interface MassOperationsSearch {
            boolean isFlag1();
            void merge(MassOperationsSearch other);
            MassOperationsSearch.SearchActions getSection3();
            boolean isFlag4();
            Boolean isEnabled();
            interface SearchActions {
                void merge(SearchActions other);
                MassOperationsSearch.SearchActions.SearchHasUnreadMail getSection2();
                boolean isFlag3();
                boolean isFlag4();
                MassOperationsSearch.SearchActions.SearchNoUnreadMail getSection5();
                interface SearchNoUnreadMail {
                    String getText1();
                    boolean isFlag2();
                    List<String> getItems3();
                    void merge(SearchNoUnreadMail other);
                    boolean isFlag5();
                    String getMain();
                    boolean hasMain();
                    List<String> getOverflow();
                }

                interface SearchHasUnreadMail {
                    String getText1();
                    boolean isFlag2();
                    boolean isFlag3();
                    List<String> getItems4();
                    void merge(SearchHasUnreadMail other);

                    String getMain();
                    boolean hasMain();
                    List<String> getOverflow();
                }
                /**
                 * getHasUnreadMail and getSection2 return the same type, as do getNoUnreadMail and
                 * getSection5.
                 */
                MassOperationsSearch.SearchActions.SearchHasUnreadMail getHasUnreadMail();
                boolean hasHasUnreadMail();
                MassOperationsSearch.SearchActions.SearchNoUnreadMail getNoUnreadMail();
                boolean hasNoUnreadMail();
            }
            boolean hasEnabled();
            MassOperationsSearch.SearchActions getActions();
            boolean hasActions();
        }

        /**
         * Same shape as MassOperationsSearch, but with its own distinct types. A routine written
         * for SearchActions cannot take AnyFolderActions without a shared supertype.
         */
        interface MassOperationsAnyFolder {
            boolean isFlag1();
            void merge(MassOperationsAnyFolder other);
            boolean isFlag3();
            MassOperationsAnyFolder.AnyFolderActions getSection4();
            Boolean isEnabled();
            interface AnyFolderActions {
                MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail getSection1();
                void merge(AnyFolderActions other);
                boolean isFlag3();
                MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail getSection4();
                boolean isFlag5();
                interface AnyFolderNoUnreadMail {
                    String getText1();
                    boolean isFlag2();
                    List<String> getItems3();
                    boolean isFlag4();
                    void merge(AnyFolderNoUnreadMail other);
                    String getMain();
                    boolean hasMain();
                    List<String> getOverflow();
                }

                interface AnyFolderHasUnreadMail {
                    String getText1();
                    boolean isFlag2();
                    void merge(AnyFolderHasUnreadMail other);
                    boolean isFlag4();
                    List<String> getItems5();
                    String getMain();
                    boolean hasMain();
                    List<String> getOverflow();
                }
                /**
                 * getHasUnreadMail and getSection4 return the same type, as do getNoUnreadMail and
                 * getSection1.
                 */
                MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail getHasUnreadMail();
                boolean hasHasUnreadMail();
                MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail getNoUnreadMail();
                boolean hasNoUnreadMail();
            }
            boolean hasEnabled();
            MassOperationsAnyFolder.AnyFolderActions getActions();
            boolean hasActions();
        }

        /**
         * getSubjectLimitInSymbols and getSubjectsMaxLines are primitive ints with has-methods.
         * getNumber4 and getNumber7 are their boxed siblings.
         */
        interface ToMyselfMetaThreadConfig {
            boolean isFlag1();
            void merge(ToMyselfMetaThreadConfig other);
            Boolean getFlag3();
            Integer getNumber4();
            boolean isFlag5();
            boolean isFlag6();
            Integer getNumber7();
            boolean isEnabledInSettings();
            boolean hasEnabledInSettings();
            int getSubjectLimitInSymbols();
            boolean hasSubjectLimitInSymbols();
            int getSubjectsMaxLines();
            boolean hasSubjectsMaxLines();
        }

        /**
         * getFolders returns List<Long>, so contains(5) is always false and contains(5L) is
         * needed. MetaThreadsPromoConfig is returned by getSection5, getMetathreadsPromo and
         * getPromo.
         */
        interface MetaThreadConfig {
            Boolean getFlag1();
            Boolean getFlag2();
            boolean isFlag3();
            boolean isFlag4();
            MetaThreadConfig.MetaThreadsPromoConfig getSection5();
            boolean isFlag6();
            boolean isFlag7();
            List<Long> getFolders();
            MetaThreadConfig.Status getStatus();
            boolean isFlag8();
            boolean isFlag9();
            Boolean getFlag10();
            boolean isFlag11();
            Boolean getFlag12();
            boolean isFlag13();
            Boolean getFlag14();
            void merge(MetaThreadConfig other);

            /**
             * getVersion is a boxed Integer with hasVersion, while getStartCounter is a primitive
             * int. isEnabled is a boxed Boolean.
             */
            interface MetaThreadsPromoConfig {
                boolean isFlag1();
                Integer getNumber2();
                boolean isFlag3();
                void merge(MetaThreadsPromoConfig other);
                boolean isFlag5();
                Integer getVersion();
                Boolean isEnabled();
                boolean hasEnabled();
                int getStartCounter();
                boolean hasStartCounter();
                boolean hasVersion();
            }

            /**
             * The policy values getForceEnabled, getForceDisabled, getUseUiFlag and
             * getDefaultPolicy are Strings, each with a has-method. isEnabled here is a primitive
             * boolean.
             */
            interface Status {
                String getText1();
                boolean isFlag2();
                boolean isFlag3();
                void merge(Status other);
                boolean isFlag5();
                String getText6();
                String getText7();
                String getText8();
                boolean isFlag9();
                String getForceEnabled();
                boolean hasForceEnabled();
                String getForceDisabled();
                boolean hasForceDisabled();
                String getUseUiFlag();
                boolean hasUseUiFlag();
                String getDefaultPolicy();
                boolean hasDefaultPolicy();
                boolean isEnabled();
            }
            boolean isShowSubject();
            boolean hasShowSubject();
            boolean hasStatus();
            boolean isShowNewCounter();
            boolean hasShowNewCounter();
            boolean isBoldDomainsEnabled();
            boolean hasBoldDomainsEnabled();
            boolean isUndoEnabled();
            boolean hasUndoEnabled();
            boolean isNewSettingsEnabled();
            boolean hasNewSettingsEnabled();
            MetaThreadConfig.MetaThreadsPromoConfig getMetathreadsPromo();
            boolean hasMetathreadsPromo();
            MetaThreadConfig.MetaThreadsPromoConfig getPromo();
            boolean isAvatarsEnabled();
            boolean isInSearchEnabled();
            boolean isNewCounterEnabled();
            boolean isTutorialEnabled();
        }

        /**
         * isFilled and isRounded have no has-methods, unlike isShowEmail and
         * isShowUserInfoMultipleAccounts.
         */
        interface OAuthButtonConfig {
            Boolean getFlag1();
            boolean isFlag2();
            Boolean getFlag3();
            boolean isFlag4();
            void merge(OAuthButtonConfig other);
            boolean isShowEmail();
            boolean hasShowEmail();
            boolean isShowUserInfoMultipleAccounts();
            boolean hasShowUserInfoMultipleAccounts();
            boolean isFilled();
            boolean isRounded();
        }

        /**
         * getProxyHost is declared well before its hasProxyHost. getTimeout is a primitive int,
         * and getNumber2 is the boxed Integer. isEnabled is a boxed Boolean.
         */
        interface AmpConfig {
            boolean isFlag1();
            Integer getNumber2();
            String getText3();
            String getText4();
            Boolean getFlag5();
            boolean isFlag6();
            boolean isFlag7();
            String getProxyHost();
            boolean isFlag8();
            boolean isFlag9();
            Boolean isEnabled();
            boolean isFlag10();
            boolean isFlag11();
            void merge(AmpConfig other);
            String getText13();
            boolean hasEnabled();
            String getIframeSrc();
            boolean hasIframeSrc();
            String getCdnHost();
            boolean hasCdnHost();
            boolean hasProxyHost();
            boolean isDebug();
            boolean hasDebug();
            int getTimeout();
            boolean hasTimeout();
            String getViewerLogTag();
            boolean hasViewerLogTag();
        }

        /**
         * getBannerMinHeightPercent is an int percent. Computing pixels with integer arithmetic as
         * 35 / 100 * 1080 gives 0, because 35 / 100 truncates. 35 * 1080 / 100 gives 378.
         */
        interface AdsTrackingConfig {
            Integer getNumber1();
            Integer getNumber2();
            boolean isFlag3();
            void merge(AdsTrackingConfig other);
            boolean isFlag5();
            int getBannerMinHeightPercent();
            boolean hasBannerMinHeightPercent();
            int getBannerShownMilliseconds();
            boolean hasBannerShownMilliseconds();
        }

        /**
         * getAgreementDate returns a String, so ordering or comparing dates needs a parse. Among
         * the named members, the checkbox settings for the two dialogs come in two types: String
         * for newsletters and boolean for accept.
         */
        interface LicenseAgreement {
            Boolean getFlag1();
            boolean isFlag2();
            boolean isFlag3();
            boolean isFlag4();
            Boolean getFlag5();
            String getText6();
            boolean isFlag7();
            boolean isFlag8();
            String getText9();
            boolean isFlag10();
            String getText11();
            boolean isFlag12();
            boolean isFlag13();
            String getText14();
            String getText15();
            String getText16();
            boolean isFlag17();
            Boolean getFlag18();
            void merge(LicenseAgreement other);
            String getAgreementDate();
            boolean hasAgreementDate();
            String getPrivacyPolicyUrl();
            boolean hasPrivacyPolicyUrl();
            String getTermsOfUseUrl();
            boolean hasTermsOfUseUrl();
            String getChangesHighLevelSummaryUrl();
            boolean hasChangesHighLevelSummaryUrl();
            String getNewslettersCheckboxInitialDialog();
            boolean hasNewslettersCheckboxInitialDialog();
            String getNewslettersCheckboxAgreementUpdatedDialog();
            boolean hasNewslettersCheckboxAgreementUpdatedDialog();
            boolean isAcceptCheckboxInitialDialog();
            boolean hasAcceptCheckboxInitialDialog();
            boolean isAcceptCheckboxAgreementUpdatedDialog();
            boolean hasAcceptCheckboxAgreementUpdatedDialog();
            boolean isShowRelocationMessage();
            boolean hasShowRelocationMessage();
            String getAgreementUrl();
            String getAgreementText();
            String getAgreementVersion();
        }

        /**
         * Several regex lists, such as getCriticalUrlRegexps and getPortalAuthFailedUrlsRegexps,
         * come back as String lists. Each entry compiled with java.util.regex.Pattern can throw
         * PatternSyntaxException.
         */
        interface CalendarTodo {
            Boolean getFlag1();
            Boolean getFlag2();
            boolean isFlag3();
            boolean isFlag4();
            boolean isFlag5();
            Boolean getFlag6();
            List<String> getItems7();
            boolean isFlag8();
            boolean isFlag9();
            boolean isFlag10();
            Boolean getFlag11();
            String getText12();
            boolean isFlag13();
            List<String> getItems14();
            void merge(CalendarTodo other);
            String getText16();
            List<String> getItems17();
            Boolean getFlag18();
            List<String> getItems19();
            boolean isFlag20();
            List<String> getItems21();
            Boolean getFlag22();
            boolean isFlag23();
            boolean isFlag24();
            boolean isFlag25();
            boolean isFlag26();
            boolean isFlag27();
            String getText28();
            boolean isFlag29();
            CalendarTodo.CalendarOfflineMode getSection30();
            boolean isFlag31();
            /**
             * getItems2 and getItems5 are the numbered list members beside getInterceptRequestUrls
             * and getCriticalUrlRegexps. isEnabled is a boxed Boolean.
             */
            interface CalendarOfflineMode {
                boolean isFlag1();
                List<String> getItems2();
                void merge(CalendarOfflineMode other);
                boolean isFlag4();
                List<String> getItems5();
                boolean isFlag6();
                Boolean isEnabled();
                boolean hasEnabled();
                List<String> getInterceptRequestUrls();
                List<String> getCriticalUrlRegexps();
            }
            boolean isCalendarEnabled();
            boolean hasCalendarEnabled();
            String getPortalCalendarUrl();
            boolean hasPortalCalendarUrl();
            String getCalendarNewEventUrl();
            boolean hasCalendarNewEventUrl();
            boolean isTasksEnabled();
            boolean hasTasksEnabled();
            String getPortalTasksUrl();
            boolean hasPortalTasksUrl();
            CalendarTodo.CalendarOfflineMode getCalendarOfflineMode();
            boolean hasCalendarOfflineMode();
            boolean isOpenMessageDeeplinkEnabled();
            boolean hasOpenMessageDeeplinkEnabled();
            boolean isOpenAttachDeeplinkEnabled();
            boolean hasOpenAttachDeeplinkEnabled();
            boolean isCreateEventFromMessageEnabled();
            boolean hasCreateEventFromMessageEnabled();
            boolean isCreateEventFromThirdPartyAppsEnabled();
            boolean hasCreateEventFromThirdPartyAppsEnabled();
            List<String> getCriticalUrlRegexps();
            List<String> getPortalCriticalUrlRegexps();
            List<String> getEnabledViewsInCalendar();
            List<String> getPortalAuthFailedUrlsRegexps();
            List<String> getCalendarUrls();
        }

        /**
         * getBubbleAction is a String, and getMaxEditLines a primitive int. Each named member
         * pairs with a has-method.
         */
        interface FastReply {
            boolean isFlag1();
            String getText2();
            boolean isFlag3();
            boolean isFlag4();
            Boolean getFlag5();
            void merge(FastReply other);
            Integer getNumber7();
            boolean isFlag8();
            boolean isFlag9();
            Boolean getFlag10();
            Boolean getFlag11();
            boolean isEnabledInMail();
            boolean hasEnabledInMail();
            boolean isEnabledInThread();
            boolean hasEnabledInThread();
            String getBubbleAction();
            boolean hasBubbleAction();
            boolean isCleanBtnEnabled();
            boolean hasCleanBtnEnabled();
            int getMaxEditLines();
            boolean hasMaxEditLines();
        }

        /**
         * getShrinkAttachmentsLimitSizeMb is an int. Converting it to bytes in int arithmetic
         * overflows: 2048 * 1024 * 1024 wraps to -2147483648. Use 1024L to keep the product in
         * long.
         */
        interface ShrinkConfig {
            boolean isFlag1();
            boolean isFlag2();
            boolean isFlag3();
            Integer getNumber4();
            boolean isFlag5();
            boolean isFlag6();
            void merge(ShrinkConfig other);
            Integer getNumber8();
            Integer getNumber9();
            Boolean isEnabled();
            boolean isFlag10();
            Integer getNumber11();
            Integer getNumber12();
            boolean hasEnabled();
            int getTimeToRestart();
            boolean hasTimeToRestart();
            int getTimePeriod();
            boolean hasTimePeriod();
            int getTimeFlex();
            boolean hasTimeFlex();
            int getShrinkAttachmentsLimitSizeMb();
            boolean hasShrinkAttachmentsLimitSizeMb();
            int getShrinkSoftModePeriodInDays();
            boolean hasShrinkSoftModePeriodInDays();
        }

        /**
         * getFilters returns a boxed Integer paired with hasFilters, while the other option
         * accessors return primitive int. Assigning getFilters to an int throws on null. The seven
         * sync intervals are ints with no has-methods.
         */
        interface AppSyncConfig {
            Integer getNumber1();
            boolean isFlag2();
            boolean isFlag3();
            Integer getNumber4();
            Integer getNumber5();
            Integer getNumber6();
            boolean isFlag7();
            boolean isFlag8();
            Integer getNumber9();
            Integer getNumber10();
            Integer getNumber11();
            boolean isFlag12();
            boolean isFlag13();
            boolean isFlag14();
            void merge(AppSyncConfig other);
            boolean isFlag16();
            Integer getFilters();
            int getMetaThreadOption();
            boolean hasMetaThreadOption();
            int getMailCheck();
            boolean hasMailCheck();
            int getHelpers();
            boolean hasHelpers();
            int getSecurity();
            boolean hasSecurity();
            int getBoundAccsList();
            boolean hasBoundAccsList();
            boolean hasFilters();
            int getAliases();
            boolean hasAliases();
            int getUnpaidBillsCounter();
            boolean hasUnpaidBillsCounter();
            int getMailsSyncInterval();
            int getFoldersSyncInterval();
            int getContactsSyncInterval();
            int getCalendarSyncInterval();
            int getSettingsSyncInterval();
            int getNotificationsSyncInterval();
            int getOfflineSyncInterval();
        }

        /**
         * getDelay is a primitive int and getDefaultTab a String, each with a has-method.
         * getNumber2 is the boxed Integer sibling.
         */
        interface ScheduleSendConfig {
            String getText1();
            Integer getNumber2();
            Boolean getFlag3();
            void merge(ScheduleSendConfig other);
            boolean isFlag5();
            boolean isFlag6();
            boolean isFlag7();
            boolean isScheduleSend();
            boolean hasScheduleSend();
            String getDefaultTab();
            boolean hasDefaultTab();
            int getDelay();
            boolean hasDelay();
        }

        /**
         * Seven view-type and category lists besides the numbered ones. Nothing in the interface
         * keeps a view type out of both getViewTypesForChange and getViewTypesForSkip.
         */
        interface ChangeCategoryConfig {
            Boolean getFlag1();
            List<String> getItems2();
            void merge(ChangeCategoryConfig other);
            boolean isFlag4();
            boolean isFlag5();
            List<String> getItems6();
            List<String> getItems7();
            boolean isFlag8();
            boolean isFlag9();
            boolean isAllowFilterCreation();
            boolean hasAllowFilterCreation();
            boolean isEnabled();
            List<String> getViewTypesForChange();
            List<String> getViewTypesForSkip();
            List<String> getCategories();
            List<String> getPrimaryViewTypes();
            List<String> getSecondaryViewTypes();
            List<String> getExistingCategoryViewTypes();
            List<String> getAddCategoryViewTypes();
        }

        /**
         * getPeriod is a primitive int with hasPeriod. isEnabled is a boxed Boolean.
         */
        interface NpcPromo {
            boolean isFlag1();
            Integer getNumber2();
            boolean isFlag3();
            void merge(NpcPromo other);
            Boolean isEnabled();
            boolean hasEnabled();
            int getPeriod();
            boolean hasPeriod();
        }

        /**
         * getBindEmailRequestTimeout is a primitive long, and getNumber3 its boxed Long sibling.
         */
        interface VkBindInSettings {
            boolean isFlag1();
            boolean isFlag2();
            Long getNumber3();
            void merge(VkBindInSettings other);
            Boolean isEnabled();
            boolean hasEnabled();
            long getBindEmailRequestTimeout();
            boolean hasBindEmailRequestTimeout();
        }

        /**
         * The has-method for getSocialAccountsRequestTimeout is named
         * hasGetSocialAccountsRequestTimeout, keeping the get prefix. Both timeouts are primitive
         * longs.
         */
        interface VkidBindEmailPromo {
            boolean isFlag1();
            boolean isFlag2();
            Long getNumber3();
            boolean isFlag4();
            void merge(VkidBindEmailPromo other);
            Long getNumber6();
            Boolean isEnabled();
            boolean hasEnabled();
            long getSocialAccountsRequestTimeout();
            boolean hasGetSocialAccountsRequestTimeout();
            long getBindEmailRequestTimeout();
            boolean hasBindEmailRequestTimeout();
        }

        /**
         * getRefreshWebviewAfterScanner is a String, not a boolean. getFinesLimit and
         * getBillsLimit are primitive ints with has-methods.
         */
        interface PaymentCenterSettings {
            Boolean getFlag1();
            boolean isFlag2();
            String getText3();
            boolean isFlag4();
            boolean isFlag5();
            void merge(PaymentCenterSettings other);
            Integer getNumber7();
            String getUrl();
            boolean isFlag8();
            Integer getNumber9();
            boolean isFlag10();
            boolean isFlag11();
            Boolean getFlag12();
            boolean isFlag13();
            Boolean getFlag14();
            boolean hasUrl();
            boolean isEnabledInAccountMenu();
            boolean hasEnabledInAccountMenu();
            boolean isUnpaidBillsCounterEnabled();
            boolean hasUnpaidBillsCounterEnabled();
            int getFinesLimit();
            boolean hasFinesLimit();
            int getBillsLimit();
            boolean hasBillsLimit();
            boolean isQrScannerEnabled();
            boolean hasQrScannerEnabled();
            String getRefreshWebviewAfterScanner();
            boolean hasRefreshWebviewAfterScanner();
        }

        /**
         * getItems6 and getDrawables return List<Drawable>, and getItems7 and getStrings return
         * List<Strings>.
         */
        interface Resources {
            boolean isFlag1();
            boolean isFlag2();
            void merge(Resources other);
            Boolean getFlag4();
            boolean isFlag5();
            List<Resources.Drawable> getItems6();
            List<Resources.Strings> getItems7();

            /**
             * Like DynamicStrings, getHeight and getWidth here are Strings and need parsing for
             * numeric use.
             */
            interface Strings {
                List<String> getItems1();
                Map<String,String> getMap2();
                String getText3();
                String getHeight();
                String getWidth();
                Map<String, String> getValues();
            }

            /**
             * Each Drawable has a size String and a list of key/value pairs. A key can repeat in a
             * list, which a map would not allow.
             */
            interface Drawable {
                List<Resources.Drawable.DrawableValue> getItems1();
                String getSize();

                interface DrawableValue {
                    String getKey();
                    String getValue();
                }
                List<Resources.Drawable.DrawableValue> getValues();
            }
            boolean isOverridden();
            boolean hasOverridden();
            List<Resources.Drawable> getDrawables();
            List<Resources.Strings> getStrings();
        }

        /**
         * Declares two parallel rule hierarchies. CommonRulesBase covers the section-level rules
         * in getItems1, and PromoPlate.RulesBase covers per-plate rules. Each has its own visitor,
         * so a visitor for one cannot visit the other.
         */
        interface Promo {
            List<Promo.CommonRulesBase> getItems1();
            boolean isFlag2();
            void merge(Promo other);
            boolean isFlag4();
            List<Promo.PromoPlate> getItems5();

            /**
             * getNumber1, getNumber2 and getIndex are boxed Integers. Using getIndex as a List
             * index unboxes it and throws NullPointerException on null.
             */
            interface CommonRulesHelper extends Promo.CommonRulesBase {
                Integer getNumber1();
                Integer getNumber2();
                Integer getIndex();
            }

            interface CommonRulesCondition extends Promo.CommonRulesBase {
                List<Promo.CommonRulesCondition.CommonRulesConditions> getItems1();

                interface CommonRulesConditions {
                    String getText1();
                    String getText2();
                    String getValue();
                }
            }

            interface CommonRulesExpression extends Promo.CommonRulesBase {
                String getValue();
            }

            interface CommonRulesDaySequence extends Promo.CommonRulesBase {
                Integer getNumber1();
                Integer getNumber2();
                List<Integer> getItems3();
            }

            interface CommonRulesCalendarRange extends Promo.CommonRulesBase {
                String getText1();
                String getText2();
            }

            /**
             * getMax and getMin are boxed Integers. A bounds check must null-check them before
             * comparing.
             */
            interface CommonRulesCounter extends Promo.CommonRulesBase {
                String getText1();
                String getText2();
                Integer getMax();
                Integer getMin();
            }

            /**
             * accept is generic in T. The type of visitor passed in fixes what accept returns, so
             * one rule list can be evaluated to a Boolean by one visitor and to a String by
             * another without casts. Each of the six subtypes declared above extends this
             * interface.
             */
            interface CommonRulesBase {
                <T> T accept(Visitor<T> visitor);

                /**
                 * Declares one visit method for each of the six CommonRules subtypes. A new rule
                 * subtype needs a new visit method here, which forces every existing visitor
                 * implementation to add it before it compiles.
                 */
                interface Visitor<T> {
                    T visitExpression(Promo.CommonRulesExpression expression);
                    T visitCondition(Promo.CommonRulesCondition condition);
                    T visitCounter(Promo.CommonRulesCounter counter);
                    T visitHelper(Promo.CommonRulesHelper helper);
                    T visitCalendarRange(Promo.CommonRulesCalendarRange calendarRange);
                    T visitDaySequence(Promo.CommonRulesDaySequence daySequence);
                }
            }

            /**
             * getItems9 holds the per-plate rules as List<RulesBase>. getStatistics holds the
             * tracking entries, each a type and a URL.
             */
            interface PromoPlate {
                String getText1();
                String getText2();
                String getText3();
                String getText4();
                String getText5();
                PrimaryPlateButton getSection6();
                CloseButton getCloseButton();
                String getHeader();
                String getId();
                String getImage();
                List<Statistics> getStatistics();
                String getText();
                String getType();
                String getText7();
                SecondaryPlateButton getSection8();
                List<RulesBase> getItems9();

                interface RulesHelper extends RulesBase {
                    Integer getNumber1();
                    Integer getNumber2();
                    Integer getIndex();
                }

                interface RulesCondition extends RulesBase {
                    List<RulesConditions> getItems1();

                    interface RulesConditions {
                        String getText1();
                        String getText2();
                        String getValue();
                    }
                }

                interface RulesExpression extends RulesBase {
                    String getValue();
                }

                interface RulesDaySequence extends RulesBase {
                    Integer getNumber1();
                    Integer getNumber2();
                    List<Integer> getItems3();
                }

                interface RulesCalendarRange extends RulesBase {
                    String getText1();
                    String getText2();
                }

                interface RulesCounter extends RulesBase {
                    String getText1();
                    String getText2();
                    Integer getMax();
                    Integer getMin();
                }

                /**
                 * Same visitor pattern as Promo.CommonRulesBase. accept returns the T of the
                 * Visitor<T> passed in.
                 */
                interface RulesBase {
                    <T> T accept(Visitor<T> visitor);

                    /**
                     * Lists its six visit methods in a different order from the section-level
                     * Visitor. Calls are by name, so the order has no effect.
                     */
                    interface Visitor<T> {
                        T visitExpression(RulesExpression expression);
                        T visitCalendarRange(RulesCalendarRange calendarRange);
                        T visitCounter(RulesCounter counter);
                        T visitCondition(RulesCondition condition);
                        T visitDaySequence(RulesDaySequence daySequence);
                        T visitHelper(RulesHelper helper);
                    }
                }

                interface Statistics {
                    String getType();
                    String getUrl();
                }


                interface CloseButton {
                    ClosePayload getSection1();

                    /**
                     * ClosePayload offers a link branch, getSection1, and an intent branch,
                     * getSection2, alongside an action String. The interface does not enforce that
                     * only one branch is set.
                     */
                    interface ClosePayload {
                        ClosePlateButtonLink getSection1();
                        ClosePlateButtonIntent getSection2();
                        String getAction();

                        /**
                         * getItems3 returns List<Map<String,String>>. Each map is one group of
                         * string pairs, and Map.get returns null for a key absent from a given
                         * map.
                         */
                        interface ClosePlateButtonIntent {
                            String getText1();
                            String getText2();
                            List<Map<String,String>> getItems3();
                            String getAction();
                            String getMimeType();
                            String getPackageName();
                            String getUri();
                        }

                        interface ClosePlateButtonLink {
                            Boolean getFlag1();
                            String getUrl();
                        }
                    }
                }

                /**
                 * Same shape as PrimaryPlateButton, with a colour, a title and a payload holding
                 * link and intent branches, but the types are distinct. A routine handling one
                 * button kind needs a separate overload for the other.
                 */
                interface SecondaryPlateButton {
                    PromoPlate.SecondaryPlateButton.SecondaryPayload getSection1();
                    String getColor();
                    String getTitle();
                    interface SecondaryPayload {
                        PromoPlate.SecondaryPlateButton.SecondaryPayload.SecondaryPlateButtonIntent getSection1();
                        PromoPlate.SecondaryPlateButton.SecondaryPayload.SecondaryPlateButtonLink getSection2();
                        String getAction();

                        interface SecondaryPlateButtonIntent {
                            String getText1();
                            String getText2();
                            List<Map<String,String>> getItems3();
                            String getAction();
                            String getMimeType();
                            String getPackageName();
                            String getUri();
                        }

                        interface SecondaryPlateButtonLink {
                            Boolean getFlag1();
                            String getUrl();
                        }
                    }
                }

                /**
                 * getSection1 returns PrimaryPayload. Its getSection1 is the intent branch and its
                 * getSection2 the link branch, which is the reverse of the numbering in
                 * ClosePayload.
                 */
                interface PrimaryPlateButton {
                    PromoPlate.PrimaryPlateButton.PrimaryPayload getSection1();
                    String getColor();
                    String getTitle();
                    interface PrimaryPayload {
                        PromoPlate.PrimaryPlateButton.PrimaryPayload.PrimaryPlateButtonIntent getSection1();
                        PromoPlate.PrimaryPlateButton.PrimaryPayload.PrimaryPlateButtonLink getSection2();
                        String getAction();

                        interface PrimaryPlateButtonIntent {
                            String getText1();
                            String getText2();
                            List<Map<String,String>> getItems3();
                            String getAction();
                            String getMimeType();
                            String getPackageName();
                            String getUri();
                        }

                        interface PrimaryPlateButtonLink {
                            Boolean getFlag1();
                            String getUrl();
                        }
                    }
                }
            }
        }

        /**
         * TwoStepAuth is returned by getSection1, getTwoStepAuth and getTwoStep. Smartlock is
         * returned by getSection23, getSmartlock and getSmartLock, two names differing only in
         * case. AccountManager is returned by getSection4 and getAccountManager.
         */
        interface AuthFlow {
            AuthFlow.TwoStepAuth getSection1();
            Boolean getFlag2();
            void merge(AuthFlow other);
            AuthFlow.AccountManager getSection4();
            Boolean getFlag5();
            boolean isFlag6();
            boolean isFlag7();
            boolean isFlag8();
            boolean isFlag9();
            String getText10();
            boolean isFlag11();
            boolean isFlag12();
            boolean isFlag13();
            Boolean getFlag14();
            String getText15();
            boolean isFlag16();
            String getText17();
            boolean isFlag18();
            Boolean getFlag19();
            boolean isFlag20();
            Boolean getFlag21();
            boolean isFlag22();
            AuthFlow.Smartlock getSection23();

            /**
             * Declares both isEnable, with hasEnable, and isEnabled. They are separate methods,
             * and the interface does not require them to agree.
             */
            interface AccountManager {
                boolean isFlag1();
                Boolean getFlag2();
                boolean isFlag3();
                List<String> getItems4();
                void merge(AccountManager other);
                List<String> getItems6();
                boolean isFlag7();
                boolean isEnable();
                boolean hasEnable();
                boolean isEnabled();
                List<String> getDomains();
                List<String> getAccountTypes();
            }

            /**
             * Like AccountManager, declares both isEnable and isEnabled as separate primitive
             * accessors.
             */
            interface Smartlock {
                boolean isFlag1();
                Boolean getFlag2();
                void merge(Smartlock other);
                boolean isEnable();
                boolean hasEnable();
                boolean isEnabled();
            }

            /**
             * isEnabled is a boxed Boolean with hasEnabled. getEnterBtnPosition and
             * getImmediateCodeAuthUrl are Strings, each with a has-method.
             */
            interface TwoStepAuth {
                boolean isFlag1();
                boolean isFlag2();
                boolean isFlag3();
                Boolean getFlag4();
                boolean isFlag5();
                Boolean getFlag6();
                boolean isFlag7();
                boolean isFlag8();
                Boolean getFlag9();
                Boolean isEnabled();
                void merge(TwoStepAuth other);
                String getText11();
                String getText12();
                Boolean getFlag13();
                boolean isFlag14();
                boolean isSkipDomainChooser();
                boolean hasSkipDomainChooser();
                boolean hasEnabled();
                String getEnterBtnPosition();
                boolean hasEnterBtnPosition();
                boolean isImmediateCodeAuthEnabled();
                boolean hasImmediateCodeAuthEnabled();
                boolean isCodeAuthEnabled();
                boolean hasCodeAuthEnabled();
                String getImmediateCodeAuthUrl();
                boolean hasImmediateCodeAuthUrl();
                boolean isUseProviderInfo();
                boolean hasUseProviderInfo();
            }
            AuthFlow.TwoStepAuth getTwoStepAuth();
            boolean hasTwoStepAuth();
            boolean isEmailServicesLocaleIndependentEnabled();
            boolean hasEmailServicesLocaleIndependentEnabled();
            boolean isCodeAuthEnabled();
            boolean hasCodeAuthEnabled();
            String getCodeAuthUrl();
            boolean hasCodeAuthUrl();
            boolean isOauthEnabled();
            boolean hasOauthEnabled();
            boolean isRefreshTokenUpdateAllowed();
            boolean hasRefreshTokenUpdateAllowed();
            /**
             * The two suppress-OAuth settings appear twice. getNewLoginsSuppressOauth and
             * getExistingLoginsSuppressOauth have has-methods, while getNewLoginSuppressedOauth
             * and getExistingLoginSuppressedOauth at the end do not. All four return String.
             */
            String getNewLoginsSuppressOauth();
            boolean hasNewLoginsSuppressOauth();
            String getExistingLoginsSuppressOauth();
            boolean hasExistingLoginsSuppressOauth();
            boolean isMultiAccountEnabled();
            boolean hasMultiAccountEnabled();
            AuthFlow.Smartlock getSmartlock();
            boolean hasSmartlock();
            AuthFlow.AccountManager getAccountManager();
            boolean hasAccountManager();
            AuthFlow.TwoStepAuth getTwoStep();
            boolean isRegistrationEnabled();
            boolean isRestoreEnabled();
            boolean isPhoneLoginEnabled();
            boolean isEmailSuggestEnabled();
            String getExistingLoginSuppressedOauth();
            String getNewLoginSuppressedOauth();
            boolean isOAuthWebViewEnabled();
            AuthFlow.Smartlock getSmartLock();
        }

        /**
         * OfficialConfig and BimiConfig both declare isEnabledOnList and isEnabledOnReadMail, but
         * they are separate types. isEnabled on TrustedMailConfig is a boxed Boolean.
         */
        interface TrustedMailConfig {
            boolean isFlag1();
            boolean isFlag2();
            TrustedMailConfig.BimiConfig getSection3();
            boolean isFlag4();
            void merge(TrustedMailConfig other);
            TrustedMailConfig.OfficialConfig getSection6();
            Boolean isEnabled();

            interface OfficialConfig {
                boolean isFlag1();
                Boolean getFlag2();
                boolean isFlag3();
                Boolean getFlag4();
                Boolean getFlag5();
                Boolean getFlag6();
                void merge(OfficialConfig other);
                boolean isFlag8();
                boolean isFlag9();
                Boolean getFlag10();
                boolean isFlag11();
                boolean isEnabledOnList();
                boolean hasEnabledOnList();
                boolean isEnabledOnReadMail();
                boolean hasEnabledOnReadMail();
                boolean isHighlightOfficial();
                boolean hasHighlightOfficial();
                boolean isHighlightOfficialNewsletter();
                boolean hasHighlightOfficialNewsletter();
                boolean isShowSignInMetathread();
                boolean hasShowSignInMetathread();
            }

            interface BimiConfig {
                boolean isFlag1();
                Boolean getFlag2();
                boolean isFlag3();
                Boolean getFlag4();
                boolean isFlag5();
                void merge(BimiConfig other);
                Boolean getFlag7();
                boolean isEnabledOnList();
                boolean hasEnabledOnList();
                boolean isEnabledOnReadMail();
                boolean hasEnabledOnReadMail();
                boolean isHighlightBimiImportantMsg();
                boolean hasHighlightBimiImportantMsg();
            }
            boolean hasEnabled();
            TrustedMailConfig.BimiConfig getBimi();
            boolean hasBimi();
            TrustedMailConfig.OfficialConfig getOfficial();
            boolean hasOfficial();
        }

        /**
         * isShowSenderEmail is the only named flag in PhishingConfig without a has-method.
         * getPlateTextVariant is a String.
         */
        interface PhishingConfig {
            boolean isFlag1();
            String getText2();
            void merge(PhishingConfig other);
            Boolean getFlag4();
            boolean isFlag5();
            Boolean getFlag6();
            boolean isFlag7();
            boolean isPlateEnabled();
            boolean hasPlateEnabled();
            String getPlateTextVariant();
            boolean hasPlateTextVariant();
            boolean isHighlightEmailEnabled();
            boolean hasHighlightEmailEnabled();
            boolean isShowSenderEmail();
        }

        /**
         * getVkconnectHost and getVkconnectScopes are Strings with has-methods. If scopes are
         * split by a caller, String.split on a pattern that does not occur returns the whole
         * string as one element.
         */
        interface SocialLogin {
            boolean isFlag1();
            Boolean getFlag2();
            boolean isFlag3();
            Boolean getFlag4();
            boolean isFlag5();
            String getText6();
            Boolean getFlag7();
            boolean isFlag8();
            boolean isFlag9();
            Boolean getFlag10();
            Boolean getFlag11();
            void merge(SocialLogin other);
            Boolean getFlag13();
            String getText14();
            Boolean getFlag15();
            boolean isFlag16();
            boolean isFlag17();
            boolean isFlag18();
            Boolean getFlag19();
            boolean isFlag20();
            boolean isFlag21();
            String getVkconnectHost();
            boolean hasVkconnectHost();
            boolean isVkconnectSignupEnabled();
            boolean hasVkconnectSignupEnabled();
            boolean isVkconnectLoginEnabled();
            boolean hasVkconnectLoginEnabled();
            boolean isTwoFaBindEnabled();
            boolean hasTwoFaBindEnabled();
            boolean isSuperAppKitEnabled();
            boolean hasSuperAppKitEnabled();
            String getVkconnectScopes();
            boolean hasVkconnectScopes();
            boolean isOnetapEnabled();
            boolean hasOnetapEnabled();
            boolean isForceVkRegEnabled();
            boolean hasForceVkRegEnabled();
            boolean isVkRegWithOnlyEmail();
            boolean hasVkRegWithOnlyEmail();
            boolean isVkRegWithFullData();
            boolean hasVkRegWithFullData();
        }

        /**
         * getHelpNoAccount is a String with hasHelpNoAccount. The other named members are
         * primitive booleans.
         */
        interface QrAuth {
            boolean isFlag1();
            boolean isFlag2();
            void merge(QrAuth other);
            Boolean getFlag4();
            String getText5();
            boolean isFlag6();
            Boolean getFlag7();
            Boolean getFlag8();
            boolean isFlag9();
            boolean isWebAuthEnabled();
            boolean hasWebAuthEnabled();
            boolean isShowConfirmWarning();
            boolean hasShowConfirmWarning();
            boolean isShowDomainWarning();
            boolean hasShowDomainWarning();
            String getHelpNoAccount();
            boolean hasHelpNoAccount();
        }

        /**
         * getForbiddenKeyPatterns returns a String list. Each entry, if compiled as a
         * java.util.regex.Pattern, can throw PatternSyntaxException. The two bundle sizes are
         * primitive ints.
         */
        interface TechStats {
            boolean isFlag1();
            Integer getNumber2();
            Integer getNumber3();
            List<String> getItems4();
            boolean isFlag5();
            void merge(TechStats other);
            boolean isFlag7();
            int getActivityBundleConsiderableSize();
            boolean hasActivityBundleConsiderableSize();
            int getFragmentBundleConsiderableSize();
            boolean hasFragmentBundleConsiderableSize();
            List<String> getForbiddenKeyPatterns();
        }

        /**
         * getSendDelay is a primitive long while getRetryDelay is an int. Adding them keeps long
         * precision only because int widens to long.
         */
        interface NotificationSmartReplies {
            boolean isFlag1();
            String getText2();
            Integer getNumber3();
            boolean isFlag4();
            boolean isFlag5();
            Boolean getFlag6();
            boolean isFlag7();
            Long getNumber8();
            boolean isFlag9();
            Boolean isEnabled();
            void merge(NotificationSmartReplies other);
            Integer getNumber11();
            boolean isFlag12();
            boolean hasEnabled();
            boolean isMarkReadEnabled();
            boolean hasMarkReadEnabled();
            String getActionOnSelect();
            boolean hasActionOnSelect();
            int getRetriesAmountLimit();
            boolean hasRetriesAmountLimit();
            int getRetryDelay();
            boolean hasRetryDelay();
            long getSendDelay();
            boolean hasSendDelay();
        }

        /**
         * getEnabled returns List<String>, not a boolean. getMapZoom is a primitive int, and
         * getMapUrl and getMapText are Strings.
         */
        interface MailsListPaymentPlates {
            boolean isFlag1();
            Integer getNumber2();
            Boolean getFlag3();
            Boolean getFlag4();
            boolean isFlag5();
            boolean isFlag6();
            List<String> getItems7();
            String getText8();
            boolean isFlag9();
            Boolean getFlag10();
            boolean isFlag11();
            List<String> getItems12();
            boolean isFlag13();
            boolean isFlag14();
            void merge(MailsListPaymentPlates other);
            List<String> getItems16();
            boolean isFlag17();
            boolean isPreviewImageEnabled();
            boolean hasPreviewImageEnabled();
            boolean isMapEnabled();
            boolean hasMapEnabled();
            int getMapZoom();
            boolean hasMapZoom();
            String getMapUrl();
            boolean hasMapUrl();
            boolean isCloseButtonEnabled();
            boolean hasCloseButtonEnabled();
            List<String> getEnabled();
            String getMapText();
            List<String> getAllowedMerchants();
            List<String> getExcludedMerchants();
        }

        /**
         * getPhotos is a String, not a list. getEnabledLocations is the List<String> member.
         */
        interface RedesignPaymentPlates {
            boolean isFlag1();
            Integer getNumber2();
            boolean isFlag3();
            Boolean getFlag4();
            boolean isFlag5();
            boolean isFlag6();
            String getText7();
            String getText8();
            boolean isFlag9();
            List<String> getItems10();
            void merge(RedesignPaymentPlates other);
            boolean isMapEnabled();
            boolean hasMapEnabled();
            int getMapZoom();
            boolean hasMapZoom();
            String getMapUrl();
            boolean hasMapUrl();
            String getPhotos();
            boolean hasPhotos();
            List<String> getEnabledLocations();
        }

        /**
         * getTimePoints and getItems6 are List<Integer>, so contains(5L) is always false.
         * getMinimumDelay and getMaxShowLimit are primitive ints. isEnabled is boxed.
         */
        interface RestoreAuthFlowConfig {
            boolean isFlag1();
            Integer getNumber2();
            boolean isFlag3();
            Boolean getFlag4();
            boolean isFlag5();
            List<Integer> getItems6();
            Integer getNumber7();
            boolean isFlag8();
            void merge(RestoreAuthFlowConfig other);
            Boolean isEnabled();
            boolean isFlag10();
            boolean hasEnabled();
            int getMinimumDelay();
            boolean hasMinimumDelay();
            boolean isForceServiceChooser();
            boolean hasForceServiceChooser();
            int getMaxShowLimit();
            boolean hasMaxShowLimit();
            List<Integer> getTimePoints();
        }

        interface OrderStatus {
            boolean isFlag1();
            void merge(OrderStatus other);
            Boolean isEnabled();
            boolean hasEnabled();
        }

        /**
         * getDefaultState is a String with hasDefaultState. isDarkThemeEnabled and isAutoEnabled
         * are primitive.
         */
        interface DarkTheme {
            Boolean getFlag1();
            boolean isFlag2();
            void merge(DarkTheme other);
            boolean isFlag4();
            String getText5();
            Boolean getFlag6();
            boolean isFlag7();
            boolean isDarkThemeEnabled();
            boolean hasDarkThemeEnabled();
            boolean isAutoEnabled();
            boolean hasAutoEnabled();
            String getDefaultState();
            boolean hasDefaultState();
        }

        /**
         * Config pairs getClickerConfig with hasClicker, whose stem differs, and also declares
         * getClicker and getSection225 of this type.
         */
        interface ClickerConfig {
            boolean isFlag1();
            boolean isFlag2();
            void merge(ClickerConfig other);
            String getText4();
            boolean isFlag5();
            String getText6();
            Boolean isEnabled();
            boolean hasEnabled();
            String getLinkUrl();
            boolean hasLinkUrl();
            String getApiUrl();
            boolean hasApiUrl();
        }

        /**
         * Prebid is returned by getSection383, getPrebid and getPrebidConfig. Only getPrebid is
         * paired with hasPrebid.
         */
        interface Prebid {
            boolean isFlag1();
            void merge(Prebid other);
            boolean isFlag3();
            String getText4();
            boolean isFlag5();
            String getText6();
            String getText7();
            boolean isFlag8();
            Boolean isEnabled();
            boolean hasEnabled();
            String getBannerConfigId();
            boolean hasBannerConfigId();
            String getInterstitialConfigId();
            boolean hasInterstitialConfigId();
            String getHostUrl();
            boolean hasHostUrl();
        }
        Prebid getPrebid();
        boolean hasPrebid();
        /**
         * getOkHttpPingInterval is a primitive long. The interface states no unit, so a caller
         * passing it to a time-based API must supply one.
         */
        long getOkHttpPingInterval();
        boolean hasOkHttpPingInterval();
        boolean isRequestDurationAnalyticsEnabled();
        boolean hasRequestDurationAnalyticsEnabled();
        boolean isCrashlyticsEnabled();
        boolean hasCrashlyticsEnabled();
        boolean isBatchPrefetchEnabled();
        boolean hasBatchPrefetchEnabled();
        boolean isSystemUseragentUpdateEnabled();
        /**
         * The has-method for isSystemUseragentUpdateEnabled is hasEnableSystemUseragentUpdate, a
         * different stem. The same pattern recurs for isReportLastExitReasonIdEnabled,
         * isForceAuthByVkidEnabled, isMailListDividersEnabled and isTranslateLetterEnabled.
         */
        boolean hasEnableSystemUseragentUpdate();
        boolean isMovePushProcessingEnabled();
        boolean hasMovePushProcessingEnabled();
        ClickerConfig getClickerConfig();
        boolean hasClicker();
        DarkTheme getDarkTheme();
        boolean hasDarkTheme();
        boolean hasOrderStatus();
        boolean isMessageStyleNotification();
        boolean hasMessageStyleNotification();
        RestoreAuthFlowConfig getRestoreAuthFlow();
        boolean hasRestoreAuthFlow();
        boolean isRouterNotificationEnabled();
        boolean hasRouterNotificationEnabled();
        boolean isBetaChannelEnabled();
        boolean hasBetaChannelEnabled();
        String getAlarmPendingIntentType();
        boolean hasAlarmPendingIntentType();
        String getGibddPlateSkin();
        boolean hasGibddPlateSkin();
        String getGibddPlateCheckFinesUrl();
        boolean hasGibddPlateCheckFinesUrl();
        /**
         * getMonetaPlateMaxLines is a primitive int, so zero is a possible value and cannot be
         * told apart from an unset one by type.
         */
        int getMonetaPlateMaxLines();
        boolean hasMonetaPlateMaxLines();
        RedesignPaymentPlates getRedesignPaymentPlates();
        boolean hasRedesignPaymentPlates();
        MailsListPaymentPlates getMailsListPaymentPlates();
        boolean hasMailsListPaymentPlates();
        String getJsonname();
        boolean hasJsonname();
        boolean hasTrustedUrls();
        boolean hasInternalApiUrlsHandlers();
        Map<String, String> getInternalApiUrlsHandlers();
        NotificationSmartReplies getNotificationSmartReplies();
        boolean hasNotificationSmartReplies();
        TechStats getTechStats();
        boolean hasTechStats();
        QrAuth getQrAuth();
        boolean hasQrAuth();
        SocialLogin getSocialLogin();
        boolean hasSocialLogin();
        PhishingConfig getPhishingConfig();
        boolean hasPhishingConfig();
        TrustedMailConfig getTrustedMailConfig();
        boolean hasTrustedMailConfig();
        AuthFlow getAuthFlow();
        boolean hasAuthFlow();
        Promo getPromo();
        boolean hasPromo();
        Resources getResources();
        boolean hasResources();
        boolean isUseCommonMailList();
        boolean hasUseCommonMailList();
        boolean isUseReferenceTable();
        boolean hasUseReferenceTable();
        boolean isUsingJsCalculatedHeight();
        /**
         * The has-method for isUsingJsCalculatedHeight is hasIsUsingJsCalculatedHeight, with the
         * is prefix kept. isUsingJsCalculatedHeightForThread, further down, is a separate method.
         */
        boolean hasIsUsingJsCalculatedHeight();
        String getRestoreAccessUrl();
        boolean hasRestoreAccessUrl();
        String getCleanmasterUrl();
        boolean hasCleanmasterUrl();
        String getCovidUrl();
        boolean hasCovidUrl();
        String getThemePickerUrl();
        boolean hasThemePickerUrl();
        String getOnlineBonusUrl();
        boolean hasOnlineBonusUrl();
        PaymentCenterSettings getPaymentCenter();
        boolean hasPaymentCenter();
        String getEulaUrl();
        boolean hasEulaUrl();
        boolean isUseNewEulaStrings();
        boolean hasUseNewEulaStrings();
        boolean isAllowRegistrationsWithoutPhone();
        boolean hasAllowRegistrationsWithoutPhone();
        boolean isAuthenticationSocialVkRegistrationByDefault();
        boolean hasAuthenticationSocialVkRegistrationByDefault();
        boolean isAuthenticationSocialVkRegistrationByDefaultCanBeSkipped();
        boolean hasAuthenticationSocialVkRegistrationByDefaultCanBeSkipped();
        boolean isInternetruRegistrationEnabled();
        boolean hasInternetruRegistrationEnabled();
        boolean isInternetruSecurityEnabled();
        boolean hasInternetruSecurityEnabled();
        boolean isLightMode();
        boolean hasLightMode();
        boolean isUnsubscribeEnabled();
        boolean hasUnsubscribeEnabled();
        String getSecuritySettingsUrl();
        boolean hasSecuritySettingsUrl();
        String getSecuritySettingsDomains();
        boolean hasSecuritySettingsDomains();
        boolean isShowRemoveDialogInMailView();
        boolean hasShowRemoveDialogInMailView();
        boolean isSanitizeHtmlEnabled();
        boolean hasSanitizeHtmlEnabled();
        boolean isCheckFacebookInstalled();
        boolean hasCheckFacebookInstalled();
        boolean isReportLastExitReasonIdEnabled();
        boolean hasEnableReportLastExitReasonId();
        boolean isForceAuthByVkidEnabled();
        boolean hasEnableForceAuthByVkid();
        VkidBindEmailPromo getVkidBindEmailPromo();
        boolean hasVkidBindEmailPromo();
        VkBindInSettings getVkBindInSettings();
        boolean hasVkBindInSettings();
        NpcPromo getNpcPromo();
        boolean hasNpcPromo();
        boolean isDataAttributesExtractionEnabled();
        boolean hasDataAttributesExtractionEnabled();
        boolean isAddContactFooterEnabled();
        boolean hasAddContactFooterEnabled();
        boolean isReadPushButtonShow();
        boolean hasReadPushButtonShow();
        boolean isPushActionIconAllowed();
        boolean hasPushActionIconAllowed();
        boolean isLibverifyEnabled();
        boolean hasLibverifyEnabled();
        boolean isAccountManagerFallbackEnabled();
        boolean hasAccountManagerFallbackEnabled();
        boolean isRecaptchaEnabled();
        boolean hasRecaptchaEnabled();
        boolean isMsgBodyAdBlockEnabled();
        boolean hasMsgBodyAdBlockEnabled();
        int getConnectionSamplingPeriodSeconds();
        boolean hasConnectionSamplingPeriodSeconds();
        boolean isLogsInCrashReportEnabled();
        boolean hasLogsInCrashReportEnabled();
        boolean isUserDataRefreshEnabled();
        boolean hasUserDataRefreshEnabled();
        boolean isSubmitFormEnabled();
        boolean hasSubmitFormEnabled();
        boolean isSafetyVerificationEnabled();
        boolean hasSafetyVerificationEnabled();
        ChangeCategoryConfig getChangeCategory();
        boolean hasChangeCategory();
        ScheduleSendConfig getSchedule();
        boolean hasSchedule();
        AppSyncConfig getAppSync();
        boolean hasAppSync();
        ShrinkConfig getShrinkConfig();
        boolean hasShrinkConfig();
        boolean isRealSelectAllEnabled();
        boolean hasRealSelectAllEnabled();
        boolean isRealSelectAllEnabledInTrash();
        boolean hasRealSelectAllEnabledInTrash();
        String getMinSupportedSbrowserVersion();
        boolean hasMinSupportedSbrowserVersion();
        boolean isUnifiedAttachDownloadEnabled();
        boolean hasUnifiedAttachDownloadEnabled();
        boolean isPersonalDataProcessingDenialVisible();
        boolean hasPersonalDataProcessingDenialVisible();
        boolean isCloudUploadEnabled();
        boolean hasCloudUploadEnabled();
        String getDkimWarning();
        boolean hasDkimWarning();
        String getDefaultDkimMoreUrl();
        boolean hasDefaultDkimMoreUrl();
        boolean isSmartReplyEnabled();
        boolean hasSmartReplyEnabled();
        FastReply getFastReply();
        boolean hasFastReply();
        boolean isBackendQuoteEnabled();
        boolean hasBackendQuoteEnabled();
        /**
         * getServerQuotationTrashold and getServerQuotationThreshold, declared further down, are
         * two separate int accessors despite the similar spelling.
         */
        int getServerQuotationTrashold();
        boolean hasServerQuotationTrashold();
        int getDrawerScrollAngle();
        boolean hasDrawerScrollAngle();
        boolean isFirebasePerformanceEnabled();
        boolean hasFirebasePerformanceEnabled();
        boolean isAuthTypePreferenceEnabled();
        boolean hasAuthTypePreferenceEnabled();
        boolean isSanitizeCookieRedirectEnabled();
        boolean hasSanitizeCookieRedirectEnabled();
        CalendarTodo getCalendarTodo();
        boolean hasCalendarTodo();
        LicenseAgreement getLicenseAgreement();
        boolean hasLicenseAgreement();
        int getOutDatePeriod();
        boolean hasOutDatePeriod();
        /**
         * getGlideCacheSizeKb is an int. Converting to bytes as kb * 1024 overflows int at
         * 2_097_152 KB, where the product 2^31 wraps to -2147483648. Multiply by 1024L.
         */
        int getGlideCacheSizeKb();
        boolean hasGlideCacheSizeKb();
        /**
         * getSendingOutdatePeriodS is a primitive long, while getOutDatePeriod just above is an
         * int. Comparing them widens the int.
         */
        long getSendingOutdatePeriodS();
        boolean hasSendingOutdatePeriodS();
        /**
         * The poor, moderate and good bandwidth defaults are three separate ints. The interface
         * does not require them to be ascending.
         */
        int getDefaultPoorBandwidth();
        boolean hasDefaultPoorBandwidth();
        int getDefaultModerateBandwidth();
        boolean hasDefaultModerateBandwidth();
        int getDefaultGoodBandwidth();
        boolean hasDefaultGoodBandwidth();
        int getLocalPushPollingPeriod();
        boolean hasLocalPushPollingPeriod();
        String getAllowedAdsManagement();
        boolean hasAllowedAdsManagement();
        boolean isAdsEnabled();
        boolean hasAdsEnabled();
        AdsTrackingConfig getAdsTrackingConfig();
        boolean hasAdsTrackingConfig();
        AmpConfig getAmpSettings();
        boolean hasAmpSettings();
        boolean isWebviewMixedSourcesEnabled();
        boolean hasWebviewMixedSourcesEnabled();
        boolean isMoneyTransferEnabled();
        boolean hasMoneyTransferEnabled();
        boolean isRadarsEnabled();
        boolean hasRadarsEnabled();
        OAuthButtonConfig getOauthButton();
        boolean hasOauthButton();
        MetaThreadConfig getMetathreads();
        boolean hasMetathreads();
        ToMyselfMetaThreadConfig getMetathreadToMyself();
        boolean hasMetathreadToMyself();
        MassOperationsAnyFolder getMassOperationsAnyFolder();
        boolean hasMassOperationsAnyFolder();
        MassOperationsSearch getMassOperationsSearch();
        boolean hasMassOperationsSearch();
        boolean isRemoveAfterSpamEnabled();
        boolean hasRemoveAfterSpamEnabled();
        boolean isRemoveAfterSpamGrantedByDefault();
        boolean hasRemoveAfterSpamGrantedByDefault();
        boolean isRemoveAfterSpamNewslettersOnly();
        boolean hasRemoveAfterSpamNewslettersOnly();
        EditModeTutorial getEditModeTutorial();
        boolean hasEditModeTutorial();
        String getImapRedirect();
        boolean hasImapRedirect();
        boolean isShowCalendarThumbnailHtml();
        boolean hasShowCalendarThumbnailHtml();
        boolean isRequestPhonePermissions();
        boolean hasRequestPhonePermissions();
        String getThreadViewActionsMode();
        boolean hasThreadViewActionsMode();
        Highlights getHighlights();
        boolean hasHighlights();
        BarActions getBarActions();
        boolean hasBarActions();
        QuickActionsTutorial getQuickActionsTutorial();
        boolean hasQuickActionsTutorial();
        boolean isNotificationFilterEnabled();
        boolean hasNotificationFilterEnabled();
        int getPrefetchAttachmentsLimitSizeMb();
        boolean hasPrefetchAttachmentsLimitSizeMb();
        boolean isMailCloudSectionEnabled();
        boolean hasMailCloudSectionEnabled();
        int getCloudSpaceSyncPeriodInSeconds();
        boolean hasCloudSpaceSyncPeriodInSeconds();
        NotificationFilterPromo getNotificationFilterPromo();
        boolean hasNotificationFilterPromo();
        boolean isLibverifyPushesPassEnabled();
        boolean hasLibverifyPushesPassEnabled();
        ImportantLetterReminder getImportantLetterReminder();
        boolean hasImportantLetterReminder();
        BonusOffline getBonusOffline();
        boolean hasBonusOffline();
        SenderKarmaSettings getSenderKarmaSettings();
        boolean hasSenderKarmaSettings();
        AppUpdate getAppUpdate();
        boolean hasAppUpdate();
        boolean isMapPlateEnabled();
        boolean hasMapPlateEnabled();
        boolean isUseJsonLd();
        boolean hasUseJsonLd();
        WelcomeLoginScreen getWelcomeLoginScreen();
        boolean hasWelcomeLoginScreen();
        LeelooDesign getLeelooDesign();
        boolean hasLeelooDesign();
        UserThemes getUserThemes();
        boolean hasUserThemes();
        boolean isAppCenterEnabled();
        boolean hasAppCenterEnabled();
        boolean isAppCenterSendNativeCrash();
        boolean hasAppCenterSendNativeCrash();
        EmailToMyselfSuggestions getEmailToMyselfSuggestions();
        boolean hasEmailToMyselfSuggestions();
        NewEmailPopup getNewEmailPopup();
        boolean hasNewEmailPopup();
        NewActionsDrawer getNewActions();
        boolean hasNewActions();
        AccountsPopup getAccountsPopup();
        boolean hasAccountsPopup();
        SuggestsFromClipboard getSuggestsFromClipboard();
        boolean hasSuggestsFromClipboard();
        MailsListAttachesPreview getMailsListAttachesPreview();
        boolean hasMailsListAttachesPreview();
        MailsListPrefetcherDelay getMailsListPrefetcherDelay();
        boolean hasMailsListPrefetcherDelay();
        ContactsExport getContactsExport();
        boolean hasContactsExport();
        Marusia getMarusia();
        boolean hasMarusia();
        AdConfig getAdConfig();
        boolean hasAdConfig();
        Calls getCalls();
        boolean hasCalls();
        CallerIdentification getCallerIdentification();
        boolean hasCallerIdentification();
        /**
         * getMaxNestingFoldersLevel is a primitive int. A depth check against it uses plain int
         * comparison, and a 0 from it cannot be told apart from an unset value.
         */
        int getMaxNestingFoldersLevel();
        boolean hasMaxNestingFoldersLevel();
        ContactCard getContactCard();
        boolean hasContactCard();
        GooglePay getGooglePay();
        boolean hasGooglePay();
        boolean isArchiveActionEnabled();
        boolean hasArchiveActionEnabled();
        QuickActionSwipeRight getQuickActionSwipeRight();
        boolean hasQuickActionSwipeRight();
        Miniapps getMiniapps();
        boolean hasMiniapps();
        boolean isAnalyticOfSendingOpenAndAckEnabled();
        boolean hasAnalyticOfSendingOpenAndAckEnabled();
        boolean isAnalyticOpenUrlSaveInLocalDataBaseEnabled();
        boolean hasAnalyticOpenUrlSaveInLocalDataBaseEnabled();
        boolean isSelectFromOtherAppButtonInFilePickerEnabled();
        boolean hasSelectFromOtherAppButtonInFilePickerEnabled();
        Portal getPortal();
        boolean hasPortal();
        TimeSpent getTimeSpent();
        boolean hasTimeSpent();
        SignOutSection getSignOutSection();
        boolean hasSignOutSection();
        AdditionalAppSizeTracking getAdditionalAppSizeTracking();
        boolean hasAdditionalAppSizeTracking();
        LastSeen getLastSeen();
        boolean hasLastSeen();
        boolean isHmsMessageServicesEnabled();
        boolean hasHmsMessageServicesEnabled();
        WebviewConfig getWebviewConfig();
        boolean hasWebviewConfig();
        boolean isCallsPromoInContactsEnabled();
        boolean hasCallsPromoInContactsEnabled();
        Pulse getPulse();
        boolean hasPulse();
        Search getSearch();
        boolean hasSearch();
        InAppReview getInAppReview();
        boolean hasInAppReview();
        Cloud getCloud();
        boolean hasCloud();
        boolean isAdBannerReloadEnabled();
        boolean hasAdBannerReloadEnabled();
        Vk getVk();
        boolean hasVk();
        PopularContactSection getPopularContactSection();
        boolean hasPopularContactSection();
        boolean isDarkThemeWebviewHotfixEnabled();
        boolean hasDarkThemeWebviewHotfixEnabled();
        boolean isDeeplinkSmartReplyEnabled();
        boolean hasDeeplinkSmartReplyEnabled();
        boolean isNewNetworkRequestEnabled();
        boolean hasNewNetworkRequestEnabled();
        boolean isMailListDividersEnabled();
        boolean hasEnableMailListDividers();
        EmptyState getEmptyState();
        boolean hasEmptyState();
        boolean isSslCertificatesInstallationEnabled();
        boolean hasSslCertificatesInstallationEnabled();
        ParentalControl getParentalControl();
        boolean hasParentalControl();
        boolean isTranslateLetterEnabled();
        boolean hasEnableTranslateLetter();
        boolean isShowDefinitelySpam();
        boolean hasShowDefinitelySpam();
        OpenInWebview getOpenInWebview();
        boolean hasOpenInWebview();
        MyTracker getMyTracker();
        boolean hasMyTracker();
        /**
         * From here to the end of Config, accessors are declared without has-methods. For
         * primitive returns, no value can signal absence, and the caller sees only what the
         * implementation returns.
         */
        List<String> getEnabledAssertions();
        boolean isReportLastExitReasonEnabled();
        boolean isAppCenterNativeCrashEnabled();
        boolean isExtendedLoggingEnabled();
        String getBehaviorName();
        boolean isOfflineModeEnabled();
        boolean isSelectFromOtherAppButtonEnabled();
        List<String> getAdsSubscriptions();
        int getServerQuotationThreshold();
        boolean isSnoozeEnabled();
        boolean isLightModeEnabled();
        String getProvidersInfo();
        boolean isUsingJsCalculatedHeightForThread();
        boolean isAllowedRegistrationWithoutPhone();
        boolean isVkRegistrationByDefault();
        boolean isVkRegistrationByDefaultCanBeSkipped();
        boolean isInternetRuRegistrationEnabled();
        boolean isInternetRuSecurityEnabled();
        String getSupportUrl();
        boolean isOnboardingEnabled();
        boolean isPushPromoEnabled();
        boolean isSignatureEnabled();
        boolean isContactsSyncEnabled();
        boolean isBulkDeleteEnabled();
        List<String> getDomainsWhitelist();
        List<String> getHostsWhitelist();
        List<String> getSchemesWhitelist();
        /**
         * getSyncPeriod is a primitive long, and AppSyncConfig's intervals are ints. Mixing them
         * in arithmetic widens the ints to long.
         */
        long getSyncPeriod();
        boolean isSmartSortEnabled();
        String getCleanMasterUrl();
        String getHelpUrl();
        String getFeedbackUrl();
        boolean isPaymentsEnabled();
        String getDefaultSignature();
        int getMaxAttachmentsCount();
        boolean isRemoveDialogShownInMailView();
        boolean isMovePushSupported();
        boolean isPrefetchEnabled();
        boolean isMailViewRedesignEnabled();
        boolean isThreadsInSearchEnabled();
        boolean isContactsAutocompleteEnabled();
        boolean isStickersEnabled();
        boolean shouldRequestPhonePermissions();
        boolean isMailViewToolbarEnabled();
        String getAgreementUrl();
        boolean isSplashScreenEnabled();
        List<String> getTrustedDomains();
        boolean isVkConnectEnabled();
        /**
         * getConfigUpdateInterval is a primitive long with no stated unit.
         */
        long getConfigUpdateInterval();
        boolean isAppLockEnabled();
        boolean isEmailToMyselfEnabled();
        int getMaxRecipientsCount();
        boolean isAnalyticSendingAckAndOpenEnabled();
        boolean isSaveAnalyticOpenUrlInLocalDataBaseEnabled();
        boolean isVkAuthEnabled();
        boolean isDiskEnabled();
        boolean isSendingAnimationEnabled();
        boolean isAnalyticsEnabled();
        boolean isLogoutAllEnabled();
        boolean isFolderUnreadBadgeEnabled();
        boolean isKidsModeEnabled();
        boolean isGroupsEnabled();
        boolean shouldShowDefinitelySpam();
        AuthFlow getAuth();
        List<AccountSettings> getAccountSettings();
        /**
         * getAddAccountPopUp returns SignOutSection, the same type as getSignOutSection and
         * getSection207.
         */
        SignOutSection getAddAccountPopUp();
        List<String> getAdditionalPayFromLetterPlates();
        AdConfig getAd();
        AdsTrackingConfig getAdsTracking();
        AmpConfig getAmp();
        AppSyncConfig getAppSettingsSync();
        List<AppWallSectionInfo> getAppWallSections();
        List<AppendingQueryParamsRule> getAppendingQueryParamsRules();
        OAuthButtonConfig getAuthButton();
        ChangeCategoryConfig getCategoryChange();
        ClickerConfig getClicker();
        List<DeeplinkSmartReply> getDeeplinkSmartReplies();
        List<DistributorAnchores> getDistributors();
        List<DynamicStrings> getDynamicStrings();
        List<FullscreenMenuItemPromos> getFullscreenMenuItemPromos();
        /**
         * getInternalApiUrls and getInternalApiUrlsHandlers are both Map<String, String>, and only
         * the latter has a has-method.
         */
        Map<String, String> getInternalApiUrls();
        ImportantLetterReminder getLetterReminder();
        List<LinksReplacementRule> getLinksReplacementRules();
        int getLocalPushFetchPeriod();
        List<MailAppDeepLink> getMailAppDeepLinks();
        List<MassOperationsMetaThread> getMetaThreadMassOperations();
        MetaThreadConfig getMetaThreads();
        Miniapps getMiniApps();
        SuggestsFromClipboard getNewMailClipboard();
        NotificationFilterPromo getNotificationPromoPlate();
        List<String> getNotificationSettings();
        OpenInWebview getOpenInWebView();
        List<String> getPayFromLetterPlates();
        String getPendingIntentFlag();
        List<PermittedCookies> getPermittedCookies();
        /**
         * getPlates returns List<Promo.PromoPlate>, the same element type as Promo.getItems5.
         */
        List<Promo.PromoPlate> getPlates();
        Prebid getPrebidConfig();
        List<PromoFeatureConfig> getPromoFeatures();
        Highlights getPromoHighlight();
        List<PushCategoryMap> getPushCategories();
        List<PushTypes> getPushConfiguration();
        ScheduleSendConfig getScheduledSend();
        SenderKarmaSettings getSenderKarma();
        List<String> getSounds();
        List<StickerPack> getStickers();
        List<TaxiV2> getTaxiPlates();
        TechStats getTechStat();
        String getThreadViewActionMode();
        List<String> getTransactionCategories();
        TrustedMailConfig getTrustedMail();
        String getUnsubscribeLinkPattern();
        UserThemes getUserTheme();
        VkidBindEmailPromo getVkidBindEmail();
        WebviewConfig getWebView();
        WelcomeLoginScreen getWelcomeLogin();
        List<AccountManagerAnalytics> getAccountManagerAnalytics();
        List<String> getSendHttpRequestAnalyticEventsFilter();
        NewActionsDrawer getNewActionsDrawer();
        String getAccountSettingsUrl();
        String getAccountSettingsTitle();
        boolean isEmptyStateEnabled();
        String getAdsBannerUrl();
        boolean isBannerEnabled();
        int getPhotoSizeLimit();
        long getCacheTtl();
        int getRetryCount();
        String getSupportEmail();
        boolean isFolderSyncEnabled();
        List<String> getAccountManagerTypesForSignInSuggestsList();
        boolean isGdprEnabled();
        boolean isLoginEnabled();
        boolean isPushEnabled();
        boolean isCalendarEnabled();
        boolean isTodoEnabled();
        boolean isFeatureIEnabled();
        boolean isNotificationsEnabled();
        boolean isFeatureJEnabled();
        boolean isSearchEnabled();
        boolean isAmpEnabled();
        boolean isOfflineEnabled();
        boolean isFeatureKEnabled();
        int getRequestTimeout();
        boolean isFeatureLEnabled();
        boolean isThemeEnabled();
        boolean isLinksEnabled();
        boolean isFeatureMEnabled();
        String getNotificationChannelId();
        String getSearchUrl();
        boolean isPhishingEnabled();
        boolean isFeaturePEnabled();
        boolean isQrEnabled();
        boolean isFeatureQEnabled();
        boolean isFeatureQ2Enabled();
        boolean isFeatureREnabled();
        boolean isFeatureSEnabled();
        boolean isFeatureS2Enabled();
        boolean isFeatureTEnabled();
        boolean isFeatureT0Enabled();
        /**
         * Four toolbar lists are declared in this block: this one and the ForList, ForThread and
         * ForMail variants further down. Each is a separate List<String>.
         */
        List<String> getMassOperationToolBarConfiguration();
        boolean isFeatureU0Enabled();
        boolean isFeatureVEnabled();
        boolean isFeatureV0Enabled();
        boolean isFeatureW0Enabled();
        boolean isFeatureW1Enabled();
        boolean isFeatureW2Enabled();
        boolean isFeatureX0Enabled();
        boolean isFeatureX1Enabled();
        boolean isFeatureYEnabled();
        String getFeatureYString();
        List<String> getStickerSets();
        long getCacheDuration();
        Map<String, String> getStringParams();
        boolean isFeatureA0Enabled();
        boolean isFeatureB0Enabled();
        List<String> getMassOperationToolBarConfigurationForList();
        boolean isFeatureCEnabled();
        boolean isFeatureC0Enabled();
        /**
         * getFolderIds returns List<Long>, so contains needs a long argument such as 5L.
         * contains(5) boxes to Integer and is always false.
         */
        List<Long> getFolderIds();
        boolean isFeatureDEnabled();
        List<String> getPatterns();
        boolean isFeatureD2Enabled();
        boolean isFeatureD3Enabled();
        boolean isFeatureEEnabled();
        String getPattern();
        boolean isFeatureFEnabled();
        boolean isFeatureF0Enabled();
        boolean isFeatureF1Enabled();
        int getLimit();
        boolean isFeatureG3Enabled();
        String getHost();
        boolean isFeatureH1Enabled();
        boolean isFeatureH2Enabled();
        boolean isFeatureH3Enabled();
        String getFeatureIString();
        String getFeatureI3String();
        String getMerchantPattern();
        List<String> getMassOperationToolBarConfigurationForThread();
        List<String> getMassOperationToolBarConfigurationForMail();
        /**
         * getTimestamp is a primitive long with no stated unit or epoch. A caller converting it
         * must choose one.
         */
        long getTimestamp();
        boolean isFeatureK0Enabled();
        boolean isFeatureK3Enabled();
        int getLimitCount();
        List<String> getMailReadPayPlates();
        boolean isFeatureL1Enabled();
        boolean isFeatureL3Enabled();
        String getMailUrl();
        boolean isFeatureM0Enabled();
        boolean isFeatureNEnabled();
        boolean isFeatureN1Enabled();
        boolean isFeatureN2Enabled();
        boolean isFeatureO0Enabled();
        boolean isFeatureO1Enabled();
        boolean isFeatureP3Enabled();
        boolean isFeatureP4Enabled();
        boolean isFeatureP5Enabled();
        boolean isFeatureQ3Enabled();
        boolean isFeatureQ0Enabled();
        boolean isFeatureQ1Enabled();
        boolean isFeatureR3Enabled();
        boolean isFeatureR0Enabled();
        List<String> getExcludedDomains();
        boolean isFeatureS0Enabled();
        boolean isFeatureS1Enabled();
        String getFeatureTString();
        int getMaxAttempts();
        String getUrlPattern();
        int getVersion();
        boolean isFeatureV2Enabled();
        boolean isFeatureWEnabled();
        boolean isFeatureXEnabled();
        boolean isFeatureX3Enabled();
        boolean isFeatureX4Enabled();
        boolean isFeatureY0Enabled();
        boolean isFeatureY1Enabled();
        boolean isFeatureZEnabled();
        boolean isFeatureZ0Enabled();
        boolean isFeatureZ1Enabled();
        boolean isFeatureZ2Enabled();
        boolean isArchiveAvailable();
        boolean isClearFolderViaSyncEnabled();
        boolean isConfigFlagEnabled();
        boolean isFlagEnabled();
        boolean isTopBannerEnabled();
        boolean isCookieKitEnabled();
        boolean isFacebookAppCheckEnabled();
        boolean isFeedbackCertificatesEnabled();
        boolean isGolangUserDataEnabled();
        boolean isGolangUserShortEnabled();
        boolean isLocalNotificationFilterEnabled();
        boolean needRefreshUserData();
        boolean isMailboxActionsEnabled();
        boolean isThreadsSupported();
        boolean isTrashActionEnabled();
        boolean isMetaThreadsEnabled();
        boolean isNewAdsRedirectEnabled();
        boolean isNewsletterPromoEnabled();
        boolean isQuickActionArchiveEnabled();
        long getNetworkStatsPeriod();
        String getExistingAccountPattern();
        String getNewAccountPattern();
        /**
         * PlateConfig, UnpaidBillsConfig, TrustedMailsConfig and TransferConfig are declared
         * inline after their accessors. None of them declares merge or has-methods.
         */
        PlateConfig getPlateConfig();
        interface PlateConfig {
            boolean isEnabled();
        }
        UnpaidBillsConfig getUnpaidBillsConfig();
        /**
         * Two primitive int limits. Neither is required by the interface to be at least the other.
         */
        interface UnpaidBillsConfig {
            int getMaxTotalBillsCount();
            int getMaxSubscriptionCount();
        }
        TrustedMailsConfig getTrustedMailsConfig();
        interface TrustedMailsConfig {
            boolean isAnalyticsEnabled();
        }
        TransferConfig getTransferConfig();
        interface TransferConfig {
            int getDays();
        }
    }
    /**
     * Returns a Map<String,String> separate from getExtraParams. get on a key it lacks returns
     * null.
     */
    Map<String, String> getConfigValues();
}
