// Stand-in for the image slider library's BaseSliderView: one slide (an image url) with its click listener.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public abstract class BaseSliderView {

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    public enum ScaleType {
        Fit
    }

    protected final Context context;
    private String url;
    private OnSliderClickListener listener;
    private ScaleType scaleType = ScaleType.Fit;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.listener = listener;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /** The slide's view, as SliderLayout shows it. */
    public abstract View getView();

    /** Loads the image into the view and makes a tap report this slide. */
    protected void bindImage(ImageView image, View tapTarget) {
        // The scale type set on the slide is not read here; every image is stretched to fill its
        // view.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        if (url != null && !url.isEmpty()) {
            Picasso.with(context).load(url).into(image);
        }
        tapTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSliderClick(BaseSliderView.this);
                }
            }
        });
    }
}
