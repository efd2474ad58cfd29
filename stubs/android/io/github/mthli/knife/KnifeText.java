// Stand-in for io.github.mthli.knife.KnifeText (Knife rich text editor, not served by any registry).
// Only the members the app calls: span formatting of the selection, undo/redo of text edits and
// an HTML round trip through android.text.Html.
package io.github.mthli.knife;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BulletSpan;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * An EditText whose formats apply to the current selection. Bold, italic, underline and
 * strikethrough cover characters; bullet and quote cover whole paragraphs (lines between line
 * breaks). With an empty selection a character format applies to the text typed next.
 */
public class KnifeText extends EditText {

    public static final int FORMAT_BOLD = 1;
    public static final int FORMAT_ITALIC = 2;
    public static final int FORMAT_UNDERLINED = 3;
    public static final int FORMAT_STRIKETHROUGH = 4;
    public static final int FORMAT_BULLET = 5;
    public static final int FORMAT_QUOTE = 6;

    private static final int[] ALL_FORMATS = {FORMAT_BOLD, FORMAT_ITALIC, FORMAT_UNDERLINED,
            FORMAT_STRIKETHROUGH, FORMAT_BULLET, FORMAT_QUOTE};

    private final Deque<Edit> undoStack = new ArrayDeque<>();
    private final Deque<Edit> redoStack = new ArrayDeque<>();
    /** True while undo, redo or fromHtml change the text, so the change is not recorded. */
    private boolean historyWorking;

