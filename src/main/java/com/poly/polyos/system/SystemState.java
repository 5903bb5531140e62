/*
 * Run states sent across processes by constant name, so renaming one breaks peers.
 */
package com.poly.polyos.system;

public enum SystemState {
    IDLE, //系统空闲
    UPDATING, //正在升级
    SLEEP,    //系统待机
    RESTARTING,//系统重启
}
