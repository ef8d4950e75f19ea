package unnamed

/** The top bar's name for the account holder. */
typealias AccountHelper = AccountCenter
