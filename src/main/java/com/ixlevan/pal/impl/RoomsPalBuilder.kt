/*
 * Picks the platform's factory at startup. Multiple-ethernet devices get RoomsPalFactoryImpl, and
 * all others, including when no system controller is available, get PalFactoryImpl. The chosen
 * factory and a thread model builder are then installed globally.
 */
package com.ixlevan.pal.impl

import com.ixlevan.pal.core.IPalFactory
import com.ixlevan.pal.core.PalFactoryBuilder
import com.ixlevan.pal.core.ThreadModelBuilder
import com.ixlevan.pal.impl.threadmodel.ThreadModelBuilderImpl
import com.ixlevan.rooms.platform.api.internal.ISystemControllerInternal
import com.ixlevan.rooms.platform.impl.PlatformSelector

object RoomsPalBuilder : PalBuilder() {

    fun init(params: PalBuilder.Params) {
        val pfb: ISystemControllerInternal? = PlatformSelector.getSystemControllerInternal()
        val factoryImpl: IPalFactory = if (pfb?.isMultipleEthDevice() == true) RoomsPalFactoryImpl.instance.init(params) else PalFactoryImpl.getInstance().init(params)
        PalFactoryBuilder.setPalFactory(factoryImpl)
        ThreadModelBuilder.setThreadModelBuilder(ThreadModelBuilderImpl())
    }
}
