/*
 * Keeps Bluetooth LE room advertising in step with several conditions: the service's own started
 * flag, Bluetooth power, force-upgrade state, network status, and whether phone-as-controller and
 * proximity share are compatible and brand-enabled. The upgrade listener is added at construction,
 * and start() registers listeners for Bluetooth, connection status and feature compatibility. Each
 * of these funnels into updateAdvertising(), which decides from current state alone whether to
 * advertise. Advertising restarts only when the set of advertised feature flags changes and stops
 * once any condition fails, while pair-code changes are forwarded to weakly held delegates.
 */
package com.ixlevan.rooms.host.joinnow

import android.content.Context
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.EVerifyUpgradeResult
import com.selvedex.core.rcv.IHostPairCodeDelegate
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.rse.core.FeatureFlags
import com.selvedex.rse.core.IRoomConnectionDelegate
import com.selvedex.rse.core.ProximityStatus
import com.selvedex.rse.core.RoomConnectionStatus
import com.selvedex.rse.core.RoomConnectionUiController
import com.selvedex.rse.core.RoomInfo
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.util.Logger2
import com.ixlevan.rooms.common.R
import com.ixlevan.rooms.common.banner.BannerEventManager
import com.ixlevan.rooms.common.brand.BrandConfigManager
import com.ixlevan.rooms.common.brand.FeatureFlag
import com.ixlevan.rooms.common.connection2.ConnectionServiceLocator
import com.ixlevan.rooms.common.connection2.ConnectionStatus
import com.ixlevan.rooms.common.connection2.ConnectionStatusListener
import com.ixlevan.rooms.common.connection2.ConnectionStatusService
import com.ixlevan.rooms.common.delegates.DelegateProxyFactory
import com.ixlevan.rooms.common.delegates.RoomsUiControllers
import com.ixlevan.rooms.common.delegates.WeakDelegateHolder
import com.ixlevan.rooms.common.feature.FeatureCode
import com.ixlevan.rooms.common.feature.FeatureCompatibilityListener
import com.ixlevan.rooms.common.feature.GapFeature
import com.ixlevan.rooms.common.profile.getUserNameFromController
import com.ixlevan.rooms.common.upgrade.ControllerRole
import com.ixlevan.rooms.common.upgrade.UpgradeManager
import com.ixlevan.rooms.common.upgrade.UpgradeVerifyListener
import java.lang.ref.WeakReference
import java.util.EnumSet

class BleConnectionService(context: Context) {
    private val scope = WeakDelegateHolder.fixedDelegate(true)
    private val bluetoothController = PacBluetoothController(context)
    private val pairCodeController = HostPairCodeController()
    /**
     * True between start() and stop(); guards both against repeated calls and is the first
     * condition checked before advertising.
     */
    private var isAdvertising = false
    private var isForceUpgrade = false
    /**
     * Flags of the advertisement currently requested, or null when none was started or it was
     * stopped here; compared with freshly built flags to skip needless restarts.
     */
    private var enabledFeatures: EnumSet<FeatureFlags>? = null
    private val roomConnectionUiController = RoomConnectionUiController.create()
    /**
     * Weak references so registering here does not keep a delegate alive; collected ones are
     * skipped when notifying.
     */
    private val pairCodeDelegates = mutableSetOf<WeakReference<IHostPairCodeDelegate>>()
    private val connectionStatusHelper: ConnectionStatusService = ConnectionServiceLocator.connectionStatusService
    private val connectionDelegate = ConnectionDelegate()
    private val bluetoothListener = BluetoothListener()
    private val verifyListener = VerifyUpgradeListener()
    private val connectionListener = ConnectionStatusUpdateListener()
    private val proximityListener = ProximityStateListener()

    private val speakerTestPlayer = PacCommunicationService()
    private val pacController = ProximityShareService()

    private val pacFeature = GapFeature(FeatureCode.PHONE_AS_CONTROLLER)
    private val proximityFeature = GapFeature(FeatureCode.PROXIMITY_SHARE)

    init {
        UpgradeManager.instance.addListener(verifyListener)
    }

