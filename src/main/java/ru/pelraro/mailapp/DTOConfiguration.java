package ru.pelraro.mailapp;

import java.util.List;
import java.util.Map;

/**
 * Top-level configuration contract. It declares no default methods, so every value, default and
 * null-handling rule comes from the implementing class.
 */
public interface DTOConfiguration {
    Map<String,String> getExtraParams();
    boolean isDebugEnabled();
    String getEnvironment();
    boolean isLoggingEnabled();
    boolean isAnalyticsEnabled();
    boolean isTestBuild();
    String getBaseUrl();
    /**
     * Entry point to the nested sections below. The result is a reference type, so it can be null
     * unless the implementation rules that out.
     */
    Config getConfig();
    boolean isSecureTransport();
    String getApiHost();

    /**
     * Nested interfaces of an interface are implicitly public and static, so any section type
     * below can be implemented and passed around without a Config instance. Primitive boolean
     * getters always yield true or false. Boolean, Integer, Long, String, List and Map getters can
     * yield null, and unboxing a null Boolean, Integer or Long throws NullPointerException. A List
     * can also hold null elements, so unboxing an element of List<Integer> or List<Long> can throw
     * in the same way.
     */
    interface Config {
        String getText1();
        String getText2();
        List<String> getItems3();
        boolean isFlag4();
        String getText5();
        /**
         * Boxed flag: null, TRUE and FALSE are three distinct states here. Using it directly in a
         * condition unboxes it and throws on null.
         */
        Boolean getFlag6();
        boolean isFlag7();
        boolean isFlag8();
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
         * Boxed number. With ==, two Integer values compare by reference, which only happens to
         * match equals within the autobox cache (-128 to 127). Use equals, or unbox after a null
         * check.
         */
        Integer getNumber18();
        ImportantLetterReminder getSection19();
        boolean isFlag20();
        Boolean getFlag21();
        boolean isFlag22();
        boolean isFlag23();
        boolean isFlag24();
        List<DynamicStrings> getItems25();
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
         * merge returns nothing, so whatever it combines from other can only show up as a change
         * of state in the receiver or in other. The parameter is typed as the interface, so an
         * implementation can read other only through these getters unless it casts. Most section
         * types below repeat this pattern with their own merge.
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
         * Element type InstalledPackages declares no merge, so it offers no per-element combining
         * of its own.
         */
        List<InstalledPackages> getInstalledPackages();
        OrderStatus getOrderStatus();
        Map<String,String> getTrustedUrls();
        CallerIdentification getSection274();
        String getText275();
        List<MailAppDeepLink> getItems276();
        boolean isFlag277();
        boolean isFlag278();
        Boolean getFlag279();
        Calls getSection280();
        boolean isFlag281();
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
         * Long rather than Integer, so values outside the int range fit. Narrowing with intValue
         * keeps only the low 32 bits, e.g. 4294967297L becomes 1.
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
         * List element type made of two strings. Like the other list element types
         * (PermittedCookies, TaxiV2, PushTypes and the rest), it has no merge method.
         */
        interface AccountManagerAnalytics {
            String getName();
            String getType();
        }

        interface PermittedCookies {
            String getText1();
            String getDomain();
        }

        /**
         * Carries a nested Conditions holder of two strings. Neither type declares merge.
         */
        interface DeeplinkSmartReply {
            Conditions getSection1();
            String getText2();
            String getText3();
            String getName();
            String getType();

            interface Conditions {
                String getText1();
                String getText2();
            }
        }

        interface TaxiV2 {
            String getText1();
            List<String> getItems2();
            String getText3();
            String getText4();
            List<String> getItems5();
            List<String> getItems6();
        }

        interface InstalledPackages {
            String getName();
            String getPackageName();
        }

        interface PromoFeatureConfig {
            List<PromoFeatureConditions> getItems1();
            Boolean getFlag2();
            String getText3();
            String getText4();
            String getIconUrl();
            String getLocation();
            String getName();

