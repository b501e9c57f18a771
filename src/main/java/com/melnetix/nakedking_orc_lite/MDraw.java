/*
 * Static helpers that draw onto an Android Canvas: bitmaps, digit images, text, rounded rectangles
 * and whole UI panels (popups, shop, tutorial). Most bitmap helpers share three static Paints:
 * shapePaint for plain draws and shapes, imagePaint for alpha, dither and colour filters, and
 * fontPaint for text. Most methods that change imagePaint reset it afterwards, while fontPaint's
 * size, typeface and alignment carry over from one call to the next. Anchor arguments follow one
 * convention: 0 centres the image on the point, 2 puts its right or bottom edge on the point, and
 * any other value treats the point as the top-left corner. The panel drawers read static state in
 * MCanvas and MMain each frame, and some of them also advance it.
 */
package com.melnetix.nakedking_orc_lite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

public class MDraw {
    /**
     * Colours are packed ARGB ints with the alpha byte (0xff) in the top eight bits.
     */
    public static final int BLACK       = 0xff000000;
    public static final int DARK_GRAY   = 0xff555555;
    public static final int LIGHT_GRAY  = 0xffaaaaaa;
    public static final int WHITE       = 0xffffffff;
    public static final int RED         = 0xffff0000;
    public static final int GREEN       = 0xff00ff00;
    public static final int BLUE        = 0xff0000ff;
    public static final int YELLOW      = 0xffffff00;
    public static final int CYAN        = 0xff00ffff;
    public static final int SKYBLUE     = 0xffcafeff; 
    public static final int TRANSPARENT = 0xffffffff;
    
    /**
     * Shared Paint for plain bitmap draws and shape fills. setColor writes its colour;
     * drawRoundRect, drawSpeakingRect and selectRect reset it after drawing, but drawCircle and
     * drawRect leave their colour set.
     */
    private static Paint shapePaint = new Paint();
    
    /**
     * The body is empty: calling it only makes the JVM initialise this class, which creates the
     * static Paints, Typefaces and Matrix ahead of the first draw.
     */
    public static void classLoad(){};   
    /**
     * The canvas argument is not used; only shapePaint's colour changes, and that colour applies
     * to the next draw that uses shapePaint.
     */
    private static void setColor(Canvas canvas, int color) {
        shapePaint.setColor(color);
    }

    /**
     * Packs the channels as 0xRRGGBB with a zero top byte, so RGB(255,128,0) gives 0x00ff8000. No
     * masking is applied, so values outside 0–255 spill into the neighbouring channel.
     */
    public static int RGB(int r,int g,int b){
        return r<<16 | g<<8 |b; 
    }

    /**
     * Draws with the top-left corner at (x,y) using shapePaint. Null or recycled bitmaps are
     * skipped without error.
     */
    public static void drawImage(Canvas canvas, int x, int y, Bitmap image) {
        if(image != null && image.isRecycled() == false) {
            canvas.drawBitmap(image, x, y, shapePaint);
        }
    }

    final static int[] NO_SIZE = {10, 12, 7, 8};

    /**
     * Shared Paint for alpha, dither and colour-filter draws. Callers set it just before drawing
     * and reset it afterwards so that a filter or alpha does not carry into the next image.
     */
    static Paint imagePaint = new Paint();
    /**
     * type is used as the alpha (0–255). The paint is reset first so no earlier filter applies,
     * but it is not reset afterwards, so this alpha stays on imagePaint until the next reset.
     */
    public static void drawImage(Canvas canvas, int x, int y, Bitmap image, int type) {
        imagePaint.reset();
        imagePaint.setDither(true);
        imagePaint.setAlpha(type);
        if(image != null && image.isRecycled() == false) {
            canvas.drawBitmap(image, x, y, imagePaint);
        }
    }

