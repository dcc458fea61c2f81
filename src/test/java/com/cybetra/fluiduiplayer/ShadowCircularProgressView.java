package com.cybetra.fluiduiplayer;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/**
 * The spinner's indeterminate AnimatorSet restarts itself when it ends, which Robolectric runs
 * without end inside one frame (robolectric issue 5710), so under test it does not animate.
 */
@Implements(value = CircularProgressView.class, isInAndroidSdk = false)
public class ShadowCircularProgressView extends ShadowView {

    @Implementation
    protected void startAnimation() {
    }
}
