package dalnotro.crazysnapeffect.fragment;

import android.app.Fragment;

// SKELETON: to be written
public class Collage_8 extends Fragment {
}
