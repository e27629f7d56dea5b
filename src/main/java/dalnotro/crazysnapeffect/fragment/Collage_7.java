/*
 * A collage frame whose MirrorView uses the FOURLEFTRIGHT layout type.
 */
package dalnotro.crazysnapeffect.fragment;

import dalnotro.crazysnapeffect.mirror.MirrorView;

public class Collage_7 extends CollageFragment {
    public Collage_7() {
        super(MirrorView.LayoutType.FOURLEFTRIGHT);
    }
}
