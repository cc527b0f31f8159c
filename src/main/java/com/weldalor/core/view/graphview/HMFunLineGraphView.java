/*
 * Hosts one LineGraphView child that draws a price trend. genGraphView must run before
 * initGraphData, which hands the KLineData points to the child and invalidates it. onDraw then
 * scales prices between the lowest and highest values and spreads the points evenly across the
 * width. It draws the axes, three price ticks, the joining line, the dots, and each point's price
 * and date.
 */
package com.weldalor.core.view.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.weldalor.huimengfun.model.KLineData;

import java.util.List;

/**
 * 楼盘价格走势图。genGraphView生成一个折线图, initGraphData填入价格数据后在onDraw中绘制:
 * 坐标轴、纵轴价格刻度、每个数据点的圆点、连线、价格和日期。
 */
public class HMFunLineGraphView extends FrameLayout {

	/** 描点圆点的半径(px) */
	private float dataPointsRadius = 5f;
	/**
	 * Null until genGraphView runs, and again after removeGraphView.
	 */
	private LineGraphView graphView;

	public HMFunLineGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDataPointsRadius(float dataPointsRadius) {
		this.dataPointsRadius = dataPointsRadius;
	}

	/**
	 * 移除已生成的折线图
	 */
	public void removeGraphView() {
		if (graphView != null) {
			removeView(graphView);
			graphView = null;
		}
	}

	/**
	 * 生成一个空的折线图
	 */
	public void genGraphView() {
		graphView = new LineGraphView(getContext());
		addView(graphView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 填入价格数据并重绘
	 */
	public void initGraphData(KLineData data) {
		// Replaces any earlier points; an empty or null list draws nothing.
		graphView.points = data.getK_data();
		graphView.invalidate();
	}

	class LineGraphView extends View {

		List<KLineData.KData> points;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * Converts the dp margins, text size and stroke widths below to pixels.
		 */
		private final float density = getResources().getDisplayMetrics().density;

		LineGraphView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (points == null || points.isEmpty()) {
				return;
			}
			// 顶部留出最高点的圆点和它上方的价格
			float left = 50 * density, top = 20 * density + dataPointsRadius;
			// The 50dp left margin holds the right-aligned price labels; the 25dp bottom margin
			// holds the dates drawn 16dp below the x axis.
			float right = getWidth() - 10 * density, bottom = getHeight() - 25 * density;
			float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
			for (KLineData.KData point : points) {
				min = Math.min(min, point.getPrice());
				max = Math.max(max, point.getPrice());
			}
			// 价格都相同时画在中间
			if (max == min) {
				// Example: if every price is 8000 the range becomes 7999 to 8001, so each point
				// sits at mid-height and the divisions below never divide by zero.
				max += 1;
				min -= 1;
			}
			paint.setTextSize(11 * density);
			paint.setStrokeWidth(density);

			// 坐标轴
			paint.setColor(Color.GRAY);
			canvas.drawLine(left, top, left, bottom, paint);
			canvas.drawLine(left, bottom, right, bottom, paint);
			// 纵轴刻度: 最低价、中间价、最高价
			paint.setTextAlign(Paint.Align.RIGHT);
			for (int i = 0; i <= 2; i++) {
				// i = 0, 1 and 2 give the bottom, middle and top; with min 8000 and max 12000 the
				// labels read 8000, 10000 and 12000.
				float y = bottom - (bottom - top) * i / 2;
				canvas.drawLine(left - 3 * density, y, left, y, paint);
				canvas.drawText(String.valueOf(Math.round(min + (max - min) * i / 2)), left - 5 * density, y + 4 * density, paint);
			}

			// 每个点占相同的宽度, 点在其中间
			int n = points.size();
			float step = (right - left) / n;
			float[] xs = new float[n], ys = new float[n];
			for (int i = 0; i < n; i++) {
				// Example: 300 px between the axes and 3 points give step 100, so the points sit
				// 50, 150 and 250 px right of the y axis.
				xs[i] = left + step * (i + 0.5f);
				// Linear mapping: the minimum lands on bottom and the maximum on top.
				ys[i] = bottom - (points.get(i).getPrice() - min) / (max - min) * (bottom - top);
			}
			// 连线
			paint.setColor(0xFFFF7F24);
			paint.setStrokeWidth(2 * density);
			for (int i = 1; i < n; i++) {
				canvas.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i], paint);
			}
			// 描点和标签
			paint.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; i < n; i++) {
				KLineData.KData point = points.get(i);
				paint.setColor(0xFFFF7F24);
				canvas.drawCircle(xs[i], ys[i], dataPointsRadius, paint);
				paint.setColor(Color.DKGRAY);
				// The price sits above its dot, clear of the radius; the date is centered under
				// the point below the axis.
				canvas.drawText(String.valueOf(Math.round(point.getPrice())), xs[i], ys[i] - dataPointsRadius - 4 * density, paint);
				canvas.drawText(point.getDate(), xs[i], bottom + 16 * density, paint);
			}
		}
	}
}
