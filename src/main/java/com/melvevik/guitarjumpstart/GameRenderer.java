/*
 * Drives an OpenGL surface: it creates its Graphics on each surface change, draws the world every
 * frame, and can update the scene less often to approach a target frame rate. onSurfaceCreated
 * stores the GL handle that captureScreen later reads pixels through, and builds a text renderer
 * when text is on. Each onDrawFrame begins a frame with the background value, lets the world set
 * up the view and draw, then calls drawScene. Only frames where the skip counter wraps to zero
 * also run updateScene and feed the frame rate measurement.
 */
package com.melvevik.guitarjumpstart;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;

import c.c.a.f1;
import engine.graphics.core.Graphics;
import c.c.a.u0;
import com.melvevik.guitarjumpstart.TextRenderer;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// Generic game renderer for openGL

public class GameRenderer implements GLSurfaceView.Renderer{
		private f1 world;
		protected Graphics 	graphics=null;
		protected boolean showText;
		private u0	background= new u0(0,0,0);
		protected int 	frameCount=0;
        protected int   fps=0;
        private long    lastFpsTime=System.currentTimeMillis();
		protected int   textSize=16;
		protected boolean initialized=false;
		protected TextRenderer textRenderer;
		protected boolean legacyMode=false;
		protected boolean textEnabled=false;
		protected boolean capped=false;
		protected int     targetFps=60; //target number of frames per second
		/**
		 * 0 means every frame runs updateScene; a value n of 1 or more runs it on one frame in n.
		 */
		protected long    frameSkip=0; //used for frame rate control
        protected long    frameCounter=0; //used for frame rate control
        private GL10 gl;


	public GameRenderer(f1 world,boolean showTxt,boolean legacy, boolean limitFps, boolean textEnabled,int textSize,int targetFps)
	  {
		this.world=world;
		this.showText=showTxt;
		this.textEnabled=textEnabled;
		// showTxt forces textEnabled on, whatever textEnabled was passed.
		if (showTxt==true)
		{
			this.textEnabled=true;
		}
		this.legacyMode=legacy;
		this.capped=limitFps;
        this.textSize=textSize;
        this.targetFps=targetFps;
	  }
	
	public void initScene() {
        throw new NullPointerException();
    }
	public Bitmap captureScreen(int x, int y, int width, int height) {
	    int screenshotSize = width * height;
	    int pixels[]=new int[screenshotSize];
	    int flipped[]=new int[screenshotSize];
	    IntBuffer ib = IntBuffer.wrap(pixels);
	    ib.position(0);
	    
	    // gl is the handle stored by onSurfaceCreated, so this must run after it and on the GL
	    // thread.
	    gl.glReadPixels(x, y, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

	    // Row i of the read buffer lands in row height-i-1, so with height 3, row 0 becomes row 2.
	    for (int i=0; i<height; i++)
		{
		    for (int k=0; k<width; k++)
			{
		        int pix=pixels[i*width+k];
		        // Swaps the lowest byte with bits 16 to 23, keeps bits 8 to 15, and forces the top
		        // byte to 0xFF so every pixel is opaque in ARGB_8888.
		        int pb=(pix>>16)&0xff;
		        int pr=(pix<<16)&0x00ff0000;
		        int pix1=(pix&0xff00ff00) | pr | pb;
		        flipped[(height-i-1)*width+k]=pix1|0xFF000000;   //need to flip screen since openGL bitmap is inverted in y axis
		    }
		}    
	    return Bitmap.createBitmap(flipped, width, height, Bitmap.Config.ARGB_8888);
	}
	public void drawScene() {
        throw new NullPointerException();
    }
    public void updateScene() {
        throw new NullPointerException();
    }
    
	public void onDrawFrame(GL10 unused) {

        //limit rendering to a target frame rate
		frameCounter++;
        if (frameSkip>0)
        {
            // Example with frameSkip 3: the counter runs 1, 2, 0, so updateScene runs on every
            // third frame while the else branch still draws the other two.
            frameCounter=frameCounter%frameSkip;
        }
		else 
        {
            frameCounter=0;
        }
        
		if (frameCounter==0)
		{
            updateScene();

		    // Render the scene.
            try {

                graphics.beginFrame(background);
                world.setupView(graphics);
                world.draw(graphics);
                drawScene();
                graphics.endFrame();

            }
            catch (Exception e) {
            }
        
            if (System.currentTimeMillis()-lastFpsTime>=1000)
            {
                // Averages the last second's count with the previous value: a previous 50 and a
                // count of 70 give 60.
                fps=(frameCount+fps)>>1;
                frameCount=0;
                lastFpsTime=System.currentTimeMillis();

                //when capped, drop frames to try and reach target render speed
                if (capped && ((fps-targetFps)>2) && (fps>0))
                {
                    // With target 60, a capped fps of 63 raises frameSkip, so fewer frames update
                    // in the next second.
                    frameSkip++;
                }
                // This lowering applies even when not capped, and frameSkip never goes below 0.
                // With target 60, a measured 57 lowers it and 59 does not.
                if (((targetFps-fps)>2))
                {
                    frameSkip--;
                    if (frameSkip<0)
                    {
                        frameSkip=0;
                    }
                }
            }
            // Counts only frames that ran updateScene, so fps measures the update rate rather than
            // the draw rate.
            frameCount++;
		}
		else
		{
			// Frames between updates still draw; unlike the branch above, exceptions here are not
			// caught.
			graphics.beginFrame(background);
            world.setupView(graphics);
            world.draw(graphics);
            drawScene();
            graphics.endFrame();
		}
	}
    
	public void onSurfaceChanged(GL10 unused, int width, int height) {
        // Any previous Graphics is disposed first, so a size change replaces it.
        if (graphics!=null)
        {
            graphics.dispose();
        }
        if (legacyMode==true)
        {
            graphics=new Graphics(width,height);
        }
        else
        {
            graphics=new Graphics(unused,width,height);
        }

        // initScene runs on every surface change until initialized is true.
        if (initialized==false)
		{
            initScene();
		}		
	}
    
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        this.gl=gl;
        if (textEnabled==true)
		{
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			// Default typeface in bold, antialiased, at textSize.
			paint.setTypeface(Typeface.create((String)null, Typeface.BOLD));
			paint.setTextSize(textSize);
			textRenderer=new TextRenderer(paint);
		}
	}

}
