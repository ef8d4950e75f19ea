/*
 * A Job that can supply the CancellationException describing its cancellation.
 */
package unnamed

import java.util.concurrent.CancellationException

interface CancellableJob : Job {

    fun getCancellationException(): CancellationException
}
