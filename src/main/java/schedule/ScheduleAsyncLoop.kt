/*
 * Waits initialDelay, then runs action once if interval is non-positive, otherwise repeatedly with
 * interval pauses.
 */
package schedule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

suspend fun ScheduleAsyncLoop(scope: CoroutineScope, initialDelay: Long, interval: Long, action:suspend ()->Unit){
    kotlinx.coroutines.delay(initialDelay)
    if(interval<=0){
        action()
        return
    }
    while(true){
        val job = scope.coroutineContext[Job]
        // A scope without a Job never ends the loop here.
        if(job!=null && !job.isActive){
            break
        }
        action()
        kotlinx.coroutines.delay(interval)
    }
}
