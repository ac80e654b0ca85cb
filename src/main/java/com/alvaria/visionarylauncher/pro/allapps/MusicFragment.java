/*
 * Builds a music player page as a fragment, entirely in code, with no layout XML. onCreateView
 * makes a full-screen BracketView and fills it with these parts: a title, two navigation circles,
 * a spinning disc with album art, song title and artist lines, transport buttons, a time row
 * around the shared seek bar, an equalizer bar and a hidden full-screen song list. Many of these
 * views are stored in static fields of Launcher so that other code can update them, and every
 * rebuild replaces those references. All sizes and positions come from Launcher.screenWidth and
 * Launcher.screenHeight. On API 23 and above, the buttons check READ_EXTERNAL_STORAGE first and
 * request it when it is missing; otherwise they act on Launcher.mediaPlayer, Launcher.songs and
 * Launcher.currentIndex.
 */
package com.alvaria.visionarylauncher.pro.allapps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.visionarylauncher.pro.Launcher;
import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.PreferenceKeys;
import com.alvaria.visionarylauncher.pro.R;
import com.alvaria.visionarylauncher.pro.customviews.icons.ShapeIconView;
import com.alvaria.visionarylauncher.pro.customviews.shapes.ArcView;
import com.alvaria.visionarylauncher.pro.customviews.shapes.BracketView;
import com.alvaria.visionarylauncher.pro.customviews.shapes.DashedLineView;
import com.alvaria.visionarylauncher.pro.customviews.shapes.EqualizerView;
import com.alvaria.visionarylauncher.pro.customviews.shapes.RingView;
import com.alvaria.visionarylauncher.pro.music.LetterIndexView;

/**
 * Keeps no song data of its own. Playback state lives in Launcher's static fields (mediaPlayer,
 * songs, currentIndex, currentPosition, prefs), and this fragment reads and steps those fields.
 */
public class MusicFragment extends Fragment {
    /**
     * Static so that code outside the fragment can reach the disc spin. It is reassigned on every
     * addDiscView call, so it always refers to the disc of the most recently built page.
     */
    public static RotateAnimation discRotation;
    public static ArcView discView;
    Bundle savedState;
    /**
     * Page number taken from the "val" argument, or 1 when the fragment was created without
     * arguments.
     */
    int pageIndex;
    /**
     * Root view returned by onCreateView. Every add* helper attaches its children to it, so it
     * must be assigned before any of them run.
     */
    public static BracketView container;
    /**
     * Static and reassigned by each addBottomBar call. The playlist button hides it when the song
     * list overlay is shown.
     */
    public static EqualizerView bottomBar;


    /**
     * Passes the page number through the arguments Bundle under key "val" rather than a
     * constructor parameter. The system restores arguments when it recreates a fragment through
     * its no-argument constructor.
     */
    public static MusicFragment newInstance(int page) {
        MusicFragment fragment = new MusicFragment();
        Bundle args = new Bundle();
        args.putInt("val", page);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the saved state and reads the page number. Runs before onCreateView and
     * onActivityCreated, so pageIndex is set by the time the view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
        pageIndex = getArguments() != null ? getArguments().getInt("val") : 1;

    }

