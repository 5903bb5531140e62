/*
 * Avatar view built on a Fresco drawee that shows initials or an icon as a placeholder and, when a
 * URI is given, replaces it with the fetched bitmap. setAvatarWithOptions resets the hierarchy,
 * builds the placeholder in updateDrawable, then fetches through the image pipeline with
 * bitmapListener subscribed on the UI thread. currentDataSource marks the only fetch whose result
 * may still be shown. setImageURI loads through a drawee controller, and setAvatarImage shows a
 * given drawable; both clear currentDataSource so late pipeline results are dropped.
 */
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

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvedex.widgets.R;

import java.util.List;

public class AvatarView extends SimpleDraweeView {
    private static final String TAG = "AvatarView";

    private int backgroundColor;
    private int textColor;
    private int textSize;
    private float textSizeRatio;
    private boolean showTextAlways;
    private String avatarUri;
    private ResizeOptions resizeOptions;
    private boolean scaleTextToWidth;
    private Drawable textDrawable = null;
    /**
     * Set to the latest pipeline fetch and cleared whenever a new avatar source is set, so the
     * subscriber can tell stale results apart.
     */
    private DataSource<CloseableReference<CloseableImage>> currentDataSource = null;
    private BaseBitmapDataSubscriber bitmapListener = new BaseBitmapDataSubscriber() {
        @Override
        public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            // Results from any data source other than the latest fetch are ignored, so a slow
            // earlier request cannot overwrite a newer avatar.
            if (dataSource != currentDataSource) {
                return;
            }
            super.onNewResultImpl(dataSource);
        }

