/*
 * Function that is zero when the Moon's angular distance from the Sun, from longitude separation
 * and lunar latitude, is 8 degrees, and positive when closer.
 */
package iLog.astro;

public final class CrescentFunction extends Function
{
  public CrescentFunction() {}
  
  public double evaluate(double t) {
    double sunLon = Ephemeris.sunLongitude(t - 1.5818693436763253e-07);
    double[] moonCoords = Ephemeris.moonPosition(t);

    double dx = ElongationFunction.separation(moonCoords[0], sunLon);
    double dy = moonCoords[1];
    // 8 degrees in radians
    return 0.13962634015954636 - Math.sqrt(dx*dx + dy*dy);
  }
}
