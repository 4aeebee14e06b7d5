// Stand-in for the image slider library's DescriptionAnimation: the callers' slides carry no description, so there is nothing to animate.
package com.daimajia.slider.library.Animations;

public class DescriptionAnimation {
}
