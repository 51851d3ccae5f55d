package com.lorvetec.pjd.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that can be zoomed with pinch and double tap, dragged and flung. The image starts
 * fitted and centred in the view; scale 1 means that fitted size.
 */
public class TouchableImageView extends ImageView {
	// A pinch may overshoot the limits by these factors; the scale listener animates back.
	private static final float SUPER_MIN_MULTIPLIER = .75f;
	private static final float SUPER_MAX_MULTIPLIER = 1.25f;

	Matrix matrix;
	float[] matrixValues;
	int viewWidth;
	int viewHeight;
	float currentScale;
	float minScale;
	float maxScale;
	private float superMinScale;
	private float superMaxScale;
	// Size of the image on screen at scale 1.
	private float fitWidth;
	private float fitHeight;
	TouchMode touchMode;
	FlingAnimator currentFling;
	ScaleGestureDetector scaleDetector;
	GestureDetector gestureDetector;
	GestureDetector.OnDoubleTapListener gestureListener;
	View.OnTouchListener userTouchListener;
	OnMatrixChangedListener matrixChangedListener;
	Context scrollerDelegate;

	public TouchableImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TouchableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		super.setClickable(true);
		scrollerDelegate = context;
		scaleDetector = new ScaleGestureDetector(context, new TouchableScaleListener(this));
		gestureDetector = new GestureDetector(context, new TouchableGestureListener(this));
		matrix = new Matrix();
		matrixValues = new float[9];
		currentScale = 1;
		minScale = 1;
		maxScale = 3;
		superMinScale = SUPER_MIN_MULTIPLIER * minScale;
		superMaxScale = SUPER_MAX_MULTIPLIER * maxScale;
		setImageMatrix(matrix);
		setScaleType(ScaleType.MATRIX);
		setState(TouchMode.NONE);
		super.setOnTouchListener(new TouchableTouchListener(this));
	}

	/**
	 * The listener runs after the view's own touch handling.
	 */
	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		userTouchListener = l;
	}

	public void setOnMatrixChangedListener(OnMatrixChangedListener l) {
		matrixChangedListener = l;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The super constructor may set a drawable before init has run.
		if (matrix != null) {
			fitImageToView();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		fitImageToView();
	}

	/**
	 * Resets to scale 1: the image fitted inside the view and centred.
	 */
	private void fitImageToView() {
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0 || viewWidth == 0 || viewHeight == 0) {
			return;
		}
		int drawableWidth = drawable.getIntrinsicWidth();
		int drawableHeight = drawable.getIntrinsicHeight();
		float scale = Math.min((float) viewWidth / drawableWidth,
				(float) viewHeight / drawableHeight);
		fitWidth = scale * drawableWidth;
		fitHeight = scale * drawableHeight;
		currentScale = 1;
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewWidth - fitWidth) / 2, (viewHeight - fitHeight) / 2);
		setImageMatrix(matrix);
	}

	void setState(TouchMode mode) {
		touchMode = mode;
	}

	float getImageWidth() {
		return fitWidth * currentScale;
	}

	float getImageHeight() {
		return fitHeight * currentScale;
	}

	/**
	 * Pulls the image back so it never leaves a gap at an edge it is larger than, and never
	 * leaves the view along an axis it is smaller than.
	 */
	void fixTrans() {
		matrix.getValues(matrixValues);
		float transX = matrixValues[Matrix.MTRANS_X];
		float transY = matrixValues[Matrix.MTRANS_Y];

		float fixTransX = getFixTrans(transX, viewWidth, getImageWidth());
		float fixTransY = getFixTrans(transY, viewHeight, getImageHeight());

		if (fixTransX != 0 || fixTransY != 0) {
			matrix.postTranslate(fixTransX, fixTransY);
		}
	}

	/**
	 * Like fixTrans, and also centres the image along an axis where it is smaller than the view.
	 * Used after a scale change.
	 */
	void fixTranslation() {
		fixTrans();
		matrix.getValues(matrixValues);
		if (getImageWidth() < viewWidth) {
			matrixValues[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
		}
		if (getImageHeight() < viewHeight) {
			matrixValues[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
		}
		matrix.setValues(matrixValues);
	}

	private float getFixTrans(float trans, float viewSize, float contentSize) {
		float minTrans;
		float maxTrans;

		if (contentSize <= viewSize) {
			minTrans = 0;
			maxTrans = viewSize - contentSize;
		} else {
			minTrans = viewSize - contentSize;
			maxTrans = 0;
		}

		if (trans < minTrans) {
			return -trans + minTrans;
		}
		if (trans > maxTrans) {
			return -trans + maxTrans;
		}
		return 0;
	}

	/**
	 * A drag moves the image only along an axis where it is larger than the view.
	 */
	float clampTranslation(float delta, float viewSize, float contentSize) {
		if (contentSize <= viewSize) {
			return 0;
		}
		return delta;
	}

	/**
	 * Scales by deltaScale around the focus point. The result is kept within min and max scale,
	 * or within the wider overshoot limits when stretch is true.
	 */
	void scaleImage(double deltaScale, float focusX, float focusY, boolean stretch) {
		float lowerScale;
		float upperScale;
		if (stretch) {
			lowerScale = superMinScale;
			upperScale = superMaxScale;
		} else {
			lowerScale = minScale;
			upperScale = maxScale;
		}

		float origScale = currentScale;
		currentScale *= deltaScale;
		if (currentScale > upperScale) {
			currentScale = upperScale;
			deltaScale = upperScale / origScale;
		} else if (currentScale < lowerScale) {
			currentScale = lowerScale;
			deltaScale = lowerScale / origScale;
		}

		matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
		fixTranslation();
	}

	/**
	 * Converts a point on the view to a point on the drawable, optionally clipped to the
	 * drawable's bounds.
	 */
	PointF viewToBitmapCoord(float x, float y, boolean clipToBitmap) {
		matrix.getValues(matrixValues);
		float origW = getDrawable().getIntrinsicWidth();
		float origH = getDrawable().getIntrinsicHeight();
		float transX = matrixValues[Matrix.MTRANS_X];
		float transY = matrixValues[Matrix.MTRANS_Y];
		float finalX = ((x - transX) * origW) / getImageWidth();
		float finalY = ((y - transY) * origH) / getImageHeight();

		if (clipToBitmap) {
			finalX = Math.min(Math.max(finalX, 0), origW);
			finalY = Math.min(Math.max(finalY, 0), origH);
		}

		return new PointF(finalX, finalY);
	}

	/**
	 * Converts a point on the drawable to where it currently sits on the view.
	 */
	PointF bitmapToViewCoord(float bx, float by) {
		matrix.getValues(matrixValues);
		float origW = getDrawable().getIntrinsicWidth();
		float origH = getDrawable().getIntrinsicHeight();
		float px = bx / origW;
		float py = by / origH;
		float finalX = matrixValues[Matrix.MTRANS_X] + getImageWidth() * px;
		float finalY = matrixValues[Matrix.MTRANS_Y] + getImageHeight() * py;
		return new PointF(finalX, finalY);
	}

	/**
	 * Runs the action on the next animation frame, or about 1/60 s later before API 16.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	static void postOnAnimation(View view, Runnable action) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.postOnAnimation(action);
		} else {
			view.postDelayed(action, 1000 / 60);
		}
	}
}
