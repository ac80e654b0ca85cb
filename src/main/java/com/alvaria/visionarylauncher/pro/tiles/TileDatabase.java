/*
 * Keeps one app assignment per numbered tile in a SQLite table. open builds TileDbHelper and a
 * writable database. On first creation the helper makes the table and seeds fourteen rows numbered
 * 1 to 14, and a version change drops the table and seeds it again. getAllTiles reads the rows
 * into TileInfo objects ordered by tile number, and updateTile rewrites one tile's name and
 * package string. open must run before the other methods, which use the helper and database it
 * stores.
 */
package com.alvaria.visionarylauncher.pro.tiles;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TileDatabase {

    private final Context context;
    private TileDbHelper helper;
    private SQLiteDatabase database;

    public TileDatabase(Context c){
        context = c;
    }

    /**
     * Returns this so it can be chained after the constructor. getWritableDatabase creates or
     * upgrades the file on first use and throws if it cannot be opened.
     */
    public TileDatabase open() throws SQLException{
        helper = new TileDbHelper(context);
        database = helper.getWritableDatabase();
        return this;
    }

    /**
     * Works only after open, since helper is set there.
     */
    public void close(){
        helper.close();
    }

    public List<TileInfo> getAllTiles(){
        String[] columns = new String[] { TileDbHelper.TILE_NO, TileDbHelper.APP_NAME,TileDbHelper.PACKAGE_NAME };
        // The first argument makes the query DISTINCT, so identical rows come back once, sorted by
        // ascending tile number.
        Cursor c = database.query(true,TileDbHelper.TABLE_NAME, columns, null, null, null, null, TileDbHelper.TILE_NO + " ASC", null);
        // Stays null, not an empty list, when the table has no rows, so callers must check for
        // null.
        List<TileInfo> tiles = null;
        if(c.getCount()!=0){
            tiles = new ArrayList<TileInfo>();
            c.moveToFirst();
            while (!c.isAfterLast()) {
                TileInfo tileInfo=new TileInfo();
                // Column indexes 0 to 2 follow the order of the columns array above.
                tileInfo.setTileNo(c.getInt(0));
                tileInfo.setAppName(c.getString(1));
                tileInfo.setPackageName(c.getString(2));
                tiles.add(tileInfo);
                c.moveToNext();
            }
        }
        c.close();
        return tiles;
    }
    public void updateTile(int tileNo, String appName,String packageName){
        ContentValues cvUpdate = new ContentValues();
        cvUpdate.put( TileDbHelper.APP_NAME, appName);
        cvUpdate.put( TileDbHelper.PACKAGE_NAME, packageName);
        // Every row with this tile number is changed. If no row has the number, nothing changes
        // and no row is inserted.
        database.update(TileDbHelper.TABLE_NAME, cvUpdate, TileDbHelper.TILE_NO + "=" + tileNo, null);
    }

    private static class TileDbHelper extends SQLiteOpenHelper{
        private static final String DATABASE_NAME = "com_alvaria_visionarylauncher_pro.db";
        /**
         * Raising this number makes existing installs run onUpgrade on the next open.
         */
        private static final int DATABASE_VERSION = 3;
        private static final String TABLE_NAME = "TAB_TILE_INFO";
        private static final String TILE_NO = "TILE_NO";
        private static final String APP_NAME = "APP_NAME";
        private static final String PACKAGE_NAME = "PACKAGE_NAME";
        TileDbHelper(Context context){
            super(context,DATABASE_NAME, null, DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Any exception from creating or seeding the table is printed to standard output and
            // not rethrown, so open still returns.
            try{
                Log.i("create sql tables: ", "create");
                // The table has no primary key or unique constraint, so the database itself does
                // not keep tile numbers unique.
                String createTileTable = "CREATE TABLE [" + TABLE_NAME + "] (" +
                        "[" + TILE_NO + "] Integer," +
                        "[" + APP_NAME + "] VARCHAR2(200), " +
                        "[" + PACKAGE_NAME + "] VARCHAR2(200)" +
                        ");";
                db.execSQL(createTileTable);
                seedTiles(db);
            }
            catch (Exception e){
                System.out.println(e.getMessage());
            }
        }

        private void seedTiles(SQLiteDatabase db) {
            // Shared statement prefix; each call below appends one values tuple and runs as its
            // own statement.
            String defaultTileApps="insert into "+TABLE_NAME+"("+TILE_NO+","+APP_NAME+","+PACKAGE_NAME+") values";
            // Some rows hold several alternatives separated by '|', each made of two names joined
            // by '##'. Other rows hold a single package name.
            db.execSQL(defaultTileApps+"(1,'Phone','com.android.dialer.DialtactsActivity##com.samsung.android.phone|com.oneplus.contacts.activities.OPDialtactsActivity##com.android.contacts|com.android.contacts.activities.TwelveKeyDialer##com.android.contacts|com.android.dialer.DialtactsActivity##com.android.dialer|com.oneplus.contacts.activities.OPDialtactsActivity##com.android.dialer|com.android.dialer.TwelveKeyDialer##com.android.dialer|com.android.contacts.activities.DialtactsActivity##com.lewa.PIM|com.android.dialer.DialtactsActivity##com.android.contacts');");
            db.execSQL(defaultTileApps+"(2,'Gmail','com.google.android.gm');");
            db.execSQL(defaultTileApps+"(3,'Messaging','com.android.mms.ui.ConversationComposer##com.samsung.android.messaging|com.android.mms.ui.MmsTabActivity##com.android.mms|com.android.messaging.ui.conversationlist.ConversationListActivity##com.android.messaging|com.android.mms.ui.ConversationList##com.android.mms|com.android.mms.ui.ConversationList##com.android.dialer|com.android.mms.ui.BootActivity##com.android.mms|com.android.contacts.activities.MessageActivity##com.lewa.PIM|com.android.mms.ui.ConversationComposer##com.android.mms');");
            db.execSQL(defaultTileApps+"(4,'Chrome','com.android.chrome');");
            db.execSQL(defaultTileApps+"(5,'Google Play Store','com.android.vending');");
            db.execSQL(defaultTileApps+"(6,'YouTube','com.google.android.youtube');");
            db.execSQL(defaultTileApps+"(7,'WhatsApp','com.whatsapp');");
            db.execSQL(defaultTileApps+"(8,'Facebook','com.facebook.katana');");
            db.execSQL(defaultTileApps+"(9,'Twitter','com.twitter.android');");
            db.execSQL(defaultTileApps+"(10,'Instagram','com.instagram.android');");
            db.execSQL(defaultTileApps+"(11,'Contacts','com.android.contacts.activities.PeopleActivity##com.samsung.android.contacts|com.android.contacts.activities.PeopleActivity##com.android.contacts|com.oneplus.contacts.activities.OPPeopleActivity##com.android.contacts|com.android.contacts.activities.PeopleActivity##com.android.dialer|com.android.contacts.DialtactsContactsEntryActivity##com.android.contacts|com.android.contacts.activities.ContactsEntryActivity##com.lewa.PIM');");
            db.execSQL(defaultTileApps+"(12,'Calender','com.android.calendar.AllInOneActivity##com.samsung.android.calendar|com.android.calendar.homepage.AllInOneActivity##com.android.calendar|com.android.calendar.AllInOneActivity##com.boxer.calendar|com.android.calendar.AllInOneActivity##com.google.android.calendar|com.android.calendar.AllInOneActivity##com.android.calendar|com.bbk.calendar.Launcher##com.bbk.calendar');");
            db.execSQL(defaultTileApps+"(13,'Camera','com.sec.android.app.camera.Camera##com.sec.android.app.camera|com.android.camera.CameraLauncher##org.cyanogenmod.snap|com.android.camera.CameraLauncher##com.android.camera2|com.android.camera.Camera##com.android.camera|com.android.camera.CameraLauncher##com.cyngn.cameranext|com.oneplus.camera.OPCameraActivity##com.oneplus.camera|com.huawei.camera##com.huawei.camera|com.android.camera.CameraActivity##com.android.camera|com.motorola.camera.Camera##com.motorola.camera|com.android.camera.CameraLauncher##com.lewa.gallery3d|com.android.camera.CameraLauncher##com.android.gallery3d');");
            db.execSQL(defaultTileApps+"(14,'Calculator','com.sec.android.app.popupcalculator.Calculator##com.sec.android.app.popupcalculator|com.miui.calculator.cal.CalculatorActivity##com.miui.calculator|com.android.calculator2.Calculator##com.android.calculator2|com.oneplus.calculator.Calculator##com.oneplus.calculator|com.android.bbkcalculator.Calculator##com.android.bbkcalculator|com.android.calculator2.Calculator##com.google.android.calculator');");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {
            // Dropping and recreating replaces every stored assignment with the seeded defaults.
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
            onCreate(db);
        }
    }
}
