package com.selvedex.core.rcv;

/**
 * The UI behavior for an event.
 */
public enum RcvEventUiAction {
  /**
   * Doing nothing.
   */
  NONE,

  /**
   * Show the normal text banner.
   */
  SHOW_BANNER,

  /**
   * Hide the banner.
   */
  HIDE_BANNER,

  /**
   * Show the status banner.
   */
  SHOW_STATUS_BANNER,

  /**
   * Hide the status banner.
   */
  HIDE_STATUS_BANNER,

  /**
   * Show the toast.
   */
  SHOW_TOAST,

  /**
   * Hide the toast.
   */
  HIDE_TOAST,

  /**
   * Show an alert dialog.
   */
  SHOW_ALERT,

  /**
   * Hide the alert dialog.
   */
  HIDE_ALERT,
}