    /**
     * Applies the anchor convention using the bitmap size scaled to the canvas density. Example: a
     * 100x60 bitmap at (200,100) with anchors 0,0 is drawn from (150,70); with anchors 2,2 it is
     * drawn from (100,40). Exceptions are printed and swallowed so a bad draw does not stop the
     * frame.
     */
    public static void drawImage(Canvas canvas, int x, int y, Bitmap img, int anchor_h, int anchor_v) {
        try {
            if(img != null && (img.isRecycled() == false)) {
                int rx = x;
                int ry = y;
                if(anchor_h == 0) {
                    rx = x - img.getScaledWidth(canvas)/2;
                }
                else if(anchor_h == 2) {
                    rx = x - img.getScaledWidth(canvas);
                }          
                if(anchor_v == 0) {
                    ry = y - img.getScaledHeight(canvas)/2;
                }
                else if(anchor_v == 2) {
                    ry = y - img.getScaledHeight(canvas);
                }
                canvas.drawBitmap(img, rx, ry, shapePaint);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * alpha is 0 to 255. At 0 or below nothing is drawn, but the canvas is still
     * saved and restored.
     */
    public static void drawImage(Canvas canvas, int x, int y, Bitmap img, int anchor_h, int anchor_v, int alpha) {
        if(img != null && (img.isRecycled() == false)) {
            int rx = x;
            int ry = y;
            canvas.save();
            imagePaint.setDither(true);
            imagePaint.setAlpha(alpha);
            if(anchor_h == 0) {
                rx = x - img.getScaledWidth(canvas)/2;
            }
            else if(anchor_h == 2) {
                rx = x - img.getScaledWidth(canvas);
            }
            if(anchor_v == 0) {
                ry = y - img.getScaledHeight(canvas)/2;
            }
            else if(anchor_v == 2) {
                ry = y - img.getScaledHeight(canvas);
            }
            if(alpha > 0) {
                canvas.drawBitmap(img, rx, ry, imagePaint);
            }
            // Clearing the alpha here keeps later imagePaint users from inheriting it.
            imagePaint.reset();
            canvas.restore();
        }
    }

    /**
     * Scales around (x,y) before the anchor offset is worked out in unscaled units, so the
     * anchored point stays fixed on screen at any scale. A fresh Paint is used, so the shared
     * imagePaint is not affected.
     */
    public static void drawFilterImage(Canvas canvas, int x, int y, Bitmap img, int color, float scale, int anchor_h, int anchor_v) {
        if(img != null && (img.isRecycled() == false)) {
            canvas.save();  
            canvas.scale(scale, scale, x, y);
            Paint pi = new Paint();
            pi.setAntiAlias(true);
            pi.setFilterBitmap(true);
            // LightingColorFilter multiplies each channel by the matching channel of color (out of
            // 255) and then adds that same channel, clamped to 255, which tints the bitmap towards
            // color.
            pi.setColorFilter(new LightingColorFilter(color,color));	
            int rx = x;
            int ry = y;
            if(anchor_h == 0) {
                rx = x - img.getScaledWidth(canvas)/2;
            }
            else if(anchor_h == 2) {
                rx = x - img.getScaledWidth(canvas);
            }          
            if(anchor_v == 0) {
                ry = y - img.getScaledHeight(canvas)/2;
            }
            else if(anchor_v == 2) {
                ry = y - img.getScaledHeight(canvas);
            }
            canvas.drawBitmap(img, rx, ry, pi);
            pi.reset();
            canvas.restore();
        }   
    }

    /**
     * Draws the bitmap in greyscale with the anchor convention and full opacity. img is
     * dereferenced without a check, so it must be non-null and usable. No transform is applied, so
     * no save/restore is needed.
     */
    public static void drawSatuImage(Canvas canvas, int x, int y, Bitmap img, int anchor_h, int anchor_v) {
    	ColorMatrix cm = new ColorMatrix(); 
    	// Saturation 0 maps every pixel to its luminance grey.
    	cm.setSaturation(0);//0-1  
    	ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm); 
    	imagePaint.setColorFilter(f); 
    	imagePaint.setAlpha(255);
        int rx = x;
        int ry = y;
        if(anchor_h == 0) {
            rx = x - img.getScaledWidth(canvas)/2;
        }
        else if(anchor_h == 2) {
            rx = x - img.getScaledWidth(canvas);
        }          
        if(anchor_v == 0) {
            ry = y - img.getScaledHeight(canvas)/2;
        }
        else if(anchor_v == 2) {
            ry = y - img.getScaledHeight(canvas);
        }
    	canvas.drawBitmap(img,  rx, ry, imagePaint); 
    	// Reset clears the greyscale filter so the next imagePaint draw is in colour again.
    	imagePaint.reset();
    } 

    /**
     * Greyscale, scaled version centred on (x,y): horizontally it uses the density-scaled width,
     * vertically the raw bitmap height.
     */
    public static void drawScaleSatuImage(Canvas canvas, int x, int y, Bitmap image, float scale)
    {
    	ColorMatrix cm = new ColorMatrix(); 
    	cm.setSaturation(0);//0-1  
    	ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm); 
    	imagePaint.setColorFilter(f); 
 
        canvas.save();  
        canvas.scale(scale, scale, x, y);
        imagePaint.setDither(true);
        canvas.drawBitmap(image, x - image.getScaledWidth(canvas)/2, y - image.getHeight()/2, imagePaint);
        imagePaint.reset();
        canvas.restore();        
    }

    /**
     * Turns a frame counter into a pop-in scale: 0→1.0, 1→1.1, 2→1.2, 3→1.13, 4→1.06, 5→0.99, and
     * 6 or more→1.0. Negative counts are treated as 0.
     */
    public static void drawScale(Canvas canvas, int x, int y, Bitmap image, int popCnt) {
        float scale = 1.0f;
        if(popCnt < 0) popCnt = 0; 
        if(popCnt < 3) {
            scale += (0.1f * popCnt);
        }
        else if(popCnt < 6) {
            scale = 1.2f - (0.07f * (popCnt - 2));
        }
        drawScaleImage(canvas, x, y, image, scale);	
    }

    /**
     * Centred draw scaled about (x,y). It uses whatever imagePaint currently holds, so an alpha
     * set just before (as drawInt does) applies here, and then it clears that state.
     */
    public static void drawScaleImage(Canvas canvas, int x, int y, Bitmap image, float scale)
    {
        if(image == null) return ;
        canvas.save();  
        canvas.scale(scale, scale, x, y);
        canvas.drawBitmap(image, x - image.getScaledWidth(canvas)/2, y - image.getHeight()/2, imagePaint);
        imagePaint.reset();
        canvas.restore();        
    }

    /**
     * Scaled draw with the anchor convention, for example 1,0 for left-edge, vertically centred.
     * Because the scale is taken about (x,y), that edge point stays put as the image grows.
     */
    public static void drawScaleImage(Canvas canvas, int x, int y, Bitmap image, float scale, int anchor_h, int anchor_v)
    {
        if(image == null) return ;
        canvas.save();  
        canvas.scale(scale, scale, x, y);
        int rx = x;
        int ry = y;
        if(anchor_h == 0) {
            rx = x - image.getScaledWidth(canvas)/2;
        }
        else if(anchor_h == 2) {
            rx = x - image.getScaledWidth(canvas);
        }          
        if(anchor_v == 0) {
            ry = y - image.getScaledHeight(canvas)/2;
        }
        else if(anchor_v == 2) {
            ry = y - image.getScaledHeight(canvas);
        }
        canvas.drawBitmap(image,  rx, ry, imagePaint);
        imagePaint.reset();
        canvas.restore();        
    }

    /**
     * Same as the centred scaled draw, plus dither and an explicit alpha that is cleared
     * afterwards.
     */
    public static void drawScaleImage(Canvas canvas, int x, int y, Bitmap image, float scale, int alpha) {
        if(image == null) return ;
        canvas.save();  
        canvas.scale(scale, scale, x, y);
        imagePaint.setDither(true);
        imagePaint.setAlpha(alpha);
        canvas.drawBitmap(image, x - image.getScaledWidth(canvas)/2, y - image.getHeight()/2, imagePaint);
        imagePaint.reset();
        canvas.restore();        
    }

    /**
     * Bottom-centre version: the bitmap's bottom edge sits on y and the scale is taken about that
     * point, so the image grows upward and outward.
     */
    public static void drawScaleImageB(Canvas canvas, int x, int y, Bitmap image, float scale, int alpha)
    {
        if(image == null) return ;
        canvas.save();  
        canvas.scale(scale, scale, x, y);
        imagePaint.setDither(true);
        imagePaint.setAlpha(alpha);
        canvas.drawBitmap(image, x - image.getScaledWidth(canvas)/2, y - image.getScaledHeight(canvas), imagePaint);
        imagePaint.reset();
        canvas.restore();        
    }

    /**
     * Draws one frame of a pop animation. type chooses the scale curve, time is the frame, and
     * anchor 2 (bottom-centre) or 0 (centre) positions the image. With any other anchor nothing is
     * drawn, but the canvas is still saved and restored.
     */
    public static void drawPopImage(Canvas canvas, int x, int y, Bitmap image, float scale, int alpha, int time, byte anchor, byte type) {
        if(image == null) return ;
        canvas.save();  
        float s = scale;
        // Type 0 grows in from small: for time 1–4 the factors are 0.6, 0.7, 1.1 and 0.9 times
        // scale, and any other time uses scale itself.
        if(type == 0) {
            if(time == 1) {
                s = scale/10*6;
            }
            else if(time == 2) {
                s = scale/10*7;
            }
            else if(time == 3) {
                s = scale/10*11;
            }
            else if(time == 4) {
                s = scale/10*9;
            }
            canvas.scale(s, s, x, y);
        }
        else if(type == 1) {
            if(time == 1) {
                s = scale/10*13;
            }
            else if(time == 2) {
                s = scale/10*12;
            }
            else if(time == 3) {
                s = scale/10*11;
            }
            else if(time == 4) {
                s = scale/10*9;
            }
            canvas.scale(s, s, x, y);
        }	
        else if(type == 2) {
            float scaleX = 0;
            float scaleY = 0;
            float plus = scale/50;
            if(time < 8) {
                scaleY = plus * time;
                scaleX = -plus * time;
            }
            else if(time < 11) {
                scaleY = -plus * (time - 5);
                scaleX = plus * (time - 2);
            }
            canvas.scale(scale + scaleX, scale + scaleY, x, y);		
        }
        imagePaint.setDither(true);
        imagePaint.setAlpha(alpha);
        if(anchor == 2) {
            canvas.drawBitmap(image, x - image.getScaledWidth(canvas)/2, y - image.getHeight(), imagePaint);
        }
        else if(anchor == 0) {
            canvas.drawBitmap(image, x - image.getScaledWidth(canvas)/2, y - image.getHeight()/2, imagePaint);
        }
        imagePaint.reset();
        canvas.restore();        
    }

    /**
     * Idle stretch for a standing figure, drawn bottom-centred so its base stays on y. With scale
     * 1, scaleVal 0.01 and time 4, X is 0.96 and Y is 1.04. At time 11, Y is 0.99 and X is 1.06.
     * From time 13 onward no distortion is added.
     */
    public static void drawStandImage(Canvas canvas, int x, int y, Bitmap image, float scale, float scaleVal, int alpha, int time) {
        if(image == null) return ;
        canvas.save(); 
        float scaleX = 0;
        float scaleY = 0;
        if(time < 10) {
            scaleY = scaleVal * time;
            scaleX = -scaleVal * time;
        }
        else if(time < 13) {
            scaleY = -scaleVal * (time - 10);
            scaleX = scaleVal * (time - 5);
        }
        canvas.scale(scale + scaleX, scale + scaleY, x, y);
        imagePaint.setDither(true);
        imagePaint.setAlpha(alpha);
        canvas.drawBitmap(image, x - image.getScaledWidth(canvas)/2, y - image.getHeight(), imagePaint);
        imagePaint.reset();
        canvas.restore();        
    }

    /**
     * Horizontally mirrored draw into the same box an unflipped draw at (x,y) would cover. It uses
     * the shared matrix, which is declared further down.
     */
    public static void drawMirrorImage(Canvas canvas, int x, int y, Bitmap image)
    {
        if(image != null && image.isRecycled() == false) {
            int origWidZoom = image.getWidth();
            int origHeiZoom = image.getHeight();
            canvas.save();
            matrix.reset();
            // Flipping about x=0 puts the bitmap at -width..0; adding width+x below moves it to
            // x..x+width.
            matrix.setScale(-1f,1f);//镜像
            matrix.postTranslate(origWidZoom + x,y);//移动
            // This filtering flag stays on shapePaint after the call, because this method does not
            // reset shapePaint.
            shapePaint.setFilterBitmap(true);//抗锯齿
            //显示
            canvas.drawBitmap(image, matrix, shapePaint);
            canvas.restore();
        }
    }

    /**
     * Mirrored draw with alpha. imagePaint is reset before use, so earlier state does not leak in,
     * and again afterwards.
     */
    public static void drawMirrorImage(Canvas canvas, int x, int y, Bitmap image, int alpha) {
        if(image != null && image.isRecycled() == false) {
            int origWidZoom = image.getWidth();
            int origHeiZoom = image.getHeight();
            canvas.save();
            imagePaint.reset();
            imagePaint.setDither(true);
            imagePaint.setAlpha(alpha);
            matrix.reset();
            matrix.setScale(-1f,1f);//镜像
            matrix.postTranslate(origWidZoom + x, y);//移动
            imagePaint.setFilterBitmap(true);//抗锯齿
            //显示
            canvas.drawBitmap(image, matrix, imagePaint);
            imagePaint.reset();
            canvas.restore();
        }
    }

    /**
     * Places the sprite's bitmap at its refX/refY offset from the given absolute point.
     */
    public static void drawSprite(Canvas canvas, int absx, int absY, Sprite sprite) {
        if(sprite == null || sprite.img == null || sprite.img.isRecycled() == true) return ;
        drawImage(canvas, sprite.refX + absx, sprite.refY + absY, sprite.img);
    }

    /**
     * Passes alpha through the type parameter of drawImage, which uses it as the alpha.
     */
    public static void drawSprite(Canvas canvas, int absx, int absY, Sprite sprite, int alpha) {
        if(sprite == null || sprite.img == null || sprite.img.isRecycled() == true) return ;
        drawImage(canvas, sprite.refX + absx, sprite.refY + absY, sprite.img, alpha);
    }

    /**
     * Shared transform for the mirror and rotate helpers; each of them resets or rebuilds it
     * before use.
     */
    static Matrix matrix = new Matrix();
    /**
     * setScale replaces the whole matrix, so the final transform is a flip followed by a
     * translation of (absX - refX, absY + refY). That mirrors the normal sprite draw across the
     * vertical line x=absX. Example: width 40, refX -10, absX 100: the normal draw spans 90..130
     * and the mirrored one spans 70..110.
     */
    public static void drawMirrorSprite(Canvas canvas, int absX, int absY, Sprite sprite) {
        if(sprite == null || sprite.img == null || sprite.img.isRecycled() == true) return ;
        int origWidZoom = sprite.img.getWidth();
        int origHeiZoom = sprite.img.getHeight();
        canvas.save();
        matrix.reset();
        matrix.setScale(-1f,1f);
        matrix.postTranslate(origWidZoom + absX, absY);
        matrix.setScale(-1f,1f);
        matrix.postTranslate(absX + origWidZoom - (origWidZoom + sprite.refX), sprite.refY + absY);
        Paint paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setFilterBitmap(true);//抗锯齿
        canvas.drawBitmap(sprite.img, matrix, paint);
        canvas.restore();
    }

    /**
     * Same mirrored sprite with alpha on a fresh Paint. The two saves are matched by the two
     * restores at the end.
     */
    public static void drawMirrorSprite(Canvas canvas, int absX, int absY, Sprite sprite, int alpha) {
        if(sprite == null || sprite.img == null || sprite.img.isRecycled() == true) return ;
        int origWidZoom = sprite.img.getWidth();
        int origHeiZoom = sprite.img.getHeight();
        canvas.save();
        canvas.save();
        matrix.reset();
        matrix.setScale(-1f,1f);
        matrix.postTranslate(origWidZoom + absX, absY);
        matrix.setScale(-1f,1f);
        matrix.postTranslate(absX + origWidZoom - (origWidZoom + sprite.refX), sprite.refY + absY);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        paint.setAntiAlias(true);//抗锯齿
        paint.setFilterBitmap(true);//抗锯齿
        canvas.drawBitmap(sprite.img, matrix, paint);
        canvas.restore();
        canvas.restore();
    }

    /**
     * Shows a scrolled window of a large bitmap. The image is offset by (scrollW,scrollH) inside
     * the clip box. Example: a clip starting at x 100 with scrollW 30 draws the image from x 70,
     * so image column 30 lines up with the clip's left edge.
     */
    public static void drawClipImage(Canvas canvas, Bitmap image, int clipX, int clipY, int clipW, int clipH, int scrollW, int scrollH) {
        // Reads the clip bounds before narrowing them; the restore at the end returns the canvas
        // to the clip that was saved.
        int x = canvas.getClipBounds().left; 
        int y = canvas.getClipBounds().top; 
        int width = canvas.getClipBounds().right - x; 
        int height = canvas.getClipBounds().bottom - y;
        canvas.save();
        setClip(canvas, clipX, clipY, clipW, clipH);
        if(image != null) {
            canvas.drawBitmap(image, clipX - scrollW, clipY - scrollH, shapePaint);	
        }
        setClip(canvas, x, y, width, height);
        canvas.restore();
    }

    /**
     * Same scrolled-window draw, relying on save/restore alone to undo the clip.
     */
    public static void drawClipImage2(Canvas canvas, Bitmap image, int clipX, int clipY, int clipW, int clipH, int scrollW, int scrollH) {
        canvas.save();
        setClip(canvas, clipX, clipY, clipW, clipH);
        if(image != null) {
            canvas.drawBitmap(image, clipX - scrollW, clipY - scrollH, shapePaint);	
        }
        canvas.restore();
    }

    /**
     * Draws seconds as minutes, separator bitmap, then two-digit seconds. Example: 125 gives
     * minutes 2 and seconds "05", with a leading zero image. 120 gives "00" from two zero images,
     * and 45 is drawn as one two-digit number.
     */
    public static void drawTimer(Canvas canvas, int x, int y, int time, float scale)
    {
        int rTime = time / 60;
        int k = 0;

        drawInt(canvas, x, y, rTime, 0, scale, (byte)1);	
        // A minutes value above 9 needs two digit widths before the separator.
        if(rTime > 9) k += MCanvas.ADT((int)(80*scale));
        else k += MCanvas.ADT((int)(40*scale));
        drawScaleImage(canvas, x+k, y, MCanvas.globalImg[38], scale+0.2f);
        k += MCanvas.ADT((int)(40*scale));

        if(time%60 == 0) {
            drawInt(canvas, x+k, y, 0, 0, scale, (byte)1);	
            k += MCanvas.ADT((int)(40*scale));
            drawInt(canvas, x+k, y, 0, 0, scale, (byte)1);
        }
        else {
            if(time%60 < 10) {
                drawInt(canvas, x+k, y, 0, 0, scale, (byte)1);
                k += MCanvas.ADT((int)(40*scale));
                drawInt(canvas, x+k, y, time%60, 0, scale, (byte)1);	
            }
            else {
                drawInt(canvas, x+k, y, time%60, 0, scale, (byte)1);	
            }
        }
    }

    /**
     * Draws a gauge: the bar image left-edge anchored and vertically centred, then the stat image
     * clipped to width*scale pixels to show partial fill. With isRight the window is moved to the
     * stat image's right end. Example: stat width 200, scale 1, width 50: the left fill shows
     * columns 0–50, the right fill shows 150–200.
     */
    public static void drawStat(Canvas canvas, int x, int y, Bitmap bar, Bitmap stat, int width, float scale, boolean isRight) {
        if(bar != null) {
            drawScaleImage(canvas, x, y, bar, scale, 1, 0);
        }
        canvas.save();
        int w = (int)(stat.getScaledWidth(canvas)*scale);
        int h = (int)(stat.getScaledHeight(canvas)*scale);
        int sWidth = (int)(width*scale);
        if(isRight) {
            setClip(canvas, x+(int)(MCanvas.ADT(4)*scale) + (w - sWidth), y-h/2, sWidth, h);
        }
        else {
            setClip(canvas, x+(int)(MCanvas.ADT(4)*scale), y-h/2, sWidth, h);
        }
        if(stat != null) {
            drawScaleImage(canvas, x + (int)(MCanvas.ADT(4)*scale), y, stat, scale, 1, 0);
        }
        // After restore, the clip is set to the full screen rectangle for the draws that follow.
        canvas.restore();
        setClip(canvas, 0, 0, MMain.scrW, MMain.scrH);


    }

    /**
     * Unscaled gauge: the bar is drawn top-left from a point 16 or 24 px left of x, depending on
     * MMain.SIZE_320. The stat image is clipped to width pixels by getAdtVal(6) high inside it.
     */
    public static void drawStat2(Canvas canvas, int x, int y, Bitmap bar, Bitmap stat, int width) {
        int scale = MMain.SIZE_320? 32 : 48;
        if(bar != null) {
            drawImage(canvas, x - scale/2, y, bar, 1, 1);
        }
        canvas.save();
        setClip(canvas, x-scale/2 + MCanvas.getAdtVal(12), y + MCanvas.getAdtVal(3), width, MCanvas.getAdtVal(6));
        if(stat != null) {
            drawImage(canvas, x-scale/2+MCanvas.getAdtVal(12), y+MCanvas.getAdtVal(3), stat, 1, 1);
        }
        canvas.restore();
        setClip(canvas, 0, 0, MMain.scrW, MMain.scrH);
    }

    /**
     * Draws a modal popup over a dimmed screen and advances MCanvas.popCnt each call, up to 10, to
     * animate its opening. The counter is incremented before it is tested, so the first call after
     * popCnt is 0 shows frame 1.
     */
    public static void drawPopup(Canvas canvas)
    {
        if(MCanvas.globalImg == null) return ;
        fillRect(canvas, 0, 0, MCanvas.ADT_W, MCanvas.ADT_H, BLACK, 180);
        int w = 600;
        int h = 420;
        // Frame sizes: 1 is 500x340, 2 is 520x360, 3 overshoots to 660x460, 4 is 612x430, and 5
        // onward settles at 600x420. Sound 41 plays on the one call where the counter equals 3.
        if(MCanvas.popCnt < 10) MCanvas.popCnt++;
        if(MCanvas.popCnt == 1) {
            w = 500; h = 340;
        }
        else if(MCanvas.popCnt == 2) {
            w = 520; h = 360;
        }
        else if(MCanvas.popCnt == 3) {
            w = 660; h = 460;
            MCanvas.sndPlayer.playSound(41, false);
        }
        else if(MCanvas.popCnt == 4) {
            w = 612; h = 430;
        }
        // Five nested rounded rectangles form the frame. Each offset keeps a border band visible
        // around the next, smaller one.
        drawRoundRect(canvas, MCanvas.midX - w/2-9, MCanvas.midY - h/2-9, w+18, h+18, BLACK);
        drawRoundRect(canvas, MCanvas.midX - w/2-5, MCanvas.midY - h/2-5, w+10, h+10, WHITE);
        drawRoundRect(canvas, MCanvas.midX - w/2, MCanvas.midY - h/2, w, h, 0xff828181);
        drawRoundRect(canvas, MCanvas.midX - w/2+5, MCanvas.midY - h/2+5, w-10, h-10, 0xffcfcece);
        // The white text panel starts 20 px below the frame top and is h - h/3 - 40 tall (240 when
        // h is 420), leaving the lower part for the button images.
        drawRoundRect(canvas, MCanvas.midX - w/2+10, MCanvas.midY - h/2+20, w-20, h-h/3-40, WHITE);

        // Text and buttons appear only from frame 3, so the panel can grow first.
        if(MCanvas.popCnt > 2) {
            setFontSize(32);
            setFontType(CONST.FONTTYPE_ITALIC);
            for(int i = 0; i < 2; i++) {
                // popupId picks a pair of lines: id 3 uses strPopup entries 6 and 7.
                drawString(canvas, MCanvas.midX, MCanvas.midY - h/2 + 100 + (i * 55), MCanvas.strPopup[MCanvas.popupId * 2 + i], 0xff858585, 0);
            }
            // popupId 4 shows two buttons at a quarter of the width on each side of centre; other
            // ids show one centred button. All are bottom-anchored 30 adapted units above the
            // frame's bottom.
            if(MCanvas.popupId == 4) {
                drawImage(canvas, MCanvas.midX - w/4, MCanvas.midY + h/2 - MCanvas.getAdtVal(30), MCanvas.globalImg[28], 0, 2);
                drawImage(canvas, MCanvas.midX + w/4, MCanvas.midY + h/2 - MCanvas.getAdtVal(30), MCanvas.globalImg[29], 0, 2);
            }
            else {
                drawImage(canvas, MCanvas.midX, MCanvas.midY + h/2 - MCanvas.getAdtVal(30), MCanvas.globalImg[28], 0, 2);
            }
        }
    }

    /**
     * Draws the help string with a fade driven by MCanvas.onHelpCnt, which is read but not
     * advanced here.
     */
    public static void drawKingHelp(Canvas canvas, int x, int y)
    {
        if(MCanvas.strHelp == null) return ;
        int s_i = 255;
        // Fade in over counts 0–9 (alpha 0 to 225), full 255 up to 75, then fade out 9 per count.
        // Example: count 80 gives 255 - 45 = 210.
        if(MCanvas.onHelpCnt < 10) s_i = MCanvas.onHelpCnt*25;
        else if(MCanvas.onHelpCnt > 75) s_i = 255 - ((MCanvas.onHelpCnt - 75)*9);
        drawAlphaString(canvas, x, y, MCanvas.strHelp, MCanvas.ADT(28), 0xffe7e7e7, s_i);
    }

    /**
     * While the tutorial is open, cnt drives three phases: drop-in, speech bubble with a wobbling
     * figure, then a gentler idle. When it is closed, the figure slides off to the left.
     */
    public static void drawTutorial(Canvas canvas, int cnt) {
        if(MCanvas.tutorialOpen) {
            if(cnt < 13) {
                // Drop-in: cnt 0 puts the figure's bottom 1680 px above midY+120, and cnt 12 lands
                // it exactly there.
                drawScaleImage(canvas, 300, MCanvas.midY + 120 - (12-cnt)*150, MCanvas.globalImg[26], 1, 0, 2);
            }
            else if(cnt > 12) {
                // The bubble reveals cnt-12 characters of the first text, one more each frame.
                drawSpeakingRect(canvas, 450, MCanvas.midY - 120, 600, 200, MCanvas.charTutorial1, cnt-12);
                // The second line starts revealing three counts after the first text is fully
                // shown.
                if(MCanvas.charTutorial2 != null && cnt > (15 + MCanvas.charTutorial1.length)) {
                    drawChar(canvas, MCanvas.charTutorial2, cnt-(15 + MCanvas.charTutorial1.length), 490, MCanvas.midY + 10, 500, 37, 0xff5c5c5c);
                }
                if(cnt < 26) {
                    // Counts 13–25 feed times 1–13 into drawStandImage at 0.01 strength. The very
                    // first of these frames is drawn 10 px lower, as a landing dip.
                    if(cnt == 13) {
                        drawStandImage(canvas, 300, MCanvas.midY + 130, MCanvas.globalImg[26], 1, 0.01f, 255, cnt-12);
                    }
                    else {
                        drawStandImage(canvas, 300, MCanvas.midY + 120, MCanvas.globalImg[26], 1, 0.01f, 255, cnt-12);
                    }
                }
                else {
                    // After the landing, cnt%20 loops the idle stretch at a fifth of the strength.
                    drawStandImage(canvas, 300, MCanvas.midY + 120, MCanvas.globalImg[26], 1, 0.002f, 255, cnt%20); 
                }
            }
        }
        else {
            // Closing slides the figure left 150 px per count, right-edge anchored at 320 -
            // cnt*150 and vertically centred.
            drawImage(canvas, 320-cnt*150, MCanvas.midY, MCanvas.globalImg[26], 2, 0);
        }
    }

    /**
     * Same opening animation as drawPopup, driven by MCanvas.rewardPopCnt. Frame 4 also plays
     * sound 29 and starts a twinkle effect at the screen centre.
     */
    public static void drawRewardPopup(Canvas canvas)
    {
        if(MCanvas.globalImg == null) return ;
        fillRect(canvas, 0, 0, MCanvas.ADT_W, MCanvas.ADT_H, BLACK, 180);
        int w = 600;
        int h = 420;
        if(MCanvas.rewardPopCnt < 10) MCanvas.rewardPopCnt++;
        if(MCanvas.rewardPopCnt == 1) {
            w = 500; h = 340;
        }
        else if(MCanvas.rewardPopCnt == 2) {
            w = 520; h = 360;
        }
        else if(MCanvas.rewardPopCnt == 3) {
            w = 660; h = 460;
            MCanvas.sndPlayer.playSound(41, false);
        }
        else if(MCanvas.rewardPopCnt == 4) {
            w = 612; h = 430;
            MCanvas.sndPlayer.playSound(29, false);
            MCanvas.createTwinkleEff(MCanvas.midX, MCanvas.midY, 12);
        }
        drawRoundRect(canvas, MCanvas.midX - w/2-9, MCanvas.midY - h/2-9, w+18, h+18, BLACK);
        drawRoundRect(canvas, MCanvas.midX - w/2-5, MCanvas.midY - h/2-5, w+10, h+10, WHITE);
        drawRoundRect(canvas, MCanvas.midX - w/2, MCanvas.midY - h/2, w, h, 0xff828181);
        drawRoundRect(canvas, MCanvas.midX - w/2+5, MCanvas.midY - h/2+5, w-10, h-10, 0xffcfcece);
        drawRoundRect(canvas, MCanvas.midX - w/2+10, MCanvas.midY - h/2+20, w-20, h-h/3-40, WHITE);

        if(MCanvas.rewardPopCnt > 2) {
            // The reward image is centred 30 px left of centre and its amount starts 30 px right
            // of it, at 0.6 scale with left anchoring.
            drawImage(canvas, MCanvas.midX - 30, MCanvas.midY - h/2 + 200, MCanvas.rewardImg, 0, 0);
            drawInt(canvas, MCanvas.midX + 30, MCanvas.midY - h/2 + 200, MCanvas.rewardMount, 0, 0.6f, (byte)1);
            setFontSize(32);
            setFontType(CONST.FONTTYPE_ITALIC);
            for(int i = 0; i < 2; i++) {
                // Reward popups always use strPopup entries 14 and 15.
                drawString(canvas, MCanvas.midX, MCanvas.midY - h/2 + 100 + (i * 55), MCanvas.strPopup[i + 14], 0xff858585, 0);
            }
            drawImage(canvas, MCanvas.midX, MCanvas.midY + h/2 - MCanvas.getAdtVal(30), MCanvas.globalImg[28], 0, 2);
        }
    }

    /**
     * Shared rectangle reused by setClip and fillRect to avoid allocating one per call.
     */
    static RectF rClip = new RectF();

    /**
     * Converts x, y, width and height to a rectangle and clips to it. Canvas.clipRect intersects
     * with the current clip, so callers wrap it in save/restore to get the wider area back.
     */
    public static void setClip(Canvas canvas, int x, int y, int w, int h) {
        rClip.set(x, y, x+w, y+h);
        canvas.clipRect(rClip);
    }

    public static void fillRect(Canvas canvas, int x, int y, int w, int h, int color) {
        fillRect(canvas, x, y, w, h, color, 255);
    }

    /**
     * Alpha is applied after the colour, so it replaces the colour's own alpha: BLACK with 180
     * gives the translucent dimming used behind popups. The canvas save/restore and paint reset
     * keep this fill from affecting later draws.
     */
    public static void fillRect(Canvas canvas, int x, int y, int w, int h, int color, int alpha) {
        canvas.save();
        imagePaint.setDither(true);
        imagePaint.setColor(color);
        imagePaint.setAlpha(alpha);
        rClip.set(x, y, x+w, y+h);
        canvas.drawRect(rClip, imagePaint);
        canvas.restore();
        imagePaint.reset();
    }

    /**
     * Draws the shop screen for MCanvas.shopType 0 or 1: a dimmed backdrop, a 960-wide frame, a
     * header, four product cards and, for type 0, a bonus line for the selected card.
     */
    public static void drawShop(Canvas canvas) {
        int x = MCanvas.adtX;
        int y = MCanvas.adtY;
        int w = MCanvas.ADT_W;
        int h = MCanvas.ADT_H;
        int mX = MCanvas.midX;
        int mY = MCanvas.midY;

        fillRect(canvas, 0, 0, w, h, BLACK, 180);
        // After this, w is the free width on either side of the frame, so x + w/2 centres it. With
        // ADT_W 1280, the frame starts 160 px in and is 960 wide.
        w = w - 960;	// 640 + 320
        drawRoundRect(canvas, x + w/2, y+50, MCanvas.ADT_W - w, h-100, WHITE);
        drawRoundRect(canvas, x + w/2+5, y+55, MCanvas.ADT_W - (w+10), h-110, 0xff8d8d8d);
        drawRoundRect(canvas, x + w/2+10, y+60, MCanvas.ADT_W - (w+20), h-120, 0xff545454);
        drawRoundRect(canvas, x + w/2+20, y+65, MCanvas.ADT_W - (w+40), 30, 0xff6f6f6f);
        drawRoundRect(canvas, x + w/2+10, y+160, MCanvas.ADT_W - (w+20), h-220, 0xffebf8fe);
        drawRoundRect(canvas, mX - 160, y+70, 300, 80, BLACK);

        int pX = mX - 360;
        int pY = y+110;
        if(MCanvas.shopType != 0) {	
            drawScaleImage(canvas, pX, pY, MCanvas.shopImg[11], 0.9f, 150);
            drawImage(canvas, mX - 270, pY, MCanvas.shopImg[12], 0, 0);
            // heart
            for(int i = 5; i > 0; i--) {
                // Five heart slots from right to left: slot i is drawn at alpha 50 when i exceeds
                // MMain.TOT_HEART. With 3 hearts, slots 4 and 5 are faint.
                if(i > MMain.TOT_HEART) {
                    drawScaleImage(canvas, mX-160 + (i * 50), y + 110, MCanvas.globalImg[42], 0.85f, 50);
                }
                else {
                    drawScaleImage(canvas, mX-160 + (i * 50), y + 110, MCanvas.globalImg[42], 0.85f);
                }
            }
            // Hearts beyond five appear as an extra image followed by the count above five.
            if(MMain.TOT_HEART > 5) {
                drawScaleImage(canvas, mX + 60, y + 110, MCanvas.globalImg[23], 0.6f);
                drawInt(canvas, mX + 90, y + 110, MMain.TOT_HEART - 5, 0, 0.6f, (byte)1);
            }
        }
        else {
            drawImage(canvas, pX, pY, MCanvas.shopImg[11], 0, 0);
            drawScaleImage(canvas, pX + 90, pY, MCanvas.shopImg[12], 0.9f, 150);
            drawScaleImage(canvas, pX + 250, pY, MCanvas.globalImg[33], 0.7f, 0, 0);
            drawInt(canvas, pX + 310, pY, MMain.itemData[4], 2, 0.7f, (byte)1);
        }
        drawImage(canvas, mX + 400, pY-10, MCanvas.globalImg[22], 0, 0);

        int offset = 180;
        int gap = 40;
        for(int i = 0; i < 4; i++) {
            // The selection border is drawn before the card so the card covers its centre and only
            // the blinking edge shows. Card left edges are mX-430, mX-210, mX+10 and mX+230, each
            // 200 px wide.
            if(i == MCanvas.curShopIdx) selectRect(canvas, mX - gap - 20 - 360 + (i * 220) - 10, mY - 80, 200, 280);
            drawRoundRect(canvas, mX - gap - 20 - 360 + (i * 220) - 10, mY - 80, 200, 280, 0xff025156);
            drawRoundRect(canvas, mX - gap - 20 - 360 + (i * 220) - 5, mY - 75, 190, 270, 0xff02a3c5);
            drawRoundRect(canvas, mX - gap - 20 - 360 + (i * 220) - 2, mY - 72, 184, 264, 0xffe1edec);
            drawRoundRect(canvas, mX - gap - 20 - 360 + (i * 220) - 4, mY - 74, 184, 264, 0xff89efe9);
            drawRoundRect(canvas, mX - gap - 20 - 360 + (i * 220) + 5, mY + 110, 170, 70, 0xff02a3c5);
            canvas.save();
            // The card art is clipped to a 180x180 window. Its centre, mX-330 + i*220, is the
            // card's centre.
            setClip(canvas, mX - gap - 20 - 360 + (i * 220), mY - 70, offset, 180);
            drawImage(canvas, mX - gap - 20 - offset -90 + (i * 220), mY + 40, MCanvas.globalImg[36], 0, 0);
            canvas.restore();
            // Card 0 is the timed free reward. It is shown in colour when getRewardTime for the
            // current shop type is 0 and in greyscale otherwise; any shopType other than 0 or 1
            // never counts as free.
            if(i == 0) {
                boolean free = false;
                if(MCanvas.shopType == 0) {
                    if(MyGame.getRewardTime((byte)0) == 0) {
                        free = true;
                    }
                }
                else if(MCanvas.shopType == 1 && MyGame.getRewardTime((byte)1) == 0) {
                    free = true;
                }
                if(free) {
                    drawImage(canvas, mX - gap - 20 - offset -90 + (i * 220), mY + 40, MCanvas.shopImg[15], 0, 0);
                }
                else {
                    drawSatuImage(canvas, mX - gap - 20 - offset -90 + (i * 220), mY + 40, MCanvas.shopImg[15], 0, 0);
                }
            }
            // Product images are shopImg 0–3 for type 0 and 7–10 for type 1.
            int k = (MCanvas.shopType == 0? 0 : 7);
            drawImage(canvas, mX - gap - 20 - offset -90 + (i * 220), mY + 100, MCanvas.shopImg[k + i], 0, 2);
            int mount = MyGame.ar_inappData[i][0];
            int bonus = MyGame.ar_inappData[i][1];
            // Outside the Korean language setting, the stored price is divided by 1000 with
            // integer truncation, so 3300 is shown as 3.
            int price = (MMain.LANGUAGE_KR)? MyGame.ar_inappData[i][2] : MyGame.ar_inappData[i][2] / 1000;

            // Type 1 takes rows 4–7 of ar_inappData and overwrites the values read from rows 0–3.
            // The displayed amount is mount plus bonus in both cases.
            if(MCanvas.shopType == 1) {
                mount = MyGame.ar_inappData[i+4][0];
                bonus = MyGame.ar_inappData[i+4][1];
                price = MyGame.ar_inappData[i+4][2];
                drawInt(canvas, mX - gap - 20 - offset -90 + (i * 220) + 15, mY + 150, mount+bonus, 0, 0.6f, (byte)0);
            }
            else {
                drawInt(canvas, mX - gap - 20 - offset -90 + (i * 220) + 15, mY + 150, mount+bonus, 2, 0.6f, (byte)0);
            }
            // Card 0 shows a countdown in place of a price while its reward time is non-zero.
            if(i == 0) {
                int rTime;
                if(MCanvas.shopType == 0) {
                    rTime = MyGame.getRewardTime((byte)0);
                }
                else {
                    rTime = MyGame.getRewardTime((byte)1);
                }

                if(rTime == 0) {
                    drawImage(canvas, mX - gap - 20 - offset -90 + (i * 220), mY + 250,  MCanvas.shopImg[13], 0, 0);
                    drawImage(canvas, mX - gap - 20 - offset -90 + (i * 220), mY + 250,  MCanvas.shopImg[16], 0, 0);
                }
                else {
                    drawSatuImage(canvas, mX - gap - 20 - offset -90 + (i * 220), mY + 250,  MCanvas.shopImg[13], 0, 0);
                    drawTimer(canvas, MCanvas.midX - gap - 20 - offset -90 + (i * 220)-30, mY + 250, rTime, 0.6f);
                }
            }
            else {
                drawImage(canvas, mX - gap - 20 - offset - 90 + (i * 220), mY + 250, MCanvas.shopImg[13], 0, 0);
                if(MCanvas.shopType == 1) {
                    drawScaleImage(canvas, mX - gap - 20 - 360 + 20 + (i * 220), mY + 250, MCanvas.globalImg[33], 0.6f, 0, 0);
                    drawInt(canvas, mX - gap - 20 - offset -90 + (i * 220)-25, mY + 250, price, 2, 0.6f, (byte)1);
                }
                else {
                    if(MMain.LANGUAGE_KR) drawImage(canvas, mX - gap - 20 - 360 + 20 + (i * 220), mY + 250, MCanvas.shopImg[4], 0, 0);
                    else drawImage(canvas, mX - gap - 20 - 360 + 20 + (i * 220), mY + 250, MCanvas.shopImg[5], 0, 0);
                    drawInt(canvas, mX - gap - 20 - offset -90 + (i * 220)-25, mY + 250, price, 3, 0.6f, (byte)1);
                }
            }
        }
        // The bonus line shows the base amount of the selected card. Cards 2 and 3 push the bonus
        // 35 and 70 px further right and show bonus values 20 and 50; card 1 shows 10, and card 0
        // shows no bonus.
        if(MCanvas.shopType == 0) {
            drawImage(canvas, mX - 340, mY - 140, MCanvas.globalImg[33], 0, 0);
            drawInt(canvas, mX - 280, mY - 140, MyGame.ar_inappData[MCanvas.curShopIdx][0], 2, 0.8f, (byte)1);
            int tx = 160;
            if(MCanvas.curShopIdx == 2) {
                tx = 195;
            }
            else if(MCanvas.curShopIdx == 3) {
                tx = 230;
            }
            int bns = 10;
            if(MCanvas.curShopIdx == 2) {
                bns = 20;
            }
            else if(MCanvas.curShopIdx == 3) {
                bns = 50;
            }
            if(MCanvas.curShopIdx > 0) {
                drawScaleImage(canvas, mX - 280 + tx, mY -140, MCanvas.globalImg[23], 0.8f, 0, 0);
                drawScaleImage(canvas, mX - 280 + tx + 120, mY -140, MCanvas.shopImg[6], 1.0f, 0, 0);

                // 보너스 값
                drawInt(canvas, mX - 280 + tx + 220, mY - 140, bns, 0, 0.8f, (byte)1);

                // % 표시
                drawScaleImage(canvas, mX - 280 + tx + 280, mY -140, MCanvas.globalImg[34], 0.8f, 1, 0);
            }
        }
    }

    /**
     * Rotates the image by 5 degrees per popCnt, clockwise when plus is true, around a pivot
     * rescaled from scrW/scrH space to scrW2/scrH2 space. For example, if scrW2 were half of scrW,
     * x 400 would become 200.
     */
    public static void drawRotate(Canvas canvas, int x, int y, int popCnt, float scale, int alpha, Bitmap img, boolean plus) {
        int offset = 5;
        canvas.save();
        matrix.reset();
        float setX = MMain.scrW2 * x / MMain.scrW;
        float setY = MMain.scrH2 * y / MMain.scrH;
        if(plus) matrix.postRotate(offset * popCnt,setX,setY);
        else matrix.postRotate(-offset * popCnt,setX,setY);
        // setMatrix replaces the canvas's whole current transform, so earlier scales or
        // translations are not used for this draw; restore brings them back.
        canvas.setMatrix(matrix);
        drawScaleImage(canvas, (int)setX, (int)setY, img, scale, alpha);
        canvas.restore();
    }

    /**
     * Draws n at full alpha, in the argument order the eight-argument version expects.
     */
    public static void drawInt(Canvas canvas, int x, int y, int n, int type, float scale, byte anchor)
    {
        drawInt(canvas, x, y, n, type, anchor, 255, scale);
    }

    /**
     * Draws a non-negative integer as digit bitmaps from MCanvas.globalImg, right to left. type
     * selects the digit set and separators, anchor 1 starts at x, 2 ends at x, and any other value
     * centres on x.
     */
    public static void drawInt(Canvas canvas, int x, int y, int n, int type, byte anchor, int alpha, float scale)
    {
        imagePaint.reset();
        // Finds the digit count by dividing down from 10^6. For 345 the loop stops at d=100 with
        // len 3. Only the lowest seven digits of larger numbers are drawn, and a negative n gives
        // len 0, so nothing is drawn.
        int d = 10000000, c, w, nx = x;
        int len = 7;
        while(len > 0) {
            d = d / 10;
            if(n /d > 0) break;
            len --;
        }
        // Digit spacing is 50*scale - 5 pixels: 45 at scale 1, 35 at 0.8 and 25 at 0.6.
        w = (int)(45f - ((10f - (10f * scale)) * 5));
        d = 10;

        // Zero is a single image. Type 2 uses image 10, types 3–5 use image 0, and other types use
        // type*10.
        if(n == 0) {
            if(anchor == 1) {
                nx = x;
            }
            else if(anchor == 2) {
                nx = x - w;
            }
            else {
                nx = x - w / 2;
            }
            if(MCanvas.globalImg != null) {
                drawScaleImage(canvas, nx, y, MCanvas.globalImg[type == 2 ? 10 : type > 2 && type < 6 ? 0 : type * 10], scale, alpha);
            }
        }
        else {
            for(int i = 0; i < len; i++) {
                // d grows tenfold each pass, so i=0 takes the ones digit, i=1 the tens, and so on.
                c = n % d / (d / 10);
                d *= 10;
                // Left anchoring puts the most significant digit at x. Example: 345 at x 100 with
                // w 25 puts 3 at 100, 4 at 125 and 5 at 150.
                if(anchor == 1) {
                    nx = (len * w) + x- i * w - w;
                }
                else if(anchor == 2) {
                    nx = x - w - i * w;
                }
                else {
                    nx = ((len * w / 2) + x) - i * w - w;
                }
                // An alpha of -1 leaves imagePaint as the caller set it. Otherwise the alpha is
                // reapplied on every pass, because each drawScaleImage call resets the paint.
                if(alpha != -1) {
                    imagePaint.setDither(true);
                    imagePaint.setAlpha(alpha);
                }

                if(MCanvas.globalImg != null)  {
                    // Types 2 and 3 insert a separator image after every third digit counted from
                    // the right (i = 3, 6).
                    if(type == 2)	{
                        drawScaleImage(canvas, nx, y, MCanvas.globalImg[c + 10], scale);
                        if(i > 0 && i % 3 == 0) {
                            drawScaleImage(canvas, nx + w / 2, (w / 3) + y + 5, MCanvas.globalImg[20], scale);
                        }	
                    }
                    else if(type == 3) {
                        drawScaleImage(canvas, nx, y, MCanvas.globalImg[c], scale);
                        if(i > 0 && i % 3 == 0) {
                            drawScaleImage(canvas, nx + (w / 2), (w / 3) + y + 5, MCanvas.globalImg[37], scale);
                        }
                    }
                    else if(type == 4) {
                        // Type 4 pulls each digit 2 px per place to the right and adds image 37 at
                        // 0.4 scale beside the second digit from the right.
                        drawScaleImage(canvas, nx - i *2, y, MCanvas.globalImg[c], scale);	
                        if(i == 1) {
                            drawScaleImage(canvas, nx + (w / 2), (w / 3) + y + 5, MCanvas.globalImg[37], 0.4f);
                        }
                    }
                    else if(type == 5) {
                        // Type 5 with three or more digits behaves like type 4 but marks the third
                        // digit. With fewer digits, the digits are shifted right by 1.5 widths and
                        // a leading zero image plus the mark are drawn before them.
                        if(n > 99) {
                            drawScaleImage(canvas, nx - i *2, y, MCanvas.globalImg[c], scale);	
                            if(i == 2) {
                                drawScaleImage(canvas, nx + (w / 2), (w / 3) + y + 5, MCanvas.globalImg[37], 0.4f);
                            }
                        }
                        else {
                            drawScaleImage(canvas, nx + w + (w / 2), y, MCanvas.globalImg[c], scale);	
                            if(i == 0) {
                                drawScaleImage(canvas, nx - w, y, MCanvas.globalImg[0], scale);
                                drawScaleImage(canvas, nx - w / 2 + 2, (w / 3) + y +5, MCanvas.globalImg[37], 0.4f);
                            }
                        }
                    }
                    else {
                        // Any other type reads digit images from the block that starts at type*10.
                        drawScaleImage(canvas, nx, y, MCanvas.globalImg[type * 10 + c], scale, alpha);
                    }
                }
            }
        }
        // The reset clears the alpha set above; with -1 the caller's paint state is kept.
        if(alpha != -1) {
            imagePaint.reset();
        }
    }

    /**
     * Shared text Paint. setFontSize and setFontType change it for every later string until they
     * are called again.
     */
    static Paint fontPaint = new Paint();
    static Typeface typeBOLD = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    static Typeface typeMONO = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
    static Typeface typeITALIC = Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC);

