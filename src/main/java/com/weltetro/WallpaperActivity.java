/*
 * Runs an Android live wallpaper that paints a pink fill and a background picture chosen in
 * preferences, then animates fifteen sprite bitmaps that grow, shrink, rotate and fade on top of
 * it. The service prepares shared state in onCreate (display density, random source, decode
 * options), and each CubeEngine loads the picture name and growth speed from preferences, which
 * the service reloads when they change. While visible, an engine redraws itself through a Handler
 * about 25 times a second: drawFrame paints, then update advances every sprite's scale and alpha
 * and schedules the next frame. A touch-down moves one randomly chosen sprite to the touch point
 * at full size.
 */
package com.weltetro;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Random;

public class WallpaperActivity extends WallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {

	public static boolean klik = false;
	public static String SHARED_PREFS_NAME;

	@Override
	public void onCreate() {
		super.onCreate();
		// Density turns the dp coordinates used for sprite placement into pixels.
		scale = getResources().getDisplayMetrics().density;
		randomGenerator = new Random();
		options = new BitmapFactory.Options();
		// ARGB_4444 stores 2 bytes per pixel instead of the 4 used by ARGB_8888; these options are
		// used only by the pre-KitKat decode branch.
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		options.inPurgeable = true;
		options.inInputShareable = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		// Every call returns a fresh engine, yet all engines share this service's bg, speed,
		// mPrefs and handler fields.
		return new CubeEngine();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		// The background drawable is chosen by resource name stored under optionOne, falling back
		// to the name in R.string.firstPicture.
		String pic = sharedPreferences.getString("optionOne", getString(R.string.firstPicture));

		// Speed is read from mPrefs, so the engine must assign mPrefs before this listener first
		// runs; the value is stored as text, and a non-numeric entry makes Float.valueOf throw
		// NumberFormatException.
		speed = Float.valueOf(mPrefs.getString("optionTwo", "0.02"));

		// The name is resolved at runtime, and the decoded bitmap replaces bg for the next
		// drawAll.
		int resID = getResources().getIdentifier(pic, "drawable", getPackageName());
		this.bg = BitmapFactory.decodeResource(this.getResources(), resID);
	}

	/**
	 * Holds the sprite list and the touch state, and runs the self-rescheduling draw loop on the
	 * service's handler.
	 */
	class CubeEngine extends Engine {

		private final Paint mPaint = new Paint();
		private final Paint mPaintBG = new Paint();

		/**
		 * A value of -1 means no press is pending; drawTouchPoint acts only when both coordinates
		 * are non-negative.
		 */
		private float mTouchX = -1;
		private float mTouchY = -1;
		private float mCenterX;
		private float mCenterY;
		SurfaceHolder holder;
		Canvas canvas;
		/**
		 * Makes one press move one sprite: set once the press is handled, cleared by the next
		 * event that is not ACTION_DOWN.
		 */
		boolean tapFlag = false;
		private boolean mVisible;
		/**
		 * Set by onSurfaceChanged; update uses them as the bounds for random repositioning.
		 */
		int height, width;
		public float eventX;
		public float eventY;
		ArrayList<Elements> elements = new ArrayList<Elements>();

