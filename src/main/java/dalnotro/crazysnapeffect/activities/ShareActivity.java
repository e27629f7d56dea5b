package dalnotro.crazysnapeffect.activities;

import android.support.v7.app.AppCompatActivity;

// SKELETON: to be written
public class ShareActivity extends AppCompatActivity {
}
