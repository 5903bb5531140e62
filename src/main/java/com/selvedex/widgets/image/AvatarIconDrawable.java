/*
 * Icon-font drawable for avatars, with a builder that configures one. The builder starts from
 * INDIVIDUAL_AVATAR and white, maps the avatar type to a string resource, and constructs the
 * drawable. It then applies padding and color.
 */
package com.selvedex.widgets.image;

import android.content.Context;
import android.graphics.Color;

import com.selvedex.widgets.R;
import com.selvedex.widgets.icon.IconDrawable;

public class AvatarIconDrawable extends IconDrawable {

    public AvatarIconDrawable(Context context, int iconTextId) {
        super(context, iconTextId);
    }

    public static class AvatarIconBuilder {
        private final Context context;
        private int padding;
        private int color;
        private AvatarType avatarType;

        public AvatarIconBuilder(Context context) {
            this.context = context;
            this.avatarType = AvatarType.INDIVIDUAL_AVATAR;
            this.color = Color.WHITE;
        }

        public AvatarIconBuilder setAvatarType(AvatarType avatarType) {
            this.avatarType = avatarType;
            return this;
        }

        public AvatarIconBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        /**
         * Every listed type and the default branch return the same string resource.
         */
        private int resolveResId(AvatarType avatarType) {
            switch (avatarType) {
                case INDIVIDUAL_AVATAR:
                case PAGING_GROUP_AVATAR:
                case MULTI_USER_AVATAR:
                case MULTI_CONFERENCE_CALL_AVATAR:
                case PSEUDO_AVATAR:
                case TEAM_AVATAR:
                case UNKNOWN_CALLER_AVATAR:
                default:
                    // switch different icon text here
                    return R.string.avatar_icon;
            }
        }

        public AvatarIconDrawable build() {
            AvatarIconDrawable avatarDrawable = new AvatarIconDrawable(context, resolveResId(avatarType));

            avatarDrawable.setPadding(padding);
            // A color of -1 is not applied, so the drawable keeps the black text color
            // IconDrawable sets at construction.
            if (color != -1) {
                avatarDrawable.setColor(color);
            }

            return avatarDrawable;
        }
    }
}
