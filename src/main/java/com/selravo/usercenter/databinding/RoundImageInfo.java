package com.selravo.usercenter.databinding;

/**
 * Immutable once built: fields are set only from a Builder, and there are no setters.
 */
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

    private String text;
    private int color;
    private boolean borderEnabled;
    private int radius;


    private RoundImageInfo(Builder builder) {
        this.text = builder.text;
        this.color = builder.color;
        this.borderEnabled = builder.borderEnabled;
        this.radius = builder.radius;

    }


    /**
     * Values never set keep Java defaults: null text, zero color and radius, border off.
     */
    public static class Builder {

        private  String text;
        private  int color;
        private  boolean borderEnabled;
        private  int radius;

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

        /**
         * Each call copies the current values into a new instance, so the builder can be reused.
         */
        public RoundImageInfo build(){
            return new RoundImageInfo(this);
        }

    }


}
