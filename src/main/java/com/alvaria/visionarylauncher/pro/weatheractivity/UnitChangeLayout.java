/*
 * Builds the "change unit" panel: a rounded translucent box with a title and a Celsius/Fahrenheit
 * radio pair, sized from one size argument. The pair's initial state comes from the TEMP_UNIT
 * preference in WeatherActivity.preferences. When the selection changes and the network is up, the
 * listeners store the unit, update WeatherActivity.tempUnitText, refresh the weather and close the
 * left panel; without a network they show a toast and close the panel without saving.
 */
package com.alvaria.visionarylauncher.pro.weatheractivity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.visionarylauncher.pro.LauncherHelper;
import com.alvaria.visionarylauncher.pro.PreferenceKeys;
import com.alvaria.visionarylauncher.pro.R;
import com.alvaria.visionarylauncher.pro.customviews.BorderFrameView;

class UnitChangeLayout {

    /**
     * Shared by both listeners; it holds "C" or "F" in upper case and is the value saved under
     * TEMP_UNIT.
     */
    private static String tempUnit;
    static RelativeLayout createUnitLayout(Context context, int size, String colorCode)
    {
        int margin = size/40;
        int mainLayout_width = size-margin*6;
        // The box is four fifths as tall as it is wide: for size 400, margin 10 gives 340 by 272.
        int mainLayout_height = mainLayout_width*4/5;

        RelativeLayout mainLayout_base = new RelativeLayout(context);
        mainLayout_base.setLayoutParams(new RelativeLayout.LayoutParams(size - margin * 6, ViewGroup.LayoutParams.WRAP_CONTENT));

        BorderFrameView border = new BorderFrameView(context,colorCode);
        border.setLayoutParams(new RelativeLayout.LayoutParams(mainLayout_width, mainLayout_height));
        mainLayout_base.addView(border);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The fill is grey with alpha 0x59; the stroke is transparent, so only the rounded fill
        // shows.
        drawable.setColor(Color.parseColor("#59888888"));
        drawable.setStroke((3*margin)/2, Color.TRANSPARENT);
        drawable.setCornerRadius(50);
        border.setBackgroundDrawable(drawable);

        TextView widgetLabel = new TextView(context);
        widgetLabel.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mainLayout_width / 6));
        widgetLabel.setText(context.getResources().getString(R.string.changeUnit));
        widgetLabel.setY(size / 40);
        widgetLabel.setGravity(Gravity.CENTER);
        widgetLabel.setTextColor(Color.WHITE);
        widgetLabel.setEllipsize(TextUtils.TruncateAt.END);
        widgetLabel.setMaxLines(1);
        // setY is called twice on this label; the later value, mainLayout_height / 7, is the one
        // in effect, 38 for size 400.
        widgetLabel.setY(mainLayout_height / 7);
        LauncherHelper.setTextStyleRegular(context, mainLayout_width / 14, widgetLabel, false);
        border.addView(widgetLabel);

        RadioGroup tempUnitRadioGroup = new RadioGroup(context);
        tempUnitRadioGroup.setLayoutParams(new RadioGroup.LayoutParams(mainLayout_width - margin * 6, ViewGroup.LayoutParams.WRAP_CONTENT));
        tempUnitRadioGroup.setX((9*margin)/2);
        // For size 400 the group is 340 - 60 = 280 wide, placed at x 45 and y 272 / 2 - 20 = 116.
        tempUnitRadioGroup.setY((mainLayout_height / 2) - margin*2);
        border.addView(tempUnitRadioGroup);

        RadioButton celsiusButton = new RadioButton(context);
        celsiusButton.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            celsiusButton.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
        }
        // The listeners save "C" or "F" while the default is "c", so lowercasing lets both match;
        // any other stored value leaves Fahrenheit checked.
        if (WeatherActivity.preferences.getString("TEMP_UNIT", "c").toLowerCase().equals("c"))
        {
            // The checked state is set before any listener is attached, so building the panel
            // triggers no save or refresh.
            celsiusButton.setChecked(true);
        }
        else
        {
            celsiusButton.setChecked(false);
        }
        celsiusButton.setText(context.getResources().getString(R.string.celsius));
        celsiusButton.setTextColor(Color.WHITE);
        LauncherHelper.setTextStyleRegular(context, mainLayout_width / 14, celsiusButton, false);
        tempUnitRadioGroup.addView(celsiusButton);
        // The RadioGroup keeps one button checked, so a switch fires this listener and the
        // Fahrenheit one, one with checked false and one with true. Both derive the same unit and
        // label, and each one saves and refreshes.
        celsiusButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (LauncherHelper.isNetworkConnected(context))
                    { if (button.isChecked())
                    {
                        tempUnit = "C";
                    }
                    else
                    {
                        tempUnit = "F";
                    }
                    // The label follows the unit, so the uncheck callback shows the other one.
                    WeatherActivity.tempUnitText.setText(context.getResources().getString(checked ? R.string.celsius : R.string.fahrenheit));
                    WeatherActivity.preferences.edit().putString("TEMP_UNIT", tempUnit).apply();
                    WeatherLoader.refreshWeather(context, WeatherActivity.preferences);
                    PreferenceKeys.leftPanel.setVisibility(View.GONE);
                }
                else
                {
                    // Offline, nothing is saved and no refresh runs; the panel still closes.
                    Toast.makeText(context, context.getResources().getString(R.string.connectToInternet), Toast.LENGTH_SHORT).show();
                    PreferenceKeys.leftPanel.setVisibility(View.GONE);
                }
            }
        });

        RadioButton fahrenheitButton = new RadioButton(context);
        RadioGroup.LayoutParams fahrenheitParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fixed 50 px gap above the Fahrenheit button, not scaled by size.
        fahrenheitParams.setMargins(0, 50, 0, 0);
        fahrenheitButton.setLayoutParams(fahrenheitParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            fahrenheitButton.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
        }
        if (WeatherActivity.preferences.getString("TEMP_UNIT", "c").toLowerCase().equals("c"))
        {
            fahrenheitButton.setChecked(false);
        }
        else
        {
            fahrenheitButton.setChecked(true);
        }
        fahrenheitButton.setText(context.getResources().getString(R.string.fahrenheit));
        fahrenheitButton.setTextColor(Color.WHITE);
        LauncherHelper.setTextStyleRegular(context, mainLayout_width / 14, fahrenheitButton, false);
        tempUnitRadioGroup.addView(fahrenheitButton);
        fahrenheitButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (LauncherHelper.isNetworkConnected(context))
                {
                    // Mirror of the Celsius listener: checked means "F", unchecked means the other
                    // button took the selection, so "C".
                    if (button.isChecked())
                    {
                        tempUnit = "F";
                    }
                    else
                    {
                        tempUnit = "C";
                    }
                    WeatherActivity.tempUnitText.setText(context.getResources().getString(checked ? R.string.fahrenheit : R.string.celsius));
                    WeatherActivity.preferences.edit().putString("TEMP_UNIT", tempUnit).apply();
                    WeatherLoader.refreshWeather(context, WeatherActivity.preferences);
                    PreferenceKeys.leftPanel.setVisibility(View.GONE);
                }
                else
                {
                    Toast.makeText(context, context.getResources().getString(R.string.connectToInternet), Toast.LENGTH_SHORT).show();
                    PreferenceKeys.leftPanel.setVisibility(View.GONE);
                }
            }
        });
        return mainLayout_base;
    }
}
