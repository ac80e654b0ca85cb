/*
 * Defines an empty marker base with two immutable row types: a section title row and an app row
 * wrapping an AppEntry, matching the item shapes used by MixedListAdapter.
 */
package com.alvaria.visionarylauncher.pro.apps;

public class RowItems
{
    public static abstract class RowBase
    {
    }

    public static final class SectionRow extends RowBase
    {
        public final String title;
        public SectionRow(String title)
        {
            this.title = title;
        }
    }

    public static final class AppRow extends RowBase
    {
        public final AppEntry entry;
        public AppRow(AppEntry entry)
        {
            this.entry = entry;
        }
    }
}
