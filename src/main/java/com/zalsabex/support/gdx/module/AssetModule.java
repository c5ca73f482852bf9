/*
 * Wraps a libGDX AssetManager so callers name assets by bare file name. Each loadX queues a file
 * under a fixed folder prefix, and the matching getX rebuilds that same key once loading is done.
 * Fonts in .ttf or .otf are rasterised through FreeType at the DisplayModule's pixel size, and
 * getters rescale them by its fontScaleSize. The constructor also builds a Skin of solid-colour
 * textures, and dispose releases the skin and the manager together.
 */
package com.zalsabex.support.gdx.module;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.support.gdx.util.Colors;

public class AssetModule{
    private static String FONT;
    public AssetManager manager;
    public Skin skin;
    /**
     * Set by loadDefaultFont and read by the no-path getFont and getFontWithSize(int), so
     * loadDefaultFont must come first.
     */
    public String defaultFont;
    /**
     * Prefix shared by atlas, texture and particle loads and gets; getImagePath exposes it so
     * callers can build matching paths.
     */
    String imagePath;
    TextureLoader.TextureParameter textureParameter;
    DisplayModule displayModule;

    public AssetModule(DisplayModule displayModule){
        this.displayModule=displayModule;
        init();
    }

    /**
     * The suffix loaders must be registered before any font is queued; without them AssetManager
     * would hand .ttf and .otf files to its default BitmapFont loader, which expects a .fnt file.
     */
    private void init(){
        manager=new AssetManager();
        imagePath="image/";
        textureParameter=new TextureLoader.TextureParameter();
        textureParameter.minFilter= Texture.TextureFilter.Linear;
        textureParameter.magFilter= Texture.TextureFilter.Linear;
        InternalFileHandleResolver resolver= new InternalFileHandleResolver();
        manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
        manager.setLoader(BitmapFont.class, ".otf", new FreetypeFontLoader(resolver));
        initDefaultSkin();
        Gdx.app.debug("Assets","initialized");
    }
    //------------------------------------------------------------------------------------------------------------------
    //LOADER
    private FreeTypeFontGenerator.FreeTypeFontParameter generateFontParameter(){
        // A fresh parameter per load: glyphs are rasterised at fontParameterSize pixels (50 on a
        // density-2 screen), and the listed accented letters are appended to the default glyph
        // set.
        FreeTypeFontGenerator.FreeTypeFontParameter fontParameter=new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParameter.size=displayModule.fontParameterSize;
        fontParameter.minFilter= Texture.TextureFilter.Linear;
        fontParameter.magFilter= Texture.TextureFilter.Linear;
        fontParameter.characters+="çğıöşüÇĞİÖŞÜ";
        return fontParameter;
    }

    public void loadBundle(String fileName){
        manager.load("i18n/"+fileName, I18NBundle.class);
    }

    public void loadAtlas(String fileName) {
        manager.load(imagePath+fileName, TextureAtlas.class);
    }

    public void loadTexture(String fileName) {
        manager.load(imagePath+fileName, Texture.class, textureParameter);
    }

    public void loadParticle(String fileName){
        ParticleEffectLoader.ParticleEffectParameter parameter=new ParticleEffectLoader.ParticleEffectParameter();
        // The loader looks for the effect's images in the same folder as the effect file.
        parameter.imagesDir=Gdx.files.internal(imagePath+"particle/");
        manager.load(imagePath+"particle/"+fileName, ParticleEffect.class, parameter);
    }

    public void loadSound(String fileName) {
        manager.load("sound/"+fileName, Sound.class);
    }

    public void loadMusic(String fileName){
        manager.load("sound/"+fileName, Music.class);
    }

    public void loadFont(String fileName){
        // The FreeType loader reads the face from fontFileName, and the asset key is the same
        // path, which getFont rebuilds by prefixing font/.
        FreetypeFontLoader.FreeTypeFontLoaderParameter fontParameter =new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontParameter.fontFileName ="font/"+fileName;
        fontParameter.fontParameters = generateFontParameter();
        manager.load("font/"+fileName, BitmapFont.class,fontParameter);
    }

    public void loadDefaultFont(String fileName){
        this.defaultFont=fileName;
        loadFont(fileName);
    }

    public void loadBitmapFont(String fileName){
        // No prefix is added here, and suffixes other than .ttf and .otf go to the default loader,
        // so a file queued as font/name.fnt is read back with getFont("name.fnt").
        manager.load(fileName,BitmapFont.class);
    }

    //------------------------------------------------------------------------------------------------------------------
    //GETTER
    public I18NBundle getBundle(String fileName){
        // AssetManager.get throws if the asset has not finished loading, so these getters belong
        // after update returns true or finishLoading has run.
        return manager.get("i18n/"+fileName,I18NBundle.class);
    }

    public TextureAtlas getAtlas(String path) {
        return manager.get(imagePath+path, TextureAtlas.class);
    }

    public Texture getTexture(String path) {
        return manager.get(imagePath+path, Texture.class);
    }

    public ParticleEffect getParticle(String path){
        return manager.get(imagePath+"particle/"+path, ParticleEffect.class);
    }

    public Sound getSound(String path) {
        return manager.get("sound/"+path, Sound.class);
    }

    public Music getMusic(String path){
        return manager.get("sound/"+path, Music.class);
    }

    public BitmapFont getFont(String path){
        // The manager holds one font per path and every caller shares it; without integer
        // positions, text at fractional scales is not snapped to whole pixels.
        BitmapFont font=manager.get("font/"+path,BitmapFont.class);
        font.setUseIntegerPositions(false);
        return font;
    }

    public BitmapFont getFont(){
        return getFont(defaultFont);
    }

