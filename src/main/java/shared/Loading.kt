/*
 * One shared instance that serves as both GrState and Update.
 */
package shared

object Loading : GrState<Nothing, Nothing>, Update<Nothing>
