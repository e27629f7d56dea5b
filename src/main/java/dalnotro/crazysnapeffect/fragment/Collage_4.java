/*
 * A collage frame whose MirrorView uses the BOTTOMTOP layout type.
 */
package dalnotro.crazysnapeffect.fragment;

import dalnotro.crazysnapeffect.mirror.MirrorView;

public class Collage_4 extends CollageFragment {
    public Collage_4() {
        super(MirrorView.LayoutType.BOTTOMTOP);
    }
}
