// Stand-in for the Banuba face-effect SDK, which is not served: told when an effect is active.
package com.banuba.sdk.effect_player;

public interface EffectActivatedListener {
    void onEffectActivated(String effectName);
}