    public static void setFontSize(int size){
        fontPaint.setTextSize(size);
    }

    /**
     * 0 selects bold sans-serif, 1 monospace and 2 bold-italic serif. Any other value keeps the
     * current typeface.
     */
    public static void setFontType(byte type)
    {
        switch(type) {
        case 0:fontPaint.setTypeface(typeBOLD);		break;
        case 1:fontPaint.setTypeface(typeMONO);		break;//char 너비 일정
        case 2:fontPaint.setTypeface(typeITALIC);		break;
        }
    }

    /**
     * Typewriter text: only the first drawLen characters of s are drawn, one at a time, each
     * placed by re-summing the widths of all earlier characters and wrapping when the running
     * width reaches maxLineWidth.
     */
    public static void drawChar(Canvas canvas, char s[], int drawLen, int absX, int absY, int maxLineWidth, int height, int color) {
        try {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(color);
            paint.setTypeface(typeITALIC);
            // Glyph size is four fifths of the line height, so height 37 gives 29 (integer
            // division).
            paint.setTextSize(height * 4/5);
            if(s != null)
            {
                float[] charMeasure = new float[s.length];
                paint.getTextWidths(s, 0, s.length, charMeasure);

                int totalWidth = maxLineWidth;
                for(int index=0, curTotalWidth=0, offsetY=0; index < s.length; index++) {
                    if(drawLen <= index) break;
                    curTotalWidth = 0;
                    offsetY = 0;
                    // wrap to the next line once the accumulated width reaches the limit
                    for(int loop=0;loop<index; loop++)
                    {
                        curTotalWidth += charMeasure[loop];
                        // The width resets after the character that crosses the limit, so that
                        // character stays on the earlier line. Example: limit 100 with 30-px
                        // glyphs puts characters 0–3 at 0, 30, 60 and 90, and character 4 at 0 on
                        // the next line.
                        if(curTotalWidth >= totalWidth)
                        {
                            curTotalWidth =0;
                            offsetY += height;
                        }
                    }
                    canvas.drawText("" + s[index], absX+curTotalWidth, absY+offsetY, paint);
                }
            }
        }
        catch(NullPointerException e) {
            e.printStackTrace();
            if(s == null) System.out.println("drawChar null");
        }
    }

