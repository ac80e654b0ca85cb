/*
 * Holds process-wide static state shared between classes: string names used as keys, readiness
 * flags, and references to views. All fields are public and non-final, so any class can read or
 * reassign them. Nothing here is reset except by such an assignment.
 */
package com.alvaria.visionarylauncher.pro;

import android.view.View;
import android.widget.RelativeLayout;

public class PreferenceKeys {
    public static String backgroundKey= "BACKGROUND";
    public static boolean isPresentDayReady = false;
    public static String presentDayTempKey= "Preasent_Day_Temp";
    public static String presentDayMinTempKey= "PRESENT_DAY_MIN_TEMP";
    public static String presentDayMaxTempKey= "PRESENT_DAY_MAX_TEMP";
    public static boolean isDayOneReady = false;
    public static String dayOneTempKey= "DAY_ONE_TEMP";
    public static String dayOneKey= "DAY_ONE";
    public static String dayTwoTempKey= "DAY_TWO_TEMP";
    public static String dayTwoKey= "DAY_TWO";
    public static String dayThreeTempKey= "DAY_THREE_TEMP";
    public static String dayThreeKey= "DAY_THREE";
    public static String dayFourTempKey= "DAY_FOUR_TEMP";
    public static String dayFourKey= "DAY_FOUR";
    public static String dayFiveTempKey= "DAY_FIVE_TEMP";
    public static String dayFiveKey= "DAY_FIVE";
    /**
     * This and weatherLocationKey hold the same string, so they address the same stored entry when
     * either is used as a key.
     */
    public static String weatherLocationCopyKey= "WEATHER_LOCATION_STR";

    public static String weatherTempKey= "WEATHER_TEMP_STR";
    public static String weatherConditionKey= "WEATHER_CONDITION_STR";
    public static String weatherLocationKey= "WEATHER_LOCATION_STR";
    public static String weatherDegreeTempKey= "WEATHER_DEGREE_TEMP_STR";

    public static String isPlaySongCompletedKey= "IS_PLAY_SONG_COMPLETED";
    public static String tempSongNameKey= "TEMP_SONG_NAME";
    public static String tempArtistNameKey= "TEMP_ARTIST_NAME";

    public static String animationStatusKey= "ANIMATION_STATUS";
    public static String isSeekBarTouchedKey= "IS_SEEK_BAR_TOUCHED";
    public static String seekTimerKey= "SEEK_TIMER";
    public static String songIndexKey= "SONG_INDEX";

    public static String isReadWritePermGrantedKey= "IS_READ_WRITE_PERM_GRANTED";
    public static String lastRefreshDateTimeKey= "LAST_REFRESH_DATE_TIME";

    public static String isCalendarPermGrantedKey= "IS_READ_WRITE_CALENDER_PERM_GRANTED";
    public static String isMediaPlayerFirstTimeKey = "IS_MEDIA_PLAYER_PLAYING_FIRST_TIME";
    public static String selectedWallpaperKey = "SELECTED_WALLPAPER";
    public static String isWallpaperChangedKey = "IS_WALLPAPER_CHANGED";


    /**
     * Set by AppIconTouchListener just before it launches an app or opens the app card, so it
     * refers to the most recently pressed icon.
     */
    public static View touchedView;

    /**
     * Must be assigned before any long press on an app icon; AppIconTouchListener casts its first
     * child to RelativeLayout, clears it and places the app card there.
     */
    public static RelativeLayout popupContainer;
    public static RelativeLayout leftPanel;
    public static RelativeLayout rightPanel;
}
