/*
 * Abstract contract for video background and appearance effects: effect selection and reset,
 * virtual or blurred backgrounds, lip, eye and hair colours, video or media backgrounds, and an
 * event listener. It holds no state and no native proxy; RcvPalBundleImpl.getVbgController hands
 * out RcvIVbgController as the implementation.
 */
package com.selvedex.core.rcv;

public abstract class IVbgController {
    public abstract void setEffect(String effectName);

    public abstract void resetEffect();

    public abstract String currentEffectName();

    public abstract void enableVirtualBackground(boolean enable);

    public abstract void setVirtualBackground(String filePath);

    public abstract void enableBlurBackground(boolean enable);

    public abstract void setBlurStrength(int blurValue);

    public abstract void enableLipsColor(boolean enable);

    public abstract void setLipsColor(String colorArg);

    public abstract void enableEyesColor(boolean enable);

    public abstract void setEyesColor(String arrayArg);

    public abstract void enableHairColor(boolean enable);

    public abstract void setHairColor(String colorArg);

    public abstract void setVideoBackground(String videoFilePath);

    public abstract void setBackgroundMedia(String mediaParam);

    public abstract void initComponents();

    public abstract void onDataUpdate(String argment);

    /**
     * The registered IVbgEventListener reports through its own onEffectActived method, which is
     * separate from onEffectActivated below.
     */
    public abstract void setEventListener(IVbgEventListener eventListener);

    public abstract void onEffectActivated(String effectName);
}
