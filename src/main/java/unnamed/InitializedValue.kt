/*
 * Wraps an already computed value; toString prints it, or null.
 */
package unnamed

import java.io.Serializable

class InitializedValue<out T>(override val value: T) : ValueHolder<T>, Serializable {
    override fun toString(): String = value.toString()
}
