/*
 * Abstract callback declaring three data-source notifications; the middle one reports two long
 * indexes, a change type and a count.
 */
package com.selvedex.core.rcv;

public abstract class IRcvTableDataSourceChangeNotificationDelegate {
    public abstract void willChangeDataSource();

    public abstract void didChangeDataModel(long fromIndex, long toIndex, ERcvModelChangeType modelChangeType, long count);

    public abstract void didChangeDataSource();
}