    /**
     * Vertical adjustment added to y by drawString and drawBoldString; drawAlphaString does not
     * add it.
     */
    public static int FONT_OFFSET; 
    public static void drawString(Canvas canvas, int x, int y, String str, int anchor) {
        drawString(canvas, x, y, str, BLACK, anchor);
    }

    /**
     * Anchor 0 centres the text, 1 left-aligns it and 2 right-aligns it; other values keep the
     * alignment fontPaint already had. A null string draws nothing.
     */
    public static void drawString(Canvas canvas, int x, int y, String str, int color, int anchor) {
        canvas.save();
        fontPaint.setAntiAlias(true);
        switch(anchor) {
        case 0 : fontPaint.setTextAlign(Paint.Align.CENTER);	break;
        case 1 : fontPaint.setTextAlign(Paint.Align.LEFT);	break;
        case 2 : fontPaint.setTextAlign(Paint.Align.RIGHT);	break;
        }
        fontPaint.setColor(color);
        if(str != null) {
            canvas.drawText(str, x, y+FONT_OFFSET, fontPaint);
        }
        canvas.restore();
    }

    public static void drawBoldString(Canvas canvas, int x, int y, String str, int color, int anchor) {
        canvas.save();
        fontPaint.setAntiAlias(true);

        switch(anchor) {
        case 0 : fontPaint.setTextAlign(Paint.Align.CENTER);	break;
        case 1 : fontPaint.setTextAlign(Paint.Align.LEFT);	break;
        case 2 : fontPaint.setTextAlign(Paint.Align.RIGHT);	break;
        }
        fontPaint.setColor(BLACK);
        if(str != null) {
            // A black copy 3 px down and to the right is drawn first as a drop shadow, then the
            // coloured text on top.
            canvas.drawText(str, x+3, y+3+FONT_OFFSET, fontPaint);
        }
        fontPaint.setColor(color);
        if(str != null) {
            canvas.drawText(str, x, y+FONT_OFFSET, fontPaint);
        }
        canvas.restore();
    }

