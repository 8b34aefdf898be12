/*
 * Describes an image to show with rounded corners or as a circle. Values are set on a Builder and
 * copied into an instance that has only getters.
 */
package com.selravo.buyadvice.data.entity;

/**
 * 自定义圆角图片信息
 */
public class RoundImageInfo {
    private String imageUrl;
    private int radius;
    private boolean isCircle;

    private RoundImageInfo(Builder builder) {
        imageUrl = builder.imageUrl;
        radius = builder.radius;
        isCircle = builder.isCircle;
    }

    public boolean isCircle() {
        return isCircle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getRadius() {
        return radius;
    }

    public static class Builder {
        private String imageUrl;
        private int radius;
        private boolean isCircle;

        public Builder isCircle(boolean isCircle) {
            this.isCircle = isCircle;
            return this;
        }

        public Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder radius(int radius) {
            this.radius = radius;
            return this;
        }

        /**
         * Each build copies the builder's current values, so one builder can make several
         * instances; unset values default to null, 0 and false.
         */
        public RoundImageInfo build() {
            return new RoundImageInfo(this);
        }
    }
}
