package iLog.IC;

import android.content.Context;

/**
 * Context memory of activities
 */
public final class ContextHolder {
  /** Stored context */
  Context context = null;

  /** Constructor */
  public ContextHolder(Context item) {
    // The holder keeps a strong reference to the given context for as long as it lives.
    context = item;
  }
}
