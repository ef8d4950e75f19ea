/*
 * Resolves an artificial stack frame and two class names once at class load, falling back to fixed
 * names if reflection fails; passThrough returns its receiver unchanged.
 */
@file:JvmName("StackTraceRecoveryKt")

package unnamed

private val artificialFrame: StackTraceElement = StackFrameFactory().createFrame()

private val baseContinuationImplClassName: String = runCatching {
    ContinuationBase::class.java.canonicalName
}.getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }

private val stackTraceRecoveryClassName: String = runCatching {
    Class.forName("unnamed.StackTraceRecoveryKt").canonicalName
}.getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }

fun <E : Throwable> E.passThrough(): E = this
