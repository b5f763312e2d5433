/*
 * Logger configuration callback whose invoke leaves the given logger untouched.
 */
package kr.co.sysavan.exoplayer_npk

import kr.co.sysavan.sscore.Logger

internal object NpkLoggerConfig : (Logger) -> Unit {
    override fun invoke(logger: Logger) {
        // NOP
    }
}
