/*
 * Shows and shares one saved image whose path is read from ImageEditingActivity.urlForShareImage,
 * so that field must be set before this activity starts. The share button sends the file and the
 * app name through an ACTION_SEND chooser, and the home button ends with a result.
 */
package dalnotro.crazysnapeffect.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import dalnotro.crazysnapeffect.R;

/**
 * Shows the picture ImageEditingActivity has just saved, with share and home controls. Home
 * returns RESULT_OK, which closes the editors behind it; back returns without a result.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_share_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        iv_share_image = (ImageView) findViewById(R.id.iv_share_image);
        // The path of the saved file is left in ImageEditingActivity's static field.
        iv_share_image.setImageURI(Uri.parse(ImageEditingActivity.urlForShareImage));
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name));
                // The same path as the preview is turned into a file-scheme URI for the stream
                // extra.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImageEditingActivity.urlForShareImage)));
                // createChooser asks the user to pick the receiving app on every share instead of
                // using a remembered default.
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                break;
            case R.id.iv_home:
                // ImageEditingActivity and then CollageEditingActivity finish on this result.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
