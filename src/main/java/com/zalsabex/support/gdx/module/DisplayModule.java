/*
 * Creates the camera and an ExtendViewport for the game world, then derives font sizing from the
 * screen. Reading density and physical size through Gdx.graphics, it picks an asset density label
 * and a FreeType pixel size, and sets fontScaleSize to that size's reciprocal, which AssetModule
 * and WidgetModule multiply by a requested size.
 */
package com.zalsabex.support.gdx.module;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class DisplayModule{
    public OrthographicCamera camera;
    public Viewport viewport;
    public int fontParameterSize;
    public float fontScaleSize;
    public String assetDPI;

    /**
     * Width stays at 480 world units while height extends between 230 and 360: a 1920x1080 screen
     * gives a 480x270 world.
     */
    public static final int MIN_WIDTH=480;
    public static final int MAX_WIDTH=480;
    public static final int MIN_HEIGHT=230;
    public static final int MAX_HEIGHT=360;

    public DisplayModule(){
        camera=new OrthographicCamera();
        viewport=new ExtendViewport(MIN_WIDTH,MIN_HEIGHT,MAX_WIDTH,MAX_HEIGHT,camera);
        viewport.apply(true);
        initialize();
    }

    private void initialize(){
        initAssetDPI();
        initFontParameterSize();
        initFontScaleSize();
    }

    private void initAssetDPI(){

        if(Gdx.graphics==null)
            assetDPI="xhdpi";

        float scaleFactor= Gdx.graphics.getDensity();
        if(scaleFactor<=1F)
            assetDPI="xhdpi";
        else if(scaleFactor<=2F)
            assetDPI="xhdpi";
        else
            assetDPI="xxhdpi";
    }

    private void initFontParameterSize(){
        if(Gdx.graphics==null)
            fontParameterSize=50;

        float scaleFactor= Gdx.graphics.getDensity();

        double inch=calculateScreenInch();

        // Density 1 with a 10-inch diagonal gives 25, and with a 5-inch one gives 16; 1.5 gives
        // 25, 2.5 gives 80, and 3.5 gives 100.
        if(scaleFactor<=1F && inch>=7.0D)
            fontParameterSize=25;
        else if (scaleFactor<=1F)
            fontParameterSize=16;
        else if(scaleFactor<=1.5F)
            fontParameterSize=25;
        else if(scaleFactor<=2F)
            fontParameterSize=50;
        else if(scaleFactor<=3F)
            fontParameterSize=80;
        else
            fontParameterSize=100;
        Gdx.app.debug("Display","fontSize:"+fontParameterSize);
    }

    private void initFontScaleSize(){
        fontScaleSize=1F/fontParameterSize;
    }

    private double calculateScreenInch(){
        // Pixels over pixels per inch gives inches: 1080/420 and 1920/420 make about 2.6 by 4.6, a
        // diagonal near 5.2.
        float scaleFactorX= Gdx.graphics.getWidth()/ Gdx.graphics.getPpiX();
        float scaleFactorY= Gdx.graphics.getHeight()/ Gdx.graphics.getPpiY();
        return Math.sqrt(scaleFactorX*scaleFactorX+scaleFactorY*scaleFactorY);
    }

    private float calculateAspectRatio(){
        return (float)Gdx.graphics.getWidth()/(float)Gdx.graphics.getHeight();
    }

    private boolean is_21_9(){
        float aspectRatio=calculateAspectRatio();
        Gdx.app.debug("Display","aspect ratio:"+aspectRatio);
        if(aspectRatio>2.11111111111111F)
            return true;
        return false;
    }
}
