package com.selvedex.widgets.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.facebook.common.b.f_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvedex.widgets.R;

import java.util.List;

/**
 * A Fresco-backed avatar that shows initials or an icon as a placeholder while an image URI loads.
 */
public class AvatarView extends SimpleDraweeView {
    private static final String TAG = "AvatarView";

    private int backgroundColor;
    private int textColor;
    private int textSize;
    private float textSizeRatio;
    private boolean showTextAlways;
    private String avatarUri;
    private com.facebook.imagepipeline.e.e_2 resizeOptions;
    private boolean scaleTextToWidth;
    private Drawable textDrawable = null;
    private com.facebook.imagepipeline.g.b_2 bitmapListener = new com.facebook.imagepipeline.g.b_2() {
        @Override
        protected void f(com.facebook.d.c_2<com.facebook.common.h.a_2<com.facebook.imagepipeline.k.b_2>> dataSource) {
            Log.e(TAG, "Load origin bitmap failed: " + (dataSource.f() == null ? "" : dataSource.f().toString()));
        }

        // The loaded bitmap is shown as-is unless the hierarchy has rounding enabled. In that case
        // a round drawable is built from it.
        @Override
        protected void a(Bitmap bitmap) {
            getHierarchy().b();
            com.facebook.drawee.f.e_2 roundIT = getHierarchy().c();
            if (roundIT == null || !roundIT.a()) {

                // without rounding, just show origin bitmap directly
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                getHierarchy().a(bitmapDrawable, 1.0f, true);
            } else {
                // else apply round mask
                Drawable drawable = createDrawable(bitmap);
                getHierarchy().a(drawable, 1.0f, true);
            }

            setImageDrawable(getTopLevelDrawable());
        }

        private Drawable createDrawable(Bitmap bitmap) {
            // Width and height are read crosswise, which is harmless because only their equality
            // is tested.
            int width = bitmap.getHeight();
            int height = bitmap.getWidth();

            // A non-square bitmap is given a round crop drawable; a square one can simply be made
            // circular.
            if (width != height) {
                return new com.selvedex.widgets.view.drawable.RoundCropDrawable(getContext().getResources(), bitmap);
            }

            androidx.core.graphics.drawable.RoundedBitmapDrawable roundedDrawable =
                    androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(getContext().getResources(), bitmap);
            roundedDrawable.a(true);
            return roundedDrawable;
        }
    };

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.backgroundColor = 0xff8ec7e1;
        this.textColor = 0xffffffff;
        this.showTextAlways = false;
        this.avatarUri = "";
        this.scaleTextToWidth = false;
        initAttributes(context, attrs);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.backgroundColor = 0xff8ec7e1;
        this.textColor = 0xffffffff;
        this.showTextAlways = false;
        this.avatarUri = "";
        this.scaleTextToWidth = false;
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarView);
            try {
                backgroundColor = a.getColor(R.styleable.AvatarView_backgroundColor, 0xff8ec7e1);
                // The default of 14 is in raw pixels, not dp.
                textSize = a.getDimensionPixelSize(R.styleable.AvatarView_textSize, 14);
                textColor = a.getColor(R.styleable.AvatarView_textColor, 0xffffffff);
                showTextAlways = a.getBoolean(R.styleable.AvatarView_showTextAlways, false);
                scaleTextToWidth = a.getBoolean(R.styleable.AvatarView_scaleTextToWidth, false);
                textSizeRatio = a.getFloat(R.styleable.AvatarView_textSizeRatio, 0.5f);
            } finally {
                a.recycle();
            }
        }

        // initial resize options from config
        this.resizeOptions = new com.facebook.imagepipeline.e.e_2(getResources().getDimensionPixelSize(R.dimen.avatar_resize_width),
                getResources().getDimensionPixelSize(R.dimen.avatar_resize_height));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (scaleTextToWidth) {
            // When scaling to width, the text size follows the measured width. For example, a
            // width of 96 with the default ratio of 0.5 gives 48 px.
            setTextSize((int) (getMeasuredWidth() * textSizeRatio));
        }
    }

    @Override
    public void setActualImageResource(int resourceId) {
        getHierarchy().b();
        super.setActualImageResource(resourceId);
    }

    public void setTextSize(int size) {
        if (textSize == size) {
            return;
        }
        textSize = size;
        if (textDrawable instanceof AvatarTextDrawable) {
            ((AvatarTextDrawable) textDrawable).setTextSize(size);
        }
    }

    public void setImageUris(List<Uri> uris) {
    }

    private void updateDrawable(AvatarType avatarType, String modelImageUri, String abbreviation, long id) {
        // The text must be alphanumeric; otherwise the icon placeholder is used. For an individual
        // avatar without an image, initials are shown, and showTextAlways forces initials for any
        // type.
        String text = abbreviation.toUpperCase();
        boolean isTextAvatar = isAlphanumeric(text)
                && (avatarType == AvatarType.INDIVIDUAL_AVATAR && TextUtils.isEmpty(modelImageUri) || showTextAlways);

        if (isTextAvatar) {
            // The builder returns null when the text is null, but the isAlphanumeric check above
            // already rejects null and empty text.
            textDrawable = new AvatarTextDrawable.TextDrawableBuilder()
                    .setText(text)
                    .setId(id)
                    .setTextColor(textColor)
                    .setTextSize(textSize)
                    .build();
        } else {
            textDrawable = new AvatarIconDrawable.AvatarIconBuilder(getContext()).setAvatarType(avatarType)
                    .setColor(backgroundColor).build();
        }

        getHierarchy().b(textDrawable);
        setImageDrawable(getTopLevelDrawable());
    }

    public void setAvatar(AvatarType avatarType, String modelImageUri, String abbreviation, long id) {
        setAvatarWithOptions(avatarType, modelImageUri, abbreviation, id, null);
    }

    public void setAvatarWithOptions(AvatarType avatarType, String modelImageUri, String abbreviation, long id, com.facebook.imagepipeline.e.e_2 customResizeOptions) {
        // Setting the same non-empty URI again is a no-op, so repeated binds do not reload the
        // image. An empty URI always rebuilds the placeholder.
        if (!avatarUri.isEmpty() && avatarUri.equals(modelImageUri)) {
            return;
        }

        avatarUri = modelImageUri;
        getHierarchy().b();

        updateDrawable(avatarType, modelImageUri, abbreviation, id);

        if (!TextUtils.isEmpty(modelImageUri)) {
            loadImage(modelImageUri, customResizeOptions, bitmapListener);
        }
        // This assumes a drawable is present once updateDrawable has set the placeholder.
        getDrawable().setVisible(true, false);
    }

    private void loadImage(String uri, com.facebook.imagepipeline.e.e_2 resizeOptions, com.facebook.imagepipeline.g.b_2 bitmapListener) {
        Uri loadUri = Uri.parse(uri);
        com.facebook.imagepipeline.n.a_2 request = com.facebook.imagepipeline.n.b_2
                .a(loadUri)
                .a(resizeOptions)
                .o();

        com.facebook.drawee.a.a.c_2.c().a(request, getContext()).a(bitmapListener, f_2.b());
    }

    public void setShowTextAlways(Boolean showTextAlways) {
        this.showTextAlways = showTextAlways;
    }

    public String getAvatarUri() {
        return avatarUri;
    }

    @Override
    public void setImageURI(Uri uri) {
        loadUri(uri, resizeOptions);
    }

    private void loadUri(Uri uri, com.facebook.imagepipeline.e.e_2 resizeOptions) {
        // The URI is recorded so that a later setAvatarWithOptions with the same URI skips the
        // load.
        avatarUri = uri.toString();

        com.facebook.imagepipeline.e.b_2 options = com.facebook.imagepipeline.e.b_2.b()
                .a(true)
                .j();
        com.facebook.imagepipeline.n.a_2 request = com.facebook.imagepipeline.n.b_2
                .a(uri)
                .a(resizeOptions)
                .a(options)
                .o();

        com.facebook.drawee.a.a.e_2 imageBuilder = (com.facebook.drawee.a.a.e_2) com.facebook.drawee.a.a.c_2.a().b(getController());
        setController(imageBuilder.b(request).a(false).i());
    }

    /**
     * @param image drawable to show as the current avatar.
     */
    public void setAvatarImage(Drawable image) {
        avatarUri = "";
        getHierarchy().b();

        setImageDrawable(image);
        getDrawable().setVisible(true, false);
    }

    /**
     * Only ASCII letters and digits count; accented or non-Latin initials return false, as do null
     * and empty strings.
     */
    public static boolean isAlphanumeric(String str) {

        if (TextUtils.isEmpty(str)) {
            return false;
        }

        for (int i = 0; i < str.length(); i++) {
            char cur = str.charAt(i);
            if ((cur >= '0' && cur <= '9') || (cur >= 'a' && cur <= 'z') || (cur >= 'A' && cur <= 'Z')) {
                // ok
            } else {
                return false;
            }
        }

        return true;
    }
}
