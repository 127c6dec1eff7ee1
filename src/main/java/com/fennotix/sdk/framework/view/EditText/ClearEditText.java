package com.fennotix.sdk.framework.view.EditText;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon on the right while it has focus and text; tapping the icon empties
 * the field. The icon is toggled in onFocusChanged/onTextChanged, so the focus listener stays free
 * for callers.
 */
public class ClearEditText extends EditText {

    private final Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The icon is sized once, from the text size at construction. A later setTextSize leaves
        // it unchanged.
        clearIcon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        clearIcon.setBounds(0, 0, size, size);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable; the identity check means the icon is currently shown. The
        // tap zone is the icon's width just inside the right padding, in view coordinates.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearIcon
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            // This runs onTextChanged, which hides the icon. Returning true consumes the UP so it
            // is not also treated as a click.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        // The super constructor sets the text before clearIcon exists.
        if (clearIcon == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // The icon is shown only while the field is focused and non-empty.
        Drawable right = isFocused() && length() > 0 ? clearIcon : null;
        // Skipping unchanged states avoids re-setting the drawables on every keystroke.
        if (drawables[2] != right) {
            // setCompoundDrawables uses the bounds set in the constructor, not the icon's
            // intrinsic size.
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }
}
