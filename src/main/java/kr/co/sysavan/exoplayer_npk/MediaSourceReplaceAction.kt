/*
 * Runs as a no-argument action on the helper's exoPlayer and swaps in a single media source. It
 * wraps the source, empties the list held in o and refills it with new holders built from p. It
 * then builds a b2_2 timeline from that list and M, picks a start index and playback state, and
 * passes message 17 with the holders to k.A.j. Finally it hands the new playback info to w0.
 */
package kr.co.sysavan.exoplayer_npk

import app.membership.b2_2
import app.membership.e1_2
import app.membership.h1_2
import app.membership.q0_2
import app.membership.s1_2
import app.membership.y0_2
import j5.t_2
import y5.g0_2

private class MediaSourceReplaceAction(private val helper: ExoPlayerHelper, private val mediaSource: h1_2) : Function0<Unit> {
    override fun invoke() {
        with(helper.exoPlayer) {
            // replace the whole playlist with the single given item, then prepare the player
            val items = listOf(mediaSource)
            y0()
            val sources = ArrayList<t_2>()
            for (i in items.indices) {
                sources.add(q.b(items[i]))
            }
            y0()
            h0()
            X()

            H++
            val holderList = o
            if (!holderList.isEmpty()) {
                val size = holderList.size
                // Removes from the highest index down, with size captured first, so each removal
                // index stays valid as the list shrinks.
                for (i in size - 1 downTo 0) {
                    holderList.removeAt(i)
                }
                M = M.c(size)
            }
            val holders = ArrayList<s1_2.c_2>()
            for (i in 0 until sources.size) {
                val holder = s1_2.c_2(sources[i], p)
                holders.add(holder)
                // Each holder is inserted at index i, so the list keeps the order of sources.
                holderList.add(i, q0_2.d_2(holder.a.o, holder.b))
            }
            M = M.f(holders.size)

            val timeline = b2_2(holderList, M)
            val windowCount = timeline.y
            // Throws e1_2 only when q() is false and the window count is -1 or lower; any count of
            // 0 or more passes.
            if (!timeline.q() && -1 >= windowCount) {
                throw e1_2()
            }
            val startWindowIndex = timeline.b(G)
            // -9223372036854775807L marks an unset time
            val playbackInfo = l0(i0_2, timeline, m0(timeline, startWindowIndex, -9223372036854775807L))
            var playbackState = playbackInfo.e
            // When an index was found (not -1) and the state is not 1, the state becomes 2 if q()
            // is false and the index is below windowCount, else 4. For example, with 3 windows,
            // index 1 gives 2 and index 3 gives 4.
            if (startWindowIndex != -1 && playbackState != 1) {
                playbackState = if (!timeline.q() && startWindowIndex < windowCount) 2 else 4
            }
            val newPlaybackInfo = playbackInfo.f(playbackState)
            val startPosition = g0_2.A(-9223372036854775807L)
            k.A.j(17, y0_2.a_2(holders, M, startWindowIndex, startPosition)).a()
            w0(newPlaybackInfo, 0, 1, false,
                !i0_2.b.a.equals(newPlaybackInfo.b.a) && !i0_2.a.q(), 4, g0(newPlaybackInfo), -1)

            helper.exoPlayer.f()
        }
    }
}
