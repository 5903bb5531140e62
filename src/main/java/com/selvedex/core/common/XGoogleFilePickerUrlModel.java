package com.selvedex.core.common;

/**
 * Support Multi brands
 */
public final class XGoogleFilePickerUrlModel {
    /**
     * 现有格式为  [Name]_[Id]
     */
    /*package*/ final String brandId;

    /**
     * the url of the Google file picker
     */
    /*package*/ final String googleFilePickerUrl;

    /**
     * The brand id is kept as an opaque string. The [Name]_[Id] shape is not parsed or checked
     * here.
     */
    public XGoogleFilePickerUrlModel(
            String brandId,
            String googleFilePickerUrl) {
        this.brandId = brandId;
        this.googleFilePickerUrl = googleFilePickerUrl;
    }

    /**
     * 现有格式为  [Name]_[Id]
     */
    public String getBrandId() {
        return brandId;
    }

    /**
     * the url of the Google file picker
     */
    public String getGoogleFilePickerUrl() {
        return googleFilePickerUrl;
    }

    @Override
    public String toString() {
        // Both values are printed verbatim.
        return "XGoogleFilePickerUrlModel{" +
                "brandId=" + brandId + "," +
                "googleFilePickerUrl=" + googleFilePickerUrl +
                "}";
    }
}
