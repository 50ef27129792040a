/*
 * Runs the game's main menu as a timed state machine: update advances _animTime and moves _state
 * through Loading, LogoIn, MenuIn, Active, Menuout, GameMode, Scene and Continue, and render draws
 * whatever that state and its elapsed time call for. The constructor loads the loading-screen art
 * synchronously, and load queues the rest on the parent's AssetManager. Update calls
 * assignResources once that queue is done, which also installs this object as the input processor.
 * Touch callbacks run getOption to hit-test the pointer against the shared _menuPosition table,
 * and touchUp turns the selected index into a state change, a sound or music toggle, or a switch
 * to another parent state. Saved progress comes from two XML files on external storage: one
 * decides whether the continue dialog is offered, the other holds per-stage diamond counts that
 * unlock the three chapters.
 */
package com.elnera.toyline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;

import java.io.StringWriter;
import java.util.ArrayList;

public class StateMenu extends com.elnera.toyline.State {
	private Music _song;
	
	/**
	 * Set whenever a set of buttons begins to appear. The render code that shows those buttons
	 * plays the menu sound once and clears it, but only while sound is on, so it stays set
	 * otherwise.
	 */
	private boolean _menuSFX_flag=false;
	private TextureRegion _imgLogo; 
	private TextureRegion[] _imgMenuName;
	private Sound _LogoSFX;
	private Sound _menuSFX;
	private Sound _menuStd;
	/**
	 * 0 until the logo has landed and its dash sound has been handled, then 1; resume sets it back
	 * to 0 so the sound can play on the next entrance.
	 */
	private int _logoSoundPlay=0;
	
	/**
	 * Only index 4 is used: a frame counter that drives the rotating light on both the main menu
	 * and the chapter screen.
	 */
	private int[] brightcount = new int[8];
	
	private TextureRegion _imgSoundOn;
	private TextureRegion _imgSoundOff;
	private TextureRegion _imgMusicOn;
	private TextureRegion _imgMusicOff;
	
	private TextureRegion[] _imgMenuGameMode;
	/**
	 * Index into _menuPosition (or POS_NEW/POS_CON) under the pointer, as last found by getOption,
	 * or -1; render dims and enlarges the matching item.
	 */
	private int _menuSelected = -1;
	/**
	 * Selection seen at the previous touch event, so the select sound plays only when the
	 * highlight moves to a different item.
	 */
	private int _menuSelectedBefore = -1;
	private int _menuTypeCurr=-1;	/** 1模式选择，2钻石关卡，3继续游戏 **/
		
	private TextureRegion[] _imgMenuScene;
	private TextureRegion _imgSceneSlt;
	private TextureRegion _imgSceneLock;
	/**
	 * Currently shown chapter, 0 to 2; the arrows rotate it modulo 3, and every read also takes it
	 * modulo 3.
	 */
	private int _menuSceneCurr = 0; //选择关卡界面
	private int[][] _gameFlag = {{0,1},
			{0,0},
			{0,0}}; //选择关卡标志 [0] 钻石数 [1] 是否开通
	/**
	 * Filled row-major from diamond.xml by readStageFlag, 30 stages for each of the 3 chapters;
	 * update_SceneFlagSet sums each row into _gameFlag.
	 */
	private int[][] _stageFlag = new int[3][30]; //每个关卡的钻石个数
	
	private TextureRegion _imgMenuContinue;
	private TextureRegion _imgMenuNewGame;
	
	private TextureRegion _imgDialogBg;
	private TextureRegion _imgLabelScore;
	private TextureRegion _imgLabelColon;
	private TextureRegion _imgLabelProfile;
	private TextureRegion _imgLabelLevel;
	/**
	 * Level and score read from global_score.xml by readGameProfile and printed in the continue
	 * dialog; they keep earlier values when the file is absent.
	 */
	private int global_score=0;
	private int global_stage_num=0;
	
	/**
	 * Shared scratch state. _globle_offset_y doubles as the toggle that makes the logo and buttons
	 * shake 3 pixels each frame and as a y coordinate in render_Scene and showLoading.
	 * _bubble_circle is the frame counter of both showLoading and render_XuanGuang.
	 */
	private int _globle_offset_x=0, _globle_offset_y=0, _bubble_circle=0;
	
	private TextureRegion _imgCloud1;
	private TextureRegion _imgTurnLight;
	private TextureRegion _imgXuanGuang;
	
	private TextureRegion _imgSceneBg;
	private TextureRegion _imgArrowLeft;
	private TextureRegion _imgArrowRight;
	
	private TextureRegion[] _imgNum;
	
	private TextureRegion[] _imgEffectStar;
	
	SpriteBatch batch;
	
	/**
	 * Loading waits for assets; LogoIn and MenuIn are timed intro animations ending in Active, the
	 * two-button main menu. Menuout is the timed transition that leads to GameMode, Scene or
	 * Continue, depending on _menuTypeCurr.
	 */
	public static enum State { Loading, LogoIn, MenuIn, Active, Menuout,Continue,GameMode,Scene}

	private State _state = State.Loading;
	
	/**
	 * Layout size used for every position: the real screen size for widths 720 and 320 and for a
	 * 480x800 screen, otherwise a fixed 720x1280.
	 */
	private final int GDX_W;
	private final int GDX_H;
	
	private String img_path;
	/**
	 * The logo rests at _logoPosition-60; the value is chosen per width: 200, 150 or 100.
	 */
	private int _logoPosition;
	
	private TextureRegion _imgLoading_bg, _imgLoadingFont; 
	private TextureRegion _imgLoadBlock1, _imgLoadBlock2;
	private TextureRegion[] _imgLoadBubble;
	
	private Vector3 _mousePos = new Vector3();
	/**
	 * Seconds spent in the current timed state; each transition resets it or sets it to a point
	 * partway through an animation.
	 */
	private double _animTime = 0.0;
	/**
	 * Timeline in seconds: the logo drops during the first 0.6 s and the buttons come in until 1.1
	 * s. A Menuout transition lasts 0.8 s, with phase boundaries at 3/8 (0.3 s) and 3/4 (0.6 s) of
	 * it.
	 */
	private double _animLogoTime 	 =  0.6;
	private double _animMenuInTime 	 = _animLogoTime+0.5;
	private double _animMenuOutTime  = 0.8;
	
	/**
	 * One {x, y} per menu item, built in the constructor and indexed by the POS_ constants.
	 * getOption and the render methods both read it, so moving an item only needs its row changed.
	 */
	private int[][] _menuPosition;
	/** 菜单项编号，即_menuPosition的下标 **/
	private final int POS_PLAY=0,POS_EXIT=1,POS_HELP=2,POS_RANK=3,POS_MUSIC=5,POS_SOUND=6;
	private final int POS_DIA=7,POS_STORY=8,POS_BACK=9,
						POS_LEFT=10,POS_RIGHT=11,POS_SCENE=12,POS_GTY=13;
	/**
	 * These two have no row in _menuPosition. They are only selection codes for the continue
	 * dialog's buttons, whose positions are computed from the dialog layout.
	 */
	private final int POS_NEW=14,POS_CON=15;
	
	/**
	 * Live falling stars; at most 15, since a new one is only added while there are fewer.
	 */
	private ArrayList<Coord> _FallEffectArray = new ArrayList<Coord>();//下落动画
	
	/**
	 * Builds only what the loading screen needs, synchronously, so render can draw it before the
	 * asynchronous asset queue has started.
	 */
	public StateMenu(ToyLine dlink) 
	{
		super(dlink);
		
		batch = _parent.getSpriteBatch();
		
		_state = State.Loading;
		_imgLogo	 = null;
		
		
		AssetManager assetManager = _parent.getAssetManager();
		String screen_path;
			
		// Example: a 1080-wide screen fails all three tests and lays out as 720x1280. A 480x854
		// screen also falls back, because 480 is only accepted with a height of 800.
		if (Gdx.graphics.getWidth() != 720 && !(Gdx.graphics.getWidth() == 480 && Gdx.graphics.getHeight() == 800)
        		&& Gdx.graphics.getWidth() != 320)
        {
			GDX_W = 720;
	        GDX_H = 1280;
		}else
        {
        	GDX_W = Gdx.graphics.getWidth();
        	GDX_H = Gdx.graphics.getHeight();
        }
        
        if(GDX_W==720)
        {
        	img_path = "data/img_720/";
        	 _logoPosition = 200;
        }
        else if(GDX_W==320)
        {
        	img_path = "data/img_320/";
        	 _logoPosition = 100;
        }
        else
        {
        	img_path = "data/img/";
        	 _logoPosition = 150;
        }
        
        // The loading art comes from the resolution folder only at width 320; the other widths
        // share data/img_normal.
        if(GDX_W==320)
        	screen_path=img_path;
        else
        	screen_path="data/img_normal/";
		assetManager.load(screen_path+"loading.png", Texture.class);
		assetManager.load(screen_path+"logo_m1.png", Texture.class);
		assetManager.load(screen_path+"logo_m2.png", Texture.class);
		assetManager.load(screen_path+"logo_m3.png", Texture.class);
		assetManager.load(screen_path+"loading_block1.png", Texture.class);
		assetManager.load(screen_path+"loading_block2.png", Texture.class);
		assetManager.load(screen_path+"menu_bg.jpg", Texture.class);
		//Finish Load
		assetManager.finishLoading();
		_imgLoading_bg = new TextureRegion(assetManager.get(screen_path+"menu_bg.jpg", Texture.class));
		_imgLoading_bg.flip(false, true);
		//加载字体
		_imgLoadingFont = new TextureRegion(assetManager.get(screen_path+"loading.png", Texture.class));
		_imgLoadingFont.flip(false, true);
		//加载方块
		_imgLoadBlock1 = new TextureRegion(assetManager.get(screen_path+"loading_block1.png", Texture.class));
		_imgLoadBlock2 = new TextureRegion(assetManager.get(screen_path+"loading_block2.png", Texture.class));
		_imgLoadBlock1.flip(false, true);
		_imgLoadBlock2.flip(false, true);
		//加载图片	
		_imgLoadBubble  = new TextureRegion[3];
		for(int i=1;i<4;i++)
		{
			_imgLoadBubble[i-1] = new TextureRegion(assetManager.get(screen_path+"logo_m"+i+".png", Texture.class));
			_imgLoadBubble[i-1].flip(false,true);
		}
		
		
		_animTime = 0;
		_logoSoundPlay = 0;
		_FallEffectArray = new ArrayList<Coord>();
		for(int i=0;i<3;i++)
		{
			for(int j=0;j<30;j++)
			{
				_stageFlag[i][j] = 0;
			}
		}
		
		// Example at 720x1280, where 4*9/2 is the integer 18: help sits at x 720-40=680 and rank
		// at 600, both at y 1140. Music is at x 720-117=603 and sound at 675, and both take their
		// y, 45, from the width rather than the height.
		_menuPosition = new int[][]{
			/** 0开始游戏, 1退出 2帮助 3排行 **/			
				{GDX_W/2,				(int)(GDX_H*0.55)},
				{GDX_W/2,				(int)(GDX_H*0.69)},
				{GDX_W-GDX_W/(4*9/2),	GDX_H*1140/1280},
				{GDX_W-GDX_W*3/(4*9/2),	GDX_H*1140/1280},
				{GDX_W-GDX_W*5/(4*9/2),	GDX_H*1140/1280},
				{GDX_W-GDX_W*26/160,	GDX_W*5/80},
				{GDX_W-GDX_W*5/80,		GDX_W*5/80},
				{GDX_W/2,				(int)(GDX_H*0.52)},
				{GDX_W/2,				(int)(GDX_H*0.64)},
				{GDX_W/2,				(int)(GDX_H*0.76)},
				{GDX_W/10,				GDX_H/2},
				{GDX_W*9/10,			GDX_H/2},
				{GDX_W/2,				GDX_H/2},
				{GDX_W/2,				GDX_H*4/5}
				};
		
	}
	
