package kr.co.sysavan.exoplayer_npk

import kr.co.sysavan.sscore.TaggedLogger

/**
 * Passed where a logger configuration is required and leaves the logger unchanged.
 */
internal object ExoLoggerConfig : (TaggedLogger) -> Unit {
    override fun invoke(logger: TaggedLogger) {
        // NOP
    }
}
