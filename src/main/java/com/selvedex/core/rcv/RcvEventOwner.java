package com.selvedex.core.rcv;

/**
 * Event owner enumeration.
 */
public enum RcvEventOwner {
  /**
   * No owner.
   */
  NONE,

  /**
   * Mobile owner.
   */
  MOBILE_ONLY,

  /**
   * Rooms owner.
   */
  ROOMS_ONLY,
}
