/*
 * Places each child inside this layout's padded area according to the child's GravityParams
 * gravity and margins. During measuring, onLayout sizes the layout to its largest child plus
 * margins and padding, limited by the parent's specs. During layout, onLayoutChanged positions
 * every child and hands the result to that child's onViewportChanged.
 */
package com.ixlevan.layout;

import android.view.Gravity;

public class GravityLayout extends LayoutGroup {

  @Override
  protected void onLayoutChanged(boolean sizeChanged, int left, int top, int right, int bottom) {
    int childLeft = this.padding.left;
    int childTop = this.padding.top;
    // The padding is read once and then shared by every child's placement.
    forEachChild(child -> layoutChild(left, childLeft, right, top, childTop, bottom, child));
  }

  /**
   * Positions are first worked out in the same coordinates as left/top/right/bottom and then
   * shifted back by left and top. Example: left 100, right 500, padding 10 on each side, child
   * width 80, centred horizontally: pLeft 110, pRight 490, x = 110 + (380 - 80) / 2 = 260, which
   * becomes 160 after subtracting left.
   */
  private void layoutChild(int left, int childLeft, int right, int top, int childTop, int bottom,
      BaseView child) {
    GravityParams lp = (GravityParams) child.layoutParams;
    int go = lp.gravity;
    // Layout direction 0 resolves START and END into LEFT and RIGHT; 0x07 and 0x70 mask the
    // horizontal and vertical gravity bits.
    int hgravity = Gravity.getAbsoluteGravity(go, 0);
    int vgravity = go & 0x70;

    int pLeft = childLeft + left;
    int pRight = right - this.padding.right;
    int pTop = childTop + top;
    int pBottom = bottom - this.padding.bottom;

    int cWidth = child.getMeasuredSize().width;
    int cHeight = child.getMeasuredSize().height;

    int x;
    switch (hgravity & 0x07) {
      case Gravity.CENTER_HORIZONTAL:
        x = pLeft + (pRight - pLeft - cWidth) / 2 + lp.leftMargin;
        break;
      case Gravity.RIGHT:
        x = pRight - cWidth - lp.rightMargin;
        break;
      case Gravity.LEFT:
      default:
        x = pLeft + lp.leftMargin;
        break;
    }

    int y;
    switch (vgravity) {
      case Gravity.CENTER_VERTICAL:
        y = pTop + (pBottom - pTop - cHeight) / 2 + lp.topMargin;
        break;
      case Gravity.BOTTOM:
        y = pBottom - cHeight - lp.bottomMargin;
        break;
      case Gravity.TOP:
      default:
        y = pTop + lp.topMargin;
        break;
    }

    // The child receives coordinates relative to this layout, and this layout's layoutSize is
    // passed as the surface size.
    x -= left;
    y -= top;

    int right2 = x + cWidth;
    int bottom2 = y + cHeight;

    child.onViewportChanged(x, y, right2, bottom2, layoutSize.width, layoutSize.height);
  }

  @Override
  public void onLayout(int widthSpec, int heightSpec) {
    // Each child goes through the two-spec layoutChild with this layout's specs before its
    // measured size is read.
    int maxWidth = 0;
    int maxHeight = 0;
    for (int i = 0; i < getChildCount(); i++) {
      BaseView child = getChild(i);
      layoutChild(child, widthSpec, heightSpec);
      GravityParams lp = (GravityParams) child.layoutParams;
      int width = child.getMeasuredSize().width + lp.leftMargin + lp.rightMargin;
      int height = child.getMeasuredSize().height + lp.topMargin + lp.bottomMargin;
      maxWidth = Math.max(maxWidth, width);
      maxHeight = Math.max(maxHeight, height);
    }
    maxWidth += this.padding.left + this.padding.right;
    maxHeight += this.padding.top + this.padding.bottom;
    // Example: a widest child of 120 plus margins 10 and 10, with padding 5 on each side, gives
    // 150. AT_MOST 100 returns 100, while AT_MOST 200 returns 150.
    setMeasuredDimension(resolveAtMost(maxWidth, widthSpec), resolveAtMost(maxHeight, heightSpec));
  }

  public static final class GravityParams extends LayoutGroup.LayoutParams {

    /**
     * Gravity flags to use for positoning
     */
    public int gravity = Gravity.LEFT | Gravity.TOP;
    public int leftMargin = 0;
    public int topMargin = 0;
    public int rightMargin = 0;
    public int bottomMargin = 0;

    public GravityParams(int width, int height) {
      super(width, height);
    }

  }

}
