/*
 * A collage frame whose MirrorView uses the FOURTOPBOTTOM layout type.
 */
package dalnotro.crazysnapeffect.fragment;

import dalnotro.crazysnapeffect.mirror.MirrorView;

public class Collage_9 extends CollageFragment {
    public Collage_9() {
        super(MirrorView.LayoutType.FOURTOPBOTTOM);
    }
}
