/*
 * Declares what a system service offers: device identity, certificates and logs, firmware and app
 * updates, power and sleep control, factory reset, device and digital-signage modes, local signing
 * and decryption, and registration of IPolySystemListener callbacks. It is a plain interface with
 * no transport code of its own. ResetOptions, PackageInfo, SystemState and DevicePluginState are
 * the value types that some of its methods take or return.
 */
package com.poly.polyos.system;

import com.poly.polyos.ResponseStatus;

public interface IPolySystemService {
    /**
     * Read and written as a pair. isInDeviceMode is declared separately for the current mode,
     * alongside startDeviceMode and endDeviceMode.
     */
    boolean isDeviceModeEnabled();
    void setDeviceModeEnabled(boolean enabled);

    String collateLogPackage();

    boolean prepareSystemLogs(String identifier, long timeSince, boolean keepSystemLog);

    String getDeviceCertificates(boolean force);

    /**
     * 获取设备ID
     */
    String getDeviceId();

    /**
     * 获取固件版本
     *
     * @return version name
     */
    String getFirmwareVersion();

    /**
     * 设置唤醒超时时间
     */
    boolean setSleepTimeOut(int wake_timeout);

    /**
     * 获取唤醒超时时间
     */
    int getSleepTimeOut();

    /**
     * 获取当前系统运行状态
     *
     * @return 当前系统运行状态
     */
    SystemState getSystemState();


    /**
     * 获取当前产品插件状态
     *
     * @return 当前产品插件状态
     */
    DevicePluginState getDevicePluginState();

    /**
     * 获取指定包名的应用程序信息
     *
     * @param packageName 应用包名
     * @return 返回应用包名和版本号等信息
     */
    PackageInfo getPackageInfo(String packageName);

    /**
     * 指定组件信息启动Activity
     *
     * @param packageName 要启动的activity的package名称
     * @param className   要启动的activity名称
     */
    boolean startActivity(String packageName, String className);

    /**
     * 启动系统设置应用
     */
    void launchSystemSettings();

    /**
     * 获取当前系统表面层的Activity
     *
     * @return 返回ActivityPath
     */
    ActivityPath getCurrentActivity();

    /**
     * 执行重启
     *
     * @return true表示操作成功，false表示操作失败
     */
    boolean restartSystem();

    /**
     * 立即进入待机状态
     *
     * @return true表示操作成功，false表示操作失败
     */
    boolean sleep();

    /**
     * 唤醒系统设备
     *
     * @return true表示操作成功，false表示操作失败
     */
    boolean wakeup();

    /**
     * 关机
     *
     * @return true表示操作成功，false表示操作失败
     */
    boolean shutdownSystem();

    /**
     * 恢复出厂设置
     *
     * @return true表示操作成功，false表示操作失败
     */
    boolean resetSystem(ResetOptions options);

    /**
     * 进入设备mods
     *
     * @return true表示操作成功，false表示操作失败
     */
    boolean startDeviceMode();

    /**
     * 退出设备mods
     *
     * @return true表示操作成功，false表示操作失败
     */
    boolean endDeviceMode();


    /**
     * 进入数字标牌模式
     *
     * @return true表示操作成功，false表示操作失败
     */
    boolean startDigitalSignage();

    /**
     * 退出数字标牌模式
     *
     * @return true表示操作成功，false表示操作失败
     */
    boolean endDigitalSignage();

    /**
     * 是否处于数字标牌模式
     */
    boolean isInDigitalSignage();


    /**
     * 是否允许数字标牌模式
     */
    boolean isDigitalSigangeEnabled();

    /**
     * 本地签名服务
     *
     * @param data 数据包
     * @return 返回签名结果
     */
    byte[] signData(byte[] data);

    /**
     * 本地解密服务
     *
     * @param data 数据包
     * @return 返回解密结果
     */
    byte[] decryptData(byte[] data);

    /**
     * 注册监听
     *
     * @param listener 监听接口
     */
    void registerSystemListener(IPolySystemListener listener);

    /**
     * 反注册监听
     *
     * @param listener 监听接口
     */
    void unRegisterSystemListener(IPolySystemListener listener);


    /**
     * Older boolean form of app installation. updateApplication also takes a path and returns a
     * ResponseStatus instead of true or false.
     */
    @Deprecated
    boolean updateApp(String apkPath);

    /**
     * 指定完整路径名安装应用
     */
    ResponseStatus updateApplication(String appPath);

    /**
     * 更新固件服务
     */
    boolean updateFirmware(String zipFile);

    IPolySystemService targetLocal();

    /**
     * 是否处于设备模式
     */
    boolean isInDeviceMode();
}
