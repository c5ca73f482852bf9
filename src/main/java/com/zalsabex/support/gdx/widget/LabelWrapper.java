/*
 * Wraps a single Label in a group so the text can be placed, scaled and rotated as one unit and
 * takes no input. The builder only records settings until text is called, which then builds the
 * wrapper. The label is created first so the overridden setBounds can stretch it to the group.
 * Colour, alignment, parent, touchability and origin are applied after that.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalsabex.support.gdx.base.GdxGroup;
import com.zalsabex.support.gdx.base.GdxScene;

public class LabelWrapper extends GdxGroup {
    public Label label;

    public static final class Builder {
        GdxScene scene;
        GdxScene parentScene;
        Group parentGroup;
        Rectangle bound;
        String font;
        Color color;
        /**
         * -1 marks origin and alignment as unset, so build leaves the defaults in place.
         */
        int origin = -1;
        int alignment = -1;
        String text;
        int size;

        LabelWrapper wrapper;

        public Builder with(GdxScene scene) {
            this.scene = scene;
            return this;
        }

        public Builder into(GdxScene scene) {
            this.parentScene = scene;
            return this;
        }

        /**
         * A parent group wins over a parent scene when both are given. With neither, the wrapper
         * is built but added to nothing.
         */
        public Builder into(Group group) {
            this.parentGroup = group;
            return this;
        }

        public Builder bounds(float x, float y, float width, float height) {
            bound = new Rectangle(x, y, width, height);
            return this;
        }

        public Builder font(String font) {
            this.font = font;
            return this;
        }

        public Builder origin(int origin) {
            this.origin = origin;
            return this;
        }

        public Builder alignment(int alignment) {
            this.alignment = alignment;
            return this;
        }

        public Builder color(Color color) {
            this.color = color;
            return this;
        }

        public Builder color(float r, float g, float b, float a) {
            this.color = new Color(r, g, b, a);
            return this;
        }

        /**
         * This colour replaces any colour set earlier on the builder.
         */
        public LabelWrapper text(String text, int size, Color color){
            this.text = text;
            this.size = size;
            this.color = color;
            return build();
        }
        
        public LabelWrapper text(String text, int size){
            this.text = text;
            this.size = size;
            return build();
        }

        /**
         * Needs with and bounds to be called first: the scene goes to the constructor, and bound
         * is read without a null check. The font is optional.
         */
        private LabelWrapper build(){
            wrapper = new LabelWrapper(scene);

            if (font != null){
                wrapper.setLabel(text, size, font);
            }else{
                wrapper.setLabel(text, size);
            }
            wrapper.setBounds(bound.x, bound.y, bound.width, bound.height);
            if (color != null){
                wrapper.label.setColor(color);
            }
            if (alignment != -1){
                wrapper.label.setAlignment(alignment);
            }
            
            if (parentGroup != null){
                parentGroup.addActor(wrapper);
            }else if (parentScene != null){
                parentScene.addActor(wrapper);
            }

            // The wrapper ignores touches, so input passes through to whatever lies beneath it.
            wrapper.setTouchable(Touchable.disabled);

            if (origin != -1){
                // The origin is an Align value. It is applied after the bounds, so it is measured
                // against the final size.
                wrapper.setOrigin(origin);
            }
            return wrapper;
        }

    }

    public LabelWrapper(GdxScene scene) {
        super(scene);
        // Transform is on so scale and rotation applied to the wrapper also reach the label.
        setTransform(true);
    }

    public void setLabel(String text, int size) {
        label = widget.newLabel(text, size);
        addActor(label);
    }

    public void setLabel(String text, int size, String font) {
        label = widget.newLabel(text, size, font);
        addActor(label);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        // Keeps the label filling the wrapper. A label must already exist, which build ensures by
        // calling setLabel before this.
        super.setBounds(x, y, width, height);
        label.setBounds(0, 0, width, height);
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

}
