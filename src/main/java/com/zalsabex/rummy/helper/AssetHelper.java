/*
 * Resolves a player's avatar image. The player type picks one of three atlases: female bot, male
 * bot, or the user atlas for any other type. The region named avatar is then looked up by the
 * player's avatarIndex. Any exception is printed and becomes null, and getAvatarDrawable returns
 * that null instead of wrapping it.
 */
package com.zalsabex.rummy.helper;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalsabex.rummy.model.PlayerData;
import com.zalsabex.support.gdx.module.AssetModule;

public class AssetHelper {

    public static TextureRegion getAvatarRegion(AssetModule assetModule, PlayerData player) {
        try {
            String atlasName;
            if (player.playerType == PlayerData.PlayerType.BOT_FEMALE) {
                atlasName = "atlas/avatars_bot_female.atlas";
            } else if (player.playerType == PlayerData.PlayerType.BOT_MALE) {
                atlasName = "atlas/avatars_bot_male.atlas";
            } else {
                atlasName = "atlas/avatars_user.atlas";
            }
            return assetModule.getAtlas(atlasName).findRegion("avatar", player.avatarIndex);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Drawable getAvatarDrawable(AssetModule assetModule, PlayerData player) {
        TextureRegion tr = getAvatarRegion(assetModule, player);
        if (tr == null)
            return null;

        return new TextureRegionDrawable(tr);
    }
}
