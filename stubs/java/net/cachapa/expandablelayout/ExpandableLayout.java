// Stand-in for the expandablelayout library's ExpandableLayout (net.cachapa), which no registry serves:
// the app only places it in layouts and looks it up, so a plain FrameLayout does.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    /**
     * Never collapses or animates; lacks the library's expand() and collapse().
     */
    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
