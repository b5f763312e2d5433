/*
 * Stand-in for the Kakao game SDK's story post screen (com.kakao.api.story.BasePostStoryActivity): the
 * picture named by the intent's "mediaPath", a text field, a share check box and a post button that
 * calls postStory().
 */
package com.kakao.api.story;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kakao.api.d;

public abstract class BasePostStoryActivity extends Activity {
    protected d kakao;
    protected String mediaPath;
    protected Bitmap bitmap;
    protected EditText etContent;
    protected CheckBox cbPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaPath = getIntent().getStringExtra("mediaPath");
        bitmap = BitmapFactory.decodeFile(mediaPath);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        layout.addView(image);
        etContent = new EditText(this);
        layout.addView(etContent);
        cbPermission = new CheckBox(this);
        layout.addView(cbPermission);
        Button post = new Button(this);
        post.setText(android.R.string.ok);
        post.setOnClickListener(v -> postStory());
        layout.addView(post);
        setContentView(layout);
    }

    public abstract void postStory();
}
