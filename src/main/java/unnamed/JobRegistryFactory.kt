package unnamed

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob

object JobRegistryFactory {
    // A parent job that child jobs register under; one failing child does not cancel the others.
    fun create(): CompletableJob = SupervisorJob()
}
