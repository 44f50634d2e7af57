/*
 * Checks three widget rules in isolation. FlowLayout's row breaking is tested with fixed-size
 * views built by box. AutoNextTextWatcher is tested for moving focus to the next field only once
 * the current one is full. ProgressButton's styleable attributes are checked at the literal
 * indexes its buttons read.
 */
package com.brisavia.rules;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brisavia.AppTestCase;
import com.brisavia.R;
import com.brisavia.shared.text.AutoNextTextWatcher;
import com.brisavia.shared.widget.FlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules of the widgets the screens lay out: FlowLayout rows, AutoNextTextWatcher, ProgressButton's attributes. */
public class WidgetRulesTest extends AppTestCase {

    /**
     * A view that measures to the given size whatever spec it gets; its layout params give 10 px
     * horizontal and 5 px vertical spacing, as the assertions below show.
     */
    private static View box(Context context, final int width, final int height) {
        View view = new View(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                setMeasuredDimension(width, height);
            }
        };
        view.setLayoutParams(new FlowLayout.LayoutParams(10, 5));
        return view;
    }

    @Test
    public void flowLayoutStartsNewRowWhenNextChildDoesNotFit() {
        Context context = RuntimeEnvironment.getApplication();
        FlowLayout flow = new FlowLayout(context);
        View a = box(context, 40, 10), b = box(context, 40, 20), c = box(context, 40, 10), wide = box(context, 120, 10);
        // A GONE child takes no space: c is placed as if it directly followed b.
        View gone = box(context, 40, 10);
        gone.setVisibility(View.GONE);
        for (View child : new View[] {a, b, gone, c, wide}) {
            flow.addView(child);
        }
        // Width is fixed at 100 while height is unspecified, so the layout reports the height its
        // rows need.
        flow.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());

        // a and b share the first row, 10 px apart; c would end at 140 > 100
        assertEquals(50, b.getLeft());
        assertEquals(0, b.getTop());
        // next row: below the tallest child (20) plus the vertical spacing (5)
        assertEquals(0, c.getLeft());
        // c starts at the row top plus the tallest height plus spacing: 0 + 20 + 5 = 25.
        assertEquals(25, c.getTop());
        // wider than the layout: a row of its own
        assertEquals(0, wide.getLeft());
        // Next x after c is 40 + 10 = 50, and 50 + 120 > 100, so wide breaks to a new row at 25 +
        // 10 + 5 = 40.
        assertEquals(40, wide.getTop());
        // Last row top 40 plus its height 10, with no spacing after it.
        assertEquals(50, flow.getMeasuredHeight());
    }

    @Test
    public void autoNextMovesFocusOnlyWhenFieldIsFull() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout form = new LinearLayout(activity);
        EditText month = new EditText(activity), year = new EditText(activity);
        form.addView(month);
        form.addView(year);
        activity.setContentView(form);
        // The field limit comes from the resource the card forms use.
        int limit = activity.getResources().getInteger(R.integer.month_year_char_limit);
        new AutoNextTextWatcher(month, limit);

        month.requestFocus();
        month.setText("1");
        // The limit must exceed 1, so a single character cannot fill the field.
        assertTrue(limit > 1 && month.hasFocus());
        month.append("2");
        // Focus is expected to move after two characters, so this holds only when the limit is 2.
        assertTrue(year.hasFocus());
    }

    @Test
    public void progressButtonStyleableHasTheIndexesItsButtonsRead() {
        // ProgressButton, ProgressTextButton and ProgressImageButton read the TypedArray by these literal indexes
        assertEquals(0, R.styleable.ProgressButton_android_textSize);
        assertEquals(1, R.styleable.ProgressButton_android_textColor);
        assertEquals(2, R.styleable.ProgressButton_android_src);
        assertEquals(3, R.styleable.ProgressButton_android_text);
        assertEquals(5, R.styleable.ProgressButton_progressPadding);
        assertEquals(6, R.styleable.ProgressButton_progressWidth);
        assertEquals(7, R.styleable.ProgressButton_showProgress);
    }
}
