/*
 * Describes a callable function through flags for its infix, inline, operator, suspend and
 * external modifiers.
 */
package unnamed

public interface FunctionMetadata<out R>: CallableBase<R>, CallableFunction<R> {

    public val isInfix: Boolean

    public val isInline: Boolean

    public val isOperator: Boolean

    override val isSuspend: Boolean

    public val isExternal: Boolean

}
