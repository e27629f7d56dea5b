/*
 * A collage frame whose MirrorView uses the RIGHTLEFT layout type.
 */
package dalnotro.crazysnapeffect.fragment;

import dalnotro.crazysnapeffect.mirror.MirrorView;

public class Collage_2 extends CollageFragment {
    public Collage_2() {
        super(MirrorView.LayoutType.RIGHTLEFT);
    }
}
