/*
 * Keeps app usage statistics in a Preferences DataStore: first launch time, total and daily launch
 * counts, last launch time and total foreground seconds. repeatOnForeground wraps each foreground
 * period: it records a launch when foregroundWatcher has expired, then suspends until cancelled
 * and adds the elapsed seconds. foregroundWatcher is restarted on each launch and at the end of
 * each period, so it measures the time spent away.
 */
package kr.co.sysavan.sscore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

object SSStatistics {
    internal var foregroundJob: Job? = null

    private val dataStoreProvider = preferencesDataStore("ss_statistics")

    /**
     * Resolved lazily because the delegate needs the Application from SSAppHolder; delegates must
     * already be initialized on first read, which holds for the init block below since it is
     * declared later.
     */
    private val dataStore: DataStore<Preferences> by lazy {
        dataStoreProvider.getValue(SSAppHolder.sharedApplication, delegates[0])
    }

    private val delegates = arrayOf(
        ::dataStoreProvider,
    )

    @JvmField
    internal val logger = Logger.getLoggerOf(LoggerConfigurator)

    private object LoggerConfigurator : (Logger) -> Unit {
        override fun invoke(logger: Logger) {
            // no additional logger configuration
        }
    }

    /**
     * Holds the value so save can be passed to DataStore.edit as a function reference.
     */
    private class FirstLaunchTimeSaver(private val launchTime: Long) {
        fun save(it: MutablePreferences) {
            it[firstLaunchTimeKey] = launchTime
        }
    }

    private object LaunchCounter {
        /**
         * Runs inside one DataStore edit transaction, so these counter reads and writes apply
         * atomically against other edits.
         */
        fun count(it: MutablePreferences) {
            val totalLaunchCount = it[totalLaunchCountKey] ?: 0
            //todo:도전필요1. 한줄 쓰기
            it[totalLaunchCountKey] = totalLaunchCount + 1

            // With no stored last launch, 0L formats as the epoch date, which never matches today,
            // so the first launch raises the daily count from 0 to 1.
            val lastLaunchTimeInMillis = it[lastLaunchTimeKey] ?: 0L
            val lastLaunchTime = Date(lastLaunchTimeInMillis)
            val now = Calendar.getInstance().time
            val dateFormat = DateFormat.getDateInstance()
            // the daily count grows once per calendar day on which the app is launched
            if (dateFormat.format(lastLaunchTime)
                    .equals(dateFormat.format(now)).not()
            ) {
                it[dailyLaunchCountKey] = (it[dailyLaunchCountKey] ?: 0) + 1
            }

            it[lastLaunchTimeKey] = now.time
        }

    }


    internal suspend fun repeatOnForeground() {
        logger.v("repeatOnForeground() start")
        if (foregroundWatcher.isExpired(1800F)) {
            onAppLaunched()
            foregroundWatcher.restart()
        }
        val dateFormat: DateFormat = DateFormat.getInstance()
        val firstLaunchTime = getStoreData(firstLaunchTimeKey) ?: System.currentTimeMillis()
        logger.v { "firstLaunchTime : ${dateFormat.format(Date(firstLaunchTime))}" }
        logger.v { "lastLaunchTime : ${lastLaunchTimeMillis?.let { dateFormat.format(Date(it)) } ?: "None"}" }
        logger.v { "totalLaunchCount : ${getStoreData(totalLaunchCountKey) ?: 0}" }
        logger.v { "dailyLaunchCount : ${getStoreData(dailyLaunchCountKey) ?: 0}" }
        logger.v { "totalSessionSeconds : ${getStoreData(totalSessionSecondsKey) ?: 0L}" }

        val foreground = ElapsedTimer(true)

        try {
            // A foreground period ends only through cancellation, so the finally block does all
            // the accounting.
            awaitCancellation()
        } catch (e: Throwable) {
            throw e
        } finally {
            // NonCancellable lets the write finish despite the cancellation that triggered it; for
            // example, 42 elapsed seconds with 100 stored leaves 142.
            withContext(NonCancellable) {
                val foregroundSeconds = foreground.elapsedSeconds().toLong()
                logger.d { "foreground end.. elapsed seconds : $foregroundSeconds" }
                dataStore.edit {
                    val foregroundSecondsPrefs = it[totalSessionSecondsKey] ?: 0L
                    it[totalSessionSecondsKey] = foregroundSeconds + foregroundSecondsPrefs
                }
            }
            // The next resume measures its away time from here (30 min away = a new launch).
            foregroundWatcher.restart()
            logger.v("repeatOnForeground() end")
        }
    }

    @JvmField
    internal val foregroundWatcher = ElapsedTimer(false)


    @JvmField
    internal val sharedState = RunOnce()
    private suspend fun initFirstLaunchTimeInMillis(): Long {
        return with(dataStore) {
            // An absent key and 0L both mean not yet recorded. The value then falls back to the
            // "sspatcher" shared preferences, or to the current time, and is saved so later calls
            // read it from the DataStore.
            var firstLaunchTimeInMillis = StoreDataFlow(data, firstLaunchTimeKey).first() ?: 0L
            if (0L == firstLaunchTimeInMillis) {
                val now = System.currentTimeMillis()
                firstLaunchTimeInMillis = SSAppHolder.sharedApplication
                    .getSharedPreferences("sspatcher", Context.MODE_PRIVATE)
                    .getLong("info_first_launched_time_millis", now)
                edit(FirstLaunchTimeSaver(firstLaunchTimeInMillis)::save)
            }
            firstLaunchTimeInMillis
        }
    }


    private suspend fun onAppLaunched(): Unit {
        logger.d("onAppLaunched")
        // The last launch time is read before LaunchCounter overwrites it, so lastLaunchTimeMillis
        // keeps the launch before this one.
        initFirstLaunchTimeInMillis()
        lastLaunchTimeMillis = getStoreData(lastLaunchTimeKey)
        dataStore.edit(LaunchCounter::count)
    }

    private val totalLaunchCountKey = intPreferencesKey("TOTAL_LAUNCH_COUNT")
    val dailyLaunchCountKey = intPreferencesKey("DAILY_LAUNCH_COUNT")
    private var lastLaunchTimeMillis: Long? = null

    private val lastLaunchTimeKey = longPreferencesKey("LAST_LAUNCH_TIMEINMILLIS")
    private val totalSessionSecondsKey = longPreferencesKey("TOTAL_SESSION_SECONDS")
    val firstLaunchTimeKey = longPreferencesKey("FIRST_LAUNCH_TIMEINMILLIS")

    /**
     * Placed after the key declarations because object properties initialize in order; any
     * earlier, lastLaunchTimeKey would still be null here.
     */
    init {
        lastLaunchTimeMillis = getStoreData(lastLaunchTimeKey)
    }

    /**
     * Blocks the calling thread until the DataStore emits its current preferences, and returns
     * only that first value, or null if the key is absent.
     */
    fun <T> getStoreData(key: Preferences.Key<T>): T? {
        return runBlocking {
            StoreDataFlow<T>(dataStore.data, key).first()
        }
    }


}
