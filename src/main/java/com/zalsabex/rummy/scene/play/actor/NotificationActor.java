/*
 * Shows a short localized message on a translucent strip that fades in, stays, fades out and then
 * hides itself. showBundle looks up the text by key and restarts the fade sequence on each call,
 * ending with onEndAction. The nested Builder only records settings; it creates, sizes and
 * attaches the actor in build.
 */
package com.zalsabex.rummy.scene.play.actor;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseGroup;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;

public class NotificationActor extends BaseGroup {
    public static final float WIDTH = 397;
    public static final float HEIGHT = 20;

    Image bgImage;
    Label label;
    I18NBundle bundle;

    /**
     * Kept as a field so each fade sequence ends by hiding the same actor once it has faded to
     * transparent.
     */
    private final Runnable onEndAction = new Runnable() {
        @Override
        public void run() {
            NotificationActor.this.setVisible(false);
        }
    };

    public static final class Builder {
        BaseScene scene;
        NotificationActor actor;
        BaseScene parentScene;
        Group parentGroup;
        float x, y, w, h;

        public Builder with(BaseScene scene) {
            this.scene = scene;
            return this;
        }

        public Builder into(BaseScene scene) {
            this.parentScene = scene;
            return this;
        }

        public Builder into(Group group) {
            this.parentGroup = group;
            return this;
        }

        public Builder bounds(float x, float y, float w, float h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            return this;
        }

        /**
         * Bounds default to all zero unless bounds() was called, and setBounds here overrides the
         * 397x20 size set in init. A parent scene wins over a parent group, and with neither set
         * the actor is returned unattached.
         */
        public NotificationActor build() {
            actor = new NotificationActor(scene);
            actor.setBounds(x, y, w, h);
            if (parentScene != null) {
                parentScene.addActor(actor);
            } else {
                if (parentGroup != null) {
                    parentGroup.addActor(actor);
                }
            }

            return actor;
        }
    }

    public NotificationActor(BaseScene scene) {
        super(scene);
        init();
    }

    private void init() {
        bundle = asset.getBundle("strings");
        asset.getAtlas("atlas/table.atlas");

        bgImage = new ImageBuilder().into(this)
                .bounds(0, 0, WIDTH, HEIGHT)
                .fillParent(true)
                .image(asset.skin.getDrawable("transparent_light"));

        // Inset 5 units from the left and bottom, so the text area is 392 by 10.
        label = new LabelBuilder()
                .with(scene)
                .into(this)
                .bounds(5, 5, WIDTH - 5, HEIGHT - 10)
                .alignment(Align.center)
                .text("", 11);

        this.setBounds(0, 0, WIDTH, HEIGHT);
        // Starts fully transparent, so nothing shows until showBundle fades it in.
        this.setColor(this.getColor().r, this.getColor().g, this.getColor().b, 0);
    }

    public void showBundle(String bundleName) {
        label.setText(bundle.get(bundleName));
        setVisible(true);
        // Alpha goes back to zero and clearActions drops any running sequence. A new call
        // therefore restarts from invisible instead of fading in from a half-faded state.
        this.setColor(this.getColor().r, this.getColor().g, this.getColor().b, 0);
        clearActions();
        final Action action0 = Actions.fadeIn(0.5f);
        final Action action1 = Actions.delay(2f, Actions.fadeOut(0.5f));
        // Timeline: 0.5 s fade in, 2 s hold, 0.5 s fade out, then hide, for 3 s in total.
        addAction(Actions.sequence(action0, action1, Actions.run(onEndAction)));
        // Keeps the strip above siblings that were added after it.
        toFront();
    }
}
