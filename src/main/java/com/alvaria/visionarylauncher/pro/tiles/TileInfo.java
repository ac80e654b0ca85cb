/*
 * Plain holder for one tile row (number, app name and package string), filled by
 * TileDatabase.getAllTiles.
 */
package com.alvaria.visionarylauncher.pro.tiles;

public class TileInfo {
    int tileNo;
    String appName;
    String packageName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getTileNo() {
        return tileNo;
    }

    public void setTileNo(int tileNo) {
        this.tileNo = tileNo;
    }
}
