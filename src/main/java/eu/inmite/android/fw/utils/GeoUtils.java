package eu.inmite.android.fw.utils;

import java.util.Locale;

/**
 * Helper methods for working with geo location in application
 */
public class GeoUtils {
    /**
     * const for degrees -> radians
     */
    public static final double deg2rad = 0.017453292519943295;
    public static final double rad2deg = 57.29577951308232; //180. / M_PI;
    /**
     * Mean Earth radius in metres, shared by both distance formulas.
     */
    public static final float erad = 6371000; //m

    /**
     * Compute the distance between two locations - with checking if args are valid (neither null nor zero)
     * @param lat1 - latitude 1
     * @param lon1 - longitude 1
     * @param lat2 - latitude 2
     * @param lon2 - longitude 2
     * @return distance between <code>lat1, lon1</code> and <code>lat2, lon2</code> in meters : rounded to an int
     * @see android.location.Location#distanceTo(android.location.Location)
     */
    public static int getDistance(Double lat1, Double lon1, Double lat2, Double lon2) {
        int result;

        // Check the arguments
        if ((lat1 == null) || (lon1 == null) || (lat2 == null) || (lon2 == null)) {
            // Missing coordinates give 0 instead of throwing.
            result = 0;
        } else if ((lat1 == 0) || (lon1 == 0) || (lat2 == 0) || (lon2 == 0)) {
            result = 0;
        } else {
            // Compute the distance
            Double rlat1 = (lat1 * deg2rad);
            Double rlon1 = (lon1 * deg2rad);
            Double rlat2 = (lat2 * deg2rad);
            Double rlon2 = (lon2 * deg2rad);

            // Spherical law of cosines; the result is the cosine of the central angle.
            double val = (Math.sin(rlat1) * Math.sin(rlat2)) + (Math.cos(rlat1) * Math.cos(rlat2) * Math.cos(rlon1 - rlon2));

            // Rounding can push val slightly past ±1, making acos return NaN; the check below maps
            // that to 0.
            val = Math.acos(val);
            val = erad * val;

            // Check the results
            if ((Double.isNaN(val)) || (val <= 0)) {
                result = 0;
            } else {
                // Round the result
                result = (int) Math.round(val);
            }
        }
        return result;
    }

    /**
     * Converts distance in meters to more readable form
     * <ul>
     * <li><0.01k km to 0.01k m</li>
     * <li>0.01 km to 0.1 km (m)</li>
     * <li>0.1 km to 1.0 km (m)</li>
     * <li>1.0 km to 10 km</li>
     * <li>10 km  100 km</li>
     * <li>>100 km</li>
     * </ul>
     *
     * @param distanceInMeters distance in meters
     * @return human readable string of distance
     */
    public static String convertDistanceToHuman(int distanceInMeters) {
        // Every threshold is strictly greater-than, so exact boundaries fall into the lower band.
        // 100000 m gives "100.0 km", 1500 m gives "1.50 km" and 250 m gives "250 m". The decimal
        // separator follows the default locale.
        final double distanceInKM = distanceInMeters / 1000.0;
        return distanceInKM > 100.0 ?
                // > 100 km -> show in format xxx km
                String.format(Locale.getDefault(), "%d km", Math.round(distanceInKM)) :
                distanceInKM > 10.0 ?
                        // < 100 km -> show format xx.x km
                        String.format(Locale.getDefault(), "%.1f km", Math.round(distanceInKM * 10.0) / 10.0) :
                        distanceInKM > 1.0 ?
                                // < 10 km -> show format x.xx km
                                String.format(Locale.getDefault(), "%.2f km", Math.round(distanceInKM * 100.0) / 100.0) :
                                distanceInKM > 0.1 ?
                                        // < 1.0 km  & > 100m -> show in meters
                                        String.format(Locale.getDefault(), "%d m", Math.round(1000.0 * distanceInKM)) :
                                        distanceInKM > 0.01 ?
                                                // < 100m  & > 10m -> show in meters
                                                String.format(Locale.getDefault(), "%.1f m", Math.round(1000.0 * distanceInKM * 10.0) / 10.0) :
                                                // < 10m -> show in meters
                                                String.format(Locale.getDefault(), "%.2f m", Math.round(1000.0 * distanceInKM * 100.0) / 100.0);
    }

    /**
     * Get projection of point distanceInMeters meters from <code>latitude</code> and <code>longitude</code> in
     * direction <code>bearing</code>
     * @param latitude current latitude coordinate [degree]
     * @param longitude current longitude coordinate [degree]
     * @param bearing bearing in degrees
     * @param distanceInMeters distance
     * @return two element array with precomputed latitude and longitude
     */
    public static double[] getPointProjection(double latitude, double longitude, double bearing, double distanceInMeters) {
        double rlat1 = latitude * deg2rad; //converting to radian
        double rlon1 = longitude * deg2rad;
        double rbearing = bearing * deg2rad;
        // Angular distance in radians: arc length divided by the radius.
        double rdistance = distanceInMeters / erad;

        double rlat = Math.asin(Math.sin(rlat1) * Math.cos(rdistance) +
                Math.cos(rlat1) * Math.sin(rdistance) * Math.cos(rbearing));
        // The resulting longitude is not wrapped into -180..180 and can exceed that range near the
        // antimeridian.
        double rlon = rlon1 + Math.atan2(Math.sin(rbearing) * Math.sin(rdistance) * Math.cos(rlat1),
                Math.cos(rdistance) - Math.sin(rlat1) * Math.sin(rlat));

        double[] result = {
                rlat * rad2deg,
                rlon * rad2deg
        };

        return result;
    }
}
