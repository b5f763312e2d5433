/*
 * Action that calls prepare() on the helper's player each time it is invoked.
 */
package kr.co.sysavan.exoplayer_npk

internal class PlayerFlushAction(private val helper: ExoPlayerHelper) : Function0<Unit> {
    override fun invoke() {
        with(helper.player) {
            prepare()
        }
    }
}
