/*
 * Draws a square grid picker in which touching a cell picks a column and row count for a table.
 * The picked block is filled from the top-left corner, and each new count is reported to a
 * listener. The grid switches between three sizes (4x6, 10x15 and 20x30 columns by rows) as the
 * picked block crosses thresholds. Every touch goes through setTableSize, which updates the picked
 * block and redraws. The grid size and cell spacing, which both onDraw and the next touch depend
 * on, are recomputed by evaluateState only on finger lift, on layout, or through onTableChanged.
 */
package com.privenex.office.uxcontrol.uicontrol;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.privenex.office.evengine.CoCoreFunctionInterface;

public class UiTableView extends View {

    /**
     * Receives a count that has already been clamped to the largest grid and is at least 1.
     */
    public interface OnTableChangeListener {
        void onRowChanged(int row);
        void onColumnChanged(int column);
    }

    private OnTableChangeListener onTableChangeListener;

    private Paint mPaint;

    private final int TABLE_LEVEL0 = 0;
    private final int TABLE_LEVEL1 = 1;
    private final int TABLE_LEVEL2 = 2;

    /**
     * This field keeps its value between draws, so any document type other than 1 or 3 reuses
     * whichever color was set last.
     */
    private int m_nFillColor = Color.rgb(0x3c, 0x7d, 0xf0);
    /**
     * Row and column counts for each level, indexed by the TABLE_LEVEL constants; the last entries
     * also cap the picked counts in setTableSize.
     */
    private int[] rowTable = {6, 15, 30};
    private int[] columnTable = {4, 10, 20};
    private int tableRowSize = rowTable[0];
    private int tableColumnSize = columnTable[0];

    /**
     * Cell height and width in pixels; both stay 0 until evaluateState runs after the first
     * layout.
     */
    private float rowSpace = 0;
    private float columnSpace = 0;

    private RectF selectedRect = new RectF();

    Context mContext = null;

