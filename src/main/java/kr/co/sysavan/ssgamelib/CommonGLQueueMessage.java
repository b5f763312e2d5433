package kr.co.sysavan.ssgamelib;

/** Runs a task where the engine wants its callbacks (the engine's GL thread); the engine hands one in. */
public interface CommonGLQueueMessage {
    void run(Runnable runnable);
}
