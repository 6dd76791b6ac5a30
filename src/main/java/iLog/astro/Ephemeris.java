package iLog.astro;

/**
 * Class that implements very approximate formulas for the
 * positions of the Sun and the Moon.
 *
 */
public final class Ephemeris
{
  /**
   * Returns the longitude of the sun in radians.
   * @param t time in Julian centuries since MJD 51544.5
   */
  static double sunLongitude(double t) {
    // Casting to long truncates toward zero, so a negative t keeps a negative fraction: -1.25
    // becomes -0.25, not 0.75.
    double m = 0.993133 + 99.997361*t;
    m = 2*Math.PI*(m - (long) m);
    double c = (6893*Math.sin(m) + 72*Math.sin(2*m) + 6191.2*t)/1296000.;
    double e = 0.7859453 + m/(2*Math.PI) + c;
    // The result lies in (-2π, 2π), not [0, 2π).
    return 2*Math.PI*(e - (long) e);
  }
  
  /**
   * Returns the ecliptical coordinates of the Moon.
   * 
   * @param t time in Julian centuries since MJD 51544.5
   * @return longitude and latitude of the Moon in radians
   */
  static double[] moonPosition(double t) {
	  double[] moonCoords = new double[2];

    double d = 0.606433 + 1336.855225*t;
    // d stays in turns, not radians; the longitude correction de is added before the final
    // scaling.
    d = d - (long) d;
    double m = 0.374897 + 1325.55241*t;
    m = 2*Math.PI*(m - (long) m);
    double mp= 0.993133 + 99.997361*t;
    mp = 2*Math.PI*(mp - (long) mp);
    double f = 0.827361 + 1236.853086*t;
    f = 2*Math.PI*(f - (long) f);
    double l = 0.259086 + 1342.227825*t;
    l = 2*Math.PI*(l - (long) l);

    double de =  22640*Math.sin(m) - 4586*Math.sin(m - 2*f) + 2370*Math.sin(2*f)
               + 769*Math.sin(2*m) - 668*Math.sin(mp) - 412*Math.sin(2*l)
               - 212*Math.sin(2*m - 2*f) - 206*Math.sin(m + mp - 2*f)
               + 192*Math.sin(2*f + m) - 165*Math.sin(mp - 2*f) - 125*Math.sin(f)
               - 110*Math.sin(m + mp) + 148*Math.sin(m - mp) - 55*Math.sin(2*l - 2*f);
    // l2 serves only the latitude term below.
    double l2 = l +  (de + 412*Math.sin(2*l) + 541*Math.sin(mp))/206264.80624709636;

    double lf = l - 2*f;
    double s =  -526*Math.sin(lf) + 44*Math.sin(m + lf) - 31*Math.sin(-m + lf)
               - 23*Math.sin(mp + lf) + 11*Math.sin(-mp + lf) - 25*Math.sin(-2*m + l)
               + 21*Math.sin(-m + l);

    double b = d + de/1296000.;
    moonCoords[0] = 2*Math.PI*(b - (long) b);
    moonCoords[1] = (s + 18520*Math.sin(l2))/206264.80624709636;
    return moonCoords;
  }
}
