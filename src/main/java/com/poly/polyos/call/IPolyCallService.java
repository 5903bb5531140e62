package com.poly.polyos.call;

/**
 *
 * 通话服务：注册/反注册通话监听，发起呼叫，设置会议，获取音频路由
 */

public interface IPolyCallService {


    /**
     *
     * 注册监听
     *
     * @param listener
     */


    void registerCallListener(IPolyCallListener listener);

    /**
     *
     * 反注册监听
     *
     * @param listener
     */


    void unRegisterCallListener(IPolyCallListener listener);

    /**
     *
     * 发起新的呼叫
     *
     * @param call
     */

    void requestNewCall(Call call);

    /**
     *
     * 设置会议列表
     */


    void setMeetings(Meeting[] meetings);

    /**
     *
     * 获取可用的音频路由
     */

    AudioRoute[] getAvailableAudioRoutes();

}
