package com.selvedex.core.rcv;

/**
 * Enumeration of layout type.
 */
public enum RcvLayoutType {
  /**
   * Undefined.
   */
  UNDEFINE,

  /**
   * Film strip view.
   */
  FILM_STRIP_VIEW,

  /**
   * Gallery view.
   */
  GALLERY_VIEW,

  /**
   * Active speaker view.
   */
  ACTIVE_SPEAKER_VIEW,

  /**
   * Participants list view.
   */
  PARTICIPANTS_LIST_VIEW,
}
