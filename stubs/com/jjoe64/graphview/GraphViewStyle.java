/*
 * Stand-in for GraphView 3.x (com.jjoe64.graphview), which Maven Central no longer serves:
 * the colours a GraphView draws its labels with.
 */
package com.jjoe64.graphview;

import android.graphics.Color;

public class GraphViewStyle {
	private int horizontalLabelsColor = Color.WHITE;
	private int verticalLabelsColor = Color.WHITE;

	public int getHorizontalLabelsColor() {
		return horizontalLabelsColor;
	}

	public int getVerticalLabelsColor() {
		return verticalLabelsColor;
	}

	public void setHorizontalLabelsColor(int c) {
		horizontalLabelsColor = c;
	}

	public void setVerticalLabelsColor(int c) {
		verticalLabelsColor = c;
	}
}