    /**
     * Sets size, centre alignment, colour and alpha on the shared fontPaint. Size and alignment
     * stay for later strings; the next setColor call replaces the alpha, because a colour includes
     * its own alpha.
     */
    public static void drawAlphaString(Canvas canvas, int x, int y, String str, int size, int color, int alpha) {
        fontPaint.setTextSize(size);
        fontPaint.setTextAlign(Paint.Align.CENTER);
        fontPaint.setColor(color);
        fontPaint.setAlpha(alpha);
        canvas.drawText(str, x, y, fontPaint);
    }

    public static void drawLoadString(Canvas canvas, int x, int y)
    {
        setFontType(CONST.FONTTYPE_ITALIC);
        setFontSize(35);
        // The x and y arguments are not used: the text is centred at MCanvas.midX, 50 px above the
        // screen bottom.
        drawString(canvas, MCanvas.midX, MMain.scrH-50, "Loading .......", WHITE, 0);
    }

    public static void drawCircle(Canvas canvas, int x, int y, int radius, int color) {
        setColor(canvas, color);
        canvas.drawCircle(x, y, radius, shapePaint);
    }

    public static void drawRect(Canvas canvas, int x, int y, int width, int height, int color) {
        setColor(canvas, color);
        // Right and bottom are inclusive, so a width of 10 covers x..x+9. shapePaint keeps this
        // colour afterwards.
        canvas.drawRect(new RectF(x, y, x + width - 1, y + height - 1), shapePaint);
    }

