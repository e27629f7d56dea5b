/*
 * A collage frame whose MirrorView uses the LEFTBOTTOM layout type.
 */
package dalnotro.crazysnapeffect.fragment;

import dalnotro.crazysnapeffect.mirror.MirrorView;

public class Collage_5 extends CollageFragment {
    public Collage_5() {
        super(MirrorView.LayoutType.LEFTBOTTOM);
    }
}