		CubeEngine() {

			mPaint.setTextSize(72);
			mPaint.setAntiAlias(true);
			mPaint.setFilterBitmap(true);
			mPaint.setDither(true);

			mPaintBG.setAntiAlias(true);
			mPaintBG.setFilterBitmap(true);
			mPaintBG.setDither(true);
			// Must be assigned before the listener call two lines below, which reads speed from
			// mPrefs.
			mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(WallpaperActivity.this);
			onSharedPreferenceChanged(mPrefs, null);

			String pic = mPrefs.getString("optionOne", getString(R.string.firstPicture));

			speed = Float.valueOf(mPrefs.getString("optionTwo", "0.02"));

			int resID = getResources().getIdentifier(pic, "drawable", getPackageName());
			bg = BitmapFactory.decodeResource(getResources(), resID);

			
			Elements e1, e2, e3, e4, e5, e6, e7, e8, e9, e10, e11, e12, e13, e14, e15;
			// older platforms decode with the memory-saving options
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
				// Coordinates are dp values converted to pixels with +0.5 rounding: at density
				// 2.0, 100 dp becomes (int)(200.5) = 200 px.
				e1 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e1, options), (int)(20.3333*scale+0.5),
						 (int)(533.3333*scale+0.5), (float) 0.80,
						 1,50);
				 e2 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e2, options),(int)(100*scale+0.5),
						 (int)(450.3333*scale+0.5), (float)0.90,
						 57, 120);
				 e3 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e3, options), (int)(120*scale+0.5),
						 (int)(500.3333*scale+0.5), (float) 0.50,
						 27, 180);
				 e4 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e4, options), (int)(200*scale+0.5),
						 (int)(255.3333*scale+0.5), (float) 0.70,
						 95, 220);
				 e5 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e5, options), (int)(240*scale+0.5),
						 (int)(150.3333*scale+0.5), (float) 0.40,
						 25, 20);
				 e6 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e6, options), (int)(280*scale+0.5),
						 (int)(350.3333*scale+0.5), (float) 0.20,
						 95, 255);
				 e7 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e7, options), (int)(35*scale+0.5),
						 (int)(400.3333*scale+0.5), (float) 0.50,
						 120, 25);
				 e8 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e8, options), (int)(175*scale+0.5),
						 (int)(100.3333*scale+0.5), (float) 0.90,
						 2, 200);
				 e9 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e9, options), (int)(280*scale+0.5),
						 (int)(300.3333*scale+0.5), (float) 0.70,
						 25, 200);
				 e10 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e1, options), (int)(50.3333*scale+0.5),
						 (int)(533.3333*scale+0.5), (float) 0.50,
						 250, 155);
				 e11 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e2, options), (int)(150.3333*scale+0.5),
						 (int)(500.3333*scale+0.5), (float) 0.72,
						 200, 24);
				 e12 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e8, options), (int)(300*scale+0.5),
						 (int)(533.3333*scale+0.5), (float) 0.30,
						 2, 255);
				 e13 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e9, options), (int)(20*scale+0.5),
						 (int)(250.3333*scale+0.5), (float) 0.10,
						 25, 200);
				 e14 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e3,options), (int)(180*scale+0.5),
						 (int)(124.3333*scale+0.5), (float) 0.40,
						 85, 200);
				 e15 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e4, options), (int)(280*scale+0.5),
						 (int)(200.3333*scale+0.5), (float) 0.90,
						 35, 200);
			}
			else{
				// The same fifteen sprites at identical positions, decoded with default options;
				// e10 to e15 reuse drawables from e1 to e9 but decode their own copies.
				e1 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e1), (int)(20.3333*scale+0.5),
						 (int)(533.3333*scale+0.5), (float) 0.80,
						 1,50);
				 e2 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e2),(int)(100*scale+0.5),
						 (int)(450.3333*scale+0.5), (float)0.90,
						 57, 120);
				 e3 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e3), (int)(120*scale+0.5),
						 (int)(500.3333*scale+0.5), (float) 0.50,
						 27, 180);
				 e4 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e4), (int)(200*scale+0.5),
						 (int)(255.3333*scale+0.5), (float) 0.70,
						 95, 220);
				 e5 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e5), (int)(240*scale+0.5),
						 (int)(150.3333*scale+0.5), (float) 0.40,
						 25, 20);
				 e6 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e6), (int)(280*scale+0.5),
						 (int)(350.3333*scale+0.5), (float) 0.20,
						 95, 255);
				 e7 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e7), (int)(35*scale+0.5),
						 (int)(400.3333*scale+0.5), (float) 0.50,
						 120, 25);
				 e8 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e8), (int)(175*scale+0.5),
						 (int)(100.3333*scale+0.5), (float) 0.90,
						 2, 200);
				 e9 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e9), (int)(280*scale+0.5),
						 (int)(300.3333*scale+0.5), (float) 0.70,
						 25, 200);
				 e10 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e1), (int)(50.3333*scale+0.5),
						 (int)(533.3333*scale+0.5), (float) 0.50,
						 250, 155);
				 e11 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e2), (int)(150.3333*scale+0.5),
						 (int)(500.3333*scale+0.5), (float) 0.72,
						 200, 24);
				 e12 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e8), (int)(300*scale+0.5),
						 (int)(533.3333*scale+0.5), (float) 0.30,
						 2, 255);
				 e13 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e9), (int)(20*scale+0.5),
						 (int)(250.3333*scale+0.5), (float) 0.10,
						 25, 200);
				 e14 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e3), (int)(180*scale+0.5),
						 (int)(124.3333*scale+0.5), (float) 0.40,
						 85, 200);
				 e15 = new Elements(BitmapFactory.decodeResource(getResources(),
						 R.drawable.e4), (int)(280*scale+0.5),
						 (int)(200.3333*scale+0.5), (float) 0.90,
						 35, 200);
			}
			// List order is draw order, so later sprites are painted over earlier ones.
			elements.add(e1);
			elements.add(e2);
			elements.add(e3);
			elements.add(e4);
			elements.add(e5);
			elements.add(e6);
			elements.add(e7);
			elements.add(e8);
			elements.add(e9);
			elements.add(e10);
			elements.add(e11);
			elements.add(e12);
			elements.add(e13);
			elements.add(e14);
			elements.add(e15);
			// Draws once right away; mVisible is still false, so no loop is scheduled until the
			// engine becomes visible.
			drawFrame();
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Without this call the engine does not receive onTouchEvent.
			setTouchEventsEnabled(true);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Cancelling the queued frame first keeps drawAll from running on the bitmaps recycled
			// below.
			mHandler.removeCallbacks(mDraw);

			for (int i = 0; i < elements.size(); i++) {
				if (elements.get(i).b != null) {
					elements.get(i).b.recycle();
					elements.get(i).b = null;
				}

			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// Hiding cancels the loop, and showing restarts it, because drawFrame reschedules only
			// while mVisible is true.
			mVisible = visible;
			if (visible) {
				drawFrame();
			} else {
				mHandler.removeCallbacks(mDraw);

			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// The drawAll translation stays at zero, so sprite coordinates are surface pixels.
			mCenterX = 0;
			mCenterY = 0;
			this.height = height;
			this.width = width;
			this.getSurfaceHolder();

			canvas = null;

		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;
			mHandler.removeCallbacks(mDraw);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
			// Scrolling the home screen restarts the loop if it had stopped.
			if (!mVisible) {
				mVisible = true;
				drawFrame();
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// Only ACTION_DOWN records a point; every other action, including moves, clears it and
			// tapFlag, so a held finger moves one sprite once.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mTouchX = event.getX();
				mTouchY = event.getY();
				if (!mVisible) {
					mVisible = true;
					drawFrame();
				}
			} else {

				tapFlag = false;
				mTouchX = -1;
				mTouchY = -1;
			}

			super.onTouchEvent(event);
		}

		private final Runnable mDraw = new Runnable() {
			@Override
			public void run() {
				drawFrame();
			}
		};
		Matrix m = new Matrix();

		void drawFrame() {
			holder = this.getSurfaceHolder();
			canvas = null;
			try {
				// lockCanvas can return null while the surface is not ready; nothing is painted
				// then, but the loop is still rescheduled while visible.
				canvas = holder.lockCanvas();
				if (canvas != null) {
					drawAll(canvas);
					drawTouchPoint(canvas);
				}
			} finally {
				try {
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			// Removing before posting keeps at most one mDraw queued, even when touch or
			// visibility callbacks call drawFrame while a frame is already pending.
			mHandler.removeCallbacks(mDraw);
			if (mVisible) {
				// State advances after the frame is posted, so each frame shows the previous step;
				// the next frame follows 1000 / 25 = 40 ms later.
				update(canvas);
				// msec delay between frames
				mHandler.postDelayed(mDraw, 1000 / 25);
			}
		}

		void drawAll(Canvas canvas) {
			canvas.save();
			canvas.translate(mCenterX, mCenterY);
			// The pink shows through wherever bg is transparent.
			canvas.drawColor(Color.parseColor("#F772A7"));
			// The whole bg is stretched to the canvas, so its aspect ratio is not kept.
			canvas.drawBitmap(bg, new Rect(0, 0, bg.getWidth(), bg.getHeight()), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), mPaintBG);
			
			for (int i = 0; i < elements.size(); i++) {
				Matrix m = new Matrix();

				// Scaling and rotation both pivot on the bitmap's top-left corner, and the
				// translation then places that corner at (x, y).
				m.postScale(elements.get(i).scale, elements.get(i).scale);
				m.postRotate(elements.get(i).rotate);
				m.postTranslate(elements.get(i).x, elements.get(i).y);
				// The shared paint takes each sprite's alpha just before that sprite is drawn.
				mPaint.setAlpha(elements.get(i).alpha);
				canvas.drawBitmap(elements.get(i).b, m, mPaint);
			}

			canvas.restore();
		}

		public void update(Canvas canvas) {
			for (int i = 0; i < elements.size(); i++) {
				// scaleTag false means growing and true means shrinking.
				if (!elements.get(i).scaleTag)
					elements.get(i).scale += speed;
				else
					elements.get(i).scale -= speed;

				// At speed 0.02 a sprite shrinks from 0.96 to 0.01 in about 48 frames (about 1.9
				// s); at that point it gets a new rotation of 0 to 349 degrees and a new position
				// inside width by height, then grows again.
				if (elements.get(i).scale >= 0.96)
					elements.get(i).scaleTag = true;
				else if (elements.get(i).scale <= 0.01) {
					elements.get(i).rotate = randomGenerator.nextInt(350);
					elements.get(i).scaleTag = false;
					elements.get(i).x = randomGenerator.nextInt(width);
					elements.get(i).y = randomGenerator.nextInt(height);
				}

				// Alpha moves one step per frame between 50 and 250, so each sweep takes 200
				// frames, or 8 s at 25 frames per second.
				if (!elements.get(i).alphaTag)
					elements.get(i).alpha += 1;
				else
					elements.get(i).alpha -= 1;

				if (elements.get(i).alpha >= 250)
					elements.get(i).alphaTag = true;
				else if (elements.get(i).alpha <= 50)
					elements.get(i).alphaTag = false;

			}

		}

		void drawTouchPoint(Canvas canvas) {

			if ((mTouchX >= 0 && mTouchY >= 0) && tapFlag == false) {
				tapFlag = true;
				// nextInt(size - 1) returns 0 to size - 2, which is 0 to 13 for fifteen sprites.
				int pomIndex = randomGenerator.nextInt(elements.size() - 1);
				if (pomIndex < elements.size()) {
					// The chosen sprite jumps under the finger, opaque, full size and unrotated;
					// on the next update its scale of 1 + 0.02 = 1.02 passes 0.96, so it starts
					// shrinking.
					elements.get(pomIndex).x = (int) mTouchX;
					elements.get(pomIndex).y = (int) mTouchY;
					elements.get(pomIndex).alpha = 255;
					elements.get(pomIndex).scale = 1;
					elements.get(pomIndex).rotate = 0;
					elements.get(pomIndex).alphaTag = false;
					elements.get(pomIndex).scaleTag = false;
				}
			}
		}
	}

	/**
	 * Shared by every engine and replaced whenever the preferences change.
	 */
	Bitmap bg;
	BitmapFactory.Options options;
	private SharedPreferences mPrefs;
	Random randomGenerator;
	/**
	 * Per-frame change in each sprite's scale.
	 */
	float speed;
	public float scale;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the service, so
	 * mDraw runs on that thread.
	 */
	private final Handler mHandler = new Handler();
	double inches = 0;
}
