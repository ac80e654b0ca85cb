package com.alvaria.visionarylauncher.pro.allapps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.h;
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
import com.alvaria.visionarylauncher.pro.views.LetterIndexView;

public class MusicFragment extends h {
    /**
     * These views are static, so every instance shares them. Each call that builds the view
     * replaces them with the newest view tree.
     */
    public static RotateAnimation discRotation;
    public static ArcView discView;
    Bundle savedState;
    int pageIndex;
    public static BracketView container;
    public static EqualizerView bottomBar;


    /**
     * The page number goes under the "val" key, which is read back when the fragment is created.
     */
    public static MusicFragment newInstance(int page) {
        MusicFragment fragment = new MusicFragment();
        Bundle args = new Bundle();
        args.putInt("val", page);
        fragment.b(args);
        return fragment;
    }
    @Override
    public void p() {
        super.p();
    }

    @Override
    public void f(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        super.f(savedInstanceState);
        // Without arguments the page index falls back to 1. The "val" key must match the one
        // written in newInstance.
        pageIndex = c() != null ? c().getInt("val") : 1;

    }

    @Override
    public void h(Bundle savedInstanceState) {
        super.h(savedInstanceState);
        // Runtime storage permission only exists from API 23 (M). Below that it is granted at
        // install, so songs are always loaded. If it is not granted, nothing loads here; the
        // buttons ask for the permission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(Launcher.context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                new Launcher.SongLoaderTask().execute();
            }
        } else {
            new Launcher.SongLoaderTask().execute();
        }
    }

    /**
     * Children are drawn in the order they are added. The songs overlay is added last so that,
     * when shown, it covers every other control on the page.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        container = new BracketView(Launcher.context, Launcher.themeColor);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Launcher.screenWidth, Launcher.screenHeight);
        this.container.setLayoutParams(params);
        this.container.setBackgroundColor(Color.TRANSPARENT);
        // Each time the view is built, the play-completed flag is cleared, so a stale true from an
        // earlier session does not carry over.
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
     * The title is added first so that later children are drawn over it.
     */
    private void addTitleView(){
        TextView title=new TextView(Launcher.context);
        RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(Launcher.screenWidth/3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(param);
        // The title sits 1/45 of the screen height from the top and is centred in a box one third
        // of the screen wide.
        title.setY(Launcher.screenHeight/45);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundColor(Color.TRANSPARENT);
        title.setTextColor(Color.WHITE);
        title.setText(Launcher.context.getResources().getString(R.string.music));
        LauncherHelper.applyTextStyle(Launcher.context,Launcher.screenWidth/15,title,false);
        container.addView(title);
    }
    private void addDiscView() {
        // The disc takes 2/5 of the screen width. For example, 1080 / 2 - 1080 / 10 = 540 - 108 =
        // 432 px. The inner image is 4/5 of that (432 - 86 = 346 px) and has a padding of discSize
        // / 15.
        int discSize = Launcher.screenWidth / 2 - Launcher.screenWidth/10;
        RingView discContainer = new RingView(Launcher.context, Launcher.themeColor);
        RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(discSize, discSize);
        containerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        discContainer.setLayoutParams(containerParam);
        discContainer.setY(Launcher.screenHeight / 7);
        // The "#00" prefix sets alpha to zero, so the ring background is fully transparent
        // whatever the theme colour is. Launcher.themeColor must be exactly six hex digits, or
        // Color.parseColor throws IllegalArgumentException.
        discContainer.setBackgroundColor(Color.parseColor("#00" + Launcher.themeColor));
        container.addView(discContainer);

        Launcher.discImage = new ImageView(Launcher.context);
        RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(discSize - discSize / 5, discSize - discSize / 5);
        imageParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        Launcher.discImage.setLayoutParams(imageParam);
        Launcher.discImage.setPadding(discSize / 15, discSize / 15, discSize / 15, discSize / 15);
        Launcher.discImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Launcher.discImage.setAdjustViewBounds(true);
        Launcher.discImage.setImageResource(R.drawable.music_node);
        discContainer.addView(Launcher.discImage);
        discContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value above LOLLIPOP_MR1 is the same threshold as SDK_INT >= M used in h().
                // Every button in this fragment uses request code 23 for the storage request, so
                // whatever handles the result cannot tell which button asked.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ActivityCompat.checkSelfPermission(Launcher.context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    } else {
                        ActivityCompat.requestPermissions(Launcher.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
                    }
                }
            }
        });
        discView = new ArcView(Launcher.context, Launcher.themeColor);
        RelativeLayout.LayoutParams discParam = new RelativeLayout.LayoutParams(discSize, discSize);
        discParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        discView.setLayoutParams(discParam);
        discView.setBackgroundColor(Color.parseColor("#00" + Launcher.themeColor));
        discContainer.addView(discView);
        // The pivot is in pixels relative to discView, and discView is discSize square, so
        // discSize / 2 is its centre. For example, a 1080 px wide screen gives discSize 432 and a
        // pivot of 216, 216. From 0 to -360 turns the disc counter-clockwise, one full turn every
        // 30000 ms, repeated without end.
        discRotation = new RotateAnimation(0, -360, discSize / 2, discSize / 2);
        discRotation.setInterpolator(new LinearInterpolator());
        discRotation.setRepeatCount(Animation.INFINITE);
        discRotation.setDuration(30000);
        discView.startAnimation(discRotation);
        // The animationStatusKey preference, which defaults to true, decides whether the disc
        // keeps spinning. When it is off, the animation started just above is cleared.
        if (Launcher.prefs.getBoolean(PreferenceKeys.animationStatusKey, true)) {
            discView.startAnimation(discRotation);
        } else {
            discView.clearAnimation();
        }
    }
    private void addControlBar(){

        DashedLineView controlContainer=new DashedLineView(Launcher.context,Launcher.themeColor);
        RelativeLayout.LayoutParams containerParam=new RelativeLayout.LayoutParams(Launcher.screenWidth, Launcher.screenHeight/10);
        containerParam.addRule((RelativeLayout.ALIGN_PARENT_BOTTOM));
        controlContainer.setLayoutParams(containerParam);
        // The bar is aligned to the bottom and then raised by screenHeight / 35, which puts it
        // just below the time bar.
        controlContainer.setY(-Launcher.screenHeight/35);
        controlContainer.setBackgroundColor(Color.TRANSPARENT);
        container.addView(controlContainer);

        int iconSize=Launcher.screenWidth/7;
        ShapeIconView playlistBtn=new ShapeIconView(Launcher.context,Launcher.themeColor,"circle");
        RelativeLayout.LayoutParams playlistBtnParam=new RelativeLayout.LayoutParams(iconSize, iconSize);
        playlistBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
        playlistBtn.setLayoutParams(playlistBtnParam);
        playlistBtn.setX(Launcher.screenWidth-iconSize-Launcher.screenWidth/10);
        playlistBtn.setBackgroundColor(Color.TRANSPARENT);
        controlContainer.addView(playlistBtn);
        playlistBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ActivityCompat.checkSelfPermission(Launcher.context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // Opening the song list also hides the equalizer. It is only shown here
                        // once storage can be read.
                        Launcher.allSongsLayout.setVisibility(View.VISIBLE);
                        bottomBar.setVisibility(View.GONE);
                    } else {
                        ActivityCompat.requestPermissions(Launcher.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
                    }
                }
                else {
                    Launcher.allSongsLayout.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.GONE);
                }
            }
        });

        ImageView playlistIcon=new ImageView(Launcher.context);
        RelativeLayout.LayoutParams playlistIconParam=new RelativeLayout.LayoutParams(iconSize,iconSize);
        playlistIconParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        playlistIcon.setLayoutParams(playlistIconParam);
        playlistIcon.setImageResource(R.drawable.playlist);
        playlistIcon.setPadding(Launcher.paddingUnit*2, Launcher.paddingUnit*2, Launcher.paddingUnit*2, Launcher.paddingUnit*2);
        playlistIcon.setBackgroundColor(Color.TRANSPARENT);
        playlistBtn.addView(playlistIcon);



        ShapeIconView playBtn = new ShapeIconView(Launcher.context, Launcher.themeColor,"circle");
        RelativeLayout.LayoutParams playBtnParam = new RelativeLayout.LayoutParams(iconSize-iconSize/10, iconSize-iconSize/10);
        playBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
        playBtn.setLayoutParams(playBtnParam);
        // The X positions are absolute within the full-width bar. For example, on a 1080 px
        // screen: previous at 108, play at 1080 - 154 - 540 - 72 = 314, next at 540 - 21 = 519,
        // and the playlist at 1080 - 154 - 108 = 818.
        playBtn.setX(Launcher.screenWidth-iconSize-Launcher.screenWidth/2-Launcher.screenWidth/15);
        playBtn.setBackgroundColor(Color.TRANSPARENT);
        controlContainer.addView(playBtn);
        Launcher.playIcon = new ImageView(Launcher.context);
        RelativeLayout.LayoutParams playParam = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams.WRAP_CONTENT), ViewGroup.LayoutParams.WRAP_CONTENT);
        playParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        Launcher.playIcon.setLayoutParams(playParam);
        Launcher.playIcon.setPadding(Launcher.paddingUnit * 2, Launcher.paddingUnit * 2, Launcher.paddingUnit * 2, Launcher.paddingUnit * 2);
        Launcher.playIcon.setImageResource(R.drawable.play);
        playBtn.addView(Launcher.playIcon);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ActivityCompat.checkSelfPermission(Launcher.context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        togglePlayback();
                    } else {
                        ActivityCompat.requestPermissions(Launcher.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
                    }
                }else{
                    togglePlayback();
                }
            }
        });



        ShapeIconView previousBtn = new ShapeIconView(Launcher.context, Launcher.themeColor,"circle");
        RelativeLayout.LayoutParams previousBtnParam=new RelativeLayout.LayoutParams(iconSize-iconSize/10, iconSize-iconSize/10);
        previousBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
        previousBtn.setLayoutParams(previousBtnParam);
        previousBtn.setX(Launcher.screenWidth/10);
        previousBtn.setBackgroundColor(Color.TRANSPARENT);
        controlContainer.addView(previousBtn);
        Launcher.previousIcon = new ImageView(Launcher.context);
        RelativeLayout.LayoutParams previousParam = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams.WRAP_CONTENT), ViewGroup.LayoutParams.WRAP_CONTENT);
        previousParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        Launcher.previousIcon.setLayoutParams(previousParam);
        Launcher.previousIcon.setPadding(Launcher.paddingUnit * 2, Launcher.paddingUnit * 2, Launcher.paddingUnit * 2, Launcher.paddingUnit * 2);
        Launcher.previousIcon.setImageResource(R.drawable.previous);
        previousBtn.addView(Launcher.previousIcon);
        // The click listener is on the icon, not the round button, so taps on the button's margin
        // do nothing. The same applies to next.
        Launcher.previousIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ActivityCompat.checkSelfPermission(Launcher.context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        playPrevious();
                    } else {
                        ActivityCompat.requestPermissions(Launcher.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
                    }
                }else {
                    playPrevious();
                }
            }
        });




        ShapeIconView nextBtn = new ShapeIconView(Launcher.context, Launcher.themeColor,"circle");
        RelativeLayout.LayoutParams nextBtnParam=new RelativeLayout.LayoutParams(iconSize-iconSize/10, iconSize-iconSize/10);
        nextBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
        nextBtn.setLayoutParams(nextBtnParam);
        nextBtn.setX(Launcher.screenWidth/2-Launcher.screenWidth/50);
        nextBtn.setBackgroundColor(Color.TRANSPARENT);
        controlContainer.addView(nextBtn);
        Launcher.nextIcon = new ImageView(Launcher.context);
        RelativeLayout.LayoutParams nextParam = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams.WRAP_CONTENT), ViewGroup.LayoutParams.WRAP_CONTENT);
        nextParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        Launcher.nextIcon.setLayoutParams(nextParam);
        Launcher.nextIcon.setPadding(Launcher.paddingUnit * 2, Launcher.paddingUnit * 2, Launcher.paddingUnit * 2, Launcher.paddingUnit * 2);
        Launcher.nextIcon.setImageResource(R.drawable.next);
        nextBtn.addView(Launcher.nextIcon);
        Launcher.nextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ActivityCompat.checkSelfPermission(Launcher.context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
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
    private void addNavigationIcons(){
        ShapeIconView back=new ShapeIconView(Launcher.context,Launcher.themeColor,"circle");
        // Both nav buttons are 1/7 of the screen width, with a 1/10-width icon inside. They are
        // inset 1/10 of the width from each side.
        back.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.screenWidth/7, Launcher.screenWidth/7));
        back.setX(Launcher.screenWidth/10);
        back.setY(Launcher.screenHeight/25);
        back.setBackgroundColor(Color.TRANSPARENT);
        container.addView(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 of the launcher's pager is the page this button leads to; the home button
                // goes to page 2.
                Launcher.viewPager.setCurrentItem(0);
            }
        });
        ImageView backIcon=new ImageView(Launcher.context);
        RelativeLayout.LayoutParams iconParam=new RelativeLayout.LayoutParams(Launcher.screenWidth/10, Launcher.screenWidth/10);
        iconParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        backIcon.setLayoutParams(iconParam);
        backIcon.setImageResource(R.drawable.cloud_icon);
        backIcon.setPadding(Launcher.paddingUnit,Launcher.paddingUnit,Launcher.paddingUnit,Launcher.paddingUnit);
        backIcon.setBackgroundColor(Color.TRANSPARENT);
        back.addView(backIcon);


        ShapeIconView home=new ShapeIconView(Launcher.context,Launcher.themeColor,"circle");
        home.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.screenWidth/7, Launcher.screenWidth/7));
        home.setX(Launcher.screenWidth-Launcher.screenWidth/7-Launcher.screenWidth/10);
        home.setY(Launcher.screenHeight/25);
        home.setBackgroundColor(Color.TRANSPARENT);
        container.addView(home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.viewPager.setCurrentItem(2);
            }
        });
        ImageView homeIcon=new ImageView(Launcher.context);
        RelativeLayout.LayoutParams homeParam=new RelativeLayout.LayoutParams(Launcher.screenWidth/10, Launcher.screenWidth/10);
        homeParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        homeIcon.setLayoutParams(homeParam);
        homeIcon.setImageResource(R.drawable.home);
        homeIcon.setPadding(Launcher.paddingUnit,Launcher.paddingUnit,Launcher.paddingUnit,Launcher.paddingUnit);
        homeIcon.setBackgroundColor(Color.TRANSPARENT);
        home.addView(homeIcon);
    }
    /**
     * Being public and static, this can rebuild the equalizer on any BracketView. Each call
     * replaces the shared bottomBar reference.
     */
    public static void addBottomBar(BracketView container){
        bottomBar=new EqualizerView(Launcher.context,Launcher.themeColor);
        RelativeLayout.LayoutParams bottomBarParam=new RelativeLayout.LayoutParams(Launcher.screenWidth/2,Launcher.screenHeight/7);
        bottomBarParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomBar.setLayoutParams(bottomBarParam);
        bottomBar.setBackgroundColor(Color.TRANSPARENT);
        // The top sits at 6/10 of the screen height. For example, 1920 - 960 + 192 = 1152 px on a
        // 1920 px screen, with a height of 1920 / 7 = 274 px.
        bottomBar.setY(Launcher.screenHeight-Launcher.screenHeight/2+Launcher.screenHeight/10);
        container.addView(bottomBar);
    }
    private void addAllSongsHeader(BracketView container){
        Launcher.allSongsLayout=new RelativeLayout(Launcher.context);
        RelativeLayout.LayoutParams allSongsParam = new RelativeLayout.LayoutParams(Launcher.screenWidth, Launcher.screenHeight);
        Launcher.allSongsLayout.setLayoutParams(allSongsParam);
        Launcher.allSongsLayout.setVisibility(View.GONE);
        Launcher.allSongsLayout.setBackgroundColor(Color.WHITE);
        container.addView(Launcher.allSongsLayout);

        TextView songsTitle = new TextView(Launcher.context);
        RelativeLayout.LayoutParams songsTvParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Launcher.screenWidth/7);
        songsTvParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        songsTitle.setLayoutParams(songsTvParam);
        // The id must be set before the list and the index strip use it as an anchor, because both
        // are laid out BELOW this title.
        songsTitle.setId(R.id.all_song_tv_id);
        songsTitle.setGravity(Gravity.CENTER_VERTICAL);
        // With no alpha prefix, the header colour is the opaque theme colour, unlike the
        // transparent "#00" backgrounds.
        songsTitle.setBackgroundColor(Color.parseColor("#" + Launcher.themeColor));
        songsTitle.setText(R.string.All_Songs);
        songsTitle.setPadding(20, 0, 0, 0);
        LauncherHelper.applyTextStyle(Launcher.context, Launcher.screenWidth / 25, songsTitle, false);
        songsTitle.setTextColor(Color.WHITE);
        Launcher.allSongsLayout.addView(songsTitle);
        Launcher.songListView = new ListView(Launcher.context);
        // The list takes 9/10 of the width and the letter index takes the remaining 1/10 on the
        // right. Together they fill the screen.
        RelativeLayout.LayoutParams songsListParam = new RelativeLayout.LayoutParams(Launcher.screenWidth -Launcher.screenWidth/10, Launcher.screenHeight);
        songsListParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        songsListParam.addRule(RelativeLayout.BELOW, R.id.all_song_tv_id);
        Launcher.songListView.setLayoutParams(songsListParam);
        Launcher.songListView.setVerticalScrollBarEnabled(false);
        Launcher.allSongsLayout.addView(Launcher.songListView);
        Launcher.letterIndexView = new LetterIndexView(Launcher.context);
        RelativeLayout.LayoutParams indexParam = new RelativeLayout.LayoutParams(Launcher.screenWidth/10, Launcher.screenHeight);
        indexParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        indexParam.addRule(RelativeLayout.BELOW, R.id.all_song_tv_id);
        Launcher.letterIndexView.setLayoutParams(indexParam);
        Launcher.allSongsLayout.addView(Launcher.letterIndexView);
        Launcher.noSongText = new TextView(Launcher.context);
        RelativeLayout.LayoutParams songTextParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        songTextParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        Launcher.noSongText.setLayoutParams(songTextParam);
        Launcher.noSongText.setVisibility(View.GONE);
        Launcher.noSongText.setText(R.string.No_song_in_the_list);
        LauncherHelper.applyTextStyle(Launcher.context, Launcher.screenWidth / 25, Launcher.noSongText, false);
        Launcher.noSongText.setTextColor(Color.BLACK);
        Launcher.allSongsLayout.addView(Launcher.noSongText);
        Launcher.letterOverlay = new TextView(Launcher.context);
        RelativeLayout.LayoutParams overlayParam = new RelativeLayout.LayoutParams(Launcher.screenWidth / 6, Launcher.screenWidth / 6);
        overlayParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        Launcher.letterOverlay.setLayoutParams(overlayParam);
        Launcher.letterOverlay.setVisibility(View.GONE);
        // "A" is only the starting text. The overlay stays hidden until something shows it.
        Launcher.letterOverlay.setText("A");
        Launcher.letterOverlay.setGravity(Gravity.CENTER);
        LauncherHelper.applyTextStyle(Launcher.context, Launcher.screenWidth / 20, Launcher.letterOverlay, false);
        Launcher.letterOverlay.setTextColor(Color.WHITE);
        Launcher.allSongsLayout.addView(Launcher.letterOverlay);
        GradientDrawable circular = new GradientDrawable();
        circular.setShape(GradientDrawable.OVAL);
        circular.setColor(Color.parseColor("#" + Launcher.themeColor));
        Launcher.letterOverlay.setBackgroundDrawable(circular);
        // The saved song index and seek position are restored when the view is built, so play
        // resumes where it stopped. Both default to 0.
        Launcher.songIndex = Launcher.prefs.getInt(PreferenceKeys.songIndexKey, 0);
        Launcher.seekTime = Launcher.prefs.getInt(PreferenceKeys.seekTimerKey, 0);
    }
    private void addSongInfo(BracketView container){
        RelativeLayout songInfo=new RelativeLayout(Launcher.context);
        // The width is half a padding unit, so this is a thin vertical strip in the theme colour
        // beside the title and singer text, 1/4 of the screen width tall.
        RelativeLayout.LayoutParams songInfoParam=new RelativeLayout.LayoutParams(Launcher.paddingUnit/2, Launcher.screenWidth/4);
        songInfo.setLayoutParams(songInfoParam);
        songInfo.setX(Launcher.screenWidth/15);
        songInfo.setY(Launcher.screenHeight/3+Launcher.screenHeight/10);
        songInfo.setBackgroundColor(Color.parseColor("#" + Launcher.themeColor));
        container.addView(songInfo);
        Launcher.songTitleText=new TextView(Launcher.context);
        // Each text line is 3/4 of the screen width wide. Long names are cut to one line ending in
        // an ellipsis.
        RelativeLayout.LayoutParams titleTextParam=new RelativeLayout.LayoutParams(Launcher.screenWidth/2+Launcher.screenWidth/4, RelativeLayout.LayoutParams.WRAP_CONTENT);
        Launcher.songTitleText.setLayoutParams(titleTextParam);
        Launcher.songTitleText.setBackgroundColor(Color.TRANSPARENT);
        Launcher.songTitleText.setX(Launcher.screenWidth/10);
        Launcher.songTitleText.setY(Launcher.screenHeight/3+Launcher.screenHeight/9);
        Launcher.songTitleText.setText(R.string.Song_Unknown);
        Launcher.songTitleText.setEllipsize(TextUtils.TruncateAt.END);
        Launcher.songTitleText.setMaxLines(1);
        Launcher.songTitleText.setTextColor(Color.WHITE);
        LauncherHelper.applyTextStyle(Launcher.context,Launcher.screenWidth/22,Launcher.songTitleText,false);
        container.addView(Launcher.songTitleText);

        Launcher.singerText = new TextView(Launcher.context);
        RelativeLayout.LayoutParams songTextParam = new RelativeLayout.LayoutParams(Launcher.screenWidth/2+Launcher.screenWidth/4, ViewGroup.LayoutParams.WRAP_CONTENT);
        Launcher.singerText.setLayoutParams(songTextParam);
        Launcher.singerText.setX(Launcher.screenWidth/10);
        Launcher.singerText.setY(Launcher.screenHeight/3+Launcher.screenHeight/6+Launcher.screenHeight/30);
        Launcher.singerText.setText(R.string.Singer_Unknown);
        Launcher.singerText.setEllipsize(TextUtils.TruncateAt.END);
        Launcher.singerText.setMaxLines(1);
        Launcher.singerText.setTextColor(Color.WHITE);
        Launcher.singerText.setBackgroundColor(Color.TRANSPARENT);
        LauncherHelper.applyTextStyle(Launcher.context, Launcher.screenWidth / 22, Launcher.singerText, false);
        container.addView(Launcher.singerText);
    }
    private void addTimeBar(BracketView container){
        // The bar spans 14/15 of the screen. For example, 1080 - 72 = 1008 px wide, and on a 1920
        // px screen it is 192 px high. It is lifted screenHeight / 7 above the bottom edge.
        int timeBarW=Launcher.screenWidth-Launcher.screenWidth/15;
        int timeBarH=Launcher.screenHeight/10;
        RelativeLayout timeBar=new RelativeLayout(Launcher.context);
        RelativeLayout.LayoutParams timeBarParam=new RelativeLayout.LayoutParams(timeBarW, timeBarH);
        timeBarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        timeBarParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        timeBar.setLayoutParams(timeBarParam);
        timeBar.setGravity(Gravity.CENTER);
        timeBar.setBackgroundColor(Color.TRANSPARENT);
        timeBar.setY(-Launcher.screenHeight/7);
        container.addView(timeBar);

        // the shared seek bar must be detached from its old row before it is reused
        if (Launcher.seekBar.getParent() != null) {
            ((LinearLayout) Launcher.seekBar.getParent()).removeAllViews();
            // The old row is emptied, not just the seek bar removed, so its two time labels go as
            // well. This needs the seek bar's current parent to be a LinearLayout, or the cast
            // throws ClassCastException. A fresh row is then built around the same seek bar.
            timeBar.addView(createTimeRow(Launcher.context, timeBarW, timeBarH));
        } else {
            timeBar.addView(createTimeRow(Launcher.context, timeBarW, timeBarH));
        }
    }
    /**
     * The children must stay in the order 0 current time, 1 seek bar, 2 total time. The insert
     * indexes assume the earlier slots are already filled. The row is 14/15 of the given width;
     * for example, a width of 1008 gives 1008 - 67 = 941 px.
     */
    public static LinearLayout createTimeRow(Context context, int width, int height) {
        Launcher.timeRow = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(width-width/15, ViewGroup.LayoutParams.WRAP_CONTENT);
        Launcher.timeRow.setLayoutParams(linearLayoutParams);
        Launcher.timeRow.setOrientation(LinearLayout.HORIZONTAL);
        Launcher.timeRow.setBackgroundColor(Color.TRANSPARENT);
        Launcher.timeRow.setGravity(Gravity.CENTER);


        Launcher.currentTimeText = new TextView(context);
        LinearLayout.LayoutParams currentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Launcher.currentTimeText.setLayoutParams(currentParams);
        Launcher.currentTimeText.setGravity(Gravity.TOP);
        Launcher.currentTimeText.setText("00:00");
        LauncherHelper.applyTextStyle(Launcher.context, width / 26, Launcher.currentTimeText, false);
        Launcher.currentTimeText.setTextColor(Color.WHITE);
        Launcher.timeRow.addView(Launcher.currentTimeText, 0);

        // A view can have only one parent, so Launcher.seekBar must be detached before this call.
        // Otherwise addView throws IllegalStateException.
        Launcher.timeRow.addView(Launcher.seekBar, 1);

        Launcher.totalTimeText = new TextView(context);
        LinearLayout.LayoutParams totalParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Launcher.totalTimeText.setLayoutParams(totalParams);
        Launcher.totalTimeText.setGravity(Gravity.BOTTOM);
        Launcher.totalTimeText.setText("00:00");
        LauncherHelper.applyTextStyle(Launcher.context, width / 26, Launcher.totalTimeText, false);
        Launcher.totalTimeText.setTextColor(Color.WHITE);
        Launcher.timeRow.addView(Launcher.totalTimeText, 2);
        return Launcher.timeRow;
    }
    /**
     * The pause branch runs whenever the player is playing, even if the song list is empty.
     * Playing resumes at the stored songIndex. It shows a toast only when there is nothing to
     * play.
     */
    private void togglePlayback() {
        if (Launcher.mediaPlayer.isPlaying()) {
            Launcher.pauseSong();
            Launcher.playIcon.setImageResource(R.drawable.play);
        } else if (Launcher.songs.size() > 0) {
            Launcher.playSong(Launcher.songIndex, Launcher.songs);
            Launcher.playIcon.setImageResource(R.drawable.pause_white);
        } else {
            Toast.makeText(Launcher.context, R.string.No_song_to_play, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Going past the last song wraps to index 0. The wrapped index is the only one saved to
     * preferences here. seekTime is reset so the new song starts from the beginning.
     */
    private void playNext() {
        if (Launcher.songIndex + 1 < Launcher.songs.size()) {
            Launcher.songIndex++;
            Launcher.seekTime = 0;
            if (Launcher.songs.size() > 0) {
                Launcher.playSong(Launcher.songIndex, Launcher.songs);
            } else {
                Toast.makeText(Launcher.context, R.string.No_song_to_play_next, Toast.LENGTH_SHORT).show();
            }
            Launcher.playIcon.setImageResource(R.drawable.pause_white);
        } else if (Launcher.songs.size() > 0) {
            // The wrap is reached only when the list is not empty and songIndex is the last valid
            // index or past it.
            Launcher.songIndex = 0;
            Launcher.prefs.edit().putInt(PreferenceKeys.songIndexKey, Launcher.songIndex).apply();
            Launcher.seekTime = 0;
            Launcher.playSong(Launcher.songIndex, Launcher.songs);
        } else {
            Toast.makeText(Launcher.context, R.string.No_song_to_play_next, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Going back does not wrap. At index 0 a toast is shown and the index stays as it is. A
     * successful step back also saves the new index to preferences.
     */
    private void playPrevious() {
        if (Launcher.songIndex - 1 >= 0) {
            if (Launcher.songs.size() > 0) {
                Launcher.songIndex--;
                Launcher.seekTime = 0;
                Launcher.prefs.edit().putInt(PreferenceKeys.songIndexKey, Launcher.songIndex).apply();
                Launcher.playSong(Launcher.songIndex, Launcher.songs);
            } else {
                Toast.makeText(Launcher.context, R.string.No_song_to_play, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(Launcher.context, R.string.No_previous_song_to_play, Toast.LENGTH_SHORT).show();
        }
    }
}
