/*
 * Registers and removes IVoiceCommandSdkListener objects; IVoiceCommandService.setProvider accepts
 * an implementation.
 */
package com.selvedex.rse.core;

abstract public class IVoiceCommandSdkProvider
{
    abstract public void addListener(IVoiceCommandSdkListener listener);

    abstract public void removeListener(IVoiceCommandSdkListener listener);

}