	/**
	 * Only queues the menu's textures, sounds and music; nothing is available until update sees
	 * AssetManager.update return true and calls assignResources. The paths must match those in
	 * unload and assignResources, including which ones switch to data/img_normal when the width is
	 * not 320.
	 */
	@Override
	public void load() 
	{  
		AssetManager assetManager = _parent.getAssetManager();
		
		assetManager.load(img_path+"game_title.png", Texture.class);
		assetManager.load(img_path+"button_play.png", Texture.class);
		assetManager.load(img_path+"button_exit.png", Texture.class);
		assetManager.load(img_path+"menu_0.png", Texture.class);
		assetManager.load(img_path+"menu_1.png", Texture.class);
		assetManager.load(img_path+"menu_2.png", Texture.class);
		assetManager.load(img_path+"scene_0.png", Texture.class);
		assetManager.load(img_path+"scene_1.png", Texture.class);
		assetManager.load(img_path+"scene_2.png", Texture.class);
		assetManager.load(img_path+"chpt_lock.png", Texture.class);
		if(GDX_W==320)
		{
			assetManager.load(img_path+"scene_bg.jpg", Texture.class);
		}
		else
		{
			assetManager.load("data/img_normal/scene_bg.jpg", Texture.class);
		}
		assetManager.load(img_path+"select_title.png", Texture.class);
		
		assetManager.load(img_path+"font_total.png", Texture.class);
		
		if(GDX_W==320)
		{
			assetManager.load(img_path+"turn_light.png", Texture.class);
		}
		else
		{
			assetManager.load("data/img_normal/turn_light.png", Texture.class);
		}
		assetManager.load(img_path+"left.png", Texture.class);
		assetManager.load(img_path+"right.png", Texture.class);
		assetManager.load(img_path+"btn_total.png", Texture.class);
		assetManager.load(img_path+"button_continue.png", Texture.class);
		assetManager.load(img_path+"button_newgame.png", Texture.class);
		assetManager.load(img_path+"game_dialog_bg.png", Texture.class);
		
		if(GDX_W==320)
		{
			assetManager.load(img_path+"cloud1.png", Texture.class);
		}
		else
		{
			assetManager.load("data/img_normal/cloud1.png", Texture.class);
		}
		
		assetManager.load("data/img_normal/same0.png", Texture.class);
		assetManager.load("data/img_normal/same1.png", Texture.class);
		assetManager.load("data/img_normal/same2.png", Texture.class);
		assetManager.load("data/img_normal/same3.png", Texture.class);
		assetManager.load("data/img_normal/same4.png", Texture.class);
		assetManager.load("data/img_normal/same5.png", Texture.class);

		assetManager.load(img_path+"xuanguang.png", Texture.class);
		
		assetManager.load("data/sound/DLButton.wav", Sound.class);
		assetManager.load("data/sound/DLDash.ogg", Sound.class);
		assetManager.load("data/sound/DLSelectStar.wav", Sound.class);
		assetManager.load("data/sound/main.ogg", Music.class);
		

	}

	/**
	 * Drops the references taken in assignResources and unloads every asset that load queued. The
	 * arrays are walked by length, so assignResources must have run first.
	 */
	@Override
	public void unload() {
		_imgLogo	 = null;		 _imgSoundOn 		= null; _imgSoundOff      = null;
		_imgMusicOn    = null; 		_imgMusicOff      = null;
		 _LogoSFX    = null;			 _menuSFX       = null;	
		
		for(int i=0;i<_imgMenuName.length;i++) 	_imgMenuName[i]=null;
		for(int i=0;i<_imgMenuGameMode.length;i++) 	_imgMenuGameMode[i]=null;
		for(int i=0;i<_imgMenuScene.length;i++) 	_imgMenuScene[i]=null;
		for(int i=0;i<_imgEffectStar.length;i++) 	_imgEffectStar[i]=null;
		for(int i=0;i<_imgNum.length;i++) 	_imgNum[i]=null;
		
		AssetManager assetManager = _parent.getAssetManager();
		
		assetManager.unload(img_path+"game_title.png");
		assetManager.unload(img_path+"button_play.png");
		assetManager.unload(img_path+"button_exit.png");
		if(GDX_W==320)
			assetManager.unload(img_path+"cloud1.png");
		else
			assetManager.unload("data/img_normal/cloud1.png");
		assetManager.unload(img_path+"menu_0.png");
		assetManager.unload(img_path+"menu_1.png");
		assetManager.unload(img_path+"menu_2.png");
		assetManager.unload(img_path+"scene_0.png");
		assetManager.unload(img_path+"scene_1.png");
		assetManager.unload(img_path+"scene_2.png");
		
		assetManager.unload(img_path+"chpt_lock.png");
		
		if(GDX_W==320)
			assetManager.unload(img_path+"scene_bg.jpg");
		else
			assetManager.unload("data/img_normal/scene_bg.jpg");
		assetManager.unload(img_path+"select_title.png");
		assetManager.unload(img_path+"font_total.png");
		
		if(GDX_W==320)
			assetManager.unload(img_path+"turn_light.png");
		else
			assetManager.unload("data/img_normal/turn_light.png");		
		assetManager.unload(img_path+"left.png");
		assetManager.unload(img_path+"right.png");
		assetManager.unload(img_path+"btn_total.png");
		assetManager.unload(img_path+"button_continue.png");
		assetManager.unload(img_path+"button_newgame.png");
		assetManager.unload(img_path+"game_dialog_bg.png");
		assetManager.unload("data/img_normal/same0.png");
		assetManager.unload("data/img_normal/same1.png");
		assetManager.unload("data/img_normal/same2.png");
		assetManager.unload("data/img_normal/same3.png");
		assetManager.unload("data/img_normal/same4.png");
		assetManager.unload("data/img_normal/same5.png");

		assetManager.unload(img_path+"xuanguang.png");
		
		assetManager.unload("data/sound/DLButton.wav");
		assetManager.unload("data/sound/DLDash.ogg");
		assetManager.unload("data/sound/DLSelectStar.wav");
		assetManager.unload("data/sound/main.ogg");
	}
	
