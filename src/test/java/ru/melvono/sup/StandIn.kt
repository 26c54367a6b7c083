/*
 * Acts as a second user over plain HTTP against the backend at AppTestBase.BACKEND, alongside the
 * app's own client. Construction signs in by e-mail code and creates the user's profile row, so
 * userId is set before any other call. Every request goes through call, which reads the response
 * body; HttpURLConnection throws when the status is an error.
 */
package ru.melvono.sup

import java.net.HttpURLConnection
import java.net.URI
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** A second person using the stand-in backend over plain HTTP, beside the app under test. */
class StandIn(val email: String, val username: String = "user_${UUID.randomUUID().toString().take(8)}") {
    val userId: String

    init {
        // Requests a code, reads back the code the backend delivered for this e-mail, and verifies
        // it. The session JSON's user.id becomes userId.
        call("POST", "/auth/v1/otp", """{"email":"$email"}""")
        val code = AppTestBase.deliveredCode(email)
        val session = Json.parseToJsonElement(call("POST", "/auth/v1/verify", """{"type":"email","email":"$email","token":"$code"}"""))
        userId = session.jsonObject["user"]!!.jsonObject["id"]!!.jsonPrimitive.content
        // The profile row carries the username that tests type into the app to find this user.
        rest("POST", "profiles", """{"id":"$userId","username":"$username","role":"user"}""")
    }

    /** A PostgREST call; returns the rows it answers with. */
    fun rest(method: String, path: String, body: String? = null): JsonArray {
        // Prefer return=representation asks PostgREST to answer with the affected rows; a blank
        // body becomes an empty array.
        val text = call(method, "/rest/v1/$path", body, mapOf("Prefer" to "return=representation"))
        return if (text.isBlank()) JsonArray(emptyList()) else Json.parseToJsonElement(text).jsonArray
    }

    /** Creates a team with this person as its admin; returns its id. */
    fun createTeam(name: String): Int {
        // The new team's id is read from the first returned row.
        val id = rest("POST", "teams", """{"name":"$name","created_by":"$userId"}""")[0].jsonObject["id"]!!.jsonPrimitive.content.toInt()
        // Membership is a separate row, so the creator is added as admin right after the team.
        addMember(id, userId, "admin")
        return id
    }

    fun addMember(teamId: Int, memberId: String, role: String) {
        rest("POST", "team_members", """{"team_id":$teamId,"user_id":"$memberId","role":"$role"}""")
    }

    private fun call(method: String, path: String, body: String? = null, headers: Map<String, String> = emptyMap()): String {
        val connection = URI(AppTestBase.BACKEND + path).toURL().openConnection() as HttpURLConnection
        connection.requestMethod = method
        headers.forEach { (k, v) -> connection.setRequestProperty(k, v) }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            // When a body is given, it is sent as JSON. Reading inputStream completes the request
            // and decodes the response as UTF-8.
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        return connection.inputStream.use { it.readBytes().decodeToString() }
    }
}
