/*
 * A select clause that can be called without arguments to produce its result.
 */
package unnamed

public interface Supplier<R> : SelectClause<R> {
    public operator fun invoke(): R
}