	/**
	 * Fetches every loaded asset, cuts sprites from the shared atlases, and starts the looping
	 * menu music if it is switched on and not already playing.
	 */
	@Override
	public void assignResources()
	{		
		AssetManager assetManager = _parent.getAssetManager();	
		
		_imgLogo = new TextureRegion(assetManager.get(img_path+"game_title.png", Texture.class));
		_imgLogo.flip(false, true);

		// Atlas coordinates below are written for the 720 art; multiplying by 0.5 or 0.667 gives
		// the matching rectangle in the 320 or 480 atlas. Example: the sound-off icon at 140,130
		// with size 70 becomes 70,65 with size 35 at width 320.
		float scale=1.0f;//1.0-0.667-0.5
		if(GDX_W==320)
			scale=0.5f;
		else if(GDX_W==480)
			scale=0.667f;
		else if(GDX_W==720)
			scale=1.0f;
		if(GDX_W==320)
			_imgSceneBg = new TextureRegion(assetManager.get(img_path+"scene_bg.jpg", Texture.class));
		else
			_imgSceneBg = new TextureRegion(assetManager.get("data/img_normal/scene_bg.jpg", Texture.class));
		_imgSceneBg.flip(false, true);
		
		if(GDX_W==320)
			_imgCloud1 = new TextureRegion(assetManager.get(img_path+"cloud1.png", Texture.class));
		else
			_imgCloud1 = new TextureRegion(assetManager.get("data/img_normal/cloud1.png", Texture.class));
		_imgCloud1.flip(false, true);
		
		if(GDX_W==320)
			_imgTurnLight = new TextureRegion(assetManager.get(img_path+"turn_light.png", Texture.class));
		else
			_imgTurnLight = new TextureRegion(assetManager.get("data/img_normal/turn_light.png", Texture.class));
		_imgTurnLight.flip(false, true);
		
		// Eleven glyphs of 30x36 laid side by side at y 200. Indices 0 to 9 are the digits, and
		// index 10 is the separator drawn between a chapter's diamond count and its target.
		_imgNum = new TextureRegion[10+1];
		for(int i=0;i<10+1;i++)
		{
			_imgNum[i] = new TextureRegion(assetManager.get(img_path+"btn_total.png", Texture.class),
					(int)(i*scale*30),(int)(200*scale),(int)(30*scale),(int)(36*scale));
			_imgNum[i].flip(false, true);
		}
			
		_imgEffectStar = new TextureRegion[6];
		for(int i=0;i<6;i++)
		{
			_imgEffectStar[i] = new TextureRegion(assetManager.get("data/img_normal/same"+i+".png", Texture.class));
			_imgEffectStar[i].flip(false, true);
		}
		
		
		_imgMenuGameMode = new TextureRegion[1+2];
		String dir;
		for(int i=0;i<1+2;i++)
		{
			dir=img_path+"menu_"+i+".png";
			_imgMenuGameMode[i] = new TextureRegion(assetManager.get(dir, Texture.class));
			_imgMenuGameMode[i].flip(false, true);
		}
		
		_imgMenuScene = new TextureRegion[3];
		for(int i=0;i<3;i++)
		{
			dir=img_path+"scene_"+i+".png";
			_imgMenuScene[i] = new TextureRegion(assetManager.get(dir, Texture.class));
			_imgMenuScene[i].flip(false, true);
		}

		_imgSceneSlt = new TextureRegion(assetManager.get(img_path+"select_title.png", Texture.class));
		_imgSceneSlt.flip(false, true);
		_imgSceneLock = new TextureRegion(assetManager.get(img_path+"chpt_lock.png", Texture.class));
		_imgSceneLock.flip(false, true);
		_imgArrowLeft = new TextureRegion(assetManager.get(img_path+"left.png", Texture.class));
		_imgArrowLeft.flip(false, true);
		_imgArrowRight = new TextureRegion(assetManager.get(img_path+"right.png", Texture.class));
		_imgArrowRight.flip(false, true);
		
		// Slots 0 and 1 are the play and exit buttons, and slots 2 and 3 are the help and rank
		// icons. This matches POS_PLAY..POS_RANK, so one index addresses both the image and its
		// position.
		_imgMenuName = new TextureRegion[2+2];
		
		_imgMenuName[0] = new TextureRegion(assetManager.get(img_path+"button_play.png", Texture.class));
		_imgMenuName[1] = new TextureRegion(assetManager.get(img_path+"button_exit.png", Texture.class));
		
		_imgXuanGuang = new TextureRegion(assetManager.get(img_path+"xuanguang.png", Texture.class));
		
		for(int i=0;i<2;i++)
		{
			// The 480 atlas has these two icons at x 347 rather than 350, hence the separate
			// rectangle.
			if(GDX_W==720 || GDX_W==320)
			{
				_imgMenuName[i+2] = new TextureRegion(assetManager.get(img_path+"btn_total.png", Texture.class),
						(int)((350+i*70)*scale),(int)(130*scale),(int)(70*scale),(int)(70*scale));
			}
			else
			{
				_imgMenuName[i+2] = new TextureRegion(assetManager.get(img_path+"btn_total.png", Texture.class),
						(int)((347+i*70)*scale),(int)(130*scale),(int)(70*scale),(int)(70*scale));
			}
		}
		
		for(int i=0;i<2+2;i++) _imgMenuName[i].flip(false, true);
		
		_imgSoundOn 		= new TextureRegion(assetManager.get(img_path+"btn_total.png", Texture.class),
				(int)(70*scale),(int)(130*scale),(int)(70*scale),(int)(70*scale));
		_imgSoundOff 		= new TextureRegion(assetManager.get(img_path+"btn_total.png", Texture.class),
				(int)(140*scale),(int)(130*scale),(int)(70*scale),(int)(70*scale));
		_imgMusicOn			= new TextureRegion(assetManager.get(img_path+"btn_total.png", Texture.class),
				(int)(210*scale),(int)(130*scale),(int)(70*scale),(int)(70*scale));
		_imgMusicOff 		= new TextureRegion(assetManager.get(img_path+"btn_total.png", Texture.class),
				(int)(280*scale),(int)(130*scale),(int)(70*scale),(int)(70*scale));
		_imgSoundOn.flip(false, true);
		_imgSoundOff.flip(false, true);
		_imgMusicOn.flip(false, true);
		_imgMusicOff.flip(false, true);
		
		_imgMenuContinue 		= new TextureRegion(assetManager.get(img_path+"button_continue.png", Texture.class));
		_imgMenuNewGame 	= new TextureRegion(assetManager.get(img_path+"button_newgame.png", Texture.class));
		
		_imgDialogBg = new TextureRegion(assetManager.get(img_path+"game_dialog_bg.png", Texture.class));
		_imgLabelScore= new TextureRegion(assetManager.get(img_path+"font_total.png", Texture.class),
				0,0,(int)(150*scale),(int)(47*scale));
		_imgLabelProfile= new TextureRegion(assetManager.get(img_path+"font_total.png", Texture.class),
				0,(int)(425*scale),(int)(530*scale),(int)(42*scale));
		_imgLabelLevel= new TextureRegion(assetManager.get(img_path+"font_total.png", Texture.class),
				(int)(120*scale),(int)(48*scale),(int)(148*scale),(int)(47*scale));
		_imgLabelColon	= new TextureRegion(assetManager.get(img_path+"font_total.png", Texture.class),
				(int)(472*scale),0,(int)(27*scale),(int)(48*scale));
		_imgLabelColon.flip(false, true);
		_imgMenuContinue.flip(false, true);
		_imgMenuNewGame.flip(false, true);
		_imgDialogBg.flip(false, true);
		_imgLabelScore.flip(false, true);
		_imgLabelProfile.flip(false, true);
		_imgLabelLevel.flip(false, true);
		
		_song = assetManager.get("data/sound/main.ogg", Music.class);
		 _LogoSFX = assetManager.get("data/sound/DLDash.ogg", Sound.class);
			 _menuSFX = assetManager.get("data/sound/DLButton.wav", Sound.class);
			 _menuStd = assetManager.get("data/sound/DLSelectStar.wav", Sound.class);
			
		if (!_song.isPlaying() && _parent.getMusicSwitch())
		{
			_song.setLooping(true);
			_song.play();
		}			
		
		// Input reaches this screen only from here on, so taps made while Loading are not handled
		// by it.
		Gdx.input.setInputProcessor(this);
	
	}
 
	/**
	 * Advances only the timed states; Active and GameMode just wait for input. A timed state ends
	 * on the first frame whose accumulated time crosses its threshold.
	 */
	@Override
	public void update(double deltaT) {
		if (_state == State.Loading) 
		{			
			// AssetManager.update loads a step per call and returns true when the queue is empty;
			// leaving Loading right after makes assignResources run once per entry into Loading.
			if (_parent.getAssetManager().update())
			{
				assignResources ();
				_state = State.LogoIn;
			}
		}
		else if (_state == State.LogoIn) 
		{			
			_animTime += deltaT;
			
			if (_animTime >= _animLogoTime)
				_state = State.MenuIn;			
		}
		else if (_state == State.MenuIn) 
		{			
			_animTime += deltaT;
			
			if (_animTime >= _animMenuInTime)
				_state = State.Active;			
		}
		else if (_state == State.Active) 
		{
			
		}
		else if (_state == State.Menuout) 
		{
			_animTime += deltaT;
			
			// Type 2 leaves early, at 0.3 s, because the chapter screen needs only the fly-out
			// phase. Its flags are refreshed from disk just before it is first drawn, and the
			// timer restarts for the background cross-fade.
			if(_menuTypeCurr==2 && _animTime>=_animMenuOutTime*3/8)
			{
				_state = State.Scene;
				update_SceneFlagSet();
				_animTime = 0.0;
			}
			else if(_menuTypeCurr==3 && _animTime>=_animMenuOutTime)
			{
				_state = State.Continue;
				_animTime = 0.0;
				if(_parent.getSoundSwitch()) _LogoSFX.play();
			}
			else if(_animTime>=_animMenuOutTime)
				_state = State.GameMode;	
			
						
		}
		else if (_state == State.GameMode) 
		{
			
		}
		else if (_state == State.Scene) 
		{
			// Growth stops once past twice the Menuout time, more than the 0.8 s the scene fade
			// needs, so the timer stays bounded.
			if(_animTime<=_animMenuOutTime*2)
				_animTime += deltaT;
			
		}
		else if (_state == State.Continue) 
		{
			if(_animTime<=_animMenuOutTime*2)
			_animTime += deltaT;
			
		}

	}
	
