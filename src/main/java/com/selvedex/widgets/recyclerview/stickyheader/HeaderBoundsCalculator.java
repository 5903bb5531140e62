package com.selvedex.widgets.recyclerview.stickyheader;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.widgets.recyclerview.stickyheader.bounds.ItemBoundsHelper;
import com.selvedex.widgets.recyclerview.header.HeaderViewProvider;
import com.selvedex.widgets.recyclerview.orientation.LayoutInfo;

/**
 * Computes where a group's header sits before that group's first visible item, and how far the
 * next group's header pushes it. In overlay mode the header takes no room before the item.
 */
public class HeaderBoundsCalculator {

    private final ItemAdapter adapter;
    private final HeaderViewProvider headerViewProvider;
    private final LayoutInfo layoutInfo;
    private final ItemBoundsHelper boundsHelper;
    /**
     * When true, the header's own height or width is never subtracted when placing or pushing it.
     */
    private boolean overlay = false;

    /**
     * These are scratch rects. Every fillMargins call overwrites them, so their values do not
     * survive a call to another method of this class.
     */
    private final Rect margins = new Rect();
    private final Rect headerMargins = new Rect();

    public HeaderBoundsCalculator(
            ItemAdapter adapter,
            HeaderViewProvider headerViewProvider,
            LayoutInfo layoutInfo,
            ItemBoundsHelper boundsHelper,
            boolean overlay
    ) {
        this.adapter = adapter;
        this.headerViewProvider = headerViewProvider;
        this.layoutInfo = layoutInfo;
        this.boundsHelper = boundsHelper;
        this.overlay = overlay;
    }

    public HeaderBoundsCalculator(
            ItemAdapter adapter,
            HeaderViewProvider headerViewProvider,
            LayoutInfo layoutInfo,
            ItemBoundsHelper boundsHelper
    ) {
        this(adapter, headerViewProvider, layoutInfo, boundsHelper, false);
    }

    /**
     * True when the item has reached or passed the leading edge (its top, or its left outside
     * VERTICAL), measured against the margins boundsHelper fills for it, and has a group (id >=
     * 0). For example, top -10 with a top margin of 0 is a candidate.
     */
    public boolean isStickyCandidate(View itemView, int orientation, int currentPosition) {
        boundsHelper.fillMargins(margins, itemView);

        // Any orientation other than VERTICAL is treated as horizontal.
        if (orientation != RecyclerView.VERTICAL) {
            return (((itemView.getLeft() <= margins.left) && (adapter.getItemId(currentPosition) >= 0)));
        } else {
            return (((itemView.getTop() <= margins.top) && (adapter.getItemId(currentPosition) >= 0)));
        }
    }

    /**
     * True when the item starts a group. That is the first item in reading order (index 0, or the
     * last index when reversed), or an item whose id differs from the one before it. For ids [1,
     * 1, 2], positions 0 and 2 are boundaries. A negative id or an out-of-range position never
     * starts a group.
     */
    public boolean isGroupBoundary(int itemPosition, boolean reverseLayout) {
        if (isOutOfRange(itemPosition)) {
            return false;
        }
        long groupId = adapter.getItemId(itemPosition);
        if (groupId < 0) {
            return false;
        }
        // In reverse layout the item before this one in reading order is at position + 1.
        int nextIndex = reverseLayout ? itemPosition + 1 : itemPosition - 1;
        // A missing neighbour reads as -1, which differs from every non-negative id.
        long prevGroupId = isOutOfRange(nextIndex) ? -1 : adapter.getItemId(nextIndex);

        return itemPosition == (reverseLayout ? adapter.getItemCount() - 1 : 0) || groupId != prevGroupId;
    }

    private boolean isOutOfRange(int itemPosition) {
        return itemPosition < 0 || itemPosition >= adapter.getItemCount();
    }

    /**
     * headerBounds is updated in place. The push by the next header applies only to a sticky
     * header.
     */
    public void computeHeaderBounds(Rect headerBounds, RecyclerView rv, View header, View firstView, boolean hasStickyHeader, boolean isFirstView) {
        placeHeader(headerBounds, rv, header, firstView, layoutInfo.getOrientation(rv), isFirstView);
        if (hasStickyHeader) {
            if (isPushedByNextHeader(rv, header)) {
                // The search repeats because isPushedByNextHeader does not return the child it
                // found.
                View firstViewUnderHeader = findFirstUncoveredChild(rv, header);
                if (firstViewUnderHeader != null) {
                    int position = rv.getChildAdapterPosition(firstViewUnderHeader);
                    View nextHeader = headerViewProvider.getHeaderView(rv, position);
                    pushHeader(rv, layoutInfo.getOrientation(rv), headerBounds, header, firstViewUnderHeader, nextHeader);
                }
            }
        }
    }

