/*
 * Stand-in for GraphView 3.x (com.jjoe64.graphview), which Maven Central no longer serves:
 * a view that draws its series across a viewport of x values, with a title and labels in its
 * style's colours; a pinch zooms and a drag scrolls the viewport when allowed.
 */
package com.jjoe64.graphview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.jjoe64.graphview.GraphViewSeries.GraphViewSeriesStyle;

public abstract class GraphView extends View {

	/** One point of a series. */
	public static class GraphViewData {
		public final double valueX;
		public final double valueY;

		public GraphViewData(double valueX, double valueY) {
			this.valueX = valueX;
			this.valueY = valueY;
		}
	}

	private static final float BORDER = 30;

	private final String title;
	private final GraphViewStyle style = new GraphViewStyle();
	private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector scrollDetector;
	private boolean showHorizontalLabels = true;
	private boolean scalable, scrollable;
	double viewportStart, viewportSize;
	private double minY, maxY;

	public GraphView(Context context, String title) {
		super(context);
		this.title = title;
		labelPaint.setTextSize(20);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				double center = viewportStart + viewportSize / 2;
				viewportSize /= detector.getScaleFactor();
				viewportStart = center - viewportSize / 2;
				invalidate();
				return true;
			}
		});
		scrollDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				viewportStart += distanceX * viewportSize / Math.max(1, getWidth() - 2 * BORDER);
				invalidate();
				return true;
			}
		});
	}

	public void addSeries(GraphViewSeries s) {
		s.addGraphView(this);
		series.add(s);
		invalidate();
	}

	public GraphViewStyle getGraphViewStyle() {
		return style;
	}

	public void setShowHorizontalLabels(boolean show) {
		showHorizontalLabels = show;
		invalidate();
	}

	public void setViewPort(double start, double size) {
		viewportStart = start;
		viewportSize = size;
		invalidate();
	}

	/** A scalable graph is scrollable too. */
	public void setScalable(boolean scalable) {
		this.scalable = scalable;
		if (scalable) {
			scrollable = true;
		}
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scalable) {
			scaleDetector.onTouchEvent(event);
		}
		if (scrollable && !scaleDetector.isInProgress()) {
			scrollDetector.onTouchEvent(event);
		}
		return scalable || scrollable || super.onTouchEvent(event);
	}

	protected float toScreenX(double x) {
		return (float) (BORDER + (x - viewportStart) / viewportSize * (getWidth() - 2 * BORDER));
	}

	protected float toScreenY(double y) {
		double range = maxY - minY == 0 ? 1 : maxY - minY;
		return (float) (getHeight() - BORDER - (y - minY) / range * (getHeight() - 2 * BORDER));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		minY = Double.MAX_VALUE;
		maxY = -Double.MAX_VALUE;
		for (GraphViewSeries s : series) {
			for (GraphViewData d : s.values) {
				if (d != null && d.valueX >= viewportStart && d.valueX <= viewportStart + viewportSize
						&& !Double.isInfinite(d.valueY) && !Double.isNaN(d.valueY)) {
					minY = Math.min(minY, d.valueY);
					maxY = Math.max(maxY, d.valueY);
				}
			}
		}
		if (minY > maxY) {
			minY = 0;
			maxY = 1;
		}
		labelPaint.setColor(style.getVerticalLabelsColor());
		labelPaint.setTextAlign(Paint.Align.LEFT);
		// This stub labels only the highest and lowest y and draws no grid lines. GraphView
		// instead draws several labels along each axis and a grid.
		canvas.drawText(String.valueOf((int) maxY), 0, BORDER, labelPaint);
		canvas.drawText(String.valueOf((int) minY), 0, getHeight() - BORDER, labelPaint);
		labelPaint.setColor(style.getHorizontalLabelsColor());
		if (showHorizontalLabels) {
			canvas.drawText(String.valueOf((int) viewportStart), BORDER, getHeight() - 4, labelPaint);
			labelPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(String.valueOf((int) (viewportStart + viewportSize)), getWidth() - BORDER, getHeight() - 4, labelPaint);
		}
		labelPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(title, getWidth() / 2f, 20, labelPaint);
		canvas.save();
		canvas.clipRect(BORDER, BORDER, getWidth() - BORDER, getHeight() - BORDER);
		for (GraphViewSeries s : series) {
			drawSeries(canvas, s.values, s.style);
		}
		canvas.restore();
	}

	protected abstract void drawSeries(Canvas canvas, GraphViewData[] values, GraphViewSeriesStyle style);
}
