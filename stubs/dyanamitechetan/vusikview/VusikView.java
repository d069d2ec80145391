// Small working replacement for dyanamitechetan.vusikview.VusikView, which no registry serves:
// a View that, once started, lets the given note images fall across it.
package dyanamitechetan.vusikview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class VusikView extends View {
    private final Random random = new Random();
    // Each falling note: x, y and the index of its image.
    private final List<float[]> notes = new ArrayList<float[]>();
    private Bitmap[] images = new Bitmap[0];
    private boolean started;
    private boolean falling;

    public VusikView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VusikView setImages(int[] drawableIds) {
        images = new Bitmap[drawableIds.length];
        for (int i = 0; i < drawableIds.length; i++) {
            images[i] = BitmapFactory.decodeResource(getResources(), drawableIds[i]);
        }
        return this;
    }

    public void start() {
        started = true;
        invalidate();
    }

    public void startNotesFall() {
        falling = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started || images.length == 0 || getWidth() == 0) {
            return;
        }
        if (falling && random.nextInt(15) == 0) {
            notes.add(new float[]{random.nextInt(getWidth()), 0, random.nextInt(images.length)});
        }
        for (Iterator<float[]> it = notes.iterator(); it.hasNext(); ) {
            float[] note = it.next();
            canvas.drawBitmap(images[(int) note[2]], note[0], note[1], null);
            note[1] += 4;
            if (note[1] > getHeight()) {
                it.remove();
            }
        }
        postInvalidateOnAnimation();
    }
}
