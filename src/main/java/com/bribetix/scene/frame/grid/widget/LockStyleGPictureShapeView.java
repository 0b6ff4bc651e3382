/*
 * Draws a 3-column by 4-row keypad of twelve cells. Each cell is a picture clipped to a shape path
 * loaded from path/shape_path.txt, with an optional outline and either a digit label or, for cells
 * 9 and 11, the back and delete icons. refreshAll computes sizes, paints, labels and the path,
 * loads the icons and pictures, then composes one bitmap per cell into maskMap; onDraw only places
 * those bitmaps with a per-cell matrix. The prepared flag is cleared while a cell is being
 * composed and set when it succeeds, and onDraw re-invalidates every 100 ms until it is set.
 */
package com.bribetix.scene.frame.grid.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.bribetix.scene.frame.grid.util.BitmapUtils;
import com.bribetix.scene.frame.grid.util.DensityUtils;
import com.bribetix.scene.frame.grid.util.LockUtils;
import com.bribetix.scene.frame.grid.util.ShapePathLoader;
import com.bribetix.scene.frame.lovephotobt.R;

import java.io.File;

@SuppressLint("HandlerLeak")
public class LockStyleGPictureShapeView extends View {
	private Paint bitmapPaint = new Paint();
	private Paint textPaint = new Paint();
	private Paint outlinePaint = new Paint();
	private Paint maskPaint = new Paint();
	private final Matrix matrix = new Matrix();

	private Context appContext;
	private ScreenInfo screenInfo;
	private Bitmap backBitmap;
	private Bitmap deleteBitmap;

	private int borderAlpha;
	private float textSize = 30f;
	private float sizeFactor = 1f;

	private float scale = 1.0f;
	private boolean showNumbers = true;
	private boolean showOutline = false;
	private int shapeWidth;
	private int shapeHeight;
	private float strokeWidth = 15f;
	private int color;
	float cellWidth;
	float cellHeight;
	private int viewWidth;
	private int viewHeight;
	private float textBaseline;
	private boolean prepared = false;
	private String[] labels = new String[12];
	Point[] pointsArray = new Point[12];
	/**
	 * pictureMap holds each cell's loaded picture and maskMap its composed bitmap, both keyed by
	 * cell index 0–11.
	 */
	private SparseArray pictureMap = new SparseArray();
	private SparseArray maskMap = new SparseArray();
	private Path shapePath;
	private PaintFlagsDrawFilter filter;
	private Bitmap.Config config;
	private ShapePathLoader pathLoader;
	private ShapeHandler handler = new ShapeHandler(this);
	/**
	 * Static, so rebuild retries are counted across all instances.
	 */
	private static int retryCount = 0;

	public LockStyleGPictureShapeView(Context context) {
		this(context, null);
	}

	public LockStyleGPictureShapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext = context.getApplicationContext();
		screenInfo = ScreenInfo.getInstance();
		setClickable(true);
		// Shapes are composed at a square of 1.5 unit sizes and later scaled to the cell size in
		// onDraw.
		strokeWidth = 5f * screenInfo.density;
		shapeWidth = (int) (1.5f * screenInfo.unitSize);
		shapeHeight = shapeWidth;
		color = Color.WHITE;
		showNumbers = true;

		this.shapePath = new Path();

		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setDither(true);

		outlinePaint.setAntiAlias(true);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeJoin(Paint.Join.ROUND);
		// DST_OVER paints the stroke behind pixels already on the mask, so the outline shows only
		// where the clipped picture left transparency.
		outlinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
		outlinePaint.setStrokeWidth(strokeWidth);

		maskPaint.setAntiAlias(true);
		maskPaint.setFilterBitmap(true);
		maskPaint.setDither(true);

		filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		
		config = Bitmap.Config.ARGB_8888;
		pathLoader = new ShapePathLoader("path/shape_path.txt");
	}

	/**
	 * 
	 * @param sizeFactor
	 *            格子大小
	 * @param shapeIndex
	 *            图形序号
	 * @param showNumbers
	 *            是否显示序号
	 * @param showOutline
	 *            是否显示外轮廓
	 * @param color
	 *            标签颜色
	 * @param borderAlpha
	 *            外轮廓透明度
	 * @param scale
	 *            缩放比例
	 */
	public void refreshAll(float sizeFactor, int shapeIndex, boolean showNumbers,
			boolean showOutline, int color, int borderAlpha, float scale) {
		this.showNumbers = showNumbers;
		this.showOutline = showOutline;
		this.borderAlpha = borderAlpha;
		this.sizeFactor = sizeFactor;
		this.scale = scale;

		// Order matters: sizes come first because textSize is derived from cellWidth, and
		// rebuildMasks runs last so it uses the new paints, path, icons and pictures.
		computeSizes();

		updateTextPaint();

		setColor(color);

		buildLabels();

		updateStrokePaint();

		setShapePath(shapeIndex);

		loadBackButton();

		loadDeleteButton();

		loadPictures();

		rebuildMasks();
	}

	/**
	 * 
	 * Refresh sizes, paints, shape path and button images without
	 * reloading pictures or masks
	 * 
	 * @param sizeFactor
	 *            格子大小
	 * @param shapeIndex
	 *            图形序号
	 * @param showNumbers
	 *            是否显示序号
	 * @param showOutline
	 *            是否显示外轮廓
	 * @param color
	 *            标签颜色
	 * @param borderAlpha
	 *            透明度
	 * @param scale
	 *            缩放比例
	 */
	public void refreshLayout(float sizeFactor, int shapeIndex, boolean showNumbers,
			boolean showOutline, int color, int borderAlpha, float scale) {
		this.showNumbers = showNumbers;
		this.showOutline = showOutline;
		this.borderAlpha = borderAlpha;
		this.sizeFactor = sizeFactor;
		this.scale = scale;

		// Same steps as refreshAll without the picture reload and mask rebuild, so existing masks
		// keep their old look until rebuildMasks or redrawAll runs.
		computeSizes();

		updateTextPaint();

		setColor(color);

		buildLabels();

		updateStrokePaint();

		setShapePath(shapeIndex);

		loadBackButton();

		loadDeleteButton();
	}

	private void computeSizes() {
		int padding = 4;
		// For a 1080-pixel-wide screen and sizeFactor 1: 1080 / 3 = 360, × 2 = 720, / 3 = 240
		// pixels per cell.
		cellWidth = ((screenInfo.screenWidth / 3) * 2 / 3) * sizeFactor;
		cellHeight = cellWidth;
		int padding_dp = (int) ((int) DensityUtils.toPx(screenInfo.density)
				* padding * sizeFactor);
		// Three columns with four paddings across, and four rows with five paddings down.
		viewWidth = (int) (padding_dp * 4 + cellWidth * 3);
		viewHeight = (int) (padding_dp * 5 + cellHeight * 4);
		// Labels take 60% of the cell width, which is 144 pixels for a 240-pixel cell.
		textSize = cellWidth * 0.6f;
		for (int i = 0; i < 12; i++) {
			// These are the cell origins that onDraw translates each mask to.
			pointsArray[i] = LockUtils.cellPosition(i, (int) cellWidth,
					(int) cellHeight, padding_dp);
		}
	}

	public void setBorderAlph(int borderAlpha) {
		this.borderAlpha = borderAlpha;
		updateStrokePaint();
		// The outline is baked into each mask, so a new alpha needs every mask recomposed.
		rebuildMasks();
	}

	/**
	 * 更改轮廓颜色
	 * 
	 * @param color
	 */
	public void applyColor(int color) {
		setColor(color);
		rebuildMasks();
	}

	public void setColor(int color) {
		this.color = color;
		textPaint.setColor(color);
		// setColor only updates paints; applyColor also rebuilds the masks so the change becomes
		// visible.
		updateMaskFilter();
		updateStrokePaint();
	}

	/**
	 * 设置缩放比例
	 * 
	 * @param scale
	 */
	public void setScale(float scale) {
		this.scale = scale;
		// Only redraws; masks are not recomposed, so the new scale reaches cells through onDraw's
		// matrix and reaches icons only when a cell is next composed.
		invalidate();
	}

	private void updateStrokePaint() {
		outlinePaint.setColor(color);
		outlinePaint.setAlpha(borderAlpha);
	}

	private void updateTextPaint() {
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(color);
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		// Offset from the vertical centre to the baseline, so text drawn at centre + textBaseline
		// appears vertically centred.
		textBaseline = (fontMetrics.bottom - fontMetrics.ascent) / 2
				- fontMetrics.bottom;
	}

	private void updateMaskFilter() {
		// Diagonal 4×5 matrix: each channel is multiplied by color's channel over that of
		// 0xfff0f0f0, so white gives 255 / 240 ≈ 1.06 per colour channel; maskPaint uses it to
		// draw the back and delete icons.
		float[] src = new float[] { Color.red(color)
				/ (float) Color.red(0xfff0f0f0), 0, 0, 0, 0, 0,
				Color.green(color) / (float) Color.green(0xfff0f0f0), 0, 0, 0,
				0, 0, Color.blue(color) / (float) Color.blue(0xfff0f0f0), 0, 0,
				0, 0, 0, Color.alpha(color) / (float) Color.alpha(0xfff0f0f0),
				0 };
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(src);
		maskPaint.setColorFilter(colorFilter);
	}

	private void setShapePath(int shapeIndex) {
		// The old path is rewound and then replaced by a new one from pathLoader, built at the
		// shape size.
		shapePath.rewind();
		shapePath = pathLoader.loadPath(this.getContext(), shapeIndex, shapeWidth, shapeHeight);
	}

	private void loadPictures() {
		for (int i = 0; i < 12; i++) {
			try {
				Bitmap bitmap = loadPicture(i);
				// A missing file stores null. On any failure the put is skipped and the previous
				// entry stays; after a load the previous picture is recycled.
				recycleBitmap((Bitmap) pictureMap.get(i));
				pictureMap.put(i, bitmap);
			} catch (Exception ex) {
			} catch (OutOfMemoryError ex) {
			}
		}
	}

	private void loadBackButton() {
		try {
			recycleBitmap(backBitmap);
			backBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.grid_back);
		} catch (Exception ex) {
		} catch (OutOfMemoryError ex) {
		}
	}

	private void loadDeleteButton() {
		try {
			recycleBitmap(deleteBitmap);
			deleteBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.grid_delete);
		} catch (Exception ex) {
		} catch (OutOfMemoryError ex) {
		}
	}

	private Bitmap loadPicture(int id) {
		// The file name comes from the cell index through LockUtils.picturePath.
		String path = LockUtils.picturePath(appContext, String.valueOf(id));
		File f = new File(path);
		Bitmap src = null;
		if (f.exists()) {
			src = BitmapFactory.decodeFile(path);
		}
		return src;
	}

	public void redrawAll() {
		// Reloads every picture from disk, recomposes each cell, then redraws.
		for (int i = 0; i < 12; i++)
			refreshCell(i);
		invalidate();
	}

	private void refreshCell(int pIndex) {
		Bitmap bitmap = (Bitmap) this.pictureMap.get(pIndex);
		// Recycles the old picture and mask first; if composing then throws, a rebuild message is
		// posted to the handler after 100 ms.
		try {
			recycleBitmap(bitmap);
			bitmap = loadPicture(pIndex);
			this.pictureMap.put(pIndex, bitmap);
			recycleBitmap((Bitmap) this.maskMap.get(pIndex));
			try {
				composeCell(pIndex);
			} catch (Exception e) {
				handler.sendEmptyMessageDelayed(ShapeHandler.MSG_WHAT_REBUILD, 100);
			}
		} catch (Exception ex) {
		} catch (OutOfMemoryError ex) {
		}
	}

	private void buildLabels() {
		for (int i = 0; i < 12; i++) {
			// Index 10 is the 0 key; indices 9 and 11 get labels, but composeCell draws the back
			// and delete icons there instead, giving the order 1–9, back, 0, delete.
			if (i == 10) {
				labels[i] = String.valueOf(0);
			} else {
				labels[i] = String.valueOf(1 + i);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Adds an extra half-cell of height below the grid, 120 pixels for a 240-pixel cell.
		setMeasuredDimension(this.viewWidth,
				this.viewHeight + (int) (this.cellHeight / 2));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.prepared) {
			canvas.setDrawFilter(filter);
			bitmapPaint.reset();
			bitmapPaint.setAntiAlias(true);
			bitmapPaint.setXfermode(null);
			// Example: cellWidth 240 and shapeWidth 150 give a scale of 1.6 and an offset of 45;
			// scaling about the shape centre (75, 75) grows the 150-pixel mask to 240 and keeps
			// its centre at the cell origin plus 120, the cell centre.
			float baseScaleX = cellWidth / (float) shapeWidth * scale ;
			float baseScaleY = cellHeight / (float) shapeHeight * scale ;
			int offsetX = (int) ((cellWidth - shapeWidth) / 2.0);
			int offsetY = (int) ((cellHeight - shapeHeight) / 2.0);
			for (int i = 0; i < 12; i++) {
				// The steps apply right to left: move the shape centre to the origin, scale, move
				// it back, then translate into the cell.
				matrix.setTranslate(pointsArray[i].x + offsetX, pointsArray[i].y
						+ offsetY);
				matrix.preTranslate(shapeWidth / 2, shapeHeight / 2);
				matrix.preScale(baseScaleX, baseScaleY);
				matrix.preTranslate(-shapeWidth / 2, -shapeHeight / 2);
				drawMask(canvas, i);
			}
		} else {
			// Polls until composeCell sets prepared.
			postInvalidateDelayed(100);
		}
	}

	private void drawMask(Canvas canvas, int index) {
		try {
			Bitmap bitmap = (Bitmap) this.maskMap.get(index);
			// A mask that is missing or recycled is composed here on demand; if composing still
			// yields none, the cell is skipped.
			if ((bitmap == null) || ((bitmap != null) && (bitmap.isRecycled()))) {
				composeCell(index);
				bitmap = (Bitmap) this.maskMap.get(index);
				if ((bitmap == null) || ((bitmap != null) && (bitmap.isRecycled()))) {
					return;
				}
			}
			canvas.drawBitmap(bitmap, matrix, bitmapPaint);
		} catch (Exception ex) {
		}
	}

	public void rebuildMasks() {
		try {
			for (int i = 0; i < 12; i++) {
				Bitmap bitmap = (Bitmap) this.maskMap.get(i);
				if ((bitmap != null) && (!bitmap.isRecycled())) {
					bitmap.recycle();
				}
				composeCell(i);
			}
			invalidate();
		} catch (Exception ex) {
			// On an exception, retries through the handler every 50 ms up to 10 times, then resets
			// the counter so a later failure starts a fresh count.
			LockStyleGPictureShapeView.retryCount++;
			if (LockStyleGPictureShapeView.retryCount <= 10) {
				handler.sendEmptyMessageDelayed(ShapeHandler.MSG_WHAT_REBUILD, 50);
			} else {
				LockStyleGPictureShapeView.retryCount = 0;
			}
		}
	}

	private void composeCell(int index) {
		try {
			// Stays false if an OutOfMemoryError aborts composition, which keeps onDraw polling;
			// other exceptions reach the caller.
			this.prepared = false;
			int shape_width = this.shapeWidth;
			int shape_height = this.shapeHeight;
			Bitmap picBitmap = BitmapUtils.resize(
					(Bitmap) this.pictureMap.get(index), shape_width, shape_height);
			Bitmap maskBitmap = null;
			maskBitmap = Bitmap.createBitmap(shape_width, shape_height, config);
			Canvas canvas = new Canvas(maskBitmap);
			canvas.setDrawFilter(filter);
			// The picture returned by BitmapUtils.resize fills the path through a clamped
			// BitmapShader, so only pixels inside the shape are painted.
			Shape shape = new PathShape(this.shapePath, shape_width, shape_height);
			ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
			Shader shader = new BitmapShader(picBitmap, Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP);
			shapeDrawable.getPaint().setShader(shader);
			shapeDrawable.setBounds(0, 0, shape_width, shape_height);
			shapeDrawable.draw(canvas);
			if (this.showOutline) {
				canvas.drawPath(this.shapePath, outlinePaint);
			}
			if (index == 9) {
				drawCorner(canvas, backBitmap);
			} else if (index == 11) {
				drawCorner(canvas, deleteBitmap);
			} else if (this.showNumbers) {
				// Centred horizontally by textPaint's CENTER alignment and vertically by
				// textBaseline.
				canvas.drawText(this.labels[index], this.shapeWidth / 2,
						this.shapeWidth / 2 + this.textBaseline, textPaint);
			}

			// picBitmap is recycled once drawn; the composed bitmap goes into maskMap for onDraw.
			recycleBitmap(picBitmap);
			this.maskMap.put(index, maskBitmap);
			this.prepared = true;
		} // end try
		catch (OutOfMemoryError ex) {

		}
	}

	private void drawCorner(Canvas canvas, Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Icons take 40% of the shape size times scale; a 100-pixel icon in a 150-pixel shape at
		// scale 1 is scaled by 0.6 and shifted by 25, so its 60-pixel image is centred at 75.
		float scaleX = (shapeWidth / (float) width) * scale * 0.4f;
		float scaleY = (shapeHeight / (float) height) * scale * 0.4f;
		int offsetX = (int) ((shapeWidth - width) / 2.0);
		int offsetY = (int) ((shapeHeight - height) / 2.0);
		// Its own matrix: drawMask may compose a cell while onDraw's shared matrix places it.
		Matrix matrix = new Matrix();
		matrix.setTranslate(offsetX, offsetY);
		matrix.preTranslate(width / 2, height / 2);
		matrix.preScale(scaleX, scaleY);
		matrix.preTranslate(-width / 2, -height / 2);
		canvas.drawBitmap(bitmap, matrix, maskPaint);
	}

	public int getViewHeight() {
		return this.viewHeight;
	}

	public int getmViewWidth() {
		return this.viewWidth;
	}

	/**
	 * Lets callers force or clear prepared; while it is false, onDraw draws nothing and
	 * re-invalidates.
	 */
	public void setmIsPrepare(boolean mIsPrepare) {
		this.prepared = mIsPrepare;
	}

	public SparseArray getmPMap() {
		return this.pictureMap;
	}

	/**
	 * Stores the given map reference itself, so the caller and this view share its entries.
	 */
	public void setmPMap(SparseArray pMap) {
		this.pictureMap = pMap;
	}

	public SparseArray getmMaskPMap() {
		return this.maskMap;
	}

	public void setmMaskPMap(SparseArray mMaskPMap) {
		this.maskMap = mMaskPMap;
	}

	private void recycleBitmap(Bitmap b) {
		if (b != null) {
			if (!b.isRecycled())
				b.recycle();
		}
	}

	/**
	 * Recycles both icons and every cell bitmap, then empties both maps.
	 */
	public void releaseBitmaps() {
		try {
			recycleBitmap(backBitmap);
			recycleBitmap(deleteBitmap);
			for (int i = 0; i < 12; i++) {
				recycleBitmap((Bitmap) this.pictureMap.get(i));
				recycleBitmap((Bitmap) this.maskMap.get(i));
			}
			this.pictureMap.clear();
			this.maskMap.clear();
		} catch (Exception ex) {
		}
	}

	public void saveMasks() {
		// Writes each composed cell bitmap to the path LockUtils.maskPath gives for its cell
		// index.
		for (int i = 0; i < 12; i++) {
			String path = LockUtils.maskPath(appContext, String.valueOf(i));
			LockUtils.saveBitmap(path, (Bitmap) this.maskMap.get(i));
		}
	}
}
