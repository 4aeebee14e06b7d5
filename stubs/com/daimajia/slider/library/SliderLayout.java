// Stand-in for the image slider library's SliderLayout: a swipeable strip of slides with a dot indicator.
package com.daimajia.slider.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * Child 0 is a HorizontalScrollView whose LinearLayout holds one view per slide, in the order added,
 * each as wide as this layout; child 1 is the indicator.
 */
public class SliderLayout extends RelativeLayout {

    /**
     * Only Center_Bottom exists here; the library's enum also has other placements, such as
     * Right_Bottom and Center_Top.
     */
    public enum PresetIndicators {
        Center_Bottom
    }

    /** One dot per slide; the dot of the slide in view has the selected color. */
    public static class PagerIndicator extends LinearLayout {
        private int selectedColor = Color.WHITE;
        private int unselectedColor = Color.GRAY;
        private int selected;

        PagerIndicator(Context context) {
            super(context);
        }

        public void setDefaultIndicatorColor(int selectedColor, int unselectedColor) {
            this.selectedColor = selectedColor;
            this.unselectedColor = unselectedColor;
            select(selected);
        }

        void addDot() {
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(dot, params);
            select(selected);
        }

        void select(int index) {
            selected = index;
            for (int i = 0; i < getChildCount(); i++) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(i == index ? selectedColor : unselectedColor);
                getChildAt(i).setBackground(circle);
            }
        }
    }

    private final LinearLayout strip;
    private final PagerIndicator indicator;

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        HorizontalScrollView scroller = new HorizontalScrollView(context) {
            @Override
            protected void onScrollChanged(int x, int y, int oldX, int oldY) {
                super.onScrollChanged(x, y, oldX, oldY);
                int width = getWidth();
                indicator.select(width == 0 ? 0 : (x + width / 2) / width);
            }
        };
        scroller.setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        scroller.addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new PagerIndicator(context);
        addView(indicator);
    }

    public void addSlider(BaseSliderView slider) {
        strip.addView(slider.getView(), new LinearLayout.LayoutParams(getWidth(),
                LinearLayout.LayoutParams.MATCH_PARENT));
        indicator.addDot();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).getLayoutParams().width = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The preset argument is ignored, so the indicator always goes to bottom center; the library
     * places it by the preset given.
     */
    public void setPresetIndicator(PresetIndicators preset) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        indicator.setLayoutParams(params);
    }

    public PagerIndicator getPagerIndicator() {
        return indicator;
    }

    /** The slides carry no description, so the description animation has nothing to move. */
    public void setCustomAnimation(DescriptionAnimation animation) {
    }
}
