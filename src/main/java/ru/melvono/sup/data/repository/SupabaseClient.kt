package ru.melvono.sup.data.repository

import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.gotrue.Auth
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.serializer.KotlinXSerializer
import kotlinx.serialization.json.Json

/**
 * The app's one backend client. Its address and key are a setting: the system properties
 * sup.supabase.url and sup.supabase.key, by default this machine's stand-in backend (stubs/).
 */
object SupabaseClient {
    val supabase = createSupabaseClient(
        supabaseUrl = System.getProperty("sup.supabase.url", "http://localhost:54321"),
        supabaseKey = System.getProperty("sup.supabase.key", "stand-in-anon-key")
    ) {
        install(Auth)
        install(Postgrest)
        // Several reads decode whole rows into classes that hold only some of the columns.
        defaultSerializer = KotlinXSerializer(Json { ignoreUnknownKeys = true })
    }
}