            /**
             * Condition triple of two strings plus a value. The same three-member shape recurs in
             * LinksReplacementRuleConditions, Promo.CommonRulesConditions and
             * PromoPlate.RulesConditions. Those are unrelated types, so one cannot be passed where
             * another is expected.
             */
            interface PromoFeatureConditions {
                String getText1();
                String getText2();
                String getValue();
            }
        }

        interface FullscreenMenuItemPromos {
            String getText1();
            String getText2();
            String getText3();
            Integer getNumber4();
            String getText5();
            Integer getNumber6();
        }

        /**
         * getItems2 holds boxed Long values, so its elements can be null and must be checked
         * before unboxing.
         */
        interface MassOperationsMetaThread {
            Actions getSection1();
            List<Long> getItems2();

            /**
             * Section order here is NoUnreadMail first, HasUnreadMail second.
             * MassOperationsSearch.SearchActions and MassOperationsAnyFolder.AnyFolderActions
             * order their pair differently, so a section's position does not tell which state it
             * covers. Unlike those two, neither type here declares merge.
             */
            interface Actions {
                NoUnreadMail getSection1();
                HasUnreadMail getSection2();

                interface NoUnreadMail {
                    String getText1();
                    List<String> getItems2();
                }

                interface HasUnreadMail {
                    String getText1();
                    List<String> getItems2();
                }
            }
        }

        /**
         * Combines a list of name/pattern variables with one BuildInfo block. Every BuildInfo
         * member is a String, so comparing against numeric build values needs parsing first.
         */
        interface DistributorAnchores {
            List<DistributorVariables> getItems1();
            BuildInfo getSection2();
            String getName();

            interface DistributorVariables {
                String getName();
                String getPattern();
            }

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
        }

        interface AppWallSectionInfo {
            Integer getNumber1();
            String getText2();
            String getName();
        }

        /**
         * Only list element type in this group that exposes a pattern string alongside a string
         * map. The map's key and value types are both String, so any typed parameter needs
         * conversion by the caller.
         */
        interface MailAppDeepLink {
            String getText1();
            String getText2();
            Map<String,String> getMap3();
            String getText4();
            String getPattern();
        }

        interface AppendingQueryParamsRule {
            String getText1();
            String getText2();
            List<String> getItems3();
            Map<String,String> getMap4();
            String getName();
        }

        /**
         * getMap2 maps strings to strings. A Map holds at most one value per key, so a repeated
         * key keeps only one entry.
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
            }
        }

        /**
         * Each StickerEntry exposes only an image URL, as a String. Nothing in the type requires
         * it to be non-null or well formed.
         */
        interface StickerPack {
            String getText1();
            List<StickerEntry> getItems2();
            String getName();

            interface StickerEntry {
                String getImageUrl();
            }
        }

        /**
         * Same members as Resources.Strings, declared in another order on an unrelated type.
         * Height and width are Strings, so numeric use needs parsing, which throws
         * NumberFormatException on malformed text.
         */
        interface DynamicStrings {
            Map<String,String> getMap1();
            List<String> getItems2();
            String getText3();
            String getHeight();
            String getWidth();
        }

        interface PushTypes {
            List<String> getItems1();
            List<String> getItems2();
            List<String> getItems3();
            String getType();
        }

        /**
         * getItems2 is a List<Integer>. A null element throws when unboxed to int.
         */
        interface PushCategoryMap {
            String getText1();
            List<Integer> getItems2();
        }

        interface AccountSettings {
            String getText1();
            String getId();
            String getUrl();
        }

        /**
         * Mixes boxed and primitive flags. The Boolean ones can be absent, while the boolean ones
         * always have a value.
         */
        interface MyTracker {
            Boolean getFlag1();
            boolean isFlag2();
            void merge(MyTracker other);
            Boolean getFlag4();
            Boolean getFlag5();
            boolean isFlag6();
            boolean isFlag7();
        }

