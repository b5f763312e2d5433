/*
 * Declares one listener type that joins four parent interfaces with callbacks. Going by their
 * names, these cover audio and video decoder setup and release, sink, codec and renderer errors,
 * and rendered or dropped frames. They also cover format and track changes, buffer underruns, and
 * playback start, end or stop. An implementer must handle all of them, including those inherited
 * from the parents.
 */
package app.obteno.core;

import android.os.Looper;

import app.membership.b1_2;
import app.membership.z1_2;

public interface AudioEventListener extends z1_2.c_2, j5.y_2, x5.e_2.a_2, m4.m_2 {
    void onAudioSinkError(Exception e);

    void onAudioDecoderReleased(long totalBytesAllocated);

    void onAudioCodecError(Exception audioError);

    void onRendererError(Exception error);

    void onFrameRendered(long renderedOutputBuffers, Object surface);

    void onAudioDecoderInitialized(long initializationDurationMs, long elapsedRealtimeMs, String decoderName);

    void onDroppedFrames(int count, long elapsedMs, long timeSinceMediaStarted);

    void onVideoDecoderInitialized(long initDurationMs, long elapsedMs, String decoderName);

    void onFormatChanged(n0_2 outputFormat);

    void onPlaybackEnded();

    void onStopped();

    void onDecoderDisabled(l4.f_2 decoderEnabledCounter);

    void onDecoderNameChanged(String originalUrl);

    void onBufferUnderrun(int bufferSize, long bufferSizeMs);

    void onTracksChanged(i9.i0 tracks, j5.t_2.b_2 trackSelections);

    /**
     * Receives the player object together with the Looper it runs on.
     */
    void onPlaybackInit(z1_2 playbackPlayer, Looper playerLooper);

    void onDecoderEnabled(l4.f_2 decoderEnabledCounter);

    void onFormatEnabled(b1_2 oldFormat, l4.j_2 eventTime);

    void onRendererName(String name);

    void onVideoFrameDropped(int droppedFrameCount, long elapsedRealtimeMs);

    void onFormatInputChanged(b1_2 originalFormat, l4.j_2 eventTime);

    void onDecoderSetup(l4.f_2 playerError);

    void onDecoderReleased(l4.f_2 audioDecoderCounters);
}