        @Override
        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            Log.e(TAG, "Load origin bitmap failed: " + (dataSource.getFailureCause() == null ? "" : dataSource.getFailureCause().toString()));
        }

        @Override
        protected void onNewResultImpl(Bitmap bitmap) {
            if (bitmap != null) {
                // The subscriber's bitmap is only guaranteed for the duration of this callback, so
                // a copy is kept for the drawable.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
            // Resetting before setImage drops the placeholder and any earlier image.
            getHierarchy().reset();
            RoundingParams roundIT = getHierarchy().getRoundingParams();
            // Whether the hierarchy rounds as a circle decides if the bitmap is wrapped in a
            // circular drawable or shown as is.
            if (roundIT == null || !roundIT.getRoundAsCircle()) {

                // without rounding, just show origin bitmap directly
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                getHierarchy().setImage(bitmapDrawable, 1.0f, true);
            } else {
                // else apply round mask
                Drawable drawable = createDrawable(bitmap);
                getHierarchy().setImage(drawable, 1.0f, true);
            }

            setImageDrawable(getTopLevelDrawable());
        }

        private Drawable createDrawable(Bitmap bitmap) {
            int width = bitmap.getHeight();
            int height = bitmap.getWidth();

            // Non-square bitmaps go to RoundCropDrawable, while square ones become a circular
            // RoundedBitmapDrawable.
            if (width != height) {
                return new com.selvedex.widgets.view.drawable.RoundCropDrawable(getContext().getResources(), bitmap);
            }

            androidx.core.graphics.drawable.RoundedBitmapDrawable roundedDrawable =
                    androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(getContext().getResources(), bitmap);
            roundedDrawable.setCircular(true);
            return roundedDrawable;
        }
    };

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults in force when no styled attributes are supplied; initAttributes replaces them
        // from XML.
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
        // In the layout editor nothing is read and resizeOptions stays null.
        if (isInEditMode()) {
            return;
        }

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarView);
            try {
                backgroundColor = a.getColor(R.styleable.AvatarView_backgroundColor, 0xff8ec7e1);
                // The fallback 14 is already in pixels, because getDimensionPixelSize returns its
                // default unchanged.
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
        this.resizeOptions = new ResizeOptions(getResources().getDimensionPixelSize(R.dimen.avatar_resize_width),
                getResources().getDimensionPixelSize(R.dimen.avatar_resize_height));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A view measured 80px wide with ratio 0.5 gets text size 40; this runs on every measure,
        // and setTextSize returns early when the size is unchanged.
        if (scaleTextToWidth) {
            setTextSize((int) (getMeasuredWidth() * textSizeRatio));
        }
    }

    @Override
    public void setActualImageResource(int resourceId) {
        getHierarchy().reset();
        super.setActualImageResource(resourceId);
    }

    public void setTextSize(int size) {
        if (textSize == size) {
            return;
        }
        textSize = size;
        // Only a text placeholder carries a text size; an icon placeholder is left alone.
        if (textDrawable instanceof AvatarTextDrawable) {
            ((AvatarTextDrawable) textDrawable).setTextSize(size);
        }
    }

    public void setImageUris(List<Uri> uris) {
    }

    private void updateDrawable(AvatarType avatarType, String modelImageUri, String abbreviation, long id) {
        // Uppercasing turns initials such as "jd" into "JD" before the check and the drawable.
        String text = abbreviation == null ? null : abbreviation.toUpperCase();
        // Because && binds tighter than ||, the text must be alphanumeric and then either the type
        // is INDIVIDUAL_AVATAR with no image URI or showTextAlways is set. "JD" with TEAM_AVATAR
        // shows the icon unless showTextAlways, and "J.D" always shows the icon; passing the check
        // also guarantees the builder gets non-empty text.
        boolean isTextAvatar = isAlphanumeric(text)
                && (avatarType == AvatarType.INDIVIDUAL_AVATAR && TextUtils.isEmpty(modelImageUri) || showTextAlways);

        if (isTextAvatar) {
            textDrawable = new AvatarTextDrawable.TextDrawableBuilder()
                    .setText(text)
                    .setId(id)
                    .setTextColor(textColor)
                    .setTextSize(textSize)
                    .build();
        } else {
            // backgroundColor becomes the icon glyph's color here.
            textDrawable = new AvatarIconDrawable.AvatarIconBuilder(getContext()).setAvatarType(avatarType)
                    .setColor(backgroundColor).build();
        }

        // The chosen drawable is the placeholder, so it stays visible until a fetched bitmap
        // replaces the image.
        getHierarchy().setPlaceholderImage(textDrawable);
        setImageDrawable(getTopLevelDrawable());
    }

    public void setAvatar(AvatarType avatarType, String modelImageUri, String abbreviation, long id) {
        setAvatarWithOptions(avatarType, modelImageUri, abbreviation, id, null);
    }

    public void setAvatarWithOptions(AvatarType avatarType, String modelImageUri, String abbreviation, long id, ResizeOptions customResizeOptions) {
        // Repeating the same non-empty URI does nothing even if type, initials or id differ, while
        // an empty or null URI always rebuilds.
        if (!avatarUri.isEmpty() && avatarUri.equals(modelImageUri)) {
            return;
        }

        // Null is stored as an empty string so the comparison above and getAvatarUri never see
        // null.
        avatarUri = modelImageUri == null ? "" : modelImageUri;
        // Clearing before the new request makes any in-flight result from the previous one be
        // ignored.
        currentDataSource = null;
        getHierarchy().reset();

        updateDrawable(avatarType, modelImageUri, abbreviation, id);

        if (!TextUtils.isEmpty(modelImageUri)) {
            // customResizeOptions may be null, as setAvatar passes it; the resizeOptions field
            // read from attributes is not used on this path.
            loadImage(modelImageUri, customResizeOptions, bitmapListener);
        }
        // Marks the top-level drawable visible without restarting it.
        getDrawable().setVisible(true, false);
    }

    private void loadImage(String uri, ResizeOptions resizeOptions, BaseBitmapDataSubscriber bitmapListener) {
        Uri loadUri = Uri.parse(uri);
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(loadUri)
                .setResizeOptions(resizeOptions)
                .build();

        // The data source is stored before subscribing because the immediate UI-thread executor
        // may deliver a result during subscribe, and the identity check must already accept it.
        currentDataSource = Fresco.getImagePipeline().fetchDecodedImage(request, getContext());
        currentDataSource.subscribe(bitmapListener, UiThreadImmediateExecutorService.getInstance());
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

    /**
     * Records the URI and clears currentDataSource so a pending subscription from setAvatar is
     * ignored. The controller then loads through the drawee, decoding preview frames and reusing
     * the old controller.
     */
    private void loadUri(Uri uri, ResizeOptions resizeOptions) {
        avatarUri = uri.toString();
        currentDataSource = null;

        ImageDecodeOptions options = ImageDecodeOptions.newBuilder()
                .setDecodePreviewFrame(true)
                .build();
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(resizeOptions)
                .setImageDecodeOptions(options)
                .build();

        PipelineDraweeControllerBuilder imageBuilder = Fresco.newDraweeControllerBuilder().setOldController(getController());
        setController(imageBuilder.setImageRequest(request).setTapToRetryEnabled(false).build());
    }

    /**
     * @param image drawable to show as the current avatar.
     */
    public void setAvatarImage(Drawable image) {
        // Same clearing as in setAvatarWithOptions, so an in-flight fetch cannot replace the given
        // drawable.
        avatarUri = "";
        currentDataSource = null;
        getHierarchy().reset();

        setImageDrawable(image);
        getDrawable().setVisible(true, false);
    }

    /**
     * Only ASCII letters and digits pass; null or empty gives false, and strings such as "É" or "J
     * D" fail.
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
