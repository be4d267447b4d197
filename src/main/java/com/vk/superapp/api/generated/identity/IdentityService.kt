/*
 * Builds ready-to-run request objects for the identity API method family, covering addresses,
 * emails, phones, the card and labels. Each public method creates an InternalApiMethodCall from an
 * API method name and a parser lambda, adds the required parameters, adds each optional one only
 * if it is non-null, and returns it as an ApiMethodCall. Nothing is sent here. When the caller
 * runs the call and a JSON body comes back, the lambda passes a JsonReader to one of the private
 * parsers. That parser reads a RootResponseDto envelope through the shared GsonHolder.gson and
 * returns only its response field.
 */
package com.vk.superapp.api.generated.identity

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.superapp.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto
import com.vk.superapp.api.generated.base.dto.BaseCreateResponse
import com.vk.superapp.api.generated.base.dto.BaseOkResponse
import com.vk.superapp.api.generated.identity.dto.IdentityAddAddressLabelId
import com.vk.superapp.api.generated.identity.dto.IdentityAddEmailLabelId
import com.vk.superapp.api.generated.identity.dto.IdentityAddPhoneLabelId
import com.vk.superapp.api.generated.identity.dto.IdentityAddressResponse
import com.vk.superapp.api.generated.identity.dto.IdentityEditAddressLabelId
import com.vk.superapp.api.generated.identity.dto.IdentityEditEmailLabelId
import com.vk.superapp.api.generated.identity.dto.IdentityEditPhoneLabelId
import com.vk.superapp.api.generated.identity.dto.IdentityGetCardResponse
import com.vk.superapp.api.generated.identity.dto.IdentityGetLabelsType
import com.vk.superapp.api.generated.identity.dto.IdentityLabel
import com.vk.superapp.api.generated.identity.dto.IdentityPhoneResponse

/**
 * Holds no fields, so calls made through one instance never share state; every method builds a new
 * InternalApiMethodCall.
 */