    fun start() {
        if (isAdvertising) {
            return
        }
        // With neither feature turned on for the brand, nothing is registered and isAdvertising
        // stays false, so a later stop() returns at once.
        if (!BrandConfigManager.getBoolean(FeatureFlag.USE_PAC) &&
            !BrandConfigManager.getBoolean(FeatureFlag.USE_PROXIMITY_SHARE)
        ) {
            Logger2.i(
                "BleConnectionService",
                "(BleConnectionService.kt:68) start Both Pac and Proximity share are not supported in this brand"
            )
            return
        }

        pairCodeController.connect()
        pairCodeController.setPairCodeCallback { show, pairCode ->
            notifyPairCodeDelegates(show, pairCode)
        }
        bluetoothController.setListener(bluetoothListener)
        roomConnectionUiController.setDelegate(
            DelegateProxyFactory.wrapRoomConnectionDelegate(
                connectionDelegate,
                scope
            )
        )
        connectionStatusHelper.registerListener(connectionListener)
        pacFeature.setCompatibilityListener(proximityListener)
        proximityFeature.setCompatibilityListener(proximityListener)

        // Set before the first evaluation, since isBleAdvertisingEnabled() refuses while this is
        // false.
        isAdvertising = true

        // Feeds the current Bluetooth state through the listener so advertising is evaluated right
        // away and the Bluetooth banner is posted or cleared, rather than waiting for the next
        // state broadcast.
        bluetoothListener.onBluetoothStateChanged(bluetoothController.isBluetoothOn())
    }

    fun stop() {
        if (!isAdvertising) {
            return
        }

        // Only the pair-code callback, Bluetooth listener, connection delegate and connection
        // status listener are detached; feature compatibility callbacks still reach
        // updateAdvertising(), which then finds the service stopped.
        pairCodeController.setPairCodeCallback(null)
        bluetoothController.setListener(null)
        roomConnectionUiController.setDelegate(null)

        connectionStatusHelper.unregisterListener(connectionListener)

        isAdvertising = false
        // isAdvertising is cleared first so this evaluation takes the stop branch if the
        // controller is still advertising.
        updateAdvertising()
    }

    fun getSpeakerTestPlayer(): PacCommunicationService {
        return speakerTestPlayer
    }

    fun getPacController(): ProximityShareService {
        return pacController
    }

    fun getPairCode(): String? {
        // Null whenever the pair-code setting is off, even if a code is cached.
        if (pairCodeController.isPairCodeSettingOn()) {
            return pairCodeController.getPairCode()
        }
        return null
    }

    fun addPairCodeDelegate(delegate: IHostPairCodeDelegate) {
        // Duplicates are found by comparing referents, so the same delegate is stored once; either
        // way it immediately receives the current show state and code.
        val weakDelegate = pairCodeDelegates.firstOrNull {
            it.get() == delegate
        }
        if (weakDelegate == null) {
            pairCodeDelegates.add(WeakReference(delegate))
        }
        delegate.onShowPairCode(pairCodeController.isShowingPairCode(), pairCodeController.getPairCode())
    }

    /** A managed call appeared: the advertising is brought in line with the current state. */
    fun handleManagedCall() = updateAdvertising()

