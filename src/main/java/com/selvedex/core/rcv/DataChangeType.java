/*
 * Four kinds of data change: INSERT, UPDATE, DATA_DELETE and MOVE.
 */
package com.selvedex.core.rcv;

/*
 * 数据变更类型
 */
public enum DataChangeType {
    INSERT,
    UPDATE,
    DATA_DELETE,
    MOVE,
    ;
}
