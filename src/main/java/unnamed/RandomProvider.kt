/*
 * Each read of random fetches it again from the private RandomStorage.
 */
package unnamed

import java.util.Random

class RandomProvider : RandomSource {
    private val randomStorage = RandomStorage()

    override val random: Random
        get() = randomStorage.get()
}
