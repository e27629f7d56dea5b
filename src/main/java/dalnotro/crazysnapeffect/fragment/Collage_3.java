/*
 * A collage frame whose MirrorView uses the TOPBOTTOM layout type.
 */
package dalnotro.crazysnapeffect.fragment;

import dalnotro.crazysnapeffect.mirror.MirrorView;

public class Collage_3 extends CollageFragment {
    public Collage_3() {
        super(MirrorView.LayoutType.TOPBOTTOM);
    }
}
