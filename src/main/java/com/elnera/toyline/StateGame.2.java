package com.elnera.toyline;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Extends the outer State by its full name because the nested enum below is also called State and
 * would shadow it.
 */
public class StateGame extends com.elnera.toyline.State {

	public enum State {
		Loading, SceneSelect, SpecialShow, InitialGems, Wait, DisappearingGems, FallingGems, ShowingScoreTable, ShowStage, NextStage, Pause, GameOver
	}

	private int GAME_MODE;

	private TextureRegion[] _imgEffectStar;

	private Music _song;

	private final int GDX_W;

	private String img_path;

	/** Releases the sounds and images loaded for the game screen. */
	@Override
	public void unload() {

		if (_song != null) {
			_song = null;
		}
		// Assumes _imgEffectStar was created; a null array throws here. The regions are cleared
		// before their textures are unloaded below.
		for (int i = 0; i < _imgEffectStar.length; i++) {
			_imgEffectStar[i] = null;
		}

		AssetManager assetManage = _parent.getAssetManager();
		// AssetManager counts references per path and throws if a path was never loaded. Every
		// name here must match the loaded name exactly, and adding a load needs a matching unload.
		assetManage.unload("data/sound/V_ready.ogg");
		
		assetManage.unload(img_path + "pic_magic.png");
		assetManage.unload(img_path + "bingdong.png");
		assetManage.unload(img_path + "bingdongbaopo.png");
		assetManage.unload(img_path + "pic_action.png");
		assetManage.unload(img_path + "AdSnap.png");
		assetManage.unload(img_path + "jindu_bg.png");
		assetManage.unload(img_path + "jindu.png");
		assetManage.unload(img_path + "top_button.png");
		// On 320-wide screens the background comes from img_path. Other widths use the fixed
		// data/img_normal copy, so both branches must mirror the load logic.
		if (GDX_W == 320) {
			// GAME_MODE picks the background, so it must still hold the value used at load time.
			assetManage.unload(img_path + "game_bg_" + GAME_MODE + ".jpg");
		} else {
			assetManage.unload("data/img_normal/game_bg_" + GAME_MODE + ".jpg");
		}
		assetManage.unload(img_path + "label_star.png");
		assetManage.unload(img_path + "label_star1.png");
		assetManage.unload(img_path + "label_star_b.png");
		assetManage.unload(img_path + "label_star1_b.png");
		assetManage.unload(img_path + "number1.png");
		assetManage.unload(img_path + "newBest.png");
		assetManage.unload(img_path + "clear_col.png");
		assetManage.unload(img_path + "font_total.png");
		assetManage.unload(img_path + "btn_total.png");
		assetManage.unload(img_path + "btn_play.png");
		assetManage.unload(img_path + "toys.png");
		assetManage.unload(img_path + "pic_time.png");
		assetManage.unload(img_path + "3hengtiao.png");
		assetManage.unload(img_path + "3shizhi.png");
		assetManage.unload(img_path + "3shutiao.png");
		assetManage.unload(img_path + "menu_2.png");
		// The same width split applies to these effect and countdown images.
		if (GDX_W == 320) {
			assetManage.unload(img_path + "super_star.png");
			assetManage.unload(img_path + "turn_sun.png");

			assetManage.unload(img_path + "markbomb1.png");
			assetManage.unload(img_path + "markbomb0.png");
			assetManage.unload(img_path + "markbomb2.png");
			assetManage.unload(img_path + "ready.png");
			assetManage.unload(img_path + "go.png");
		} else {
			assetManage.unload("data/img_normal/super_star.png");
			assetManage.unload("data/img_normal/turn_sun.png");

			assetManage.unload("data/img_normal/markbomb1.png");
			assetManage.unload("data/img_normal/markbomb0.png");
			assetManage.unload("data/img_normal/markbomb2.png");
			assetManage.unload("data/img_normal/ready.png");
			assetManage.unload("data/img_normal/go.png");
		}
		assetManage.unload(img_path + "game_effect_0.png");
		assetManage.unload(img_path + "game_effect_1.png");
		assetManage.unload(img_path + "game_effect_2.png");
		assetManage.unload(img_path + "power_light_star2.png");
		assetManage.unload(img_path + "game_effect_pass.png");
		assetManage.unload(img_path + "stage_card_bg.png");
		assetManage.unload(img_path + "stage_card_lock.png");
		assetManage.unload(img_path + "star_small_.png");
		assetManage.unload(img_path + "star_small.png");
		assetManage.unload(img_path + "level_toptitle.png");
		assetManage.unload(img_path + "stage_content_bg.png");
		assetManage.unload(img_path + "game_dialog_bg.png");
		// These images always come from data/img_normal, whatever the screen width.
		assetManage.unload("data/img_normal/item_bg_1.png");
		assetManage.unload("data/img_normal/item_bg_2.png");
		assetManage.unload("data/img_normal/same0.png");
		assetManage.unload("data/img_normal/same1.png");
		assetManage.unload("data/img_normal/same2.png");
		assetManage.unload("data/img_normal/same3.png");
		assetManage.unload("data/img_normal/same4.png");
		assetManage.unload("data/img_normal/same5.png");
		assetManage.unload("data/sound/win.ogg");
		assetManage.unload("data/sound/DLAddTime.ogg");
		assetManage.unload("data/sound/DLBroken.mp3");
		assetManage.unload("data/sound/time.ogg");
		assetManage.unload("data/sound/DLPop.ogg");
		assetManage.unload("data/sound/sfx_clr.ogg");
		assetManage.unload("data/sound/DLGood.ogg");
		assetManage.unload("data/sound/DLGamePass.ogg");
		assetManage.unload("data/sound/DLGameOver.ogg");
		assetManage.unload("data/sound/DLSelectStar.wav");
		assetManage.unload("data/sound/menu_bg.m4a");
		assetManage.unload("data/sound/DLDash.ogg");
		assetManage.unload("data/sound/gameover.ogg");
		assetManage.unload("data/sound/newscore.ogg");
	}
}
