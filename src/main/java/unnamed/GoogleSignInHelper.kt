/*
 * Wraps Google Sign-In for an Activity. It builds a client that requests an ID token and email,
 * starts silent sign-in or sign-out, supplies the interactive sign-in Intent and turns the
 * returned account into a GoogleAccount. Results reach callers through ResultListener,
 * SignOutListener or a Callback1. With a null Activity, each call does nothing or returns null.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

object GoogleSignInHelper {

    /**
     * Forwards only non-null, non-empty accounts to block, so a failed silent sign-in is dropped
     * without calling it.
     */
    class SignInCallback(private val block: Callback1<GoogleAccount, Unit>) : ResultListener {
        override fun onResult(googleAccount: GoogleAccount?) {
            if (googleAccount == null || googleAccount.isEmpty()) {
                return
            }
            block.invoke(googleAccount)
        }
    }


    private fun onSignInResult(listener: ResultListener, completedTask: Task<GoogleSignInAccount?>) {
        try {
            // getResult throws ApiException when the task failed; the catch then reports null to
            // the listener.
            val account = completedTask.getResult(ApiException::class.java)

            var googleAccount = GoogleAccount().fromGoogleAccount(account)
            listener.onResult(googleAccount)
        } catch (e: Exception) {
            // 错误处理
            e.printStackTrace()
            listener.onResult(null)
        }
    }

    /**
     * Calls onComplete whatever the outcome; the task is not inspected.
     */
    private fun onSignOutResult(listener: SignOutListener, task: Task<Void>) {
        // google 登出
        listener.onComplete()

    }

    private fun getClient(activity: Activity?): GoogleSignInClient? {

        if (activity == null) {
            return null
        }
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID").requestEmail().build()

        return GoogleSignIn.getClient(activity, gso)

    }

    fun handleSignInIntent(activity: Activity?, intent: Intent?, block: Callback1<GoogleAccount, Unit>) {
        try {
            var googleSignInTask = GoogleSignIn.getSignedInAccountFromIntent(intent)

            val account = googleSignInTask.getResult(ApiException::class.java)

            var googleAccount = GoogleAccount().apply { fromGoogleAccount(account) }

            // An empty account ends the flow without calling block. Exceptions in this method are
            // printed and also never reach block.
            if (googleAccount.isEmpty()) {
                return
            }

            // An expired account falls back to silent sign-in, and block then runs only if that
            // sign-in yields a non-empty account.
            if (googleAccount.getExpired() == true) {
                // 免登录过期了
                startSignIn(activity, SignInCallback(block))
            } else {
                block.invoke(googleAccount)
            }

        } catch (e: Exception) {
            // 错误处理
            e.printStackTrace()
        }
    }

    fun startSignIn(activity: Activity?, listener: ResultListener) {

        var signInClient: GoogleSignInClient? = GoogleSignInHelper.getClient(activity)

        // Without a client, which happens when the activity is null, no listener is ever notified.
        signInClient?.silentSignIn()
            ?.addOnCompleteListener { task -> onSignInResult(listener, task) }

    }

    fun startSignOut(activity: Activity?, listener: SignOutListener) {
        var signInClient: GoogleSignInClient? = GoogleSignInHelper.getClient(activity)
        signInClient?.signOut()?.addOnCompleteListener { task ->
            onSignOutResult(listener, task)
        }
    }

    fun getSignInIntent(activity: Activity?): Intent? {
        var signInClient: GoogleSignInClient? = GoogleSignInHelper.getClient(activity)
        return signInClient?.signInIntent
    }


}
