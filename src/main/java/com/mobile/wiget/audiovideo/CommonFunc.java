package com.mobile.wiget.audiovideo;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Lays out up to 16 channels in an N-by-N grid over a screen rectangle.
 */
public class CommonFunc {
	final static int MAX_COUNT = 16;
	/**
	 * Grid side, indexed by count-1: 1 channel gives 1x1, 2-4 give 2x2, 5-9 give 3x3, 10-16 give
	 * 4x4.
	 */
	static int s_flex_map[] = { 1, 2, 2, 2, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4 };

	/* 显示布局映射 */
	static double s_rect_map[][][] = {

			/* 1 */
			{ { 0, 0, 1, 1 } },

			/* 2 */
			{ { 0, 0, 0.5, 0.5 }, { 0.5, 0, 1, 0.5 }, { 0, 0.5, 0.5, 1 },
					{ 0.5, 0.5, 1, 1 } },

			/* 3 */
			{ { 0, 0, 0.333333, 0.333333 }, { 0.333333, 0, 0.666667, 0.333333 },
					{ 0.666667, 0, 1, 0.333333 },
					{ 0, 0.333333, 0.333333, 0.666667 },
					{ 0.333333, 0.333333, 0.666667, 0.666667 },
					{ 0.666667, 0.333333, 1, 0.666667 },
					{ 0, 0.666667, 0.333333, 1 },
					{ 0.333333, 0.666667, 0.666667, 1 },
					{ 0.666667, 0.666667, 1, 1 } },

			/* 4 */
			{ { 0, 0, 0.25, 0.25 }, { 0.25, 0, 0.5, 0.25 },
					{ 0.5, 0, 0.75, 0.25 }, { 0.75, 0, 1, 0.25 },
					{ 0, 0.25, 0.25, 0.5 }, { 0.25, 0.25, 0.5, 0.5 },
					{ 0.5, 0.25, 0.75, 0.5 }, { 0.75, 0.25, 1, 0.5 },
					{ 0, 0.5, 0.25, 0.75 }, { 0.25, 0.5, 0.5, 0.75 },
					{ 0.5, 0.5, 0.75, 0.75 }, { 0.75, 0.5, 1, 0.75 },
					{ 0, 0.75, 0.25, 1 }, { 0.25, 0.75, 0.5, 1 },
					{ 0.5, 0.75, 0.75, 1 }, { 0.75, 0.75, 1, 1 } } };

	/**
	 * get show window rect of appoint channel by the specified params
	 * 
	 * @param channel
	 *            [in] : current channle index
	 * @param count
	 *            [in] : total number of channel welled display
	 * @param screen_rect
	 *            [in] : screen region
	 * @param channel_rect
	 *            [out] : channel region
	 * @return 0 if success, otherwise -1
	 */
	public static int getShowRect(int channel, int count, Rect screen_rect,
			Rect channel_rect) {
		// Returns -1 for more than 16 channels, an index outside 0..count-1, or a null rect. In
		// that case channel_rect is left unchanged.
		if (count > MAX_COUNT || channel >= count || channel < 0
				|| null == screen_rect || null == channel_rect) {
			return -1;
		}

		// Each cell is left, top, right, bottom as fractions of the screen size, offset from its
		// top-left and truncated to int. Example: count 4, channel 3 on a 0,0-800,600 screen gives
		// 400,300,800,600.
		int nFlex = s_flex_map[count - 1];

		// get show rect
		channel_rect.left = screen_rect.left
				+ (int) ((screen_rect.right - screen_rect.left) * s_rect_map[nFlex - 1][channel][0]);
		channel_rect.top = screen_rect.top
				+ (int) ((screen_rect.bottom - screen_rect.top) * s_rect_map[nFlex - 1][channel][1]);
		channel_rect.right = screen_rect.left
				+ (int) ((screen_rect.right - screen_rect.left) * s_rect_map[nFlex - 1][channel][2]);
		channel_rect.bottom = screen_rect.top
				+ (int) ((screen_rect.bottom - screen_rect.top) * s_rect_map[nFlex - 1][channel][3]);

		return 0;
	}

	/**
	 * get channel number of the specified point, when the window form of video
	 * show appoint
	 * 
	 * @param pos_channel
	 *            [in] : current channle index
	 * @param count
	 *            [in] : total number of channel welled display
	 * @param screen_rect
	 *            [in] : screen region
	 * @param pos_point
	 *            [in] : the point of position
	 * @return channel number if success ,otherwise -1
	 */
	public static int getShowNum(int pos_channel, int count, Rect screen_rect,
			Point pos_point) {
		if (count > MAX_COUNT || pos_channel >= count) {
			return -1;
		}

		if (null == screen_rect || null == pos_point) {
			return -1;
		}

		// Maps the point to a grid cell in the same layout. pos_channel is only range-checked.
		int n_flex = s_flex_map[count - 1];

		int n_x = ((pos_point.x - screen_rect.left) * n_flex)
				/ (screen_rect.right - screen_rect.left);
		int n_y = ((pos_point.y - screen_rect.top) * n_flex)
				/ (screen_rect.bottom - screen_rect.top);
		// A point on the right or bottom edge divides out to n_flex and is clamped into the last
		// column or row. Example: on an 800-wide 2x2 grid, x=800 gives 2, which becomes 1.
		n_x = n_x < n_flex ? n_x : n_flex - 1;
		n_y = n_y < n_flex ? n_y : n_flex - 1;

		// Row-major index. On a 3x3 grid, column 2 of row 1 gives 5.
		return (n_y * n_flex) + n_x;

	}
}