    // 테두리가 둥근 사각형을 그린다.
    public static void drawRoundRect(Canvas canvas, int x, int y, int width, int height, int color) {
        setColor(canvas, color);
        // The corner radius grows with size: (width+height)/40 in integer division, so a 600x420
        // box gets 25.
        canvas.drawRoundRect(new RectF(x, y, x + width - 1, y + height - 1), (width+height)/40, (width+height)/40, shapePaint);
        shapePaint.reset();
    }

    // 테두리가 둥근 사각형을 그린다.
    public static void drawSpeakingRect(Canvas canvas, int x, int y, int w, int h, char[] c, int cnt) {
        setColor(canvas, BLACK);
        // Speech bubble: a black rounded box with radius (w+h)/20 (40 for 600x200), then a white
        // box inset 5 px on the top and left and 10 px on the right and bottom.
        canvas.drawRoundRect(new RectF(x, y, x+w, y+h), (w+h)/20, (w+h)/20, shapePaint);
        setColor(canvas, WHITE);
        canvas.drawRoundRect(new RectF(x+5, y+5, x+w-10, y+h-10), (w+h-10)/20, (w+h-10)/20, shapePaint);
        shapePaint.reset();
        // Text starts 30 and 50 adapted units in, wraps at w minus 80 adapted units and uses a
        // fifth of the box height per line.
        drawChar(canvas, c, cnt, x + MCanvas.ADT(30), y + MCanvas.ADT(50), w-MCanvas.ADT(80), MCanvas.ADT(h/5), BLACK);
    }


    /**
     * Draws a blinking selection border: the outer ring alternates dark and light grey every five
     * values of MCanvas.stateCount, and white and grey rings sit 4 px and 1 px outside the box.
     */
    public static void selectRect(Canvas canvas, int x, int y, int w, int h) {
        int color = 0xffa4a4a4;
        if(MCanvas.stateCount % 10 < 5) {
            color = 0xff585858;
        }
        setColor(canvas, color);
        canvas.drawRoundRect(new RectF(x-7, y-7, x+w+7, y+h+7), (w+h)/40, (w+h)/40, shapePaint);
        setColor(canvas, WHITE);
        canvas.drawRoundRect(new RectF(x-4, y-4, x+w+4, y+h+4), (w+h)/40, (w+h)/40, shapePaint);
        setColor(canvas, 0xff585858);
        canvas.drawRoundRect(new RectF(x-1, y-1, x+w+1, y+h+1), (w+h)/40, (w+h)/40, shapePaint);
        shapePaint.reset();

    }
}
