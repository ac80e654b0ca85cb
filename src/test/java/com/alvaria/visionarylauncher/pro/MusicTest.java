/*
 * Exercises the launcher's music page against a fake media library and Robolectric's fake media
 * player. MediaLibrary serves the rows that song() adds; library() fills it with seven songs and
 * registers album art for album 1; start() grants storage permission when asked, builds the
 * launcher and waits until the song list or its empty view appears. Tests then click buttons,
 * touch the letter index or drag the seek bar, run the main looper after each step, and read the
 * results from Launcher's static views and player. newProcess() resets the static player state, so
 * each test, and the restart test's second launcher, begins as a fresh process would.
 */
package com.alvaria.visionarylauncher.pro;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaria.visionarylauncher.pro.allapps.MusicFragment;
import com.alvaria.visionarylauncher.pro.music.AlbumArtDrawable;
import com.alvaria.visionarylauncher.pro.music.Song;
import com.alvaria.visionarylauncher.pro.music.SongAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /** The device's media library: the audio rows, in title order when asked for it. */
    public static class MediaLibrary extends ContentProvider {
        /**
         * Static, so rows added by song() are seen by whatever provider instance Robolectric
         * creates; setUp clears it before each test.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The column order must match the arrays built in song(): id, title, artist, duration
            // as text, path, album name, album id, album key.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "artist", "duration", "_data", "album", "album_id", "album_key"});
            // Sorting a copy leaves rows in insertion order for later queries.
            List<Object[]> sorted = new ArrayList<>(rows);
            // Only this exact sort order string is honoured; any other order, or none, returns
            // rows as they were added.
            if ("title ASC".equals(sortOrder)) {
                // compareToIgnoreCase compares folded characters, so "99 Balloons" comes before
                // "apple Pie" and "Éclair" comes last, because É folds to a character above z.
                sorted.sort((a, b) -> ((String) a[1]).compareToIgnoreCase((String) b[1]));
            }
            for (Object[] row : sorted) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** What a new process finds: no player yet, and a progress updater that has read no position yet. */
    private static void newProcess() throws Exception {
        // Launcher's static fields outlive an activity instance, so the player and the updater's
        // remembered position are cleared by hand.
        Launcher.mediaPlayer = null;
        // progressUpdater is a static field holding an object; its lastPosition is set through
        // reflection on that object's own class.
        Field updater = Launcher.class.getDeclaredField("progressUpdater");
        updater.setAccessible(true);
        Object runnable = updater.get(null);
        Field lastPosition = runnable.getClass().getDeclaredField("lastPosition");
        lastPosition.setAccessible(true);
        lastPosition.setLong(runnable, 0L);
    }

    @Before
    public void setUp() throws Exception {
        // Runs before the player hooks below, so no player is left over from an earlier test when
        // they are installed.
        newProcess();
        // A device's player answers getDuration() before it has a source (the updater asks once the
        // songs are shown); Robolectric's throws a NullPointerException there, so each new player
        // gets a zero-length media's info to answer with.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("none"), new ShadowMediaPlayer.MediaInfo(0, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("none")));

        // The battery state is set before any launcher starts in these tests.
        Device.battery(80, true);
        // Both flags are stored as false so the launcher starts without them set.
        Device.launcherPreferences().edit().putBoolean("IS_TERM_CONDITION_DIALOG_OPEN", false)
                .putBoolean(PreferenceKeys.isWallpaperChangedKey, false).commit();
        MediaLibrary.rows.clear();
        // Registers MediaLibrary under the authority "media", so the launcher's media queries are
        // answered from rows.
        Robolectric.setupContentProvider(MediaLibrary.class, "media");
    }

    @After
    public void tearDown() {
        // No playing player is left to the next test class.
        Launcher.mediaPlayer = null;
    }

    /**
     * Each song gets a fake file path and the player is told that path's length, so preparing that
     * song yields the given duration in milliseconds.
     */
    private static void song(long id, String title, String artist, int duration, long albumId) {
        String path = "/sdcard/Music/" + id + ".mp3";
        // The duration is stored as text, and the album key is "album" followed by the id, e.g.
        // album 2 gives "Album 2" and "album2".
        MediaLibrary.rows.add(new Object[]{id, title, artist, String.valueOf(duration), path, "Album " + albumId, albumId, "album" + albumId});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /** Seven songs, unsorted; only album 1 has art. In title order: 99 Balloons, apple Pie, Bad Day, Blue Moon, x, Zebra, Éclair. */
    private static void library() {
        // Songs are added out of title order so that the tests can see the launcher's sorted list.
        song(1, "Blue Moon", "Billie", 200000, 1);
        song(2, "apple Pie", "Ann", 180000, 2);
        song(3, "99 Balloons", "Nena", 240000, 2);
        song(4, "Zebra", "Zed", 150000, 3);
        song(5, "Bad Day", "Bo", 210000, 2);
        song(6, "x", "Xu", 215600, 2);
        song(7, "Éclair", "Eve", 10000, 3);
        // Only album 1 has an art stream registered; songs on albums 2 and 3 must fall back to
        // another image.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://media/external/audio/albumart/1"), () -> {
                    try {
                        return new FileInputStream("src/main/res/drawable-nodpi/music.png");
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
    }

    /**
     * Permission is granted before setup so the launcher sees it while starting; without it,
     * nothing is awaited because the launcher is expected to ask for permission instead of loading
     * songs.
     */
    private static ActivityController<Launcher> start(boolean permission) throws InterruptedException {
        if (permission) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        if (permission) {
            awaitSongs();
        }
        return controller;
    }

    private static void awaitSongs() throws InterruptedException {
        // Either sign ends the wait: a set adapter for a filled library, or a visible empty view
        // when there are no songs.
        await(() -> Launcher.songListView.getAdapter() != null || Launcher.emptyView.getVisibility() == View.VISIBLE);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds, each running the main looper and then sleeping 10 ms of real time, so
        // about ten seconds in all before the test fails.
        for (int i = 0; i < 1000; i++) {
            Device.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // A real sleep, not looper time, gives work outside the main looper a chance to
            // finish.
            Thread.sleep(10);
        }
        // Reached only when the condition never held in any round.
        fail("timed out");
    }

    private static void click(View view) {
        view.performClick();
        Device.idleMainLooper();
    }

    private static View playButton() {
        // The play/pause icon sits inside the clickable button, so the button is the icon's
        // parent.
        return (View) Launcher.playPauseButton.getParent();
    }

    private static View listButton() {
        // The music bar is the play button's parent; each of its children is a button whose first
        // child is its icon.
        ViewGroup bar = (ViewGroup) playButton().getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            View icon = ((ViewGroup) bar.getChildAt(i)).getChildAt(0);
            // A button is recognised by the resource its icon was created from, not by its
            // position in the bar.
            if (icon instanceof ImageView && drawableId((ImageView) icon) == R.drawable.playlist) {
                return bar.getChildAt(i);
            }
        }
        // Thrown when no icon in the bar was made from R.drawable.playlist.
        throw new AssertionError("no list button");
    }

    private static int drawableId(ImageView view) {
        // Robolectric's shadow records the resource id a drawable was created from, which the
        // tests compare with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void assertShows(String title, String artist) {
        assertEquals(title, Launcher.titleView.getText().toString());
        assertEquals(artist, Launcher.artistView.getText().toString());
    }

    private static void assertPlaying(boolean playing) {
        assertEquals(playing, Launcher.mediaPlayer.isPlaying());
        assertEquals(playing ? R.drawable.pause_white : R.drawable.play, drawableId(Launcher.playPauseButton));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with no meta keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is returned to the pool once dispatched, since it was obtained from it.
        event.recycle();
    }

    private static void touchLetter(int letterIndex) {
        // The index is split into 27 equal bands, # first and then A to Z, and y is the middle of
        // the chosen band; for example, index 2 (B) on a 270-pixel view gives y = 2.5 × 270 / 27 =
        // 25.
        float y = (letterIndex + 0.5f) * Launcher.sideIndexView.getHeight() / 27f;
        // A down then an up at the same point is a tap on that band.
        touch(Launcher.sideIndexView, MotionEvent.ACTION_DOWN, 5, y);
        touch(Launcher.sideIndexView, MotionEvent.ACTION_UP, 5, y);
        Device.idleMainLooper();
    }

    /** Drags the seek bar's thumb from the far side to the given share of its track and lets go. */
    private static void drag(double share) {
        SeekBar bar = Launcher.progressBar;
        float y = bar.getHeight() / 2f;
        // The track is the width inside the padding; a 300-pixel bar with 10 pixels of padding on
        // each side has 280.
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // Shares of 0 or 1 press 10 pixels beyond the bar's ends so the thumb reaches its limit;
        // otherwise x = left padding + share × track, for example 10 + 0.5 × 280 = 150.
        float x = share <= 0 ? -10 : share >= 1 ? bar.getWidth() + 10 : (float) (bar.getPaddingLeft() + share * track);
        // The press starts at the opposite end from the target, so the move always changes the
        // progress.
        touch(bar, MotionEvent.ACTION_DOWN, share < 0.5 ? bar.getWidth() : 0, y);
        touch(bar, MotionEvent.ACTION_MOVE, x, y);
        touch(bar, MotionEvent.ACTION_UP, x, y);
        Device.idleMainLooper();
    }

    @Test
    public void libraryIsListedByTitleInSectionsAndTheSavedSongShows() throws Exception {
        library();
        // Index 3 in title order is "Blue Moon", the song expected to be shown.
        Device.launcherPreferences().edit().putInt(PreferenceKeys.songIndexKey, 3).commit();
        start(true);

        SongAdapter adapter = (SongAdapter) Launcher.songListView.getAdapter();
        // The expected title order follows MediaLibrary's case-insensitive sort, not the insertion
        // order in library().
        String[] titles = {"99 Balloons", "apple Pie", "Bad Day", "Blue Moon", "x", "Zebra", "Éclair"};
        // Titles that start with a digit or with É are expected under #, and the lowercase "x"
        // under X.
        String[] sections = {"#", "A", "B", "B", "X", "Z", "#"};
        assertEquals(titles.length, adapter.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((Song) adapter.getItem(i)).getTitle());
            assertEquals(titles[i], sections[i], ((Song) adapter.getItem(i)).getSectionLetter());
        }
        // A row's first child is expected to show the title and the second the artist.
        ViewGroup row = (ViewGroup) adapter.getView(3, null, Launcher.songListView);
        assertEquals("Blue Moon", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("Billie", ((TextView) row.getChildAt(1)).getText().toString());

        assertShows("Blue Moon", "Billie");
        // "Blue Moon" is on album 1, the only album with art, so its art is expected as an
        // AlbumArtDrawable.
        assertTrue(Launcher.albumArtView.getDrawable() instanceof AlbumArtDrawable);
        // Showing the saved song must not start it playing.
        assertPlaying(false);
    }

    @Test
    public void withoutPermissionTheButtonsAskForItAndTheAnswerDecides() throws Exception {
        library();
        Launcher launcher = start(false).get();
        ShadowActivity shadow = shadowOf(launcher);

        // Each click must produce a new request object, so one cannot pass on the result of an
        // earlier click.
        ShadowActivity.PermissionsRequest previous = null;
        // Album art, play and list buttons must each ask for storage permission when it has not
        // been granted.
        for (View button : new View[]{(View) Launcher.albumArtView.getParent(), playButton(), listButton()}) {
            click(button);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            assertNotSame(previous, request);
            assertEquals(23, request.requestCode);
            assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
            previous = request;
        }
        // Without permission the song list stays closed and the player exists but is not playing.
        assertEquals(View.GONE, Launcher.playerLayout.getVisibility());
        assertFalse(Launcher.mediaPlayer.isPlaying());

        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // A denial is fed straight to the activity, as the system would deliver it for request
        // code 23.
        launcher.onRequestPermissionsResult(23, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("No songs in the list", Launcher.emptyView.getText().toString());
        assertEquals(View.VISIBLE, Launcher.emptyView.getVisibility());
        assertEquals(View.GONE, Launcher.songListView.getVisibility());
        assertEquals(View.GONE, Launcher.sideIndexView.getVisibility());

        // Robolectric's permission state is granted first so the launcher's own check agrees with
        // the granted result passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        launcher.onRequestPermissionsResult(23, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted result is expected to load the library, after which the list replaces the
        // empty view.
        await(() -> Launcher.songListView.getAdapter() != null);
        assertEquals(7, Launcher.songListView.getAdapter().getCount());
        assertEquals(View.GONE, Launcher.emptyView.getVisibility());
        assertEquals(View.VISIBLE, Launcher.songListView.getVisibility());
        // The first song in title order is expected to show.
        assertShows("99 Balloons", "Nena");
    }

    @Test
    public void playPauseNextAndPreviousWalkTheListAndStopAtItsEnds() throws Exception {
        library();
        start(true);

        // The first click plays and the second pauses the same song.
        click(playButton());
        assertPlaying(true);
        assertShows("99 Balloons", "Nena");
        click(playButton());
        assertPlaying(false);

        // Next is expected to start playing on its own, even from a paused state.
        click(Launcher.nextButton);
        assertPlaying(true);
        assertShows("apple Pie", "Ann");
        // "apple Pie" is on album 2, which has no art, so the view is expected to show the
        // music_node1 resource.
        assertEquals(R.drawable.music_node1, drawableId(Launcher.albumArtView));
        click(Launcher.previousButton);
        assertShows("99 Balloons", "Nena");

        // At the first song previous stays there; past the last song next wraps to the first.
        click(Launcher.previousButton);
        // Previous on the first song only shows a toast and leaves the song unchanged.
        assertEquals("No previous song to play", ShadowToast.getTextOfLatestToast());
        assertShows("99 Balloons", "Nena");
        // Six steps from index 0 reach index 6, the last song.
        for (int i = 0; i < 6; i++) {
            click(Launcher.nextButton);
        }
        assertShows("Éclair", "Eve");
        // One more next wraps round to index 0 and keeps playing.
        click(Launcher.nextButton);
        assertShows("99 Balloons", "Nena");
        assertPlaying(true);
        // The wrapped position is stored as the saved song index, 0.
        assertEquals(0, Device.launcherPreferences().getInt(PreferenceKeys.songIndexKey, -1));
    }

    @Test
    public void withNoSongsTheButtonsOnlyTellSo() throws Exception {
        // With no rows, awaitSongs ends on the visible empty view.
        start(true);
        assertEquals(View.VISIBLE, Launcher.emptyView.getVisibility());

        // With an empty list the play and next buttons only show a toast each.
        click(playButton());
        assertEquals("No song to play", ShadowToast.getTextOfLatestToast());
        click(Launcher.nextButton);
        assertEquals("No next song to play", ShadowToast.getTextOfLatestToast());
        // The player still exists here; it just must not have started.
        assertPlaying(false);
    }

    @Test
    public void songListOpensWithItsLetterIndexPlaysATappedSongAndClosesOnBack() throws Exception {
        library();
        Launcher launcher = start(true).get();

        // Opening the list shows the player layout and letter index and hides the page's bottom
        // bar.
        click(listButton());
        assertEquals(View.VISIBLE, Launcher.playerLayout.getVisibility());
        assertEquals(View.VISIBLE, Launcher.sideIndexView.getVisibility());
        assertEquals(View.GONE, MusicFragment.bottomBar.getVisibility());
        // The first title under B is "Bad Day" at position 2.
        touchLetter(2); // B
        assertEquals(2, Launcher.songListView.getSelectedItemPosition());

        // Position 3 is "Blue Moon"; a tap plays it and closes the list.
        shadowOf(Launcher.songListView).performItemClick(3);
        Device.idleMainLooper();
        assertShows("Blue Moon", "Billie");
        assertPlaying(true);
        assertEquals(View.GONE, Launcher.playerLayout.getVisibility());

        // The list is reopened so that the back press has something to close.
        click(listButton());
        launcher.onBackPressed();
        assertEquals(View.GONE, Launcher.playerLayout.getVisibility());
        assertEquals(View.VISIBLE, MusicFragment.bottomBar.getVisibility());
    }

    @Test
    public void letterIndexMovesToTheFirstSongOfTheLetterAndIgnoresEmptyLetters() throws Exception {
        library();
        start(true);
        click(listButton());

        // "Zebra" at position 5 is the only Z title.
        touchLetter(26); // Z
        assertEquals(5, Launcher.songListView.getSelectedItemPosition());
        // A letter with no songs leaves the selection where it was.
        touchLetter(17); // Q: no song
        assertEquals(5, Launcher.songListView.getSelectedItemPosition());
        // Both "99 Balloons" and "Éclair" are under #; the first in list order, position 0, is
        // chosen.
        touchLetter(0); // #: the first of "99 Balloons" and "Éclair"
        assertEquals(0, Launcher.songListView.getSelectedItemPosition());
        // "x" at position 4 is found even though its title is lowercase.
        touchLetter(24); // X, from the one-letter title "x"
        assertEquals(4, Launcher.songListView.getSelectedItemPosition());
    }

    @Test
    public void seekBarAndTimesFollowTheSongAndEndsMoveOn() throws Exception {
        library();
        start(true);

        // After the last song the first is prepared, paused, at its start.
        click(listButton());
        // "Éclair" is 10 seconds long, so 13 seconds of looper time is enough for it to end.
        shadowOf(Launcher.songListView).performItemClick(6); // "Éclair", 10 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertShows("99 Balloons", "Nena");
        assertPlaying(false);
        // The first song is expected at 0:00 with the bar at its start, not where the previous
        // song ended.
        assertEquals("0:00", Launcher.currentTimeView.getText().toString());
        assertEquals(0, Launcher.progressBar.getProgress());

        click(playButton());
        assertEquals(0, Launcher.mediaPlayer.getCurrentPosition(), 100);
        drag(0.5);
        // Half of the 240 000 ms track is 120 000 ms, allowing 100 ms either way.
        assertEquals(120000, Launcher.mediaPlayer.getCurrentPosition(), 100);
        // The updater runs 100 ms after the drag and then every second; the time label shows the
        // position of the run before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds of playback after the drag puts the player at 130 000 ms.
        assertEquals(130000, Launcher.mediaPlayer.getCurrentPosition(), 100);
        // 240 000 ms is shown as 4:00.
        assertEquals("4:00", Launcher.durationView.getText().toString());
        // The runs fall at 0.1 s, 1.1 s … 9.1 s after the drag; the last run shows the position
        // read at 8.1 s, 128.1 s into the song, which is 2:08.
        assertEquals("2:08", Launcher.currentTimeView.getText().toString());
        // 53 matches 128.1 s of 240 s expressed as a whole percentage.
        assertEquals(53, Launcher.progressBar.getProgress());

        // When a song ends the next one plays, also after the pager has dropped and rebuilt the
        // music page.
        Launcher.pager.setCurrentItem(3, false);
        // Moving to page 3 and back makes the pager drop and rebuild the music page.
        Launcher.pager.setCurrentItem(2, false);
        Device.idleMainLooper();
        // The song is at 130 of 240 seconds, so it ends within the next 110; 111 seconds covers
        // that and the change to the next song.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(111));
        assertShows("apple Pie", "Ann");
        assertPlaying(true);
    }

    @Test
    public void seekingKeepsWholeSecondsOfTheSongsLength() throws Exception {
        library();
        start(true);
        click(listButton());
        // 215 600 ms long, so whole seconds give 215 s of track.
        shadowOf(Launcher.songListView).performItemClick(4); // "x", 215.6 s long

        // Half of 215 s is 107.5 s, kept as 107 000 ms rather than 107 800 ms, within 100 ms.
        drag(0.5);
        assertEquals(107000, Launcher.mediaPlayer.getCurrentPosition(), 100);
        // The far end seeks to 215 000 ms, not to the full 215 600 ms.
        drag(1);
        assertEquals(215000, Launcher.mediaPlayer.getCurrentPosition(), 100);
        // Dragging past the start seeks to 0.
        drag(0);
        assertEquals(0, Launcher.mediaPlayer.getCurrentPosition(), 100);
    }

    @Test
    public void aRestartedLauncherResumesWhereThePlayerStopped() throws Exception {
        library();
        ActivityController<Launcher> controller = start(true);
        click(playButton());
        // Plays for 30 seconds of looper time before pausing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        click(playButton());
        int stoppedAt = Launcher.mediaPlayer.getCurrentPosition();
        // Another 3 seconds let the updater store the paused position before it is read back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int saved = Device.launcherPreferences().getInt(PreferenceKeys.seekTimerKey, 0);

        // The activity is taken through its full shutdown before the static state is reset.
        controller.pause().stop().destroy();
        // Without this the second launcher would reuse the first one's player and the updater's
        // last position.
        newProcess();
        start(true);
        assertShows("99 Balloons", "Nena");
        // Starting again must not overwrite the saved position.
        assertEquals(saved, Device.launcherPreferences().getInt(PreferenceKeys.seekTimerKey, 0));
        // The time label shows the saved position before anything plays.
        assertEquals(LauncherHelper.formatDuration(saved), Launcher.currentTimeView.getText().toString());
        click(playButton());
        // Playing resumes within a second of where the first launcher stopped.
        assertEquals(stoppedAt, Launcher.mediaPlayer.getCurrentPosition(), 1000);
    }
}
