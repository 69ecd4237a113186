package com.privenex.office.hwp;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens a document of its type; the document engine's activities fill it in.
 */
public class UxHwpEditorActivity extends AppCompatActivity {
}
