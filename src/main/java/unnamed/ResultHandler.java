/*
 * A Callback whose second type argument is fixed to CallbackStatus.
 */
package unnamed;

public interface ResultHandler<T> extends Callback<T, CallbackStatus> {
}
