/*
 * Builds request objects for the apps.* server methods and decodes their replies. Each public
 * method creates an InternalApiMethodCall from a method name and a parser lambda, then fills it
 * inside apply. Required arguments are always added, optional ones only when non-null, and enums
 * and enum lists go as their value fields. Numeric and length bounds come from the nested
 * Restrictions objects. The matching private parser reads the JSON stream with the shared
 * GsonHolder.gson as RootResponseDto of the result type and returns only its response. The class
 * keeps no state, so its methods can be called in any order.
 */
package com.vk.superapp.api.generated.apps

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto
import com.vk.superapp.api.generated.apps.dto.AppsAddToMainScreenDeviceShownResponse
import com.vk.superapp.api.generated.apps.dto.AppsAddToMainScreenDeviceShownType
import com.vk.superapp.api.generated.apps.dto.AppsAdsSlots
import com.vk.superapp.api.generated.apps.dto.AppsCatalogActivityItem
import com.vk.superapp.api.generated.apps.dto.AppsCatalogList
import com.vk.superapp.api.generated.apps.dto.AppsCheckAllowedScopesScopes
import com.vk.superapp.api.generated.apps.dto.AppsClearRecentsPlatform
import com.vk.superapp.api.generated.apps.dto.AppsGamesCatalog
import com.vk.superapp.api.generated.apps.dto.AppsGetActivityPlatform
import com.vk.superapp.api.generated.apps.dto.AppsGetActivityResponse
import com.vk.superapp.api.generated.apps.dto.AppsGetAppLaunchParamsResponse
import com.vk.superapp.api.generated.apps.dto.AppsGetCatalogFilter
import com.vk.superapp.api.generated.apps.dto.AppsGetCatalogSort
import com.vk.superapp.api.generated.apps.dto.AppsGetCollectionAppsResponse
import com.vk.superapp.api.generated.apps.dto.AppsGetDevicePermissionsResponse
import com.vk.superapp.api.generated.apps.dto.AppsGetEmbeddedUrlResponse
import com.vk.superapp.api.generated.apps.dto.AppsGetFriendsListExtendedResponse
import com.vk.superapp.api.generated.apps.dto.AppsGetFriendsListExtendedType
import com.vk.superapp.api.generated.apps.dto.AppsGetFriendsListResponse
import com.vk.superapp.api.generated.apps.dto.AppsGetFriendsListType
import com.vk.superapp.api.generated.apps.dto.AppsGetGamesCatalogTabsToggleState
import com.vk.superapp.api.generated.apps.dto.AppsGetGroupsListResponse
import com.vk.superapp.api.generated.apps.dto.AppsGetLeaderboardByAppResponse
import com.vk.superapp.api.generated.apps.dto.AppsGetNameCase
import com.vk.superapp.api.generated.apps.dto.AppsGetPlatform
import com.vk.superapp.api.generated.apps.dto.AppsGetRecentsPlatform
import com.vk.superapp.api.generated.apps.dto.AppsGetRecentsResponse
import com.vk.superapp.api.generated.apps.dto.AppsGetRecentsScreen
import com.vk.superapp.api.generated.apps.dto.AppsGetRecommendationsPlatform
import com.vk.superapp.api.generated.apps.dto.AppsGetRecommendationsResponse
import com.vk.superapp.api.generated.apps.dto.AppsGetRecommendationsScreen
import com.vk.superapp.api.generated.apps.dto.AppsGetRequestsPlatform
import com.vk.superapp.api.generated.apps.dto.AppsGetRequestsResponse
import com.vk.superapp.api.generated.apps.dto.AppsGetResponse
import com.vk.superapp.api.generated.apps.dto.AppsGetScopesResponse
import com.vk.superapp.api.generated.apps.dto.AppsGetScopesType
import com.vk.superapp.api.generated.apps.dto.AppsGetSecretHashResponse
import com.vk.superapp.api.generated.apps.dto.AppsIsNotificationsAllowedResponse
import com.vk.superapp.api.generated.apps.dto.AppsMemberAllowedScopeItem
import com.vk.superapp.api.generated.apps.dto.AppsMiniappsCatalog
import com.vk.superapp.api.generated.apps.dto.AppsMiniappsCatalogItemPayloadList
import com.vk.superapp.api.generated.apps.dto.AppsNeedShowAddToMainScreenDeviceResponse
import com.vk.superapp.api.generated.apps.dto.AppsNeedToShowActionResponse
import com.vk.superapp.api.generated.apps.dto.AppsSearchFilters
import com.vk.superapp.api.generated.apps.dto.AppsSearchResponse
import com.vk.superapp.api.generated.apps.dto.AppsSendRequestType
import com.vk.superapp.api.generated.apps.dto.AppsSetActionShownActionType
import com.vk.superapp.api.generated.apps.dto.AppsSetActionShownShowType
import com.vk.superapp.api.generated.apps.dto.AppsVkAppsSection
import com.vk.superapp.api.generated.base.dto.BaseBoolInt
import com.vk.superapp.api.generated.base.dto.BaseOkResponse
import com.vk.superapp.api.generated.users.dto.UsersFields

/**
 * Has no fields or constructor parameters. Each public method returns a new InternalApiMethodCall
 * typed as ApiMethodCall of its result, so a call object built by one method never shares
 * parameters with another.
 */
public class AppsService {
    /**
     * apps.addAppToFeedBlackList
     */
    public fun appsAddAppToFeedBlackList(appId: Int, trackCode: String? = null): ApiMethodCall<BaseBoolInt> =
            InternalApiMethodCall(method = "apps.addAppToFeedBlackList", parser = { parseAddAppToFeedBlackList(it) }).apply {
        // app_id is added without a minValue here, as it is for apps.changeAppBadgeStatus, because
        // neither method has a Restrictions object; most other app_id parameters carry a bound of
        // 0 or 1.
        addParam(name = "app_id", value = appId)

        // When trackCode is null the let block never runs, so no track_code entry is added at all;
        // an empty string is non-null and would still be added. Every optional argument in this
        // class follows the same ?.let pattern.
        trackCode?.let { addParam(name = "track_code", value = it) }
    }

    /**
     * The anonymous TypeToken subclass keeps the full generic type RootResponseDto<BaseBoolInt> at
     * runtime, which a class literal loses to erasure. Gson fills the wrapper from the reader and
     * only its response field is returned, so callers never see the envelope.
     */
    private fun parseAddAppToFeedBlackList(reader: JsonReader): BaseBoolInt =
            GsonHolder.gson.fromJson<RootResponseDto<BaseBoolInt>>(reader, object :
            TypeToken<RootResponseDto<BaseBoolInt>>() {}.type).response

    /**
     * apps.addToGroup
     */
    public fun appsAddToGroup(
        appId: Int,
        groupId: UserId,
        shouldSendPush: Boolean? = null,
    ): ApiMethodCall<BaseBoolInt> = InternalApiMethodCall(method = "apps.addToGroup", parser = { parseAddToGroup(it) }).apply {
        // The Restrictions constants are Long while appId is Int, so toInt() narrows the bound to
        // the type of the value; for the 0 stored in APP_ID_MIN the conversion is exact.
        addParam(name = "app_id", value = appId, minValue = AppsAddToGroupRestrictions.APP_ID_MIN.toInt())
        // groupId is a UserId, and its bound is passed as a Long with no toInt(), as for every
        // UserId argument here. GROUP_ID_MIN is 1, so a group id of 0 falls below its bound, while
        // an app id of 0 does not fall below its own.
        addParam(name = "group_id", value = groupId, minValue = AppsAddToGroupRestrictions.GROUP_ID_MIN)

        // Only null omits should_send_push; an explicit false is still added, so the caller
        // chooses between sending false and sending nothing.
        shouldSendPush?.let { addParam(name = "should_send_push", value = it) }
    }

    /**
     * Reads a single JSON value from the reader that the call hands to the parser lambda, and
     * returns the BaseBoolInt inside the response envelope, the same way every other parser in
     * this class works.
     */
    private fun parseAddToGroup(reader: JsonReader): BaseBoolInt =
            GsonHolder.gson.fromJson<RootResponseDto<BaseBoolInt>>(reader, object :
            TypeToken<RootResponseDto<BaseBoolInt>>() {}.type).response

    /**
     * apps.addToMainScreenDeviceShown
     */
    public fun appsAddToMainScreenDeviceShown(appId: Int,
            type: AppsAddToMainScreenDeviceShownType): ApiMethodCall<AppsAddToMainScreenDeviceShownResponse> =
            InternalApiMethodCall(method = "apps.addToMainScreenDeviceShown", parser = { parseAddToMainScreenDeviceShown(it) }).apply {
        // app_id is required and bounded below by 0 through
        // AppsAddToMainScreenDeviceShownRestrictions. The type argument that follows is also
        // required, so this method always adds exactly two parameters.
        addParam(name = "app_id", value = appId, minValue = AppsAddToMainScreenDeviceShownRestrictions.APP_ID_MIN.toInt())

        // The enum is sent through its value property, which gives the form placed in the request,
        // rather than as the enum object itself.
        addParam(name = "type", value = type.value)
    }

