/*
 * Stand-in for GraphView 3.x (com.jjoe64.graphview), which Maven Central no longer serves:
 * one series of points, redrawn on every graph that shows it when its data is reset.
 */
package com.jjoe64.graphview;

import java.util.ArrayList;
import java.util.List;

import com.jjoe64.graphview.GraphView.GraphViewData;

public class GraphViewSeries {

	/** Colour and line thickness of a series. */
	public static class GraphViewSeriesStyle {
		public int color = 0xff0077cc;
		public int thickness = 3;
	}

	final GraphViewSeriesStyle style = new GraphViewSeriesStyle();
	GraphViewData[] values;
	private final List<GraphView> graphViews = new ArrayList<GraphView>();

	public GraphViewSeries(GraphViewData[] values) {
		this.values = values;
	}

	void addGraphView(GraphView graphView) {
		graphViews.add(graphView);
	}

	public void resetData(GraphViewData[] values) {
		this.values = values;
		for (GraphView g : graphViews) {
			g.postInvalidate();
		}
	}
}
