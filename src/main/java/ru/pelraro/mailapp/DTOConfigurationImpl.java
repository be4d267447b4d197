package ru.pelraro.mailapp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The configuration DTO read from the configuration JSON. The top level holds the keys named in
 * ConfigSettingsMapper ("segment", "segments", "config_v", "cond_s", "config"); every section
 * under "config" is read on demand from its JSON object by the getter's key.
 *
 * A getter's key is its name without the get/is/has prefix in snake case (isAdsEnabled reads
 * "ads_enabled"), except for the few keys ConfigSettingsMapper pairs with another getter name,
 * listed in KEYS. A placeholder getter reads the key of its own name (getText1 reads "text1").
 * has*() tells whether the key is present. An absent key gives false, 0, "", an empty list or
 * map, or an empty section; a boxed getter gives null only for an explicit JSON null. A rule
 * section names its kind by "type" ("expression", "calendar_range", ...): accept(visitor) calls the
 * visitor's method of that kind with the section as that kind; a kind the visitor lacks gives null.
 */
public class DTOConfigurationImpl implements DTOConfiguration {

    private static final Map<String, String> KEYS = new HashMap<>();

    static {
        KEYS.put("SystemUseragentUpdateEnabled", "enable_system_useragent_update");
        KEYS.put("ClickerConfig", "clicker");
        KEYS.put("UsingJsCalculatedHeight", "is_using_js_calculated_height");
        KEYS.put("ReportLastExitReasonIdEnabled", "enable_report_last_exit_reason_id");
        KEYS.put("ForceAuthByVkidEnabled", "enable_force_auth_by_vkid");
        KEYS.put("VkidBindEmail", "vkid_bind_email_promo");
        KEYS.put("SocialAccountsRequestTimeout", "get_social_accounts_request_timeout");
        KEYS.put("NewsLimit", "newsLimit");
        KEYS.put("FeedTtl", "feedTtl");
        KEYS.put("StoriesEnabled", "enable_stories");
        KEYS.put("OpeningPdfInCloudEnabled", "enable_opening_pdf_in_cloud");
        KEYS.put("MailListDividersEnabled", "enable_mail_list_dividers");
        KEYS.put("TranslateLetterEnabled", "enable_translate_letter");
        KEYS.put("CleanMasterUrl", "cleanmaster_url");
        KEYS.put("AppCenterNativeCrashEnabled", "app_center_send_native_crash");
    }

    private final JSONObject mJson;

    /**
     * The default configuration: no key is present.
     */
    public DTOConfigurationImpl() {
        this(new JSONObject());
    }

    public DTOConfigurationImpl(JSONObject json) {
        mJson = json;
    }

    public DTOConfigurationImpl(String json) throws JSONException {
        this(new JSONObject(json));
    }

    @Override
    public Map<String, String> getExtraParams() {
        return (Map<String, String>) read(mJson, "segments", MAP_OF_STRINGS);
    }

    @Override
    public boolean isDebugEnabled() {
        return mJson.optBoolean("debug_enabled");
    }

    @Override
    public String getEnvironment() {
        return mJson.optString("cond_s");
    }

    @Override
    public boolean isLoggingEnabled() {
        return mJson.optBoolean("logging_enabled");
    }

    @Override
    public boolean isAnalyticsEnabled() {
        return mJson.optBoolean("analytics_enabled");
    }

    @Override
    public boolean isTestBuild() {
        return mJson.optBoolean("test_build");
    }

    @Override
    public String getBaseUrl() {
        return mJson.optString("config_v");
    }

    @Override
    public Config getConfig() {
        return section(Config.class, mJson.optJSONObject("config"));
    }

    @Override
    public boolean isSecureTransport() {
        return mJson.optBoolean("secure_transport");
    }

    @Override
    public String getApiHost() {
        return mJson.optString("segment");
    }

    @Override
    public Map<String, String> getConfigValues() {
        return (Map<String, String>) read(mJson, "config_values", MAP_OF_STRINGS);
    }

    @Override
    public String toString() {
        return mJson.toString();
    }

    private static final Type MAP_OF_STRINGS = mapOfStrings();