        /**
         * isEnabled returns Boolean, not boolean, despite the is prefix. A bare if (isEnabled())
         * throws NullPointerException when the value is null. The same holds for every isEnabled
         * in this file.
         */
        interface OpenInWebview {
            boolean isFlag1();
            boolean isFlag2();
            boolean isFlag3();
            void merge(OpenInWebview other);
            Boolean getFlag5();
            List<String> getUrls();
            Boolean isEnabled();
        }

        interface ParentalControl {
            boolean isFlag1();
            Boolean getFlag2();
            boolean isFlag3();
            void merge(ParentalControl other);
            Boolean getFlag5();
            boolean isFlag6();
            Boolean isEnabled();
        }

        interface EmptyState {
            boolean isFlag1();
            boolean isFlag2();
            Boolean getFlag3();
            void merge(EmptyState other);
            Boolean getFlag5();
            Boolean getFlag6();
            boolean isFlag7();
        }

        interface PopularContactSection {
            boolean isFlag1();
            boolean isFlag2();
            void merge(PopularContactSection other);
            Integer getNumber4();
            Boolean isEnabled();
        }

        interface Vk {
            Boolean getFlag1();
            boolean isFlag2();
            boolean isFlag3();
            boolean isFlag4();
            Boolean getFlag5();
            Boolean getFlag6();
            void merge(Vk other);
        }

