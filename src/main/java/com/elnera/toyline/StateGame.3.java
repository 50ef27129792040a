package com.elnera.toyline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Game-play state that takes every texture region, sound and the music track from the parent's
 * AssetManager and wires itself up as the input processor.
 */
public class StateGame extends com.elnera.toyline.State
{
	/**
	 * This enum shadows the base class name, so inside this class "State" means the enum and the
	 * base class has to be written out in full.
	 */
	public enum State
	{
		Loading, SceneSelect, SpecialShow,
		
		InitialGems, Wait, DisappearingGems,
		FallingGems, ShowingScoreTable,
		ShowStage,NextStage,
		Pause,GameOver
	}
	
	// =====================================================================
	// Fields
	// =====================================================================
	private final int GDX_W;
	// SFX and music
	private Music _song;
	private Sound _SfxPopOne, _SfxPopLine, _SfxSelect, _SfxUnfreeze, _SfxAddTime;
	private Sound _SfxTimeUp, _SfxLevelUp, _SfxDash, _SfxReadGo, _SfxGamePass, _SfxGameFailure;
	private Sound _SfxGameOver,_SfxGood,_SfxNewScore;

	private TextureRegion _imgSunTurn;
	private TextureRegion _imgGo;
	private TextureRegion _imgReady;
	private TextureRegion _imgTimeAdd;
	private TextureRegion _imgCross;
	private TextureRegion _imgRow;
	private TextureRegion _imgColumn;
	
	private TextureRegion _imgGameSceneBg;
	private TextureRegion _imgCardBg;
	private TextureRegion _imgCardLock;
	private TextureRegion _imgStarSmall;
	private TextureRegion _imgStarSmallA;
	private TextureRegion _imgGameDialog;
	private TextureRegion _imgStarNum[];
	private TextureRegion _imgBtnSpeType[];
	private TextureRegion _imgBtnStart;
	private TextureRegion _imgBtnRetry;
	private TextureRegion _imgBtnRank;
	private TextureRegion _imgBtnNext;
	
	private TextureRegion _imgBtnExit;
	private TextureRegion _imgBtnMenu;
	private TextureRegion _imgBtnPlay;
	// Background
	private TextureRegion _imgBoard;
	private TextureRegion _imgTopButton;
	private TextureRegion _imgLableChoose;
	private TextureRegion _imgButtonBack;
	
	private TextureRegion _imgLabelStarBg;
	private TextureRegion _imgLabelStar;
	private TextureRegion _imgLabelStarBgB;
	private TextureRegion _imgLabelStarB;
	
	private TextureRegion[][] _imgBaoza;
	private TextureRegion[] _imgGlory;
	private TextureRegion[] _imgScoreNum1;
	private TextureRegion[] _imgGridBg; // Grids background
	private TextureRegion _imgAdBanner;
	private TextureRegion[] _imgPopEffect;
	private TextureRegion[][] _imgDiamond;
	private TextureRegion _imgMagicStar;
	private TextureRegion _imgFreezeStar;
	private TextureRegion _imgPicAction;
	private TextureRegion[] _imgBinDongEff;
	private TextureRegion _imgAdd10S;
	private TextureRegion _imgFontPause;
	private TextureRegion _imgFontPass;
	private TextureRegion _imgFontLevel;
	private TextureRegion _imgFontComplete;
	private TextureRegion _imgFontUnCompleted;
	private TextureRegion _imgFontScore;
	private TextureRegion _imgFontFailure;
	private TextureRegion _imgFontGameOver;
	private TextureRegion _imgFontType;
	private TextureRegion _imgFontTarget;
	private TextureRegion _imgFontColon;
	private TextureRegion _imgFontPoint;
	private TextureRegion _imgFontNext;
	private TextureRegion _imgFontBest;
	private TextureRegion _imgFontBestWhite;
	private TextureRegion _imgFontTime;
	private TextureRegion _imgLevelShow;
	private TextureRegion _imgAdSnap;
	private TextureRegion _imgJinDuBg;
	private Texture _imgJinDu;
	private TextureRegion _imgBtnPause,_imgSoundOn, _imgSoundOff, _imgMusicOn, _imgMusicOff;
	
	
	private TextureRegion[] _imgEffectStar;
	
