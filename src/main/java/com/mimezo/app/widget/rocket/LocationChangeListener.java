/*
 * Callback that Rocket invokes on each draw while its isFly flag is set.
 */
package com.mimezo.app.widget.rocket;

public interface LocationChangeListener {
  public void onchange();
}
