package mobi.melvono.boostball.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import mobi.melvono.boostball.utils.BallColors;
import mobi.melvono.boostball.utils.DebugLog;

/**
 * 水球实现类
 * 
 */
public class BoostBallView extends View {

    // 当前百分比
    private int memoryPercentage;
    private float angle;
    // 外环宽度
    private int outerRingWidth;
    // 中环宽度
    private int middleRingWidth;
    // 内环宽度
    private int innerRingWidth;
    // 环颜色
    public int ringColor = 0xffffffff;
    // 球底色
    public int ballBackgroundColor = 0xffffffff;

    // 波纹振幅占控件高度的比例
    private float amplitudeRatio = 0.05f;
    // 波纹长度占控件宽度
    private float waveLengthRatio = 1f;
    // 波纹高度占控件高度的比例
    private float waterLevelRatio = 0.5f;
    // 波纹左右移动的比例
    private float waveShiftRatio = 0f;

    private int frontWaveColor = BallColors.FRONT_WAVE_COLOR;
    private int backWaveColor = BallColors.BACK_WAVE_COLOR;

    private BitmapShader waveShader;
    private Matrix shaderMatrix;
    private Paint wavePaint;
    private Paint circlePaint;
    private Paint textPaint;
    private double angularFrequency;
    private int textColor = BallColors.TEXT_COLOR;
    private int textAlpha = 13;
    private Bitmap waveBitmap;
    private float amplitude;
    private float baseline;
    private boolean showWave;
    private Context context;
    private boolean transparentMode;
    private float viewWidth;

    public BoostBallView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public BoostBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public BoostBallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    /**
     * 设置环信息
     * 
     * @param outWidth 外环宽
     * @param middleWidth 中环宽
     * @param innerWidth 内环宽
     * @param ringColor 环颜色
     */
    public void setRingStyle(int outWidth, int middleWidth, int innerWidth, int ringColor) {
        this.outerRingWidth = outWidth;
        this.middleRingWidth = middleWidth;
        this.innerRingWidth = innerWidth;
        this.ringColor = ringColor;
    }

    public void setIsTransparentMode(boolean transparentMode) {
        if (this.transparentMode != transparentMode) {
            this.transparentMode = transparentMode;
            this.updateWaveShader();
            invalidate();
        }
    }