    /**
     * Calculates the bounds of the header view placed before the given view
     * and writes them to outRect.
     *
     * @param hostView The RecyclerView.
     * @param header   The Header view.
     * @param firstView The View after which the Header view will be placed.
     */
    private void placeHeader(Rect outRect, RecyclerView hostView, View header, View firstView, int orientation, boolean isFirstView) {
        boundsHelper.fillMargins(margins, header);
        ViewGroup.LayoutParams lp = firstView.getLayoutParams();
        // The header takes its first item's alpha, so both fade together.
        header.setAlpha(firstView.getAlpha());
        int leftMargin = 0;
        int topMargin = 0;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
            leftMargin = params.leftMargin;
            topMargin = params.topMargin;
        }
        int b, t, l, r;
        if (orientation == RecyclerView.VERTICAL) {
            l = firstView.getLeft() - leftMargin + margins.left;
            float animTranslationY = firstView.getTranslationY();
            // Rounds to the nearest pixel for non-negative values: 2.5 gives 3 and 2.4 gives 2. A
            // negative value truncates toward zero, so -2.6 gives -2.
            int translationY = (int) (animTranslationY + 0.5f);
            // The max stops the header rising above the top padding plus its margin, which keeps
            // it stuck. With item top 20, header height 40, and zero margins and padding, max(-20,
            // 0) = 0.
            if (isFirstView) {
                // Set yPosition in order to have the View's y origin to match the firstView top border.
                // ItemView Top Margin is subtracted as we need to align the Header bottom border.
                // Header Bottom margin is subtracted so the border is fully visible.
                t = Math.max(firstView.getTop() - topMargin - verticalExtent(header) - margins.bottom,
                        topPadding(hostView) + margins.top + translationY);
            } else {
                // The Header view Top margin is not calculated for Headers placed
                // with offset differently to the RecyclerView's top border.
                t = firstView.getTop() + translationY - topMargin - verticalExtent(header);
            }
            // The bounds use the header's current size; margins only move its origin.
            b = t + header.getHeight();
            r = l + header.getWidth();
        } else { // HORIZONTAL
            t = firstView.getTop() - topMargin + margins.top;
            float animTranslationX = firstView.getTranslationX();
            int translationX = (int) (animTranslationX + 0.5f);
            // The same clamp along x: the header never moves left of the left padding plus its
            // left margin.
            if (isFirstView) {
                l = Math.max(firstView.getLeft() - leftMargin - horizontalExtent(header) - margins.right,
                        leftPadding(hostView) + margins.left + translationX);
            } else {
                l = firstView.getLeft() + translationX - leftMargin - horizontalExtent(header);
            }
            b = t + header.getHeight();
            r = l + header.getWidth();
        }
        outRect.set(l, t, r, b);
    }

    /**
     * Calculates the top offset
     */
    private int verticalExtent(View headerView) {
        // In overlay mode the header sits on the item, so no space is subtracted; otherwise it
        // sits one full header height before it.
        return overlay ? 0 : headerView.getHeight();
    }

    /**
     * Horizontal counterpart of verticalExtent.
     */
    private int horizontalExtent(View headerView) {
        return overlay ? 0 : headerView.getWidth();
    }

    /**
     * Calculates the bounds and position of the next header and compares those with the previously placed Header.<p/>
     * If they intersect, this method returns true, false otherwise.
     */
    private boolean isPushedByNextHeader(RecyclerView hostView, View header) {
        // This must run before the fillMargins calls below, because it overwrites margins.
        View firstViewUnderHeader = findFirstUncoveredChild(hostView, header);
        if (firstViewUnderHeader == null)
            return false;
        int position = hostView.getChildAdapterPosition(firstViewUnderHeader);
        if (position == RecyclerView.NO_POSITION)
            return false;
        boolean reverseLayout = layoutInfo.isReverseLayout(hostView);
        // Position 0 is skipped; only an item that starts another group brings a next header.
        if (position > 0 && isGroupBoundary(position, reverseLayout)) {
            View nextHeader = headerViewProvider.getHeaderView(hostView, position);
            boundsHelper.fillMargins(margins, nextHeader);
            boundsHelper.fillMargins(headerMargins, header);
            if (layoutInfo.getOrientation(hostView) == RecyclerView.VERTICAL) {
                // With item top 100, a 40px next header and zero margins, headerTop is 60. If the
                // current header's bottom is 80, then 60 < 80 and a push is due.
                int headerTop = firstViewUnderHeader.getTop() - margins.bottom - verticalExtent(nextHeader) - margins.top;
                int previousHeaderBottom = hostView.getPaddingTop() + header.getBottom() + headerMargins.top + headerMargins.bottom;
                if (headerTop < previousHeaderBottom)
                    return true;
            } else { // HORIZONTAL
                int headerLeft = firstViewUnderHeader.getLeft() - margins.right - horizontalExtent(nextHeader) - margins.left;
                int previousHeaderRight = hostView.getPaddingLeft() + header.getRight() + headerMargins.left + headerMargins.right;
                if (headerLeft < previousHeaderRight)
                    return true;
            }
        }
        return false;
    }

    /**
     * Pushes up or left the header so it looks like it's replaced by the next one.<p/>
     * This method moves the header according to the next one's position.
     *
     * @param hostView     The RecyclerView.
     * @param header       The Header view.
     * @param firstView    The first view under the Header.
     * @param nextHeader   The next Header view.
     */
    private void pushHeader(RecyclerView hostView, int orientation, Rect outRect, View header, View firstView, View nextHeader) {
        boundsHelper.fillMargins(margins, nextHeader);
        boundsHelper.fillMargins(headerMargins, header);
        if (orientation == RecyclerView.VERTICAL) {
            // The fixed leading inset: padding plus the current header's margins.
            int leadingInset = topPadding(hostView) + headerMargins.top + headerMargins.bottom;
            // With item top 100, two 40px headers and zero insets, this gives 100 - 40 - 40 = 20,
            // so no shift. At item top 60 it gives -20, and the header moves up 20.
            int headerTop = firstView.getTop() - nextHeader.getHeight() - margins.bottom - margins.top - verticalExtent(header) - leadingInset;
            if (headerTop < leadingInset) {
                outRect.top += headerTop;
            }
        } else {
            // Horizontal counterpart: a negative result moves the header left by that amount.
            int leadingInset = leftPadding(hostView) + headerMargins.left + headerMargins.right;
            int headerLeft = firstView.getLeft() - nextHeader.getWidth() - margins.right - margins.left - horizontalExtent(header) - leadingInset;
            if (headerLeft < leadingInset) {
                outRect.left += headerLeft;
            }
        }
    }

    /**
     * Scans the RecyclerView's children in order to find the first View that is not being
     * overlapped by the Header. This View will be used to position the Header.
     *
     * @param hostView The RecyclerView.
     * @param header   The sticky Header View.
     * @return The first View that is not being overlapped by the sticky Header,
     * or null if there is none.
     */
    private View findFirstUncoveredChild(RecyclerView hostView, View header) {
        boolean reverseLayout = layoutInfo.isReverseLayout(hostView);
        // Children are walked in reading order, starting from the last child when the layout is
        // reversed.
        int step = reverseLayout ? -1 : 1;
        int from = reverseLayout ? hostView.getChildCount() - 1 : 0;
        // Both bounds are checked so one condition serves either step direction. With no children,
        // null is returned.
        for (int i = from; i >= 0 && i <= hostView.getChildCount() - 1; i += step) {
            View child = hostView.getChildAt(i);
            if (!isChildUnderHeader(hostView, child, header, layoutInfo.getOrientation(hostView))) {
                return child;
            }
        }
        return null;
    }

    /**
     * Performs a simple intersection test between an item and its header view
     * in a {@link RecyclerView}.
     *
     * @param hostView   The RecyclerView.
     * @param firstChild The child of the RecyclerView being tested to check if it is beneath the Header.
     * @param header     The Header View.
     * @return True if this item in the RecyclerView is under its Header and thus it will
     * be overlapped if the Header is placed over the RecyclerView.
     */
    private boolean isChildUnderHeader(RecyclerView hostView, View firstChild, View header, int orientation) {
        // RecyclerView children always carry RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) firstChild.getLayoutParams();
        boundsHelper.fillMargins(margins, header);

        // Children without an adapter position are ignored.
        int position = hostView.getChildAdapterPosition(firstChild);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        // An item counts as covered only when its group maps to this same header view instance.
        // Any other item is uncovered and ends the scan.
        if (headerViewProvider.getHeaderView(hostView, position) == header) {
            if (orientation == RecyclerView.VERTICAL) {
                // With child top 30, a top margin of 0, a header bottom of 40 and zero padding and
                // margins, 30 < 40, so the child is covered.
                int childTop = firstChild.getTop() - layoutParams.topMargin;
                int headerBottom = topPadding(hostView) + header.getBottom() + margins.bottom + margins.top;
                return childTop < headerBottom;
            } else { // HORIZONTAL
                int childLeft = firstChild.getLeft() - layoutParams.leftMargin;
                int headerRight = leftPadding(hostView) + header.getRight() + margins.right + margins.left;
                return childLeft < headerRight;
            }
        }
        return false;
    }

    /**
     * Padding is included only when v() on the layout manager returns true; otherwise it is 0.
     */
    private int topPadding(RecyclerView recyclerView) {
        return recyclerView.getLayoutManager().getClipToPadding() ?
                recyclerView.getPaddingTop() : 0;
    }

    /**
     * Same rule as topPadding, for the left padding.
     */
    private int leftPadding(RecyclerView recyclerView) {
        return recyclerView.getLayoutManager().getClipToPadding() ? recyclerView.getPaddingLeft() : 0;
    }

}
