package iLog.astro;

public final class CrescentFunction extends Function
{
  public CrescentFunction() {}
  
  /**
   * Positive while the Moon-Sun separation is below the threshold, zero when equal.
   */
  public double evaluate(double t) {
    double sunLon = Ephemeris.sunLongitude(t - 1.5818693436763253e-07);
    double[] moonCoords = Ephemeris.moonPosition(t);

    double dx = moonCoords[0] - sunLon;
    // The two longitudes may lie on different turns; take their difference within [-π, π).
    dx = dx - 2*Math.PI*Math.floor((dx + Math.PI)/(2*Math.PI));
    double dy = moonCoords[1];
    // 8 degrees in radians
    return 0.13962634015954636 - Math.sqrt(dx*dx + dy*dy);
  }
}
