package permission

import android.os.Build
import kr.co.sysavan.sscore.SSCore
import kr.co.sysavan.sspermission.PermissionRequester
import kr.co.sysavan.sspermission.SSPermissionManager
import kr.co.sysavan.sspermission.showMoveToSystemSettingsAlert

class RequestPermissionsJob(private val param: PermissionParam, private val requester: PermissionRequester) {

    /**
     * [param] 을 이용해 퍼미션을 요청하고 결과가 [PermissionResult] 형태로 온다.
     */
    suspend operator fun invoke(): PermissionResult {
        // Below API 23 nothing is requested, and only the final denied check runs.
        if (Build.VERSION.SDK_INT >= 23) {
            var deniedPermissions = param.notGranted(param.requiredPerms) // grant 되지 않은 필수 퍼미션
            // The loop keeps asking while every denied permission still allows a rationale. It
            // ends when all required permissions are granted or the settings path is refused.
            while (deniedPermissions.isNotEmpty()) {  // 권한이 승인되지 않은 것들이 있다.
                val result = requester.requestPermissions(deniedPermissions) // 권한을 요청한다.
                // An empty result also takes the else branch and ends the loop.
                if (result.any { !it.value }) {
                    // 권한이 승인되지 않은 것들이 있다.
                    // 한번 거부가 되었더라도 `shouldShowRequestPermissionRationale(it)` 이 true 이면 특별히 "다시 묻지 않는다"를 선택하지 않는한
                    // 계속해서 퍼미션 다이얼로그를 호출하겠다는 것이다.

                    val shouldShowRationale = result.filter { !it.value }.keys.all {
                        // all() means one permission marked "don't ask again" is enough to reach
                        // the settings branch.
                        param.activity.shouldShowRequestPermissionRationale(it)
                    }

                    if (!shouldShowRationale) {
                        // 이 조건에 도달하면 "다시 묻지 않는다"와 함께 권한이 거부된 것들이 있다는 의미이다.
                        if (param.showSettingsAlertIfFail) {
                            val isDialogComplete = showMoveToSystemSettingsAlert(param.activity)
                            if (!isDialogComplete) {
                                // 사용자가 "앱 설정으로 이동하시겠습니까?" 에서 Yes 라고 답하지 않았다면 권한 요청을 중단한다.
                                break
                            }
                        } else {
                            // 다이얼로그를 보여주려고 설정되지 않았으므로 중단한다.
                            break
                        }
                    }
                    // Grant state is read again rather than taken from result, so changes made in
                    // system settings are counted.
                    deniedPermissions = param.notGranted(param.requiredPerms)
                } else {
                    // 승인되지 않은 권한이 남아있지 않으면 더이상 이 루프를 돌아야 할 필요가 없다. 즉, 이 루프 끝낸다.
                    break
                }
            }

            // 그 담에 선택사항 권한만 요청한다.
            deniedPermissions = param.notGranted(param.optionalPerms)
            // Optional permissions are asked once and their answer is ignored.
            requester.requestPermissions(deniedPermissions)
        }
        val result = param.filterDenied()
        if (param.forceFinishIfRequiredFail) {
            // Exit happens only when forceFinishIfRequiredFail is set and at least one required
            // permission is still denied.
            if (!result.noRequiredDenied) {
                // 필수 권한이 모두 완료한 것이 아니라면 앱 종료한다.
                SSCore.exitApp(param.activity)
            }
        }
        return result
    }

    /**
     * [permissions] 중 grant 되지 않은 것들만 걸러낸다.
     */
    private fun PermissionParam.notGranted(permissions: Collection<String>): ArrayList<String> =
            ArrayList<String>().also { list ->
                permissions.forEach { perm ->
                    if (SSPermissionManager.isGranted(perm).not()) {
                        list.add(perm)
                    }
                }
            }
}