	/**
	 * Draws the frame for the current state from _animTime alone: background layers, sound icons
	 * and stars first, then the state's own layer on top. The batch colour is reset to white at
	 * the end because the helper methods tint it freely.
	 */
	@Override
	public void render()
	{
		float temp, scale, temp_step, offset_y;
		int offset_x,logo_offset,w;
		batch.setColor(1, 1, 1, 1);
		
		if (_state == State.Loading)
		{
			//加载开始界面
			//背景
			batch.draw(_imgLoading_bg, 0, 0, GDX_W, GDX_H);			
			
			showLoading(batch);
		}
		else
		{
			if(_state==State.Scene)
			{
				// Cross-fades from the menu to the chapter background over 0.8 s: at 0.4 s both
				// are drawn at alpha 0.5. Values outside 0..1 are treated as finished.
				temp = (float)(_animTime/_animMenuOutTime);
				if(temp>=1 || temp<0)
					temp=1;
				batch.setColor(1,1,1,1-temp);
				
				batch.draw(_imgLoading_bg, 0, 0, GDX_W, GDX_H);
				batch.setColor(1,1,1,temp);
				batch.draw(_imgSceneBg, 0, 0, GDX_W, GDX_H);
				batch.setColor(1,1,1,1);

				render_EffectStar();
			}
			else
			{
				batch.draw(_imgLoading_bg, 0, 0, GDX_W, GDX_H);
				

				// The counter wraps at 10800, and rotation is half of it modulo 360, so the light
				// turns one degree every two frames; e.g. 725 gives 362, drawn as 2 degrees.
				brightcount[4] += 1;
				if(brightcount[4] > 3*360*10)
					brightcount[4] = 0;
				float rotation= (brightcount[4]/2)%360;
				//雷达
				if(GDX_W==720)
		        {
					scale=4;
		        }
		        else if(GDX_W==480)
		        {
		        	scale = 2;
		        }
		        else
		        {
		        	scale=1.5f;
		        }
				w = (int)(_imgTurnLight.getRegionWidth()*scale);
				batch.draw(_imgTurnLight,
							GDX_W/2-w/2,
							GDX_H+_imgCloud1.getRegionHeight()/2*GDX_W/480-w/2, 
							w/2,w/2,
							w, w, 
							1, 1, rotation);
				//云朵
				batch.draw(_imgCloud1
						,0
						,GDX_H+_imgCloud1.getRegionHeight()*GDX_W/480
						,GDX_W
						,-_imgCloud1.getRegionHeight()*GDX_W/480);
				
				//音乐 音效
				render_SoundMisic();
				render_EffectStar();

			}
			
			// Stops the song on any frame where the music switch is off but the song still plays,
			// whatever turned the switch off.
			if (!_parent.getMusicSwitch() && _song!=null && _song.isPlaying()) _song.stop();
			
			if(_state == State.LogoIn)
			{
				//logo
				logo_offset = (GDX_W-_imgLogo.getRegionWidth())/2;
				// Chosen so the drop lands exactly at 0.5 s. offset_y = t²·100·temp_step − 60 and
				// temp_step = _logoPosition/25, so t=0.5 gives _logoPosition−60. At 720 wide
				// (200), t=0.25 gives 6.25·8−60 = −10.
				temp_step   = (float)(_logoPosition/((_animLogoTime-0.1)*(_animLogoTime-0.1)*100));
				
				if(_animTime <= _animLogoTime-0.1 )
				{
					batch.setColor(1,1,1,(float)(_animTime/_animLogoTime));
					offset_y = (float)(_animTime*_animTime/0.01*temp_step -60);	//平滑下降	
				}
				else
				{
					// The dash sound plays once per entrance, guarded by _logoSoundPlay, and the
					// menu-sound flag is armed for the buttons that follow.
					if(_logoSoundPlay<1)
					{
						if(_parent.getSoundSwitch()) _LogoSFX.play();
						_logoSoundPlay=1;
						
						_menuSFX_flag=true;
					}
					batch.setColor(1,1,1,1);
					offset_y = _logoPosition-60;
					
					// Alternates +3 and −3 on successive frames, a 3-pixel shake around the
					// resting position.
					if(_globle_offset_y > 0)
					{
						offset_y += 3;
						_globle_offset_y=0;
					}
					else
					{
						offset_y -= 3;
						_globle_offset_y=1;
					}
				}
				
				batch.draw(_imgLogo, logo_offset, offset_y);	
				batch.setColor(1,1,1,1);
			}
			else if(_state == State.MenuIn)
			{
				offset_x = _menuPosition[POS_PLAY][0];				
				// Slide target: the button's x centre plus half its width; with a 300-wide button
				// at 720 wide, temp_step is 510.
				temp_step = offset_x+_imgMenuName[0].getRegionWidth()/2;
				// Time since the logo finished: 0 to 0.3 s during the slide phase.
				double time_gap = (_animTime - _animLogoTime);
				
				batch.draw(_imgLogo, (GDX_W-_imgLogo.getRegionWidth())/2, _logoPosition-60);
				
				if(_animTime <= _animMenuInTime-0.2)
				{
					//按钮
					batch.draw(_imgMenuName[1],//左
							(float)(time_gap*time_gap/(0.3*0.3)*temp_step-_imgMenuName[0].getRegionWidth()),
							_menuPosition[POS_EXIT][1]);
					
					batch.draw(_imgMenuName[0],//右
							(float)((GDX_W-time_gap*time_gap/(0.3*0.3)*temp_step)),
							_menuPosition[POS_PLAY][1]);
					
					//消息
					temp = 0.3f-(float)(_animMenuInTime-0.2-_animTime);
					temp = temp/0.3f;
					if(temp<0)temp=0;
					batch.setColor(1, 1, 1, temp);
					batch.draw(_imgMenuName[2],
							_menuPosition[POS_HELP][0]-_imgMenuName[POS_HELP].getRegionWidth()/2, _menuPosition[POS_HELP][1]);
					batch.draw(_imgMenuName[3], 
							_menuPosition[POS_RANK][0]-_imgMenuName[POS_RANK].getRegionWidth()/2, _menuPosition[POS_RANK][1]);
					batch.setColor(1, 1, 1, 1);
				}
				else
				{
					offset_y=0;
					//反复动画
					if(_globle_offset_y > 0)
					{
						offset_y += 3;
						_globle_offset_y=0;
					}
					else
					{
						offset_y -= 3;
						_globle_offset_y=1;
					}
					
					//按钮
					batch.draw(_imgMenuName[0],
							(GDX_W-_imgMenuName[0].getRegionWidth())/2.0f-offset_y,
							_menuPosition[POS_PLAY][1]);				
					batch.draw(_imgMenuName[1],
							(GDX_W-_imgMenuName[0].getRegionWidth())/2.0f+offset_y,
							_menuPosition[POS_EXIT][1]);
					// Plays the menu sound once when the buttons settle; the select sound is
					// stopped first so the two do not overlap.
					if(_menuSFX_flag){
						if(_parent.getSoundSwitch()){
							_menuSFX_flag=false;
							_menuStd.stop();
							_menuSFX.play();
						}
					}
					//消息
					for(int i=POS_HELP;i<POS_RANK+1;i++)
					{
						batch.draw(_imgMenuName[i], _menuPosition[i][0]-_imgMenuName[i].getRegionWidth()/2, _menuPosition[i][1]);
					}
				}
				
			}
			else if (_state == State.Active) 
			{
				//logo
				batch.draw(_imgLogo, (GDX_W-_imgLogo.getRegionWidth())/2, _logoPosition-60);
				
				//submenu
				render_HelpRank();
				
				//按钮
				for(int i=POS_PLAY;i<POS_EXIT+1;i++)
				{
					// A selected button is drawn at 70% opacity and 1.2 times its size, recentred.
					// A 300-wide button becomes 360 wide at x (720−360)/2 = 180, with its y moved
					// by a tenth of its height.
					if(_menuSelected==i)
					{
						batch.setColor(1, 1, 1, 0.7f);	
						temp=1.2f;
					}
					else
					{
						batch.setColor(1, 1, 1, 1);
						temp=1;
					}
					batch.draw(_imgMenuName[i],
								(GDX_W-(_imgMenuName[i].getRegionWidth()*temp))/2.0f,
								_menuPosition[i][1]+((temp-1)/2)*_imgMenuName[i].getRegionHeight(),
								_imgMenuName[i].getRegionWidth()*temp, 
								-_imgMenuName[i].getRegionHeight()*temp);
				}
				//render_XuanGuang光圈
				render_XuanGuang(GDX_W*2/5,GDX_H/5,3,1,0,1);//上
				// The two glows on the play button use time scales 2 and 1 and start offsets 0 and
				// 390, so they appear at different points of the shared _bubble_circle cycle.
				render_XuanGuang(_menuPosition[POS_PLAY][0]+50,
						_menuPosition[POS_PLAY][1]-_imgMenuName[0].getRegionHeight()/2,2,2,0,0);
				render_XuanGuang(_menuPosition[POS_PLAY][0]+50,
						_menuPosition[POS_PLAY][1]-_imgMenuName[0].getRegionHeight()/2,1,2,390,0);
				
				
				batch.setColor(1, 1, 1, 1);
				
			}
			else if (_state == State.Menuout) 
			{
				// Menuout time, reset to 0 on entry or set to 0.3 s when the fly-out phase is to
				// be skipped.
				double time_gap = _animTime;
				
				batch.draw(_imgLogo, (GDX_W-_imgLogo.getRegionWidth())/2, _logoPosition-60);
				render_HelpRank();
				
				switch(_menuTypeCurr)
				{
				// Play and exit fly outward until 0.3 s, moving t²/0.1 of the width and reaching
				// 0.9 of it. The three mode buttons then fly in from alternating sides until 0.6
				// s, then shake until update switches to GameMode at 0.8 s.
				case 1:
					//menu out
					if(_animTime<=_animMenuOutTime*3/8)
					{
						offset_x=GDX_W/2-_imgMenuName[0].getRegionWidth()/2;
						//按钮
						batch.draw(_imgMenuName[1], 
								(float)(offset_x-time_gap*time_gap/0.1f*GDX_W),
								_menuPosition[POS_EXIT][1]);
						
						batch.draw(_imgMenuName[0],
								(float)(offset_x+time_gap*time_gap/0.1f*GDX_W),
								_menuPosition[POS_PLAY][1]);
						
					}
					else if(_animTime<=_animMenuOutTime*3/4)
					{
						// Counts down to 0 at 0.6 s, so the mode buttons slow down as they reach
						// the centre.
						time_gap = _animMenuOutTime*3/4-_animTime;
						offset_x=GDX_W/2-_imgMenuGameMode[0].getRegionWidth()/2;
						batch.draw(_imgMenuGameMode[0], 
								(float)(offset_x+time_gap*time_gap/(0.1)*GDX_W),
								_menuPosition[POS_DIA][1]);
						
						batch.draw(_imgMenuGameMode[1], 
								(float)(offset_x-time_gap*time_gap/(0.1)*GDX_W),
								_menuPosition[POS_STORY][1]);
						
						batch.draw(_imgMenuGameMode[2], 
								(float)(offset_x+time_gap*time_gap/(0.1)*GDX_W),
								_menuPosition[POS_BACK][1]);
						if(_menuSFX_flag){
							if(_parent.getSoundSwitch()){
								_menuSFX_flag=false;
								_menuStd.stop();
								_menuSFX.play();
							}
						}
					}
					else
					{
						offset_y=0;
						if(_globle_offset_y > 0)
						{
							offset_y += 3;
							_globle_offset_y=0;
						}
						else
						{
							offset_y -= 3;
							_globle_offset_y=1;
						}
						//按钮
						batch.draw(_imgMenuGameMode[0],
								(GDX_W-_imgMenuGameMode[0].getRegionWidth())/2.0f+offset_y,
								_menuPosition[POS_DIA][1]);				
						batch.draw(_imgMenuGameMode[1],
								(GDX_W-_imgMenuGameMode[0].getRegionWidth())/2.0f-offset_y,
								_menuPosition[POS_STORY][1]);				
						batch.draw(_imgMenuGameMode[2],
								(GDX_W-_imgMenuGameMode[0].getRegionWidth())/2.0f+offset_y,
								_menuPosition[POS_BACK][1]);				
					}
					break;
				// Type 2: the mode buttons fly apart within 0.3 s, after which update has already
				// switched to the chapter screen.
				case 2:
					if(_animTime<=_animMenuOutTime*3/8)
					{
						offset_x=GDX_W/2-_imgMenuGameMode[0].getRegionWidth()/2;
						//按钮
						batch.draw(_imgMenuGameMode[0], 
								(float)(offset_x-time_gap*time_gap/0.1f*GDX_W),
								_menuPosition[POS_DIA][1]);
						
						batch.draw(_imgMenuGameMode[1],
								(float)(offset_x+time_gap*time_gap/0.1f*GDX_W),
								_menuPosition[POS_STORY][1]);
						
						batch.draw(_imgMenuGameMode[2],
								(float)(offset_x-time_gap*time_gap/0.1f*GDX_W),
								_menuPosition[POS_BACK][1]);
						if(_menuSFX_flag){
							if(_parent.getSoundSwitch()){
								_menuSFX_flag=false;
								_menuStd.stop();
								_menuSFX.play();
							}
						}
					}
				case 3:
					if(_animTime<=_animMenuOutTime*3/8)
					{
						offset_x=GDX_W/2-_imgMenuGameMode[0].getRegionWidth()/2;
						//按钮
						batch.draw(_imgMenuGameMode[0], 
								(float)(offset_x-time_gap*time_gap/0.1f*GDX_W),
								_menuPosition[POS_DIA][1]);
						
						batch.draw(_imgMenuGameMode[1], 
								(float)(offset_x+time_gap*time_gap/0.1f*GDX_W),
								_menuPosition[POS_STORY][1]);
						
						batch.draw(_imgMenuGameMode[2], 
								(float)(offset_x-time_gap*time_gap/0.1f*GDX_W),
								_menuPosition[POS_BACK][1]);
						
					}
					else
					{
						//continue
						if(_animTime<=_animMenuOutTime*3/4)
						{
							time_gap = _animMenuOutTime*3/4-_animTime;
							
							int begin_y;
							// The dialog drops between 0.3 and 0.6 s: begin_y = rest −
							// rest·gap²/0.01, with gap = 0.6 − t. At 720 wide (rest 450) it starts
							// at 450 − 450·9 = −3600 and lands at 450.
							if(GDX_W==320)
								begin_y = (int)(GDX_W*3/8-GDX_W*5/8*time_gap*time_gap/0.01);
							else
								begin_y = (int)(GDX_W*5/8-GDX_W*5/8*time_gap*time_gap/0.01);
							render_Continue_Draw(begin_y);	
							if(_menuSFX_flag){
								if(_parent.getSoundSwitch()){
									_menuSFX_flag=false;
									_menuStd.stop();
									_menuSFX.play();
								}
							}
						}
						else
						{
							// For the last 0.2 s the dialog jitters: (int)(gap·5) mod 3 minus 1 is
							// −1, 0 or 1, times 3 pixels.
							time_gap = (_animMenuOutTime - _animTime)/0.01;
							
							if(GDX_W==320)
								temp = GDX_W*3/8-(((int)(time_gap*5))%3 - 1)*3;
							else
								temp = GDX_W*5/8-(((int)(time_gap*5))%3 - 1)*3;
							render_Continue_Draw((int)(temp));
						}
					}		
					break;
				}
				
					
			}
			else if (_state == State.GameMode) 
			{
				//logo
				batch.draw(_imgLogo, (GDX_W-_imgLogo.getRegionWidth())/2, _logoPosition-60);
				//submenu
				render_HelpRank();

				//按钮
				for(int i=POS_DIA;i<POS_BACK+1;i++)
				{
					if(i==_menuSelected)
						batch.setColor(1, 1, 1, 0.7f);	
					else
						batch.setColor(1, 1, 1, 1);
					
					// Rows 7 to 9 of _menuPosition map to mode images 0 to 2; all three are
					// centred using the width of image 0.
					batch.draw(_imgMenuGameMode[i-POS_DIA], 
							(GDX_W-_imgMenuGameMode[0].getRegionWidth())/2.0f, 
							_menuPosition[i][1]);
				}
				//render_XuanGuang光圈
				render_XuanGuang(GDX_W*2/5,GDX_H/5,3,2,180,1);//上
				render_XuanGuang(_menuPosition[POS_STORY][0]+50,
						_menuPosition[POS_STORY][1]-_imgMenuName[0].getRegionHeight()/2,1,1,0,0);
				
				
			}
			else if (_state == State.Continue) 
			{
				//logo
				batch.draw(_imgLogo, (GDX_W-_imgLogo.getRegionWidth())/2, _logoPosition-60);
				
				render_Continue();
				
				//submenu
				render_HelpRank();
			}
			else if (_state == State.Scene) 
			{
				render_Scene();
			}

		}
		batch.setColor(1, 1, 1, 1);
	}
	
//--- end render
	
	
	
	
	public void update_SceneFlagSet()
	{
		// Reloads the stage counts, then sums each chapter's 30 entries into _gameFlag[i][0].
		// Chapter i unlocks once chapter i−1's total reaches ToyLine.SceneScore[i−1]. Unlocks are
		// only ever set, never cleared, and chapter 0 starts unlocked.
		readStageFlag(false);
		
		for(int i=0;i<3;i++)
		{
			 _gameFlag[i][0] = 0;
			 
			for(int j=0;j<30;j++)
			{
				_gameFlag[i][0] += _stageFlag[i][j];
			}
			if(i>=1)
			{
				if(_gameFlag[i-1][0]>=ToyLine.SceneScore[i-1])
					_gameFlag[i][1] = 1;
			}
		}
	}
	
/**
 * Draws the continue dialog with its top at begin_y, which lets the Menuout animation move it.
 * getOption recomputes the button positions from the same formulas at the resting begin_y, so the
 * two must change together.
 */
public void render_Continue_Draw(int begin_y)
{
	int pos_x;
	int pos_y=begin_y;
	
	pos_x = GDX_W/2-_imgDialogBg.getRegionWidth()/2;
	//灰色底
	batch.draw(_imgDialogBg, pos_x,pos_y);
	
	//个人信息
	pos_y -= _imgLabelProfile.getRegionHeight()*2;
	pos_x =GDX_W/2-_imgLabelProfile.getRegionWidth()/2;
	batch.draw(_imgLabelProfile, pos_x, pos_y );
	
	//关卡 冒号 数字
	pos_y -= _imgLabelProfile.getRegionHeight()*3;
	// The level row is centred on its total width. With level 12, a 148-wide label, 30-wide digits
	// and a 27-wide colon, the row is 235 wide and starts at 360−117=243.
	String str_score = ""+global_stage_num;
	pos_x = _imgLabelLevel.getRegionWidth()
			+str_score.length()*_imgNum[0].getRegionWidth()
			+_imgLabelColon.getRegionWidth();
	pos_x = GDX_W/2-pos_x/2;
	batch.draw(_imgLabelLevel, pos_x,pos_y);
	
	pos_x+=_imgLabelLevel.getRegionWidth();
	batch.draw(_imgLabelColon, pos_x,pos_y);
	
	pos_x+=_imgLabelColon.getRegionWidth();
	// Vertical shift that aligns the digits with the label; it is reused for the score row.
	int offset_y = _imgNum[0].getRegionHeight()/2-_imgLabelLevel.getRegionHeight()/2;
	int k;
	for(int i=0;i<str_score.length();i++)
	{
		k=str_score.charAt(i)-'0';
		// Any non-digit character, such as a minus sign, is drawn as 0.
		if(k>9||k<0)k=0;
		
		batch.draw(_imgNum[k], pos_x, pos_y+offset_y);
		pos_x+=_imgNum[k].getRegionWidth();
	}
	
	//分数 冒号 数字
	pos_y -= _imgLabelLevel.getRegionHeight()*3/2;
	String str_score1 = ""+global_score;
	pos_x = _imgLabelScore.getRegionWidth()
			+str_score1.length()*_imgNum[0].getRegionWidth()
			+_imgLabelColon.getRegionWidth();
	pos_x = GDX_W/2-pos_x/2;
	
	batch.draw(_imgLabelScore, pos_x, pos_y);
	
	pos_x+=_imgLabelScore.getRegionWidth();
	batch.draw(_imgLabelColon, pos_x,pos_y);
	
	pos_x+=_imgLabelColon.getRegionWidth();
	for(int i=0;i<str_score1.length();i++)
	{
		k=str_score1.charAt(i)-'0';
		if(k>9||k<0)k=0;
		
		batch.draw(_imgNum[k], pos_x, pos_y+offset_y);
		pos_x+=_imgNum[k].getRegionWidth();
	}
	
	//按钮
	//新游戏
	pos_x =GDX_W/2-_imgMenuNewGame.getRegionWidth()*9/8;
	pos_y = begin_y-_imgDialogBg.getRegionHeight()*2/3;	
	// The selected button grows to 1.2 times its size and is shifted by a tenth of it, so it stays
	// centred on its normal place.
	if(_menuSelected==POS_NEW)
	{
		batch.setColor(1, 1, 1, 0.7f);
		batch.draw(_imgMenuNewGame,
				pos_x-_imgMenuNewGame.getRegionWidth()/10, 
				_imgMenuNewGame.getRegionHeight()/10+pos_y,
				_imgMenuNewGame.getRegionWidth()*12/10, 
				-_imgMenuNewGame.getRegionHeight()*12/10);
	}
	else
	{
		batch.setColor(1, 1, 1, 1);
		batch.draw(_imgMenuNewGame, pos_x , pos_y);
	}
	//继续游戏
	if(_menuSelected==POS_CON)
	{
		batch.setColor(1, 1, 1, 0.7f);
		
		batch.draw(_imgMenuContinue, 
				_imgMenuContinue.getRegionWidth()*5/4+pos_x-_imgMenuContinue.getRegionWidth()/10, 
				_imgMenuContinue.getRegionHeight()/10+pos_y,
				_imgMenuContinue.getRegionWidth()*12/10, 
				-_imgMenuContinue.getRegionHeight()*12/10);
	}
	else
	{
		batch.setColor(1, 1, 1, 1);
		batch.draw(_imgMenuContinue, _imgMenuContinue.getRegionWidth()*5/4+pos_x , pos_y);
	}
	
	batch.setColor(1, 1, 1, 1);
}

//是否继续
public void render_Continue()
{
	// The dialog rests at 3/8 of the width on 320 screens and 5/8 elsewhere, the same values
	// getOption uses.
	if(GDX_W==320)
		render_Continue_Draw(GDX_W*3/8);
	else
		render_Continue_Draw(GDX_W*5/8);
}

/**
 * Draws one pulsing, spinning glow centred on x, y. Each call advances _bubble_circle, so a frame
 * with three glows moves the cycle three steps. Rotation = counter·time_type − time_begin, and the
 * glow is drawn only while that lies in 0..359, its size growing from 0 at 0 to size times the
 * image width at 180 and back. Example: counter 45, time_type 2, begin 0 gives rotation 90 and
 * half size.
 */
public void render_XuanGuang(int x,int y,int size,int time_type,int time_begin,int color)
{
	int w = _imgXuanGuang.getRegionWidth()*size;
	_bubble_circle++;
	// The cycle is 540 calls long.
	if (_bubble_circle > 3*180-1)
		_bubble_circle = 0;
	
	//changeColor
	if(color==1) batch.setColor(Color.YELLOW);
	else if(color==2) batch.setColor(Color.ORANGE);
	else batch.setColor(1,1,1,1);
	
	float rotation= _bubble_circle*time_type-time_begin;
	float w1 = 1 - Math.abs(rotation - 180) / 180;
	w1 *= w;
	if(rotation<360 && rotation>=0)
	{
		batch.draw(_imgXuanGuang, 
				(int)(x-w1/2),
				(int)(y-w1/2), 
				(int)w1/2,(int)w1/2,
				(int)w1,(int)w1, 1, 1, rotation);
	}
	
	//backColor
	batch.setColor(1, 1, 1, 1);
}

/**
 * Chapter picker: spinning light, title, arrows, the chapter image, and either a lock or "count,
 * separator, target", then the back button and two glows. Every lookup takes _menuSceneCurr modulo
 * 3.
 */
public void render_Scene()
{
	int sceneScore =ToyLine.SceneScore[_menuSceneCurr%3];
	
	// Advances once per frame here and rotates one degree per step, twice the main menu's rate.
	brightcount[4] += 1;
	float rotation= brightcount[4]%360;
	float scale;
	//雷达
	if(GDX_W==720)
    {
		scale=3;
    }
    else if(GDX_W==480)
    {
    	scale = 2;
    }
    else
    {
    	scale=1.5f;
    }
	int w = (int)(_imgTurnLight.getRegionWidth()*scale);
	batch.draw(_imgTurnLight,
				GDX_W/2-w/2,
				GDX_H/2-w/2, 
				w/2,w/2,
				w, w, 
				1, 1, rotation);
	//title
	batch.draw(_imgSceneSlt, 
			GDX_W/2-_imgSceneSlt.getRegionWidth()/2,
			GDX_H/5);//上隔断
	//arrow
	if(_menuSelected==POS_LEFT)
	{
		batch.setColor(1, 1, 1, 0.7f);
	}
	else
	{
		batch.setColor(1, 1, 1, 1f);
	}
	batch.draw(_imgArrowLeft,
			_menuPosition[POS_LEFT][0]-_imgArrowLeft.getRegionWidth()/2,
			_menuPosition[POS_LEFT][1]+_imgArrowLeft.getRegionHeight()/2);	
	
	if(_menuSelected==POS_RIGHT)
	{
		batch.setColor(1, 1, 1, 0.7f);
	}
	else
	{
		batch.setColor(1, 1, 1, 1f);
	}
	batch.draw(_imgArrowRight,
			_menuPosition[POS_RIGHT][0]-_imgArrowLeft.getRegionWidth()/2,
			_menuPosition[POS_RIGHT][1]+_imgArrowRight.getRegionHeight()/2);	
	
	//scene
	if(_menuSelected==POS_SCENE)
	{
		batch.setColor(1, 1, 1, 0.7f);
	}
	else
	{
		batch.setColor(1, 1, 1, 1f);
	}
	batch.draw(_imgMenuScene[_menuSceneCurr%3], 
			_menuPosition[POS_SCENE][0]-_imgMenuScene[0].getRegionWidth()/2,
			_menuPosition[POS_SCENE][1]+_imgMenuScene[0].getRegionHeight()/2);
	
	//flag
	if(_gameFlag[_menuSceneCurr%3][1]==0)//未开通 锁
	{
		batch.draw(_imgSceneLock, 
				_menuPosition[POS_SCENE][0]-_imgSceneLock.getRegionWidth()/2,
				_menuPosition[POS_SCENE][1]+_imgSceneLock.getRegionHeight()/2);
	}
	else //已开通 显示钻石数
	{
		// Centres a block four glyphs wide (count digit, separator, two target digits). A
		// two-digit count shifts left by half a glyph to fit its extra digit. Example: 7 of 25
		// shows 7, separator, 2, 5.
		_globle_offset_x = (_imgNum[0].getRegionWidth());
		_globle_offset_x +=(_imgNum[0].getRegionWidth())*3;
		_globle_offset_x = GDX_W/2-_globle_offset_x/2;
		_globle_offset_y =_menuPosition[POS_SCENE][1]-_imgNum[0].getRegionHeight()/2;
		int num_tmp;
		
		if(_gameFlag[_menuSceneCurr%3][0]>=10)
		{
			_globle_offset_x -= _imgNum[0].getRegionWidth()/2;
			num_tmp = _gameFlag[_menuSceneCurr%3][0]/10;
			batch.draw(_imgNum[num_tmp], _globle_offset_x, _globle_offset_y);
			_globle_offset_x += _imgNum[0].getRegionWidth();
		}
		
		num_tmp = _gameFlag[_menuSceneCurr%3][0]%10;
		batch.draw(_imgNum[num_tmp], _globle_offset_x, _globle_offset_y);
		_globle_offset_x += _imgNum[0].getRegionWidth();
		
		batch.draw(_imgNum[10], _globle_offset_x, _globle_offset_y);
		_globle_offset_x += _imgNum[0].getRegionWidth();
		
		// The target is always drawn as two digits, tens then units.
		batch.draw(_imgNum[sceneScore/10], _globle_offset_x, _globle_offset_y);
		_globle_offset_x += _imgNum[0].getRegionWidth();
		batch.draw(_imgNum[sceneScore%10], _globle_offset_x, _globle_offset_y);
	}
	
	//返回
		if(_menuSelected==POS_GTY)
		{
			batch.setColor(1, 1, 1, 0.7f);
		}
		else
		{
			batch.setColor(1, 1, 1, 1f);
		}
		batch.draw(_imgMenuGameMode[2], 
				_menuPosition[POS_GTY][0]-_imgMenuGameMode[2].getRegionWidth()/2,
				_menuPosition[POS_GTY][1]+_imgMenuGameMode[2].getRegionHeight()/2);
		
		//render_XuanGuang光圈
		render_XuanGuang(GDX_W/4,
				GDX_H/5-_imgSceneSlt.getRegionHeight()/2,2,2,0,1);//上
		render_XuanGuang(GDX_W*3/4,
				GDX_H/5-_imgSceneSlt.getRegionHeight()*4/5,1,1,90,
				0);//上
	
}

/**
 * Draws the help and rank icons, dimmed and 1.2 times larger when selected; this matches the
 * square hit box getOption uses for them.
 */
public void render_HelpRank()
{
	float temp;
	for(int i=POS_HELP;i<POS_RANK+1;i++)
	{
		if(_menuSelected==i)
		{
			batch.setColor(1, 1, 1, 0.7f);
			temp=1.2f;
		}
		else
		{
			batch.setColor(1, 1, 1, 1);
			temp=1.0f;
		}
		batch.draw(_imgMenuName[i],
				_menuPosition[i][0]-(_imgMenuName[2].getRegionWidth()*temp)/2.0f,
				_menuPosition[i][1]+((temp-1)/2)*_imgMenuName[i].getRegionHeight(),
				_imgMenuName[i].getRegionWidth()*temp, 
				-_imgMenuName[i].getRegionHeight()*temp);
	}
	batch.setColor(1, 1, 1, 1);

}

/** 5音乐 6音效 **/
public void render_SoundMisic()
{
	// Icons are centred on their positions using half the sound-on width for both axes. The image
	// shown follows the parent's switches, so a toggle shows on the next frame.
	int sound_w = _imgSoundOn.getRegionWidth()/2;
	if(_menuSelected==POS_SOUND)
		batch.setColor(1, 1, 1, 0.5f);
	else 
		batch.setColor(1, 1, 1, 1);
	
	if(_parent.getSoundSwitch())
		batch.draw(_imgSoundOn,_menuPosition[POS_SOUND][0]-sound_w, _menuPosition[POS_SOUND][1]-sound_w);
	else
		batch.draw(_imgSoundOff,_menuPosition[POS_SOUND][0]-sound_w, _menuPosition[POS_SOUND][1]-sound_w);
	
	if(_menuSelected==POS_MUSIC)
		batch.setColor(1, 1, 1, 0.5f);
	else 
		batch.setColor(1, 1, 1, 1);
	if(_parent.getMusicSwitch())
		batch.draw(_imgMusicOn,_menuPosition[POS_MUSIC][0]-sound_w, _menuPosition[POS_MUSIC][1]-sound_w);
	else
		batch.draw(_imgMusicOff,_menuPosition[POS_MUSIC][0]-sound_w, _menuPosition[POS_MUSIC][1]-sound_w);
	
	batch.setColor(1, 1, 1, 1);
}

/**
 * Spawns and moves the falling stars. It runs once per frame in every state except Loading, so
 * lifetimes and speeds are counted in frames.
 */
public void render_EffectStar()
{
	if(_FallEffectArray.size()<15)
	{
		int x,y,type,offset_x,offset_y,status;
		// MathUtils.random(0, 100) is inclusive, so about 5 in 101 frames spawn a star at the left
		// point. Failing that, about 2 in 101 of the remaining frames spawn one at the upper-right
		// point.
		if(MathUtils.random(0, 100)>95)
		{
			x = GDX_W*58/480;y = GDX_H*520/800;
			offset_x = MathUtils.random(-20, 20);
			offset_y = MathUtils.random(-30, 30);
			type = MathUtils.random(0, 5);
			// Lifetime of 200 to 1000 frames.
			status = MathUtils.random(200, 1000);
			_FallEffectArray.add(new Coord(x,y,offset_x,offset_y,type,status,0));
		}
		else if(MathUtils.random(0, 100)>98)
		{
			x = GDX_W*8/10;y = GDX_H*2/10;
			offset_x = MathUtils.random(-30, 30);
			offset_y = MathUtils.random(-20, 20);
			type = MathUtils.random(0, 5);
			status = MathUtils.random(200, 1000);
			_FallEffectArray.add(new Coord(x,y,offset_x,offset_y,type,status,0));
		}
	}
	
	// Walks backwards so removing an expired star does not skip the next one.
	for(int i = _FallEffectArray.size()-1; i>=0; i--)
	{
		// Each frame nudges the star's drift at random and moves it by a tenth of that drift.
		_FallEffectArray.get(i).dir_x -=MathUtils.random(-5, 5);
		_FallEffectArray.get(i).dir_y -=MathUtils.random(-3, 3);
		_FallEffectArray.get(i).x -= _FallEffectArray.get(i).dir_x/10;
		_FallEffectArray.get(i).y -= _FallEffectArray.get(i).dir_y/10;

		_FallEffectArray.get(i).status -= 1;
		if(_FallEffectArray.get(i).status <=0)
		{
			_FallEffectArray.remove(i);
		}
		else
		{
			int j=_FallEffectArray.get(i).type;
			if(j>=6 || j<0)j=0;
			batch.draw(_imgEffectStar[j],
					_FallEffectArray.get(i).x, _FallEffectArray.get(i).y);
		}
	}
}

	
	/**
	 * Highlights the item under a left press and plays the select sound if it differs from the
	 * last highlighted one; nothing is triggered until touchUp.
	 */
	@Override 
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (button == Input.Buttons.LEFT) {
			getOption ();
			if(_menuSelectedBefore!=_menuSelected && _menuSelected!=-1){
				if(_parent.getSoundSwitch())
					_menuStd.play();
			}			
		    _menuSelectedBefore=_menuSelected;
		}
		return false;
	}
	
	/**
	 * Keeps the highlight following the finger, with the same sound rule as touchDown.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		getOption ();
		if(_menuSelectedBefore!=_menuSelected && _menuSelected!=-1){
			if(_parent.getSoundSwitch()){
				_menuStd.play();
			}
		}	
	    _menuSelectedBefore=_menuSelected;
		return false;
	}

	@Override
	public boolean touchMoved(int screenX, int screenY) {
		return false;
	}

	/**
	 * Hit-tests again at the release point and acts on the item getOption finds there; every path
	 * ends with the selection cleared.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) 
	{
		getOption ();
		switch(_menuSelected)
		{	
		// Mode selection: Menuout type 1 runs the fly-out, then shows the mode buttons.
		case POS_PLAY: 	_state = State.Menuout;
						_animTime = 0.0f;
						_menuTypeCurr=1;
						_menuSelected=-1;
						_menuSFX_flag=true;
			break;
		case POS_DIA: 	_state = State.Menuout;
						_animTime=0.0f;
						_menuTypeCurr=2;		//钻石
						_menuSelected=-1;
						_menuSFX_flag=true;
			break;
		// With no continuable save, story mode starts a game straight away in mode 2, the mode the
		// new-game button also uses. Otherwise the continue dialog is shown via Menuout type 3.
		case POS_STORY: 
						if(!readGameProfile()){
							_state = State.LogoIn;
							_animTime=0.0f;
							_menuTypeCurr=1;
							_parent.setGameMode(2);
							_parent.changeState("StateGame");
						} else{
							_state = State.Menuout;
							_animTime=0.0f;
							_menuTypeCurr=3;
							_menuSelected=-1;
							_menuSFX_flag=true;
						}
			break;
		// Restarts MenuIn at 0.6 s, the start of the button slide, skipping the logo drop.
		case POS_BACK: 	_state = State.MenuIn;
						_animTime=_animLogoTime;
						_menuSelected=-1;
						_menuSFX_flag=true;
			break;
		case POS_EXIT: 	_parent.changeState("StateQuit");
			break;
		// Toggles music and starts or stops the song at once.
		case POS_MUSIC: 
						_parent.setMusicSwitch(!_parent.getMusicSwitch());
						if (_parent.getMusicSwitch()){
							_song.setLooping(true);
							_song.play();					
						} else{
							_song.stop();
						} 
			break;
		case POS_SOUND: _parent.setSoundSwitch(!_parent.getSoundSwitch());
			break;
		case POS_HELP:	_state = State.LogoIn;
						_animTime=0.0f;
						_parent.changeState("StateHelp");
						_menuSelected=-1;
			break;
		case POS_RANK:	_state = State.LogoIn;
						_animTime=0.0f;
						_parent.changeState("StateRank");
						_menuSelected=-1;
			break;
		// Adding 2 modulo 3 steps back one chapter without going negative: 0 becomes 2.
		case POS_LEFT: 	_menuSceneCurr =(_menuSceneCurr+2)%3;
						_menuSelected=-1;
			break;
		case POS_RIGHT:	_menuSceneCurr =(_menuSceneCurr+1)%3;
						_menuSelected=-1;
			break;
		// Starting Menuout at 0.3 s skips the fly-out phase, so the mode buttons fly straight in.
		case POS_GTY: 	_state = State.Menuout;
						_animTime=_animMenuOutTime*3/8; //到达toMenu的时间
						_menuTypeCurr=1;
						_menuSelected=-1;
						_menuSFX_flag=true;
			break;
		// Only an unlocked chapter starts a game, in mode 3, 4 or 5 for chapters 0, 1 and 2; a
		// locked one does nothing.
		case POS_SCENE: 	_menuSelected=-1;
						if(_gameFlag[_menuSceneCurr%3][1]==1){
							_animTime=_animMenuOutTime*2;
							_menuTypeCurr=1;
							_parent.setGameMode(_menuSceneCurr%3+3);
							_parent.changeState("StateGame");
						}
			break;
		// New game is mode 2, and continue is mode 1.
		case POS_NEW:	_state = State.LogoIn;
						_animTime=0.0f;
						_menuTypeCurr=1;
						_parent.setGameMode(2);
						_parent.changeState("StateGame");
			break;
		case POS_CON:	_state = State.LogoIn;
						_animTime=0.0f;
						_menuTypeCurr=1;
						_parent.setGameMode(1);
						_parent.changeState("StateGame");
			break;
		}
		_menuSelectedBefore=_menuSelected;
		_menuSelected=-1;
		return false;
	}

	/**
	 * Back steps one screen back. It quits from the main menu, returns to the main menu from mode
	 * selection, and returns to mode selection from the chapter screen or the continue dialog, by
	 * the same shortcut as the back button. Other states ignore it.
	 */
	@Override
	public boolean keyDown(int keycode) {
		if(keycode==Keys.BACK){
			if(_state==State.Active)
				_parent.changeState("StateQuit");
			else if(_state == State.GameMode){
				_state=State.MenuIn;
				_animTime=_animLogoTime;
				_menuSFX_flag=true;
			}
			else if(_state == State.Scene || _state == State.Continue){
				_state = State.Menuout;
				_animTime = _animMenuOutTime*3/8;
				_menuTypeCurr=1;
				_menuSelected=-1;
				_menuSFX_flag=true;
			}
		}
		return false;
	}

	/**
	 * Releasing the power key stops the song and turns the music switch off.
	 */
	@Override
	public boolean keyUp(int keycode) {
		if(keycode==Keys.POWER)
		{
			_song.stop();
			_parent.setMusicSwitch(false);
		} 
		return false;
	}

	/**
	 * Returns to Loading so update re-polls the asset manager and runs assignResources again
	 * before menu assets are drawn; the intro, including the dash sound, replays.
	 */
	@Override
	public void resume() 
	{
		_state	 = State.Loading;		
		_menuSelected	= -1;
		_logoSoundPlay = 0;
		_animTime  = 0;		
	}

	/**
	 * Converts the pointer to camera coordinates and returns the index of the item it lies in for
	 * the current state, or -1. Only the items drawn in that state are tested, and the first match
	 * wins.
	 */
	private int getOption()
	{
		int re_value=-1;
		_mousePos.x = Gdx.input.getX();
        _mousePos.y = Gdx.input.getY();
        _parent.getCamera().unproject(_mousePos);
		// During transitions nothing is tested, and the old selection is kept.
		if(_state == State.Menuout){
			
		}
		else if(_state == State.Active){
			int offset_len=0,offset_height=0;
			for(int i=0;i<7;i++)
			{
				offset_len=0;offset_height=0;
				// Buttons 0 and 1 use the image size, with the box centre offset_height/2 from the
				// row's y, matching how render draws them.
				if(i<2){
					offset_len 		= _imgMenuName[i].getRegionWidth();
					offset_height 	= -_imgMenuName[i].getRegionHeight();
				}
				else if(i<4){
					offset_len		= (int)(_imgMenuName[i].getRegionWidth() *1.2f);
					offset_height	= offset_len;
				}
				else if(i<7){
					offset_len		= 50;
					offset_height	= 50;
				}
				if(  Math.abs(_mousePos.x-_menuPosition[i][0])<offset_len/2 
					&& Math.abs(_mousePos.y-_menuPosition[i][1]-offset_height/2)<offset_height/2){
					re_value=i;		break;
				}
			}
		}
		else if(_state == State.GameMode){
			int offset_len=0,offset_height=0;
			for(int i=0;i<10;i++)
			{
				// Same tests as the Active state, but skipping play and exit, which are not drawn
				// here; rows 7 to 9 use the mode-button size.
				if(i>=2)
				{
					offset_len=0;offset_height=0;
					if(i<4){
						offset_len		= (int)(_imgMenuName[i].getRegionWidth() *1.2f);
						offset_height	= offset_len;
					}
					else if(i<7){
						offset_len		= 50;
						offset_height	= 50;
					}
					else if(i<10){
						offset_len 		= _imgMenuGameMode[i-7].getRegionWidth();
						offset_height 	= -_imgMenuGameMode[i-7].getRegionHeight();
					}
					if(  Math.abs(_mousePos.x-_menuPosition[i][0])<offset_len/2 
						&& Math.abs(_mousePos.y-_menuPosition[i][1]-offset_height/2)<offset_height/2){
						re_value=i;		break;
					}
				}
			}
		}
		else if(_state == State.Continue){
			// Rebuilds the dialog's button layout from render_Continue_Draw at its resting
			// begin_y. pos_x is the centre of the new-game button; the continue button's centre
			// lies 5/4 of a width to the right.
			int offset_len = _imgMenuNewGame.getRegionWidth();
			int offset_height = -_imgMenuNewGame.getRegionHeight()*2/3,pos_y,pos_x;
			int begin_y = (GDX_W==320) ? GDX_W*3/8 : GDX_W*5/8;
			pos_y =begin_y-_imgDialogBg.getRegionHeight()*2/3+offset_height;
			pos_x =GDX_W/2-offset_len*9/8+offset_len/2;
			
			
			if (Math.abs(_mousePos.y - pos_y) < offset_height )
			{
				// The continue test runs second and wins if both match.
				if (Math.abs(_mousePos.x - pos_x) < offset_len /2)
					re_value=POS_NEW;
				if( Math.abs(_mousePos.x - pos_x
						-offset_len*5/4) < offset_len /2)
					re_value=POS_CON;
			}
		}
		else if(_state == State.Scene){
			int offset_len=0,offset_height=0;
			// Rows 10 to 13 are the arrows, the chapter image and the back button. Unlike in the
			// other states, each box is centred on the position itself.
			for(int i=10;i<14;i++)
			{
				if(i<12)
				{	offset_len = _imgArrowLeft.getRegionWidth();
					offset_height = -_imgArrowLeft.getRegionHeight();
				}
				else if(i==12)
				{
					offset_len = _imgMenuScene[0].getRegionWidth();
					offset_height = -_imgMenuScene[0].getRegionHeight();
				}
				else
				{
					offset_len = _imgMenuGameMode[0].getRegionWidth();
					offset_height = -_imgMenuGameMode[0].getRegionHeight();
				}
				
				if(	   Math.abs(_mousePos.x-_menuPosition[i][0])<offset_len/2 
					&& Math.abs(_mousePos.y-_menuPosition[i][1])<offset_height/2){
					re_value=i;break;
				}
			}
		}
		// Selection is not updated during Menuout, so a transition keeps whatever was set on
		// entry.
		if(_state != State.Menuout)
			_menuSelected=re_value;
		return re_value;
}
/**
 * Animates the loading screen from _bubble_circle, which wraps after 300. The bubble image cycles
 * through three frames, changing every 20 calls, and one of five blocks lights up, moving every 10
 * calls. Example: counter 125 gives temp_i 12, bubble frame 0 and block 2 lit.
 */
