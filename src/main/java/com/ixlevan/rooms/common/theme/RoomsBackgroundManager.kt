/*
 * Keeps a daily schedule of background images from the rooms config and tells listeners which one
 * is active. Each successful config update rebuilds a time-sorted entry list, then
 * updateBackground picks the entry that started most recently, publishes it, and sets an alarm for
 * the next entry's start so the cycle repeats. A config error or an empty entry list clears the
 * schedule and notifies listeners. On each image change the old image is evicted from Fresco, and
 * the new one is decoded into memory only if it is already on disk.
 */
package com.ixlevan.rooms.common.theme

import android.content.ContextWrapper
import android.net.Uri
import com.facebook.cache.common.SimpleCacheKey
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.config.RoomsConfig
import com.ixlevan.rooms.common.config.RoomsConfigListener
import com.ixlevan.rooms.common.config.RoomsConfigManager
import com.ixlevan.rooms.common.role.AlarmUtil
import java.util.Calendar
import java.util.regex.Pattern

object RoomsBackgroundManager : RoomsConfigListener {

    private val TAG = "RoomsBackgroundManager"

    /**
     * Read from the application singleton when this object is first used, so the application must
     * exist by then.
     */
    private val context: ContextWrapper = BaseApplication.getInstance()

    /**
     * Sorted ascending by startMinutes (minutes after midnight); updateBackground's forward walk
     * depends on that order.
     */
    private val backgroundEntries: MutableList<BackgroundEntry> = mutableListOf()
    private var currentBackground: BackgroundEntry? = null

    private val imagePipelineConfig by lazy {
        ImageDecodeOptions.newBuilder()
                .setForceStaticImage(true)
                .build()
    }

    /**
     * Screen size is captured once; prefetched images are decoded down to it.
     */
    private val resizeOptions = ResizeOptions.forDimensions(context.resources.displayMetrics.widthPixels, context.resources.displayMetrics.heightPixels)

    private val updateListeners: MutableSet<BackgroundUpdateListener> = mutableSetOf()

    /**
     * The listener is added first so the refreshed config reaches onUpdateConfigSuccess.
     */
    fun start() {
        RoomsConfigManager.addListener(this)
        RoomsConfigManager.refreshConfig(true)
    }

    override fun onUpdateConfigSuccess(updated: Boolean, roomsConfig: RoomsConfig) {
        filterConfig(roomsConfig)
        updateBackground()
    }

    fun updateBackground() {
        if (backgroundEntries.isEmpty()) {
            // clear the background
            clearBackground()
            return
        }
        val currentTime = Calendar.getInstance()
        val currentMinutes = currentTime.get(Calendar.HOUR_OF_DAY) * 60 + currentTime.get(Calendar.MINUTE)
        // Walks forward until the current entry has started and the next has not. With starts 360
        // and 1080: at 720 it stops on 360 with next 1080; at 1200 or 300 no pair matches, so it
        // ends on 1080, which carries past midnight.
        var currentEntry: BackgroundEntry = backgroundEntries[0]
        var nextEntry: BackgroundEntry = backgroundEntries[0]
        for (i in 1 until backgroundEntries.size) {
            nextEntry = backgroundEntries[i]
            if (currentEntry.startMinutes <= currentMinutes && nextEntry.startMinutes > currentMinutes) {
                break
            } else {
                currentEntry = nextEntry
            }
        }
        // the current entry is the last one, so the next one is the first one
        if (currentEntry == nextEntry) {
            // With one entry the loop never runs, so that entry is both current and next and
            // reschedules itself.
            nextEntry = backgroundEntries[0]
        }
        applyBackground(currentEntry)
        scheduleAlarm(nextEntry)
    }

