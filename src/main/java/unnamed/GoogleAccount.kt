/*
 * Copies a Google sign-in account's fields into a mutable holder tagged with type google.
 */
package unnamed

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

class GoogleAccount(
    private var id: String? = null,
    private var name: String? = null,
    private var email: String? = null,
    private var token: String? = null,
    private var headUrl: String? = null,
    private var isExpired: Boolean? = null,
    private var type: String? = null
) {
    /**
     * Mutates and returns this same instance. A null account sets every field except type to null.
     */
    fun fromGoogleAccount(account: GoogleSignInAccount?): GoogleAccount {
        id = account?.id
        name = account?.displayName
        email = account?.email
        token = account?.idToken
        // toString runs on the nullable Uri, so headUrl becomes the text null whenever the account
        // or its photo URL is null.
        headUrl = account?.photoUrl.toString()
        isExpired = account?.isExpired
        type = "google"
        return this
    }

    fun getEmail(): String? {
        return email
    }

    fun getAccountId(): String? {
        return id
    }

    fun getToken(): String? {
        return token
    }

    /**
     * name, headUrl and type are ignored, so an instance filled from a null account counts as
     * empty.
     */
    fun isEmpty(): Boolean {
        return id == null && email == null && token == null
    }
    fun getExpired(): Boolean? {
        return isExpired
    }

    override fun toString(): String {
        return "GoogleAccount(id=$id, name=$name, email=$email, token=$token, headUrl=$headUrl, isExpired=$isExpired, type=$type)"
    }
}