private void showLoading(SpriteBatch batch)
{
	//logo
	_globle_offset_x = GDX_W/2-_imgLoadBubble[0].getRegionWidth()/2;
	_globle_offset_y = GDX_H*3/5+_imgLoadBubble[0].getRegionHeight();
	_bubble_circle++;
	if (_bubble_circle > 300)
		_bubble_circle = 0;
	int temp_i = _bubble_circle/10;

	batch.draw(_imgLoadBubble[(temp_i/2)%3], _globle_offset_x, _globle_offset_y);
	//字体
	batch.draw(_imgLoadingFont, GDX_W/2-_imgLoadingFont.getRegionWidth()/2, GDX_H*3/5);
	//进度条
	int w = _imgLoadBlock1.getRegionWidth();
	// Five blocks 3 widths apart span 13 widths, so starting 6.5 widths left of centre centres the
	// row.
	_globle_offset_x=GDX_W/2-w*6-w/2;
	_globle_offset_y = GDX_H*3/5-_imgLoadingFont.getRegionHeight()+w;
	
	for(int i=0;i<5;i++)
	{
		if(temp_i%5 ==i) batch.draw(_imgLoadBlock2, _globle_offset_x, _globle_offset_y);
		else batch.draw(_imgLoadBlock1, _globle_offset_x, _globle_offset_y);
		_globle_offset_x+= w*3;
	}
}

