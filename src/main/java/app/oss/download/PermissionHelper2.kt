package app.oss.download

import com.blankj.utilcode.util.PermissionUtils

/** Rationale step of the utilcode permission requests: asks again. */
class PermissionHelper2 {
    companion object {
        @JvmStatic
        fun showRationale(shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest) = shouldRequest.again(true)
    }
}
