/*
 * Joins AccountApi and LoggerBase into one type without adding members.
 */
package unnamed

interface ExtendedLogger : AccountApi, LoggerBase {
}