    /**
     * Starts song loading once the hosting activity exists, since the loader task is reached
     * through Launcher rather than this fragment.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Before API 23, storage access is granted at install time, so songs load unconditionally.
        // From API 23 the loader runs only if the runtime permission is already held; otherwise
        // nothing loads here, and the buttons below ask for it instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(Launcher.appContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                new Launcher.SongLoaderTask().execute();
            }
        } else {
            new Launcher.SongLoaderTask().execute();
        }
    }

    /**
     * The order of the helper calls matters. Container is set first because every helper adds to
     * it, and addAllSongsHeader runs last so its full-screen overlay is the topmost child. A
     * RelativeLayout draws children in insertion order, so that overlay covers everything else
     * when made visible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        container = new BracketView(Launcher.appContext, Launcher.themeColor);
        // Sized to the full screen in pixels, e.g. 1080 x 1920, whatever size the parent offers.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Launcher.screenWidth, Launcher.screenHeight);
        this.container.setLayoutParams(params);
        this.container.setBackgroundColor(Color.TRANSPARENT);
        // Unless a song is playing, the play-completed flag is cleared when the view is built, so a
        // stale true from an earlier session does not carry over.
        if (!Launcher.mediaPlayer.isPlaying())
            Launcher.prefs.edit().putBoolean(PreferenceKeys.isPlaySongCompletedKey, false).apply();
        addTitleView();
        addNavigationIcons();
        addDiscView();
        addSongInfo(this.container);
        addControlBar();
        addTimeBar(this.container);
        addBottomBar(this.container);
        addAllSongsHeader(this.container);
        return this.container;
    }
    /**
     * Centres a one-line title a third of the screen wide near the top. Text longer than that
     * width is cut with an ellipsis at the end.
     */
    private void addTitleView(){
        TextView title=new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(Launcher.screenWidth/3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(param);
        // Top offset of one forty-fifth of the height, about 42 px on a 1920 px screen.
        title.setY(Launcher.screenHeight/45);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundColor(Color.TRANSPARENT);
        title.setTextColor(Color.WHITE);
        title.setText(Launcher.appContext.getResources().getString(R.string.music));
        LauncherHelper.setTextStyleRegular(Launcher.appContext,Launcher.screenWidth/15,title,false);
        container.addView(title);
    }
    /**
     * Builds the disc as three layers in one RingView, in drawing order: album art, then a
     * rotating ArcView over it. The ring acts as the tappable parent of both.
     */
    private void addDiscView() {
        // Disc edge is 40% of the width: for 1080 px, 1080 / 2 - 1080 / 10 = 540 - 108 = 432 px.
        int discSize = Launcher.screenWidth / 2 - Launcher.screenWidth/10;
        RingView discContainer = new RingView(Launcher.appContext, Launcher.themeColor);
        RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(discSize, discSize);
        containerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        discContainer.setLayoutParams(containerParam);
        discContainer.setY(Launcher.screenHeight / 7);
        // Color.parseColor reads "#AARRGGBB", so the 00 alpha prefix gives a fully transparent
        // fill as long as themeColor holds six hex digits.
        discContainer.setBackgroundColor(Color.parseColor("#00" + Launcher.themeColor));
        container.addView(discContainer);

        // Published through Launcher so that other code can show album art in it; it starts with
        // the music_node image and is replaced each time the page is built.
        Launcher.albumArtView = new ImageView(Launcher.appContext);
        // Art is 80% of the disc, with padding of a fifteenth. For a 432 px disc that is 432 - 86
        // = 346 px square with 28 px of padding on each side.
        RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(discSize - discSize / 5, discSize - discSize / 5);
        imageParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        Launcher.albumArtView.setLayoutParams(imageParam);
        Launcher.albumArtView.setPadding(discSize / 15, discSize / 15, discSize / 15, discSize / 15);
        Launcher.albumArtView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Launcher.albumArtView.setAdjustViewBounds(true);
        Launcher.albumArtView.setImageResource(R.drawable.music_node);
        discContainer.addView(Launcher.albumArtView);
        // Once the permission is held, tapping the disc has no effect; below that, it is a way to
        // prompt for storage access.
        discContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value above LOLLIPOP_MR1 is the same threshold as SDK_INT >= M used in
                // onActivityCreated().
                // Every button in this fragment uses request code 23 for the storage request, so
                // whatever handles the result cannot tell which button asked.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ActivityCompat.checkSelfPermission(Launcher.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    } else {
                        ActivityCompat.requestPermissions(Launcher.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
                    }
                }
            }
        });
        // Same size as the ring and added after the art, so it is drawn on top of the image.
        discView = new ArcView(Launcher.appContext, Launcher.themeColor);
        RelativeLayout.LayoutParams discParam = new RelativeLayout.LayoutParams(discSize, discSize);
        discParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        discView.setLayoutParams(discParam);
        discView.setBackgroundColor(Color.parseColor("#00" + Launcher.themeColor));
        discContainer.addView(discView);
        // The pivot at half of discSize is the view's centre, for example (216, 216) for a 432 px
        // disc. Turning from 0 to -360 spins counter-clockwise, one turn every 30 seconds, at
        // constant speed, forever.
        discRotation = new RotateAnimation(0, -360, discSize / 2, discSize / 2);
        discRotation.setInterpolator(new LinearInterpolator());
        discRotation.setRepeatCount(Animation.INFINITE);
        discRotation.setDuration(30000);
        discView.startAnimation(discRotation);
        // The spin stays on unless the animation preference is stored as false; a missing key
        // counts as enabled.
        if (Launcher.prefs.getBoolean(PreferenceKeys.animationStatusKey, true)) {
            discView.startAnimation(discRotation);
        } else {
            discView.clearAnimation();
        }
    }
    /**
     * Builds the bottom strip with four circles: previous, play/pause, next and the playlist
     * opener. Each circle's handler repeats the same permission gate before acting.
     */
    private void addControlBar(){

        DashedLineView controlContainer=new DashedLineView(Launcher.appContext,Launcher.themeColor);
        // A full-width strip a tenth of the height tall, pinned to the bottom and lifted by a
        // thirty-fifth of the height, about 55 px at 1920.
        RelativeLayout.LayoutParams containerParam=new RelativeLayout.LayoutParams(Launcher.screenWidth, Launcher.screenHeight/10);
        containerParam.addRule((RelativeLayout.ALIGN_PARENT_BOTTOM));
        controlContainer.setLayoutParams(containerParam);
        controlContainer.setY(-Launcher.screenHeight/35);
        controlContainer.setBackgroundColor(Color.TRANSPARENT);
        container.addView(controlContainer);

        // Worked positions at width 1080: iconSize is 154. Previous sits at x 108, play at 1080 -
        // 154 - 540 - 72 = 314, next at 540 - 21 = 519 and playlist at 1080 - 154 - 108 = 818. The
        // three transport circles are 10% smaller than iconSize, 139 px each.
        int iconSize=Launcher.screenWidth/7;
        ShapeIconView playlistBtn=new ShapeIconView(Launcher.appContext,Launcher.themeColor,"circle");
        RelativeLayout.LayoutParams playlistBtnParam=new RelativeLayout.LayoutParams(iconSize, iconSize);
        playlistBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
        playlistBtn.setLayoutParams(playlistBtnParam);
        playlistBtn.setX(Launcher.screenWidth-iconSize-Launcher.screenWidth/10);
        playlistBtn.setBackgroundColor(Color.TRANSPARENT);
        controlContainer.addView(playlistBtn);
        // Shows the full-screen song list and hides the equalizer bar. On API 22 and below no
        // runtime check is made, so it opens directly.
        playlistBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ActivityCompat.checkSelfPermission(Launcher.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Launcher.playerLayout.setVisibility(View.VISIBLE);
                        bottomBar.setVisibility(View.GONE);
                    } else {
                        ActivityCompat.requestPermissions(Launcher.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
                    }
                }
                else {
                    Launcher.playerLayout.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.GONE);
                }
            }
        });

        ImageView playlistIcon=new ImageView(Launcher.appContext);
        RelativeLayout.LayoutParams playlistIconParam=new RelativeLayout.LayoutParams(iconSize,iconSize);
        playlistIconParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        playlistIcon.setLayoutParams(playlistIconParam);
        playlistIcon.setImageResource(R.drawable.playlist);
        playlistIcon.setPadding(Launcher.unitSize*2, Launcher.unitSize*2, Launcher.unitSize*2, Launcher.unitSize*2);
        playlistIcon.setBackgroundColor(Color.TRANSPARENT);
        playlistBtn.addView(playlistIcon);



        ShapeIconView playBtn = new ShapeIconView(Launcher.appContext, Launcher.themeColor,"circle");
        RelativeLayout.LayoutParams playBtnParam = new RelativeLayout.LayoutParams(iconSize-iconSize/10, iconSize-iconSize/10);
        playBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
        playBtn.setLayoutParams(playBtnParam);
        playBtn.setX(Launcher.screenWidth-iconSize-Launcher.screenWidth/2-Launcher.screenWidth/15);
        playBtn.setBackgroundColor(Color.TRANSPARENT);
        controlContainer.addView(playBtn);
        // Published through Launcher so that other code can switch between the play and pause
        // images. It always starts on the play image, whatever the player is doing.
        Launcher.playPauseButton = new ImageView(Launcher.appContext);
        RelativeLayout.LayoutParams playParam = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams.WRAP_CONTENT), ViewGroup.LayoutParams.WRAP_CONTENT);
        playParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        Launcher.playPauseButton.setLayoutParams(playParam);
        Launcher.playPauseButton.setPadding(Launcher.unitSize * 2, Launcher.unitSize * 2, Launcher.unitSize * 2, Launcher.unitSize * 2);
        Launcher.playPauseButton.setImageResource(R.drawable.play);
        playBtn.addView(Launcher.playPauseButton);
        // Here the listener sits on the whole circle. For previous and next, the listeners are on
        // the inner wrap-content ImageView, so only the icon area of those circles responds.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ActivityCompat.checkSelfPermission(Launcher.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        togglePlayback();
                    } else {
                        ActivityCompat.requestPermissions(Launcher.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
                    }
                }else{
                    togglePlayback();
                }
            }
        });



        ShapeIconView previousBtn = new ShapeIconView(Launcher.appContext, Launcher.themeColor,"circle");
        RelativeLayout.LayoutParams previousBtnParam=new RelativeLayout.LayoutParams(iconSize-iconSize/10, iconSize-iconSize/10);
        previousBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
        previousBtn.setLayoutParams(previousBtnParam);
        previousBtn.setX(Launcher.screenWidth/10);
        previousBtn.setBackgroundColor(Color.TRANSPARENT);
        controlContainer.addView(previousBtn);
        Launcher.previousButton = new ImageView(Launcher.appContext);
        RelativeLayout.LayoutParams previousParam = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams.WRAP_CONTENT), ViewGroup.LayoutParams.WRAP_CONTENT);
        previousParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        Launcher.previousButton.setLayoutParams(previousParam);
        Launcher.previousButton.setPadding(Launcher.unitSize * 2, Launcher.unitSize * 2, Launcher.unitSize * 2, Launcher.unitSize * 2);
        Launcher.previousButton.setImageResource(R.drawable.previous);
        previousBtn.addView(Launcher.previousButton);
        Launcher.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ActivityCompat.checkSelfPermission(Launcher.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        playPrevious();
                    } else {
                        ActivityCompat.requestPermissions(Launcher.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
                    }
                }else {
                    playPrevious();
                }
            }
        });




        ShapeIconView nextBtn = new ShapeIconView(Launcher.appContext, Launcher.themeColor,"circle");
        RelativeLayout.LayoutParams nextBtnParam=new RelativeLayout.LayoutParams(iconSize-iconSize/10, iconSize-iconSize/10);
        nextBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
        nextBtn.setLayoutParams(nextBtnParam);
        nextBtn.setX(Launcher.screenWidth/2-Launcher.screenWidth/50);
        nextBtn.setBackgroundColor(Color.TRANSPARENT);
        controlContainer.addView(nextBtn);
        Launcher.nextButton = new ImageView(Launcher.appContext);
        RelativeLayout.LayoutParams nextParam = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams.WRAP_CONTENT), ViewGroup.LayoutParams.WRAP_CONTENT);
        nextParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        Launcher.nextButton.setLayoutParams(nextParam);
        Launcher.nextButton.setPadding(Launcher.unitSize * 2, Launcher.unitSize * 2, Launcher.unitSize * 2, Launcher.unitSize * 2);
        Launcher.nextButton.setImageResource(R.drawable.next);
        nextBtn.addView(Launcher.nextButton);
        Launcher.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ActivityCompat.checkSelfPermission(Launcher.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        playNext();
                    } else {
                        ActivityCompat.requestPermissions(Launcher.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
                    }
                }else{
                    playNext();
                }
            }
        });

    }
    /**
     * Adds two circles at the top corners that move the shared pager rather than doing anything
     * inside this page.
     */
    private void addNavigationIcons(){
        ShapeIconView back=new ShapeIconView(Launcher.appContext,Launcher.themeColor,"circle");
        back.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.screenWidth/7, Launcher.screenWidth/7));
        back.setX(Launcher.screenWidth/10);
        back.setY(Launcher.screenHeight/25);
        back.setBackgroundColor(Color.TRANSPARENT);
        container.addView(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the pager to its first page; the home circle below goes to page 2.
                Launcher.pager.setCurrentItem(0);
            }
        });
        ImageView backIcon=new ImageView(Launcher.appContext);
        RelativeLayout.LayoutParams iconParam=new RelativeLayout.LayoutParams(Launcher.screenWidth/10, Launcher.screenWidth/10);
        iconParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        backIcon.setLayoutParams(iconParam);
        backIcon.setImageResource(R.drawable.cloud_icon);
        backIcon.setPadding(Launcher.unitSize,Launcher.unitSize,Launcher.unitSize,Launcher.unitSize);
        backIcon.setBackgroundColor(Color.TRANSPARENT);
        back.addView(backIcon);


        ShapeIconView home=new ShapeIconView(Launcher.appContext,Launcher.themeColor,"circle");
        home.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.screenWidth/7, Launcher.screenWidth/7));
        // Mirrors the back circle: back is at x = width / 10 (108 px at 1080), and home is at 1080
        // - 154 - 108 = 818 px. Both are 154 px squares placed at height / 25.
        home.setX(Launcher.screenWidth-Launcher.screenWidth/7-Launcher.screenWidth/10);
        home.setY(Launcher.screenHeight/25);
        home.setBackgroundColor(Color.TRANSPARENT);
        container.addView(home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.pager.setCurrentItem(2);
            }
        });
        ImageView homeIcon=new ImageView(Launcher.appContext);
        RelativeLayout.LayoutParams homeParam=new RelativeLayout.LayoutParams(Launcher.screenWidth/10, Launcher.screenWidth/10);
        homeParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        homeIcon.setLayoutParams(homeParam);
        homeIcon.setImageResource(R.drawable.home);
        homeIcon.setPadding(Launcher.unitSize,Launcher.unitSize,Launcher.unitSize,Launcher.unitSize);
        homeIcon.setBackgroundColor(Color.TRANSPARENT);
        home.addView(homeIcon);
    }
    /**
     * Public, static and given the container as a parameter, so it does not depend on a fragment
     * instance. Each call replaces bottomBar.
     */
    public static void addBottomBar(BracketView container){
        bottomBar=new EqualizerView(Launcher.appContext,Launcher.themeColor);
        RelativeLayout.LayoutParams bottomBarParam=new RelativeLayout.LayoutParams(Launcher.screenWidth/2,Launcher.screenHeight/7);
        bottomBarParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomBar.setLayoutParams(bottomBarParam);
        bottomBar.setBackgroundColor(Color.TRANSPARENT);
        // The top edge is at height / 2 + height / 10. On a 1920 px screen that is 1920 - 960 +
        // 192 = 1152 px. The bar is half the width wide and a seventh of the height tall.
        bottomBar.setY(Launcher.screenHeight-Launcher.screenHeight/2+Launcher.screenHeight/10);
        container.addView(bottomBar);
    }
    /**
     * Builds the hidden white overlay that holds the song list, its letter index, an empty-list
     * message and a letter bubble. It then restores the saved playback place.
     */
    private void addAllSongsHeader(BracketView container){
        Launcher.playerLayout=new RelativeLayout(Launcher.appContext);
        RelativeLayout.LayoutParams allSongsParam = new RelativeLayout.LayoutParams(Launcher.screenWidth, Launcher.screenHeight);
        Launcher.playerLayout.setLayoutParams(allSongsParam);
        Launcher.playerLayout.setVisibility(View.GONE);
        Launcher.playerLayout.setBackgroundColor(Color.WHITE);
        container.addView(Launcher.playerLayout);

        TextView songsTitle = new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams songsTvParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Launcher.screenWidth/7);
        songsTvParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        songsTitle.setLayoutParams(songsTvParam);
        // The id lets the list and the side index be placed BELOW this header; without it, both
        // would start at the top underneath it.
        songsTitle.setId(R.id.all_song_tv_id);
        songsTitle.setGravity(Gravity.CENTER_VERTICAL);
        songsTitle.setBackgroundColor(Color.parseColor("#" + Launcher.themeColor));
        songsTitle.setText(R.string.All_Songs);
        songsTitle.setPadding(20, 0, 0, 0);
        LauncherHelper.setTextStyleRegular(Launcher.appContext, Launcher.screenWidth / 25, songsTitle, false);
        songsTitle.setTextColor(Color.WHITE);
        Launcher.playerLayout.addView(songsTitle);
        Launcher.songListView = new ListView(Launcher.appContext);
        // The list takes 90% of the width and the letter index the right 10%, so together they
        // span the screen. Both are a full screen tall and start below the header, so they run
        // past the bottom edge.
        RelativeLayout.LayoutParams songsListParam = new RelativeLayout.LayoutParams(Launcher.screenWidth -Launcher.screenWidth/10, Launcher.screenHeight);
        songsListParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        songsListParam.addRule(RelativeLayout.BELOW, R.id.all_song_tv_id);
        Launcher.songListView.setLayoutParams(songsListParam);
        Launcher.songListView.setVerticalScrollBarEnabled(false);
        Launcher.playerLayout.addView(Launcher.songListView);
        Launcher.sideIndexView = new LetterIndexView(Launcher.appContext);
        RelativeLayout.LayoutParams indexParam = new RelativeLayout.LayoutParams(Launcher.screenWidth/10, Launcher.screenHeight);
        indexParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        indexParam.addRule(RelativeLayout.BELOW, R.id.all_song_tv_id);
        Launcher.sideIndexView.setLayoutParams(indexParam);
        Launcher.playerLayout.addView(Launcher.sideIndexView);
        // Centred and hidden at first; showing it when the list is empty is left to the code that
        // fills the list.
        Launcher.emptyView = new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams songTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        songTextParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        Launcher.emptyView.setLayoutParams(songTextParam);
        Launcher.emptyView.setVisibility(View.GONE);
        Launcher.emptyView.setText(R.string.No_song_in_the_list);
        LauncherHelper.setTextStyleRegular(Launcher.appContext, Launcher.screenWidth / 25, Launcher.emptyView, false);
        Launcher.emptyView.setTextColor(Color.BLACK);
        Launcher.playerLayout.addView(Launcher.emptyView);
        Launcher.infoView = new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams overlayParam = new RelativeLayout.LayoutParams(Launcher.screenWidth / 6, Launcher.screenWidth / 6);
        overlayParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        Launcher.infoView.setLayoutParams(overlayParam);
        Launcher.infoView.setVisibility(View.GONE);
        // Starting letter for the bubble; the theme-coloured background is set a few lines below.
        Launcher.infoView.setText("A");
        Launcher.infoView.setGravity(Gravity.CENTER);
        LauncherHelper.setTextStyleRegular(Launcher.appContext, Launcher.screenWidth / 20, Launcher.infoView, false);
        Launcher.infoView.setTextColor(Color.WHITE);
        Launcher.playerLayout.addView(Launcher.infoView);
        GradientDrawable circular = new GradientDrawable();
        circular.setShape(GradientDrawable.OVAL);
        circular.setColor(Color.parseColor("#" + Launcher.themeColor));
        // An oval drawable on a square view (width / 6 on both sides) gives a circle behind the
        // letter.
        Launcher.infoView.setBackgroundDrawable(circular);
        // Reloads the last song index and seek position from preferences, with 0 when absent. This
        // happens on every rebuild and overwrites whatever Launcher held in memory.
        Launcher.currentIndex = Launcher.prefs.getInt(PreferenceKeys.songIndexKey, 0);
        Launcher.currentPosition = Launcher.prefs.getInt(PreferenceKeys.seekTimerKey, 0);
    }
    /**
     * Adds a theme-coloured marker bar with the song title and artist lines beside it, and
     * publishes both text views through Launcher.
     */
    private void addSongInfo(BracketView container){
        RelativeLayout songInfo=new RelativeLayout(Launcher.appContext);
        // A thin bar half a unit wide and a quarter of the screen width tall.
        RelativeLayout.LayoutParams songInfoParam=new RelativeLayout.LayoutParams(Launcher.unitSize/2, Launcher.screenWidth/4);
        songInfo.setLayoutParams(songInfoParam);
        songInfo.setX(Launcher.screenWidth/15);
        // At 1080 x 1920 the bar spans y 832 to 1102. That covers the title at 640 + 213 = 853 and
        // the artist at 640 + 320 + 64 = 1024.
        songInfo.setY(Launcher.screenHeight/3+Launcher.screenHeight/10);
        songInfo.setBackgroundColor(Color.parseColor("#" + Launcher.themeColor));
        container.addView(songInfo);
        Launcher.titleView=new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams titleTextParam=new RelativeLayout.LayoutParams(Launcher.screenWidth/2+Launcher.screenWidth/4, RelativeLayout.LayoutParams.WRAP_CONTENT);
        Launcher.titleView.setLayoutParams(titleTextParam);
        Launcher.titleView.setBackgroundColor(Color.TRANSPARENT);
        Launcher.titleView.setX(Launcher.screenWidth/10);
        Launcher.titleView.setY(Launcher.screenHeight/3+Launcher.screenHeight/9);
        // The placeholder texts stay until other code writes song details into titleView and
        // artistView.
        Launcher.titleView.setText(R.string.Song_Unknown);
        Launcher.titleView.setEllipsize(TextUtils.TruncateAt.END);
        Launcher.titleView.setMaxLines(1);
        Launcher.titleView.setTextColor(Color.WHITE);
        LauncherHelper.setTextStyleRegular(Launcher.appContext,Launcher.screenWidth/22,Launcher.titleView,false);
        container.addView(Launcher.titleView);

        Launcher.artistView = new TextView(Launcher.appContext);
        RelativeLayout.LayoutParams songTextParam = new RelativeLayout.LayoutParams(Launcher.screenWidth/2+Launcher.screenWidth/4, ViewGroup.LayoutParams.WRAP_CONTENT);
        Launcher.artistView.setLayoutParams(songTextParam);
        Launcher.artistView.setX(Launcher.screenWidth/10);
        Launcher.artistView.setY(Launcher.screenHeight/3+Launcher.screenHeight/6+Launcher.screenHeight/30);
        Launcher.artistView.setText(R.string.Singer_Unknown);
        Launcher.artistView.setEllipsize(TextUtils.TruncateAt.END);
        Launcher.artistView.setMaxLines(1);
        Launcher.artistView.setTextColor(Color.WHITE);
        Launcher.artistView.setBackgroundColor(Color.TRANSPARENT);
        LauncherHelper.setTextStyleRegular(Launcher.appContext, Launcher.screenWidth / 22, Launcher.artistView, false);
        container.addView(Launcher.artistView);
    }
    /**
     * Places the time row in its own bottom-aligned holder and moves the shared seek bar into it.
     */
    private void addTimeBar(BracketView container){
        // At 1080 x 1920 the holder is 1080 - 72 = 1008 px wide and 192 px tall. It is pinned to
        // the bottom and lifted by a seventh of the height, so it sits above the control strip.
        int timeBarW=Launcher.screenWidth-Launcher.screenWidth/15;
        int timeBarH=Launcher.screenHeight/10;
        RelativeLayout timeBar=new RelativeLayout(Launcher.appContext);
        RelativeLayout.LayoutParams timeBarParam=new RelativeLayout.LayoutParams(timeBarW, timeBarH);
        timeBarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        timeBarParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        timeBar.setLayoutParams(timeBarParam);
        timeBar.setGravity(Gravity.CENTER);
        timeBar.setBackgroundColor(Color.TRANSPARENT);
        timeBar.setY(-Launcher.screenHeight/7);
        container.addView(timeBar);

        // the shared seek bar must be detached from its old row before it is reused
        if (Launcher.progressBar.getParent() != null) {
            ((LinearLayout) Launcher.progressBar.getParent()).removeAllViews();
            // removeAllViews clears the old row, taking the old clock labels out along with the
            // seek bar. The cast requires the old parent to be a LinearLayout, which is what
            // createTimeRow builds; any other parent type throws ClassCastException.
            timeBar.addView(createTimeRow(Launcher.appContext, timeBarW, timeBarH));
        } else {
            timeBar.addView(createTimeRow(Launcher.appContext, timeBarW, timeBarH));
        }
    }
    /**
     * Lays out the current time, the seek bar and the duration in one horizontal row. It publishes
     * new controlsLayout, currentTimeView and durationView objects into Launcher, while
     * Launcher.progressBar itself is reused rather than created here.
     */
    public static LinearLayout createTimeRow(Context context, int width, int height) {
        Launcher.controlsLayout = new LinearLayout(context);
        // The row is a fifteenth narrower than the given width: for 1008 px, 1008 - 67 = 941 px.
        // The labels use width / 26 = 38 as their size argument.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(width-width/15, ViewGroup.LayoutParams.WRAP_CONTENT);
        Launcher.controlsLayout.setLayoutParams(linearLayoutParams);
        Launcher.controlsLayout.setOrientation(LinearLayout.HORIZONTAL);
        Launcher.controlsLayout.setBackgroundColor(Color.TRANSPARENT);
        Launcher.controlsLayout.setGravity(Gravity.CENTER);


        Launcher.currentTimeView = new TextView(context);
        LinearLayout.LayoutParams currentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Launcher.currentTimeView.setLayoutParams(currentParams);
        Launcher.currentTimeView.setGravity(Gravity.TOP);
        // Both labels start at 00:00, and the explicit indices 0, 1 and 2 fix the order: current
        // time, seek bar, duration.
        Launcher.currentTimeView.setText("00:00");
        LauncherHelper.setTextStyleRegular(Launcher.appContext, width / 26, Launcher.currentTimeView, false);
        Launcher.currentTimeView.setTextColor(Color.WHITE);
        Launcher.controlsLayout.addView(Launcher.currentTimeView, 0);

        // A view can have only one parent, so Launcher.progressBar must be detached before this call.
        // Otherwise addView throws IllegalStateException.
        Launcher.controlsLayout.addView(Launcher.progressBar, 1);

        Launcher.durationView = new TextView(context);
        LinearLayout.LayoutParams totalParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Launcher.durationView.setLayoutParams(totalParams);
        Launcher.durationView.setGravity(Gravity.BOTTOM);
        Launcher.durationView.setText("00:00");
        LauncherHelper.setTextStyleRegular(Launcher.appContext, width / 26, Launcher.durationView, false);
        Launcher.durationView.setTextColor(Color.WHITE);
        Launcher.controlsLayout.addView(Launcher.durationView, 2);
        return Launcher.controlsLayout;
    }
    /**
     * Pauses if playing; otherwise starts the current song. With an empty list it only shows a
     * toast. The button image is switched to match the new state in the first two cases.
     */
    private void togglePlayback() {
        if (Launcher.mediaPlayer.isPlaying()) {
            Launcher.pauseAndSave();
            Launcher.playPauseButton.setImageResource(R.drawable.play);
        } else if (Launcher.songs.size() > 0) {
            // Resumes at Launcher.currentIndex; how a saved position is used is up to
            // Launcher.playSong.
            Launcher.playSong(Launcher.currentIndex, Launcher.songs);
            Launcher.playPauseButton.setImageResource(R.drawable.pause_white);
        } else {
            Toast.makeText(Launcher.appContext, R.string.No_song_to_play, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Steps forward one song, and after the last song wraps to the first.
     */
    private void playNext() {
        // Example with 5 songs: from index 2 it moves to 3. From index 4, the test 4 + 1 < 5 is
        // false, so it wraps to 0 and stores that index in preferences. With no songs, only a
        // toast appears.
        if (Launcher.currentIndex + 1 < Launcher.songs.size()) {
            Launcher.currentIndex++;
            // currentPosition is cleared on every track change, both here and in playPrevious.
            Launcher.currentPosition = 0;
            if (Launcher.songs.size() > 0) {
                Launcher.playSong(Launcher.currentIndex, Launcher.songs);
            } else {
                Toast.makeText(Launcher.appContext, R.string.No_song_to_play_next, Toast.LENGTH_SHORT).show();
            }
            Launcher.playPauseButton.setImageResource(R.drawable.pause_white);
        } else if (Launcher.songs.size() > 0) {
            Launcher.currentIndex = 0;
            Launcher.prefs.edit().putInt(PreferenceKeys.songIndexKey, Launcher.currentIndex).apply();
            Launcher.currentPosition = 0;
            Launcher.playSong(Launcher.currentIndex, Launcher.songs);
        } else {
            Toast.makeText(Launcher.appContext, R.string.No_song_to_play_next, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Does not wrap. At index 0 it shows a toast; otherwise it steps back one (e.g. 3 to 2),
     * clears the position, stores the new index and plays. The play/pause image is left unchanged.
     */
    private void playPrevious() {
        if (Launcher.currentIndex - 1 >= 0) {
            if (Launcher.songs.size() > 0) {
                Launcher.currentIndex--;
                Launcher.currentPosition = 0;
                Launcher.prefs.edit().putInt(PreferenceKeys.songIndexKey, Launcher.currentIndex).apply();
                Launcher.playSong(Launcher.currentIndex, Launcher.songs);
            } else {
                Toast.makeText(Launcher.appContext, R.string.No_song_to_play, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(Launcher.appContext, R.string.No_previous_song_to_play, Toast.LENGTH_SHORT).show();
        }
    }
}
