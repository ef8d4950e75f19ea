package unnamed

/** Told when the Google sign-out has completed. */
fun interface SignOutListener {
    fun onComplete()
}
