/*
 * Shows the device's songs in a list and drives a separate playback service only through EventBus
 * posts, never by direct calls. Storage permission gates loadMusic, which fills the parallel
 * titles and paths lists and starts MusicService with them. After that, every button posts a
 * command with the current index, and onMessage applies the service's duration, position and
 * completion reports to the seek bar and clocks. The current index and the isPlaying and isRepeat
 * flags are kept only on this side; the service tracks its own paused and prepared state.
 */
package com.valtato.zibaye

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore.Audio.Media
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView

import butterknife.ButterKnife
import butterknife.Unbinder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : Activity() {

    /**
     * Set by the ButterKnife.bind call in onCreate and never assigned here. The tests read these
     * fields directly and expect unbind to null them again.
     */
    lateinit var musicListView: ListView
    lateinit var repeatButton: ImageButton
    lateinit var seekBar: SeekBar
    lateinit var playButton: ImageButton
    lateinit var tvMusicName: TextView
    lateinit var tvCurrentPosition: TextView
    lateinit var tvDuration: TextView
    lateinit var lyShowContent: LinearLayout
    lateinit var appNameListView: ListView

    private lateinit var unbinder: Unbinder
    /**
     * Parallel lists: titles[i] names the file at paths[i]. Both fill only in loadMusic and reach
     * the service in the same order, so an index means the same song on both sides.
     */
    private val titles = ArrayList<String>()
    private val paths = ArrayList<String>()
    /**
     * Index of the current song, -1 until one is chosen. clickPlayBtn uses -1 to start the first
     * song instead of sending resume.
     */
    private var position = -1
    private var isPlaying = false
    private var isRepeat = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        unbinder = ButterKnife.bind(this)
        // Both this activity and MusicService subscribe to ServiceToActivity, so every post
        // reaches both of them. This side reads mediaStatusCmd, and the service reads
        // sendMediaCommand.
        EventBus.getDefault().register(this)
        appNameListView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
            resources.getStringArray(R.array.app_names))
        // A launch from the playback notification carries these extras. The notification test
        // expects the song title to show from them.
        if (intent.getBooleanExtra("notification", false)) tvMusicName.text = intent.getStringExtra("message")
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags by the user become seeks. Progress set from onMessage reports arrives
                // with fromUser false, so it is not echoed back as a seek.
                if (fromUser) send("seek", progress)
            }
            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        val storage = Manifest.permission.READ_EXTERNAL_STORAGE
        // Request code 1 is not checked in onRequestPermissionsResult. Until storage is granted,
        // no songs load, the service is not started, and every play, next or back click finds
        // empty lists.
        if (checkSelfPermission(storage) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(storage), 1)
        } else loadMusic()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // firstOrNull treats an empty result, as from a cancelled request, like a denial, so
        // nothing loads.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) loadMusic()
    }

    //list the device's songs and hand them to the service
    private fun loadMusic() {
        // Columns 0 and 1 follow the projection order, TITLE then DATA. A null cursor skips the
        // loop and leaves both lists empty, yet the adapter and service still start.
        contentResolver.query(Media.EXTERNAL_CONTENT_URI, arrayOf(Media.TITLE, Media.DATA), null, null, null)?.use {
            while (it.moveToNext()) {
                titles.add(it.getString(0))
                paths.add(it.getString(1))
            }
        }
        musicListView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, titles)
        startService(Intent(this, MusicService::class.java)
            .putStringArrayListExtra("titles", titles).putStringArrayListExtra("paths", paths))
    }

    /**
     * Data is the song index, or the seek target in ms.
     */
    private fun send(command: String, data: Int) = EventBus.getDefault().post(ServiceToActivity(command, data))

    /**
     * Minutes, then zero-padded seconds: 150000 ms gives 150000/60000 = 2 and 150 % 60 = 30, so
     * 2:30; 3500 ms gives 0:03.
     */
    private fun time(ms: Int) = "%d:%02d".format(ms / 60000, ms / 1000 % 60)

    /**
     * Keeps the flag and the icon together: the pause icon shows while playing.
     */
    private fun setPlaying(playing: Boolean) {
        isPlaying = playing
        playButton.setImageResource(if (playing) R.drawable.pause else R.drawable.play)
    }

    /**
     * Wraps the index into range: with three songs, 3 becomes 0 and -1 becomes 2. Adding size
     * first keeps Kotlin's % from returning a negative for any index down to -size. Back from the
     * initial -1 gives -2, which still lands in range because lists here have at least one song.
     * With empty lists, every play is a no-op.
     */
    fun clickMedia(index: Int) {
        if (titles.isEmpty()) return
        position = (index + titles.size) % titles.size
        tvMusicName.text = titles[position]
        send("play", position)
        setPlaying(true)
    }

    fun clickRepeat(button: ImageButton) {
        isRepeat = !isRepeat
        button.setImageResource(if (isRepeat) R.drawable.repeat_on else R.drawable.repeat_off)
    }

    /**
     * Before any song is chosen, this plays the first one; afterwards it toggles. Resume carries
     * the index because the service replays that song when it is not paused, as after stop.
     */
    fun clickPlayBtn() {
        if (position < 0) return clickMedia(0)
        send(if (isPlaying) "pause" else "resume", position)
        setPlaying(!isPlaying)
    }

    fun clickNext() = clickMedia(position + 1)

    fun clickBack() = clickMedia(position - 1)

    /**
     * Resets the bar and clock here at once. The position is kept, so the next play press replays
     * the same song.
     */
    fun clickStopBtn() {
        send("stop", position)
        setPlaying(false)
        seekBar.progress = 0
        tvCurrentPosition.text = time(0)
    }

    fun clickSettingBtn() {
        lyShowContent.visibility = if (lyShowContent.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    fun getNewApp() = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:valtato")))

    fun getShareApp() {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
        startActivity(Intent.createChooser(share, getString(R.string.share_app)))
    }

    //statuses from the service
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: ServiceToActivity) {
        // A finished song replays at the same index when repeat is on. Otherwise it moves to the
        // next one, wrapping through clickMedia, which also posts play.
        when (message.mediaStatusCmd) {
            "duration" -> {
                seekBar.max = message.duration
                tvDuration.text = time(message.duration)
            }
            "position" -> {
                seekBar.progress = message.currentPosition
                tvCurrentPosition.text = time(message.currentPosition)
            }
            "completed" -> clickMedia(if (isRepeat) position else position + 1)
        }
    }

    override fun onDestroy() {
        // Leaves the bus before unbinding, so no MAIN-thread delivery reaches a view that is
        // already unbound.
        EventBus.getDefault().unregister(this)
        unbinder.unbind()
        super.onDestroy()
    }
}
