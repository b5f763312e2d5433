/*
 * Shows SSPatcher's connection-failed dialog for the patch options' activity.
 */
package patcher

suspend fun retryStep(patchInfoHolder: SSPatcher.PatchOptions) = SSPatcher.showConnectionFailedDialog(patchInfoHolder.activity)
