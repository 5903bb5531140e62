/*
 * Lists the chat events that the native side can report to Java: status changes, load-more
 * results, post updates with direction and count, and per-post text handling.
 */
package com.selvedex.core.rcv;

public abstract class IInMeetingChatViewModelDelegate {
    public abstract void onChatStatus(EChatStatus status);

    public abstract void onLoadMoreDataComplete(int count, boolean hasMore, long postId);

    public abstract void onPostsDataUpdate(ERcvDataDirection direction, int count, boolean hasMore);

    public abstract void onPrehandleData(IInMeetingChatPost post, String text, String displayName);
}
