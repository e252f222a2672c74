// Stand-in for MPAndroidChart's PieChart: a view that draws its PieData as a pie (or a ring
// around a hole) of coloured slices, each with its label and value, and a text in the hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.util.List;

public class PieChart extends View {

    /**
     * This stub keeps the description and legend only for their enabled flags and never draws
     * either, whereas MPAndroidChart's PieChart draws both while they are enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final DecimalFormat valueFormat = new DecimalFormat("###,###,##0.0");

    private PieData data;
    private Highlight[] highlights;
    private boolean usePercentValues;
    private float dragDecelerationFrictionCoef = 0.9f; // stored only: no touch rotation here
    private boolean rotationEnabled = true;            // stored only
    private boolean highlightPerTapEnabled = true;     // stored only
    private float rotationAngle = 270f;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    /** Highlights the given slices (by entry index); null clears all highlights. */
    public void highlightValues(Highlight[] highlights) {
        this.highlights = highlights;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Writes each slice's value as its share of the whole, in percent. */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        this.dragDecelerationFrictionCoef = coef;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
    }

    /** The angle (degrees, clockwise from 3 o'clock) where the first slice starts. */
    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    /** The hole's radius, in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
    }

    /** The translucent circle's radius around the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
    }

    /** Size of the centre text, in dp. */
    public void setCenterTextSize(float sizeDp) {
        this.centerTextSize = sizeDp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float shift = data == null ? 0f : dp(data.getDataSet().getSelectionShift());
        float radius = Math.min(width, height) / 2f - shift;
        if (radius <= 0) {
            return;
        }
        float holeR = drawHole ? radius * holeRadius / 100f : 0f;

        // With no data set, this stub still draws the hole and the centre text and leaves the pie
        // empty, whereas MPAndroidChart's chart draws its no-data message and nothing else.
        if (data != null && data.getYValueSum() > 0f) {
            drawSlices(canvas, cx, cy, radius, holeR);
        }
        if (drawHole) {
            holePaint.setColor(transparentCircleColor);
            holePaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, holePaint);
            holePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, holeR, holePaint);
        }
        if (drawHole && drawCenterText && centerText.length() > 0) {
            drawCenterText(canvas, cx, cy, holeR);
        }
    }

    private void drawSlices(Canvas canvas, float cx, float cy, float radius, float holeR) {
        PieDataSet dataSet = data.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        float sum = data.getYValueSum();
        float gap = (float) Math.toDegrees(dp(dataSet.getSliceSpace()) / radius);
        float shift = dp(dataSet.getSelectionShift());
        float textRadius = holeR > 0 ? (radius + holeR) / 2f : radius * 0.65f;
        float angle = rotationAngle;

        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = entry.getValue() / sum * 360f;
            if (sweep <= 0f) {
                continue;
            }
            double middle = Math.toRadians(angle + sweep / 2f);
            float offset = isHighlighted(i) ? shift : 0f;
            float sx = cx + (float) Math.cos(middle) * offset;
            float sy = cy + (float) Math.sin(middle) * offset;
            oval.set(sx - radius, sy - radius, sx + radius, sy + radius);
            slicePaint.setColor(dataSet.getColor(i));
            float space = sweep > gap ? gap : 0f;
            canvas.drawArc(oval, angle + space / 2f, sweep - space, true, slicePaint);

            float tx = sx + (float) Math.cos(middle) * textRadius;
            float ty = sy + (float) Math.sin(middle) * textRadius;
            drawSliceText(canvas, entry, sum, tx, ty);
            angle += sweep;
        }
    }

    private void drawSliceText(Canvas canvas, PieEntry entry, float sum, float x, float y) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        boolean drawValue = data.isDrawValuesEnabled() && data.getValueTextSize() > 0f;
        float lineHeight = 0f;
        if (entry.getLabel() != null) {
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(dp(13f));
            lineHeight = textPaint.getFontSpacing();
            canvas.drawText(entry.getLabel(), x, drawValue ? y : y + lineHeight / 3f, textPaint);
        }
        if (drawValue) {
            float value = usePercentValues ? entry.getValue() / sum * 100f : entry.getValue();
            String text = data.getValueFormatter() != null
                    ? data.getValueFormatter().getFormattedValue(value) : valueFormat.format(value);
            textPaint.setColor(data.getValueTextColor());
            textPaint.setTextSize(dp(data.getValueTextSize()));
            canvas.drawText(text, x, y + Math.max(lineHeight, textPaint.getFontSpacing()), textPaint);
        }
    }

    @SuppressWarnings("deprecation")
    private void drawCenterText(Canvas canvas, float cx, float cy, float holeR) {
        textPaint.setColor(centerTextColor);
        textPaint.setTextSize(dp(centerTextSize));
        textPaint.setTextAlign(Paint.Align.LEFT);
        int boxWidth = Math.max(1, (int) (holeR * 2f * 0.9f));
        StaticLayout layout = new StaticLayout(centerText, textPaint, boxWidth,
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        canvas.translate(cx - boxWidth / 2f, cy - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    private boolean isHighlighted(int index) {
        if (highlights == null) {
            return false;
        }
        for (Highlight highlight : highlights) {
            if (highlight != null && (int) highlight.getX() == index) {
                return true;
            }
        }
        return false;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
