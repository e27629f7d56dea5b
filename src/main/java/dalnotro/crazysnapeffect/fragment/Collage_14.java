/*
 * A collage frame whose MirrorView uses the SIXRIGHTLEFT layout type.
 */
package dalnotro.crazysnapeffect.fragment;

import dalnotro.crazysnapeffect.mirror.MirrorView;

public class Collage_14 extends CollageFragment {
    public Collage_14() {
        super(MirrorView.LayoutType.SIXRIGHTLEFT);
    }
}
