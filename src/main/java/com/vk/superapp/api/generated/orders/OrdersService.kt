/*
 * Builds request objects for the orders.* API methods. Each public method creates an
 * InternalApiMethodCall with its method name and a private reader, adds its required arguments
 * unconditionally and its optional ones only when they are non-null, and returns the call. Each
 * private reader uses Gson to deserialize a RootResponseDto envelope with a parameterized type, so
 * the inner response keeps its concrete class, and returns only that inner response. The nested
 * Restrictions objects publish lower bounds for the numeric arguments as Long constants. The
 * service has no fields, so each returned call is independent of the others.
 */
package com.vk.superapp.api.generated.orders

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.superapp.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto
import com.vk.superapp.api.generated.base.dto.BaseBoolInt
import com.vk.superapp.api.generated.base.dto.BaseOkResponse
import com.vk.superapp.api.generated.orders.dto.OrdersAppOrderItem
import com.vk.superapp.api.generated.orders.dto.OrdersAppSubscriptionItem
import com.vk.superapp.api.generated.orders.dto.OrdersBuyItemResponse
import com.vk.superapp.api.generated.orders.dto.OrdersConfirmOrderAutoBuyChecked
import com.vk.superapp.api.generated.orders.dto.OrdersSubscription

public class OrdersService() {
    /**
     * The TypeToken pairs RootResponseDto with OrdersBuyItemResponse, so Gson builds the inner
     * object instead of a map; the envelope itself is discarded.
     */
    private fun readBuyItemResponse(it: JsonReader): OrdersBuyItemResponse =
            (GsonHolder.gson.fromJson<RootResponseDto<OrdersBuyItemResponse>>(
        it,
        TypeToken.getParameterized(RootResponseDto::class.java,
        OrdersBuyItemResponse::class.java).type)).response

    /**
     * The inner response of orders.cancelUserSubscription is read as BaseBoolInt, and that value
     * is what the caller receives.
     */
    private fun readCancelUserSubscriptionResponse(it: JsonReader): BaseBoolInt =
            (GsonHolder.gson.fromJson<RootResponseDto<BaseBoolInt>>(it,
            TypeToken.getParameterized(RootResponseDto::class.java,
            BaseBoolInt::class.java).type)).response

    /**
     * Has the same body as readConfirmSubscriptionResponse below; both unwrap a BaseOkResponse,
     * and changing one leaves the other untouched.
     */
    private fun readConfirmOrderResponse(it: JsonReader): BaseOkResponse =
            (GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(it,
            TypeToken.getParameterized(RootResponseDto::class.java,
            BaseOkResponse::class.java).type)).response

    private fun readConfirmSubscriptionResponse(it: JsonReader): BaseOkResponse =
            (GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(it,
            TypeToken.getParameterized(RootResponseDto::class.java,
            BaseOkResponse::class.java).type)).response

    /**
     * Unwraps the order that orders.createOrder returns as an OrdersAppOrderItem.
     */
    private fun readCreateOrderResponse(it: JsonReader): OrdersAppOrderItem =
            (GsonHolder.gson.fromJson<RootResponseDto<OrdersAppOrderItem>>(it,
            TypeToken.getParameterized(RootResponseDto::class.java, OrdersAppOrderItem::class.java).type))
            .response

    /**
     * Returns the same type as readResumeSubscriptionResponse, OrdersAppSubscriptionItem, for
     * creating a subscription rather than resuming one.
     */
    private fun readCreateSubscriptionResponse(it: JsonReader): OrdersAppSubscriptionItem =
            (GsonHolder.gson.fromJson<RootResponseDto<OrdersAppSubscriptionItem>>(it,
            TypeToken.getParameterized(RootResponseDto::class.java,
            OrdersAppSubscriptionItem::class.java).type)).response

    /**
     * Unwraps an OrdersSubscription for orders.getUserSubscription.
     */
    private fun readUserSubscriptionResponse(it: JsonReader): OrdersSubscription =
            (GsonHolder.gson.fromJson<RootResponseDto<OrdersSubscription>>(it,
            TypeToken.getParameterized(RootResponseDto::class.java, OrdersSubscription::class.java).type))
            .response

    private fun readResumeSubscriptionResponse(it: JsonReader): OrdersAppSubscriptionItem =
            (GsonHolder.gson.fromJson<RootResponseDto<OrdersAppSubscriptionItem>>(it,
            TypeToken.getParameterized(RootResponseDto::class.java,
            OrdersAppSubscriptionItem::class.java).type)).response

