package com.dalnotec.tooltips;

/**
 * What a tooltip shows and how: its text, colours, shadow and the animation it comes in with.
 */
public class ToolTip {

    public enum AnimationType {
        FROM_TOP
    }

    /**
     * Package-private, so ToolTipView reads these fields directly. Unset colours are 0, which is
     * transparent.
     */
    CharSequence text;
    int color;
    int textColor;
    boolean shadow;
    /**
     * Left null, the bubble appears in place without sliding in.
     */
    AnimationType animationType;

    public ToolTip withText(CharSequence text) {
        this.text = text;
        return this;
    }

    public ToolTip withColor(int color) {
        this.color = color;
        return this;
    }

    public ToolTip withTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * This can only turn the shadow on.
     */
    public ToolTip withShadow() {
        this.shadow = true;
        return this;
    }

    public ToolTip withAnimationType(AnimationType animationType) {
        this.animationType = animationType;
        return this;
    }
}
