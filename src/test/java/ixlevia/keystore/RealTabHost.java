package ixlevia.keystore;

import android.support.v4.app.FragmentTabHost;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow puts the tab indicators outside the TabWidget, where no tap reaches
 * them; these empty shadows (robolectric.properties) let the framework's TabHost run as on a phone.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    /** Named too, so that FragmentTabHost does not fall back on Robolectric's shadow. */
    @Implements(FragmentTabHost.class)
    public static class Fragment extends RealTabHost {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
