/*
 * Options passed to startCheckNetworkCondition and getFinalReport: single checks plus combined
 * entries.
 */
package com.ixlevan.rtc;

public enum NetworkConditionOption {
    TCP,
    UDPDN,
    UDPUP,
    VOIP,
    ROUTE,
    HTTP,
    FTP,
    DNS,
    FIREWALL,
    UDP_UP_DN,
    VOIP_DNS_FIREWALL,
    UDP_VOIP_DNS_FIREWALL
}
