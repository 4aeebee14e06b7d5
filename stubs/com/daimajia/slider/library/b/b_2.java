// Stand-in for the image slider library's TextSliderView: a slide showing its image.
package com.daimajia.slider.library.b;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

public class b_2 extends BaseSliderView {

    public b_2(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView image = new ImageView(context);
        bindImage(image, image);
        return image;
    }
}
