/*
 * Stand-in for the MaterialShowcaseView library, which no package registry serves: written from
 * this app's own Builder calls. See README.md.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dimmed overlay over the whole activity with a hole (a rectangle or a circle) over its target,
 * the content text beside the target and a button with the dismiss text. A view shown under a
 * singleUse id never shows again once it has been dismissed.
 */
public class MaterialShowcaseView extends FrameLayout implements View.OnClickListener {
    private static final String PREFS = "showcase_dismissed";
    private final Activity activity;
    private final LinearLayout box;
    private final TextView content;
    private final Button dismiss;
    private final Paint shade = new Paint();
    private final Path shadow = new Path();
    private View target;
    private boolean rectangle;
    private boolean fullWidth;
    private int delay;
    private String singleUseId;
    private IShowcaseListener listener;

    MaterialShowcaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        // the overlay takes every touch, so only its button goes on
        setClickable(true);
        shade.setColor(0xCC000000);
        shadow.setFillType(Path.FillType.EVEN_ODD);
        content = new TextView(activity);
        content.setTextColor(Color.WHITE);
        content.setTextSize(18);
        dismiss = new Button(activity);
        dismiss.setOnClickListener(this);
        box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(32, 16, 32, 16);
        box.addView(content);
        box.addView(dismiss, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.content.setText(text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismiss.setText(text);
            return this;
        }

        /** A rectangle around the target instead of a circle; fullWidth widens it to the screen. */
        public Builder withRectangleShape(boolean fullWidth) {
            view.rectangle = true;
            view.fullWidth = fullWidth;
            return this;
        }

        public Builder setDelay(int millis) {
            view.delay = millis;
            return this;
        }

        public Builder singleUse(String id) {
            view.singleUseId = id;
            return this;
        }

        public Builder setListener(IShowcaseListener listener) {
            view.listener = listener;
            return this;
        }

        public MaterialShowcaseView show() {
            view.show();
            return view;
        }
    }

    private boolean dismissedBefore() {
        return singleUseId != null
                && activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(singleUseId, false);
    }

    void show() {
        if (dismissedBefore()) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                ((ViewGroup) activity.getWindow().getDecorView()).addView(MaterialShowcaseView.this,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (listener != null) {
                    listener.onShowcaseDisplayed(MaterialShowcaseView.this);
                }
            }
        }, delay);
    }

    @Override
    public void onClick(View v) {
        ((ViewGroup) getParent()).removeView(this);
        if (singleUseId != null) {
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(singleUseId, true).apply();
        }
        if (listener != null) {
            listener.onShowcaseDismissed(this);
        }
    }

    /** Cuts the hole over the target and puts the text below it, or above when there is no room. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] self = new int[2];
        int[] spot = new int[2];
        getLocationInWindow(self);
        target.getLocationInWindow(spot);
        float x = spot[0] - self[0];
        float y = spot[1] - self[1];
        float width = target.getWidth();
        float height = target.getHeight();
        shadow.reset();
        shadow.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (rectangle) {
            shadow.addRect(fullWidth ? 0 : x, y, fullWidth ? getWidth() : x + width, y + height, Path.Direction.CW);
        } else {
            shadow.addCircle(x + width / 2, y + height / 2, Math.max(width, height) / 2 + 16, Path.Direction.CW);
        }
        box.setY(y + height + box.getHeight() <= getHeight() ? y + height : Math.max(0, y - box.getHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(shadow, shade);
    }
}