    /**
     * This reply has its own response type instead of BaseOkResponse or BaseBoolInt. The type
     * named in the TypeToken and in the fromJson type argument has to be kept in step with the
     * declared return type whenever either changes.
     */
    private fun parseAddToMainScreenDeviceShown(reader: JsonReader): AppsAddToMainScreenDeviceShownResponse =
            GsonHolder.gson.fromJson<RootResponseDto<AppsAddToMainScreenDeviceShownResponse>>(reader, object :
            TypeToken<RootResponseDto<AppsAddToMainScreenDeviceShownResponse>>() {}.type).response

    /**
     * apps.addToMenu
     */
    public fun appsAddToMenu(appId: Int): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall(method = "apps.addToMenu", parser = { parseAddToMenu(it) }).apply {
        // The single required app_id is bounded below by the 0 in AppsAddToMenuRestrictions. This
        // method and appsRemoveFromMenu take the same argument and differ only in method name and
        // bound object.
        addParam(name = "app_id", value = appId, minValue = AppsAddToMenuRestrictions.APP_ID_MIN.toInt())
    }

    /**
     * Like every parser here it is private and is reached only through the lambda stored in the
     * call object built above.
     */
    private fun parseAddToMenu(reader: JsonReader): BaseOkResponse =
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(reader, object :
            TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response

    /**
     * apps.allowNotifications
     */
    public fun appsAllowNotifications(appId: Int): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall(method = "apps.allowNotifications", parser = { parseAllowNotifications(it) }).apply {
        // Same shape as appsDenyNotifications: one required app_id with a lower bound of 0, sent
        // under the same parameter name to a different server method.
        addParam(name = "app_id", value = appId, minValue = AppsAllowNotificationsRestrictions.APP_ID_MIN.toInt())
    }

    /**
     * The allow and deny notification methods each keep their own parser even though the bodies
     * match, so each call object carries a parser tied to its own method.
     */
    private fun parseAllowNotifications(reader: JsonReader): BaseOkResponse =
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(reader, object :
            TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response

    /**
     * apps.changeAppBadgeStatus
     */
    public fun appsChangeAppBadgeStatus(appId: Int, isBadgeAllowed: Boolean): ApiMethodCall<BaseBoolInt> =
            InternalApiMethodCall(method = "apps.changeAppBadgeStatus", parser = { parseChangeAppBadgeStatus(it) }).apply {
        // No minValue argument is supplied for app_id here. The next parameter is a required
        // Boolean, so it is present on every call.
        addParam(name = "app_id", value = appId)

        // isBadgeAllowed is non-null, so both true and false are sent; the method cannot be called
        // without stating the badge state.
        addParam(name = "is_badge_allowed", value = isBadgeAllowed)
    }

    /**
     * Returns BaseBoolInt, the same result type used by appsAddAppToFeedBlackList and
     * appsSetGameIsInstalled.
     */
    private fun parseChangeAppBadgeStatus(reader: JsonReader): BaseBoolInt =
            GsonHolder.gson.fromJson<RootResponseDto<BaseBoolInt>>(reader, object :
            TypeToken<RootResponseDto<BaseBoolInt>>() {}.type).response

    /**
     * apps.checkAllowedScopes
     */
    public fun appsCheckAllowedScopes(appId: Int,
            scopes: List<AppsCheckAllowedScopesScopes>): ApiMethodCall<List<AppsMemberAllowedScopeItem>> =
            InternalApiMethodCall(method = "apps.checkAllowedScopes", parser = { parseCheckAllowedScopes(it) }).apply {
        // app_id is bounded below by 0 via AppsCheckAllowedScopesRestrictions, and the scopes list
        // is required as well.
        addParam(name = "app_id", value = appId, minValue = AppsCheckAllowedScopesRestrictions.APP_ID_MIN.toInt())

        // Each scope enum is converted to its value before being added, and map keeps the caller's
        // order, so scopes [A, B] are sent as [A.value, B.value].
        addParam(name = "scopes", value = scopes.map { it.value })
    }

    /**
     * The result is a bare list rather than a response object, so the TypeToken spells out
     * List<AppsMemberAllowedScopeItem>. Without the element type, Gson could not build an
     * AppsMemberAllowedScopeItem for each entry.
     */
    private fun parseCheckAllowedScopes(reader: JsonReader): List<AppsMemberAllowedScopeItem> =
            GsonHolder.gson.fromJson<RootResponseDto<List<AppsMemberAllowedScopeItem>>>(reader, object :
            TypeToken<RootResponseDto<List<AppsMemberAllowedScopeItem>>>() {}.type).response

    /**
     * apps.clearRecents
     */
    public fun appsClearRecents(platform: AppsClearRecentsPlatform? = null): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall(method = "apps.clearRecents", parser = { parseClearRecents(it) }).apply {
        // platform is the only argument and is optional, so calling appsClearRecents() with no
        // argument adds no parameter in this block.
        platform?.let { addParam(name = "platform", value = it.value) }
    }

    /**
     * Decodes the clear-recents reply as BaseOkResponse, wrapped and unwrapped exactly as in the
     * other parsers.
     */
    private fun parseClearRecents(reader: JsonReader): BaseOkResponse =
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(reader, object :
            TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response

    /**
     * apps.confirmPolicy
     */
    public fun appsConfirmPolicy(appId: Int): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall(method = "apps.confirmPolicy", parser = { parseConfirmPolicy(it) }).apply {
        // Bounded below by 0 through AppsConfirmPolicyRestrictions; the parser that follows yields
        // a BaseOkResponse.
        addParam(name = "app_id", value = appId, minValue = AppsConfirmPolicyRestrictions.APP_ID_MIN.toInt())
    }

    private fun parseConfirmPolicy(reader: JsonReader): BaseOkResponse =
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(reader, object :
            TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response

    /**
     * apps.deleteRequest
     */
    public fun appsDeleteRequest(requestIds: List<Int>): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall(method = "apps.deleteRequest", parser = { parseDeleteRequest(it) }).apply {
        // The id list is added as the List<Int> itself, without mapping and without any
        // per-element bound; appsMarkRequestAsRead adds its list the same way.
        addParam(name = "request_ids", value = requestIds)
    }

    private fun parseDeleteRequest(reader: JsonReader): BaseOkResponse =
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(reader, object :
            TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response

    /**
     * apps.denyNotifications
     */
    public fun appsDenyNotifications(appId: Int): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall(method = "apps.denyNotifications", parser = { parseDenyNotifications(it) }).apply {
        // Mirrors appsAllowNotifications except for the method name and the Restrictions object
        // that supplies the 0 bound.
        addParam(name = "app_id", value = appId, minValue = AppsDenyNotificationsRestrictions.APP_ID_MIN.toInt())
    }

    private fun parseDenyNotifications(reader: JsonReader): BaseOkResponse =
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(reader, object :
            TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response

    /**
     * apps.get
     */
    public fun appsGet(
        appId: Int? = null,
        ownerId: UserId? = null,
        url: String? = null,
        appIds: List<String>? = null,
        platform: AppsGetPlatform? = null,
        extended: Boolean? = null,
        returnFriends: Boolean? = null,
        fields: List<UsersFields>? = null,
        nameCase: AppsGetNameCase? = null,
        ref: String? = null,
        refSectionId: Int? = null,
    ): ApiMethodCall<AppsGetResponse> = InternalApiMethodCall(method = "apps.get", parser = { parseGet(it) }).apply {
        // All eleven arguments of apps.get are optional, so appsGet() with no arguments adds
        // nothing here. app_id is the only one of them given a lower bound, the 0 from
        // AppsGetRestrictions.
        appId?.let {
                addParam(name = "app_id", value = it, minValue = AppsGetRestrictions.APP_ID_MIN.toInt())
                }

        // ownerId is a UserId but, unlike group_id or user_id elsewhere, it is added with no
        // minimum.
        ownerId?.let { addParam(name = "owner_id", value = it) }

        // url is sent as a plain String; nothing here checks its form or length.
        url?.let { addParam(name = "url", value = it) }

        // app_ids is a List<String> and is added without mapping, while the fields list further
        // down holds enums and is mapped to their value strings.
        appIds?.let { addParam(name = "app_ids", value = it) }

        // The platform enum is sent as its value; a null platform leaves the key out.
        platform?.let { addParam(name = "platform", value = it.value) }

        // extended and return_friends are nullable Booleans, so each can be sent as true, as
        // false, or not at all.
        extended?.let { addParam(name = "extended", value = it) }

        returnFriends?.let { addParam(name = "return_friends", value = it) }

        // Each UsersFields entry is replaced by its value before the list is added, so a list of
        // two fields becomes a list of their two values in the same order.
        fields?.let { addParam(name = "fields", value = it.map { entry -> entry.value }) }

        // nameCase is an enum here, while appsGetActivity and appsGetRequests take name_case as a
        // raw String.
        nameCase?.let { addParam(name = "name_case", value = it.value) }

        // ref and ref_section_id are independent: either can be sent without the other, and
        // ref_section_id has no bound.
        ref?.let { addParam(name = "ref", value = it) }

        refSectionId?.let { addParam(name = "ref_section_id", value = it) }
    }

    /**
     * Unwraps AppsGetResponse from the envelope.
     */
    private fun parseGet(reader: JsonReader): AppsGetResponse =
            GsonHolder.gson.fromJson<RootResponseDto<AppsGetResponse>>(reader, object :
            TypeToken<RootResponseDto<AppsGetResponse>>() {}.type).response

    /**
     * apps.getActivity
     */
    public fun appsGetActivity(
        platform: AppsGetActivityPlatform? = null,
        fields: List<String>? = null,
        nameCase: String? = null,
        startFrom: String? = null,
        count: Int? = null,
        filterAppId: Int? = null,
    ): ApiMethodCall<AppsGetActivityResponse> = InternalApiMethodCall(method = "apps.getActivity", parser = { parseGetActivity(it) }).apply {
        // Every argument of apps.getActivity is optional. platform is an enum, while fields and
        // nameCase are raw Strings passed through unchanged.
        platform?.let { addParam(name = "platform", value = it.value) }

        // fields is a List<String> here, so entries are sent exactly as the caller spells them,
        // with no UsersFields mapping.
        fields?.let { addParam(name = "fields", value = it) }

        nameCase?.let { addParam(name = "name_case", value = it) }

        // start_from is a String, not an Int offset, and is passed through unchanged.
        startFrom?.let { addParam(name = "start_from", value = it) }

        // count is bounded on both sides, from COUNT_MIN 0 to COUNT_MAX 1000, so 1000 is inside
        // the range handed to addParam and 1001 is above it.
        count?.let {
                addParam(name = "count", value = it, minValue = AppsGetActivityRestrictions.COUNT_MIN.toInt(), maxValue =
                        AppsGetActivityRestrictions.COUNT_MAX.toInt())
                }

        // filter_app_id has a lower bound of 0 and no upper bound.
        filterAppId?.let {
                addParam(name = "filter_app_id", value = it, minValue =
                AppsGetActivityRestrictions.FILTER_APP_ID_MIN.toInt())
                }
    }

    /**
     * Unwraps AppsGetActivityResponse from the envelope.
     */
    private fun parseGetActivity(reader: JsonReader): AppsGetActivityResponse =
            GsonHolder.gson.fromJson<RootResponseDto<AppsGetActivityResponse>>(reader, object :
            TypeToken<RootResponseDto<AppsGetActivityResponse>>() {}.type).response

    /**
     * apps.getAdvertisementConfig
     */
    public fun appsGetAdvertisementConfig(): ApiMethodCall<AppsAdsSlots> =
            InternalApiMethodCall(method = "apps.getAdvertisementConfig", parser = { parseAdvertisementConfig(it) })

    /**
     * apps.getAdvertisementConfig takes no arguments, so its call is built without an apply block
     * and this parser only unwraps the AppsAdsSlots reply.
     */
    private fun parseAdvertisementConfig(reader: JsonReader): AppsAdsSlots =
            GsonHolder.gson.fromJson<RootResponseDto<AppsAdsSlots>>(reader, object :
            TypeToken<RootResponseDto<AppsAdsSlots>>() {}.type).response

    /**
     * apps.getAppLaunchParams
     */
    public fun appsGetAppLaunchParams(
        miniAppId: Int,
        referer: String,
        groupId: UserId? = null,
    ): ApiMethodCall<AppsGetAppLaunchParamsResponse> =
            InternalApiMethodCall(method = "apps.getAppLaunchParams", parser = { parseGetAppLaunchParams(it) }).apply {
        // mini_app_id is required and, unlike most ids in this class, its minimum is 1, so 0 falls
        // below the bound.
        addParam(name = "mini_app_id", value = miniAppId, minValue =
                AppsGetAppLaunchParamsRestrictions.MINI_APP_ID_MIN.toInt())

        // referer is a required String and is added on every call with no length bound.
        addParam(name = "referer", value = referer)

        // group_id is optional; when given, it carries a Long minimum of 1, like the required
        // group_id of appsAddToGroup.
        groupId?.let {
                addParam(name = "group_id", value = it, minValue =
                AppsGetAppLaunchParamsRestrictions.GROUP_ID_MIN)
                }
    }

    /**
     * Unwraps AppsGetAppLaunchParamsResponse from the envelope.
     */
    private fun parseGetAppLaunchParams(reader: JsonReader): AppsGetAppLaunchParamsResponse =
            GsonHolder.gson.fromJson<RootResponseDto<AppsGetAppLaunchParamsResponse>>(reader, object :
            TypeToken<RootResponseDto<AppsGetAppLaunchParamsResponse>>() {}.type).response

    /**
     * apps.getCatalog
     */
    public fun appsGetCatalog(
        count: Int,
        sort: AppsGetCatalogSort? = null,
        offset: Int? = null,
        platform: String? = null,
        extended: Boolean? = null,
        returnFriends: Boolean? = null,
        fields: List<UsersFields>? = null,
        nameCase: String? = null,
        q: String? = null,
        genreId: Int? = null,
        sectionId: Int? = null,
        filter: AppsGetCatalogFilter? = null,
    ): ApiMethodCall<AppsCatalogList> = InternalApiMethodCall(method = "apps.getCatalog", parser = { parseGetCatalog(it) }).apply {
        // count is required for apps.getCatalog and has only a lower bound of 0, since
        // AppsGetCatalogRestrictions has no COUNT_MAX.
        addParam(name = "count", value = count, minValue = AppsGetCatalogRestrictions.COUNT_MIN.toInt())

        // sort and filter are enums sent through value, while platform and nameCase below are raw
        // Strings, even though other methods take platform as an enum.
        sort?.let { addParam(name = "sort", value = it.value) }

        // offset, genre_id and section_id each have a lower bound of 0 and are added only when
        // non-null.
        offset?.let { addParam(name = "offset", value = it, minValue = AppsGetCatalogRestrictions.OFFSET_MIN.toInt()) }

        platform?.let { addParam(name = "platform", value = it) }

        extended?.let { addParam(name = "extended", value = it) }

        returnFriends?.let { addParam(name = "return_friends", value = it) }

        // fields is mapped from UsersFields enums to their values, keeping the caller's order.
        fields?.let { addParam(name = "fields", value = it.map { entry -> entry.value }) }

        nameCase?.let { addParam(name = "name_case", value = it) }

        // q is free text added unchanged when present.
        q?.let { addParam(name = "q", value = it) }

        genreId?.let { addParam(name = "genre_id", value = it, minValue = AppsGetCatalogRestrictions.GENRE_ID_MIN.toInt()) }

        sectionId?.let { addParam(name = "section_id", value = it, minValue = AppsGetCatalogRestrictions.SECTION_ID_MIN.toInt()) }

        filter?.let { addParam(name = "filter", value = it.value) }
    }

    /**
     * Unwraps AppsCatalogList from the envelope.
     */
    private fun parseGetCatalog(reader: JsonReader): AppsCatalogList =
            GsonHolder.gson.fromJson<RootResponseDto<AppsCatalogList>>(reader, object :
            TypeToken<RootResponseDto<AppsCatalogList>>() {}.type).response

    /**
     * apps.getCatalogActivities
     */
    public fun appsGetCatalogActivities(): ApiMethodCall<List<AppsCatalogActivityItem>> =
            InternalApiMethodCall(method = "apps.getCatalogActivities", parser = { parseCatalogActivities(it) })

    /**
     * Unwraps a list of AppsCatalogActivityItem. The call for it takes no arguments, so there is
     * no apply block to fill.
     */
    private fun parseCatalogActivities(reader: JsonReader): List<AppsCatalogActivityItem> =
            GsonHolder.gson.fromJson<RootResponseDto<List<AppsCatalogActivityItem>>>(reader, object :
            TypeToken<RootResponseDto<List<AppsCatalogActivityItem>>>() {}.type).response

    /**
     * apps.getCatalogNextRandomGame
     */
    public fun appsGetCatalogNextRandomGame(): ApiMethodCall<AppsGamesCatalog> =
            InternalApiMethodCall(method = "apps.getCatalogNextRandomGame", parser = { parseCatalogNextRandomGame(it) })

    /**
     * The next-random-game reply is parsed as AppsGamesCatalog, the same type parseGetGamesCatalog
     * returns, but through a separate parser.
     */
    private fun parseCatalogNextRandomGame(reader: JsonReader): AppsGamesCatalog =
            GsonHolder.gson.fromJson<RootResponseDto<AppsGamesCatalog>>(reader, object :
            TypeToken<RootResponseDto<AppsGamesCatalog>>() {}.type).response

    /**
     * apps.getCollectionApps
     */
    public fun appsGetCollectionApps(
        collectionId: Int,
        offset: Int? = null,
        count: Int? = null,
        returnFriends: Boolean? = null,
        friendsFields: List<UsersFields>? = null,
    ): ApiMethodCall<AppsGetCollectionAppsResponse> =
            InternalApiMethodCall(method = "apps.getCollectionApps", parser = { parseGetCollectionApps(it) }).apply {
        // collection_id is required with a lower bound of 0; the other four arguments are
        // optional.
        addParam(name = "collection_id", value = collectionId, minValue =
                AppsGetCollectionAppsRestrictions.COLLECTION_ID_MIN.toInt())

        offset?.let {
                addParam(name = "offset", value = it, minValue =
                AppsGetCollectionAppsRestrictions.OFFSET_MIN.toInt())
                }

        // count is bounded from 0 to 100 by AppsGetCollectionAppsRestrictions, so 100 sits at the
        // upper edge and 150 lies above it.
        count?.let {
                addParam(name = "count", value = it, minValue = AppsGetCollectionAppsRestrictions.COUNT_MIN.toInt(), maxValue =
                        AppsGetCollectionAppsRestrictions.COUNT_MAX.toInt())
                }

        returnFriends?.let { addParam(name = "return_friends", value = it) }

        // Friend fields are sent under friends_fields rather than fields, after each UsersFields
        // is mapped to its value.
        friendsFields?.let { addParam(name = "friends_fields", value = it.map { entry -> entry.value }) }
    }

    private fun parseGetCollectionApps(reader: JsonReader): AppsGetCollectionAppsResponse =
            GsonHolder.gson.fromJson<RootResponseDto<AppsGetCollectionAppsResponse>>(reader, object :
            TypeToken<RootResponseDto<AppsGetCollectionAppsResponse>>() {}.type).response

    /**
     * apps.getDevicePermissions
     */
    public fun appsGetDevicePermissions(appId: Int,
            deviceId: String): ApiMethodCall<AppsGetDevicePermissionsResponse> =
            InternalApiMethodCall(method = "apps.getDevicePermissions", parser = { parseGetDevicePermissions(it) }).apply {
        // app_id is bounded below by 0, and device_id is a required String with no bound.
        // appsSetDevicePermissions sends the same pair before its name and value.
        addParam(name = "app_id", value = appId, minValue = AppsGetDevicePermissionsRestrictions.APP_ID_MIN.toInt())

        addParam(name = "device_id", value = deviceId)
    }

    private fun parseGetDevicePermissions(reader: JsonReader): AppsGetDevicePermissionsResponse =
            GsonHolder.gson.fromJson<RootResponseDto<AppsGetDevicePermissionsResponse>>(reader, object :
            TypeToken<RootResponseDto<AppsGetDevicePermissionsResponse>>() {}.type).response

    /**
     * apps.getEmbeddedUrl
     */
    public fun appsGetEmbeddedUrl(
        appId: Int,
        ownerId: UserId? = null,
        url: String? = null,
        ref: String? = null,
        trackCode: String? = null,
    ): ApiMethodCall<AppsGetEmbeddedUrlResponse> =
            InternalApiMethodCall(method = "apps.getEmbeddedUrl", parser = { parseGetEmbeddedUrl(it) }).apply {
        // app_id is required with a minimum of 0. The optional UserId and Strings that follow are
        // each added only when non-null, and none of them carries a bound.
        addParam(name = "app_id", value = appId, minValue = AppsGetEmbeddedUrlRestrictions.APP_ID_MIN.toInt())

        ownerId?.let { addParam(name = "owner_id", value = it) }

        url?.let { addParam(name = "url", value = it) }

        ref?.let { addParam(name = "ref", value = it) }

        trackCode?.let { addParam(name = "track_code", value = it) }
    }

    private fun parseGetEmbeddedUrl(reader: JsonReader): AppsGetEmbeddedUrlResponse =
            GsonHolder.gson.fromJson<RootResponseDto<AppsGetEmbeddedUrlResponse>>(reader, object :
            TypeToken<RootResponseDto<AppsGetEmbeddedUrlResponse>>() {}.type).response

    /**
     * apps.getFriendsList
     */
    public fun appsGetFriendsList(
        appId: Int? = null,
        extended: Boolean? = null,
        count: Int? = null,
        offset: Int? = null,
        type: AppsGetFriendsListType? = null,
        fields: List<UsersFields>? = null,
    ): ApiMethodCall<AppsGetFriendsListResponse> =
            InternalApiMethodCall(method = "apps.getFriendsList", parser = { parseGetFriendsList(it) }).apply {
        // Every argument of apps.getFriendsList is optional. appId, count and offset carry bounds
        // from AppsGetFriendsListRestrictions.
        appId?.let {
                addParam(name = "app_id", value = it, minValue = AppsGetFriendsListRestrictions.APP_ID_MIN.toInt())
                }

        // The caller sets extended here. appsGetFriendsListExtended calls the same server method
        // but always sends extended as true and parses a different response type.
        extended?.let { addParam(name = "extended", value = it) }

        // count ranges from 0 to 5000; a count of 5000 is the upper edge of the bounds passed in.
        count?.let {
                addParam(name = "count", value = it, minValue = AppsGetFriendsListRestrictions.COUNT_MIN.toInt(), maxValue =
                        AppsGetFriendsListRestrictions.COUNT_MAX.toInt())
                }

        offset?.let { addParam(name = "offset", value = it, minValue = AppsGetFriendsListRestrictions.OFFSET_MIN.toInt()) }

        // type is an AppsGetFriendsListType enum sent as its value.
        type?.let { addParam(name = "type", value = it.value) }

        fields?.let { addParam(name = "fields", value = it.map { entry -> entry.value }) }
    }

    /**
     * Parses the non-extended friends reply into AppsGetFriendsListResponse.
     */
    private fun parseGetFriendsList(reader: JsonReader): AppsGetFriendsListResponse =
            GsonHolder.gson.fromJson<RootResponseDto<AppsGetFriendsListResponse>>(reader, object :
            TypeToken<RootResponseDto<AppsGetFriendsListResponse>>() {}.type).response

    /**
     * apps.getFriendsList with extended = true
     */
    public fun appsGetFriendsListExtended(
        appId: Int? = null,
        count: Int? = null,
        offset: Int? = null,
        type: AppsGetFriendsListExtendedType? = null,
        fields: List<UsersFields>? = null,
    ): ApiMethodCall<AppsGetFriendsListExtendedResponse> =
            InternalApiMethodCall(method = "apps.getFriendsList", parser = { parseGetFriendsListExtended(it) }).apply {
        // Calls the same apps.getFriendsList method as appsGetFriendsList but takes no extended
        // argument, because the flag is fixed below.
        appId?.let {
                addParam(name = "app_id", value = it, minValue =
                AppsGetFriendsListExtendedRestrictions.APP_ID_MIN.toInt())
                }

        // Sending extended = true on every call is what makes AppsGetFriendsListExtendedResponse
        // the right type for parseGetFriendsListExtended. Without this line the parser would
        // expect extended data that the request no longer asks for.
        addParam(name = "extended", value = true)

        // The bounds are the same numbers as in the non-extended variant, 0 to 5000, but they are
        // read from AppsGetFriendsListExtendedRestrictions, so changing one object does not change
        // the other.
        count?.let {
                addParam(name = "count", value = it, minValue =
                AppsGetFriendsListExtendedRestrictions.COUNT_MIN.toInt(), maxValue =
                        AppsGetFriendsListExtendedRestrictions.COUNT_MAX.toInt())
                }

        offset?.let {
                addParam(name = "offset", value = it, minValue =
                AppsGetFriendsListExtendedRestrictions.OFFSET_MIN.toInt())
                }

        // type is AppsGetFriendsListExtendedType, a separate enum from the one the non-extended
        // method takes.
        type?.let { addParam(name = "type", value = it.value) }

        fields?.let { addParam(name = "fields", value = it.map { entry -> entry.value }) }
    }

    /**
     * Parses into AppsGetFriendsListExtendedResponse even though the server method name is the
     * same as for parseGetFriendsList; only the extended flag set above tells the two replies
     * apart.
     */
    private fun parseGetFriendsListExtended(reader: JsonReader): AppsGetFriendsListExtendedResponse =
            GsonHolder.gson.fromJson<RootResponseDto<AppsGetFriendsListExtendedResponse>>(reader, object :
            TypeToken<RootResponseDto<AppsGetFriendsListExtendedResponse>>() {}.type).response

    /**
     * apps.getGamesCatalog
     */
    public fun appsGetGamesCatalog(
        tabId: Int,
        count: Int,
        offset: Int,
        tabsToggleState: AppsGetGamesCatalogTabsToggleState? = null,
    ): ApiMethodCall<AppsGamesCatalog> = InternalApiMethodCall(method = "apps.getGamesCatalog", parser = { parseGetGamesCatalog(it) }).apply {
        // tab_id, count and offset are all required, each with a lower bound of 0 and no upper
        // bound; only tabs_toggle_state is optional.
        addParam(name = "tab_id", value = tabId, minValue = AppsGetGamesCatalogRestrictions.TAB_ID_MIN.toInt())

        addParam(name = "count", value = count, minValue = AppsGetGamesCatalogRestrictions.COUNT_MIN.toInt())

        addParam(name = "offset", value = offset, minValue = AppsGetGamesCatalogRestrictions.OFFSET_MIN.toInt())

        // tabs_toggle_state is an enum sent as its value when present.
        tabsToggleState?.let { addParam(name = "tabs_toggle_state", value = it.value) }
    }

    private fun parseGetGamesCatalog(reader: JsonReader): AppsGamesCatalog =
            GsonHolder.gson.fromJson<RootResponseDto<AppsGamesCatalog>>(reader, object :
            TypeToken<RootResponseDto<AppsGamesCatalog>>() {}.type).response

    /**
     * apps.getGroupsList
     */
    public fun appsGetGroupsList(appId: Int): ApiMethodCall<AppsGetGroupsListResponse> =
            InternalApiMethodCall(method = "apps.getGroupsList", parser = { parseGetGroupsList(it) }).apply {
        // The only argument, app_id, is required and bounded below by 0.
        addParam(name = "app_id", value = appId, minValue = AppsGetGroupsListRestrictions.APP_ID_MIN.toInt())
    }

    private fun parseGetGroupsList(reader: JsonReader): AppsGetGroupsListResponse =
            GsonHolder.gson.fromJson<RootResponseDto<AppsGetGroupsListResponse>>(reader, object :
            TypeToken<RootResponseDto<AppsGetGroupsListResponse>>() {}.type).response

    /**
     * apps.getLeaderboardByApp
     */
    public fun appsGetLeaderboardByApp(
        global: Boolean? = null,
        userResult: Int? = null,
        appId: Int? = null,
    ): ApiMethodCall<AppsGetLeaderboardByAppResponse> =
            InternalApiMethodCall(method = "apps.getLeaderboardByApp", parser = { parseGetLeaderboardByApp(it) }).apply {
        // All three arguments are optional. global is a Boolean sent as given, including false.
        global?.let { addParam(name = "global", value = it) }

        // user_result has a lower bound of 0, so a negative result lies below the bound passed to
        // addParam.
        userResult?.let {
                addParam(name = "user_result", value = it, minValue =
                AppsGetLeaderboardByAppRestrictions.USER_RESULT_MIN.toInt())
                }

        appId?.let { addParam(name = "app_id", value = it, minValue = AppsGetLeaderboardByAppRestrictions.APP_ID_MIN.toInt()) }
    }

    private fun parseGetLeaderboardByApp(reader: JsonReader): AppsGetLeaderboardByAppResponse =
            GsonHolder.gson.fromJson<RootResponseDto<AppsGetLeaderboardByAppResponse>>(reader, object :
            TypeToken<RootResponseDto<AppsGetLeaderboardByAppResponse>>() {}.type).response

    /**
     * apps.getMiniAppCategories
     */
    public fun appsGetMiniAppCategories(
        latitude: Float? = null,
        longitude: Float? = null,
    ): ApiMethodCall<AppsMiniappsCatalogItemPayloadList> =
            InternalApiMethodCall(method = "apps.getMiniAppCategories", parser = { parseMiniAppCategories(it) }).apply {
        // The coordinates are Float in the signature but widened to Double before being added. The
        // widening keeps the binary value exactly, so 0.1f becomes 0.10000000149011612 rather than
        // 0.1 when read as a Double.
        latitude?.let { addParam(name = "latitude", value = it.toDouble()) }

        // latitude and longitude are independent: either can be sent alone, and neither is
        // bounded.
        longitude?.let { addParam(name = "longitude", value = it.toDouble()) }
    }

    /**
     * Unwraps AppsMiniappsCatalogItemPayloadList from the envelope.
     */
    private fun parseMiniAppCategories(reader: JsonReader): AppsMiniappsCatalogItemPayloadList =
            GsonHolder.gson.fromJson<RootResponseDto<AppsMiniappsCatalogItemPayloadList>>(reader, object :
            TypeToken<RootResponseDto<AppsMiniappsCatalogItemPayloadList>>() {}.type).response

    /**
     * apps.getMiniAppsCatalog
     */
    public fun appsGetMiniAppsCatalog(
        limit: Int? = null,
        plainLimit: Int? = null,
        offset: Int? = null,
        useMock: Boolean? = null,
        latitude: Float? = null,
        longitude: Float? = null,
        activeFeatures: List<String>? = null,
    ): ApiMethodCall<AppsMiniappsCatalog> =
            InternalApiMethodCall(method = "apps.getMiniAppsCatalog", parser = { parseMiniAppsCatalog(it) }).apply {
        // limit, plain_limit and offset each have only a lower bound of 0 from
        // AppsGetMiniAppsCatalogRestrictions.
        limit?.let {
                addParam(name = "limit", value = it, minValue =
                AppsGetMiniAppsCatalogRestrictions.LIMIT_MIN.toInt())
                }

        plainLimit?.let {
                addParam(name = "plain_limit", value = it, minValue =
                AppsGetMiniAppsCatalogRestrictions.PLAIN_LIMIT_MIN.toInt())
                }

        offset?.let {
                addParam(name = "offset", value = it, minValue =
                AppsGetMiniAppsCatalogRestrictions.OFFSET_MIN.toInt())
                }

        // use_mock is a nullable Boolean added as given, so false is sent explicitly rather than
        // omitted.
        useMock?.let { addParam(name = "use_mock", value = it) }

        // Uses the same Float-to-Double widening as appsGetMiniAppCategories.
        latitude?.let { addParam(name = "latitude", value = it.toDouble()) }

        longitude?.let { addParam(name = "longitude", value = it.toDouble()) }

        // active_features is a List<String> added without mapping.
        activeFeatures?.let { addParam(name = "active_features", value = it) }
    }

    /**
     * Returns AppsMiniappsCatalog, the same type parseMiniAppsCatalogSearch produces.
     */
    private fun parseMiniAppsCatalog(reader: JsonReader): AppsMiniappsCatalog =
            GsonHolder.gson.fromJson<RootResponseDto<AppsMiniappsCatalog>>(reader, object :
            TypeToken<RootResponseDto<AppsMiniappsCatalog>>() {}.type).response

    /**
     * apps.getMiniAppsCatalogSearch
     */
    public fun appsGetMiniAppsCatalogSearch(
        latitude: Float? = null,
        longitude: Float? = null,
        activeFeatures: List<String>? = null,
    ): ApiMethodCall<AppsMiniappsCatalog> =
            InternalApiMethodCall(method = "apps.getMiniAppsCatalogSearch", parser = { parseMiniAppsCatalogSearch(it) }).apply {
        // The search variant takes only the location and feature arguments of
        // appsGetMiniAppsCatalog, with no limits or offset.
        latitude?.let { addParam(name = "latitude", value = it.toDouble()) }

        longitude?.let { addParam(name = "longitude", value = it.toDouble()) }

        activeFeatures?.let { addParam(name = "active_features", value = it) }
    }

    private fun parseMiniAppsCatalogSearch(reader: JsonReader): AppsMiniappsCatalog =
            GsonHolder.gson.fromJson<RootResponseDto<AppsMiniappsCatalog>>(reader, object :
            TypeToken<RootResponseDto<AppsMiniappsCatalog>>() {}.type).response

    /**
     * apps.getRecents
     */
    public fun appsGetRecents(
        platform: AppsGetRecentsPlatform,
        count: Int? = null,
        offset: Int? = null,
        screen: AppsGetRecentsScreen? = null,
    ): ApiMethodCall<AppsGetRecentsResponse> = InternalApiMethodCall(method = "apps.getRecents", parser = { parseRecents(it) }).apply {
        // platform is required for apps.getRecents and is always added as its enum value.
        addParam(name = "platform", value = platform.value)

        // count is bounded from 0 to 30, so a count of 30 sits at COUNT_MAX and 31 lies above it.
        count?.let {
                addParam(name = "count", value = it, minValue = AppsGetRecentsRestrictions.COUNT_MIN.toInt(), maxValue =
                        AppsGetRecentsRestrictions.COUNT_MAX.toInt())
                }

        // offset has only a lower bound of 0.
        offset?.let { addParam(name = "offset", value = it, minValue = AppsGetRecentsRestrictions.OFFSET_MIN.toInt()) }

        screen?.let { addParam(name = "screen", value = it.value) }
    }

    private fun parseRecents(reader: JsonReader): AppsGetRecentsResponse =
            GsonHolder.gson.fromJson<RootResponseDto<AppsGetRecentsResponse>>(reader, object :
            TypeToken<RootResponseDto<AppsGetRecentsResponse>>() {}.type).response

    /**
     * apps.getRecommendations
     */
    public fun appsGetRecommendations(
        platform: AppsGetRecommendationsPlatform,
        count: Int? = null,
        offset: Int? = null,
        screen: AppsGetRecommendationsScreen? = null,
        appId: Int? = null,
        ref: String? = null,
    ): ApiMethodCall<AppsGetRecommendationsResponse> =
            InternalApiMethodCall(method = "apps.getRecommendations", parser = { parseRecommendations(it) }).apply {
        // platform is required here too. count, offset and app_id are each bounded below by 0, and
        // count has no upper bound, unlike in appsGetRecents.
        addParam(name = "platform", value = platform.value)

        count?.let { addParam(name = "count", value = it, minValue = AppsGetRecommendationsRestrictions.COUNT_MIN.toInt()) }

        offset?.let { addParam(name = "offset", value = it, minValue = AppsGetRecommendationsRestrictions.OFFSET_MIN.toInt()) }

        screen?.let { addParam(name = "screen", value = it.value) }

        appId?.let { addParam(name = "app_id", value = it, minValue = AppsGetRecommendationsRestrictions.APP_ID_MIN.toInt()) }

        // ref is a free String added when present.
        ref?.let { addParam(name = "ref", value = it) }
    }

    private fun parseRecommendations(reader: JsonReader): AppsGetRecommendationsResponse =
            GsonHolder.gson.fromJson<RootResponseDto<AppsGetRecommendationsResponse>>(reader, object :
            TypeToken<RootResponseDto<AppsGetRecommendationsResponse>>() {}.type).response

    /**
     * apps.getRequests
     */
    public fun appsGetRequests(
        platform: AppsGetRequestsPlatform,
        fields: List<String>? = null,
        nameCase: String? = null,
        group: Boolean? = null,
        filterAppId: Int? = null,
        filterType: String? = null,
    ): ApiMethodCall<AppsGetRequestsResponse> = InternalApiMethodCall(method = "apps.getRequests", parser = { parseRequests(it) }).apply {
        // platform is the only required argument of apps.getRequests.
        addParam(name = "platform", value = platform.value)

        // fields and nameCase are raw Strings passed without mapping, so their spelling is up to
        // the caller.
        fields?.let { addParam(name = "fields", value = it) }

        nameCase?.let { addParam(name = "name_case", value = it) }

        group?.let { addParam(name = "group", value = it) }

        // filter_app_id has a lower bound of 0, while the group flag added just before it is a
        // nullable Boolean with no bound.
        filterAppId?.let {
                addParam(name = "filter_app_id", value = it, minValue = AppsGetRequestsRestrictions.FILTER_APP_ID_MIN.toInt())
                }

        // filter_type is a free String, not an enum.
        filterType?.let { addParam(name = "filter_type", value = it) }
    }

    private fun parseRequests(reader: JsonReader): AppsGetRequestsResponse =
            GsonHolder.gson.fromJson<RootResponseDto<AppsGetRequestsResponse>>(reader, object :
            TypeToken<RootResponseDto<AppsGetRequestsResponse>>() {}.type).response

    /**
     * apps.getScopes
     */
    public fun appsGetScopes(type: AppsGetScopesType? = null, appId: Int? = null): ApiMethodCall<AppsGetScopesResponse> =
            InternalApiMethodCall(method = "apps.getScopes", parser = { parseScopes(it) }).apply {
        // Both arguments are optional; type is an enum sent as its value.
        type?.let { addParam(name = "type", value = it.value) }

        // app_id has a minimum of 1 from AppsGetScopesRestrictions, so 0 falls below it, even
        // though most app_id bounds in this class are 0.
        appId?.let { addParam(name = "app_id", value = it, minValue = AppsGetScopesRestrictions.APP_ID_MIN.toInt()) }
    }

    private fun parseScopes(reader: JsonReader): AppsGetScopesResponse =
            GsonHolder.gson.fromJson<RootResponseDto<AppsGetScopesResponse>>(reader, object :
            TypeToken<RootResponseDto<AppsGetScopesResponse>>() {}.type).response

    /**
     * apps.getSecretHash
     */
    public fun appsGetSecretHash(appId: Int, requestId: String? = null): ApiMethodCall<AppsGetSecretHashResponse> =
            InternalApiMethodCall(method = "apps.getSecretHash", parser = { parseSecretHash(it) }).apply {
        // app_id is required with a lower bound of 0.
        addParam(name = "app_id", value = appId, minValue = AppsGetSecretHashRestrictions.APP_ID_MIN.toInt())

        // request_id is bounded by length, not by value. REQUEST_ID_MAX_LENGTH is an Int 255
        // passed as maxLength without conversion, so a 255-character id is at the limit and one of
        // 256 characters exceeds it.
        requestId?.let { addParam(name = "request_id", value = it, maxLength =
                AppsGetSecretHashRestrictions.REQUEST_ID_MAX_LENGTH) }
    }

    private fun parseSecretHash(reader: JsonReader): AppsGetSecretHashResponse =
            GsonHolder.gson.fromJson<RootResponseDto<AppsGetSecretHashResponse>>(reader, object :
            TypeToken<RootResponseDto<AppsGetSecretHashResponse>>() {}.type).response

    /**
     * apps.getVkApps
     */
    public fun appsGetVkApps(
        sectionId: String? = null,
        latitude: Float? = null,
        longitude: Float? = null,
        categoryItemsLimit: Int? = null,
        count: Int? = null,
        offset: Int? = null,
    ): ApiMethodCall<List<AppsVkAppsSection>> = InternalApiMethodCall(method = "apps.getVkApps", parser = { parseVkApps(it) }).apply {
        // section_id is a String here, whereas apps.getCatalog takes section_id as an Int; both
        // are sent under the same name.
        sectionId?.let { addParam(name = "section_id", value = it) }

        // Location is widened from Float to Double, as in the other catalog methods.
        latitude?.let { addParam(name = "latitude", value = it.toDouble()) }

        longitude?.let { addParam(name = "longitude", value = it.toDouble()) }

        // category_items_limit has only a lower bound of 0.
        categoryItemsLimit?.let {
                addParam(name = "category_items_limit", value = it, minValue =
                AppsGetVkAppsRestrictions.CATEGORY_ITEMS_LIMIT_MIN.toInt())
                }

        // count runs from 1 to 250, so, unlike most counts here, a count of 0 falls below the
        // minimum.
        count?.let {
                addParam(name = "count", value = it, minValue = AppsGetVkAppsRestrictions.COUNT_MIN.toInt(), maxValue =
                        AppsGetVkAppsRestrictions.COUNT_MAX.toInt())
                }

        // offset is bounded on both sides, 0 to 9999, so an offset of 10000 lies above OFFSET_MAX.
        offset?.let {
                addParam(name = "offset", value = it, minValue = AppsGetVkAppsRestrictions.OFFSET_MIN.toInt(), maxValue =
                        AppsGetVkAppsRestrictions.OFFSET_MAX.toInt())
                }
    }

    /**
     * The reply is a bare list of AppsVkAppsSection, spelled out fully in the TypeToken so that
     * Gson builds each section object.
     */
    private fun parseVkApps(reader: JsonReader): List<AppsVkAppsSection> =
            GsonHolder.gson.fromJson<RootResponseDto<List<AppsVkAppsSection>>>(reader, object :
            TypeToken<RootResponseDto<List<AppsVkAppsSection>>>() {}.type).response

    /**
     * apps.isNotificationsAllowed
     */
    public fun appsIsNotificationsAllowed(userId: UserId,
            appId: Int): ApiMethodCall<AppsIsNotificationsAllowedResponse> =
            InternalApiMethodCall(method = "apps.isNotificationsAllowed", parser = { parseIsNotificationsAllowed(it) }).apply {
        // user_id is a UserId with a Long minimum of 1 and is added before app_id, which has a
        // minimum of 0.
        addParam(name = "user_id", value = userId, minValue = AppsIsNotificationsAllowedRestrictions.USER_ID_MIN)

        addParam(name = "app_id", value = appId, minValue = AppsIsNotificationsAllowedRestrictions.APP_ID_MIN.toInt())
    }

    private fun parseIsNotificationsAllowed(reader: JsonReader): AppsIsNotificationsAllowedResponse =
            GsonHolder.gson.fromJson<RootResponseDto<AppsIsNotificationsAllowedResponse>>(reader, object :
            TypeToken<RootResponseDto<AppsIsNotificationsAllowedResponse>>() {}.type).response

    /**
     * apps.markRequestAsRead
     */
    public fun appsMarkRequestAsRead(requestIds: List<Int>): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall(method = "apps.markRequestAsRead", parser = { parseMarkRequestAsRead(it) }).apply {
        // request_ids is sent as the List<Int> given, with no element bounds.
        addParam(name = "request_ids", value = requestIds)
    }

    private fun parseMarkRequestAsRead(reader: JsonReader): BaseOkResponse =
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(reader, object :
            TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response

    /**
     * apps.needShowAddToMainScreenDevice
     */
    public fun appsNeedShowAddToMainScreenDevice(appId: Int): ApiMethodCall<AppsNeedShowAddToMainScreenDeviceResponse> =
            InternalApiMethodCall(method = "apps.needShowAddToMainScreenDevice", parser = {
            parseNeedShowAddToMainScreenDevice(it) }).apply {
        // The single required app_id is bounded below by 0.
        addParam(name = "app_id", value = appId, minValue =
                AppsNeedShowAddToMainScreenDeviceRestrictions.APP_ID_MIN.toInt())
    }

    private fun parseNeedShowAddToMainScreenDevice(reader: JsonReader): AppsNeedShowAddToMainScreenDeviceResponse =
            GsonHolder.gson.fromJson<RootResponseDto<AppsNeedShowAddToMainScreenDeviceResponse>>(reader, object :
            TypeToken<RootResponseDto<AppsNeedShowAddToMainScreenDeviceResponse>>() {}.type).response

    /**
     * apps.needToShowAction
     */
    public fun appsNeedToShowAction(appId: Int, url: String? = null): ApiMethodCall<AppsNeedToShowActionResponse> =
            InternalApiMethodCall(method = "apps.needToShowAction", parser = { parseNeedToShowAction(it) }).apply {
        // app_id is required and bounded below by 0; url is optional and unbounded.
        addParam(name = "app_id", value = appId, minValue = AppsNeedToShowActionRestrictions.APP_ID_MIN.toInt())

        url?.let { addParam(name = "url", value = it) }
    }

    private fun parseNeedToShowAction(reader: JsonReader): AppsNeedToShowActionResponse =
            GsonHolder.gson.fromJson<RootResponseDto<AppsNeedToShowActionResponse>>(reader, object :
            TypeToken<RootResponseDto<AppsNeedToShowActionResponse>>() {}.type).response

    /**
     * apps.recommend
     */
    public fun appsRecommend(appId: Int, isRecommended: Boolean): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall(method = "apps.recommend", parser = { parseRecommend(it) }).apply {
        // Both arguments are required. app_id has a minimum of 1 from AppsRecommendRestrictions,
        // one of the few id bounds above 0.
        addParam(name = "app_id", value = appId, minValue = AppsRecommendRestrictions.APP_ID_MIN.toInt())

        // isRecommended is non-null, so the request always states true or false.
        addParam(name = "is_recommended", value = isRecommended)
    }

    private fun parseRecommend(reader: JsonReader): BaseOkResponse =
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(reader, object :
            TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response

    /**
     * apps.remove
     */
    public fun appsRemove(id: Int): ApiMethodCall<BaseOkResponse> = InternalApiMethodCall(method = "apps.remove", parser = { parseRemove(it) }).apply {
        // The parameter name is id, not app_id, and its bound comes from ID_MIN in
        // AppsRemoveRestrictions.
        addParam(name = "id", value = id, minValue = AppsRemoveRestrictions.ID_MIN.toInt())
    }

    private fun parseRemove(reader: JsonReader): BaseOkResponse =
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(reader, object :
            TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response

    /**
     * apps.removeFromMenu
     */
    public fun appsRemoveFromMenu(appId: Int): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall(method = "apps.removeFromMenu", parser = { parseRemoveFromMenu(it) }).apply {
        // app_id is bounded below by 0, the counterpart of the bound in appsAddToMenu.
        addParam(name = "app_id", value = appId, minValue = AppsRemoveFromMenuRestrictions.APP_ID_MIN.toInt())
    }

    private fun parseRemoveFromMenu(reader: JsonReader): BaseOkResponse =
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(reader, object :
            TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response

    /**
     * apps.search
     */
    public fun appsSearch(
        q: String? = null,
        filters: List<AppsSearchFilters>? = null,
        offset: Int? = null,
        count: Int? = null,
        isGlobal: Boolean? = null,
        tagIds: List<Int>? = null,
    ): ApiMethodCall<AppsSearchResponse> = InternalApiMethodCall(method = "apps.search", parser = { parseSearch(it) }).apply {
        // Every argument of apps.search is optional, so appsSearch() adds no parameters here.
        q?.let { addParam(name = "q", value = it) }

        // Each AppsSearchFilters entry is sent as its value, in the order given.
        filters?.let { addParam(name = "filters", value = it.map { entry -> entry.value }) }

        // offset is bounded from 0 to 1000, so an offset of 1000 sits at OFFSET_MAX.
        offset?.let { addParam(name = "offset", value = it, minValue = AppsSearchRestrictions.OFFSET_MIN.toInt(), maxValue =
                AppsSearchRestrictions.OFFSET_MAX.toInt()) }

        // count is bounded from 1 to 200, so a count of 0 falls below COUNT_MIN.
        count?.let {
                addParam(name = "count", value = it, minValue = AppsSearchRestrictions.COUNT_MIN.toInt(), maxValue =
                        AppsSearchRestrictions.COUNT_MAX.toInt())
                }

        isGlobal?.let { addParam(name = "is_global", value = it) }

        // tag_ids is a List<Int> passed through with no element bounds.
        tagIds?.let { addParam(name = "tag_ids", value = it) }
    }

    private fun parseSearch(reader: JsonReader): AppsSearchResponse =
            GsonHolder.gson.fromJson<RootResponseDto<AppsSearchResponse>>(reader, object :
            TypeToken<RootResponseDto<AppsSearchResponse>>() {}.type).response

    /**
     * apps.sendRequest
     */
    public fun appsSendRequest(
        userId: UserId,
        appId: Int? = null,
        text: String? = null,
        type: AppsSendRequestType? = null,
        requestName: String? = null,
        name: String? = null,
        key: String? = null,
        separate: Boolean? = null,
    ): ApiMethodCall<Int> = InternalApiMethodCall(method = "apps.sendRequest", parser = { parseSendRequest(it) }).apply {
        // user_id is the only required argument. It is a UserId bounded below by a Long 1, so a
        // user id of 0 lies below the bound.
        addParam(name = "user_id", value = userId, minValue = AppsSendRequestRestrictions.USER_ID_MIN)

        // The optional app_id has a lower bound of 0.
        appId?.let { addParam(name = "app_id", value = it, minValue = AppsSendRequestRestrictions.APP_ID_MIN.toInt()) }

        text?.let { addParam(name = "text", value = it) }

        // type is an AppsSendRequestType enum sent through its value.
        type?.let { addParam(name = "type", value = it.value) }

        requestName?.let { addParam(name = "request_name", value = it) }

        // name is limited by length, with NAME_MAX_LENGTH 128 passed as an Int maxLength, so a
        // 128-character name is at the limit and 129 exceeds it; requestName just above has no
        // limit.
        name?.let { addParam(name = "name", value = it, maxLength = AppsSendRequestRestrictions.NAME_MAX_LENGTH) }

        // key and separate are added only when non-null. separate is a Boolean, so false is sent
        // explicitly.
        key?.let { addParam(name = "key", value = it) }

        separate?.let { addParam(name = "separate", value = it) }
    }

    /**
     * The reply is a plain Int inside the envelope, read through RootResponseDto<Int> rather than
     * through a response object.
     */
    private fun parseSendRequest(reader: JsonReader): Int =
            GsonHolder.gson.fromJson<RootResponseDto<Int>>(reader, object : TypeToken<RootResponseDto<Int>>() {}.type).response

    /**
     * apps.setActionShown
     */
    public fun appsSetActionShown(
        appId: Int,
        actionType: AppsSetActionShownActionType,
        showType: AppsSetActionShownShowType,
    ): ApiMethodCall<BaseOkResponse> = InternalApiMethodCall(method = "apps.setActionShown", parser = { parseSetActionShown(it) }).apply {
        // All three arguments are required: app_id is bounded below by 0, and the two enums are
        // sent as their values.
        addParam(name = "app_id", value = appId, minValue = AppsSetActionShownRestrictions.APP_ID_MIN.toInt())

        addParam(name = "action_type", value = actionType.value)

        addParam(name = "show_type", value = showType.value)
    }

    private fun parseSetActionShown(reader: JsonReader): BaseOkResponse =
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(reader, object :
            TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response

    /**
     * apps.setDevicePermissions
     */
    public fun appsSetDevicePermissions(
        appId: Int,
        deviceId: String,
        name: String,
        `value`: Boolean,
    ): ApiMethodCall<BaseOkResponse> = InternalApiMethodCall(method = "apps.setDevicePermissions", parser = { parseSetDevicePermissions(it) }).apply {
        // All four arguments are required. app_id is bounded below by 0, and the two Strings have
        // no bounds.
        addParam(name = "app_id", value = appId, minValue = AppsSetDevicePermissionsRestrictions.APP_ID_MIN.toInt())

        addParam(name = "device_id", value = deviceId)

        addParam(name = "name", value = name)

        // The Boolean argument is written as value in backticks and passed to the value argument
        // of addParam, so the named argument and the local share a spelling; the parameter sent is
        // called value.
        addParam(name = "value", value = `value`)
    }

    private fun parseSetDevicePermissions(reader: JsonReader): BaseOkResponse =
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(reader, object :
            TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response

    /**
     * apps.setGameIsInstalled
     */
    public fun appsSetGameIsInstalled(appId: Int, trackCode: String? = null): ApiMethodCall<BaseBoolInt> =
            InternalApiMethodCall(method = "apps.setGameIsInstalled", parser = { parseSetGameIsInstalled(it) }).apply {
        // app_id is bounded below by 0. appsAddAppToFeedBlackList takes the same trackCode
        // argument but leaves its app_id unbounded.
        addParam(name = "app_id", value = appId, minValue = AppsSetGameIsInstalledRestrictions.APP_ID_MIN.toInt())

        trackCode?.let { addParam(name = "track_code", value = it) }
    }

    private fun parseSetGameIsInstalled(reader: JsonReader): BaseBoolInt =
            GsonHolder.gson.fromJson<RootResponseDto<BaseBoolInt>>(reader, object :
            TypeToken<RootResponseDto<BaseBoolInt>>() {}.type).response

    /**
     * apps.uninstall
     */
    public fun appsUninstall(appId: Int): ApiMethodCall<BaseOkResponse> =
            InternalApiMethodCall(method = "apps.uninstall", parser = { parseUninstall(it) }).apply {
        // The single required app_id is bounded below by 0.
        addParam(name = "app_id", value = appId, minValue = AppsUninstallRestrictions.APP_ID_MIN.toInt())
    }

    private fun parseUninstall(reader: JsonReader): BaseOkResponse =
            GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(reader, object :
            TypeToken<RootResponseDto<BaseOkResponse>>() {}.type).response

    /**
     * Each nested object below holds the bound constants for one method and is named after it.
     * Minimum and maximum values are Long and are narrowed with toInt() where the argument is an
     * Int, while length limits are already Int.
     */
    public object AppsAddToGroupRestrictions {
        public const val APP_ID_MIN: Long = 0

        /**
         * This is the only minimum of 1 in this object, and it is applied to the UserId group_id
         * as a Long.
         */
        public const val GROUP_ID_MIN: Long = 1
    }

    public object AppsAddToMainScreenDeviceShownRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsAddToMenuRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsAllowNotificationsRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsCheckAllowedScopesRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsConfirmPolicyRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsDenyNotificationsRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsGetRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    /**
     * COUNT_MIN 0 and COUNT_MAX 1000 bound count on both sides, spanning 1001 values from 0
     * through 1000.
     */
    public object AppsGetActivityRestrictions {
        public const val COUNT_MAX: Long = 1000

        public const val COUNT_MIN: Long = 0

        public const val FILTER_APP_ID_MIN: Long = 0
    }

    /**
     * Both minimums here are 1: one is applied to the Int mini_app_id after toInt(), the other to
     * the UserId group_id as a Long.
     */
    public object AppsGetAppLaunchParamsRestrictions {
        public const val GROUP_ID_MIN: Long = 1

        public const val MINI_APP_ID_MIN: Long = 1
    }

    /**
     * Holds lower bounds only, so apps.getCatalog has no upper limit on count in this class.
     */
    public object AppsGetCatalogRestrictions {
        public const val COUNT_MIN: Long = 0

        public const val GENRE_ID_MIN: Long = 0

        public const val OFFSET_MIN: Long = 0

        public const val SECTION_ID_MIN: Long = 0
    }

    /**
     * COUNT_MAX 100 is the smallest upper count bound in this class after the 30 of
     * AppsGetRecentsRestrictions.
     */
    public object AppsGetCollectionAppsRestrictions {
        public const val COLLECTION_ID_MIN: Long = 0

        public const val COUNT_MAX: Long = 100

        public const val COUNT_MIN: Long = 0

        public const val OFFSET_MIN: Long = 0
    }

    public object AppsGetDevicePermissionsRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsGetEmbeddedUrlRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    /**
     * Holds the same values as AppsGetFriendsListExtendedRestrictions but as a separate object;
     * each friends-list method reads its own copy.
     */
    public object AppsGetFriendsListRestrictions {
        public const val APP_ID_MIN: Long = 0

        public const val COUNT_MAX: Long = 5000

        public const val COUNT_MIN: Long = 0

        public const val OFFSET_MIN: Long = 0
    }

    public object AppsGetFriendsListExtendedRestrictions {
        public const val APP_ID_MIN: Long = 0

        public const val COUNT_MAX: Long = 5000

        public const val COUNT_MIN: Long = 0

        public const val OFFSET_MIN: Long = 0
    }

    /**
     * All three minimums are 0, and there is no upper bound for the games catalog.
     */
    public object AppsGetGamesCatalogRestrictions {
        public const val COUNT_MIN: Long = 0

        public const val OFFSET_MIN: Long = 0

        public const val TAB_ID_MIN: Long = 0
    }

    public object AppsGetGroupsListRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsGetLeaderboardByAppRestrictions {
        public const val APP_ID_MIN: Long = 0

        public const val USER_RESULT_MIN: Long = 0
    }

    public object AppsGetMiniAppsCatalogRestrictions {
        public const val LIMIT_MIN: Long = 0

        public const val OFFSET_MIN: Long = 0

        public const val PLAIN_LIMIT_MIN: Long = 0
    }

    /**
     * COUNT_MAX 30 is the lowest upper count bound in this class.
     */
    public object AppsGetRecentsRestrictions {
        public const val COUNT_MAX: Long = 30

        public const val COUNT_MIN: Long = 0

        public const val OFFSET_MIN: Long = 0
    }

    public object AppsGetRecommendationsRestrictions {
        public const val APP_ID_MIN: Long = 0

        public const val COUNT_MIN: Long = 0

        public const val OFFSET_MIN: Long = 0
    }

    public object AppsGetRequestsRestrictions {
        public const val FILTER_APP_ID_MIN: Long = 0
    }

    /**
     * APP_ID_MIN is 1 here, unlike the 0 used by most app_id bounds.
     */
    public object AppsGetScopesRestrictions {
        public const val APP_ID_MIN: Long = 1
    }

    /**
     * REQUEST_ID_MAX_LENGTH is an Int rather than a Long because it is passed as maxLength without
     * conversion.
     */
    public object AppsGetSecretHashRestrictions {
        public const val APP_ID_MIN: Long = 0

        public const val REQUEST_ID_MAX_LENGTH: Int = 255
    }

    /**
     * Bounds count to 1 through 250 and offset to 0 through 9999. Together with
     * AppsSearchRestrictions, it is one of two objects that bound both count and offset from
     * above.
     */
    public object AppsGetVkAppsRestrictions {
        public const val CATEGORY_ITEMS_LIMIT_MIN: Long = 0

        public const val COUNT_MAX: Long = 250

        public const val COUNT_MIN: Long = 1

        public const val OFFSET_MAX: Long = 9999

        public const val OFFSET_MIN: Long = 0
    }

    /**
     * USER_ID_MIN 1 applies to a UserId and stays a Long, while APP_ID_MIN 0 is narrowed to Int
     * where it is used.
     */
    public object AppsIsNotificationsAllowedRestrictions {
        public const val APP_ID_MIN: Long = 0

        public const val USER_ID_MIN: Long = 1
    }

    public object AppsNeedShowAddToMainScreenDeviceRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsNeedToShowActionRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    /**
     * APP_ID_MIN 1 puts an app id of 0 below the bound for apps.recommend.
     */
    public object AppsRecommendRestrictions {
        public const val APP_ID_MIN: Long = 1
    }

    /**
     * ID_MIN bounds the argument of appsRemove, which is named id rather than app_id.
     */
    public object AppsRemoveRestrictions {
        public const val ID_MIN: Long = 0
    }

    public object AppsRemoveFromMenuRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    /**
     * Bounds count to 1 through 200 and offset to 0 through 1000 for apps.search.
     */
    public object AppsSearchRestrictions {
        public const val COUNT_MAX: Long = 200

        public const val COUNT_MIN: Long = 1

        public const val OFFSET_MAX: Long = 1000

        public const val OFFSET_MIN: Long = 0
    }

    /**
     * NAME_MAX_LENGTH is an Int length limit. The two minimums are Long: USER_ID_MIN 1 is used for
     * the UserId, and APP_ID_MIN 0 is narrowed to Int.
     */
    public object AppsSendRequestRestrictions {
        public const val APP_ID_MIN: Long = 0

        public const val NAME_MAX_LENGTH: Int = 128

        public const val USER_ID_MIN: Long = 1
    }

    public object AppsSetActionShownRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsSetDevicePermissionsRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsSetGameIsInstalledRestrictions {
        public const val APP_ID_MIN: Long = 0
    }

    public object AppsUninstallRestrictions {
        public const val APP_ID_MIN: Long = 0
    }
}