    private void initPaints() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        shaderMatrix = new Matrix();
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
    }

    /**
     * 波纹左右移动的比例
     */
    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    /**
     * 设置水的左右移动的比例，比例相对于控件宽度
     */
    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public void setBallBackgroudColor(int color) {
        this.ballBackgroundColor = color;
    }

    public void setAngle(float angle) {
        if (this.angle != angle) {
            this.angle = angle;
            invalidate();
        }
    }

    public float getAngle() {
        return angle;
    }

    /**
     * 波纹往上的高度占控件高度的比例
     */
    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    /**
     * 设置水的高度比例，比例相对于控件高度
     */
    public void setWaterLevelRatio(float waterLevelRatio) {
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    /**
     * @return 波纹振幅占控件高度的比例
     */
    public float getAmplitudeRatio() {
        return amplitudeRatio;
    }

    public void setMemoryPercentage(int percent) {
        if (this.memoryPercentage != percent) {
            this.memoryPercentage = percent;
            invalidate();
        }
    }

    /**
     * 得到控件设备的内存使用率
     */
    public int getMemoryPercentage() {
        return memoryPercentage;
    }

    /**
     * 设置水的振幅比例，比例相对于控件高度
     */
    public void setAmplitudeRatio(float amplitudeRatio) {
        if (this.amplitudeRatio != amplitudeRatio) {
            this.amplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    /**
     * 波纹的长度比例，即1个周期的波纹长度占控件宽度的倍数
     * 
     * @return 波纹长度占控件宽度的倍数
     */
    public float getWaveLengthRatio() {
        return waveLengthRatio;
    }

    /**
     * 设置波纹的倍数，波纹的一个完整周期占一个控件宽度的waveLengthRatio倍
     */
    public void setWaveLengthRatio(float waveLengthRatio) {
        if (this.waveLengthRatio != waveLengthRatio) {
            this.waveLengthRatio = waveLengthRatio;
            invalidate();
        }
    }

    /**
     * 是否显示波浪
     */
    public void setShowWave(boolean show) {
        this.showWave = show;
    }

    /**
     * 设置百分比数字颜色
     * 
     * @param textColor 数字颜色
     * @param textAlpha 数字透明度
     */
    public void setTextStyle(int textColor, int textAlpha) {
        this.textColor = textColor;
        this.textAlpha = textAlpha;
        invalidate();
    }

    /**
     * 设置两个波形的颜色
     * 
     * @param front 前层波形颜色
     * @param back 后层波形颜色
     */
    public void setWaveColors(int front, int back) {
        this.frontWaveColor = front;
        this.backWaveColor = back;
        waveShader = null;
        updateWaveShader();
        invalidate();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        updateWaveShader();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateWaveShader();
    }

    private void updateWaveShader() {
        angularFrequency = 2.0f * Math.PI / getWidth();
        amplitude = getHeight() * 0.05f;
        baseline = getHeight() * 0.5f;
        viewWidth = getWidth();

        if (getWidth() > 0 && getHeight() > 0) {
            if (waveBitmap == null || waveBitmap.isRecycled() || waveBitmap.getWidth() != getWidth() || waveBitmap.getHeight() != getHeight()) {
                DebugLog.log("create bitmap");
                waveBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(waveBitmap);
            Paint p = new Paint();
            p.setStrokeWidth(2f);
            p.setAntiAlias(true);
            int length = getWidth() + 1;
            int height = getHeight() + 1;
            float[] buffer = new float[length];
            p.setColor(frontWaveColor);
            for (int i = 0; i < length; i++) {
                double x = angularFrequency * i;
                float y = (float) (baseline + amplitude * Math.sin(x));
                canvas.drawLine(i, y, i, height, p);
                buffer[i] = y;
            }

            p.setColor(backWaveColor);
            int startX = (int) (viewWidth / 4f);

            for (int i = 0; i < length; i++) {
                int bufferIdx = ((i + startX) % (length));
                canvas.drawLine(i, buffer[bufferIdx], i, height, p);
            }
            waveShader = new BitmapShader(waveBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            wavePaint.setShader(waveShader);
            wavePaint.setAlpha(255);
        } else {
            DebugLog.log("not width and heigt");
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showWave && waveShader != null) {
            if (wavePaint.getShader() == null) {
                wavePaint.setShader(waveShader);
            }
            // modify paint shader according to waveShiftRatio and waterLevelRatio
            updateShaderMatrix();

            drawRings(canvas);
            drawPercentText(canvas);
        } else {
            // 清除waveShader
            wavePaint.setShader(null);
        }
    }

    private void drawRings(Canvas canvas) {
        // outer ring
        circlePaint.setStyle(Paint.Style.STROKE);
        if (outerRingWidth > 0) {
            circlePaint.setColor(ringColor);
            circlePaint.setAlpha(0x0D);
            circlePaint.setStrokeWidth(outerRingWidth);
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, (getWidth() - outerRingWidth) / 2.0f, circlePaint);
        }

        // middle ring
        if (middleRingWidth > 0) {
            circlePaint.setColor(ringColor);
            circlePaint.setAlpha(0x1A);
            circlePaint.setStrokeWidth(middleRingWidth);
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, getWidth() / 2.0f - outerRingWidth - middleRingWidth
                    / 2.0f, circlePaint);
        }

        // inner ring
        if (innerRingWidth > 0) {
            circlePaint.setColor(ringColor);
            circlePaint.setStrokeWidth(innerRingWidth);
            circlePaint.setAlpha(0xFF);
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, getWidth() / 2.0f - outerRingWidth - middleRingWidth
                    - innerRingWidth / 2.0f, circlePaint);
        }

        // wave ball
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(ballBackgroundColor);
        float ballRadius = getWidth() / 2.0f - outerRingWidth - middleRingWidth - innerRingWidth;
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, ballRadius, circlePaint);

        // set the waving shader
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, ballRadius, wavePaint);

    }

    /**
     * 根据波长、振幅、水位和左右移动的比例，调整绘制的波纹
     */
    private void updateShaderMatrix() {
        float scaleX = waveLengthRatio / 1.0f;
        shaderMatrix.setScale(scaleX, amplitudeRatio / 0.05f, 0, baseline);
        shaderMatrix.postTranslate(waveShiftRatio * getWidth(), (0.5f - waterLevelRatio) * getHeight());
        waveShader.setLocalMatrix(shaderMatrix);
    }

    /**
     * 绘制文字
     * 
     * @param canvas canvas
     */
    private void drawPercentText(Canvas canvas) {
        textPaint.setColor(textColor);
        textPaint.setTextSize(getWidth() / 3.0f);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(memoryPercentage + "%", getWidth() / 2.0f, getHeight() / 2.0f
                - ((textPaint.descent() + textPaint.ascent()) / 2.0f), textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

}
