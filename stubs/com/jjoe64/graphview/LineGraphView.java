/*
 * Stand-in for GraphView 3.x (com.jjoe64.graphview), which Maven Central no longer serves:
 * a graph that joins each series' points with straight lines.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.jjoe64.graphview.GraphViewSeries.GraphViewSeriesStyle;

public class LineGraphView extends GraphView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineGraphView(Context context, String title) {
		super(context, title);
	}

	@Override
	protected void drawSeries(Canvas canvas, GraphViewData[] values, GraphViewSeriesStyle style) {
		paint.setColor(style.color);
		paint.setStrokeWidth(style.thickness);
		float lastX = 0, lastY = 0;
		boolean first = true;
		for (GraphViewData d : values) {
			if (d == null) {
				continue;
			}
			float x = toScreenX(d.valueX), y = toScreenY(d.valueY);
			if (!first) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			lastX = x;
			lastY = y;
			first = false;
		}
	}
}
