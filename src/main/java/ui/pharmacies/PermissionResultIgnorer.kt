/*
 * Stateless permission-result callback that discards the per-permission grant map.
 */
package ui.pharmacies

internal object PermissionResultIgnorer : (Map<@kotlin.ParameterName(name = "permission") String, Boolean>) -> Unit{

    override fun invoke(map: Map<String, Boolean>) {}
}
