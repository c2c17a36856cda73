/*
 * Drives MainActivity and MusicService together under Robolectric, through a fresh Host for each
 * test. Tests click real views and idle the main looper, so the service's scheduled position
 * reports and the activity's replies run. Every fake song lasts 150 000 ms, so durations, clocks
 * and end-of-song moves come out as exact numbers. The service's private player is read by
 * reflection, and the playing song is read back from the title of notification 101.
 */
package com.valtato.zibaye

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class MusicPlayerTest {
    private lateinit var host: Host
    private val main get() = host.activity.get()
    /**
     * Null when the activity never started a service; the !! then fails the test.
     */
    private val service get() = host.service!!.get()
    /**
     * Reflection, since MusicService offers no accessor for its private player.
     */
    private val player get() = MusicService::class.java.getDeclaredField("player")
        .apply { isAccessible = true }.get(service) as MediaPlayer
    private val notification
        get() = shadowOf(main.getSystemService(NotificationManager::class.java)).getNotification(101)
    /**
     * The song named by notification 101, or null once stop has removed it.
     */
    private val nowPlaying get() = notification?.extras?.getString(Notification.EXTRA_TITLE)

    private fun launch(vararg titles: String) { host = Host(titles.toList()) }

    @After
    fun tearDown() = host.destroy()

    /**
     * Idling after the click runs what it scheduled on the main looper, such as the first position
     * report.
     */
    private fun click(id: Int) { main.findViewById<View>(id)!!.performClick(); host.idle() }

    private fun tapRow(row: Int) { main.musicListView.performItemClick(null, row, 0); host.idle() }

    /**
     * The resource id the button's drawable was built from, to tell icons apart.
     */
    private fun image(button: ImageButton) = shadowOf(button.drawable).createdFromResId

    /**
     * Null when no adapter is set, as before storage is granted.
     */
    private fun rows() = main.musicListView.adapter?.let { a -> List(a.count) { a.getItem(it) } }

    @Test
    fun launchListsTheSongsAndStartsTheService() {
        launch("One", "Two")
        assertEquals(listOf("One", "Two"), rows())
        assertNotNull(host.service)
    }

    @Test
    fun launchAsksForStorageAndListsOnceGrantedElseNothingPlays() {
        host = Host(listOf("One"), grant = false)
        val asked = shadowOf(main).lastRequestedPermission.requestedPermissions
        // With storage denied there are no songs, so play, next and back all return early and the
        // title stays empty. Granting and replaying the result then loads the list.
        main.onRequestPermissionsResult(1, asked, intArrayOf(PackageManager.PERMISSION_DENIED))
        for (id in listOf(R.id.playButtonID, R.id.nextButtonID, R.id.backButtonID)) click(id)
        assertEquals("", main.tvMusicName.text.toString())
        shadowOf(host.app).grantPermissions(*asked)
        main.onRequestPermissionsResult(1, asked, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf("One"), rows())
    }

    @Test
    fun tappingASongPlaysItAndShowsItsDuration() {
        launch("One", "Two")
        tapRow(1)
        assertEquals("Two", main.tvMusicName.text.toString())
        assertEquals(R.drawable.pause, image(main.playButton))
        // 150_000 is the duration Host gives every fake song: 150000/60000 = 2 and 150 % 60 = 30,
        // which gives 2:30.
        assertEquals(150_000, main.seekBar.max)
        assertEquals("2:30", main.tvDuration.text.toString())
    }

    @Test
    fun positionIsReportedEachSecondAndDraggingSeeks() {
        launch("One")
        tapRow(0)
        // Reports run at 0, 1000, 2000 and 3000 ms, so the last one shows 3000 ms as 0:03.
        host.idle(3500)
        assertEquals("0:03", main.tvCurrentPosition.text.toString())
        // fromUser true makes the activity post a seek to 65 000 ms.
        shadowOf(main.seekBar).onSeekBarChangeListener.onProgressChanged(main.seekBar, 65_000, true)
        host.idle()
        assertEquals(65_000, player.currentPosition)
    }

    @Test
    fun playButtonStartsTheFirstThenPausesAndResumes() {
        launch("One", "Two")
        // position is still -1, so this click plays song 0. The second click pauses it, and the
        // third resumes because the service marked it paused.
        click(R.id.playButtonID)
        assertEquals("One", nowPlaying)
        click(R.id.playButtonID)
        assertEquals(R.drawable.play, image(main.playButton))
        assertFalse(player.isPlaying)
        click(R.id.playButtonID)
        assertTrue(player.isPlaying)
    }

    @Test
    fun stopEndsPlaybackAndLeavesTheForeground() {
        launch("One")
        // Stop before any song is ignored by the service, which is not prepared yet.
        click(R.id.stopButtonID)
        tapRow(0)
        host.idle(2000)
        click(R.id.stopButtonID)
        assertNull(notification)
        // With the report chain removed, the clock stays at 0:00 for two more seconds.
        host.idle(2000)
        assertEquals("0:00", main.tvCurrentPosition.text.toString())
        // Play now sends resume, and the service, not paused, replays song 0.
        click(R.id.playButtonID)
        assertTrue(player.isPlaying)
    }

    @Test
    fun nextAndBackWrapRound() {
        launch("One", "Two", "Three")
        // From row 2 of 3, next wraps to 0 and back returns to 2.
        tapRow(2)
        click(R.id.nextButtonID)
        assertEquals("One", nowPlaying)
        click(R.id.backButtonID)
        assertEquals("Three", nowPlaying)
    }

    @Test
    fun aSongThatEndsRepeatsOrGoesOn() {
        launch("One", "Two")
        tapRow(0)
        click(R.id.repeatButtonID)
        assertEquals(R.drawable.repeat_on, image(main.repeatButton))
        // 150 500 ms passes the song's end at 150 000, so completion with repeat on replays One.
        host.idle(150_500)
        assertEquals("One", nowPlaying)
        click(R.id.repeatButtonID)
        // The replay started near 150 000 and ends near 300 000, inside the 300 500 ms now passed,
        // so with repeat off the next song plays.
        host.idle(150_000)
        assertEquals("Two", nowPlaying)
    }

    @Test
    fun notificationNamesTheSongAndOpensThePlayer() {
        launch("One", "Two")
        tapRow(1)
        assertEquals(101, shadowOf(service).lastForegroundNotificationId)
        // The notification's saved content intent runs onCreate with the extras that put the title
        // on screen.
        val opened = Robolectric.buildActivity(MainActivity::class.java,
            shadowOf(notification!!.contentIntent).savedIntent).setup()
        assertEquals("Two", opened.get().tvMusicName.text.toString())
        opened.destroy()
    }

    @Test
    fun settingsPanelListsAppsOpensTheStoreAndShares() {
        // No songs are needed for the panel.
        launch()
        assertEquals(View.GONE, main.lyShowContent.visibility)
        assertEquals(main.getString(R.string.app_name), main.appNameListView.adapter.getItem(0))
        click(R.id.goToButtonID)
        assertEquals(View.VISIBLE, main.lyShowContent.visibility)
        click(R.id.tvGetNewAppsId)
        assertEquals(Uri.parse("market://search?q=pub:valtato"), shadowOf(main).nextStartedActivity.data)
        click(R.id.tvShareAppId)
        // The chooser wraps the share intent in EXTRA_INTENT.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://play.google.com/store/apps/details?id=com.valtato.zibaye", share.getStringExtra(Intent.EXTRA_TEXT))
        click(R.id.goToButtonID)
        assertEquals(View.GONE, main.lyShowContent.visibility)
    }

    @Test
    fun leavingUnbindsReleasesAndLeavesTheBus() {
        launch("One")
        tapRow(0)
        // Held before destroy, because main, service and player all read through host.
        val (activity, music, mediaPlayer) = Triple(main, service, player)
        host.destroy()
        assertFalse(EventBus.getDefault().isRegistered(activity) || EventBus.getDefault().isRegistered(music))
        // Reflection, because the Kotlin getter would throw on a nulled lateinit instead of
        // returning null.
        assertNull(activity.javaClass.getField("seekBar").get(activity))
        // END is the player's state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).state)
        // Gives tearDown a fresh host, instead of destroying this one twice.
        launch()
    }
}
