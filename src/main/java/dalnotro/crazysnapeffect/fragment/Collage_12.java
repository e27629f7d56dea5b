/*
 * A collage frame whose MirrorView uses the FOURBOTTOMBOTTOM layout type throughout.
 */
package dalnotro.crazysnapeffect.fragment;

import dalnotro.crazysnapeffect.mirror.MirrorView;

public class Collage_12 extends CollageFragment {
    public Collage_12() {
        super(MirrorView.LayoutType.FOURBOTTOMBOTTOM);
    }
}