        interface Cloud {
            Boolean getFlag1();
            boolean isFlag2();
            boolean isFlag3();
            Boolean getFlag4();
            Boolean getFlag5();
            void merge(Cloud other);
            boolean isFlag7();
        }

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
            Boolean isEnabled();
            boolean isFlag10();
        }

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
        }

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
             * Key, type and value are all Strings. Any conversion that the type string calls for
             * is left to the caller.
             */
            interface UrlParam {
                String getKey();
                String getType();
                String getValue();
            }
        }

        /**
         * getMap4 maps a string key to a list of strings, so one key can stand for several values.
         * The list itself can still be null or empty. Darkosha and WebviewEvent each declare their
         * own merge.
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

            interface Darkosha {
                Boolean getFlag1();
                boolean isFlag2();
                void merge(Darkosha other);
                boolean isFlag4();
                String getText5();
                boolean isFlag6();
                Boolean getFlag7();
            }

            interface WebviewEvent {
                List<String> getItems1();
                void merge(WebviewEvent other);
                String getText3();
                Boolean getFlag4();
                boolean isFlag5();
                boolean isFlag6();
                boolean isFlag7();
            }
        }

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
        }

        /**
         * getDataSet returns a primitive boolean, not a collection. getData is the List<String>
         * member.
         */
        interface AdditionalAppSizeTracking {
            boolean isFlag1();
            List<String> getData();
            boolean getDataSet();
            List<String> getItems2();
            void merge(AdditionalAppSizeTracking other);
        }

        interface SignOutSection {
            boolean isFlag1();
            boolean isFlag2();
            Boolean getFlag3();
            Integer getNumber4();
            void merge(SignOutSection other);
        }

        interface TimeSpent {
            Long getNumber1();
            Long getNumber2();
            boolean isFlag3();
            Long getNumber4();
            void merge(TimeSpent other);
            boolean isFlag6();
            boolean isFlag7();
        }

        /**
         * Largest section in this group. Its Notifications subsection, and Experiment inside that,
         * each declare their own merge, so merging nests three levels deep.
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
                /**
                 * Qualified as Notifications.Experiment, which resolves to the nested interface
                 * declared below in this type.
                 */
                Notifications.Experiment getSection12();
                Boolean getFlag13();
                void merge(Notifications other);
                List<String> getItems15();

                /**
                 * Tag list keyed by app id. PortalAppTags pairs a string with a boxed Integer that
                 * can be null.
                 */
                interface PortalAppsTagSettings {
                    List<PortalAppTags> getItems1();
                    String getAppId();

                    interface PortalAppTags {
                        String getText1();
                        Integer getNumber2();
                    }
                }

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
                }
            }
        }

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
        }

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
        }

        /**
         * PaymentPlates declares its own merge. Its Fee list elements do not.
         */
        interface GooglePay {
            String getText1();
            PaymentPlates getSection2();
            boolean isFlag3();
            void merge(GooglePay other);
            boolean isFlag5();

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

                interface Fee {
                    String getText1();
                    String getText2();
                    String getText3();
                }
            }
        }

        /**
         * ContactCardActions declares its own merge, separate from ContactCard's.
         */
        interface ContactCard {
            ContactCard.ContactCardActions getSection1();
            void merge(ContactCard other);
            boolean isFlag3();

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
            }
        }

        interface CallerIdentification {
            Integer getNumber1();
            void merge(CallerIdentification other);
            boolean isFlag3();
            Boolean getFlag4();
            boolean isFlag5();
        }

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
        }

        /**
         * ConsentManager and Design are nested sections, each with its own merge.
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
            }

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
            }
        }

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
        }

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
        }

        interface MailsListPrefetcherDelay {
            Integer getNumber1();
            boolean isFlag2();
            Map<String,String> getMap3();
            void merge(MailsListPrefetcherDelay other);
            boolean isFlag5();
        }

        interface MailsListAttachesPreview {
            List<Long> getItems1();
            String getText2();
            boolean isFlag3();
            void merge(MailsListAttachesPreview other);
            boolean isFlag5();
        }

        /**
         * NewMailSuggests is the only nested section. It declares its own merge and mixes boxed
         * Integer values with primitive flags.
         */
        interface SuggestsFromClipboard {
            boolean isFlag1();
            void merge(SuggestsFromClipboard other);
            SuggestsFromClipboard.NewMailSuggests getSection3();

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
            }
        }

        interface AccountsPopup {
            boolean isFlag1();
            void merge(AccountsPopup other);
            boolean isFlag3();
            Integer getNumber4();
            Boolean isEnabled();
        }

        /**
         * Holds the EmailToMyselfStyle subsection, which has its own merge, and a list of
         * AppsNameToActions, which has none.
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
             * getNumber2 is a boxed Integer and may be null.
             */
            interface AppsNameToActions {
                List<String> getItems1();
                Integer getNumber2();
                String getText3();
            }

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
            }
        }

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
        }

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
        }

        /**
         * Dark and Light hold image types with identical members, ImagesDark and ImagesLight. They
         * share no supertype, so code written against one cannot accept the other.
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
        }

        interface LeelooDesign {
            Boolean getFlag1();
            boolean isFlag2();
            void merge(LeelooDesign other);
        }

        interface WelcomeLoginScreen {
            boolean isFlag1();
            boolean isFlag2();
            boolean isFlag3();
            void merge(WelcomeLoginScreen other);
            String getText5();
            Boolean getFlag6();
            Boolean isEnabled();
        }

        /**
         * UpdateRule list elements declare no merge.
         */
        interface AppUpdate {
            boolean isFlag1();
            boolean isFlag2();
            List<AppUpdate.UpdateRule> getItems3();
            void merge(AppUpdate other);
            Boolean isEnabled();

            interface UpdateRule {
                Integer getNumber1();
                String getText2();
                Integer getNumber3();
                String getText4();
                /**
                 * Both bounds are boxed, so either can be absent. The type does not require min to
                 * be at most max.
                 */
                Integer getMax();
                Integer getMin();
                String getName();
            }
        }

        interface SenderKarmaSettings {
            boolean isFlag1();
            Integer getNumber2();
            boolean isFlag3();
            Integer getNumber4();
            void merge(SenderKarmaSettings other);
        }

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
        }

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
        }

        interface NotificationFilterPromo {
            boolean isFlag1();
            Integer getNumber2();
            Integer getNumber3();
            boolean isFlag4();
            void merge(NotificationFilterPromo other);
            boolean isFlag6();
            Boolean isEnabled();
        }

        interface QuickActionsTutorial {
            boolean isFlag1();
            Integer getNumber2();
            boolean isFlag3();
            void merge(QuickActionsTutorial other);
            String getText5();
            boolean isFlag6();
            Boolean isEnabled();
        }

        /**
         * MessagesInThread declares its own merge, alongside BarActions' own.
         */
        interface BarActions {
            BarActions.MessagesInThread getSection1();
            boolean isFlag2();
            void merge(BarActions other);

            interface MessagesInThread {
                boolean isFlag1();
                List<String> getItems2();
                List<String> getItems3();
                void merge(MessagesInThread other);
                boolean isFlag5();
                List<String> getItems6();
                boolean isFlag7();
            }
        }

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
        }

        /**
         * EditModeTutorialSlide and EditModeTutorialList are nested sections, each with its own
         * merge.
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
            }

            interface EditModeTutorialSlide {

                Boolean getFlag1();
                Boolean getFlag2();
                Boolean getFlag3();
                boolean isFlag4();
                void merge(EditModeTutorialSlide other);
                boolean isFlag6();
                boolean isFlag7();
            }
        }

        /**
         * SearchActions and both of its unread-state types declare merge, so merging this section
         * reaches three levels.
         */
        interface MassOperationsSearch {
            boolean isFlag1();
            void merge(MassOperationsSearch other);
            MassOperationsSearch.SearchActions getSection3();
            boolean isFlag4();
            Boolean isEnabled();
            /**
             * HasUnreadMail is getSection2 and NoUnreadMail is getSection5 here. AnyFolderActions
             * puts NoUnread first, so the two action types cannot be handled by position.
             */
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
                }

                interface SearchHasUnreadMail {
                    String getText1();
                    boolean isFlag2();
                    boolean isFlag3();
                    List<String> getItems4();
                    void merge(SearchHasUnreadMail other);

                }
            }
        }

        interface MassOperationsAnyFolder {
            boolean isFlag1();
            void merge(MassOperationsAnyFolder other);
            boolean isFlag3();
            MassOperationsAnyFolder.AnyFolderActions getSection4();
            Boolean isEnabled();
            /**
             * NoUnreadMail is getSection1 and HasUnreadMail is getSection4 here, the reverse of
             * the order in SearchActions.
             */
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
                }

                interface AnyFolderHasUnreadMail {
                    String getText1();
                    boolean isFlag2();
                    void merge(AnyFolderHasUnreadMail other);
                    boolean isFlag4();
                    List<String> getItems5();
                }
            }
        }

        interface ToMyselfMetaThreadConfig {
            boolean isFlag1();
            void merge(ToMyselfMetaThreadConfig other);
            Boolean getFlag3();
            Integer getNumber4();
            boolean isFlag5();
            boolean isFlag6();
            Integer getNumber7();
        }

        /**
         * getFolders is a List<Long>, so elements can be null. Status and MetaThreadsPromoConfig
         * each declare their own merge.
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

            interface MetaThreadsPromoConfig {
                boolean isFlag1();
                Integer getNumber2();
                boolean isFlag3();
                void merge(MetaThreadsPromoConfig other);
                boolean isFlag5();
                /**
                 * Boxed Integer. Compare versions with equals or after unboxing, not with ==.
                 */
                Integer getVersion();
                Boolean isEnabled();
            }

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
            }
        }

        interface OAuthButtonConfig {
            Boolean getFlag1();
            boolean isFlag2();
            Boolean getFlag3();
            boolean isFlag4();
            void merge(OAuthButtonConfig other);
        }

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
        }

        interface AdsTrackingConfig {
            Integer getNumber1();
            Integer getNumber2();
            boolean isFlag3();
            void merge(AdsTrackingConfig other);
            boolean isFlag5();
        }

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
        }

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
            /**
             * CalendarOfflineMode declares its own merge and a Boolean isEnabled that can be null.
             */
            CalendarTodo.CalendarOfflineMode getSection30();
            boolean isFlag31();
            interface CalendarOfflineMode {
                boolean isFlag1();
                List<String> getItems2();
                void merge(CalendarOfflineMode other);
                boolean isFlag4();
                List<String> getItems5();
                boolean isFlag6();
                Boolean isEnabled();
            }
        }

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
        }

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
        }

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
            /**
             * Boxed Integer despite the plural name, so it can be null.
             */
            Integer getFilters();
        }

        interface ScheduleSendConfig {
            String getText1();
            Integer getNumber2();
            Boolean getFlag3();
            void merge(ScheduleSendConfig other);
            boolean isFlag5();
            boolean isFlag6();
            boolean isFlag7();
        }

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
        }

        interface NpcPromo {
            boolean isFlag1();
            Integer getNumber2();
            boolean isFlag3();
            void merge(NpcPromo other);
            Boolean isEnabled();
        }

        interface VkBindInSettings {
            boolean isFlag1();
            boolean isFlag2();
            Long getNumber3();
            void merge(VkBindInSettings other);
            Boolean isEnabled();
        }

        interface VkidBindEmailPromo {
            boolean isFlag1();
            boolean isFlag2();
            Long getNumber3();
            boolean isFlag4();
            void merge(VkidBindEmailPromo other);
            Long getNumber6();
            Boolean isEnabled();
        }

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
        }

        /**
         * Drawable and Strings list elements declare no merge. Strings repeats the member set of
         * DynamicStrings on an unrelated type.
         */
        interface Resources {
            boolean isFlag1();
            boolean isFlag2();
            void merge(Resources other);
            Boolean getFlag4();
            boolean isFlag5();
            List<Resources.Drawable> getItems6();
            List<Resources.Strings> getItems7();

            interface Strings {
                List<String> getItems1();
                Map<String,String> getMap2();
                String getText3();
                String getHeight();
                String getWidth();
            }

            interface Drawable {
                List<Resources.Drawable.DrawableValue> getItems1();
                /**
                 * Size is a String. Any numeric use needs parsing first.
                 */
                String getSize();

                interface DrawableValue {
                    String getKey();
                    String getValue();
                }
            }
        }

        /**
         * Holds two parallel rule hierarchies: CommonRulesBase for getItems1 and
         * PromoPlate.RulesBase for each plate's own rules. They mirror each other but share no
         * supertype, so a visitor written for one cannot be passed to the other.
         */
        interface Promo {
            List<Promo.CommonRulesBase> getItems1();
            boolean isFlag2();
            void merge(Promo other);
            boolean isFlag4();
            List<Promo.PromoPlate> getItems5();

            /**
             * Same members as PromoPlate.RulesHelper, but the two are unrelated types. getIndex is
             * boxed and may be null.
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

            /**
             * getItems3 is a List<Integer>. A null element throws when unboxed.
             */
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
             * Both bounds are boxed and either may be null. The type does not require min to be at
             * most max.
             */
            interface CommonRulesCounter extends Promo.CommonRulesBase {
                String getText1();
                String getText2();
                Integer getMax();
                Integer getMin();
            }

            /**
             * Root of a closed set of rule kinds handled through the visitor pattern. accept takes
             * a Visitor whose methods cover each subtype declared in Promo, so callers need no
             * instanceof chains. T is chosen per call, so the same rule can be processed by
             * visitors that produce different result types.
             */
            interface CommonRulesBase {
                <T> T accept(Visitor<T> visitor);

                /**
                 * One method per rule subtype. Adding a new rule kind means adding a method here,
                 * and every existing Visitor implementation then fails to compile until it handles
                 * the new kind, so a missing case shows up at build time.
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
             * Each of the three buttons has its own payload, Intent and Link types with matching
             * members. They are distinct types, so code for one button kind cannot take another
             * without an adapter or a duplicate.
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
                /**
                 * Rules here use PromoPlate.RulesBase and its own Visitor, not
                 * Promo.CommonRulesBase.
                 */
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
                 * Same shape as Promo.CommonRulesBase, but a separate type. Its Visitor lists the
                 * methods in another order, which has no effect on dispatch because calls go by
                 * method name.
                 */
                interface RulesBase {
                    <T> T accept(Visitor<T> visitor);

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


                /**
                 * Unlike the primary and secondary buttons, it exposes only a payload, with no
                 * color or title.
                 */
                interface CloseButton {
                    ClosePayload getSection1();

                    /**
                     * Order differs from the other payloads: getSection1 here is the Link and
                     * getSection2 is the Intent. The secondary and primary payloads put the Intent
                     * first and the Link second.
                     */
                    interface ClosePayload {
                        ClosePlateButtonLink getSection1();
                        ClosePlateButtonIntent getSection2();
                        String getAction();

                        interface ClosePlateButtonIntent {
                            String getText1();
                            String getText2();
                            /**
                             * A list of separate string maps. The same key can appear in more than
                             * one entry, and a lookup has to pick which entry wins.
                             */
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

                interface SecondaryPlateButton {
                    PromoPlate.SecondaryPlateButton.SecondaryPayload getSection1();
                    String getColor();
                    String getTitle();
                    /**
                     * getSection1 is the Intent and getSection2 is the Link, the reverse of
                     * ClosePayload.
                     */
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

                interface PrimaryPlateButton {
                    PromoPlate.PrimaryPlateButton.PrimaryPayload getSection1();
                    String getColor();
                    String getTitle();
                    /**
                     * getSection1 is the Intent and getSection2 is the Link, matching
                     * SecondaryPayload and the reverse of ClosePayload.
                     */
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
         * TwoStepAuth, AccountManager and Smartlock are nested sections, each declaring its own
         * merge.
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

            interface AccountManager {
                boolean isFlag1();
                Boolean getFlag2();
                boolean isFlag3();
                List<String> getItems4();
                void merge(AccountManager other);
                List<String> getItems6();
                boolean isFlag7();
            }

            interface Smartlock {
                boolean isFlag1();
                Boolean getFlag2();
                void merge(Smartlock other);
            }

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
            }
        }

        /**
         * BimiConfig and OfficialConfig are nested sections, each declaring its own merge.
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
            }

            interface BimiConfig {
                boolean isFlag1();
                Boolean getFlag2();
                boolean isFlag3();
                Boolean getFlag4();
                boolean isFlag5();
                void merge(BimiConfig other);
                Boolean getFlag7();
            }
        }

        interface PhishingConfig {
            boolean isFlag1();
            String getText2();
            void merge(PhishingConfig other);
            Boolean getFlag4();
            boolean isFlag5();
            Boolean getFlag6();
            boolean isFlag7();
        }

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
        }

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
        }

        interface TechStats {
            boolean isFlag1();
            Integer getNumber2();
            Integer getNumber3();
            List<String> getItems4();
            boolean isFlag5();
            void merge(TechStats other);
            boolean isFlag7();
        }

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
        }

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
        }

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
        }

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
        }

        /**
         * Holds a single primitive flag and a Boolean isEnabled. Only the Boolean can be absent.
         */
        interface OrderStatus {
            boolean isFlag1();
            void merge(OrderStatus other);
            Boolean isEnabled();
        }

        interface DarkTheme {
            Boolean getFlag1();
            boolean isFlag2();
            void merge(DarkTheme other);
            boolean isFlag4();
            String getText5();
            Boolean getFlag6();
            boolean isFlag7();
        }

        interface ClickerConfig {
            boolean isFlag1();
            boolean isFlag2();
            void merge(ClickerConfig other);
            String getText4();
            boolean isFlag5();
            String getText6();
            Boolean isEnabled();
        }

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
        }
    }
}
