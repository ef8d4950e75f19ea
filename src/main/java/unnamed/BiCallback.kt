/*
 * Two-argument function interface that is also a SelectClause of its result type.
 */
package unnamed

fun interface BiCallback<P1, P2, R> : SelectClause<R> {
    operator fun invoke(p1: P1, p2: P2): R // 支持直接调用
}
