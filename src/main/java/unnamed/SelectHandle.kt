/*
 * A JobHandle that can also be told to select a given CancellableJob.
 */
package unnamed

interface SelectHandle: JobHandle {
    fun select(job: CancellableJob)
}
