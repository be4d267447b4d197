package ru.pelraro.addressbook.backup

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import ru.pelraro.data.contact.Contact
import ru.pelraro.network.NetworkCommand

/**
 * Uploads contacts of the device to the address book of the account on the server (method
 * contacts/upload), each with its name, email and phones. The OK status holds how many contacts
 * the address book keeps.
 */
class UploadContactsCmd(context: Context, private val login: String, contacts: List<Contact>) :
    NetworkCommand<List<Contact>, Int>(context, contacts) {

    override fun getMethod(): String = "contacts/upload"

    override fun getLogin(): String = login

    override fun buildRequestBody(): JSONObject = JSONObject().put("login", login).put("contacts", JSONArray(params.map {
        JSONObject().put("name", it.displayName).put("email", it.email).put("phones", JSONArray(it.phones))
    }))

    override fun onResponseOk(body: JSONObject): Int = body.optInt("count")
}
