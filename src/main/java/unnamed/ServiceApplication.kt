package unnamed

/**
 * The ':mservice' process's application hook (BaseApplication picks it outside the main process).
 */
typealias ServiceApplication = ServiceApp
