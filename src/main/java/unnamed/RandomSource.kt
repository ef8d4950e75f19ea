/*
 * Backs IntSource's nextBits and nextInt2 with a java.util.Random that subclasses supply; nextInt2
 * throws for a non-positive bound.
 */
package unnamed

import java.util.Random

abstract class RandomSource : IntSource() {
  abstract val random: Random

  override fun nextBits(): Int {
    return random.nextInt()
  }

  override fun nextInt2(until: Int): Int {
    return random.nextInt(until)
  }
}
