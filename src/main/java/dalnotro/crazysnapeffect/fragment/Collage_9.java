package dalnotro.crazysnapeffect.fragment;

import android.app.Fragment;

// SKELETON: to be written
public class Collage_9 extends Fragment {
}
