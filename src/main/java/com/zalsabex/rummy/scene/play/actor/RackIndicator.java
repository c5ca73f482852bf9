/*
 * Shows a thin timer bar that fills from 0 to 100 over a given duration and can be paused,
 * resumed, frozen or hidden. show starts the fill, and pause captures the bar's on-screen value
 * and stops it. resume then animates only the remainder, using the duration and value kept in
 * fields. freeze swaps the bar for a static full-width indicator image. The second progress bar is
 * kept hidden by every method here.
 */
package com.zalsabex.rummy.scene.play.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.zalsabex.rummy.base.BaseGroup;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.support.gdx.builder.ImageBuilder;

public class RackIndicator extends BaseGroup {
    ProgressBar progressBar;
    ProgressBar progressBar2;
    Image indicatorBar;
    /**
     * Duration of the last show call, which resume scales by the unfilled fraction.
     */
    float animationDuration;
    /**
     * Visual value captured by pause, from 0 to 100. It stays 0 until pause runs, so resume
     * without a prior pause animates the full duration.
     */
    float lastValue;

    public static final class Builder {
        RackIndicator ui;

        public Builder with(BaseScene scene) {
            ui = new RackIndicator(scene);
            return this;
        }

        public Builder into(BaseScene scene) {
            scene.addActor(ui);
            return this;
        }

        public Builder into(Group group) {
            group.addActor(ui);
            return this;
        }

        public Builder bounds(float x, float y, float w, float h) {
            ui.setBounds(x, y, w, h);
            return this;
        }

        public RackIndicator build() {
            return ui;
        }
    }

    public RackIndicator(BaseScene scene) {
        super(scene);

        init();
    }

    private void init() {
        ProgressBar.ProgressBarStyle style;

        style = new ProgressBar.ProgressBarStyle();
        style.background = asset.skin.getDrawable("slider_gray_4");
        style.knobAfter = asset.skin.getDrawable("slider_green_4");
        // Range 0 to 100 in steps of 1, where a value of 100 means the time is used up.
        progressBar = new ProgressBar(0, 100, 1, false, style);
        progressBar.setBounds(0, 0, 100, 4);
        progressBar.setValue(0);
        addActor(progressBar);

        style = new ProgressBar.ProgressBarStyle();
        style.background = asset.skin.getDrawable("slider_blue_4");
        style.knobAfter = asset.skin.getDrawable("slider_blue_4");
        progressBar2 = new ProgressBar(0, 100, 1, false, style);
        progressBar2.setBounds(0, 0, 100, 4);
        progressBar2.setValue(0);
        addActor(progressBar2);
        progressBar2.setVisible(false);

        // Spans the whole world width regardless of the group's bounds.
        indicatorBar = new ImageBuilder().with(scene).into(this).bounds(0, 1, scene.worldWidth, 4).image(asset.getTexture("rack_indicator.png"));
        indicatorBar.setVisible(false);

        // The indicator starts hidden until show or freeze is called.
        hide();
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        // Only the main bar follows the group size; the second bar and the image keep their own
        // bounds.
        progressBar.setBounds(0, 0, width, height);
    }

    public void freeze() {
        progressBar.setAnimateDuration(0);
        progressBar.setValue(0);
        progressBar.setVisible(false);
        progressBar2.setVisible(false);
        indicatorBar.setVisible(true);
        setVisible(true);
    }

    public void show(float animationDuration, boolean animated) {
        this.animationDuration = animationDuration;
        // Setting the value to 0 with a zero duration snaps the bar to empty instead of animating
        // backwards, so every show starts from empty.
        progressBar.setAnimateDuration(0);
        progressBar.setValue(0);
        if (animated)
            progressBar.setAnimateDuration(animationDuration);
        progressBar.setValue(100);
        // When not animated, the bar still jumps to 100 but stays hidden, and the static image is
        // shown instead.
        indicatorBar.setVisible(!animated);
        progressBar.setVisible(animated);
        setVisible(true);
        progressBar2.setVisible(false);
    }

    /**
     * Same as show(animationDuration, true).
     */
    public void show(float animationDuration) {
        this.animationDuration = animationDuration;
        progressBar.setAnimateDuration(0);
        progressBar.setValue(0);
        progressBar.setAnimateDuration(animationDuration);
        progressBar.setValue(100);
        progressBar.setVisible(true);
        indicatorBar.setVisible(false);
        setVisible(true);
        progressBar2.setVisible(false);
    }

    public void pause() {
        // The visual value is where the animation currently is. Setting it as the value with
        // duration 0 stops the bar there; for example, pausing 4 s into a 10 s fill leaves about
        // 40.
        lastValue = progressBar.getVisualValue();
        progressBar.setValue(lastValue);
        progressBar.setAnimateDuration(0);
        setVisible(false);
        progressBar2.setVisible(false);
    }

    public void resume() {
        // Animate only the remaining part of the bar over the remaining time
        // Example: a 10 s duration paused at 40 gives mul 0.6, so the bar finishes in 6 s. If
        // paused at 100, the duration is 0.
        float mul = 1f - lastValue / 100;
        float newDuration = animationDuration * mul;
        progressBar.setValue(lastValue);
        progressBar.setAnimateDuration(newDuration);
        progressBar.setValue(100);
        setVisible(true);
        progressBar2.setVisible(false);
    }

    public void hide() {
        setVisible(false);
        progressBar2.setVisible(false);
    }
}