    public KnifeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new HistoryWatcher());
    }

    public void bold(boolean valid) {
        format(FORMAT_BOLD, valid);
    }

    public void italic(boolean valid) {
        format(FORMAT_ITALIC, valid);
    }

    public void underline(boolean valid) {
        format(FORMAT_UNDERLINED, valid);
    }

    public void strikethrough(boolean valid) {
        format(FORMAT_STRIKETHROUGH, valid);
    }

    public void bullet(boolean valid) {
        format(FORMAT_BULLET, valid);
    }

    public void quote(boolean valid) {
        format(FORMAT_QUOTE, valid);
    }

    /**
     * Whether the whole selection has the format. With an empty selection: whether text typed at
     * the cursor would get it (character formats) or the cursor's paragraph has it (paragraph
     * formats).
     */
    public boolean contains(int format) {
        int start = selStart();
        int end = selEnd();
        if (start < 0) {
            return false;
        }
        if (isParagraphFormat(format)) {
            int[] range = paragraphRange(start, end);
            int lineStart = range[0];
            while (true) {
                int lineEnd = lineEnd(lineStart);
                if (!covered(format, lineStart, lineEnd)) {
                    return false;
                }
                if (lineEnd >= range[1]) {
                    return true;
                }
                lineStart = lineEnd + 1;
            }
        }
        Editable text = getEditableText();
        if (start == end) {
            for (Object span : spans(format, start, end)) {
                int spanStart = text.getSpanStart(span);
                int spanEnd = text.getSpanEnd(span);
                int flags = text.getSpanFlags(span);
                if ((spanStart < start && spanEnd > start)
                        || (spanEnd == start && (flags & 0x03) == 0x02)
                        || (spanStart == start && (flags & 0x30) == 0x10)) {
                    return true;
                }
            }
            return false;
        }
        for (int i = start; i < end; i++) {
            if (!covered(format, i, i + 1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes every format from the whole text.
     */
    public void clearFormats() {
        Editable text = getEditableText();
        for (int format : ALL_FORMATS) {
            for (Object span : spans(format, 0, text.length())) {
                text.removeSpan(span);
            }
        }
    }

    /**
     * Reverts the last text edit. Formatting changes are not part of the history.
     */
    public void undo() {
        Edit edit = undoStack.pollFirst();
        if (edit == null) {
            return;
        }
        historyWorking = true;
        getEditableText().replace(edit.start, edit.start + edit.after.length(), edit.before);
        historyWorking = false;
        setSelection(edit.start + edit.before.length());
        redoStack.addFirst(edit);
    }

    /**
     * Applies again the last edit that undo reverted.
     */
    public void redo() {
        Edit edit = redoStack.pollFirst();
        if (edit == null) {
            return;
        }
        historyWorking = true;
        getEditableText().replace(edit.start, edit.start + edit.before.length(), edit.after);
        historyWorking = false;
        setSelection(edit.start + edit.after.length());
        undoStack.addFirst(edit);
    }

    /**
     * Replaces the text with the formatted text of the HTML and starts a new edit history.
     */
    public void fromHtml(String source) {
        SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT));
        // Html ends the last block with a line break, which is not part of the text.
        while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
            builder.delete(builder.length() - 1, builder.length());
        }
        historyWorking = true;
        setText(builder);
        historyWorking = false;
        undoStack.clear();
        redoStack.clear();
    }

    /**
     * The formatted text as HTML, one block per paragraph.
     */
    public String toHtml() {
        return Html.toHtml(getEditableText(), Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
    }

    private void format(int format, boolean valid) {
        int start = selStart();
        int end = selEnd();
        if (start < 0) {
            return;
        }
        Editable text = getEditableText();
        if (isParagraphFormat(format)) {
            int[] range = paragraphRange(start, end);
            if (!valid) {
                cut(format, range[0], range[1] < text.length() ? range[1] + 1 : range[1]);
                return;
            }
            int lineStart = range[0];
            while (true) {
                int lineEnd = lineEnd(lineStart);
                if (!covered(format, lineStart, lineEnd)) {
                    // A paragraph span takes in the line break that ends the paragraph.
                    text.setSpan(newSpan(format), lineStart, lineEnd < text.length() ? lineEnd + 1 : lineEnd,
                            Spanned.SPAN_PARAGRAPH);
                }
                if (lineEnd >= range[1]) {
                    return;
                }
                lineStart = lineEnd + 1;
            }
        }
        if (!valid) {
            cut(format, start, end);
            return;
        }
        // Joins the new span with the spans of the same format it overlaps or touches.
        int spanStart = start;
        int spanEnd = end;
        for (Object span : spans(format, start, end)) {
            spanStart = Math.min(spanStart, text.getSpanStart(span));
            spanEnd = Math.max(spanEnd, text.getSpanEnd(span));
            text.removeSpan(span);
        }
        // An empty span must take in the text typed at its place, so its start is inclusive.
        text.setSpan(newSpan(format), spanStart, spanEnd,
                spanStart == spanEnd ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * Takes the format off [start, end). Spans reaching outside keep their outer parts. For a
     * character format, text typed at start or end does not get the format; for a paragraph
     * format, start and end are paragraph boundaries.
     */
    private void cut(int format, int start, int end) {
        Editable text = getEditableText();
        boolean paragraph = isParagraphFormat(format);
        for (Object span : spans(format, start, end)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            if (spanStart < start) {
                text.setSpan(newSpan(format), spanStart, start,
                        paragraph ? Spanned.SPAN_PARAGRAPH : Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (spanEnd > end) {
                text.setSpan(newSpan(format), end, spanEnd, paragraph ? Spanned.SPAN_PARAGRAPH : 0x20 | (flags & 0x03));
            }
        }
    }

    /**
     * Whether one span of the format covers [start, end). An empty range at a paragraph start
     * counts as covered by a span that goes on past it or is empty there too.
     */
    private boolean covered(int format, int start, int end) {
        Editable text = getEditableText();
        for (Object span : spans(format, start, end)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            if (spanStart <= start && spanEnd >= end && (spanEnd > start || spanStart == spanEnd)) {
                return true;
            }
        }
        return false;
    }

    private List<Object> spans(int format, int start, int end) {
        Editable text = getEditableText();
        List<Object> list = new ArrayList<>();
        for (Object span : text.getSpans(start, end, Object.class)) {
            // Spans the keyboard puts on the text it is composing are not formats.
            if (isFormat(span, format) && (text.getSpanFlags(span) & Spanned.SPAN_COMPOSING) == 0) {
                list.add(span);
            }
        }
        return list;
    }

    private static boolean isFormat(Object span, int format) {
        switch (format) {
            case FORMAT_BOLD:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD;
            case FORMAT_ITALIC:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC;
            case FORMAT_UNDERLINED:
                return span instanceof UnderlineSpan;
            case FORMAT_STRIKETHROUGH:
                return span instanceof StrikethroughSpan;
            case FORMAT_BULLET:
                return span instanceof BulletSpan;
            case FORMAT_QUOTE:
                return span instanceof QuoteSpan;
            default:
                return false;
        }
    }

    private Object newSpan(int format) {
        switch (format) {
            case FORMAT_BOLD:
                return new StyleSpan(Typeface.BOLD);
            case FORMAT_ITALIC:
                return new StyleSpan(Typeface.ITALIC);
            case FORMAT_UNDERLINED:
                return new UnderlineSpan();
            case FORMAT_STRIKETHROUGH:
                return new StrikethroughSpan();
            case FORMAT_BULLET:
                return new BulletSpan((int) (8 * getResources().getDisplayMetrics().density));
            default:
                return new QuoteSpan();
        }
    }

    private static boolean isParagraphFormat(int format) {
        return format == FORMAT_BULLET || format == FORMAT_QUOTE;
    }

    private int selStart() {
        return Math.min(getSelectionStart(), getSelectionEnd());
    }

    private int selEnd() {
        return Math.max(getSelectionStart(), getSelectionEnd());
    }

    /**
     * Start of the first and end of the last paragraph touched by [start, end].
     */
    private int[] paragraphRange(int start, int end) {
        String text = getEditableText().toString();
        int first = start == 0 ? 0 : text.lastIndexOf('\n', start - 1) + 1;
        return new int[]{first, lineEnd(end)};
    }

    /**
     * Index of the line break ending the paragraph at position, or the text length.
     */
    private int lineEnd(int position) {
        int index = getEditableText().toString().indexOf('\n', position);
        return index < 0 ? getEditableText().length() : index;
    }

    private static class Edit {
        final int start;
        final String before;
        final String after;

        Edit(int start, String before, String after) {
            this.start = start;
            this.before = before;
            this.after = after;
        }
    }

    private class HistoryWatcher implements TextWatcher {

        private int start;
        private String before;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (historyWorking) {
                return;
            }
            this.start = start;
            this.before = s.subSequence(start, start + count).toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (historyWorking || this.before == null) {
                return;
            }
            String after = s.subSequence(start, start + count).toString();
            if (!after.equals(this.before)) {
                undoStack.addFirst(new Edit(this.start, this.before, after));
                redoStack.clear();
            }
            this.before = null;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
