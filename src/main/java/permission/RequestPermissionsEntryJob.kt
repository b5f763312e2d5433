package permission

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.sspermission.PermissionRequester

class RequestPermissionsEntryJob(private val param: PermissionParam) {

    suspend operator fun invoke(activity: AppCompatActivity): PermissionResult {
        // The passed activity replaces param's, so rationale checks and the settings alert use it.
        // mask 62 keeps every field but the activity
        val paramX = PermissionParam.copy(param, activity, null, null, 62)
        val requester = PermissionRequester.ByManual(activity)
        return withContext(Dispatchers.Main) { RequestPermissionsJob(paramX, requester)() }
    }

}
