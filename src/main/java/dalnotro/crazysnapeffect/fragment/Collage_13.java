/*
 * A collage frame whose MirrorView uses the SIXLEFTRIGHT layout type.
 */
package dalnotro.crazysnapeffect.fragment;

import dalnotro.crazysnapeffect.mirror.MirrorView;

public class Collage_13 extends CollageFragment {
    public Collage_13() {
        super(MirrorView.LayoutType.SIXLEFTRIGHT);
    }
}