    private fun scheduleAlarm(entry: BackgroundEntry) {
        val currentTime = Calendar.getInstance()
        val currentMinutes = currentTime.get(Calendar.HOUR_OF_DAY) * 60 + currentTime.get(Calendar.MINUTE)
        // An earlier start means tomorrow: at 1200 an entry starting at 360 is set for 06:00 next
        // day; an equal minute stays today.
        val isNextDay = entry.startMinutes < currentMinutes
        val targetHour = entry.startMinutes / 60
        val targetMinute = entry.startMinutes % 60
        val nextTime = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, targetHour)
            set(Calendar.MINUTE, targetMinute)
            set(Calendar.MILLISECOND, 0)
        }
        if (isNextDay) {
            nextTime.add(Calendar.DAY_OF_MONTH, 1)
        }
        // Request code 4096 and this action string pair the alarm with the receiver registered
        // below; each call registers a fresh receiver and callback.
        AlarmUtil.scheduleTimerTask(context, nextTime.timeInMillis,
                4096, "com.ixlevan.ACTION_UPDATE_BACKGROUND")
        val alarmReceiver = BackgroundAlarmReceiver()
        val alarmCallback = BackgroundAlarmReceiver.BackgroundAlarmCallback()
        AlarmUtil.registerTimerTaskReceiver(context, 4096, alarmReceiver, "com.ixlevan.ACTION_UPDATE_BACKGROUND", alarmCallback)
    }

    private fun applyBackground(entry: BackgroundEntry) {
        // Cache work runs only on a URL change and before currentBackground is replaced, since
        // eviction targets the old URL; listeners are notified on every call.
        if (entry.imageUrl != currentBackground?.imageUrl) {
            releaseCachedImage()
            prefetchImage(entry)
        }
        currentBackground = entry
        updateListeners.forEach {
            it.onBackgroundChanged(entry)
        }
    }

    private fun releaseCachedImage() {
        currentBackground?.imageUrl?.let {
            Fresco.getImagePipeline().evictFromCache(Uri.parse(it))
        }
    }

    private fun clearBackground() {
        // Entries are emptied too, so later updateBackground calls keep clearing until a config
        // supplies new entries.
        currentBackground = null
        backgroundEntries.clear()
        updateListeners.forEach {
            it.onBackgroundCleared()
        }
    }

    /**
     * A null asset list leaves the previous entries in place; assets that all fail to parse leave
     * the list empty.
     */
    private fun filterConfig(config: RoomsConfig) {
        // filter the config here, and fill the list order by time
        config.backgroundImageAssets?.let {
            Logger2.info(TAG, "src config size = ${it.size}")
            backgroundEntries.clear()
            for (asset in it) {
                val url = asset.imageURL
                // Accepts H:MM or HH:MM with no range check, so "7:30" gives 450 and "25:70" gives
                // 1570.
                val matcher = Pattern.compile("^(\\d{1,2}):(\\d\\d)$").matcher(asset.startTime)
                if (matcher.find() && matcher.groupCount() == 2) {
                    val hour = safeToInt(matcher.group(1))
                    val min = safeToInt(matcher.group(2))
                    backgroundEntries.add(BackgroundEntry(url, hour * 60 + min))
                } else {
                    Logger2.info(TAG, "Cannot found, ${asset.startTime}")
                }
            }
            Logger2.info(TAG, "dst config size = ${backgroundEntries.size}")
            backgroundEntries.sortWith(Comparator<BackgroundEntry> { o1, o2 -> o1.startMinutes - o2.startMinutes })
        }
    }

    /**
     * A new listener hears the active background at once, if there is one.
     */
    fun addUpdateListener(updateListener: BackgroundUpdateListener) {
        updateListeners.add(updateListener)
        currentBackground?.let {
            updateListener.onBackgroundChanged(it)
        }
    }

    private fun prefetchImage(entry: BackgroundEntry) {
        entry.imageUrl.let {
            if (it.isEmpty()) return
            val imagePipeline = Fresco.getImagePipelineFactory()
            // Only URLs already in the main disk cache are decoded into the bitmap cache, as
            // static frames at screen size; others are not fetched here.
            if (imagePipeline.mainFileCache.hasKey(SimpleCacheKey(it))) {
                Logger2.info(TAG, "has disk cache $it")
                val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(it))
                        .setImageDecodeOptions(imagePipelineConfig)
                        .setResizeOptions(resizeOptions)
                        .setRequestListener(TaggedRequestListener(TAG))
                        .build()
                Fresco.getImagePipeline().prefetchToBitmapCache(imageRequest, null)
            }
        }
    }

    fun removeUpdateListener(updateListener: BackgroundUpdateListener) {
        updateListeners.remove(updateListener)
    }

    /**
     * Returns -1 for null or non-numeric text instead of throwing.
     */
    private fun safeToInt(value: String?): Int {
        var result = -1
        try {
            result = value?.toInt() ?: -1
        } catch (ex: Exception) {
            Logger2.info(TAG, "not all digit", ex)
        }
        return result
    }

    /**
     * A failed refresh drops the background rather than keeping the last schedule.
     */
    override fun onUpdateConfigError(exception: Exception) {
        Logger2.info(TAG, "enter", exception)
        clearBackground()
    }
}
