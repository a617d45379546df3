/*
 * Holds one animated element's bitmap, position, scale, rotation and alpha, plus two flags that
 * the engine's update flips at bounds.
 */
package com.weltetro;

import android.graphics.Bitmap;

public class Elements {

	public Bitmap b;
	public int x, y;
	public float scale;
	public int rotate;
	public int alpha;
	public boolean scaleTag = false;
	public boolean alphaTag = false;

	public Elements(Bitmap b, int x, int y, float scale, int rotate, int alpha) {
		this.b = b;
		this.x = x;
		this.y = y;
		this.scale = scale;
		this.rotate = rotate;
		this.alpha = alpha;
	}
}
