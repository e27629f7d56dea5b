/*
 * A collage frame whose MirrorView uses the FOURBOTTOMTOP layout type.
 */
package dalnotro.crazysnapeffect.fragment;

import dalnotro.crazysnapeffect.mirror.MirrorView;

public class Collage_10 extends CollageFragment {
    public Collage_10() {
        super(MirrorView.LayoutType.FOURBOTTOMTOP);
    }
}