    private static Type mapOfStrings() {
        try {
            return DTOConfiguration.class.getMethod("getExtraParams").getGenericReturnType();
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A section interface backed by the JSON object; a null object reads as an empty one.
     */
    static <T> T section(Class<T> type, JSONObject json) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                new Section(json != null ? json : new JSONObject())));
    }

    static String keyOf(String methodName) {
        String name = methodName.replaceFirst("^(get|is|has)(?=[A-Z])", "");
        String key = KEYS.get(name);
        if (key != null) {
            return key;
        }
        return name.replaceAll("(?<=[a-z0-9])([A-Z])", "_$1").toLowerCase(java.util.Locale.ROOT);
    }

    private static Object read(JSONObject json, String key, Type type) {
        Object value = json.opt(key);
        if (type instanceof ParameterizedType) {
            Class<?> raw = (Class<?>) ((ParameterizedType) type).getRawType();
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (raw == List.class) {
                List<Object> list = new ArrayList<>();
                JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    list.add(convert(array.opt(i), args[0]));
                }
                return list;
            }
            Map<String, Object> map = new LinkedHashMap<>();
            JSONObject object = value instanceof JSONObject ? (JSONObject) value : new JSONObject();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String name = keys.next();
                map.put(name, convert(object.opt(name), args[1]));
            }
            return map;
        }
        return convert(value, type);
    }

    private static Object convert(Object value, Type type) {
        if (value == JSONObject.NULL && type instanceof Class && !((Class<?>) type).isPrimitive()
                && !((Class<?>) type).isInterface() && type != String.class) {
            return null;
        }
        if (value == JSONObject.NULL) {
            value = null;
        }
        if (type instanceof ParameterizedType) {
            JSONObject holder = new JSONObject();
            try {
                holder.put("value", value);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return read(holder, "value", type);
        }
        Class<?> cls = (Class<?>) type;
        if (cls == boolean.class || cls == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.FALSE;
        }
        if (cls == int.class || cls == Integer.class) {
            return value instanceof Number ? (Object) ((Number) value).intValue() : (Object) 0;
        }
        if (cls == long.class || cls == Long.class) {
            return value instanceof Number ? (Object) ((Number) value).longValue() : (Object) 0L;
        }
        if (cls == double.class || cls == Double.class) {
            return value instanceof Number ? (Object) ((Number) value).doubleValue() : (Object) 0d;
        }
        if (cls == String.class) {
            return value != null ? value.toString() : "";
        }
        if (cls.isInterface()) {
            return section(cls, value instanceof JSONObject ? (JSONObject) value : null);
        }
        throw new IllegalArgumentException("Unsupported configuration type " + cls);
    }

    /**
     * Answers the getters of one section interface from its JSON object. merge(other) copies the
     * keys of the other section over this one's, merging nested objects key by key.
     */
    private static final class Section implements InvocationHandler {

        private final JSONObject mJson;

        Section(JSONObject json) {
            mJson = json;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
            String name = method.getName();
            if (method.getDeclaringClass() == Object.class) {
                switch (name) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return mJson.toString();
                }
            }
            if (name.equals("merge")) {
                if (args[0] != null) {
                    merge(mJson, ((Section) Proxy.getInvocationHandler(args[0])).mJson);
                }
                return null;
            }
            if (name.equals("accept")) {
                String visit = "visit" + mJson.optString("type").replace("_", "");
                for (Method kind : method.getParameterTypes()[0].getMethods()) {
                    if (kind.getName().equalsIgnoreCase(visit)) {
                        return kind.invoke(args[0], section(kind.getParameterTypes()[0], mJson));
                    }
                }
                return null;
            }
            String key = keyOf(name);
            if (name.startsWith("has")) {
                return mJson.has(key);
            }
            return read(mJson, key, method.getGenericReturnType());
        }

        private static void merge(JSONObject target, JSONObject source) throws JSONException {
            for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = source.get(key);
                if (value instanceof JSONObject && target.opt(key) instanceof JSONObject) {
                    merge(target.getJSONObject(key), (JSONObject) value);
                } else {
                    target.put(key, value);
                }
            }
        }
    }
}
