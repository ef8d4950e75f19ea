/*
 * A select clause that also exposes an integer arity.
 */
package unnamed

public interface ArityFunction<R> : SelectClause<R> {
    public val arity: Int
}
