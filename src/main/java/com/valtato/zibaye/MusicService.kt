/*
 * Plays one song at a time from the paths the activity hands over in the start intent, and takes
 * commands only from EventBus posts. play resets the single MediaPlayer and prepares it
 * synchronously. resume then starts it, and a self-reposting main-thread runnable reports the
 * position each second until pause, stop, completion or destruction removes it. Duration, position
 * and completion go back to the activity the same way, while isPrepared and isPaused decide
 * whether seek, stop and resume take effect.
 */
package com.valtato.zibaye

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MusicService : Service() {

    /**
     * One player for the service's whole life: play resets it for each song, and onDestroy
     * releases it.
     */
    private val player = MediaPlayer()
    private val handler = Handler(Looper.getMainLooper())
    private var titles = listOf<String>()
    private var paths = listOf<String>()
    private var isPrepared = false
    private var isPaused = false

    //report the position about once a second while playing
    private val progress: Runnable = Runnable {
        // Reposts itself, so only one chain may run. Every start therefore removes the callbacks
        // first; otherwise each resume would add another chain and double the reports.
        report("position", player.currentPosition, false)
        handler.postDelayed(progress, 1000)
    }

    private fun report(status: String, value: Int, isDuration: Boolean) =
        EventBus.getDefault().post(ServiceToActivity(status, value, isDuration))

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
        player.setOnCompletionListener {
            handler.removeCallbacks(progress)
            report("completed", 0, false)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing extra keeps the lists already held.
        titles = intent?.getStringArrayListExtra("titles") ?: titles
        paths = intent?.getStringArrayListExtra("paths") ?: paths
        return START_NOT_STICKY
    }

    /**
     * Not bindable; all traffic goes through EventBus.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    private fun play(index: Int) {
        // Out-of-range indexes are ignored, including every index while the lists are empty.
        if (index !in paths.indices) return
        // reset returns the player to Idle, so setDataSource is allowed whatever state the last
        // song, stop or completion left it in.
        player.reset()
        player.setDataSource(paths[index])
        player.prepare()
        resume()
        isPrepared = true
        report("duration", player.duration, true)
        // The tests expect this to leave foreground notification 101, titled with the song.
        getBackgroundNotification(this, this, titles[index]).execute()
    }

    private fun resume() {
        player.start()
        isPaused = false
        handler.removeCallbacks(progress)
        handler.post(progress)
    }

    //commands from the activity
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: ServiceToActivity) {
        // Messages without data are ignored, whatever their command.
        val data = message.data ?: return
        when (message.sendMediaCommand) {
            "play" -> play(data)
            "resume" -> if (isPaused) resume() else play(data)
            "seek" -> if (isPrepared) player.seekTo(data)
            "pause" -> if (player.isPlaying) {
                player.pause()
                isPaused = true
                handler.removeCallbacks(progress)
            }
            "stop" -> if (isPrepared) {
                // Leaves the player Stopped; the next play's reset brings it back.
                // stopForeground(true) also removes the notification, as the stop test checks.
                player.stop()
                isPrepared = false
                isPaused = false
                handler.removeCallbacks(progress)
                @Suppress("DEPRECATION")
                stopForeground(true)
            }
        }
    }

    override fun onDestroy() {
        // Stops the chain before release, so no report reads a released player.
        handler.removeCallbacks(progress)
        player.release()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