	/**
	 * Picks the background file, so GAME_MODE n loads game_bg_n.jpg.
	 */
	private int GAME_MODE;
	private String img_path;
	
	// =====================================================================
	// Methods
	// =====================================================================
	@Override
	public void assignResources()
	{
		// Every manager.get below throws if its asset is not loaded yet, so the loader must have
		// queued both the img_path files and the fixed data/img_normal files used here.
		super.assignResources();
		
		AssetManager manager = _parent.getAssetManager();

		_SfxReadGo = manager.get("data/sound/V_ready.ogg", Sound.class);
		// Only a width of exactly 320 takes this art from img_path; every other width uses the
		// data/img_normal copy.
		if(GDX_W == 320)
			_imgBoard = new TextureRegion(manager.get(img_path+"game_bg_"+GAME_MODE+".jpg", Texture.class));
		else
			_imgBoard = new TextureRegion(manager.get("data/img_normal/game_bg_"+GAME_MODE+".jpg", Texture.class));
		
		// Every region in this method is flipped vertically once, and drawing code expects that; a
		// new region left unflipped draws upside down next to the rest.
		_imgBoard.flip(false, true);

		_imgAdBanner = new TextureRegion(manager.get(img_path+"ad_banner.jpg", Texture.class));
		_imgAdBanner.flip(false, true);
	
		
		_imgTopButton = new TextureRegion(manager.get(img_path+"top_button.png", Texture.class));
		_imgTopButton.flip(false, true);


		_imgLabelStarBg = new TextureRegion(manager.get(img_path+"label_star1.png", Texture.class));
		_imgLabelStarBg.flip(false, true);
		
		_imgLabelStar = new TextureRegion(manager.get(img_path+"label_star.png", Texture.class));
		_imgLabelStar.flip(false, true);
		
		_imgLabelStarBgB = new TextureRegion(manager.get(img_path+"label_star1_b.png", Texture.class));
		_imgLabelStarBgB.flip(false, true);
		
		_imgLabelStarB= new TextureRegion(manager.get(img_path+"label_star_b.png", Texture.class));
		_imgLabelStarB.flip(false, true);
		
		_imgLableChoose = new TextureRegion(manager.get(img_path+"level_toptitle.png", Texture.class));
		_imgLableChoose.flip(false, true);
		
		_imgButtonBack = new TextureRegion(manager.get(img_path+"menu_2.png", Texture.class));
		_imgButtonBack.flip(false, true);
		
		int i, j;
		int effect_size;
		// Each markbomb sheet is a 4x4 grid of square frames; frame j sits at column j%4 and row
		// j/4, so at 64 px frame 6 starts at (128, 64).
		_imgBaoza = new TextureRegion[3][16];
		if(GDX_W == 320){
			effect_size = 64;
			for (i = 0; i < 3; i++)
				for (j = 0; j < 16; ++j) {
					_imgBaoza[i][j] = new TextureRegion(
							manager.get(img_path+"markbomb" + i + ".png", Texture.class),
							j % 4 * effect_size,
							j / 4 * effect_size, 
							effect_size,
							effect_size);

					_imgBaoza[i][j].flip(false, true);
				}
			
			_imgSunTurn = new TextureRegion(manager.get(img_path+"turn_sun.png", Texture.class));
			_imgReady = new TextureRegion(manager.get(img_path+"ready.png", Texture.class));
			_imgGo = new TextureRegion(manager.get(img_path+"go.png", Texture.class));
		}else{
			effect_size = 128;
			for (i = 0; i < 3; i++)
				for (j = 0; j < 16; ++j) {
					_imgBaoza[i][j] = new TextureRegion(
							manager.get("data/img_normal/markbomb" + i + ".png", Texture.class),
							j % 4 * effect_size,
							j / 4 * effect_size, 
							effect_size,
							effect_size);

					_imgBaoza[i][j].flip(false, true);
				}
			_imgSunTurn = new TextureRegion(manager.get("data/img_normal/turn_sun.png", Texture.class));
			_imgReady = new TextureRegion(manager.get("data/img_normal/ready.png", Texture.class));
			_imgGo = new TextureRegion(manager.get("data/img_normal/go.png", Texture.class));
		}
		// Both branches above must assign these three, or the flips throw.
		_imgSunTurn.flip(false, true);
		_imgGo.flip(false, true);
		_imgReady.flip(false, true);

		_imgTimeAdd = new TextureRegion(manager.get(img_path+"pic_time.png", Texture.class));
		_imgCross = new TextureRegion(manager.get(img_path+"3shizhi.png", Texture.class));
		_imgRow = new TextureRegion(manager.get(img_path+"3hengtiao.png", Texture.class));
		_imgColumn = new TextureRegion(manager.get(img_path+"3shutiao.png", Texture.class));
		_imgColumn.flip(false, true);
		_imgRow.flip(false, true);
		_imgCross.flip(false, true);
		_imgTimeAdd.flip(false, true);
		// Slots 0-2 are the numbered effects, 3 is the pass image, 4 the super star, 5-8 frames
		// cut from one strip, and 9 the new-best image.
		_imgGlory = new TextureRegion[10];
		for (i = 0; i < 3; i++) {
			_imgGlory[i] = new TextureRegion(
					manager.get(img_path+"game_effect_" + i + ".png", Texture.class));
		}
		_imgGlory[3]= new TextureRegion(manager.get(img_path+"game_effect_pass.png", Texture.class));
		if(GDX_W == 320){
			_imgGlory[4] = new TextureRegion(manager.get(img_path+"super_star.png", Texture.class));
		}else{
			_imgGlory[4] = new TextureRegion(manager.get("data/img_normal/super_star.png", Texture.class));
		}
		
		// Frame i starts at (i-5)*72, so frames 5-8 begin at x = 0, 72, 144, 216.
		for (i = 5; i < 9; i++) {
			_imgGlory[i] = new TextureRegion(
					manager.get(img_path+"power_light_star2.png", Texture.class),
					(i-5) * 72,
					0,
					36,
					36);
		}
		
		_imgGlory[9] = new TextureRegion(manager.get(img_path+"newBest.png", Texture.class));
		// The loop flips all ten slots, so every index from 0 to 9 must be filled before it runs.
		for(i=0;i<10;i++)
		{
			_imgGlory[i].flip(false, true);
		}
		
		_imgGameSceneBg= new TextureRegion(manager.get(img_path+"stage_content_bg.png", Texture.class));
		_imgGameSceneBg.flip(false, true);
		
		_imgCardBg=new TextureRegion(manager.get(img_path+"stage_card_bg.png", Texture.class));
		_imgCardBg.flip(false, true);
		_imgCardLock=new TextureRegion(manager.get(img_path+"stage_card_lock.png", Texture.class));
		_imgCardLock.flip(false, true);
		_imgStarSmall= new TextureRegion(manager.get(img_path+"star_small_.png", Texture.class));
		_imgStarSmall.flip(false, true);
		
		_imgStarSmallA= new TextureRegion(manager.get(img_path+"star_small.png", Texture.class));
		_imgStarSmallA.flip(false, true);
		
		_imgGameDialog= new TextureRegion(manager.get(img_path+"game_dialog_bg.png", Texture.class));
		_imgGameDialog.flip(false, true);
		
		
		
		// Sheet coordinates below are written for full-size art and shrunk by this factor: 0.5 at
		// width 320, 0.6667 at 480, 1 otherwise.
		float scaleTemp=1;
		if(GDX_W == 320){
			scaleTemp = 0.5f;
		}else if(GDX_W == 480){
			scaleTemp = 0.6667f;
		}
		
		
		// Eleven 30x36 cells along y = 200; at width 480 cell 3 becomes x = (int)(90*0.6667) = 60,
		// y = 133, size 20x24.
		_imgStarNum=new TextureRegion[11];		
		for(int k = 0; k < 11; ++k) {
				_imgStarNum[k] = new TextureRegion(
						manager.get(img_path+"btn_total.png", Texture.class),
						(int)(k*30*scaleTemp),
						(int)(200*scaleTemp), 
						(int)(30*scaleTemp),
						(int)(36*scaleTemp));
				_imgStarNum[k].flip(false, true);
			}
		
		// Seven 80x60 cells along the top row of btn_total.
		_imgBtnSpeType=new TextureRegion[7];		
				for(int k = 0; k < 7; ++k) {
						_imgBtnSpeType[k] = new TextureRegion(
								manager.get(img_path+"btn_total.png", Texture.class),
								(int)(k*80*scaleTemp),
								(int)(0*scaleTemp), 
								(int)(80*scaleTemp),
								(int)(60*scaleTemp));
						_imgBtnSpeType[k].flip(false, true);
				}
				
			// Start, Retry, Rank, Next, Exit and Menu are consecutive 70x70 cells on the row at y
			// = 60; at width 320 Menu lands at x = 175, size 35x35.
			_imgBtnStart=	new TextureRegion(
					manager.get(img_path+"btn_total.png", Texture.class),
					(int)(0*scaleTemp),
					(int)(60*scaleTemp), 
					(int)(70*scaleTemp),
					(int)(70*scaleTemp));
		_imgBtnStart.flip(false, true);
				
		_imgBtnRetry=	new TextureRegion(
				manager.get(img_path+"btn_total.png", Texture.class),
				(int)(70*scaleTemp),
				(int)(60*scaleTemp), 
				(int)(70*scaleTemp),
				(int)(70*scaleTemp));
		_imgBtnRetry.flip(false, true);
		
		_imgBtnRank=	new TextureRegion(
				manager.get(img_path+"btn_total.png", Texture.class),
				(int)(140*scaleTemp),
				(int)(60*scaleTemp), 
				(int)(70*scaleTemp),
				(int)(70*scaleTemp));
		_imgBtnRank.flip(false, true);
		
		_imgBtnNext=	new TextureRegion(
				manager.get(img_path+"btn_total.png", Texture.class),
				(int)(210*scaleTemp),
				(int)(60*scaleTemp), 
				(int)(70*scaleTemp),
				(int)(70*scaleTemp));
		_imgBtnNext.flip(false, true);
		_imgBtnExit=new TextureRegion(
				manager.get(img_path+"btn_total.png", Texture.class),
				(int)(280*scaleTemp),
				(int)(60*scaleTemp), 
				(int)(70*scaleTemp),
				(int)(70*scaleTemp));
		_imgBtnExit.flip(false, true);
		
		_imgBtnMenu=	new TextureRegion(
				manager.get(img_path+"btn_total.png", Texture.class),
				(int)(350*scaleTemp),
				(int)(60*scaleTemp), 
				(int)(70*scaleTemp),
				(int)(70*scaleTemp));
		_imgBtnMenu.flip(false, true);
		
		_imgBtnPlay = new TextureRegion(manager.get(img_path+"btn_play.png", Texture.class));
		_imgBtnPlay.flip(false, true);

		// Here the factor is a divisor, so 2.0 at width 320 gives the same halving as 0.5 above.
		scaleTemp=1;
		if(GDX_W == 320){
			scaleTemp = 2.0f;
		}else if(GDX_W == 480){
			scaleTemp = 1.25f;
		}
		
		_imgScoreNum1 = new TextureRegion[11];
		for (i = 0; i < 8; i++) {
			// Sheet cells 0-7 go to indices 2-9; (i+2) never reaches 11, so the modulo never
			// wraps. The 27.12 step is applied before truncation, so at width 320 cell 3 starts at
			// (int)(81.36/2) = 40.
			_imgScoreNum1[(i+2) % 11] = new TextureRegion(
					manager.get(img_path+"number1.png", Texture.class),
					(int)(i*27.12/scaleTemp),
					0, 
					(int)(27/scaleTemp),
					(int)(34/scaleTemp)
					);
		}
		
		// Index 0 is the cell at x = 216, index 1 the narrower 24 px cell at 270, and index 10 the
		// cell at 243 between them.
		_imgScoreNum1[0] = new TextureRegion(
				manager.get(img_path+"number1.png", Texture.class),
				(int)(216/scaleTemp),
				0, 
				(int)(27/scaleTemp),
				(int)(34/scaleTemp)
				);
		_imgScoreNum1[1] = new TextureRegion(
				manager.get(img_path+"number1.png", Texture.class),
				(int)(270/scaleTemp),
				0, 
				(int)(24/scaleTemp),
				(int)(34/scaleTemp)
				);
		_imgScoreNum1[10]= new TextureRegion(
				manager.get(img_path+"number1.png", Texture.class),
				(int)(243/scaleTemp),
				0, 
				(int)(27/scaleTemp),
				(int)(34/scaleTemp)
				);
		
		// All eleven indices must be set by now or this flip throws.
		for (i = 0; i < 11; i++) {
			_imgScoreNum1[i].flip(false, true);
		}
		
		// Grid backgrounds always come from data/img_normal, whatever the width.
		_imgGridBg = new TextureRegion[2];
		_imgGridBg[0] = new TextureRegion(manager.get("data/img_normal/item_bg_1.png", Texture.class));
		_imgGridBg[1] = new TextureRegion(manager.get("data/img_normal/item_bg_2.png", Texture.class));
		_imgGridBg[0].flip(false, true);
		_imgGridBg[1].flip(false, true);

		// These cuts use raw pixel values with no width scaling, so the clear_col.png under each
		// img_path must share the same layout.
		_imgPopEffect = new TextureRegion[3];
		for (i = 0; i < 3; i++) {
			_imgPopEffect[i] = new TextureRegion(
					manager.get(img_path+"clear_col.png", Texture.class),
					i * 36,
					0, 
					36,
					256
					);

			_imgPopEffect[i].flip(false, true);
		}
		
		// Diamonds
		scaleTemp = 1;
		if(GDX_W == 320){
			scaleTemp = 0.5f;
		}else if(GDX_W == 480){
			scaleTemp = 0.6667f;
		}
		// toys.png holds two 2x3 sets side by side: set 0 in the left 180 px and set 1 shifted 180
		// px right. At width 480 toy 3 of set 0 is x = 60, y = 60, size 60.
		_imgDiamond = new TextureRegion[2][6];
		for (j=0; j<6; ++j) {
			_imgDiamond[0][j] = new TextureRegion(manager.get(img_path+"toys.png", Texture.class), 
					(int)(j%2*90*scaleTemp), (int)((j/2)*90*scaleTemp), (int)(90*scaleTemp), (int)(90*scaleTemp));
			_imgDiamond[1][j] = new TextureRegion(manager.get(img_path+"toys.png", Texture.class), 
					(int)((j%2*90+180)*scaleTemp), (int)((j/2)*90*scaleTemp), (int)(90*scaleTemp), (int)(90*scaleTemp));
			_imgDiamond[0][j].flip(false, true);
			_imgDiamond[1][j].flip(false, true);
		}
		
		_imgMagicStar = new TextureRegion(manager.get(img_path+"pic_magic.png", Texture.class));
		_imgMagicStar.flip(false, true);
		
		_imgFreezeStar = new TextureRegion(manager.get(img_path+"bingdong.png", Texture.class));
		_imgFreezeStar.flip(false, true);
		
		_imgPicAction = new TextureRegion(manager.get(img_path+"pic_action.png", Texture.class));
		_imgPicAction.flip(false, true);
		
		_imgBinDongEff = new TextureRegion[6];
		// Raw 150x141 frames with no width scaling.
		for (i = 0; i < 3; i++) {
			_imgBinDongEff[i] = new TextureRegion(
					manager.get(img_path+"bingdongbaopo.png", Texture.class),
					i*150,
					0, 
					150,
					141
					);

			_imgBinDongEff[i].flip(false, true);
		}
		
		// font_total cuts reuse the multiplying factor set for the toys block, so any reassignment
		// of scaleTemp between there and here shifts every label.
		_imgAdd10S = new TextureRegion(manager.get(img_path+"font_total.png", Texture.class),0,(int)(366*scaleTemp),(int)(126*scaleTemp),(int)(56*scaleTemp));
		_imgAdd10S.flip(false, true);
		
		_imgFontPause = new TextureRegion(manager.get(img_path+"font_total.png", Texture.class),0,(int)(297*scaleTemp),(int)(240*scaleTemp),(int)(56*scaleTemp));
		_imgFontPause.flip(false, true);
		
		_imgFontPass = new TextureRegion(manager.get(img_path+"font_total.png", Texture.class),0,(int)(236*scaleTemp),(int)(205*scaleTemp),(int)(56*scaleTemp));
		_imgFontPass.flip(false, true);
		
		_imgFontLevel = new TextureRegion(manager.get(img_path+"font_total.png", Texture.class),(int)(120*scaleTemp),(int)(48*scaleTemp),(int)(148*scaleTemp),(int)(47*scaleTemp));
		_imgFontLevel.flip(false, true);
		
		_imgFontComplete = new TextureRegion(manager.get(img_path+"font_total.png", Texture.class),(int)(270*scaleTemp),(int)(48*scaleTemp),(int)(250*scaleTemp),(int)(47*scaleTemp));
		_imgFontComplete.flip(false, true);
		
		_imgFontUnCompleted = new TextureRegion(manager.get(img_path+"font_total.png", Texture.class),(int)(140*scaleTemp),(int)(355*scaleTemp),(int)(353*scaleTemp),(int)(47*scaleTemp));
		_imgFontUnCompleted.flip(false, true);
		
		_imgFontScore = new TextureRegion(manager.get(img_path+"font_total.png", Texture.class),0,0,(int)(150*scaleTemp),(int)(47*scaleTemp));
		_imgFontScore.flip(false, true);
		
		_imgFontFailure = new TextureRegion(manager.get(img_path+"font_total.png", Texture.class),(int)(210*scaleTemp),(int)(236*scaleTemp),(int)(310*scaleTemp),(int)(56*scaleTemp));
		_imgFontFailure.flip(false, true);
		
		_imgFontType = new TextureRegion(manager.get(img_path+"font_total.png", Texture.class),0,(int)(134*scaleTemp),(int)(520*scaleTemp),(int)(44*scaleTemp));
		_imgFontType.flip(false, true);
		
		_imgFontTarget = new TextureRegion(manager.get(img_path+"font_total.png", Texture.class),(int)(150*scaleTemp),0,(int)(180*scaleTemp),(int)(48*scaleTemp));
		_imgFontTarget.flip(false, true);
		
		_imgFontColon = new TextureRegion(manager.get(img_path+"font_total.png", Texture.class),(int)(472*scaleTemp),0,(int)(27*scaleTemp),(int)(48*scaleTemp));
		_imgFontColon.flip(false, true);
		
		_imgFontPoint = new TextureRegion(manager.get(img_path+"font_total.png", Texture.class),(int)(500*scaleTemp),0,(int)(27*scaleTemp),(int)(48*scaleTemp));
		_imgFontPoint.flip(false, true);
		
		_imgFontNext = new TextureRegion(manager.get(img_path+"font_total.png", Texture.class),(int)(335*scaleTemp),0,(int)(135*scaleTemp),(int)(48*scaleTemp));
		_imgFontNext.flip(false, true);
		
		
		_imgFontBest = new TextureRegion(manager.get(img_path+"font_total.png", Texture.class),0,(int)(48*scaleTemp),(int)(116*scaleTemp),(int)(48*scaleTemp));
		_imgFontBest.flip(false, true);
		
		_imgFontBestWhite = new TextureRegion(manager.get(img_path+"font_total.png", Texture.class),0,(int)(94*scaleTemp),(int)(125*scaleTemp),(int)(41*scaleTemp));
		_imgFontBestWhite.flip(false, true);
		
		_imgFontTime = new TextureRegion(manager.get(img_path+"font_total.png", Texture.class),(int)(428*scaleTemp),(int)(176*scaleTemp),(int)(114*scaleTemp),(int)(35*scaleTemp));
		_imgFontTime.flip(false, true);
		
		_imgLevelShow = new TextureRegion(manager.get(img_path+"font_total.png", Texture.class),(int)(244*scaleTemp),(int)(297*scaleTemp),(int)(230*scaleTemp),(int)(56*scaleTemp));
		_imgLevelShow.flip(false, true);

		_imgFontGameOver = new TextureRegion(manager.get(img_path+"font_total.png", Texture.class),(int)(0*scaleTemp),(int)(472*scaleTemp),(int)(433*scaleTemp),(int)(56*scaleTemp));
		_imgFontGameOver.flip(false, true);
		
		
		_imgAdSnap = new TextureRegion(manager.get(img_path+"AdSnap.png", Texture.class));
		_imgAdSnap.flip(false, true);
		
		_imgJinDuBg = new TextureRegion(manager.get(img_path+"jindu_bg.png", Texture.class));
		_imgJinDuBg.flip(false, true);
		
		
		// Created directly rather than taken from the AssetManager, so this object owns the
		// texture and unloading the manager does not release it; each call makes a new one.
		_imgJinDu = new Texture(Gdx.files.internal(img_path+"jindu.png"));
		
		_imgEffectStar = new TextureRegion[6];
		for (i=0; i<6; i++) {
			// Always read from data/img_normal, whatever the width.
			String dir1 = "data/img_normal/same" + i + ".png";

			_imgEffectStar[i] = new TextureRegion(manager.get(dir1, Texture.class));
			_imgEffectStar[i].flip(false, true);
		}
		
		// These btn_total cells rely on scaleTemp still being the multiplying factor; at width 320
		// the pause button is (0, 65) sized 35x35.
		_imgBtnPause = new TextureRegion(manager.get(img_path+"btn_total.png",Texture.class), (int)(0*scaleTemp), (int)(130*scaleTemp), (int)(70*scaleTemp), (int)(70*scaleTemp));
		_imgSoundOn = new TextureRegion(manager.get(img_path+"btn_total.png",Texture.class), (int)(70*scaleTemp), (int)(130*scaleTemp), (int)(70*scaleTemp), (int)(70*scaleTemp));
		_imgSoundOff = new TextureRegion(manager.get(img_path+"btn_total.png",Texture.class), (int)(140*scaleTemp), (int)(130*scaleTemp), (int)(70*scaleTemp), (int)(70*scaleTemp));
		_imgMusicOn = new TextureRegion(manager.get(img_path+"btn_total.png",Texture.class), (int)(210*scaleTemp), (int)(130*scaleTemp), (int)(70*scaleTemp), (int)(70*scaleTemp));
		_imgMusicOff = new TextureRegion(manager.get(img_path+"btn_total.png",Texture.class), (int)(280*scaleTemp), (int)(130*scaleTemp), (int)(70*scaleTemp), (int)(70*scaleTemp));
		_imgBtnPause.flip(false, true);
		_imgSoundOn.flip(false,true);
		_imgSoundOff.flip(false,true);
		_imgMusicOn.flip(false,true);
		_imgMusicOff.flip(false,true);

		_SfxSelect = manager.get("data/sound/DLSelectStar.wav", Sound.class);
		_SfxGamePass = manager.get("data/sound/DLGamePass.ogg", Sound.class);
		_SfxGameFailure  = manager.get("data/sound/DLGameOver.ogg", Sound.class);
		_SfxGood=manager.get("data/sound/DLGood.ogg", Sound.class);
		_SfxDash = manager.get("data/sound/DLDash.ogg", Sound.class);
		_SfxPopOne = manager.get("data/sound/sfx_clr.ogg", Sound.class);
		_SfxUnfreeze = manager.get("data/sound/DLBroken.mp3", Sound.class);
		_SfxTimeUp = manager.get("data/sound/time.ogg", Sound.class);
		_SfxPopLine = manager.get("data/sound/DLPop.ogg", Sound.class);
		_SfxAddTime = manager.get("data/sound/DLAddTime.ogg", Sound.class);
		_SfxLevelUp = manager.get("data/sound/win.ogg", Sound.class);
		_SfxGameOver = manager.get("data/sound/gameover.ogg", Sound.class);
		_SfxNewScore = manager.get("data/sound/newscore.ogg", Sound.class);
		
	
		
		_song = manager.get("data/sound/menu_bg.m4a", Music.class);
		// manager.get hands back the same Music each time, so checking isPlaying keeps a track
		// already running from restarting at the start.
		if(!_song.isPlaying() && _parent.getMusicSwitch()) {
			_song.setLooping(true);
			_song.play();
		}



		
		
		// From here on this state receives input events in place of the previous processor.
		Gdx.input.setInputProcessor(this);


		// Runs only once: switching the mode to 2 keeps a later call from repeating the profile
		// step.
		if(_parent.getGameMode()==1)
		{
			rwGameProfile(false);
			_parent.setGameMode(2);
		}
	}


}
