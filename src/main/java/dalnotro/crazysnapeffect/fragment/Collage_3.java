package dalnotro.crazysnapeffect.fragment;

import android.app.Fragment;

// SKELETON: to be written
public class Collage_3 extends Fragment {
}
