/*
 * Immutable picker settings made through Builder. Each setter changes one flag and returns the
 * builder, and build copies the flags into final fields, so a config never changes once built.
 */
package com.lanrovan.lib.imagepicker;

/**
 * How the picker behaves: camera entry, one or many images, crop, preview, or preview only.
 */
public class ImagePickerConfig {

    public final boolean showCamera;
    public final boolean multiSelect;
    public final boolean crop;
    public final boolean preview;
    public final boolean previewOnly;

    private ImagePickerConfig(Builder b) {
        showCamera = b.showCamera;
        multiSelect = b.multiSelect;
        crop = b.crop;
        preview = b.preview;
        previewOnly = b.previewOnly;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Defaults: camera entry, multi-select and preview are on; crop and preview-only are off,
         * as Java's false.
         */
        private boolean showCamera = true;
        private boolean multiSelect = true;
        private boolean crop;
        private boolean preview = true;
        private boolean previewOnly;

        public Builder showCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder crop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public Builder preview(boolean preview) {
            this.preview = preview;
            return this;
        }

        public Builder previewOnly(boolean previewOnly) {
            this.previewOnly = previewOnly;
            return this;
        }

        public ImagePickerConfig build() {
            // Each call makes a new config from the builder's current flags, so one builder can
            // make several configs.
            return new ImagePickerConfig(this);
        }
    }
}
