package com.ixlevan.rcrtc;

/**
 * @brief Call states
 */
public enum RCRTCCallState {
   /**
    * Initial state before any call is created; constants run roughly in lifecycle order, so avoid
    * reordering them.
    */
   RCRTCCallStateIdle,
   /** Represent a call is created, but not connected yet*/
   RCRTCCallStatePending,
   /** Represent a call is connecting */
   RCRTCCallStateConnecting,
   /** Represent a call is connected */
   RCRTCCallStateConnected,
   /** Represent a call is reconnecting */
   RCRTCCallStateReconnecting,
   /** Represent a call is disconnecting */
   RCRTCCallStateDisconnecting,
   /** Represent a call is disconnected */
   RCRTCCallStateDisconnected
}
