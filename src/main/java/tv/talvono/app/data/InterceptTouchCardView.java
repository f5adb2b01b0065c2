/*
 * A card view that takes every touch event away from its child views, so taps and swipes are
 * handled by the card itself.
 */
package tv.talvono.app.data;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InterceptTouchCardView extends CardView
{
    public InterceptTouchCardView(Context context)
    {
        super(context);
    }

    public InterceptTouchCardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public InterceptTouchCardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Returning true for every event intercepts the gesture from its first event, so children
        // never receive touches and this view's own onTouchEvent gets them instead.
        return true;
    }
}
