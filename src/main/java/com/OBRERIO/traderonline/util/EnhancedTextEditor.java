/*
 * Adds bold, italic and bullet formatting plus a live character counter to an EditText, using
 * buttons and a counter found in the hosting Activity. Button clicks reach onClick, which flips a
 * per-style flag and, when text is selected, toggles that style on the selection. As the
 * TextWatcher, beforeTextChanged records where an edit starts and afterTextChanged applies the
 * active styles to the newly typed range, refreshes the counter and adds a bullet after a newline.
 * The flags persist between keystrokes, so a toggled style applies to everything typed until it is
 * toggled off.
 */
package com.OBRERIO.traderonline.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.OBRERIO.traderonline.R;

public class EnhancedTextEditor implements View.OnClickListener, TextWatcher
{
    private Button buttonBold,
                   buttonItalic,
                   buttonBullet;

    private TextView counter;
    /**
     * These flags hold the on/off state of each toolbar button and are read on every text change.
     */
    private boolean textBold,
                    textItalic,
                    textBullet;

    /**
     * The offset where the latest edit began, written by beforeTextChanged and read by
     * handleFormat.
     */
    private int styleStart = 0;

    private Activity parent;
    private EditText editText;

    /**
     * Constructor
     *
     * @param context
     * @param editText
     */
    public EnhancedTextEditor(Activity context, EditText editText)
    {
        // Any failure during setup is printed rather than thrown, so construction always returns
        // an editor, though possibly one without listeners.
        try
        {
            this.parent = context;
            this.editText = editText;
            this.init();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Get all resources for buttons
     */
    public void init()
    {
        try
        {
            // The views are looked up in the Activity, so its content view must already be set. A
            // missing button is skipped below and simply gets no listener.
            this.counter = (TextView) parent.findViewById(R.id.counter);
            buttonBold = (Button) parent.findViewById(R.id.boldButton);
            buttonItalic = (Button) parent.findViewById(R.id.italicButton);
            buttonBullet = (Button) parent.findViewById(R.id.bulletButton);

            if (null != buttonBold)
            {
                buttonBold.setOnClickListener(this);
            }

            if (null != buttonItalic)
            {
                buttonItalic.setOnClickListener(this);
            }

            if (null != buttonBullet)
            {
                buttonBullet.setOnClickListener(this);
            }

            editText.addTextChangedListener(this);
            editText.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent)
                {
                    // For the description field, the parent is told not to intercept touches until
                    // the finger lifts, so a scrolling container does not steal the EditText's own
                    // scroll. Returning false leaves normal handling to the EditText.
                    if (view.getId() == R.id.description)
                    {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK)
                        {
                            case MotionEvent.ACTION_UP:
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                    }
                    return false;
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public Activity getParent()
    {
        return parent;
    }

    public void setParent(Activity parent)
    {
        this.parent = parent;
    }

    public void updateBackground(boolean state, Button button)
    {
        try
        {
            // A darker gray marks an active toggle and a lighter gray marks an inactive one.
            if (state)
            {
                button.setBackgroundColor(ResUtil.getInstance().getColor(R.color.gray_40));
            }
            else
            {
                button.setBackgroundColor(ResUtil.getInstance().getColor(R.color.gray_20));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reverse the state of the Bold Button
     */
    public void handleBoldButtonClick()
    {
        try
        {
            textBold = !textBold;
            updateBackground(textBold, buttonBold);
            // A selection made backwards gives start greater than end, so the two are swapped to
            // get an ascending range.
            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();

            if (selectionStart > selectionEnd)
            {
                int temp = selectionEnd;

                selectionEnd = selectionStart;
                selectionStart = temp;
            }

            // With an empty selection, only the flag changes and the style applies to text typed
            // later.
            if (selectionEnd > selectionStart)
            {
                Spannable str = editText.getText();
                // getSpans returns every bold span that overlaps the selection, and each one is
                // removed whole, including any part outside the selection. A BOLD_ITALIC span has
                // a different style value and is left alone.
                StyleSpan[] ss = str.getSpans(selectionStart, selectionEnd, StyleSpan.class);
                boolean exists = false;

                for (int i = 0; i < ss.length; i++)
                {
                    if (ss[i].getStyle() == Typeface.BOLD)
                    {
                        str.removeSpan(ss[i]);
                        exists = true;
                    }
                }
                // Bold is added across the selection only when no bold span was found, which makes
                // the button toggle.
                if (!exists)
                {
                    str.setSpan(new StyleSpan(Typeface.BOLD), selectionStart, selectionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reverse the state of the Italic Button
     */
    public void handleItalicsButtonClick()
    {
        try
        {
            textItalic = !textItalic;
            updateBackground(textItalic, buttonItalic);
            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();

            if (selectionStart > selectionEnd)
            {
                int temp = selectionEnd;

                selectionEnd = selectionStart;
                selectionStart = temp;
            }
            if (selectionEnd > selectionStart)
            {
                Spannable str = editText.getText();
                StyleSpan[] ss = str.getSpans(selectionStart, selectionEnd, StyleSpan.class);
                boolean exists = false;

                for (int i = 0; i < ss.length; i++)
                {
                    if (ss[i].getStyle() == Typeface.ITALIC)
                    {
                        str.removeSpan(ss[i]);
                        exists = true;
                    }
                }
                if (!exists)
                {
                    str.setSpan(new StyleSpan(Typeface.ITALIC), selectionStart, selectionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Reverse the state of the Bullet Button
     */
    public void handleBulletButtonClick()
    {
        try
        {
            // Switching bullets off adds nothing and leaves existing bullets in place.
            textBullet = !textBullet;
            updateBackground(textBullet, buttonBullet);

            if (textBullet)
            {
                insertBullet();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Insert leading, round bullets at the beginning of any new paragraphs (E.g., after a new line character)
     */
    private void insertBullet()
    {
        // getSelectionStart returns -1 when there is no cursor, so both offsets are clamped to 0.
        int selectionStart = Math.max(editText.getSelectionStart(), 0);
        int selectionEnd = Math.max(editText.getSelectionEnd(), 0);
        String bullet;

        // Default insert new paragraph beginning with new line
        bullet = "\n\t\u2022 ";

        // First char of new line begins a new paragraph that should begin with a bullet
        if (selectionStart > 0 && Character.valueOf(editText.getText().charAt(selectionStart - 1)) == '\n')
        {
            bullet = "\t\u2022 ";
        }

        // The bullet replaces any selected text. The edit fires afterTextChanged, which finds a
        // space before the cursor and so adds no second bullet.
        editText.getText().replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), bullet, 0, bullet.length());
    }


    public void handleFormat(Editable s, int start, int property)
    {
        try
        {
            // A deletion leaves the cursor at or before the edit start, so nothing is styled.
            if (start <= styleStart)
            {
                return;
            }
            StyleSpan[] ss = s.getSpans(styleStart, start, StyleSpan.class);
            for (int i = 0; i < ss.length; i++)
            {
                if (ss[i].getStyle() == property)
                {
                    s.removeSpan(ss[i]);
                }
            }
            // The exclusive flags stop the span from growing as typing continues, so each edit
            // gets its own span. For example, typing at offset 10 gives a span from 10 to 11.
            s.setSpan(new StyleSpan(property), styleStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void onClick(View view)
    {
        try
        {
            switch (view.getId())
            {
                case R.id.boldButton:
                    handleBoldButtonClick();
                    break;
                case R.id.italicButton:
                    handleItalicsButtonClick();
                    break;
                case R.id.bulletButton:
                    handleBulletButtonClick();
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void afterTextChanged(Editable s)
    {
        // The counter shows the length of the text's HTML form after StringUtils.consolidateHtml,
        // so markup counts as well as visible characters.
        String text = String.valueOf(StringUtils.consolidateHtml(Html.toHtml(editText.getText())).length());
        counter.setText(ResUtil.getInstance().getString(R.string.character_counter_3000, text));
        int start = Selection.getSelectionStart(editText.getText());

        // With both flags on, the text gets a single BOLD_ITALIC span instead of separate bold and
        // italic spans.
        if(textBold && textItalic)
        {
            handleFormat(s, start, Typeface.BOLD_ITALIC);
        }
        else
        {
            if (textBold)
            {
                handleFormat(s, start, Typeface.BOLD);
            }

            if (textItalic)
            {
                handleFormat(s, start, Typeface.ITALIC);
            }
        }

        /**
         * If the last entered character is a newline that begins a new paragraph, then the new paragraph should be bulleted
         */
        if (textBullet)
        {
            // The replace below triggers afterTextChanged again, but by then the character before
            // the cursor is the bullet's trailing space, so the call does not repeat.
            int selectionStart = Math.max(editText.getSelectionStart(), 0);
            int selectionEnd = Math.max(editText.getSelectionEnd(), 0);
            String bullet;

            if (selectionStart > 0 && Character.valueOf(editText.getText().charAt(selectionStart - 1)) == '\n')
            {
                bullet = "\t\u2022 ";

                editText.getText().replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), bullet, 0, bullet.length());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
    {
        // Records the start of the changed range so that afterTextChanged can style exactly what
        // was typed.
        styleStart = start;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count)
    {
    }
}