    private fun updateAdvertising() {
        Logger2.i("BleConnectionService", "(BleConnectionService.kt:135) toggleBleAdvertising Enter")
        val bleAdvertisingEnabled = isBleAdvertisingEnabled()
        // Read from the UI controller, because isAdvertising only tracks whether this service is
        // started.
        val alreadyAdvertising = roomConnectionUiController.isAdvertising
        if (bleAdvertisingEnabled) {
            val newFeatureFlags = buildFeatureFlags()
            // Example: while advertising {PHONE_AS_CONTROLLER}, proximity share becomes
            // compatible, so the new set {PHONE_AS_CONTROLLER, PROXIMITY_SHARE} differs and
            // advertising restarts with both; a network update that leaves the set at
            // {PHONE_AS_CONTROLLER} returns here without touching the controller.
            if (!isFeatureFlagsChanged(newFeatureFlags)) {
                return
            }

            // The running advertisement is stopped first so the new one carries the new flags.
            if (alreadyAdvertising) {
                roomConnectionUiController.stopAdvertising()
            }

            // Falls back to the default device name string when no profile controller is created
            // or its user name is null or empty.
            val userName = RoomsUiControllers.createMyProfileUiController(null, null)?.let { getUserNameFromController(it) }
            val deviceName = if (userName.isNullOrEmpty()) {
                BaseApplication.getInstance().getString(R.string.default_device_name)
            } else {
                userName
            }
            // The account ID, as a string, is appended to the federation ID list returned for the
            // current company, and the whole list is advertised as identities.
            val identities: ArrayList<String> = CommonProfileInformation.getRcAccountId().toString().let {
                CommonProfileInformation.getAccountFederationIdsInCurrentCompany().apply {
                    add(it)
                }
            }
            roomConnectionUiController.advertising(deviceName, identities, newFeatureFlags)
            pairCodeController.broadcastBluetoothStatus(true)
            // Each service is started or stopped to match its own feature, so a restart that drops
            // one feature also stops that service.
            if (isPacEnabled()) {
                speakerTestPlayer.start()
            } else {
                speakerTestPlayer.stop()
            }
            if (isProximityEnabled()) {
                pacController.start()
            } else {
                pacController.stop()
            }

            // Recorded after advertising is requested, so the next call compares against these
            // flags.
            enabledFeatures = newFeatureFlags

            Logger2.i(
                "BleConnectionService",
                "(BleConnectionService.kt:156) toggleBleAdvertising start advertising: $deviceName"
            )
        } else if (!bleAdvertisingEnabled && alreadyAdvertising) {
            // Reached only when advertising is disabled and the controller is advertising; when
            // disabled and idle nothing happens and enabledFeatures is left as it was.
            roomConnectionUiController.stopAdvertising()
            pairCodeController.broadcastBluetoothStatus(false)
            speakerTestPlayer.stop()
            pacController.stop()

            enabledFeatures = null

            Logger2.i("BleConnectionService", "(BleConnectionService.kt:163) toggleBleAdvertising stop advertising")
        }
    }

    /**
     * Checks run in order and only the first failing one is logged; the feature check comes last,
     * so it is reached only when all other conditions hold.
     */
    private fun isBleAdvertisingEnabled(): Boolean {
        if (!isAdvertising) {
            Logger2.i("BleConnectionService", "(BleConnectionService.kt:169) isBleAdvertisingEnable The service stopped")
            return false
        }
        if (!bluetoothController.isBluetoothOn()) {
            Logger2.i(
                "BleConnectionService",
                "(BleConnectionService.kt:173) isBleAdvertisingEnable The bluetooth is turn off"
            )
            return false
        }
        if (isForceUpgrade) {
            Logger2.i("BleConnectionService", "(BleConnectionService.kt:177) isBleAdvertisingEnable App in force upgrade")
            return false
        }
        // Only NO_NETWORK blocks advertising; every other connection status lets it continue.
        if (connectionStatusHelper.getStatus() == ConnectionStatus.NO_NETWORK) {
            Logger2.i(
                "BleConnectionService",
                "(BleConnectionService.kt:181) isBleAdvertisingEnable The network is not available"
            )
            return false
        }
        if (!isPacEnabled() && !isProximityEnabled()) {
            Logger2.i(
                "BleConnectionService",
                "(BleConnectionService.kt:185) isBleAdvertisingEnable Both PAC and Proximity share feature are not enabled"
            )
            return false
        }
        return true
    }

    /**
     * EnumSet equality compares contents, so two separately built sets with the same flags count
     * as unchanged; null also equals null.
     */
    private fun isFeatureFlagsChanged(newFeatureFlags: EnumSet<FeatureFlags>?): Boolean {
        if (newFeatureFlags == enabledFeatures) {
            Logger2.i(
                "BleConnectionService",
                "(BleConnectionService.kt:193) isAdvertisingFeatureFlagsChanged The host is already in advertising with same feature flags"
            )
            return false
        }
        return true
    }

