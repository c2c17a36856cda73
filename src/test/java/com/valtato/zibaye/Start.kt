/*
 * Builds the activity and its started service the way the app runs them, with fake songs in the
 * media store. It also runs that setup once as a demo that prints the rows and what plays after
 * two seconds. A Host must be built before idle or destroy is called.
 */
package com.valtato.zibaye

import android.Manifest
import android.content.ContentValues
import android.os.Looper
import android.provider.MediaStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.util.concurrent.TimeUnit

/** The host's part under Robolectric: the device's songs, the launcher and the service start. */
class Host(titles: List<String>, grant: Boolean = true) {
    val app = RuntimeEnvironment.getApplication()
    val activity = run {
        // Every data source reports a duration of 150 000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(150_000, 0) }
        // AsyncTasks run at once on the calling thread, so whatever play executes has finished by
        // the time play returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run)
        // Rows get only a title.
        for (title in titles) app.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.Audio.Media.TITLE, title) })
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }
    /**
     * Replays the intent the activity started into a real service; startCommand delivers the
     * lists. Null when storage was not granted.
     */
    val service = shadowOf(app).nextStartedService?.let {
        Robolectric.buildService(MusicService::class.java, it).create().startCommand(0, 1)
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due.
     */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    fun destroy() {
        activity.destroy()
        service?.destroy()
    }
}

/** The start (see README), not a test: plays the songs given and prints the screen. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        // Titles come from the comma-separated songs system property.
        val host = Host(System.getProperty("songs", "First song,Second song,Third song").split(","))
        val main = host.activity.get()
        val rows = main.musicListView.adapter
        for (i in 0 until rows.count) println("row $i: ${rows.getItem(i)}")
        main.musicListView.performItemClick(null, 0, 0)
        host.idle(2000)
        println("playing: ${main.tvMusicName.text}  ${main.tvCurrentPosition.text} / ${main.tvDuration.text}")
        host.destroy()
    }
}
