/*
 * Abstract one-variable real function that subclasses evaluate, as used for root finding.
 */
package iLog.astro;

public abstract class Function
{
  public abstract double evaluate(double x);
  
  public Function() {}  
}
