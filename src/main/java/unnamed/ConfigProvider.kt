/*
 * Exposes an AppConfig through one read-only config property.
 */
package unnamed

interface ConfigProvider {

    val config: AppConfig

}