    /**
     * Method for buying of the item
     *
     * @param appId - ID of app
     * @param type - Type of item to buy
     * @param votes - Number of votes to buy
     * @param item - Item identifier
     * @param orderId - ID of order
     */
    public fun ordersBuyItem(
        appId: Int,
        type: String,
        votes: Int? = null,
        item: String? = null,
        orderId: Int? = null,
    ): ApiMethodCall<OrdersBuyItemResponse> {
        // The parser lambda runs only when a response reader is passed to it, so building the call
        // parses nothing.
        val apiCall = InternalApiMethodCall(method = "orders.buyItem", parser = { readBuyItemResponse(it) })

        // app_id and type are always added. For ordersBuyItem(7, t, item = "x") the call carries
        // app_id=7, type=t and item=x, while votes and order_id are left out.
        apiCall.addParam(name = "app_id", value = appId)
        apiCall.addParam(name = "type", value = type)
        // Each optional argument is added only when it is non-null, so passing 0 still sends the
        // parameter while passing null omits it.
        votes?.let { param -> apiCall.addParam(name = "votes", value = param) }
        item?.let { param -> apiCall.addParam(name = "item", value = param) }
        orderId?.let { param -> apiCall.addParam(name = "order_id", value = param) }
        return apiCall
    }

    /**
     * Lower bounds for ordersBuyItem's numeric arguments, declared as Long although the arguments
     * are Int; ordersBuyItem does not check against them, so any check is up to the caller.
     */
    public object OrdersBuyItemRestrictions {
        public const val APP_ID_MIN: Long = 0

        /**
         * Не обязательный параметр
         */
        public const val VOTES_MIN: Long = 0

        /**
         * order_id is optional, like votes, so this bound matters only when an orderId is passed.
         */
        public const val ORDER_ID_MIN: Long = 0
    }

    /**
     * Method for cancellation and delete of app subscription.
     *
     * @param appId - ID of app
     * @param subscriptionId - Subscription identifier
     */
    public fun ordersCancelUserSubscription(appId: Int, subscriptionId: Int): ApiMethodCall<BaseBoolInt> {
        // Both IDs are required and nothing optional is added, so this method attaches only app_id
        // and subscription_id.
        val apiCall = InternalApiMethodCall(method = "orders.cancelUserSubscription", parser = {
                readCancelUserSubscriptionResponse(it) })

        apiCall.addParam(name = "app_id", value = appId)
        apiCall.addParam(name = "subscription_id", value = subscriptionId)
        return apiCall
    }

    public object OrdersCancelUserSubscriptionRestrictions {
        public const val APP_ID_MIN: Long = 0

        public const val SUBSCRIPTION_ID_MIN: Long = 0
    }

    /**
     * Method to confirm subscription order
     *
     * @param appId - ID of app
     * @param orderId - ID of order
     * @param confirmHash - Hash for order confirmation
     */
    public fun ordersConfirmOrder(
        appId: Int,
        orderId: Int,
        confirmHash: String,
        autoBuyChecked: OrdersConfirmOrderAutoBuyChecked? = null,
        noInapp: Boolean? = null,
    ): ApiMethodCall<BaseOkResponse> {
        // The three required parameters are added first, then each of the two optional flags if it
        // is present.
        val apiCall = InternalApiMethodCall(method = "orders.confirmOrder", parser = {
                readConfirmOrderResponse(it) })

        apiCall.addParam(name = "app_id", value = appId)
        apiCall.addParam(name = "order_id", value = orderId)
        apiCall.addParam(name = "confirm_hash", value = confirmHash)
        // autoBuyChecked is sent through its value property rather than as the object, so the
        // request carries whatever that property holds.
        autoBuyChecked?.let { param ->
            apiCall.addParam(name = "auto_buy_checked", value = param.value)
        }
        // A null noInapp leaves no_inapp out, which produces a different request from sending
        // false.
        noInapp?.let { param -> apiCall.addParam(name = "no_inapp", value = param) }
        return apiCall
    }

    /**
     * No bound is listed for confirm_hash, the only string parameter of ordersConfirmOrder.
     */
    public object OrdersConfirmOrderRestrictions {
        public const val APP_ID_MIN: Long = 0

        public const val ORDER_ID_MIN: Long = 0
    }

    /**
     * Method to confirm subscription order
     *
     * @param appId - ID of app
     * @param orderId - ID of order
     * @param confirmHash - Hash for order confirmation
     */
    public fun ordersConfirmSubscription(
        appId: Int,
        orderId: Int,
        confirmHash: String,
    ): ApiMethodCall<BaseOkResponse> {
        // Takes the same required parameters as ordersConfirmOrder but has neither optional flag,
        // and uses its own method name and parser.
        val apiCall = InternalApiMethodCall(method = "orders.confirmSubscription", parser = {
                readConfirmSubscriptionResponse(it) })

        apiCall.addParam(name = "app_id", value = appId)
        apiCall.addParam(name = "order_id", value = orderId)
        apiCall.addParam(name = "confirm_hash", value = confirmHash)
        return apiCall
    }

