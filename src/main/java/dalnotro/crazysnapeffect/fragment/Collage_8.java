/*
 * A collage frame whose MirrorView uses the FOURRIGHTLEFT layout type.
 */
package dalnotro.crazysnapeffect.fragment;

import dalnotro.crazysnapeffect.mirror.MirrorView;

public class Collage_8 extends CollageFragment {
    public Collage_8() {
        super(MirrorView.LayoutType.FOURRIGHTLEFT);
    }
}
