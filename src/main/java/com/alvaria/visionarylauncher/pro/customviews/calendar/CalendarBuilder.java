/*
 * Builds a month-view calendar as nested LinearLayouts: a month label row, a weekday header row,
 * then six week rows of seven day cells, 42 cells in all. The cells are kept in a static list, and
 * updateDayNumbers fills them in. Leading cells show the previous month's last days in grey, then
 * come the current month's numbers with today highlighted, then the next month's first days in
 * grey. createCalendar owns all the static state and must run before refreshTask, which needs both
 * refreshHandler and dayCells. Each new createCalendar call takes over that state from any earlier
 * calendar.
 */
package com.alvaria.visionarylauncher.pro.customviews.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarBuilder {

    /**
     * Holds the 42 day cells in row order, so index = week * 7 + column, where column 0 is Sunday
     * to match the header row.
     */
    static ArrayList<TextView> dayCells;
    /**
     * Counts cells as addDayCells creates them; updateDayNumbers then resets it and reuses it as
     * the next month's day counter.
     */
    static int cellCounter = 1;
    static Handler refreshHandler;

    /**
     * Six hex RGB digits without '#'; updateDayNumbers puts an alpha byte in front before parsing.
     */
    static String highlightColor = "00FF00";
    /**
     * A full colour string with '#', used to restore day text after the grey used for other
     * months' days.
     */
    static String dayTextColor = "#FFFFFF";

    /**
     * Schedules itself again before updating, so once started it repeats hourly on the handler's
     * thread until the next createCalendar removes it.
     */
    static Runnable refreshTask = new Runnable() {
        @Override public void run() {
            refreshHandler.postDelayed(refreshTask, 60 * 60 * 1000);
            updateDayNumbers();
        }
    };

    /**
     * Returns a vertical layout of exactly width x height, centred by RelativeLayout rules, so it
     * is meant to go into a RelativeLayout parent. textColorCode and weekDayCodeColor must be
     * strings that Color.parseColor accepts. highlightCode is bare hex digits.
     */
    public static LinearLayout createCalendar(Context context, int width, int height,
            String textColorCode, String weekDayCodeColor, String highlightCode) {
        // Resetting the static state means a second createCalendar call abandons the cells of the
        // first one, and its hourly refresh.
        cellCounter = 1;
        highlightColor = highlightCode;
        dayTextColor = textColorCode;
        dayCells = new ArrayList<TextView>();
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshTask);
        }
        // A Handler created with no arguments binds to the calling thread's Looper, so this method
        // must be called on a thread that has one, such as the UI thread.
        refreshHandler = new Handler();

        LinearLayout verticalLinearLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        verticalLinearLayout.setLayoutParams(layoutParams);
        verticalLinearLayout.setOrientation(LinearLayout.VERTICAL);
        verticalLinearLayout.setBackgroundColor(Color.TRANSPARENT);

        // There are eight equal rows: month, weekday headers and six weeks. For example, a height
        // of 800 gives 100 px rows and 50 px day text.
        int cellHeight = height / 8;

        LinearLayout monthLinearLayout = new LinearLayout(context);
        monthLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, cellHeight));
        monthLinearLayout.setGravity(Gravity.CENTER);
        monthLinearLayout.setOrientation(LinearLayout.VERTICAL);

        verticalLinearLayout.addView(monthLinearLayout);

        TextView monthLbl = new TextView(context);
        monthLbl.setLayoutParams(new LinearLayout.LayoutParams(width, cellHeight));
        monthLbl.setGravity(Gravity.CENTER);
        Calendar calendar = Calendar.getInstance();
        // The month name uses the default locale and is set only here, so the hourly refresh never
        // changes it.
        monthLbl.setText(new SimpleDateFormat("MMMM").format(calendar.getTime()));
        monthLbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellHeight / 2);
        monthLbl.setTextColor(Color.parseColor(textColorCode));
        monthLinearLayout.addView(monthLbl);

        LinearLayout daysOfWeekLinearLayout = new LinearLayout(context);
        daysOfWeekLinearLayout.setLayoutParams(
                new LinearLayout.LayoutParams(width, cellHeight));
        daysOfWeekLinearLayout.setGravity(Gravity.CENTER);
        daysOfWeekLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        verticalLinearLayout.addView(daysOfWeekLinearLayout);
        addWeekdayHeaders(context, daysOfWeekLinearLayout, width, cellHeight,
                weekDayCodeColor);

        // First week
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, cellHeight));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        verticalLinearLayout.addView(linearLayout);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        addDayCells(context, linearLayout, width, cellHeight, textColorCode);

        // Second week
        linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, cellHeight));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        verticalLinearLayout.addView(linearLayout);
        addDayCells(context, linearLayout, width, cellHeight, textColorCode);

        // Third week
        linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, cellHeight));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        verticalLinearLayout.addView(linearLayout);
        addDayCells(context, linearLayout, width, cellHeight, textColorCode);

        // Fourth week
        linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, cellHeight));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        verticalLinearLayout.addView(linearLayout);
        addDayCells(context, linearLayout, width, cellHeight, textColorCode);

        // Fifth week
        linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, cellHeight));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        verticalLinearLayout.addView(linearLayout);
        addDayCells(context, linearLayout, width, cellHeight, textColorCode);

        // Sixth week
        linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, cellHeight));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        verticalLinearLayout.addView(linearLayout);
        addDayCells(context, linearLayout, width, cellHeight, textColorCode);

        // Fills the cells right away and starts the hourly refresh on the new handler.
        refreshTask.run();

        return verticalLinearLayout;
    }

    /**
     * Each cell is width / 7 wide using integer division, so for a width of 703 each cell is 100
     * px and the 3 spare pixels are spread by the row's centre gravity. Cells are added to
     * dayCells in the same order they appear on screen.
     */
    private static void addDayCells(Context context, LinearLayout linearLayout,
            int width, int cellHeight, String textColorCode) {
        for (int i = 0; i < 7; i++) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(
                    new LinearLayout.LayoutParams(width / 7, cellHeight));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor(textColorCode));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellHeight / 2);
            dayCells.add(textView);
            linearLayout.addView(textView);
            cellCounter++;
        }
    }

    /**
     * The headers are fixed English abbreviations starting at Sunday, matching the Sunday-first
     * column order that updateDayNumbers assumes. The text is a third of the row height, kept to
     * one line and cut off with an ellipsis if it does not fit.
     */
    private static void addWeekdayHeaders(Context context, LinearLayout linearLayout,
            int width, int cellHeight, String weekDayCodeColor) {
        for (int i = 0; i < 7; i++) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(
                    new LinearLayout.LayoutParams(width / 7, cellHeight));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor(weekDayCodeColor));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellHeight / 3);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setPadding(5, 5, 5, 5);
            linearLayout.addView(textView);
            switch (i) {
            case 0:
                textView.setText("SUN");
                break;
            case 1:
                textView.setText("MON");
                break;
            case 2:
                textView.setText("TUE");
                break;
            case 3:
                textView.setText("WED");
                break;
            case 4:
                textView.setText("THU");
                break;
            case 5:
                textView.setText("FRI");
                break;
            case 6:
                textView.setText("SAT");
                break;
            }
        }
    }

    /**
     * Fills all 42 cells from the current date. Each run recomputes everything, so the hourly
     * refresh picks up a change of day or month.
     */
    private static void updateDayNumbers() {
        // Clears the last pass's highlights and grey text, which may now fall on other days.
        for (TextView cell : dayCells) {
            cell.setBackgroundDrawable(null);
            cell.setTextColor(Color.parseColor(dayTextColor));
        }
        Date today = new Date();
        Calendar firstDayOfCurMonth = Calendar.getInstance();
        firstDayOfCurMonth.setTime(today);
        // Today is kept as a string because it is compared with the loop index turned into text
        // below.
        String todayOfMonth = String.valueOf(firstDayOfCurMonth.get(Calendar.DAY_OF_MONTH));
        firstDayOfCurMonth.setTime(today);
        firstDayOfCurMonth.set(Calendar.DAY_OF_MONTH, 1);
        Date date = firstDayOfCurMonth.getTime();
        int startFrom = 0;
        // The weekday name is formatted in English so the comparisons below work whatever the
        // device locale is.
        DateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        String curDay = dateFormat.format(date);
        if (curDay.equalsIgnoreCase("sunday")) {
            dayCells.get(0).setText("1");
        } else if (curDay.equalsIgnoreCase("monday")) {
            startFrom = 1;
            dayCells.get(0).setText("");
            dayCells.get(1).setText("1");
            // If today is the 1st, the highlight loop below sets this same cell's background
            // again, replacing this red.
            if (todayOfMonth.equals("1")) {
                dayCells.get(1).setBackgroundColor(Color.RED);
            }
        } else if (curDay.equalsIgnoreCase("tuesday")) {
            startFrom = 2;
            dayCells.get(0).setText("");
            dayCells.get(1).setText("");
            dayCells.get(2).setText("1");
            if (todayOfMonth.equals("1")) {
                dayCells.get(2).setBackgroundColor(Color.RED);
            }
        } else if (curDay.equalsIgnoreCase("wednesday")) {
            startFrom = 3;
            dayCells.get(0).setText("");
            dayCells.get(1).setText("");
            dayCells.get(2).setText("");
            dayCells.get(3).setText("1");
            if (todayOfMonth.equals("1")) {
                dayCells.get(3).setBackgroundColor(Color.RED);
            }
        } else if (curDay.equalsIgnoreCase("thursday")) {
            startFrom = 4;
            dayCells.get(0).setText("");
            dayCells.get(1).setText("");
            dayCells.get(2).setText("");
            dayCells.get(3).setText("");
            dayCells.get(4).setText("1");
            if (todayOfMonth.equals("1")) {
                dayCells.get(4).setBackgroundColor(Color.RED);
            }
        } else if (curDay.equalsIgnoreCase("friday")) {
            startFrom = 5;
            dayCells.get(0).setText("");
            dayCells.get(1).setText("");
            dayCells.get(2).setText("");
            dayCells.get(3).setText("");
            dayCells.get(4).setText("");
            dayCells.get(5).setText("1");
            if (todayOfMonth.equals("1")) {
                dayCells.get(5).setBackgroundColor(Color.RED);
            }
        } else if (curDay.equalsIgnoreCase("saturday")) {
            startFrom = 6;
            dayCells.get(0).setText("");
            dayCells.get(1).setText("");
            dayCells.get(2).setText("");
            dayCells.get(3).setText("");
            dayCells.get(4).setText("");
            dayCells.get(5).setText("");
            dayCells.get(6).setText("1");
            if (todayOfMonth.equals("1")) {
                dayCells.get(6).setBackgroundColor(Color.RED);
            }
        }
        // Number of leading cells that belong to the previous month
        int firstDayOffset = startFrom;
        // getActualMaximum gives the length of this month (28 to 31), and formatting "dd" reads it
        // back as a number.
        firstDayOfCurMonth.set(Calendar.DAY_OF_MONTH,
                firstDayOfCurMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
        date = firstDayOfCurMonth.getTime();
        dateFormat = new SimpleDateFormat("dd");
        curDay = dateFormat.format(date);
        int maxDaysInMonth = Integer.parseInt(curDay);
        // Writes 1..maxDaysInMonth starting at the first-day column. For example, a 31-day month
        // starting on Wednesday fills cells 3 to 33.
        for (int i = 1; i <= maxDaysInMonth; i++) {
            dayCells.get(startFrom).setText(i + "");
            if (todayOfMonth.equals(i + "")) {
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                // The "#80" prefix sets the alpha byte to 0x80, so the fill is about half opaque.
                shape.setColor(Color.parseColor("#80" + highlightColor));
                shape.setStroke(2, Color.parseColor("#00" + highlightColor));
                dayCells.get(startFrom).setBackgroundDrawable(shape);
            }
            startFrom++;
        }
        // Trailing cells show the first days of the next month
        cellCounter = 1;
        // After the loop, startFrom equals firstDayOffset + maxDaysInMonth. In the Wednesday
        // example that is 34, so cells 34 to 41 show 1 to 8.
        for (int i = startFrom; i < dayCells.size(); i++) {
            dayCells.get(i).setText(cellCounter + "");
            dayCells.get(i).setTextColor(Color.GRAY);
            cellCounter++;
        }
        // Takes the month number of the last day, subtracts one and parses it back with "MM". For
        // example, March gives "2", which parses to a Date in February; the year is then copied
        // from the current calendar.
        String previousMonth = "" +
                ((Integer.parseInt(new SimpleDateFormat("MM").format(date))) - 1);
        SimpleDateFormat prevDateFormate = new SimpleDateFormat("MM");
        Date prevDate = null;
        try {
            prevDate = prevDateFormate.parse(previousMonth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar previousMonthCalendar = Calendar.getInstance();
        previousMonthCalendar.setTime(prevDate);
        previousMonthCalendar.set(Calendar.YEAR, firstDayOfCurMonth.get(Calendar.YEAR));
        previousMonthCalendar.set(Calendar.DAY_OF_MONTH,
                previousMonthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Counts back from the previous month's last day so the leading cells end on it. For
        // example, with 30 days and an offset of 3, cells 0 to 2 show 28, 29 and 30.
        int preDay = previousMonthCalendar.get(Calendar.DAY_OF_MONTH) - firstDayOffset + 1;
        for (int k = 0; k < firstDayOffset; k++, preDay++) {
            dayCells.get(k).setText(preDay + "");
            dayCells.get(k).setTextColor(Color.GRAY);
        }
    }
}
