// Stand-in for the swipe layout library of the favourites rows, which no registry here serves:
// only the members this app calls, written from its callers.
package mobile.sarproj.com.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row whose last child, the foreground, can be dragged sideways over the children behind it.
 * Released past a third of the width it stays open; released past nine tenths it is a full
 * ("continuous") swipe. Direction 1 is towards the left, 2 towards the right.
 */
public class SwipeLayout extends FrameLayout {

    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    private final int touchSlop;
    private SwipeActionsListener listener;
    private float downX;
    private boolean dragging;
    private boolean open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnActionsListener(SwipeActionsListener listener) {
        this.listener = listener;
    }

    /** Puts the foreground back in place. */
    public void close() {
        foreground().setTranslationX(0);
        if (open) {
            open = false;
            if (listener != null) listener.onClose();
        }
    }

    private View foreground() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                foreground().setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(dx);
                break;
        }
        return true;
    }

    private void release(float dx) {
        float distance = Math.abs(dx);
        int direction = dx < 0 ? LEFT : RIGHT;
        if (distance >= getWidth() * 0.9f) {
            foreground().setTranslationX(Math.signum(dx) * getWidth());
            open = true;
            if (listener != null) listener.onOpen(direction, true);
        } else if (distance >= getWidth() / 3f) {
            foreground().setTranslationX(Math.signum(dx) * getWidth() / 3f);
            open = true;
            if (listener != null) listener.onOpen(direction, false);
        } else {
            close();
        }
    }

    public interface SwipeActionsListener {
        void onOpen(int direction, boolean isContinuous);

        void onClose();
    }
}
