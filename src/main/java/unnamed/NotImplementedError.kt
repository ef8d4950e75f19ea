/*
 * An Error type with a default message for operations not implemented.
 */
package unnamed

class NotImplementedError(message: String = "An operation is not implemented.") : Error(message)
