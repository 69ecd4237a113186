package com.privenex.office.slide;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens a document of its type; the document engine's activities fill it in.
 */
public class UxSlideEditorActivity extends AppCompatActivity {
}
