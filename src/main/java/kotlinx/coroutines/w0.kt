/*
 * Holds a lazily created task queue, with one task run per D0 call, and a packed use count:
 * unconfined uses take the high 32 bits, others the low bits, and shutdown() runs when the count
 * reaches zero after any non-unconfined use.
 */
package kotlinx.coroutines

import kotlinx.coroutines.internal.ArrayQueue

@Suppress("InconsistentCommentForJavaParameter","INVISIBLE_MEMBER")
abstract class w0 : a0_2() {

    // 内部任务队列
    @JvmField
    var x: ArrayQueue<o0_2<*>>? = null
    // 内部状态标志
    @JvmField
    var w = false
    @JvmField
    var v = 0L


    // 处理下一个任务
    fun D0(): Boolean {
        val task = x?.removeFirstOrNull() ?: return false
        task.run()
        return true
    }

    // 添加任务到队列
    fun z0(task: o0_2<*>) {
        if (x == null) x = ArrayQueue<o0_2<*>>()
        x!!.addLast(task)
    }

    // 事件循环管理方法

    fun A0(unconfined: Boolean) {
        // Adding 1 shl 32 keeps unconfined uses apart, so B0 is true only while at least one is
        // counted.
        v += if (unconfined) (1L shl 32) else 1L
        if (!unconfined) w = true
    }

    fun y0(unconfined: Boolean) {
        v -= if (unconfined) (1L shl 32) else 1L
        if (v > 0L) return
        // 当计数降为0时，如果有标记shutdown，退出循环
        if (w) {
            shutdown()
        }
    }

    fun B0(): Boolean {
        return (v >= (1L shl 32))
    }

    // 子类可重写的方法
    open fun C0(): Long {
        // Zero after running a task, Long.MAX_VALUE when nothing ran.
        return if (D0()) 0 else Long.MAX_VALUE
    }

    open fun shutdown() {
    }

    companion object {
        @JvmField
        val y = 0
    }
}
