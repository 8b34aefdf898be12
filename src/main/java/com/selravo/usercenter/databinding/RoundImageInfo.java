/*
 * Immutable settings for a rounded image with a text label and optional border, filled in through
 * the nested Builder and read through getters. Unset fields keep Java defaults: null strings,
 * false flags and zero ints. The builder has no setter for color, so getColor returns 0 on every
 * instance.
 */
package com.selravo.usercenter.databinding;

public class RoundImageInfo {
    public boolean isBorderEnabled() {
        return borderEnabled;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public int getRadius() {
        return radius;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRound() {
        return round;
    }

    public int getDefaultImage() {
        return defaultImage;
    }

    private String text;
    private int color;
    private boolean borderEnabled;
    private int radius;
    private String url;
    private boolean round;
    private int defaultImage;


    /**
     * Private, so Builder.build is the only way to make one; copying each field means later
     * builder calls don't change instances already built.
     */
    private RoundImageInfo(Builder builder) {
        this.text = builder.text;
        this.color = builder.color;
        this.borderEnabled = builder.borderEnabled;
        this.radius = builder.radius;
        this.url = builder.url;
        this.round = builder.round;
        this.defaultImage = builder.defaultImage;

    }


    /**
     * Every setter returns the same builder for chaining. build can be called repeatedly, each
     * time giving a new instance with the current values.
     */
    public static class Builder {

        private  String text;
        private  int color;
        private  boolean borderEnabled;
        private  int radius;
        private  String url;
        private  boolean round;
        private  int defaultImage;

        public Builder imageUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Alias of imageUrl; both write the same field, so the last call wins.
         */
        public Builder setIconUrl(String url) {
            return imageUrl(url);
        }

        public Builder placeholder(int defaultImage) {
            this.defaultImage = defaultImage;
            return this;
        }

        /**
         * Alias of placeholder, sharing the defaultImage field.
         */
        public Builder setDefaultImageRes(int defaultImage) {
            return placeholder(defaultImage);
        }

        public Builder circle(boolean round) {
            this.round = round;
            return this;
        }

        public Builder setBorderEnabled(boolean borderEnabled) {
            this.borderEnabled = borderEnabled;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setRadius( int radius) {
            this.radius =  radius;
            return this;
        }

        public RoundImageInfo build(){
            return new RoundImageInfo(this);
        }

    }


}
