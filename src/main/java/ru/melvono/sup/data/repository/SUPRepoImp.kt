package ru.melvono.sup.data.repository

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import io.github.jan.supabase.gotrue.OtpType
import io.github.jan.supabase.gotrue.providers.builtin.OTP
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.gotrue.auth
import kotlinx.datetime.Clock
import kotlinx.serialization.json.jsonPrimitive
import ru.melvono.sup.data.KeyValueStorage
import ru.melvono.sup.data.SharedTeamViewModel
import ru.melvono.sup.data.model.UserState
import ru.melvono.sup.domain.profile.Profile
import ru.melvono.sup.domain.profile.getProfileResponse.ProfileData
import ru.melvono.sup.domain.signin.SignInRequest

// Repository that handles sign-in with a one-time email code, session verification and storage,
// sign-out, and loading the user's profile.
class SUPRepoImp(private val storage: KeyValueStorage, private val sharedTeamViewModel: SharedTeamViewModel) : SUPRepo {
    /**
     * Starts as Loading, and every method that sets it writes only Success or Error, never Loading
     * again.
     */
    private val _userState = mutableStateOf<UserState>(UserState.Loading)


    override suspend fun postSignIn(signInRequest: SignInRequest) {
        try {
            SupabaseClient.supabase.auth.signInWith(OTP) {
                email = signInRequest.email
            }
            _userState.value = UserState.Success("Email send successfully!")
        } catch (e: Exception) {
            _userState.value = UserState.Error("Error: ${e.message}")
        }
    }

    override suspend fun getSession(code: String, login: String) {
        try {
            SupabaseClient.supabase.auth.verifyEmailOtp(OtpType.Email.EMAIL, login, code)
            // verifyEmailOtp is expected to leave a current session, so a missing one is thrown
            // here and reported as an Error state.
            val session = SupabaseClient.supabase.auth.currentSessionOrNull() ?: throw RuntimeException("No session")


            // The tokens are saved before the profile insert, so if the insert fails they stay
            // stored while the state reports an Error.
            storage.setAccessToken(session.accessToken)
            storage.setRefreshToken(session.refreshToken)

            val profile = Profile(
                session.user?.id,
                null,
                null,
                "user",
                Clock.System.now()
            )

            // This runs after every successful code check, not only the first one.
            SupabaseClient.supabase.from("profiles").insert(values = listOf(profile))
            _userState.value = UserState.Success("Log in and profile created!")

        } catch (e: Exception) {
            _userState.value = UserState.Error("Error: ${e.message}")
        }
    }



    override suspend fun postSignOut() {
        try {
            SupabaseClient.supabase.auth.signOut()
            _userState.value = UserState.Success("Log out successfully!")
        } catch (e: Exception) {
            _userState.value = UserState.Error("Error: ${e.message}")
        }
    }

    override suspend fun getProfile(): Result<ProfileData> {
        // Unlike the other methods, failures here come back in the Result and leave _userState
        // unchanged.
        return runCatching {
            val user = SupabaseClient.supabase.auth.retrieveUserForCurrentSession(updateSession = false)
            val userMetadata = user.userMetadata
            val userId = user.id
            Log.d("qwerty", "userMetadata: ${userMetadata}")
            // first() throws if no profile row matches the id, and runCatching turns that into a
            // failed Result.
            val username: Profile = SupabaseClient.supabase
                .from(table = "profiles")
                .select(columns = Columns.ALL) {
                    filter {
                        eq("id", userId)
                    }
                }.decodeList<Profile>().first()

            // A missing name or surname becomes an empty string rather than a failure.
            val name = userMetadata?.get("name")?.jsonPrimitive?.content ?: ""
            val surname = userMetadata?.get("surname")?.jsonPrimitive?.content ?: ""

            Log.d("qwerty", "Name: $name, Surname: $surname, Username: $username")

            ProfileData(
                username = username.username,
                name = name,
                surname = surname
            )
        }
    }

}
