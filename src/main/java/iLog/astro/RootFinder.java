package iLog.astro;

/**
 * Finds a root of a function inside a bracketing interval by a
 * modified false-position method.
 *
 */
public final class RootFinder
{  
  /**
   * Needs f(low) and f(high) of opposite signs; otherwise, even if one is exactly zero, returns
   * low and success[0] stays false.
   */
  public static double findRoot(Function fun, double low, double high, 
      boolean[] success)
  {
    final int MAX_ITER = 30;
    final double EPSILON = 9.506426344208685e-09;

    // NOTE: f1 and f2 must have opposite signs.
    double x1 = low, f1 = fun.evaluate(low);
    double x2 = high, f2 = fun.evaluate(high);
    int index = 0;
    success[0] = false;
    if (f1*f2 < 0) {
      double root;
      do {
	double slope = (f2 - f1) / (x2 - x1);
	double x3 = x2 - f2 / slope;
	double f3 = fun.evaluate(x3);
	if (f3*f2 <= 0) {
	  x1 = x2;
	  f1 = f2;
	} else f1 = f1 * f2 / (f2 + f3);
	x2 = x3;
	f2 = f3;
	root = Math.abs(f1) < Math.abs(f2) ? x1 : x2;
	success[0] = Math.abs(x2-x1) <= EPSILON;
	index++;
      } while (!success[0] && index < MAX_ITER);
      return root;
    } else
      return low;
  }
}
