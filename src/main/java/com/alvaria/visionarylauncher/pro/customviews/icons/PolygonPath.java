package com.alvaria.visionarylauncher.pro.customviews.icons;

import android.graphics.Path;

/**
 * A helper object which builds and stores the Path of a regular polygon
 * with N sides
 */
public class PolygonPath {

    private Path path = new Path();

    /**
     * Creates a polygon with cx, cy as the center, radius as the radius, and
     * n amount of sides
     * @param cx Center x-coordinate
     * @param cy Center y-coordinate
     * @param radius Radius of polygon
     * @param n Number of sides on polygon; n-gon
     */
    public void buildPolygon(float cx, float cy, float radius, int n) {
        // Central angle between vertices in radians, e.g. π/3 for n = 6. n of 0 gives an infinite
        // angle.
        double angle = 2 * Math.PI / n;

        // Clears the previous shape so repeated builds do not stack polygons.
        path.reset();
        //Move to the first vertex
        path.moveTo((float) (cx + (radius * Math.cos(0))), (float) (cy + (radius * Math.sin(0))));

        // Vertices run in order of increasing angle, which with y pointing down on Android is
        // clockwise on screen.
        for (int i=1;i<n;i++) {
            path.lineTo((float) (cx + (radius * Math.cos(i * angle))), (float) (cy + (radius * Math.sin(i * angle))));
        }

        // Closing adds the edge from the last vertex back to the first.
        path.close();
    }

    /**
     * Returns the built polygon Path
     * @return Path that represents the polygon
     */
    public Path getPath() {
        // Returns the internal instance, so a later buildPolygon call changes paths already handed
        // out.
        return path;
    }
}
