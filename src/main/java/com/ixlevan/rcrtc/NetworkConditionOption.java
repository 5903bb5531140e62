package com.ixlevan.rcrtc;

/**
 * NetworkCondition option define all the supported option.
 */
enum NetworkConditionOption {
    /**
     * Names the checks a network condition run can be asked to perform.
     */
    TCP,
    UDPDN,
    UDPUP,
    VOIP,
    ROUTE,
    HTTP,
    FTP,
    DNS,
    FIREWALL
}
