/*
 * Java-implemented delegate receiving the pair code setting's enabled and show flags.
 */
package com.selvedex.core.rcv;

public abstract class IClientPairCodeDelegate {
  abstract public void onQueryPairCodeSetting(boolean enabled);
  abstract public void onShowPairCodeSetting(boolean show);
}