    public UiTableView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public UiTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UiTableView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        init();
    }

    private void init() {
        mPaint = new Paint();
    }

    /**
     * The default 2x2 block lies inside the level 0 grid, so the first evaluation keeps the 4x6
     * grid.
     */
    private int selectedColumn = 2;
    private int selectedRow = 2;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setStrokeWidth(1.0f);
        // Fill color depends on the current document type (1 and 3)
        if(CoCoreFunctionInterface.getInstance().getCurrentDocType() == 1) {
            m_nFillColor = Color.rgb(0x3c, 0x7d, 0xf0);
        } else if(CoCoreFunctionInterface.getInstance().getCurrentDocType() == 3) {
            m_nFillColor = Color.rgb(0xf0, 0x8c, 0x32);
        }

        mPaint.setColor(m_nFillColor);
        // The filled block runs from the origin to the far corner of the last picked cell; during
        // a drag it can reach past the view, because the grid only changes size on ACTION_UP.
        selectedRect.set(0, 0, selectedColumn * columnSpace, selectedRow * rowSpace);
        canvas.drawRect(selectedRect, mPaint);

        mPaint.setColor(Color.WHITE);
        float startX = 0;
        float stopX = getWidth();
        float startY = rowSpace;
        float stopY = rowSpace;
        // Draws tableRowSize-1 inner horizontal lines; the outer edges come from the thicker
        // border drawn last.
        for(int i=0; i<tableRowSize-1; i++) {
            canvas.drawLine(startX, startY, stopX, stopY, mPaint);
            startY += rowSpace;
            stopY = startY;
        }

        startX = columnSpace;
        startY = 0;
        stopX = startX;
        stopY = getHeight();
        for(int i=0; i<tableColumnSize-1; i++) {
            canvas.drawLine(startX, startY, stopX, stopY, mPaint);
            startX += columnSpace;
            stopX = startX;
        }

        // Each border line sits one pixel in from its edge so the 2px stroke, centred on the line,
        // stays inside the view bounds.
        mPaint.setStrokeWidth(2.0f);
        canvas.drawLine(0, 1, getWidth(), 1, mPaint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight(), mPaint);
        canvas.drawLine(1, 0, 1, getHeight(), mPaint);
        canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, mPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        evaluateState();
    }

    /**
     * Forces a square from the smaller offered size, whatever the spec mode: offers of 600 and 800
     * give 600x600.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minSize = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(minSize, minSize);
    }

    /**
     * Maps the touch to a 1-based cell: with width 400 at level 0, columnSpace is 100, so x = 250
     * gives (int)2.5 + 1 = 3 columns. Every event of the gesture, not just the first, updates the
     * block and notifies the listener, so a listener must be set before touches arrive.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)  {
        setTableSize((int)(event.getX() / columnSpace) + 1, (int)(event.getY() / rowSpace) + 1, true);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                playSoundEffect(SoundEffectConstants.CLICK);
                break;

            // Level and spacing are applied only on lift; while the finger moves, the grid keeps
            // its current size and spacing.
            case MotionEvent.ACTION_UP:
                evaluateState();
                invalidate();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                break;
        }

        return super.onTouchEvent(event);
    }

    public int getSelectedColumn() { return selectedColumn; }

    public int getSelectedRow() { return selectedRow; }

    /**
     * Clamps to 20 columns and 30 rows, then skips unchanged counts and counts of 0 or less (x =
     * -150 at 100px cells gives (int)-1.5 + 1 = 0). The listener runs before the field is updated,
     * so the getters still return the old value inside the callback. When noti is true a listener
     * is required.
     */
    public void setTableSize(int columnSize, int rowSize, boolean noti) {
        if (columnSize > columnTable[TABLE_LEVEL2]) columnSize = columnTable[TABLE_LEVEL2];
        if (rowSize > rowTable[TABLE_LEVEL2]) rowSize = rowTable[TABLE_LEVEL2];

        if(columnSize != selectedColumn && columnSize > 0) {
            if (noti) onTableChangeListener.onColumnChanged(columnSize);
            selectedColumn = columnSize;
        }
        if(rowSize != selectedRow && rowSize > 0) {
            if (noti) onTableChangeListener.onRowChanged(rowSize);
            selectedRow = rowSize;
        }

        invalidate();
    }

    /**
     * Index into rowTable and columnTable for the grid now shown; starts at level 0.
     */
    int currentState = TABLE_LEVEL0;
    /**
     * Promotion happens when the column or the row reaches the next level's size. Demotion needs
     * both to be below the lower level's size. For example, level 0 with column 10 jumps
     * straight to level 2. Level 2 with column 3 and row 5 drops to level 0.
     */
    private void evaluateState() {
        switch (currentState) {
            case TABLE_LEVEL0:
                if (selectedColumn >= columnTable[TABLE_LEVEL0] || selectedRow >= rowTable[TABLE_LEVEL0]) {
                    currentState = TABLE_LEVEL1;
                }

                if (selectedColumn >= columnTable[TABLE_LEVEL1] || selectedRow >= rowTable[TABLE_LEVEL1]) {
                    currentState = TABLE_LEVEL2;
                }
                break;
            // From level 1 a single call moves one step at most, down to level 0 or up to level 2.
            case TABLE_LEVEL1:
                if (selectedColumn < columnTable[TABLE_LEVEL0] && selectedRow < rowTable[TABLE_LEVEL0]) {
                    currentState = TABLE_LEVEL0;
                } else if (selectedColumn >= columnTable[TABLE_LEVEL1] || selectedRow >= rowTable[TABLE_LEVEL1]) {
                    currentState = TABLE_LEVEL2;
                }
                break;
            case TABLE_LEVEL2:
                if (selectedColumn < columnTable[TABLE_LEVEL1] && selectedRow < rowTable[TABLE_LEVEL1]) {
                    currentState = TABLE_LEVEL1;
                }
                if (selectedColumn < columnTable[TABLE_LEVEL0] && selectedRow < rowTable[TABLE_LEVEL0]) {
                    currentState = TABLE_LEVEL0;
                }
                break;
        }

        tableRowSize = rowTable[currentState];
        tableColumnSize = columnTable[currentState];

        // Spacing comes from the current view size, e.g. 600px at level 1 gives 60px columns and
        // 40px rows; before layout the size is 0, so both spacings are 0.
        columnSpace = getWidth() / (float) tableColumnSize;
        rowSpace = getHeight() / (float) tableRowSize;
    }

    public void setOnTableChangeListener(OnTableChangeListener listener) {
        onTableChangeListener = listener;
    }

    /**
     * Lets callers rerun the level check after changing the counts through setTableSize, which
     * only redraws and keeps the current grid size.
     */
    public void onTableChanged() {
        evaluateState();
        invalidate();
    }
}
