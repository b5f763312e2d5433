package permission

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.sspermission.SSPermissionActivityResultDelegate

class ShowDialogIfNeededJob(private val force: Boolean, private val delegate: SSPermissionActivityResultDelegate) {

    suspend operator fun invoke(param: PermissionParam) {
        // With force set, invoke returns without requesting anything.
        if (!force) {
            // 아래 작업은 항상 메인스레드로 들어와야 한다. 왜냐하면 이 함수의 경우 어느 스레드로 들어올지 알 수 없다. 그런데 `delegate` 의 `requestPermissions()`는 항상 메인에서 들어와야 한다.
            withContext(Dispatchers.Main) {
                // The returned PermissionResult is dropped here.
                RequestPermissionsJob(param, delegate.requester)()
            }
        }
    }

}
