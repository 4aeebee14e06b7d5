// Stand-in for the image slider library's TextSliderView: a slide showing its image.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // No description bar is drawn, unlike the library's TextSliderView.
        ImageView image = new ImageView(context);
        bindImage(image, image);
        return image;
    }
}
