/*
 * A collage frame whose MirrorView uses the TOPRIGHT layout type.
 */
package dalnotro.crazysnapeffect.fragment;

import dalnotro.crazysnapeffect.mirror.MirrorView;

public class Collage_6 extends CollageFragment {
    public Collage_6() {
        super(MirrorView.LayoutType.TOPRIGHT);
    }
}
