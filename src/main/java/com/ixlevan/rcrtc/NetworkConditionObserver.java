package com.ixlevan.rcrtc;

/**
 * Callback for a network condition run. Progress may be reported several times before the single
 * report delivered at the finish.
 */
abstract class NetworkConditionObserver {

  /**
   * Notify the network condition progress
   * @param timeout: network condition progress timeout
   * @param progressName: network condition progress name
   */
  public abstract void onProgressNetworkCondition(int timeout, String progressName);

  /**
   * Notify the network condition result
   * @param result: the network condition result
   */
  public abstract void onFinishNetworkCondition(NetworkConditionReport result);



}
