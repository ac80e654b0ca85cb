/*
 * Builds the "change city" panel as a tree of views sized from one size argument and tinted with a
 * hex colour code, and wires its controls into a two-step city change. The check button reads the
 * query into cityName and starts WeatherActivity.CityLookupTask; the yes button then saves
 * cityName as TEMP_CITY_NAME, refreshes the weather and hides the left panel, while no, clear and
 * any edit to the query reset the panel. The views the handlers need are kept in static fields, so
 * the panel's state lives in the class rather than in an instance.
 */
package com.alvaria.visionarylauncher.pro.weatheractivity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.PreferenceKeys;
import com.alvaria.visionarylauncher.pro.R;
import com.alvaria.visionarylauncher.pro.customviews.BorderFrameView;

public class CityChangeLayout {

    /**
     * Each call to createCityLayout reassigns these fields, and every listener reads them instead
     * of locals, so after a second call the handlers of an older panel also act on the newest
     * views.
     */
    public static TextView cityText, statusText, clearButton,checkButton;
    public static EditText searchField;
    public static LinearLayout confirmLayout;
    /**
     * Set from the query each time check is pressed and written to preferences by yes; it is null
     * until check has been pressed once with text.
     */
    public static String cityName;

    /**
     * The size argument drives every dimension. For example, size 400 gives margin 10, mainWidth
     * 340, mainHeight 280 and rowHeight (170 + 42) / 7 = 30.
     */
    public static RelativeLayout createCityLayout(Context context, int size, String colCode) {
        int margin = size / 40;
        int mainWidth = size - margin * 6;
        int mainHeight = size - margin * 12;
        int rowHeight = (mainWidth / 2 + mainWidth / 8) / 7;

        RelativeLayout main_layout = new RelativeLayout(context);
        main_layout.setLayoutParams(new RelativeLayout.LayoutParams(size - margin * 6, ViewGroup.LayoutParams.WRAP_CONTENT));


        BorderFrameView border = new BorderFrameView(context, colCode);
        border.setLayoutParams(new RelativeLayout.LayoutParams(mainWidth, mainHeight));
        border.setBackgroundColor(Color.TRANSPARENT);
        main_layout.addView(border);

        RelativeLayout cityMainLayout = new RelativeLayout(context);
        // Title strip inset by 2 * margin on the left and top: for size 400 it is 340 - 40 = 300
        // wide and 340 / 5 + 10 = 78 tall.
        cityMainLayout.setLayoutParams(new RelativeLayout.LayoutParams(mainWidth - margin * 4, mainWidth / 5 + margin));
        cityMainLayout.setX(margin * 2);
        cityMainLayout.setY(margin * 2);
        cityMainLayout.setGravity(Gravity.CENTER);
        border.addView(cityMainLayout);
        GradientDrawable titleDrawable = new GradientDrawable();
        titleDrawable.setShape(GradientDrawable.RECTANGLE);
        // Color.parseColor here and in the "#4d" and "#4D" prefixes below only succeeds for all of
        // them if colCode is six hex digits; the prefixed form then reads as AARRGGBB with alpha
        // 0x4d, and any other length throws IllegalArgumentException.
        titleDrawable.setColor(Color.parseColor("#" + colCode));
        titleDrawable.setStroke(0, Color.parseColor("#888888"));
        titleDrawable.setCornerRadius(25);


        TextView cityTitle = new TextView(context);
        cityTitle.setText(context.getResources().getString(R.string.changeCity));
        cityTitle.setGravity(Gravity.CENTER);
        cityTitle.setTextColor(Color.WHITE);
        cityTitle.setEllipsize(TextUtils.TruncateAt.END);
        cityTitle.setMaxLines(1);
        LauncherHelper.setTextStyleRegular(context, mainWidth / 14, cityTitle, false);
        cityMainLayout.addView(cityTitle);

        RelativeLayout searchLayout = new RelativeLayout(context);
        // For size 400 the search box is 300 wide and 30 * 3 / 2 = 45 tall, placed at y = 280 / 3
        // = 93 inside the border.
        searchLayout.setLayoutParams(new RelativeLayout.LayoutParams(mainWidth - margin * 4, (rowHeight * 3) / 2));
        searchLayout.setX(margin * 2);
        searchLayout.setY(mainHeight / 3);
        border.addView(searchLayout);

        searchLayout.setBackgroundColor(Color.YELLOW);
        GradientDrawable search_drawable = new GradientDrawable();
        search_drawable.setShape(GradientDrawable.RECTANGLE);
        search_drawable.setColor(Color.TRANSPARENT);
        search_drawable.setStroke(margin / 4, Color.WHITE);
        search_drawable.setCornerRadius(15);
        // setBackgroundDrawable replaces the colour set above, so the box shows a white outline
        // margin / 4 wide (2 px for size 400) on a transparent fill.
        searchLayout.setBackgroundDrawable(search_drawable);

        searchField = new EditText(context);
        RelativeLayout.LayoutParams searchFieldParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchFieldParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        searchField.setLayoutParams(searchFieldParams);
        searchField.setBackgroundColor(Color.TRANSPARENT);
        searchField.setHint(context.getResources().getString(R.string.search));
        searchField.setHintTextColor(Color.parseColor("#ffffff"));
        searchField.setInputType(InputType.TYPE_CLASS_TEXT);
        searchField.setEllipsize(TextUtils.TruncateAt.END);
        // Queries are capped at 50 characters; the text size is mainWidth / 20, 17 for size 400.
        searchField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
        searchField.setMaxLines(1);
        searchField.setTextColor(Color.WHITE);
        searchField.setGravity(Gravity.CENTER);
        searchLayout.addView(searchField);
        LauncherHelper.setTextStyleRegular(context, mainWidth / 20, searchField, false);


        RelativeLayout cityNameContainer = new RelativeLayout(context);
        cityNameContainer.setLayoutParams(new RelativeLayout.LayoutParams(mainWidth, rowHeight));
        cityNameContainer.setGravity(Gravity.CENTER);
        // The rows stack from the middle of the border down: for size 400 the city name row sits
        // at y 140, the status row at 160 and the button row at 200.
        cityNameContainer.setY(mainHeight / 2);
        border.addView(cityNameContainer);


        cityText = new TextView(context);
        RelativeLayout.LayoutParams cityParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cityParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cityText.setLayoutParams(cityParams);
        cityText.setText("");
        cityText.setTextColor(Color.RED);
        cityText.setGravity(Gravity.CENTER);
        cityNameContainer.addView(cityText);
        LauncherHelper.setTextStyleRegular(context, mainWidth / 24, cityText, false);


        RelativeLayout statusContainer = new RelativeLayout(context);
        statusContainer.setLayoutParams(new RelativeLayout.LayoutParams(mainWidth, rowHeight));
        statusContainer.setGravity(Gravity.CENTER);
        // Status row y is mainHeight / 2 - margin + rowHeight, so for size 400 it is 140 - 10 + 30
        // = 160, overlapping the name row by 10 px.
        statusContainer.setY(mainHeight / 2 - margin + rowHeight);
        border.addView(statusContainer);


        statusText = new TextView(context);
        RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        statusParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        statusText.setLayoutParams(statusParams);
        statusText.setTextColor(Color.RED);
        statusText.setGravity(Gravity.CENTER);
        statusContainer.addView(statusText);
        LauncherHelper.setTextStyleRegular(context, mainWidth / 24, statusText, false);


        RelativeLayout buttonContainer = new RelativeLayout(context);
        buttonContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        buttonContainer.setGravity(Gravity.CENTER);
        buttonContainer.setY((mainHeight / 2) + rowHeight * 2);
        border.addView(buttonContainer);


        clearButton = new TextView(context);
        // Clear and check are added with no position rules, so the container's centre gravity puts
        // both in the same spot; clear starts GONE, leaving check as the visible one.
        RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(mainWidth / 3, ViewGroup.LayoutParams.MATCH_PARENT);
        clearButton.setLayoutParams(clearParams);
        clearButton.setText(context.getResources().getString(R.string.clear));
        clearButton.setTextColor(Color.WHITE);
        clearButton.setGravity(Gravity.CENTER);
        clearButton.setPadding(20, 5, 20, 5);
        buttonContainer.addView(clearButton);
        clearButton.setVisibility(View.GONE);
        LauncherHelper.setTextStyleRegular(context, mainWidth / 20, clearButton, false);
        GradientDrawable clear_drawable = new GradientDrawable();
        clear_drawable.setShape(GradientDrawable.RECTANGLE);
        // "#4d" adds an alpha of 0x4d to the panel colour for the fill, and the stroke is margin /
        // 7 wide, which is 1 px for size 400.
        clear_drawable.setColor(Color.parseColor("#4d" + colCode));
        clear_drawable.setStroke(margin / 7, Color.parseColor("#" + colCode));
        clear_drawable.setCornerRadius(25);
        clearButton.setBackgroundDrawable(clear_drawable);


        checkButton = new TextView(context);
        RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(mainWidth / 3, ViewGroup.LayoutParams.MATCH_PARENT);
        checkButton.setLayoutParams(checkParams);
        checkButton.setText(context.getResources().getString(R.string.checkCity));
        checkButton.setTextColor(Color.WHITE);
        checkButton.setGravity(Gravity.CENTER);
        checkButton.setPadding(20, 5, 20, 5);
        buttonContainer.addView(checkButton);
        LauncherHelper.setTextStyleRegular(context, mainWidth / 20, checkButton, false);
        GradientDrawable check_drawable = new GradientDrawable();
        check_drawable.setShape(GradientDrawable.RECTANGLE);
        check_drawable.setColor(Color.parseColor("#4d" + colCode));
        check_drawable.setStroke(margin / 7, Color.parseColor("#" + colCode));
        check_drawable.setCornerRadius(25);
        checkButton.setBackgroundDrawable(check_drawable);



        // Yes/no row, hidden until a looked-up city has to be confirmed
        confirmLayout = new LinearLayout(context);
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        confirmLayout.setLayoutParams(confirmParams);
        confirmLayout.setOrientation(LinearLayout.HORIZONTAL);
        confirmLayout.setGravity(Gravity.CENTER);
        confirmLayout.setX(-mainWidth / 30);
        // For size 400 this row sits at y = 140 + 210 / 4 = 192, within a few pixels of the button
        // row at 200, and setX shifts it left by 340 / 30 = 11.
        confirmLayout.setY((mainHeight / 2) + (rowHeight * 7) / 4);
        confirmLayout.setVisibility(View.GONE);
        border.addView(confirmLayout);


        TextView yesButton = new TextView(context);
        // Each answer button is a third of mainWidth wide, 113 px for size 400, with a fixed 40 px
        // gap between them that does not scale with size.
        LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(mainWidth / 3, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogParams.setMargins(0, 0, 40, 0);
        yesButton.setLayoutParams(dialogParams);
        yesButton.setText(context.getResources().getString(R.string.yes));
        yesButton.setTextColor(Color.WHITE);
        yesButton.setGravity(Gravity.CENTER);
        LauncherHelper.setTextStyleRegular(context, mainWidth / 18, yesButton, false);
        confirmLayout.addView(yesButton);
        GradientDrawable yes_drawable = new GradientDrawable();
        yes_drawable.setShape(GradientDrawable.RECTANGLE);
        yes_drawable.setColor(Color.parseColor("#4D" + colCode));
        yes_drawable.setStroke(margin / 7, Color.parseColor("#" + colCode));
        yes_drawable.setCornerRadius(25);
        yesButton.setBackgroundDrawable(yes_drawable);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() updates the in-memory preferences at once, so the refresh below sees the
                // new TEMP_CITY_NAME through the same preferences object; the isDayOneReady flag
                // is set before the refresh starts.
                WeatherActivity.preferences.edit().putString("TEMP_CITY_NAME", cityName).apply();
                PreferenceKeys.isDayOneReady = true;
                WeatherLoader.refreshWeather(context, WeatherActivity.preferences);
                PreferenceKeys.leftPanel.setVisibility(View.GONE);

            }
        });

        TextView no_button = new TextView(context);
        dialogParams.setMargins(40, 0, 0, 0);
        no_button.setLayoutParams(dialogParams);
        no_button.setText(context.getResources().getString(R.string.no));
        no_button.setTextColor(Color.WHITE);
        no_button.setGravity(Gravity.CENTER);
        LauncherHelper.setTextStyleRegular(context, mainWidth / 18, no_button, false);
        confirmLayout.addView(no_button);
        GradientDrawable no_drawable = new GradientDrawable();
        no_drawable.setShape(GradientDrawable.RECTANGLE);
        no_drawable.setColor(Color.parseColor("#4D" + colCode));
        no_drawable.setStroke(margin / 7, Color.parseColor("#" + colCode));
        no_drawable.setCornerRadius(25);
        no_button.setBackgroundDrawable(no_drawable);

        no_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") goes through the text watcher first; while check is hidden after a
                // lookup, the watcher has already reset every view, and the lines below repeat
                // those resets.
                searchField.setText("");
                confirmLayout.setVisibility(View.GONE);
                checkButton.setVisibility(View.VISIBLE);
                statusText.setText("");
                cityText.setText("");

            }
        });


        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an exactly empty query is refused with a toast; a query of spaces is sent
                // to the lookup as is.
                cityName = searchField.getText().toString();
                if (!cityName.equals(""))
                {
                    new WeatherActivity.CityLookupTask().execute(cityName, "c", "");
                    // Hiding check is what the text watcher uses as its sign that a lookup was
                    // started, so later edits know to clear its result.
                    checkButton.setVisibility(View.GONE);
                }
                else
                {

                    Toast.makeText(context, context.getResources().getString(R.string.enterCityName), Toast.LENGTH_SHORT).show();
                }

            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Emptying the field fires the watcher, which resets the panel if a lookup was
                // started; the next two lines restore the buttons either way.
                searchField.setText("");
                clearButton.setVisibility(View.GONE);
                checkButton.setVisibility(View.VISIBLE);

            }
        });
        // TextWatcher callbacks fire for programmatic setText as well as typing, so the clear and
        // no handlers also pass through onTextChanged.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Editing the query discards the result of a previous lookup
                if(checkButton.getVisibility()!=View.VISIBLE)
                {
                    confirmLayout.setVisibility(View.GONE);
                    checkButton.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.GONE);
                    statusText.setText("");
                    cityText.setText("");

                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only the outer layout is returned for the caller to attach, while the static fields keep
        // the inner views reachable for the handlers.
        return main_layout;
    }
}
