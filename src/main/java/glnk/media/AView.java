/*
 * A plain Android view with no drawing of its own, which passes each onDraw to its renderer.
 */
package glnk.media;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * The view an AViewRenderer draws into: each draw hands the canvas to the renderer.
 */
public class AView extends View {
	private AViewRenderer renderer = null;

	public AView(Context context) {
		super(context);
	}

	void setAViewRender(AViewRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Until a renderer is set, the view shows only what View itself draws.
		if (renderer != null) {
			renderer.onRender(canvas);
		}
	}
}
