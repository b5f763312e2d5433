package permission

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.sspermission.PermissionRequester

class RequestPermissionsEntryJob(private val param: PermissionParam) {

    suspend operator fun invoke(activity: AppCompatActivity): PermissionResult {
        // The passed activity replaces param's, so rationale checks and the settings alert use it.
        val paramX = param.copy(activity = activity)
        val requester = PermissionRequester.ByManual(activity)
        return withContext(Dispatchers.Main) { RequestPermissionsJob(paramX, requester)() }
    }

}