    public object OrdersConfirmSubscriptionRestrictions {
        public const val APP_ID_MIN: Long = 0

        public const val ORDER_ID_MIN: Long = 0
    }

    /**
     * Method to create order
     *
     * @param appId - ID of app
     * @param itemId - Item identifier
     * @param orderId - ID of order
     */
    public fun ordersCreateOrder(
        appId: Int,
        itemId: String,
        orderId: Int? = null,
    ): ApiMethodCall<OrdersAppOrderItem> {
        // item_id is a String, unlike the Int IDs, and is always sent; order_id follows only when
        // it is given.
        val apiCall = InternalApiMethodCall(method = "orders.createOrder", parser = { readCreateOrderResponse(it) })

        apiCall.addParam(name = "app_id", value = appId)
        apiCall.addParam(name = "item_id", value = itemId)
        orderId?.let { param -> apiCall.addParam(name = "order_id", value = param) }
        return apiCall
    }

    public object OrdersCreateOrderRestrictions {
        public const val APP_ID_MIN: Long = 0

        /**
         * Не обязательный параметр
         */
        public const val ORDER_ID_MIN: Long = 0
    }

    /**
     * Method to create subscription
     *
     * @param appId - ID of app
     * @param itemId - Item identifier
     * @param orderId - ID of order
     */
    public fun ordersCreateSubscription(
        appId: Int,
        itemId: String,
        orderId: Int? = null,
    ): ApiMethodCall<OrdersAppSubscriptionItem> {
        // Parameters are handled as in ordersCreateOrder; only the method name and the parsed
        // type, OrdersAppSubscriptionItem, differ.
        val apiCall = InternalApiMethodCall(method = "orders.createSubscription", parser = {
                readCreateSubscriptionResponse(it) })

        apiCall.addParam(name = "app_id", value = appId)
        apiCall.addParam(name = "item_id", value = itemId)
        orderId?.let { param -> apiCall.addParam(name = "order_id", value = param) }
        return apiCall
    }

    /**
     * Mirrors OrdersCreateOrderRestrictions, and ORDER_ID_MIN applies only when an orderId is
     * passed.
     */
    public object OrdersCreateSubscriptionRestrictions {
        public const val APP_ID_MIN: Long = 0

        /**
         * Не обязательный параметр
         */
        public const val ORDER_ID_MIN: Long = 0
    }

    /**
     * Method to get the information about user subscription
     *
     * @param appId - ID of app
     * @param subscriptionId - Subscription identifier
     */
    public fun ordersGetUserSubscription(appId: Int, subscriptionId: Int): ApiMethodCall<OrdersSubscription> {
        // Takes the same two IDs as ordersCancelUserSubscription but reads the reply as
        // OrdersSubscription.
        val apiCall = InternalApiMethodCall(method = "orders.getUserSubscription", parser = {
                readUserSubscriptionResponse(it) })

        apiCall.addParam(name = "app_id", value = appId)
        apiCall.addParam(name = "subscription_id", value = subscriptionId)
        return apiCall
    }

    public object OrdersGetUserSubscriptionRestrictions {
        public const val APP_ID_MIN: Long = 0

        public const val SUBSCRIPTION_ID_MIN: Long = 0
    }

    /**
     * Method to resume the app's subscription
     *
     * @param appId - ID of app
     * @param subscriptionId - Subscription identifier
     * @param orderId - ID of order
     */
    public fun ordersResumeSubscription(
        appId: Int,
        subscriptionId: Int,
        orderId: Int? = null,
    ): ApiMethodCall<OrdersAppSubscriptionItem> {
        // Reuses the subscription item type that ordersCreateSubscription returns.
        val apiCall = InternalApiMethodCall(method = "orders.resumeSubscription", parser = {
                readResumeSubscriptionResponse(it) })

        apiCall.addParam(name = "app_id", value = appId)
        apiCall.addParam(name = "subscription_id", value = subscriptionId)
        // orderId is the only optional argument here; for ordersResumeSubscription(3, 9) the call
        // holds app_id=3 and subscription_id=9 and no order_id.
        orderId?.let { param -> apiCall.addParam(name = "order_id", value = param) }
        return apiCall
    }

    /**
     * One bound per numeric argument, with ORDER_ID_MIN relevant only when an orderId is sent.
     */
    public object OrdersResumeSubscriptionRestrictions {
        public const val APP_ID_MIN: Long = 0

        public const val SUBSCRIPTION_ID_MIN: Long = 0

        public const val ORDER_ID_MIN: Long = 0
    }
}