    /**
     * Returns null instead of an empty set, because EnumSet.copyOf throws on an empty collection
     * that is not itself an EnumSet.
     */
    private fun buildFeatureFlags(): EnumSet<FeatureFlags>? {
        val flags = mutableSetOf<FeatureFlags>()
        if (isPacEnabled()) {
            flags.add(FeatureFlags.PHONE_AS_CONTROLLER)
        }
        if (isProximityEnabled()) {
            flags.add(FeatureFlags.PROXIMITY_SHARE)
        }
        return if (flags.isEmpty()) {
            null
        } else {
            EnumSet.copyOf(flags)
        }
    }

    /**
     * Each feature needs both runtime compatibility and its brand flag, whereas start() checks
     * only the brand flags.
     */
    private fun isPacEnabled() = pacFeature.isCompatible() &&
            BrandConfigManager.getBoolean(FeatureFlag.USE_PAC)

    private fun isProximityEnabled() = proximityFeature.isCompatible() &&
            BrandConfigManager.getBoolean(FeatureFlag.USE_PROXIMITY_SHARE)

    /**
     * Live delegates are gathered into a list first, then each is called with the show state and
     * code.
     */
    private fun notifyPairCodeDelegates(show: Boolean, pairCode: String?) {
        val delegates = pairCodeDelegates.mapNotNull {
            it.get()
        }
        delegates.forEach {
            it.onShowPairCode(show, pairCode)
        }
    }

    private inner class BluetoothListener : PacBluetoothController.BluetoothStateListener {
        override fun onBluetoothStateChanged(enable: Boolean) {
            Logger2.i(
                "BleConnectionService",
                "(BleConnectionService.kt:245) onBluetoothOnOffUpdate bluetooth enable update: $enable"
            )
            updateAdvertising()

            // The banner is posted only while the service is started, so turning Bluetooth off
            // after stop() raises no banner; Bluetooth back on takes the banner off (flag true).
            if (isAdvertising) {
                val instance = BannerEventManager.instance
                instance.postEventWithFlag(RcvEventName.BLUETOOTH_TURN_OFF, enable)
            }
        }
    }

    private inner class VerifyUpgradeListener : UpgradeVerifyListener {
        override fun onUpgradeAvailable(result: EVerifyUpgradeResult, role: ControllerRole?) {
            // Any result other than FORCE_UPGRADE clears the flag; this local shadows the field,
            // hence the qualified access below, and only a change triggers re-evaluation.
            val isForceUpgrade = result == EVerifyUpgradeResult.FORCE_UPGRADE
            if (this@BleConnectionService.isForceUpgrade == isForceUpgrade) {
                return
            }
            this@BleConnectionService.isForceUpgrade = isForceUpgrade

            updateAdvertising()
        }
    }

    private inner class ConnectionDelegate : IRoomConnectionDelegate() {
        override fun onRoomsListUpdate(roomsList: ArrayList<RoomInfo>?) {
            // nothing to do
        }

        override fun onUpdateState(state: ProximityStatus?) {
            // nothing to do
        }

        override fun onConnectionStateChange(status: RoomConnectionStatus?, isBLE: Boolean) {
            Logger2.i(
                "BleConnectionService",
                "(BleConnectionService.kt:238) onConnectionStateChange status: $status, isBle: $isBLE"
            )
        }

        override fun onRequireConnectionMetadata(): String {
            return ""
        }
    }

    private inner class ConnectionStatusUpdateListener : ConnectionStatusListener {
        override fun onConnectionStatusUpdate(status: ConnectionStatus) {
            Logger2.i(
                "BleConnectionService",
                "(BleConnectionService.kt:265) onConnectionStatusUpdate connectionStatus: $status"
            )
            updateAdvertising()
        }
    }

    private inner class ProximityStateListener : FeatureCompatibilityListener {
        /**
         * The passed value is ignored; updateAdvertising() reads compatibility again from both
         * features.
         */
        override fun onCompatibilityChanged(isCompatible: Boolean) {
            updateAdvertising()
        }
    }
}
