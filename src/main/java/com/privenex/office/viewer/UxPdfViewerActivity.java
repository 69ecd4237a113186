package com.privenex.office.viewer;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens a document of its type; the document engine's activities fill it in.
 */
public class UxPdfViewerActivity extends AppCompatActivity {
}
