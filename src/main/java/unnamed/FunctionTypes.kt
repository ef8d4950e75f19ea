package unnamed

/**
 * Names the files give to Kotlin's function types: Callback1 takes one argument, Callback2 and
 * ErrorHandler take two. Lambdas are passed for them and they are called with invoke.
 */
typealias Callback1<P, R> = (P) -> R
typealias Callback2<P1, P2, R> = (P1, P2) -> R
typealias ErrorHandler<P1, P2, R> = (P1, P2) -> R
