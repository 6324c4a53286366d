/*
 * Paints a rounded rectangle with a vertical gradient, optionally inside a solid border, before
 * LinearLayout draws the children on top of it. setGradient supplies the colors, corner radii and
 * border, while setBackgroundName sets the ordinary background from a skin color or drawable.
 */
package com.jalrador.im.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class UIRoundRectLinearLayout extends LinearLayout {
	
	private int color0;
	private int color1;
	private LinearGradient linearGradient;
	private int lineColor,lineWidth;
	private boolean hasLine;
	/**
	 * Corner radii in the order top-left, top-right, bottom-right, bottom-left; dispatchDraw reads
	 * four entries, so any array passed to setGradient needs at least four.
	 */
	private int[] radii=new int[4];
	private boolean canDraw = true;

	public UIRoundRectLinearLayout(Context context) {
		super(context);
		init();
	}
	
	public UIRoundRectLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){

	}
    
	public void setGradient(int color0,int color1,int[] radii){
		this.color0 = color0;
		this.color1 = color1;
		this.radii=radii;
	}
  
	public void setGradient(int color0,int color1,int[] radii,boolean hasLine,int lineWidth,int lineColor){
		this.color0 = color0;
		this.color1 = color1;
		this.radii=radii;
		this.hasLine=hasLine;
		this.lineColor=lineColor;
		this.lineWidth=lineWidth;
	}
    
	public void setXmlBackground( ){
		
	}
	
	public void setBackgroundName( String name ){
		if( name == null ){
			return;
		}
		// A skin color takes precedence over a drawable; a null name, or a name with neither,
		// leaves the background unchanged.
		Integer backgroundColor = UISkinUtil.getColor(name);
		if( backgroundColor != null ){
			setBackgroundColor(backgroundColor);
		}else{
			Drawable drawable = UISkinUtil.getDrawable(name);
			if( drawable != null ){
				setBackgroundDrawable(drawable);
			}
		}
	}
    
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if(canDraw){
			if(!hasLine){
				// Without a border, each corner's radius serves as both its x and y radius, and
				// the gradient runs from color0 at the top to color1 at the bottom.
				linearGradient = new LinearGradient(0, 0, 0, getHeight(), color0, color1, Shader.TileMode.CLAMP);
				
				Paint paint=new Paint();
				paint.setAntiAlias(true);
				paint.setShader(linearGradient);

				Path path=new Path();
				path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), new float[] {radii[0],radii[0],radii[1],radii[1],radii[2],radii[2],radii[3],radii[3]}, Path.Direction.CCW);
				canvas.drawPath(path, paint);
			}else{
				// A gradient between two equal colors fills the outer shape with plain lineColor;
				// the inner shape drawn next covers all but a lineWidth band.
				linearGradient = new LinearGradient(0, 0, 0, getHeight(), lineColor,lineColor, Shader.TileMode.CLAMP);
				Paint paint=new Paint();
				paint.setAntiAlias(true);
				paint.setShader(linearGradient);
				Path path=new Path();
				float[] rra=new float[8];
				for(int i=0;i<8;i++){
					rra[i]=radii[i/2];
				}
				path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), rra, Path.Direction.CCW);
				canvas.drawPath(path, paint);
				linearGradient = new LinearGradient(0, 0, 0, getHeight(), color0, color1, Shader.TileMode.CLAMP);
				paint.setShader(linearGradient);
				Path path2=new Path();
				// Inner corners shrink by the border width so the band keeps an even width, e.g.
				// radius 10 with lineWidth 2 gives 8; square corners stay square.
				for(int i=0;i<8;i++){
					if(radii[i/2]!=0){
						rra[i]=radii[i/2]-lineWidth;
					}
				}
				path2.addRoundRect(new RectF(lineWidth, lineWidth, getWidth()-lineWidth, getHeight()-lineWidth), rra, Path.Direction.CCW);
				canvas.drawPath(path2, paint);
			}
		}
		super.dispatchDraw(canvas);
	}
	public void setCustomDrawEnable(boolean enable){
		this.canDraw = enable;
	}
}
