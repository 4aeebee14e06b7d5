// Stand-in for the SpinKit library's SpinKitView: an indeterminate ProgressBar drawing the ThreeBounce sprite.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.ThreeBounce;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The style and color attributes are ignored; every view draws white ThreeBounce dots.
        setIndeterminateDrawable(new ThreeBounce());
    }
}
