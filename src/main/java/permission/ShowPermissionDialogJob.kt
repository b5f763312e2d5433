package permission

import android.content.Context
import androidx.core.content.edit
import kotlinx.coroutines.suspendCancellableCoroutine
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.sscore.SSCore

class ShowPermissionDialogJob(private val param: PermissionParam, private val force: Boolean, private val block: suspend (PermissionParam) -> Unit) {

    /**
     * [param] 을 이용해 퍼미션을 요청하고 결과가 [PermissionResult] 형태로 온다.
     *
     * 퍼미션 다이얼로그는 SHOW_PERMISSION_DIALOG 설정이 켜져 있고 [SSCore.isKorea] 가 true 일 때만 보인다.
     */
    suspend operator fun invoke(): PermissionResult {
        val showPermissionDialogPrefs = SSAppHolder.sharedApplication.getSharedPreferences("SHOW_PERMISSION_DIALOG", Context.MODE_PRIVATE)
        // The flag defaults to true, so the dialog shows until it is turned off below. When
        // SSCore.isKorea is false, the dialog is never shown.
        val realDialogShow = showPermissionDialogPrefs.getBoolean("SHOW_PERMISSION_DIALOG", true) && SSCore.isKorea
        if (realDialogShow) {
            // The dialog is not cancelable, so only its callback resumes. Cancelling the coroutine
            // dismisses it.
            suspendCancellableCoroutine<Unit> { cont ->
                PermissionDialog(param) { cont.resumeWith(Result.success(Unit)) }.run {
                    setCancelable(false)
                    show()
                    cont.invokeOnCancellation { dismiss() }
                }
            }
        }
        // mask 59: param's fields, with a list of its own for the optional permissions
        val paramCopy = PermissionParam.copy(param, null, null, ArrayList(param.optionalPerms), 59)
        if (force || !realDialogShow) {
            // 이 경우에는 선택사항 권한은 요청하지 않는다.
            paramCopy.optionalPerms.clear()
        }
        block(paramCopy)
        val result = param.filterDenied()
        if (realDialogShow) {
            // The flag is turned off only after all required permissions are granted. Otherwise
            // the dialog shows again next time.
            if (result.noRequiredDenied) {
                // 이 처리를 하는 이유는, 필수 항목의 퍼미션 권한을 승인하면 다시 다이얼로그가 뜨지 않게 하려고 한다. 그러기 위하여 아래와 같이 처리한다.
                showPermissionDialogPrefs.edit { putBoolean("SHOW_PERMISSION_DIALOG", false) }
            }
        }
        return result
    }

}
