/*
 * A marker interface with no members, covariant in R.
 */
package unnamed

public interface SelectClause<out R>
