/*
 * Defines the market statistics payloads, whose JSON field names come from Gson's SerializedName
 * annotations. A TypeMarketAction can only be built through create, which checks the payload's
 * type and then sets the action type and search field. The other classes attach to the SchemeStat
 * market click and view payload types, with every field nullable and defaulting to null.
 */
package com.vk.stat.scheme

import com.google.gson.annotations.SerializedName

interface MobileOfficialAppsMarketStat {
    /**
     * The constructor is private so that type and search can only be set together by create.
     */
    data class TypeMarketAction private constructor(
        @SerializedName("type") val type: Type,
        @SerializedName("analytics_version") val analyticsVersion: Int,
        @SerializedName("previous_screen") val previousScreen: SchemeStat.EventScreen?,
        @SerializedName("search") val search: TypeMarketplaceSearch?,
    ) : SchemeStat.TypeAction.Payload {
        enum class Type {
            /**
             * Gson writes and reads this constant as the string "search".
             */
            @SerializedName("search") SEARCH
        }

        companion object {
            /**
             * Returns an action whose type is always SEARCH, with previousScreen defaulting to
             * null.
             */
            fun create(
                analyticsVersion: Int,
                previousScreen: SchemeStat.EventScreen? = null,
                payload: Payload
            ): TypeMarketAction {
                // Any Payload other than TypeMarketplaceSearch fails this cast and throws
                // IllegalArgumentException, so no action is built for it.
                val search = payload as? TypeMarketplaceSearch
                    ?: throw IllegalArgumentException("payload must be one of (TypeMarketplaceSearch)")
                return TypeMarketAction(
                    type = Type.SEARCH,
                    previousScreen = previousScreen,
                    analyticsVersion = analyticsVersion,
                    search = search
                )
            }
        }

        /**
         * Marker interface that create accepts; in this code only TypeMarketplaceSearch implements
         * it.
         */
        interface Payload
    }

    data class TypeMarketplaceSearch(
        @SerializedName("track_code") val trackCode: String
    ) : TypeMarketAction.Payload

    /**
     * Every field is optional; ownerId is a Long while itemId stays an Int.
     */
    data class TypeMarketAddItemToBookmarksItem(
        @SerializedName("item_id") val itemId: Int? = null,
        @SerializedName("owner_id") val ownerId: Long? = null,
        @SerializedName("block") val block: String? = null,
        @SerializedName("search_query_id") val searchQueryId: Int? = null,
        @SerializedName("item_idx") val itemIdx: Int? = null,
    ) : SchemeStat.TypeMarketClick.Payload

    data class TypeMarketOpenMarketplaceItem(
        @SerializedName("ref_source") val refSource: String? = null,
        @SerializedName("traffic_source") val trafficSource: String? = null,
        @SerializedName("ad_campaign_id") val adCampaignId: Int? = null,
        @SerializedName("ad_campaign") val adCampaign: String? = null,
        @SerializedName("ad_campaign_source") val adCampaignSource: String? = null,
        @SerializedName("ad_campaign_medium") val adCampaignMedium: String? = null,
        @SerializedName("ad_campaign_term") val adCampaignTerm: String? = null,
        @SerializedName("ad_campaign_content") val adCampaignContent: String? = null,
    ) : SchemeStat.TypeMarketView.Payload

    data class TypeMarketplaceItemClickItem(
        @SerializedName("block_id") val blockId: String? = null,
    ) : SchemeStat.TypeMarketClick.Payload

    data class TypeMarketplaceItemViewItem(
        @SerializedName("block_id") val blockId: String? = null,
    ) : SchemeStat.TypeMarketView.Payload
}
