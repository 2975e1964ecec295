/*
 * Re-exports the FontSizeView styleable array and its attribute indexes unchanged, for a custom
 * view that reads its XML attributes.
 */
package res;

import com.chat.uikit.R;

/** The FontSizeView styleable and its attribute indexes. */
public final class StyleableRes {
    /**
     * This array is passed to obtainStyledAttributes, and each index constant below is a position
     * in it. All of them must come from the same styleable, or a read would return another
     * attribute's value.
     */
    public static final int[] FontSizeView = R.styleable.FontSizeView;
    public static final int FontSizeView_defaultPosition = R.styleable.FontSizeView_defaultPosition;
    public static final int FontSizeView_endTextSize = R.styleable.FontSizeView_endTextSize;
    public static final int FontSizeView_lineColor = R.styleable.FontSizeView_lineColor;
    public static final int FontSizeView_lineWidth = R.styleable.FontSizeView_lineWidth;
    public static final int FontSizeView_middleTextSize = R.styleable.FontSizeView_middleTextSize;
    public static final int FontSizeView_padding = R.styleable.FontSizeView_padding;
    public static final int FontSizeView_startTextSize = R.styleable.FontSizeView_startTextSize;
    public static final int FontSizeView_stepCount = R.styleable.FontSizeView_stepCount;
    public static final int FontSizeView_textColor = R.styleable.FontSizeView_textColor;
    public static final int FontSizeView_thumbColor = R.styleable.FontSizeView_thumbColor;
}
