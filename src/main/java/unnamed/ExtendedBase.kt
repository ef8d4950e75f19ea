/*
 * Abstract base that combines BaseImplementation's behaviour with the TypeMarker type.
 */
package unnamed

abstract class ExtendedBase : BaseImplementation(), TypeMarker
