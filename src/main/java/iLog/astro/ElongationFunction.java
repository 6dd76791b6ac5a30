/*
 * Gives the Moon's longitude minus the Sun's, wrapped into [-π, π), so its rise through zero marks
 * a new moon.
 */
package iLog.astro;

public final class ElongationFunction extends Function
{
  private Ephemeris ephemeris;
  
  public ElongationFunction()
  {
    this.ephemeris = new Ephemeris();
  }
  
  public double evaluate(double t) {
    double sunLon = Ephemeris.sunLongitude(t - 1.5818693436763253e-07);
    return separation(Ephemeris.moonPosition(t)[0], sunLon);
  }

  /**
   * Example: moonLon 0.1, sunLon 6.2 gives (−6.1 + π)/2π ≈ −0.471, fractional part 0.529, so
   * 0.529·2π − π ≈ 0.183.
   */
  static double separation(double moonLon, double sunLon) {
    double answer = (moonLon - sunLon + Math.PI) / (2 * Math.PI);
    answer = (answer - Math.floor(answer)) * (2 * Math.PI) - Math.PI;
    return answer;
  }
}
