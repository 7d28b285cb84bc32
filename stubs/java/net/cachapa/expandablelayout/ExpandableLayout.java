package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the ExpandableLayout library (not served by any registry): a container that shows
 * its content when expanded and hides it when collapsed. It starts expanded; there is no animation.
 */
public class ExpandableLayout extends FrameLayout {
    private boolean expanded = true;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * animate is ignored in both methods; the library animates the size change when it is true.
     */
    public void expand(boolean animate) {
        expanded = true;
        setVisibility(View.VISIBLE);
    }

    public void collapse(boolean animate) {
        expanded = false;
        setVisibility(View.GONE);
    }
}
