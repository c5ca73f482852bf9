/*
 * Builds scene2d labels and buttons whose text size is given in world units. Each requested
 * fontSize is multiplied by DisplayModule.fontScaleSize, so a font rasterised at fontParameterSize
 * pixels is drawn at the requested size. Fonts come from the caller or from AssetModule; button
 * backgrounds come from atlas regions, whole textures or ready drawables.
 */
package com.zalsabex.support.gdx.module;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class WidgetModule{
    DisplayModule displayModule;
    AssetModule assetModule;

    public WidgetModule(AssetModule assetModule, DisplayModule displayModule){
        this.assetModule=assetModule;
        this.displayModule=displayModule;
    }

    /**
     * Scaling the label instead of the font leaves the shared BitmapFont untouched: fontSize 20
     * with fontParameterSize 50 gives scale 0.4. Ellipsis trims text that overflows the label's
     * width.
     */
    public Label newLabel(CharSequence text, int fontSize, String fontPath){
        Label.LabelStyle style=new Label.LabelStyle();
        style.font=assetModule.getFont(fontPath);
        Label label=new Label(text,style);
        label.setFontScale(fontSize*displayModule.fontScaleSize);
        label.setEllipsis(true);
        return label;
    }

    public Label newLabel(CharSequence text, int fontSize, BitmapFont font){
        Label.LabelStyle style=new Label.LabelStyle();
        style.font=font;
        Label label=new Label(text,style);
        label.setFontScale(fontSize*displayModule.fontScaleSize);
        label.setEllipsis(true);
        return label;
    }

    public Label newLabel(CharSequence text, int fontSize){
        Label.LabelStyle style=new Label.LabelStyle();
        // Uses AssetModule's default font, so loadDefaultFont must have run and loading must be
        // complete.
        style.font=assetModule.getFont();
        Label label=new Label(text,style);
        label.setFontScale(fontSize*displayModule.fontScaleSize);
        label.setEllipsis(true);
        return label;
    }

    public ImageButton newImageButton(TextureAtlas.AtlasRegion upRegion, TextureAtlas.AtlasRegion downRegion){
        ImageButton.ImageButtonStyle style=new ImageButton.ImageButtonStyle();
        // Each region is wrapped directly, so the up and down images keep their atlas bounds.
        style.up=new TextureRegionDrawable(upRegion);
        style.down=new TextureRegionDrawable(downRegion);
        return new ImageButton(style);
    }

    public ImageButton newImageButton(Texture upTexture, Texture downTexture){
        ImageButton.ImageButtonStyle style=new ImageButton.ImageButtonStyle();
        // Each whole texture becomes one region spanning the full image.
        style.up=new TextureRegionDrawable(new TextureRegion(upTexture));
        style.down=new TextureRegionDrawable(new TextureRegion(downTexture));
        return new ImageButton(style);
    }

    public TextButton newTextButton(String text, int fontSize, BitmapFont font, TextureAtlas.AtlasRegion up, TextureAtlas.AtlasRegion down){
        TextButton.TextButtonStyle style=new TextButton.TextButtonStyle();
        style.up=new TextureRegionDrawable(up);
        style.down=new TextureRegionDrawable(down);
        style.font=font;
        TextButton button=new TextButton(text,style);
        // The scale goes on the button's inner label, so the style's font keeps its own scale.
        button.getLabel().setFontScale(fontSize*displayModule.fontScaleSize);
        return button;
    }

    public TextButton newTextButton(String text, int fontSize, BitmapFont font, Texture up, Texture down){
        TextButton.TextButtonStyle style=new TextButton.TextButtonStyle();
        style.up=new TextureRegionDrawable(new TextureRegion(up));
        style.down=new TextureRegionDrawable(new TextureRegion(down));
        style.font=font;
        TextButton button=new TextButton(text,style);
        button.getLabel().setFontScale(fontSize*displayModule.fontScaleSize);
        return button;
    }

    public TextButton newTextButton(String text, int fontSize, Texture up, Texture down){
        TextButton.TextButtonStyle style=new TextButton.TextButtonStyle();
        style.up=new TextureRegionDrawable(new TextureRegion(up));
        style.down=new TextureRegionDrawable(new TextureRegion(down));
        // Takes AssetModule's default font, with the same loading precondition as the default-font
        // label.
        style.font=assetModule.getFont();
        TextButton button=new TextButton(text,style);
        button.getLabel().setFontScale(fontSize*displayModule.fontScaleSize);
        return button;
    }

    public TextButton newTextButton(String text, int fontSize, BitmapFont font, Drawable up, Drawable down){
        TextButton.TextButtonStyle style=new TextButton.TextButtonStyle();
        // The drawables are used as given, so any Drawable, whether nine-patch, tiled or a plain
        // region, can serve as background.
        style.up=up;
        style.down=down;
        style.font=font;
        TextButton button=new TextButton(text,style);
        button.getLabel().setFontScale(fontSize*displayModule.fontScaleSize);
        return button;
    }
}