class IdentityService() {
  /**
   * The envelope type is built with TypeToken.getParameterized because
   * RootResponseDto<IdentityAddressResponse>::class loses its type argument at runtime. Without
   * the full type, Gson would not know to read the response field as IdentityAddressResponse.
   */
  private fun parseAddressResponse(it: JsonReader): IdentityAddressResponse =
      GsonHolder.gson.fromJson<RootResponseDto<IdentityAddressResponse>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java, IdentityAddressResponse::class.java).type)
      .response

  /**
   * Used by identityAddEmail, so adding an email yields a BaseCreateResponse rather than an email
   * object.
   */
  private fun parseCreateResponse(it: JsonReader): BaseCreateResponse =
      GsonHolder.gson.fromJson<RootResponseDto<BaseCreateResponse>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java, BaseCreateResponse::class.java).type)
      .response

  /**
   * Used by identityAddPhone; identityEditPhone uses the identical parseEditPhoneResponse, so both
   * return the same phone shape.
   */
  private fun parsePhoneResponse(it: JsonReader): IdentityPhoneResponse =
      GsonHolder.gson.fromJson<RootResponseDto<IdentityPhoneResponse>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java, IdentityPhoneResponse::class.java).type)
      .response

  /**
   * This parser and the next two are the same apart from their names, one for each delete method.
   * All of them unwrap a BaseOkResponse.
   */
  private fun parseDeleteAddressResponse(it: JsonReader): BaseOkResponse =
      GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponse::class.java).type)
      .response

  private fun parseDeleteEmailResponse(it: JsonReader): BaseOkResponse =
      GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponse::class.java).type)
      .response

  private fun parseDeletePhoneResponse(it: JsonReader): BaseOkResponse =
      GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponse::class.java).type)
      .response

  /**
   * Same envelope type as parseAddressResponse, so add and edit return the same address shape.
   */
  private fun parseEditAddressResponse(it: JsonReader): IdentityAddressResponse =
      GsonHolder.gson.fromJson<RootResponseDto<IdentityAddressResponse>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java, IdentityAddressResponse::class.java).type)
      .response

  /**
   * identityEditEmail returns BaseOkResponse, while identityAddEmail returns BaseCreateResponse
   * through parseCreateResponse.
   */
  private fun parseEditEmailResponse(it: JsonReader): BaseOkResponse =
      GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponse::class.java).type)
      .response

  private fun parseEditPhoneResponse(it: JsonReader): IdentityPhoneResponse =
      GsonHolder.gson.fromJson<RootResponseDto<IdentityPhoneResponse>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java, IdentityPhoneResponse::class.java).type)
      .response

  /**
   * Used by identityGetCard, which sends no parameters.
   */
  private fun parseCardResponse(it: JsonReader): IdentityGetCardResponse =
      GsonHolder.gson.fromJson<RootResponseDto<IdentityGetCardResponse>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java, IdentityGetCardResponse::class.java).type)
      .response

  /**
   * The type is nested twice, RootResponseDto of List of IdentityLabel. If only the outer level
   * were parameterized, Gson would not know the list elements are IdentityLabel.
   */
  private fun parseLabelsResponse(it: JsonReader): List<IdentityLabel> =
      GsonHolder.gson.fromJson<RootResponseDto<List<IdentityLabel>>>(it,
      TypeToken.getParameterized(RootResponseDto::class.java,
      TypeToken.getParameterized(List::class.java, IdentityLabel::class.java).type).type)
      .response

  /**
   * @param countryId  Country id
   * @param cityId  City id
   * @param specifiedAddress  Address
   * @param postalCode  Zip code
   * @param labelId  Label id
   * @param labelName  Address label name
   */
  public fun identityAddAddress(
    countryId: Int,
    cityId: Int,
    specifiedAddress: String,
    postalCode: String? = null,
    labelId: IdentityAddAddressLabelId? = null,
    labelName: String? = null,
  ): ApiMethodCall<IdentityAddressResponse> {
    // The lambda is stored, not run now; it runs only once a response reader exists for this call.
    val builder =
        InternalApiMethodCall("identity.addAddress"){ parseAddressResponse(it) }
    // Required fields are always added in this order, even when the value is the same as the
    // literal 0 passed as the third argument.
    builder.addParam("country_id", countryId, 0)
    builder.addParam("city_id", cityId, 0)
    builder.addParam("specified_address", specifiedAddress)
    // A null optional is left out of the request entirely rather than sent as an empty or "null"
    // value; the same pattern follows for labelId and labelName.
    if (postalCode != null) {
    builder.addParam("postal_code", postalCode)
    }
    if (labelId != null) {
    // The label id wrapper is not sent itself; only its value property goes on the wire.
    builder.addParam("label_id", labelId.value)
    }
    if (labelName != null) {
    builder.addParam("label_name", labelName)
    }
    // Returning the builder lets the caller choose when and how to run the request.
    return builder
  }

  /**
   * These constants are not read by identityAddAddress, which adds countryId and cityId without
   * checking them. Any range check against these minimums has to happen before the call.
   */
  object IdentityAddAddressRestrictions {
    /**
     * Restriction: minimum = 0
     */
    public const val COUNTRY_ID_MIN: Long = 0

    /**
     * Restriction: minimum = 0
     */
    public const val CITY_ID_MIN: Long = 0

    /**
     * Restriction: minimum = 0
     */
    public const val LABEL_ID_MIN: Long = 0

}

  /**
   * @param email  New email
   * @param labelId  Label id
   * @param labelName  Email label name
   */
  public fun identityAddEmail(
    email: String,
    labelId: IdentityAddEmailLabelId? = null,
    labelName: String? = null,
  ): ApiMethodCall<BaseCreateResponse> {
    // The call is built the same way as for addresses, but only email is required.
    val builder =
        InternalApiMethodCall("identity.addEmail"){ parseCreateResponse(it) }
    builder.addParam("email", email)
    if (labelId != null) {
    builder.addParam("label_id", labelId.value)
    }
    if (labelName != null) {
    builder.addParam("label_name", labelName)
    }
    return builder
  }

  /**
   * The lower bound for label ids here is not applied by identityAddEmail itself.
   */
  object IdentityAddEmailRestrictions {
    /**
     * Restriction: minimum = 0
     */
    public const val LABEL_ID_MIN: Long = 0

}

  /**
   * @param phoneNumber  New phone number
   * @param labelId  Label id
   * @param labelName  Phone label name
   */
  public fun identityAddPhone(
    phoneNumber: String,
    labelId: IdentityAddPhoneLabelId? = null,
    labelName: String? = null,
  ): ApiMethodCall<IdentityPhoneResponse> {
    // The phone number is passed through as given; no formatting or checking happens here.
    val builder =
        InternalApiMethodCall("identity.addPhone"){ parsePhoneResponse(it) }
    builder.addParam("phone_number", phoneNumber)
    if (labelId != null) {
    builder.addParam("label_id", labelId.value)
    }
    if (labelName != null) {
    builder.addParam("label_name", labelName)
    }
    return builder
  }

  /**
   * Documents the label id minimum only; identityAddPhone does not check it.
   */
  object IdentityAddPhoneRestrictions {
    /**
     * Restriction: minimum = 0
     */
    public const val LABEL_ID_MIN: Long = 0

}

  /**
   * @param id  Address ID
   */
  public fun identityDeleteAddress(id: Int): ApiMethodCall<BaseOkResponse> {
    // Only an id is sent; the reply is a plain BaseOkResponse unwrapped from the envelope.
    val builder =
        InternalApiMethodCall("identity.deleteAddress"){ parseDeleteAddressResponse(it) }
    // The id goes through the same three-argument addParam overload as the other required
    // integers.
    builder.addParam("id", id, 0)
    return builder
  }

  /**
   * ID_MIN is not checked by identityDeleteAddress before it adds the id.
   */
  object IdentityDeleteAddressRestrictions {
    /**
     * Restriction: minimum = 0
     */
    public const val ID_MIN: Long = 0

}

  /**
   * @param id  Email ID
   */
  public fun identityDeleteEmail(id: Int): ApiMethodCall<BaseOkResponse> {
    // Built the same way as identityDeleteAddress, with its own API method name and parser.
    val builder =
        InternalApiMethodCall("identity.deleteEmail"){ parseDeleteEmailResponse(it) }
    builder.addParam("id", id, 0)
    return builder
  }

  /**
   * Like the other Restrictions objects, this is only a constant holder and is not read in this
   * file.
   */
  object IdentityDeleteEmailRestrictions {
    /**
     * Restriction: minimum = 0
     */
    public const val ID_MIN: Long = 0

}

  /**
   * @param id  Phone ID
   */
  public fun identityDeletePhone(id: Int): ApiMethodCall<BaseOkResponse> {
    // The same shape as the other two delete builders.
    val builder =
        InternalApiMethodCall("identity.deletePhone"){ parseDeletePhoneResponse(it) }
    builder.addParam("id", id, 0)
    return builder
  }

  object IdentityDeletePhoneRestrictions {
    /**
     * Restriction: minimum = 0
     */
    public const val ID_MIN: Long = 0

}

  /**
   * @param id  Address ID
   * @param countryId  New country id
   * @param cityId  New city id
   * @param specifiedAddress  New address
   * @param postalCode  New zip code
   * @param labelId  New label id
   * @param labelName  New label name
   */
  public fun identityEditAddress(
    id: Int,
    countryId: Int,
    cityId: Int,
    specifiedAddress: String,
    postalCode: String? = null,
    labelId: IdentityEditAddressLabelId? = null,
    labelName: String? = null,
  ): ApiMethodCall<IdentityAddressResponse> {
    // The edit request repeats the add request's fields and puts the record's id in front of them.
    val builder =
        InternalApiMethodCall("identity.editAddress"){ parseEditAddressResponse(it) }
    // The id selects which stored address the other fields replace.
    builder.addParam("id", id, 0)
    builder.addParam("country_id", countryId, 0)
    builder.addParam("city_id", cityId, 0)
    builder.addParam("specified_address", specifiedAddress)
    // Leaving postalCode null omits it from the request rather than sending a value for it.
    if (postalCode != null) {
    builder.addParam("postal_code", postalCode)
    }
    if (labelId != null) {
    builder.addParam("label_id", labelId.value)
    }
    if (labelName != null) {
    builder.addParam("label_name", labelName)
    }
    return builder
  }

  /**
   * Gives lower bounds for all four integer inputs of identityEditAddress, none of which is
   * checked here.
   */
  object IdentityEditAddressRestrictions {
    /**
     * Restriction: minimum = 0
     */
    public const val ID_MIN: Long = 0

    /**
     * Restriction: minimum = 0
     */
    public const val COUNTRY_ID_MIN: Long = 0

    /**
     * Restriction: minimum = 0
     */
    public const val CITY_ID_MIN: Long = 0

    /**
     * Restriction: minimum = 0
     */
    public const val LABEL_ID_MIN: Long = 0

}

  /**
   * @param id  Email ID
   * @param email  New email
   * @param labelId  New label id
   * @param labelName  New label name
   */
  public fun identityEditEmail(
    id: Int,
    email: String,
    labelId: IdentityEditEmailLabelId? = null,
    labelName: String? = null,
  ): ApiMethodCall<BaseOkResponse> {
    // Unlike identityAddEmail, this returns only an ok result and no created id.
    val builder =
        InternalApiMethodCall("identity.editEmail"){ parseEditEmailResponse(it) }
    // The id and the new email are always sent; the label fields are sent only when non-null.
    builder.addParam("id", id, 0)
    builder.addParam("email", email)
    if (labelId != null) {
    builder.addParam("label_id", labelId.value)
    }
    if (labelName != null) {
    builder.addParam("label_name", labelName)
    }
    return builder
  }

  /**
   * Neither constant is used by identityEditEmail.
   */
  object IdentityEditEmailRestrictions {
    /**
     * Restriction: minimum = 0
     */
    public const val ID_MIN: Long = 0

    /**
     * Restriction: minimum = 0
     */
    public const val LABEL_ID_MIN: Long = 0

}

  /**
   * @param id  Phone ID
   * @param phoneNumber  New phone number
   * @param labelId  New label id
   * @param labelName  New label name
   */
  public fun identityEditPhone(
    id: Int,
    phoneNumber: String,
    labelId: IdentityEditPhoneLabelId? = null,
    labelName: String? = null,
  ): ApiMethodCall<IdentityPhoneResponse> {
    // The builder is the same as for identityEditEmail except for the key phone_number and a
    // phone-shaped reply.
    val builder =
        InternalApiMethodCall("identity.editPhone"){ parseEditPhoneResponse(it) }
    builder.addParam("id", id, 0)
    builder.addParam("phone_number", phoneNumber)
    if (labelId != null) {
    builder.addParam("label_id", labelId.value)
    }
    if (labelName != null) {
    builder.addParam("label_name", labelName)
    }
    return builder
  }

  /**
   * Lower bounds for the id and label id, given for callers to check; identityEditPhone does not
   * check them.
   */
  object IdentityEditPhoneRestrictions {
    /**
     * Restriction: minimum = 0
     */
    public const val ID_MIN: Long = 0

    /**
     * Restriction: minimum = 0
     */
    public const val LABEL_ID_MIN: Long = 0

}

  /**
   * Takes no input, so the request carries only the API method name.
   */
  public fun identityGetCard(): ApiMethodCall<IdentityGetCardResponse> {
    val builder =
        InternalApiMethodCall("identity.getCard"){ parseCardResponse(it) }
    return builder
  }

  /**
   * @param type  Label type
   */
  public fun identityGetLabels(type: IdentityGetLabelsType? = null): ApiMethodCall<List<IdentityLabel>> {
    // The reply is parsed as a list of IdentityLabel rather than a single object.
    val builder =
        InternalApiMethodCall("identity.getLabels"){ parseLabelsResponse(it) }
    // With type null, no filter parameter is sent at all.
    if (type != null) {
    builder.addParam("type", type.value)
    }
    return builder
  }
}
