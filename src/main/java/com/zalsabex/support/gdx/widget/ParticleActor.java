/*
 * Wraps a ParticleEffect in a scene2d actor so the stage drives it: act advances the effect by the
 * frame delta, and draw tints the batch and renders the effect. Draw, setPosition and setBounds
 * all anchor the effect at the actor's bottom edge, on its left side by default or at its
 * horizontal middle when centerX is set.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public class ParticleActor extends Actor implements Disposable {

    public ParticleEffect effect;
    /**
     * When true, the effect sits at the actor's horizontal centre instead of its left edge; the
     * change shows at the next draw, setBounds or setPosition.
     */
    boolean centerX;

    public ParticleActor(ParticleEffect effect) {
        this.effect = effect;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);

        // Repositioning every frame keeps the effect on the actor even after changes that skip the
        // overrides below, such as setX or setY.
        if (centerX)   effect.setPosition(getX() + getWidth() / 2, getY());
        else effect.setPosition(getX(), getY());
        effect.draw(batch);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Particles only advance while the actor is acted on, so an actor outside an acting stage
        // keeps its particles frozen.
        effect.update(delta);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);

        if (centerX)   effect.setPosition(getX() + getWidth() / 2, getY());
        else effect.setPosition(getX(), getY());
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);

        if (centerX)   effect.setPosition(getX() + getWidth() / 2, getY());
        else effect.setPosition(getX(), getY());
    }

    @Override
    public void scaleBy(float scale) {
        // Only the X scale is read. Example: X scale 2 and scaleBy(1) give 3, so the effect is
        // scaled by 3 / 2 = 1.5.
        float oldScale = getScaleX();
        super.scaleBy(scale);

        // The actor's scale grows by addition, the effect's by multiplication.
        effect.scaleEffect(getScaleX() / oldScale);
    }

    @Override
    public void dispose() {
        effect.dispose();
    }

    public void setCenterX(boolean centerX) {
        this.centerX = centerX;
    }

    public void start() {
        // Restarts every emitter of the effect from the beginning.
        effect.start();
    }
}