/**
 * Decides whether the continue dialog is offered. It reads level, tscore and continue from the
 * first score element of global_score.xml and says yes unless continue is 0 or both score and
 * level are 0. If the file is missing, the fields keep earlier values. An exception is printed,
 * and the decision then uses whatever was read before it.
 */
public boolean readGameProfile(){
	
	boolean result= false;
	XmlReader xmlReader = new XmlReader();
	XmlReader.Element root = null;
	Array<XmlReader.Element> ElementData = null;
	
	// Allows continuing unless the file says otherwise.
	int can_be_continue=1;
	
	try { 
		if (Gdx.files.external("data/sys/toyline/global_score.xml").exists())
		{
			root = xmlReader.parse(Gdx.files.external("data/sys/toyline/global_score.xml"));
			ElementData = root.getChildrenByNameRecursively("score");
			Elementloop:{	
				if(ElementData.size>0){
					XmlReader.Element childElement = ElementData.get(0);
					global_stage_num= Integer.parseInt(childElement.getAttribute("level"));
					global_score=Integer.parseInt(childElement.getAttribute("tscore"));
					can_be_continue=Integer.parseInt(childElement.getAttribute("continue"));
				}
			}
			
			
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	
	if(can_be_continue==0)
		result= false;
	else if(global_score==0 && global_stage_num==0)
		result= false;
	else
		result= true;
	
	return result;
}

/**
 * With op false, loads up to 90 points attributes from diamond.xml into _stageFlag in file order.
 * Element i goes to chapter i/30, stage i%30, so element 45 is chapter 1, stage 15, and entries
 * the file lacks keep their values. With op true, it writes all 90 back in the same order,
 * replacing the file, so a later read restores them.
 */
public void readStageFlag(boolean op){
	//读取
	if(!op)
	{
		XmlReader xmlReader 			= new XmlReader();
		XmlReader.Element root 				= null;
		Array<XmlReader.Element> ElementData = null;
		try { 
			if (Gdx.files.external("data/sys/toyline/diamond.xml").exists())
			{
				root = xmlReader.parse(Gdx.files.external("data/sys/toyline/diamond.xml"));
				ElementData = root.getChildrenByNameRecursively("score");
				
				Elementloop:
				for(int i=0;i<ElementData.size && i<3*30;i++){	
					XmlReader.Element childElement = ElementData.get(i);
					_stageFlag[i/30][i%30] = Integer.parseInt(childElement.getAttribute("points"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	else
	{
		try {
			StringWriter writer = new StringWriter();
			XmlWriter xml = new XmlWriter(writer);
	
			// Builds a scores root with one score child per stage; each pop closes the element
			// just opened.
			xml=xml.element("scores");
			for(int i=0;i<3*30;i++){
				xml=xml.element("score").attribute("points", _stageFlag[i/30][i%30]).pop();
			}
			xml=xml.pop();
			
			FileHandle file = Gdx.files.external("data/sys/toyline/diamond.xml");
			file.writeString(writer.toString(), false);
			System.out.println(writer.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
}
