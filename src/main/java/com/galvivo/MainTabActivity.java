/*
 * The main screen wires its buttons to the theme center, the Aurora shell, and a translate dialog
 * for the typed text.
 */
package com.galvivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.galvivo.aurora.feature.shell.presentation.AuroraShellActivity;
import com.galvivo.module.theme.ThemeCenterActivity;
import com.galvivo.module.translate.GoogleTranslateDialog;
import com.lxf.sncgzltzsxyx.R;

/**
 * The app's main screen: a text to translate and the ways into the app's features.
 */
public class MainTabActivity extends Activity {
    /**
     * The activity is the context, so the new screen joins its task without a new-task flag.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MainTabActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        // Java reaches the Kotlin companion's start through Companion.
        findViewById(R.id.btn_theme_center).setOnClickListener(v -> ThemeCenterActivity.Companion.start(this));
        findViewById(R.id.btn_aurora).setOnClickListener(v -> startActivity(new Intent(this, AuroraShellActivity.class)));
        EditText input = findViewById(R.id.et_input);
        // The text is read at each tap, not in onCreate, so the dialog gets what the field holds
        // at that moment.
        findViewById(R.id.btn_translate).setOnClickListener(v ->
                new GoogleTranslateDialog(this).setSourceText(input.getText().toString()).show());
    }
}
