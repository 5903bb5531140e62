/*
 * Token-completing text field whose tokens are ContactItem chips. getViewForObject inflates a
 * ContactChipLayout for each contact, picks its background from the enabled state, adds a selected
 * mark under the Select click style, and binds avatar and name. getCountView supplies the overflow
 * count view. Styling values are read once from attributes in the constructor. defaultObject
 * returns null for any typed text.
 */
package com.selvedex.widgets.tokenautocomplete;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.TextView;

import com.selvedex.widgets.R;
import com.selvedex.widgets.icon.IconDrawable;
import com.selvedex.widgets.image.AvatarType;
import com.selvedex.widgets.image.AvatarView;

public class ContactsAutoCompleteView extends TokenCompleteTextView<ContactItem> {

    private int defaultBackgroundId;
    private int contactBackgroundId;
    private int iconColor;
    private int iconSize;
    private int selectedColor;
    private int countTextColor;
    private int chipLayoutId;

    public ContactsAutoCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Set before reading attributes so the chipLayout attribute can override it.
        chipLayoutId = R.layout.contact_chip_view;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ContactsAutoCompleteView, defStyleAttr, 0);
        if (typedArray != null) {
            // A missing attribute leaves the id at 0, which getViewForObject treats as no
            // background.
            if (typedArray.hasValue(R.styleable.ContactsAutoCompleteView_defaultBackground)) {
                defaultBackgroundId = typedArray.getResourceId(R.styleable.ContactsAutoCompleteView_defaultBackground, 0);
            }
            if (typedArray.hasValue(R.styleable.ContactsAutoCompleteView_contactBackground)) {
                contactBackgroundId = typedArray.getResourceId(R.styleable.ContactsAutoCompleteView_contactBackground, 0);
            }

            // The default 14 is returned as is, so it is pixels, not dp.
            iconSize = typedArray.getDimensionPixelSize(R.styleable.ContactsAutoCompleteView_iconSize, 14);
            iconColor = typedArray.getColor(R.styleable.ContactsAutoCompleteView_iconColor, Color.BLACK);
            selectedColor = typedArray.getColor(R.styleable.ContactsAutoCompleteView_selectedColor, Color.WHITE);
            countTextColor = typedArray.getColor(R.styleable.ContactsAutoCompleteView_countTextColor, Color.BLACK);
            chipLayoutId = typedArray.getResourceId(R.styleable.ContactsAutoCompleteView_chipLayout, chipLayoutId);
            typedArray.recycle();
        }
        // Only the NUL character is given as a split character.
        setSplitChar(new char[]{'\0'});
    }

    public ContactsAutoCompleteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected View getViewForObject(ContactItem contactItem) {
        Log.e("TokenAutoComplete", "DisplayName: " + contactItem.getDisplayName());
        // Inflated against the parent for layout params but not attached; the layout's root must
        // be a ContactChipLayout or the cast throws.
        ContactChipLayout inflate = (ContactChipLayout) LayoutInflater.from(getContext()).inflate(chipLayoutId, (ViewGroup) getParent(), false);

        // A disabled contact uses contactBackgroundId when set; otherwise defaultBackgroundId is
        // used if set. For example, a disabled contact with contactBackgroundId 0 gets the default
        // background.
        if (!contactItem.isEnabled() && contactBackgroundId != 0) {
            inflate.setBackgroundResource(contactBackgroundId);
        } else if (defaultBackgroundId != 0) {
            inflate.setBackgroundResource(defaultBackgroundId);
        }

        // Only the Select style gets a selected mark.
        if (getTokenClickStyle() == TokenClickStyle.Select) {

            IconDrawable icon = new IconDrawable(getContext(), R.string.selected_mark);
            icon.setSize(iconSize);
            icon.setColor(iconColor);

            inflate.setSelectedMark(icon, selectedColor);
        }
        bindAvatar((AvatarView) inflate.findViewById(R.id.contact_chip_avatar), contactItem);
        // Falls back to fallbackName when the display name is null or empty.
        bindText((TextView) inflate.findViewById(R.id.listitem_title_contact_name), TextUtils.isEmpty(contactItem.getDisplayName()) ? contactItem.getFallbackName() : contactItem.getDisplayName());
        return inflate;
    }

    @Override
    protected ContactItem defaultObject(String text) {
        return null;
    }

    private void bindAvatar(AvatarView avatarView, ContactItem contactItem) {
        AvatarType avatarType = contactItem.getAvatarType();
        String avatarUrl = contactItem.getAvatarUrl();
        String avatarText = contactItem.getAvatarText();
        long groupId = contactItem.getGroupId();
        avatarView.setAvatar(avatarType, avatarUrl, avatarText, groupId);

    }

    private void bindText(TextView textView, String fallbackName) {
        textView.setTextColor(getTextColors());
        // Text size in pixels equals iconSize, so chip text and mark share one size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
        textView.setText(fallbackName);
    }

    @Override
    protected View getCountView() {
        // The count layout's root must be a TextView.
        TextView inflate = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.contact_count_text_view, (ViewGroup) getParent(), false);
        inflate.setTextColor(countTextColor);
        inflate.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
        return inflate;
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider() {
        return super.getAccessibilityNodeProvider();
    }
}
