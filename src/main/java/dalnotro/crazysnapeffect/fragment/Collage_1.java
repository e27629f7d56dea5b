/*
 * A collage frame whose MirrorView uses the LEFTRIGHT layout type.
 */
package dalnotro.crazysnapeffect.fragment;

import dalnotro.crazysnapeffect.mirror.MirrorView;

public class Collage_1 extends CollageFragment {
    public Collage_1() {
        super(MirrorView.LayoutType.LEFTRIGHT);
    }
}