    public BitmapFont getFontWithSize(int fontSize){
        BitmapFont font=getFont(defaultFont);
        // The scale is fontSize/fontParameterSize: with 50, a fontSize of 25 gives 0.5. It is
        // written into the shared font's data, so it stays in force for later users of that font.
        font.getData().setScale(fontSize*displayModule.fontScaleSize);
        return font;
    }

    public BitmapFont getFontWithSize(int fontSize, String fontPath){
        BitmapFont font=getFont(fontPath);
        font.getData().setScale(fontSize*displayModule.fontScaleSize);
        return font;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void dispose(){
        // Disposing the skin also frees the textures from initDefaultSkin; nulling both fields
        // makes a second call do nothing but log.
        if(skin!=null){
            skin.dispose();
            skin=null;
        }
        if(manager!=null){
            manager.dispose();
            manager=null;
        }
        Gdx.app.debug("Assets","disposed");
    }
    //------------------------------------------------------------------------------------------------------------------

    public void initDefaultSkin(){
        // Builds eleven solid-colour textures under fixed keys: five 4x2 slider colours and six
        // 4x4 fills.
        skin=new Skin();
        Pixmap pixmap;
        PixmapTextureData pixmapTextureData;
        // Formats are tried from RGBA8888 down to RGB565; each IllegalStateException moves on to
        // the next, and a failure on the last one propagates.
        try{
            pixmap = new Pixmap(4,2, Pixmap.Format.RGBA8888);
            // Each fill must come before its own texture. A texture keeps its own copy of the
            // pixmap, so it reloads in its own colour after the graphics context is lost.
            pixmapTextureData=new PixmapTextureData(pixmap, Pixmap.Format.RGBA8888,false,false,true);
        }catch (IllegalStateException e){
            try{
                pixmap = new Pixmap(4,2, Pixmap.Format.RGBA4444);
                pixmapTextureData=new PixmapTextureData(pixmap, Pixmap.Format.RGBA4444,false,false,true);
            }catch(IllegalStateException e1){
                try{
                    pixmap = new Pixmap(4,2, Pixmap.Format.RGB888);
                    pixmapTextureData=new PixmapTextureData(pixmap, Pixmap.Format.RGB888,false,false,true);
                }catch(IllegalStateException e2){
                    pixmap = new Pixmap(4,2, Pixmap.Format.RGB565);
                    pixmapTextureData=new PixmapTextureData(pixmap, Pixmap.Format.RGB565,false,false,true);
                }
            }
        }
        pixmap.setColor(Color.GRAY);
        pixmap.fill();
        skin.add("slider_gray_4",newManagedTexture(pixmap));
        pixmap.setColor(Color.GREEN);
        pixmap.fill();
        skin.add("slider_green_4",newManagedTexture(pixmap));
        pixmap.setColor(Color.YELLOW);
        pixmap.fill();
        skin.add("slider_yellow_4",newManagedTexture(pixmap));
        pixmap.setColor(Color.GOLD);
        pixmap.fill();
        skin.add("slider_gold_4",newManagedTexture(pixmap));
        pixmap.setColor(Color.BLUE);
        pixmap.fill();
        skin.add("slider_blue_4",newManagedTexture(pixmap));
        // The scratch pixmap can be freed here because each texture holds its own copy.
        pixmap.dispose();

        try{
            pixmap = new Pixmap(4,4, Pixmap.Format.RGBA8888);
            pixmapTextureData=new PixmapTextureData(pixmap, Pixmap.Format.RGBA8888,false,false,true);
        }catch (IllegalStateException e){
            try{
                pixmap = new Pixmap(4,4, Pixmap.Format.RGBA4444);
                pixmapTextureData=new PixmapTextureData(pixmap, Pixmap.Format.RGBA4444,false,false,true);
            }catch(IllegalStateException e1){
                try{
                    pixmap = new Pixmap(4,4, Pixmap.Format.RGB888);
                    pixmapTextureData=new PixmapTextureData(pixmap, Pixmap.Format.RGB888,false,false,true);
                }catch(IllegalStateException e2){
                    pixmap = new Pixmap(4,4, Pixmap.Format.RGB565);
                    pixmapTextureData=new PixmapTextureData(pixmap, Pixmap.Format.RGB565,false,false,true);
                }
            }
        }
        // The translucent colours and CLEAR depend on newManagedTexture copying without blending,
        // so their alpha reaches the texture exactly as filled.
        pixmap.setColor(Colors.COLOR_TRANSPARENT_BLACK);
        pixmap.fill();
        skin.add("transparent_black",newManagedTexture(pixmap));
        pixmap.setColor(Colors.COLOR_TRANSPARENT_LIGHT);
        pixmap.fill();
        skin.add("transparent_light",newManagedTexture(pixmap));
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        skin.add("white",newManagedTexture(pixmap));
        pixmap.setColor(Color.BLACK);
        pixmap.fill();
        skin.add("black",newManagedTexture(pixmap));
        pixmap.setColor(Color.FIREBRICK);
        pixmap.fill();
        skin.add("fire",newManagedTexture(pixmap));
        pixmap.setColor(Color.CLEAR);
        pixmap.fill();
        skin.add("clear",newManagedTexture(pixmap));
        pixmap.dispose();
    }

    private Texture newManagedTexture(Pixmap pixmap){
        // Blending.None makes drawPixmap overwrite pixels, alpha included, instead of blending
        // them onto the blank copy. The last three flags turn off mipmaps, keep the copy instead
        // of disposing it after upload, and mark the texture managed.
        Pixmap copy=new Pixmap(pixmap.getWidth(),pixmap.getHeight(),pixmap.getFormat());
        copy.setBlending(Pixmap.Blending.None);
        copy.drawPixmap(pixmap,0,0);
        return new Texture(new PixmapTextureData(copy,copy.getFormat(),false,false,true));
    }
}
