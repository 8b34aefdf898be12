/*
 * Pairs a theme id with a visibility flag. The only constructor sets both, and setters may change
 * them later.
 */
package com.selravo.usercenter.data.eventbus;

public class Bubble {

    private long themeId;
    private boolean visible;

    public Bubble(long themeId, boolean visible){
        this.themeId = themeId;
        this.visible = visible;
    }

    public long getThemeId() {
        return themeId;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
