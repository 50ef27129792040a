/*
 * Runs the main puzzle screen as a state machine. The constructor loads the loading-screen images
 * synchronously, load() queues the rest, and update() polls the AssetManager until
 * assignResources() can cut regions and fetch sounds. It then starts play (modes up to 2: a run of
 * stages with cumulative targets) or opens the stage picker (higher modes: thirty starred stages
 * per scene). Touches go through getOption(), which either sets a menu code in _menu_down_type or
 * extends the chain in _SolutionsArray; touchUp() acts on it, and SelectedDiamondDel() clears and
 * scores the chain. Effects live in Coord lists that update() ages and the render_ methods draw,
 * and progress, bests and rankings are saved as XML in external storage.
 */
package com.elnera.toyline;

import android.annotation.SuppressLint;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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
import com.badlogic.gdx.utils.XmlReader.Element;
import com.badlogic.gdx.utils.XmlWriter;

import java.io.StringWriter;
import java.util.ArrayList;

/**
 * Registered as its own input processor in assignResources(), so the key and touch callbacks below
 * change the same fields that update() and render() read.
 */
public class StateGame extends com.elnera.toyline.State {
	//游戏阶段常量定义
	public enum State {
		Loading,		//加载游戏
		SceneSelect,	//场景选择
		SpecialShow,// 动画演示特定操作
		InitialGems,	//初始化宝石
		Wait,			//等待性状
		DisappearingGems,//宝石消失性状
		FallingGems,	//宝石下落状态
		ShowingScoreTable,//比分界面
		ShowStage,		//显示关卡
		NextStage,		//切换到下一关卡
		Pause,			//暂停
		GameOver		//游戏结束
	}

	// 选中宝石组对象
	private MultipleMatch _groupedSquares;
	// 游戏界面背景图片
	private TextureRegion _imgGameSceneBg;
	/**
	 * Shared sprite batch taken from the parent; every draw here goes through it. Most drawing
	 * methods set its colour back to opaque white when done, because a tint left on the batch
	 * carries over to every later draw.
	 */
	SpriteBatch batch;
	// 屏幕分辨率
	private final int GDX_W;
	/**
	 * Together with GDX_W, the logical layout size that every position in this class is computed
	 * from; the constructor picks the pair once and both stay fixed.
	 */
	private final int GDX_H;

	/** 画面素材路径 */
	private String img_path = "";
	/** 游戏区域在屏幕中的起始位置。 */
	private final int GRID_BEGIN_Y;

	// 加载画面图片
	private TextureRegion _imgLoading_bg;
	private TextureRegion _imgLoadingFont;
	private TextureRegion _imgLoadBlock1;
	private TextureRegion _imgLoadBlock2;
	/**
	 * Three logo frames on the loading screen; showLoading() switches between them every 20
	 * frames.
	 */
	private TextureRegion[] _imgLoadBubble;

	/**
	 * Animation record for the dialog states. time counts down the slide-in or banner, and status
	 * 1 asks for one landing sound. On the score table, x counts stars still to reveal and y
	 * counts stars already shown.
	 */
	private Coord _dialogShow;

	/** 游戏区域在屏幕中的单个方块的高宽。 */
	private final int GRID_W;

	//设置参数段
	//游戏状态
	private State _state;

	/** 分数相关定义 - 基本分 */
	private int _score = 0;
	
	/** 分数相关定义 - 新纪录标志  0为 没打破记录， 1为 新纪录已经打破。 断点时读档时有用*/
	private int                 new_score_flag      = 0;

	/** 分数相关定义 - 历史最好记录 */
	private int                 _best_score         = 0;

	/** 分数相关定义 - 上次游戏得分星星级别 */
	private int                 _scoreLevel[]        = new int[3];

	//全局声明-描述段
	private int GAME_MODE;//游戏模式
	/**
	 * While positive, update() spends each frame's delta on this instead of the clock, so the
	 * clock stands still.
	 */
	private double                    _timeLockup;				//停滞时间。
	/**
	 * Seconds left in the round. It is set to 90 on every board reset and when play begins; the
	 * time bar shows it as a fraction of 90, and time bonuses are capped at 90.
	 */
	private double                    _remainingTime;  	// 剩余时间 单位秒
	/**
	 * The last whole second the warning sound played for, so that the sound plays once per second
	 * near the end of the round.
	 */
	private int                 _timewarning;
	/**
	 * Bonus seconds gathered by live type-10 glory entries in update_Glory(); render_GloryShow()
	 * moves them into the clock.
	 */
	private double                   _deltaAddTime       = 0.0f;//加时
	private boolean				_readygoflag = false;
	/**
	 * Seconds elapsed in the current timed phase. It is reset to 0 at each phase change and drives
	 * the opening and fall animations.
	 */
	private double _animTime;		// 动画时间。单位秒

	// 游戏相关效果声音
	private Sound _SfxPopOne;
	/**
	 * All effect sounds belong to the asset manager and are fetched in assignResources(); each
	 * play is guarded by the parent's sound switch.
	 */
	private Sound _SfxAddTime;
	private Sound _SfxLevelUp;
	private Sound _SfxGood;
	private Sound _SfxGamePass;
	private Sound _SfxGameFailure;
	private Sound _SfxGameOver;
	private Sound _SfxSelect;
	private Sound _SfxTimeUp;
	private Sound _SfxPopLine;
	private Sound _SfxUnfreeze;
	private Sound _SfxReadGo;
	private Sound _SfxDash;
	private Sound _SfxNewScore;
	/**
	 * Background track. It is null until assignResources() runs and again after unload(); render()
	 * stops it on any frame where the parent's music switch is off.
	 */
	private Music _song;

	// 游戏相关画面
	private TextureRegion _imgCross;								// 十字
	private TextureRegion _imgColumn;							//提示列
	private TextureRegion _imgRow;									//提示行
	private TextureRegion _imgFreezeStar;					//冻结星 
	private TextureRegion _imgMagicStar;						//魔术星
	private TextureRegion _imgLight0;                  //星星2光
	private TextureRegion _imgLight1;                  //星星2光
	private TextureRegion _imgStarSmall;               //星星2
	private TextureRegion _imgReady;							//ready
	private TextureRegion _imgGo;								//go
	
	/**
	 * A plain Texture rather than a region, so render_GridDraw() can draw a clipped source width
	 * for the time bar.
	 */
	private Texture _imgJinDu;									//进度
	
	private TextureRegion _imgJinDuBg;						//进度背景
	private TextureRegion _imgGameDialog;                //游戏对话框
	
	//以下设置为背景图片定义段
	private TextureRegion _imgTopButton;							// 顶部按钮框
	private TextureRegion _imgFontColon;
	private TextureRegion _imgFontScore;
	private TextureRegion _imgFontPoint;
	private TextureRegion _imgFontTime;
	private TextureRegion _imgFontBest;
	private TextureRegion _imgFontType;
	private TextureRegion _imgFontLevel;
	private TextureRegion _imgFontPause;
	private TextureRegion _imgFontNext;
	private TextureRegion _imgFontComplete;
	private TextureRegion _imgFontUnCompleted;
	private TextureRegion _imgFontPass;
	private TextureRegion _imgFontFailure;
	private TextureRegion _imgFontGameOver;
	private TextureRegion _imgFontTarget;
	private TextureRegion _imgFontBestWhite;	//best score
	private TextureRegion _imgBtnPause;	//暂停按钮
	private TextureRegion _imgBtnPlay;	//播放按钮
	private TextureRegion _imgBtnMenu;	//menu
	private TextureRegion _imgBtnRank;	//rank
	private TextureRegion _imgBtnStart;	//start
	private TextureRegion _imgBtnNext; //BTN NEXT
	private TextureRegion _imgBtnExit;	//退出
	private TextureRegion _imgBtnRetry;   //retry button
	private TextureRegion _imgMusicOn;   //音乐开
	private TextureRegion _imgMusicOff;   //音乐关
	private TextureRegion _imgSoundOn;   //音效开
	private TextureRegion _imgSoundOff;   //音效关
	
	private TextureRegion _imgSunTurn;
	private TextureRegion _imgAdBanner;   //广告条图片
	private TextureRegion _imgAdSnap;   //广告图片 扣　logo
	private TextureRegion _imgPicAction;   // 游戏动画：婴儿
	
	private TextureRegion[] _imgStarNum;
	private TextureRegion[] _imgEffectStar;
	private TextureRegion[][] _imgDiamond; //钻石
	private TextureRegion[] _imgBtnSpeType;	//特殊钻牌的按钮
	private TextureRegion[][] _imgBaoza; //豹子

	private TextureRegion[] _imgPopEffect;
	private TextureRegion[] _imgScoreNum1;
	private TextureRegion[] _imgGridBg;
	private TextureRegion[] _imgGlory;
	private TextureRegion _imgLevelShow;		//关卡展示
	/**
	 * Background chosen by GAME_MODE; at width 480, render() stretches it to 853 rows.
	 */
	private TextureRegion _imgBoard;		//游戏背景版
	
	// 星星标签
	private TextureRegion _imgLabelStar;
	private TextureRegion _imgLabelStarB;
	private TextureRegion _imgLabelStarBg;
	private TextureRegion _imgLabelStarBgB;

	private TextureRegion _imgCardBg;
	private TextureRegion _imgCardLock;
	private TextureRegion _imgLableChoose;
	private TextureRegion _imgStarSmallA;
	private TextureRegion _imgButtonBack;
	private TextureRegion  _imgTimeAdd;
	private TextureRegion  _imgBinDongEff[];
	private TextureRegion  _imgAdd10S;

	//属性相关定义
	private int[][]             _menuPosition;
	private double              _animTotalTime;//执行总时间
	private double              _animTotalInitTime;//执行总时间

	/**
	 * Frame counter shared by several animations. render_GridDraw() wraps it at 360 for halo
	 * rotation and pulses, showLoading() wraps it after 300, and the stage picker turns its suns
	 * with it, so the count from one screen carries into the next.
	 */
	private int                 _bubble_circle;            //游戏气泡一次加的颗数
	/**
	 * Stars earned per [scene][stage], from 0 to 3. A stage card opens once the previous stage has
	 * at least one star. Indexed [scene][stage]: three scenes of 30 stages each, the same 90
	 * entries that readGameFlag stores in row-major order.
	 */
	private int[][]             _diamondFlag        = new int[3][30];//游戏气泡显示顺序
	/**
	 * Best score per [scene][stage] in the star modes. render_GridDraw() raises it during play,
	 * and readGameFlag() saves it together with the stars.
	 */
	private int[][]             _diamondBest        = new int[3][30];//游戏气泡顺序历史
	/**
	 * Per-cell marks, indexed [column][row], for the cells a non-circle clear removes;
	 * SelectedDiamondDel() zeroes them before marking.
	 */
	private int[][]             _diamondNeedDel        = new int[7][7];//游戏气泡顺序删除历史

	/**
	 * Code of the control last highlighted, kept so the select sound plays only when the pointer
	 * moves to a different control.
	 */
	private int                 _menu_up_type        ;
	/**
	 * Code of the control under the pointer as found by getOption(): −1 none, 0–29 stage cards,
	 * 100 back, 1–4 dialog buttons, 7 music, 8 sound, 9 pause. touchUp() acts on it.
	 */
	private int                 _menu_down_type        ;
	
	/**
	 * Zero-based stage index. In modes up to 2 it counts up through the run, and the grid screen
	 * clamps it to 89; in the star modes it is the stage within the scene, 0–29.
	 */
	private int _global_stage_num;
	/**
	 * True once a chain of at least two squares holds a type-6 square. The chain then takes no
	 * more squares, and the clear removes every toy of its colour.
	 */
	private boolean _circleFlag;
	/**
	 * Reused for every pointer conversion in getOption(), so no vector is allocated per touch.
	 */
	private Vector3 _mousePos;
	
	/**
	 * Scratch layout position shared by the loading screen, the stage-picker drawing and the hit
	 * tests; each user sets it before reading it.
	 */
	private int _globle_offset_x;
	private int _globle_offset_y;
	
	/**
	 * The 7 × 7 board, read through getSquare(column, row); a cell may be null while it is empty.
	 */
	private Board _board;

	/**
	 * The chain being drawn, in touch order. The first square fixes the colour that later squares
	 * must match.
	 */
	private ArrayList<Coord> _SolutionsArray;
	/**
	 * Star particles added and drawn by gamePopLittleStar() and aged by update_PopLittleStar().
	 */
	private ArrayList<Coord> _StarArray;
	/**
	 * Explosion effects, one per cleared square, drawn by render_GridDelEffShow().
	 */
	private ArrayList<Coord> _PushStarArray;
	/**
	 * Floating score numbers, one per cleared square, drawn by render_gameScoreShow().
	 */
	private ArrayList<Coord> _AddScoreArray;	//连得分
	/**
	 * Drifting background stars, capped at 15 by render_EffectStar().
	 */
	private ArrayList<Coord> _FallEffectArray;	//下落效果
	/**
	 * Mixed glory effects. Each Coord's type decides how update_Glory() ages it and how
	 * render_GloryShow() draws it.
	 */
	private ArrayList<Coord> _GloryArray;
	/**
	 * Row and column beams from line specials, stored in grid units rather than pixels.
	 */
	private ArrayList<Coord> _LineDelEffArray;
	/**
	 * Ranking entries as (name, points) strings, highest points first.
	 */
	private ArrayList<Pair<String, String>> _rankScore; //排行榜資料
	
	// 游戏状态时的处理。
	public StateGame(ToyLine tlink) {
		// Needs the parent's batch and asset manager to exist already. The order matters: the
		// final sizes and GRID_BEGIN_Y are fixed first, the loading images are ready before
		// update() can show them, and the lists exist before init(), whose resetGame() and clear()
		// calls use _board and _SolutionsArray.
		super(tlink);
		
		// −1 means no control is under the pointer; getOption() and touchUp() use the same
		// sentinel throughout.
		_menu_down_type = -1;
		_menu_up_type = -1;
		// Starts in Loading, so the first frames show the loading screen while the asset manager
		// works through the files that load() queues.
		_state = State.Loading;
		
		batch = _parent.getSpriteBatch();
		
		//常量初始化
		// 分辨率切换
		if(Gdx.graphics.getWidth()!=720&&!(Gdx.graphics.getWidth()==480&&Gdx.graphics.getHeight()==800)&&Gdx.graphics.getWidth()!=320) {
			GDX_W = 720;
			GDX_H = 1280;
		} else {
			GDX_W = Gdx.graphics.getWidth();
			GDX_H = Gdx.graphics.getHeight();
		}
		
		// Picks the image folder and the margin below the grid. GRID_BEGIN_Y is where the 7×7 grid
		// starts, and the grid is GDX_W tall, so it ends 200, 45 or 80 pixels short of GDX_H. This
		// gives 1280 − 720 − 200 = 360 at 720×1280 and 800 − 480 − 80 = 240 at 480×800, where
		// width 480 takes the last branch.
		if(GDX_W == 720) {
			img_path = "data/img_720/";
			GRID_BEGIN_Y = GDX_H - GDX_W - 200;
		}else if(GDX_W == 320) {
			img_path = "data/img_320/";
			GRID_BEGIN_Y = GDX_H - GDX_W - 45;
		}
		else {
			img_path = "data/img/";			
			GRID_BEGIN_Y = GDX_H - GDX_W - 80;
		}

		//加载画面的图像
		AssetManager Lmgr = _parent.getAssetManager();
    	// The loading images come from the shared img_normal folder, except at width 320, which
    	// has its own set.
    	String loadpath="data/img_normal/";
    	if(GDX_W == 320)loadpath = img_path;
		Lmgr.load(loadpath+"loading.png", Texture.class);
		Lmgr.load(loadpath+"logo_m1.png", Texture.class);
		Lmgr.load(loadpath+"logo_m2.png", Texture.class);
		Lmgr.load(loadpath+"logo_m3.png", Texture.class);
		Lmgr.load(loadpath+"loading_block1.png", Texture.class);
		Lmgr.load(loadpath+"loading_block2.png", Texture.class);
		Lmgr.load(loadpath+"scene_bg.jpg", Texture.class);
		// Blocks until these seven files are in memory, so render() can draw the loading screen on
		// the first frame while everything else loads asynchronously.
		Lmgr.finishLoading();

		// scene_bg.jpg is both the loading background and the backdrop that render() draws behind
		// SceneSelect and SpecialShow.
		_imgLoading_bg = new TextureRegion(Lmgr.get(loadpath+"scene_bg.jpg", Texture.class));
		// Flipped vertically like every region in this class; a region left unflipped would draw
		// upside down beside the others.
		_imgLoading_bg.flip(false, true);
		_imgLoadingFont = new TextureRegion(Lmgr.get(loadpath+"loading.png", Texture.class));
		_imgLoadingFont.flip(false, true);
		_imgLoadBlock1 = new TextureRegion(Lmgr.get(loadpath+"loading_block1.png", Texture.class));
		_imgLoadBlock2 = new TextureRegion(Lmgr.get(loadpath+"loading_block2.png", Texture.class));
		_imgLoadBlock1.flip(false, true);
		_imgLoadBlock2.flip(false, true);
		
		_imgLoadBubble = new TextureRegion[3];
		// Fills indexes 0–2 from logo_m1 to logo_m3.
		for(int i = 1;i<4;i++) {
			_imgLoadBubble[i-1] = new TextureRegion(Lmgr.get(loadpath+"logo_m"+i+".png", Texture.class));
			_imgLoadBubble[i-1] .flip(false, true);
		}
		
		// The board must exist before init() runs, because init() ends in resetGame(), which
		// generates it for the current stage.
		_board = new Board();
		_dialogShow = new Coord(-1, -1);

		// Created here rather than in init(), because init() clears this list and needs it to
		// exist already.
		_SolutionsArray = new ArrayList<Coord>();
		// 星星对象数组
		_StarArray = new ArrayList<Coord>();	//星星数组
		_PushStarArray = new ArrayList<Coord>();	//推送星星数组

		_AddScoreArray = new ArrayList<Coord>();	//加分数组
		_GloryArray = new ArrayList<Coord>();	//荣耀效果数组
		_LineDelEffArray = new ArrayList<Coord>();	//删除效果数组
		
		// Filled by rwGameRank(false) at the end of this constructor.
		_rankScore = new ArrayList<Pair<String, String>>();

		//非常量初始化
		_mousePos = new Vector3();
		// Each disappear and fall phase lasts 0.4 s. The same value sets the length of the
		// explosion effects: 0.4 × 200 = 80 time units in gamePushStarAdd().
		_animTotalTime = 0.4;//执行总时间
		// The opening lasts 1.6 s: 0.8 s of "ready" and then 0.8 s of "go" in
		// render_ReadyGoShow().
		_animTotalInitTime = 1.6;//执行总时间
		
		// 102.85714 is 720 / 7, so a cell is one seventh of the width, truncated: 102 at 720, 68
		// at 480 and 45 at 320. These equal GDX_W / 7, which some effect code uses, so both kinds
		// of code land on the same cells.
		GRID_W = (int) (102.85714F * GDX_W / 720.0F);
		// init() sets the per-round values and the button layout before the saved data is read.
		init();
		
		//读档初始化
		rwGameRank(false);
		// Loads stars and per-stage bests; rwGameRank(false) just above has already set
		// _best_score from the top ranking entry.
		readGameFlag(false);
	}
	
	/**
	 * Queues, without waiting, every file that assignResources() later reads; update() in the
	 * Loading state drives the queue. GAME_MODE is worked out here and unload() builds the same
	 * background path from it, so it must not change between the two calls.
	 */
	@Override
	public void load() {
		// 加载资源
		AssetManager Lmgr = _parent.getAssetManager();
		
		// Maps the parent's mode to a background number: modes up to 3 give 1, mode 4 gives 2,
		// mode 5 gives 3, and each higher mode gives one more.
		GAME_MODE = _parent.getGameMode()-2;
		if(GAME_MODE<=0)GAME_MODE=1;
		
		Lmgr.load("data/sound/V_ready.ogg", Sound.class);
		//游戏界面
		Lmgr.load(img_path+"pic_magic.png", Texture.class);			//画面 游戏动画 魔术玩具
		Lmgr.load(img_path+"bingdong.png", Texture.class);
		Lmgr.load(img_path+"bingdongbaopo.png", Texture.class);
		Lmgr.load(img_path+"pic_action.png", Texture.class);			//画面 游戏动画 婴儿
		Lmgr.load(img_path+"AdSnap.png", Texture.class);					//画面 广告图片
		Lmgr.load(img_path+"jindu_bg.png", Texture.class);	//进度背景
		Lmgr.load(img_path+"jindu.png", Texture.class);	//进度
		Lmgr.load(img_path+"top_button.png", Texture.class);
		
		// At width 320 the background and several effect sheets come from the small folder, while
		// other widths share img_normal. unload() and assignResources() repeat the same split, so
		// a path added here must be added there too.
		if(GDX_W==320)Lmgr.load(img_path+"game_bg_"+GAME_MODE+".jpg", Texture.class);	//不同背景图模式
		else Lmgr.load("data/img_normal/game_bg_"+GAME_MODE+".jpg", Texture.class);	//不同背景图模式
		
		Lmgr.load(img_path+"ad_banner.jpg", Texture.class);	//广告条

		Lmgr.load(img_path+"label_star.png", Texture.class);	//星星
		Lmgr.load(img_path+"label_star1.png", Texture.class);	//星星
		Lmgr.load(img_path+"label_star_b.png", Texture.class);	//星星
		Lmgr.load(img_path+"label_star1_b.png", Texture.class);	//星星		

		Lmgr.load(img_path+"number1.png", Texture.class);
		Lmgr.load(img_path+"newBest.png", Texture.class);
		
		Lmgr.load(img_path+"font_total.png", Texture.class);	//total (文本)
		Lmgr.load(img_path+"btn_total.png", Texture.class);	//total (按钮)
		
		Lmgr.load(img_path+"btn_play.png", Texture.class);	//btn_play
		
		Lmgr.load(img_path+"toys.png", Texture.class);
		Lmgr.load(img_path+"pic_time.png", Texture.class);
		Lmgr.load(img_path+"3hengtiao.png", Texture.class);
		Lmgr.load(img_path+"3shizhi.png", Texture.class);
		Lmgr.load(img_path+"3shutiao.png", Texture.class);

		Lmgr.load(img_path+"level_toptitle.png", Texture.class);
		Lmgr.load(img_path+"game_effect_0.png", Texture.class);
		Lmgr.load(img_path+"game_effect_1.png", Texture.class);
		Lmgr.load(img_path+"game_effect_2.png", Texture.class);
		
		Lmgr.load(img_path+"power_light_star2.png", Texture.class);
		Lmgr.load(img_path+"game_effect_pass.png", Texture.class);
		Lmgr.load(img_path+"menu_2.png", Texture.class);
		
		if(GDX_W==320) {
			Lmgr.load(img_path+"super_star.png", Texture.class);
			Lmgr.load(img_path+"turn_sun.png", Texture.class);
			Lmgr.load(img_path+"markbomb1.png", Texture.class);
			Lmgr.load(img_path+"markbomb0.png", Texture.class);
			Lmgr.load(img_path+"markbomb2.png", Texture.class);
			Lmgr.load(img_path+"ready.png", Texture.class);
			Lmgr.load(img_path+"go.png", Texture.class);
		}
		else {
			Lmgr.load("data/img_normal/super_star.png", Texture.class);
			Lmgr.load("data/img_normal/turn_sun.png", Texture.class);
			Lmgr.load("data/img_normal/markbomb1.png", Texture.class);
			Lmgr.load("data/img_normal/markbomb0.png", Texture.class);
			Lmgr.load("data/img_normal/markbomb2.png", Texture.class);
			Lmgr.load("data/img_normal/ready.png", Texture.class);
			Lmgr.load("data/img_normal/go.png", Texture.class);
		}
		
		//定制关卡图片
		Lmgr.load(img_path+"stage_card_bg.png", Texture.class);
		Lmgr.load(img_path+"stage_card_lock.png", Texture.class);
		Lmgr.load(img_path+"star_small_.png", Texture.class);
		Lmgr.load(img_path+"star_small.png", Texture.class);
		Lmgr.load(img_path+"stage_content_bg.png", Texture.class);
		
		Lmgr.load(img_path+"game_dialog_bg.png", Texture.class);

		//删除行列的消除图片
		Lmgr.load(img_path+"clear_col.png", Texture.class);
		
		// The cell tiles and the same0–same5 star images always come from img_normal, whatever the
		// width.
		Lmgr.load("data/img_normal/item_bg_1.png", Texture.class);
		Lmgr.load("data/img_normal/item_bg_2.png", Texture.class);
		
		//豹子图片
		Lmgr.load("data/img_normal/same0.png", Texture.class);
		Lmgr.load("data/img_normal/same1.png", Texture.class);
		Lmgr.load("data/img_normal/same2.png", Texture.class);
		Lmgr.load("data/img_normal/same3.png", Texture.class);
		Lmgr.load("data/img_normal/same4.png", Texture.class);
		Lmgr.load("data/img_normal/same5.png", Texture.class);

		// 游戏音效
		Lmgr.load("data/sound/win.ogg", Sound.class);
		Lmgr.load("data/sound/DLAddTime.ogg", Sound.class);
		Lmgr.load("data/sound/DLBroken.mp3", Sound.class);
		Lmgr.load("data/sound/time.ogg", Sound.class);
		
		Lmgr.load("data/sound/DLPop.ogg", Sound.class);
		Lmgr.load("data/sound/sfx_clr.ogg", Sound.class);
		Lmgr.load("data/sound/DLGood.ogg", Sound.class);
		Lmgr.load("data/sound/DLGamePass.ogg", Sound.class);
		Lmgr.load("data/sound/DLGameOver.ogg", Sound.class);

		Lmgr.load("data/sound/DLSelectStar.wav", Sound.class);
		Lmgr.load("data/sound/menu_bg.m4a", Music.class);
		Lmgr.load("data/sound/DLDash.ogg", Sound.class);
		Lmgr.load("data/sound/gameover.ogg", Sound.class);
		Lmgr.load("data/sound/newscore.ogg", Sound.class);
	}	//load end

	/** Releases the sounds and images loaded for the game screen. */
	@Override
	public void unload() {

		// Drops only the reference; the manager releases the track further down, through its file
		// name.
		if (_song != null) {
			_song = null;
		}
		// Requires assignResources() to have run, because _imgEffectStar is created there.
		for (int i = 0; i < _imgEffectStar.length; i++) {
			_imgEffectStar[i] = null;
		}

		// Each path mirrors a load() call, including the width-320 split, because the manager
		// unloads a file by the exact name it was loaded under.
		AssetManager assetManage = _parent.getAssetManager();
		assetManage.unload("data/sound/V_ready.ogg");
		
		assetManage.unload(img_path + "pic_magic.png");
		assetManage.unload(img_path + "bingdong.png");
		assetManage.unload(img_path + "bingdongbaopo.png");
		assetManage.unload(img_path + "pic_action.png");
		assetManage.unload(img_path + "AdSnap.png");
		assetManage.unload(img_path + "jindu_bg.png");
		assetManage.unload(img_path + "jindu.png");
		assetManage.unload(img_path + "top_button.png");
		if (GDX_W == 320) {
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

	/**
	 * Called by update() once the queue is loaded, and again after resume() has put the state back
	 * to Loading. It builds flipped regions from the loaded textures, fetches the sounds, starts
	 * the music if allowed, makes this object the input processor and, in mode 1, restores a saved
	 * run before switching to mode 2.
	 */
	@Override
	public void assignResources()
	{
		super.assignResources();
		
		AssetManager manager = _parent.getAssetManager();

		_SfxReadGo = manager.get("data/sound/V_ready.ogg", Sound.class);
		// Reads the background by the same path that load() queued for this width and GAME_MODE.
		if(GDX_W == 320)
			_imgBoard = new TextureRegion(manager.get(img_path+"game_bg_"+GAME_MODE+".jpg", Texture.class));
		else
			_imgBoard = new TextureRegion(manager.get("data/img_normal/game_bg_"+GAME_MODE+".jpg", Texture.class));
		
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
		// Three explosion sheets, one per colour group (type % 3 in gamePushStarAdd()). Each is a
		// 4×4 grid of frames read left to right and top to bottom: frame j sits at column j % 4
		// and row j / 4, so with 128-pixel cells frame 6 starts at (256, 128).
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
		// Ten effect images indexed by glory type: 0–2 combo images, 3 the pass banner, 4 the big
		// star, 5–8 four sparkle frames and 9 the new-best label. render_GloryShow() and
		// render_GridDraw() use these indexes.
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
		
		// Sparkle frames 5–8 are 36-pixel squares taken 72 pixels apart (x = 0, 72, 144, 216) and
		// are not scaled by width; sparkle particles pick one by status + 5.
		for (i = 5; i < 9; i++) {
			_imgGlory[i] = new TextureRegion(
					manager.get(img_path+"power_light_star2.png", Texture.class),
					(i-5) * 72,
					0,
					36,
					36);
		}
		
		_imgGlory[9] = new TextureRegion(manager.get(img_path+"newBest.png", Texture.class));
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
		
		
		
		// btn_total.png is laid out in 720-wide units and scaled for the small folders, ×0.5 at
		// 320 and ×0.6667 at 480, with each value truncated. At 480 the start button becomes (0,
		// 40, 46, 46): 60 × 0.6667 = 40.002 and 70 × 0.6667 = 46.669.
		float scaleTemp=1;
		if(GDX_W == 320){
			scaleTemp = 0.5f;
		}else if(GDX_W == 480){
			scaleTemp = 0.6667f;
		}
		
		
		// Digit glyphs for stage numbers, scores and bests; index k shows digit k, so callers
		// index with charAt(i) − '0'. At 480, glyph 3 starts at x = 3 × 30 × 0.6667 = 60.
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
		
		// Special-type badges. Index 0 is the empty badge and index b + 1 shows special bit b,
		// which is how render_ShowSpecial() and render_GameShowStage() read them.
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
				
			// Six 70-unit buttons on the row at y = 60, each 70 units right of the last, in this
			// order: start, retry, rank, next, exit, menu.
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

		// number1.png uses a divisor instead: 2.0 at 320 and 1.25 at 480. A glyph 27 units wide at
		// 720 is therefore 13 wide at 320 and 21 at 480.
		scaleTemp=1;
		if(GDX_W == 320){
			scaleTemp = 2.0f;
		}else if(GDX_W == 480){
			scaleTemp = 1.25f;
		}
		
		_imgScoreNum1 = new TextureRegion[11];
		// The first eight glyphs on the strip go to indexes 2–9; (i + 2) % 11 never wraps, because
		// i + 2 stops at 9. Indexes 0, 1 and 10 are cut separately below. Glyph i starts at i ×
		// 27.12 scaled, so the fourth (i = 3) starts at 81 at width 720.
		for (i = 0; i < 8; i++) {
			_imgScoreNum1[(i+2) % 11] = new TextureRegion(
					manager.get(img_path+"number1.png", Texture.class),
					(int)(i*27.12/scaleTemp),
					0, 
					(int)(27/scaleTemp),
					(int)(34/scaleTemp)
					);
		}
		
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
		// Index 10 is the extra glyph that gameScoreRenderShow() draws before every floating
		// score.
		_imgScoreNum1[10]= new TextureRegion(
				manager.get(img_path+"number1.png", Texture.class),
				(int)(243/scaleTemp),
				0, 
				(int)(27/scaleTemp),
				(int)(34/scaleTemp)
				);
		
		for (i = 0; i < 11; i++) {
			_imgScoreNum1[i].flip(false, true);
		}
		
		// Two alternating cell backgrounds. render_GridDraw() picks one by a running counter to
		// make a checkerboard, and render_GameShowStage() stretches the first one over the whole
		// screen.
		_imgGridBg = new TextureRegion[2];
		_imgGridBg[0] = new TextureRegion(manager.get("data/img_normal/item_bg_1.png", Texture.class));
		_imgGridBg[1] = new TextureRegion(manager.get("data/img_normal/item_bg_2.png", Texture.class));
		_imgGridBg[0].flip(false, true);
		_imgGridBg[1].flip(false, true);

		// Three frames of the line-clear beam, each a 36 × 256 strip. render_LineDelEffShow()
		// stretches a frame to the full grid height and cycles them by time % 3.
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
		// Row 0 holds the normal toys and row 1 the selected ones, indexed [selected][type − 1].
		// The sheet keeps normal toys in its left two 90-unit columns and selected toys in the
		// right two, three rows down; at 720, toy j = 5 sits at (90, 180) normal and (270, 180)
		// selected.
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
		
		// render_GridDraw() shows frames 0–2 while a thawing square's _UnFreeze counter runs down,
		// and this loop fills exactly those three.
		_imgBinDongEff = new TextureRegion[6];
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
		
		// The font_total regions scale every offset and size by the toy shrink factor set above.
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
		// texture and unloading the manager does not release it; each call replaces the last one.
		if (_imgJinDu != null) _imgJinDu.dispose();
		_imgJinDu = new Texture(Gdx.files.internal(img_path+"jindu.png"));
		
		_imgEffectStar = new TextureRegion[6];
		for (i=0; i<6; i++) {
			_imgEffectStar[i] = new TextureRegion(manager.get("data/img_normal/same" + i + ".png", Texture.class));
			_imgEffectStar[i].flip(false, true);
		}
		
		// Pause, sound and music buttons come from the row at y = 130 of btn_total.
		// render_SoundMisic() picks the on or off images from the parent's switches.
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
		
	
		
		// Starts the track only if it is not playing and music is on, so running this method again
		// does not restart it.
		_song = manager.get("data/sound/menu_bg.m4a", Music.class);
		if(!_song.isPlaying() && _parent.getMusicSwitch()) {
			_song.setLooping(true);
			_song.play();
		}



		
		
		// From here on, key and touch events call the methods below on this object.
		Gdx.input.setInputProcessor(this);


		// Mode 1 resumes a saved run: rwGameProfile(false) restores the stage and the total score.
		// Switching to mode 2 stops a later call from reading the save again, and update() then
		// regenerates the board for the restored stage.
		if(_parent.getGameMode()==1)
		{
			rwGameProfile(false);
			_parent.setGameMode(2);
		}
	}



    /**
     * Resets the per-round values and recomputes the button layout; it runs from the constructor
     * and from resume(). Stars, bests and rankings are kept, and in modes above 2 the chosen stage
     * is kept too.
     */
    private void init() {
        _animTime = 0;
        _deltaAddTime = 0.0;
        _score = 0;
        new_score_flag = 0;

        _menu_up_type = -1;
        _menu_down_type = -1;

        // Vertical place of the music, sound and pause buttons, which are _menuPosition rows 0, 1
        // and 2; row 0's y also places the time bar, and row 3 holds the star and best line. At
        // 720×1280 their y is 720 + 360 + 51 = 1131. At 480×800 it is 480 + 240 − 514 = 206,
        // because at 480 the offset is minus a full width minus 480 / 14 = 34.
        int level_board_offset = -GDX_W;
        if (GDX_W == 480) {
            level_board_offset -= GDX_W / 14;
        }
        else {
            level_board_offset = GDX_W / 14;
        }

        // y of row 3, the star labels and the best-score line: 200 at 720, 10 at 480 and 6 at 320.
        // gameGloryAdd() aims the star and sparkle effects at this row.
        int area_on8_offset = 200;
        if (GDX_W == 320) {
            area_on8_offset = 6;
        }
        else if (GDX_W == 480) {
            area_on8_offset = 10;
        }

        for (int i = 0; i < 3; i++) {
            _scoreLevel[i] = 0;
        }
        // The arithmetic is all integer. At width 480 the x values are 480 - 78 =
        // 402, 480 - 30 = 450 and 480 - 126 = 354.
        _menuPosition = new int[][] {
                { GDX_W - GDX_W * 13 / 80, GDX_W + GRID_BEGIN_Y + level_board_offset },
                { GDX_W - GDX_W * 5 / 80,  GDX_W + GRID_BEGIN_Y + level_board_offset },
                { GDX_W - GDX_W * 21 / 80, GDX_W + GRID_BEGIN_Y + level_board_offset },
                { GDX_W - GDX_W * 5 / 80, area_on8_offset },
        };

        // Clears any marks left from an earlier clear.
        for (int i = 0; i < 7; i ++) {
            for (int j = 0; j < 7; j ++) {
                _diamondNeedDel[i][j] = 0;
            }
        }

        // A fresh list drops the drifting background stars of the previous round.
        _FallEffectArray = new ArrayList<Coord>();
        _SolutionsArray.clear();

        // Modes up to 2 restart from the first stage; higher modes keep the stage picked on the
        // stage picker.
        if (_parent.getGameMode() <= 2) {
            _global_stage_num = 0;
        }
        // Generates the board, fills the clock and clears any selection.
        resetGame();

    }

    /**
     * Advances the game by deltaT seconds. In Loading it only polls the asset manager; otherwise
     * it ages every effect list, runs the clock, then runs the block for the current state. A
     * state set in one block can be handled by a later block in the same call, except when a round
     * ends, where the method returns at once.
     */
    @Override
    public void update(double deltaT) {
        if (_state == State.Loading) {
            // AssetManager.update() loads a slice of the queue and returns true only when nothing
            // is left, so this branch runs once per load.
            if (_parent.getAssetManager().update()) {
                assignResources();
                // Modes up to 2 go straight into play on a fresh board; in mode 1 this is the
                // stage that assignResources() just restored. Other modes open the stage picker.
                if (_parent.getGameMode() <= 2) {
                    resetGame();
                    _state = State.InitialGems;
                    _animTime = 0;
                }
                else {
                    _state = State.SceneSelect;
                    _animTime = 0;
                }
            }
        } else {
            // Effects age every frame in every state after loading, including pauses and dialogs.
            update_PopLittleStar(deltaT);
            update_PushStar(deltaT);
            update_AddScore(deltaT);
            update_Glory(deltaT);
            update_LineDelEff(deltaT);

            // A positive lockup is spent first and freezes the clock; otherwise the clock runs
            // only in the three play states. At zero the selection is dropped, but the round ends
            // only in the Wait block below, so a clear already under way finishes first while the
            // clock goes below zero.
            if (_timeLockup > 0) {
                _timeLockup -= deltaT;
            } else if (_state == State.DisappearingGems || _state == State.FallingGems || _state == State.Wait) {
                _remainingTime -= deltaT;
                if (_remainingTime <= 0){
                    TouchUpSetAllUnselected();
                }
            }

            // Plays the warning once for each whole second from 5 down to 0 while time remains:
            // 5.7 s gives 5, 4.99 s gives 4 and 0.3 s gives 0, six plays in all. The same second
            // never plays twice, because _timewarning remembers it.
            if (((int)_remainingTime <= 5) && _remainingTime > 0 && _timewarning != (int)_remainingTime) {
                if (_parent.getSoundSwitch()) {
                    _SfxTimeUp.play();
                }
                _timewarning = (int)_remainingTime;
            }

            if (_state == State.InitialGems) {
                // Plays the ready-go voice once per opening; the else branch below re-arms it as
                // soon as the state leaves InitialGems.
                if (!_readygoflag) {
                    if (_parent.getSoundSwitch()) {
                        _SfxReadGo.play();
                    }
                    _readygoflag = true;
                }
                _animTime += deltaT;
                // After 1.6 s the board settles, the clock is refilled to 90 and play begins.
                if (_animTime >= _animTotalInitTime) {
                    _state = State.Wait;
                    _board.endAnimation();
                    _remainingTime = 90;
                    _animTime = 0;
                }
            } else {
                _readygoflag = false;
            }

            if (_state == State.Wait) {
                // Round over. Modes up to 2 compare the running score with a cumulative target;
                // the other modes show the star table.
                if (_remainingTime <=0 ) {
                    if (_parent.getGameMode() <= 2) {
                        SelectedDiamondDel();
                        // The target adds every stage's score up to the current one, with stages
                        // 30–59 counting double and 60–89 triple, because the score is not reset
                        // between stages in these modes. At stage index 31 it is the sum of
                        // StageScore[0][0..29] plus 2 × (StageScore[1][0] + StageScore[1][1]).
                        int target_score = 0;
                        for (int i = 0; (i <= _global_stage_num) && i < 90; i ++) {
                            target_score += ToyLine.StageScore[i / 30][i % 30] * (i / 30 + 1);
                        }
                        // The score must exceed the target to go on; ShowStage then advances the
                        // stage after its 2.5 s banner.
                        if (_score > target_score) {
                            if (_parent.getSoundSwitch()) {
                                _SfxGamePass.play();
                            }
                            _state = State.ShowStage;
                            _dialogShow.time = 2.5;
                        }
                        else {
                            if (_parent.getSoundSwitch()) {
                                _SfxGameOver.play();
                            }
                            // The state becomes GameOver before rwGameProfile(true), so the save
                            // is written with continue = 0. The ranking is then re-read from disk,
                            // and the score is inserted and written back.
                            _state = State.GameOver;
                            _dialogShow.time = 0.6;
                            rwGameProfile(true);
                            rwGameRank(false);
                            rwGameRank(true);
                        }
                    }
                    else {
                        // Star modes: drop the selection, set up the star reveal, and save the
                        // stars and bests from this round before the table shows.
                        TouchUpSetAllUnselected();
                        update_AddScoreTableStar();
                        readGameFlag(true);
                        _state = State.ShowingScoreTable;
                        if (_parent.getSoundSwitch()) {
                            // The sound follows whether the first star, the stage target, was
                            // reached.
                            if (_scoreLevel[0] >= 1) {
                                _SfxGamePass.play();
                            }
                            else {
                                _SfxGameFailure.play();
                            }
                        }
                    }
                    // Stops here so that no later block acts on the round that just ended.
                    return;
                }
                else {
                    // Each square's own timer runs down only in Wait, and never below 0.
                    for (int i = 0; i<7; i++) {
                        for (int j = 0; j<7; j++) {
                            if (_board.getSquare(i,j).getTimeStatus() > 0) {
                                float time_temp = (float) (_board.getSquare(i,j).getTimeStatus() - deltaT);
                                if (time_temp < 0) { time_temp = 0; }
                                _board.getSquare(i,j).setTimeStatus(time_temp);
                            }
                        }
                    }
                }
            }

            // After 0.4 s of disappearing, the board's falls are worked out and applied in that
            // order, and the empty cells are refilled with the stage number passed in.
            if (_state == State.DisappearingGems) {
                _animTime += deltaT;
                if (_animTime > _animTotalTime) {
                    _state = State.FallingGems;
                    _board.calcFallMovements();
                    _board.applyFall();
                    _board.fillSpaces(_global_stage_num);
                    _animTime = 0;
                }
            }

            // Returns to Wait when the 0.4 s fall ends, and ends the board's animation.
            if (_state == State.FallingGems) {
                _animTime += deltaT;
                if (_animTime >= _animTotalTime) {
                    _state = State.Wait;
                    _animTime = 0;
                    _board.endAnimation();
                }
            }

            // Dialog drop-in: the timer counts down to 0 and stops there. Status 1 makes the
            // landing sound play once when less than 0.1 s is left, then status goes to 0.
            if (_state == State.SpecialShow) {
                if (_dialogShow.time > 0) {
                    _dialogShow.time -= deltaT;
                    if (_dialogShow.time < 0) {
                        _dialogShow.time = 0;
                    }
                }
                if (_dialogShow.status == 1) {
                    if (_dialogShow.time < 0.1) {
                        if (_parent.getSoundSwitch()) {
                            _SfxDash.play();
                        }
                        _dialogShow.status = 0;
                    }
                }
            }

            // NextStage only runs its drop-in timer down to 0.
            if (_state == State.NextStage) {
                if (_dialogShow.time > 0) {
                    _dialogShow.time -= deltaT;
                    if (_dialogShow.time < 0) {
                        _dialogShow.time = 0;
                    }
                }
            }

            // Same countdown and single landing sound as SpecialShow, for the pause dialog that
            // the pause triggers set up.
            if (_state == State.Pause) {
                if (_dialogShow.time > 0) {
                    _dialogShow.time -= deltaT;
                    if (_dialogShow.time < 0) {
                        _dialogShow.time = 0;
                    }
                }
                if (_dialogShow.status == 1) {
                    if (_dialogShow.time < 0.1) {
                        if (_parent.getSoundSwitch()) {
                            _SfxDash.play();
                        }
                        _dialogShow.status = 0;
                    }
                }
            }

            if (_state == State.ShowingScoreTable) {
                if (_dialogShow.time > 0) {
                    _dialogShow.time -= deltaT;
                    if (_dialogShow.time < 0) {
                        _dialogShow.time = 0;
                    }
                }
                // Star reveal: x stars are waiting and y are shown. The timer starts at 1 + 0.5 ×
                // stars, and each time it drops to x × 0.5, one star moves from x to y with a
                // sound and a sparkle burst (gameGloryAdd kinds 10–12 for stars 1–3). With two
                // stars the timer starts at 2.0, the first star shows at 1.0 and the second at
                // 0.5.
                if (_dialogShow.time <= _dialogShow.x * 0.5 && _dialogShow.x > 0) {
                    _dialogShow.x--;
                    _dialogShow.y++;
                    if (_parent.getSoundSwitch()) {
                        _SfxDash.play();
                    }
                    gameGloryAdd(0,0,_dialogShow.y+9);
                }
            }

            if (_state == State.GameOver) {
                if (_dialogShow.time > 0) {
                    _dialogShow.time -= deltaT;
                    if (_dialogShow.time < 0) {
                        _dialogShow.time = 0;
                    }
                }
            }

            // The stage banner ends when its timer crosses below zero: the next stage is generated
            // and the run is saved with continue = 1, since the state is no longer GameOver.
            if (_state == State.ShowStage) {
                if (_dialogShow.time > 0) {
                    _dialogShow.time -= deltaT;
                    if (_dialogShow.time < 0) {
                        // The pass flag is cleared so the next stage can earn its pass star again.
                        _scoreLevel[0] = 0;
                        _dialogShow.time = 0;
                        _state = State.InitialGems;
                        _global_stage_num ++;
                        resetGame();
                        rwGameProfile(true);
                    }
                }
            }

        }
    }

    /**
     * Draws the frame for the current state. Loading shows only the loading screen, and the stage
     * picker and its dialog sit on the loading background; every other state draws the board
     * background and the banner, then its own layers.
     */
    @Override
    public void render() {
        if (_state == State.Loading) {
            batch.draw(_imgLoading_bg, 0, 0, GDX_W, GDX_H);
            showLoading();
        } else {
            if (_state == State.SceneSelect || _state == State.SpecialShow) {
                batch.draw(_imgLoading_bg, 0, 0, GDX_W, GDX_H);
            }
            else {
                if (GDX_W == 480) {
                    batch.draw(_imgBoard, 0, 0, GDX_W, 853);
                } else {
                    batch.draw(_imgBoard, 0, 0, GDX_W, GDX_H);
                }
                if (GDX_W != 320) {
                    batch.draw(_imgAdBanner, 0, GDX_H + _imgAdBanner.getRegionHeight());
                }
            }

            // Checked every frame: with the music switch off, a playing track is stopped. Starting
            // it again is left to the music button and to assignResources().
            if (_song != null) {
                if (!_parent.getMusicSwitch()) {
                    if (_song.isPlaying()) {
                        _song.stop();
                    }
                }
            }

            // The play states share the sound buttons, background stars, grid and effects;
            // ShowStage adds its banner on top, and the rest add the ready-go text.
            if (_state == State.ShowingScoreTable) {
                render_ShowScore();
                render_GloryShow();
            }
            else if (_state == State.NextStage) {
                render_ShowSpecial();
            }
            else if (_state == State.Pause) {
                render_ShowPause();
            }
            else if (_state == State.SceneSelect) {
                render_SceneSlt();
            }
            else if (_state == State.SpecialShow) {
                render_SceneSltForSpec();
                render_ShowSpecial();
            }
            else if (_state == State.ShowStage) {
                render_SoundMisic();
                render_EffectStar();
                render_GridDraw();
                render_GameShowStage();
            }
            else if (_state == State.GameOver) {
                render_GameOver();
            }
            else {
                render_SoundMisic();
                render_EffectStar();
                render_GridDraw();
                render_ReadyGoShow();
            }
        }
   }

    /**
     * Starts a board for _global_stage_num with a full 90-second clock and no selection. Modes
     * above 2 also clear the new-record flag, because their best is kept per stage; modes up to 2
     * keep it, since their best is one number for the whole run.
     */
    private void resetGame() {
        _board.generate(_global_stage_num);
        _remainingTime = 90;
        TouchUpSetAllUnselected();
        if(_parent.getGameMode() > 2) { new_score_flag = 0; }
    }

    /**
     * Starts over from Loading: init() zeroes the score and, in modes up to 2, the stage. update()
     * then calls assignResources() again as soon as the asset manager reports its queue empty.
     */
    @Override
    public void resume() {
        init();
        _state = State.Loading;
        if (_song != null) {
            if (!_parent.getMusicSwitch()) {
                if (_song.isPlaying()) {
                    _song.stop();
                }
            }
        }
    }

    /**
     * Does nothing; progress is saved only where rwGameProfile(), rwGameRank() and readGameFlag()
     * are called.
     */
    @Override
    public void pause() {

    }

    /**
     * Handles hardware keys and always returns false, so the event is not reported as handled.
     * POWER turns the music off and pauses play, BACK steps back one screen, and MENU pauses.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.POWER) {
            _parent.setMusicSwitch(false);
            if (_song != null) _song.stop();
            if (_state == State.Wait || _state == State.DisappearingGems || _state == State.FallingGems) {
                _menu_up_type = -1;
                _dialogShow.time = 0.3;
                _dialogShow.status = 1;
                _state = State.Pause;
            }
        }
        // From the score table, BACK goes to the stage picker, and from Pause it resumes play. In
        // modes 3 and up, any other screen except the picker returns to the picker; otherwise BACK
        // leaves for the menu state.
        if (keycode == Input.Keys.BACK) {
            if (_state == State.ShowingScoreTable) {
                _menu_up_type = -1;
                _state = State.SceneSelect;
            }
            else if (_state == State.Pause) {
                _menu_up_type = -1;
                _state = State.Wait;
            }
            else if (_parent.getGameMode() >= 3 && _state != State.SceneSelect) {
                _menu_up_type = -1;
                _state = State.SceneSelect;
            }
            else {
                _parent.changeState("StateMenu");
            }
        }
        // MENU pauses only during play. The 0.3 s timer and status 1 start the pause dialog's
        // drop-in and its landing sound.
        if (keycode == Input.Keys.MENU) {
            if (_state == State.Wait || _state == State.DisappearingGems || _state == State.FallingGems ) {
                _menu_up_type = -1;
                _dialogShow.time = 0.3;
                _dialogShow.status = 1;
                _state = State.Pause;
            }
        }
        return false;
    }

    /**
     * Repeats only the music part of keyDown's POWER handling; it does not pause.
     */
    @Override
    public boolean keyUp(int keycode) {
        if (keycode == Input.Keys.POWER) {
            _parent.setMusicSwitch(false);
            if (_song != null) _song.stop();
        }
        return false;
    }

    /**
     * Dragging re-runs getOption() at the new pointer position, which over the grid extends or
     * shortens the chain. The select sound plays only when the pointer moves onto a different
     * control, tracked through _menu_up_type.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        getOption();
        if (_menu_down_type != _menu_up_type && _menu_down_type != -1) {
            _menu_up_type = _menu_down_type;
            if (_parent.getSoundSwitch()) {
                _SfxSelect.play();
            }
        }
        // Off any control, the remembered highlight is cleared, so returning to the same control
        // plays the sound again.
        if (_menu_down_type == -1) {
            _menu_up_type = -1;
        }
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Only the left button (or a touch) drives menu highlighting and selection.
        if (button == Input.Buttons.LEFT) {
            getOption();
            if (_menu_down_type != _menu_up_type && _menu_down_type != -1) {
                _menu_up_type = _menu_down_type;
                if (_parent.getSoundSwitch()) {
                    _SfxSelect.play();
                }
            }
        }
        return false;
    }

    /**
     * Acts on the control found by the last getOption() call from touchDown or touchDragged; the
     * release position is not tested again. The top toggles are checked first, then the current
     * state's dialog, and most branches reset both menu codes so a stale code cannot fire on the
     * next release.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (button == Input.Buttons.LEFT) {
            // In SceneSelect, codes 7 and 8 are stage cards, so the toggles are ignored there; the
            // pause code 9 is accepted only in Wait.
            if (_menu_down_type == 7 && _state != State.SceneSelect) {
                _parent.setMusicSwitch(!_parent.getMusicSwitch());
                // unload() clears the song; assignResources() gets it again and starts it by the switch.
                if (_song != null && _parent.getMusicSwitch()) {
                    _song.setLooping(true);
                    _song.play();
                } else if (_song != null) {
                    _song.stop();
                }
            }
            else if (_menu_down_type == 8) {
                if (_state != State.SceneSelect) {
                    _parent.setSoundSwitch(!_parent.getSoundSwitch());
                }
            }
            else if (_menu_down_type == 9 && _state == State.Wait) {
                // Pausing also drops the half-drawn chain, so play resumes with no selection.
                _menu_up_type = -1;
                _dialogShow.time = 0.3;
                _dialogShow.status = 1;
                _state = State.Pause;
                TouchUpSetAllUnselected();
            }

            // Score table buttons, left to right: 1 stage picker, 2 retry, 3 next stage, 4 quit.
            if (_state == State.ShowingScoreTable) {
                switch (_menu_down_type) {
                    case 1: {
                        _state = State.SceneSelect;
                        break;
                    }
                    // Retry keeps the stage and shows its dialog again, with the score and stars
                    // reset.
                    case 2: {
                        resetGame();
                        _score = 0;
                        new_score_flag = 0;
                        _scoreLevel[0] = 0;
                        _scoreLevel[1] = 0;
                        _scoreLevel[2] = 0;
                        _state = State.NextStage;
                        break;
                    }
                    case 3: {
                        // mode % 3 here gives the same scene as the (mode − 3) % 3 used elsewhere
                        // for every mode from 3 up; for example, mode 4 gives 1 both ways.
                        int scene_num = _parent.getGameMode() % 3;
                        // Next works only below stage index 29 and only if this stage has at least
                        // one star; render_ShowScore() greys the button in the same cases.
                        if (_global_stage_num < 29) {
                            if (_diamondFlag[scene_num][_global_stage_num] > 0) {
                                _global_stage_num ++;
                                _score = 0;
                                new_score_flag = 0;
                                _scoreLevel[0] = 0;
                                _scoreLevel[1] = 0;
                                _scoreLevel[2] = 0;
                                _dialogShow.time = 0.3;
                                _state = State.NextStage;
                                resetGame();
                                if (_parent.getSoundSwitch()) {
                                    _SfxDash.play();
                                }
                            }
                        }
                        break;
                    }
                    case 4: {
                        _parent.changeState("StateQuit");
                        break;
                    }
                }
                _menu_up_type = -1; _menu_down_type = -1;
            }
            else if (_state == State.SceneSelect) {
                // Stage cards arrive as codes 0–29, and only open cards get through getOption();
                // the chosen card opens its stage dialog.
                if (_menu_down_type >=0 && _menu_down_type < 30) {
                    _global_stage_num = _menu_down_type;
                    _dialogShow.time = 0.3;
                    _dialogShow.status = 1;
                    _state = State.SpecialShow;
                }
                else if (_menu_down_type == 100) {
                    _parent.changeState("StateMenu");
                }
                _menu_up_type = -1;_menu_down_type = -1;
            }
            else if (_state == State.SpecialShow) {
                // The play button starts the chosen stage from a zero score with no stars.
                if (_menu_down_type == 1) {
                    resetGame();
                    _score = 0;
                    new_score_flag = 0;
                    _scoreLevel[0] = 0;
                    _scoreLevel[1] = 0;
                    _scoreLevel[2] = 0;
                    _state = State.InitialGems;
                }
                _menu_up_type = -1;_menu_down_type = -1;
            }
            else if (_state == State.NextStage) {
                // Play after a retry or next: the score and stars were already reset by that
                // button.
                if (_menu_down_type == 1) {
                    resetGame();
                    _state = State.InitialGems;
                }
                _menu_up_type = -1;_menu_down_type = -1;
            }

            else if (_state == State.Pause) {
                // Pause buttons: 1 leaves (to the menu state in modes up to 2, otherwise to the
                // stage picker), 2 resumes, 3 quits.
                if (_menu_down_type == 1) {
                    if (_parent.getGameMode() <= 2) {
                        _parent.changeState("StateMenu");
                    }
                    else {
                        _state = State.SceneSelect;
                    }
                }
                else if (_menu_down_type == 2) {
                    _state = State.Wait;
                }
                else if (_menu_down_type == 3) {
                    _parent.changeState("StateQuit");
                }
                _menu_up_type = -1;_menu_down_type = -1;
            }

            else if (_state == State.ShowStage) { }

            else if (_state == State.GameOver) {
                // Game-over buttons: 1 menu, 2 ranking, 3 a new run from the first stage, 4 quit.
                switch (_menu_down_type) {
                    case 1:
                        _parent.changeState("StateMenu");
                        break;
                    case 2:
                        _parent.changeState("StateRank");
                        break;
                    case 3:
                        _score = 0;
                        new_score_flag = 0;
                        _global_stage_num = 0;
                        resetGame();
                        _scoreLevel[0] = 0;
                        _scoreLevel[1] = 0;
                        _scoreLevel[2] = 0;
                        _state = State.InitialGems;
                        break;
                    case 4:
                        _parent.changeState("StateQuit");
                        break;
                }
                _menu_up_type = -1;_menu_down_type = -1;
            }

            else if (_state == State.Wait) {
                // Any release in Wait except on the pause button ends the chain:
                // SelectedDiamondDel() clears it if it has two or more squares, and then every
                // square is unselected.
                SelectedDiamondDel();
                TouchUpSetAllUnselected();
                _menu_up_type = -1;_menu_down_type = -1;
            }
            else {
                // Releases in the other play states, such as InitialGems, DisappearingGems or
                // FallingGems, only drop the selection.
                TouchUpSetAllUnselected();
                _menu_up_type = -1;_menu_down_type = -1;
            }
        }
        return false;
    }


	/**
	 * Maps the current pointer to an action. In dialog states it sets _menu_down_type to a button
	 * code, or −1 for none; over the grid in play it changes the selection directly; elsewhere it
	 * tests the top toggles. It reads Gdx.input rather than an event's coordinates, so it always
	 * uses the latest pointer position.
	 */
	private void getOption()
	{		
		_mousePos.x = Gdx.input.getX();
		_mousePos.y = Gdx.input.getY();
		// Converts screen pixels into layout coordinates through the parent's camera, so the hit
		// tests below can use GDX_W-based positions.
		_parent.getCamera().unproject(_mousePos);
		int x = (int) _mousePos.x;
		int y = (int) _mousePos.y;
		if (_state == State.ShowingScoreTable)
		{
			// Buttons do not respond while the dialog is still dropping in.
			if (_dialogShow.time > 0) return;
			
			// Four buttons w wide and 1.5 w apart, with the row starting 2.5 w left of centre, as
			// render_ShowScore() draws them. A hit must be within w / 2 of a button's centre; with
			// w = 70 at 720, the centres are 220, 325, 430 and 535.
			int menu_x = GDX_W / 2 - _imgBtnNext.getRegionWidth() * 5 / 2;
			int menu_y = GRID_BEGIN_Y - _imgGameDialog.getRegionHeight() * 3 / 4;
			int snap = _imgBtnNext.getRegionWidth() * 3 / 2;
			int w = _imgBtnNext.getRegionWidth();
						
			if (Math.abs(y - (menu_y + w / 2)) < w / 2)
			{			
				_menu_down_type = -1;
				for (int i = 0; i < 4; i++)
				{
					if (Math.abs(x - (menu_x + w / 2 + i * snap)) < w / 2)
					{
						_menu_down_type = i + 1;
					}
				}
			}
			else _menu_down_type = -1;		
		}
		else if (_state == State.GameOver)
		{
			if (_dialogShow.time > 0) return;
			
			// The game-over row starts 2.75 w left of centre, with the three-quarter term
			// truncated, matching render_GameOver(). With w = 70 at 720, the centres are 203, 308,
			// 413 and 518.
			int menu_x = GDX_W / 2 - _imgBtnRetry.getRegionWidth() * 2 - _imgBtnRetry.getRegionWidth() * 3 / 4;
			int menu_y = GRID_BEGIN_Y - _imgGameDialog.getRegionHeight() * 3 / 4;
			int snap = _imgBtnRetry.getRegionWidth() * 3 / 2;
			int w = _imgBtnNext.getRegionWidth();
						
			if (Math.abs(y - (menu_y + w / 2)) < w / 2)
			{			
				_menu_down_type = -1;
				for (int i = 0; i < 4; i++)
				{
					if (Math.abs(x - (menu_x + w / 2 + i * snap)) < w / 2)
					{
						_menu_down_type = i + 1;
					}
				}
			}
			else _menu_down_type = -1;			
		}
		else if (_state == State.ShowStage)
		{
			// nothing can be selected while the stage banner is shown
		}
		else if (_state == State.SceneSelect)
		{
		   // Stage picker: the origin below repeats render_SceneSlt()'s card layout (5 columns by
		   // 6 rows, cards 1.1 widths apart across and 1.09 heights apart down), so a cell index
		   // maps to the card drawn there.
		   int scene_num = _parent.getGameMode() % 3;
		   float snap = 1.1f;
		   float h_snap = 0.09f;

		   _globle_offset_x = (int) (GDX_W / 2 - (_imgCardBg.getRegionWidth() * (snap - 1)) * 2 - _imgCardBg.getRegionWidth() * 5 / 2);
		   _globle_offset_y = GDX_H / 2 + _imgGameSceneBg.getRegionHeight() / 2;
		   if (GDX_W == 480)
		   {
			   _globle_offset_y -= 48;
		   }
		   else if (GDX_W == 720)
		   {
			   _globle_offset_y -= 20;
		   }
		   _globle_offset_y += (int) (-_imgGameSceneBg.getRegionHeight() - (-_imgCardBg.getRegionHeight()) * (6.5f * h_snap + 6)) / 2;
		   _globle_offset_y -= _imgCardBg.getRegionHeight() * 5 / 12;
		   
		   if ((x < _globle_offset_x) || 
				   (x > _globle_offset_x + _imgCardBg.getRegionWidth() * snap * 5) ||
				   (y < _globle_offset_y) ||
				   (y > _globle_offset_y + 6 * -_imgCardBg.getRegionHeight() * (1 + h_snap)))
		   {
			   _menu_down_type = -1;
		   }
		   else
		   {
			   // Card index = row × 5 + column, so the third card of the second row is 7. The
			   // negated heights step the rows the same way the drawing code does.
			   int grid_num_x = (int) ((x - _globle_offset_x) / (_imgCardBg.getRegionWidth() * snap));
			   int grid_num_y = (int) ((y - _globle_offset_y) / (-_imgCardBg.getRegionHeight() * (1 + h_snap)));
			   _menu_down_type = grid_num_y * 5 + grid_num_x;
			   // A locked card becomes −1 here, so touchUp() never receives it; card 0 skips the
			   // check.
			   if (_menu_down_type > 0)
			   {
				   if (_diamondFlag[scene_num][_menu_down_type - 1] == 0) _menu_down_type = -1;
			   }
		   }
		   
			// Back-button test, done after the cards so that a hit here overrides them; it uses
			// the same width-dependent y adjustments as the drawing code.
			_globle_offset_y = GDX_H / 2 - _imgGameSceneBg.getRegionHeight() / 2 - _imgButtonBack.getRegionHeight() / 2;
		   if (GDX_W == 480)
		   {
			   _globle_offset_y -= 48;
		   }
		   else if (GDX_W == 720)
		   {
			   _globle_offset_y -= 20;
		   }

		   if ((Math.abs(x - GDX_W / 2) < _imgButtonBack.getRegionWidth() * 2 / 3) &&
				   (Math.abs(y - _globle_offset_y) < -_imgButtonBack.getRegionHeight() / 2))
		   {
			   _menu_down_type = 100;
		   }
		}
		else if ((_state == State.SpecialShow) || (_state == State.NextStage))
		{
			// A single play button below the dialog content. A hit must be within half its width
			// across and within two-thirds of its height vertically.
			if (_dialogShow.time > 0) return;
			int menu_x = GDX_W / 2;
			int menu_y = GRID_BEGIN_Y - _imgGameDialog.getRegionHeight() + _imgBtnPlay.getRegionHeight() *3 / 2
					- _imgBtnPlay.getRegionHeight() / 2; 
			int w = _imgBtnPlay.getRegionWidth();
			int h = -_imgBtnPlay.getRegionHeight();
			if (Math.abs(y - (menu_y)) < h * 2 / 3)
			{
				if (Math.abs(x - menu_x) < w / 2)
				{
					_menu_down_type = 1;
				}
				else
				{
					_menu_down_type = -1;
				}
			}
			else _menu_down_type = -1;		
		}
		else if (_state == State.Pause)
		{   
			if(_dialogShow.time>0) return;
			// Three pause buttons with centres at −1.5 w, 0 and +1.5 w from the middle, giving
			// codes 1, 2 and 3; each takes touches within two-thirds of w.
			int menu_x = GDX_W / 2;
			int menu_y = GRID_BEGIN_Y + (-_imgGameDialog.getRegionHeight()) *2 / 3;
			int w = _imgBtnExit.getRegionWidth();
			if (Math.abs(y - (menu_y)) < w)
			{	
				if (Math.abs(x - menu_x - w * 3 / 2) < w * 2 / 3)
		    	{
					 _menu_down_type = 3;
			    }
				else if (Math.abs(x - menu_x ) < w * 2 / 3 )
				{
					 _menu_down_type = 2;
				}
				else if (Math.abs(x - menu_x + w * 3 / 2) < w * 2 / 3)
				{
					 _menu_down_type = 1;
				}
				 else
				{
					  _menu_down_type = -1;
				} 
			}
			else _menu_down_type = -1;
		}
		else if (y > GRID_BEGIN_Y && y < GRID_BEGIN_Y + GDX_W) 
		{
			_menu_down_type = -1;
			// Cell from position. A truncated GRID_W can leave a sliver past the seventh cell (7 ×
			// 102 = 714 at 720), which the clamps fold into cell 6.
			int grid_num_x = x / GRID_W;
			int grid_num_y = (y - GRID_BEGIN_Y) / GRID_W;
			if (grid_num_x >= 7) grid_num_x = 6; 
			if (grid_num_y >= 7) grid_num_y = 6;
			// a cell just cleared stays empty until the board refills: a touch there selects nothing
			if (_board.getSquare(grid_num_x, grid_num_y) == null) return;
			
			// This is the length before any change in this call, so slt_len - 1 indexes the last
			// entry.
			int slt_len = _SolutionsArray.size(); 
			if (_board.getSquare(grid_num_x, grid_num_y).is_Selected())
			{
				// stepping back onto the previous square undoes the last selection
				if ((slt_len >= 2) && 
					(_SolutionsArray.get(slt_len - 2).x == grid_num_x) && 
					(_SolutionsArray.get(slt_len - 2).y == grid_num_y))
				{
					_board.getSquare(_SolutionsArray.get(slt_len - 1).x, 
							_SolutionsArray.get(slt_len - 1).y).set_Selected(false);
					_SolutionsArray.remove(slt_len - 1);
					_circleFlag = false;
					// After a step back, the any-colour flag stays on only if a type-6 square is
					// still in a chain of two or more.
					for (int i=0;i<_SolutionsArray.size();++i)
					{
						int grid_x = _SolutionsArray.get(i).x;
						int grid_y = _SolutionsArray.get(i).y;
						if (_board.getSquare(grid_x, grid_y).getType() == 6)
						{
							if (_SolutionsArray.size() > 1)_circleFlag = true;
							break;
						}
					}
				}
			}
			else
			{
				// The first square of a chain is always accepted.
				if(_SolutionsArray.size() == 0)
				{
					_board.getSquare(grid_num_x, grid_num_y).set_Selected(true);
					_SolutionsArray.add(new Coord(grid_num_x,grid_num_y));
	    			if (_parent.getSoundSwitch()) _SfxSelect.play();
				}
				else
				{
					// A new square must touch the last one, diagonals included, and the chain must
					// not already hold a type-6 square.
					if (Math.abs(_SolutionsArray.get(slt_len - 1).x - grid_num_x) <= 1 && 
						Math.abs(_SolutionsArray.get(slt_len - 1).y - grid_num_y) <= 1 &&
						!_circleFlag)
					{						
						// After a type-6 first square, any adjacent square is taken and ends the
						// chain. A type-6 square can join any chain and also ends it. Otherwise
						// the type must equal the first square's; for example, two reds followed
						// by a type 6 set the flag, and a fourth touch is ignored.
						if (_board.getSquare(_SolutionsArray.get(0).x, 
								_SolutionsArray.get(0).y).getType() == 6)
						{
							_circleFlag = true;
							_board.getSquare(grid_num_x, grid_num_y).set_Selected(true);
							_SolutionsArray.add(new Coord(grid_num_x,grid_num_y));
			    			if (_parent.getSoundSwitch()) _SfxSelect.play();
						}	
						else if (_board.getSquare(grid_num_x, grid_num_y).getType() == 6)
						{
							_board.getSquare(grid_num_x, grid_num_y).set_Selected(true);
							_SolutionsArray.add(new Coord(grid_num_x,grid_num_y));
			    			if (_parent.getSoundSwitch()) _SfxSelect.play();
			    			_circleFlag = true;
						}
	    				else if (_board.getSquare(grid_num_x, grid_num_y).getType() == 
	    							_board.getSquare(_SolutionsArray.get(0).x, _SolutionsArray.get(0).y).getType())
						{
	    					_board.getSquare(grid_num_x, grid_num_y).set_Selected(true);
							_SolutionsArray.add(new Coord(grid_num_x,grid_num_y));
			    			if (_parent.getSoundSwitch()) _SfxSelect.play();
						}
					}
					
				}
			}
		}
		else 
		{
			// Outside the grid, the three top buttons: each takes touches within three-quarters of
			// an icon width of its centre in _menuPosition, on both axes.
			int sound_w = _imgSoundOn.getRegionWidth() * 3 / 4;
			if (Math.abs(y - (_menuPosition[0][1])) < sound_w)
			{	
				if (Math.abs(x - _menuPosition[0][0]) < sound_w)
				{	
					if (_menu_down_type != 7)
					{
						_menu_down_type = 7;
					}
				}
				else if (Math.abs(x - _menuPosition[1][0]) < sound_w)
				{
					if (_menu_down_type != 8)
					{
						_menu_down_type = 8;
					}
				}
				else if (Math.abs(x - _menuPosition[2][0]) < sound_w)
				{
					if (_menu_down_type != 9)
					{
						_menu_down_type = 9;
					}
				}
				else 
				{
				  _menu_down_type = -1;
				}
			}
			else
			{
				_menu_down_type = -1;
	       }
		}
	}
		
	/**
	 * Ages the star particles by 8 units a second and drops the expired ones; walking backwards
	 * keeps the indexes valid while removing.
	 */
	private void update_PopLittleStar(double delta) {
		for (int i = _StarArray.size() - 1; i >= 0; --i)
		{
			_StarArray.get(i).time -= 8.0 * delta;
			if (_StarArray.get(i).time < 0)
			{
				_StarArray.remove(i);
			}
		}
		
	}
	
	/**
	 * Explosion entries start at 80 units (see gamePushStarAdd()) and lose 100 a second, so each
	 * lasts 0.8 s.
	 */
	private void update_PushStar(double delta) {
		for (int i = _PushStarArray.size() - 1; i >= 0; --i)
		{
			_PushStarArray.get(i).time -= 100 * delta;
			if (_PushStarArray.get(i).time < 0)
			{
				_PushStarArray.remove(i);
			}
		}
		
	}
	
	/**
	 * Floating scores start at 10 and lose 10 a second, so each stays on screen for one second.
	 */
	private void update_AddScore(double delta) {
		for (int i = _AddScoreArray.size() - 1; i >= 0; --i)
		{
			_AddScoreArray.get(i).time -= 10 * delta;
			if (_AddScoreArray.get(i).time < 0)
			{
				_AddScoreArray.remove(i);
			}
		}		
	}

	/**
	 * Beams start at 9 and lose 15 a second, lasting 0.6 s; render_LineDelEffShow() draws them
	 * only while above 3, which is the first 0.4 s.
	 */
	private void update_LineDelEff(double delta) {
		for (int i = _LineDelEffArray.size() - 1; i >= 0; --i)
		{
			_LineDelEffArray.get(i).time -= 15 * delta;
			if (_LineDelEffArray.get(i).time < 0)
			{
				_LineDelEffArray.remove(i);
			}
		}
		
	}
	
	/**
	 * Counts the stars reached this round (non-zero _scoreLevel entries) and sets the table timer
	 * to 1 + 0.5 s per star, so three stars give 2.5 s.
	 */
	private void update_AddScoreTableStar()
	{
		int star_num = 0;
		for (int i = 0; i < 3; ++i)
		{
			if (_scoreLevel[i] > 0) star_num++;
		}
		_dialogShow.time = 1 + star_num * 0.5;
		_dialogShow.x = star_num;
		_dialogShow.y = 0;	
	}
	
	/**
	 * Ages glory effects by 10 units a second. Each time-bonus entry (type 10) adds 20 seconds of
	 * clock per second of its life to _deltaAddTime, and render_GloryShow() applies it; an entry
	 * of 5 units lives 0.5 s, about 10 s of bonus. Iterating backwards lets gameGloryAdd() append
	 * entries during the loop without those new entries being aged this frame.
	 */
	private void update_Glory(double delta) {
		for (int i = _GloryArray.size() - 1; i >= 0; --i)
		{
			_GloryArray.get(i).time -= 10.0 * delta;
			if (_GloryArray.get(i).type == 10)
			{
				_deltaAddTime += 20.0 * delta;
			}
			if (_GloryArray.get(i).time <= 0)
			{
				// A star flight (types 4–6) that lands marks its star as shown (value 2); in the
				// star modes it also bursts sparkles at that slot, kinds 7–9.
				if ((_GloryArray.get(i).type <= 6) && (_GloryArray.get(i).type >= 4))
				{
					_scoreLevel[_GloryArray.get(i).type - 4] = 2;
					if (_parent.getGameMode() > 2)
					{
						if (_parent.getSoundSwitch()) _SfxDash.play();
						gameGloryAdd(0, 0, _GloryArray.get(i).type + 3);
					}
				}
				// When the new-best effect finishes, flag 2 makes render_GridDraw() and the
				// dialogs show the new-best label in place of "best".
				if (_GloryArray.get(i).type == 14)
				{
					new_score_flag = 2;
					if (_parent.getSoundSwitch()) _SfxDash.play();
				}
				_GloryArray.remove(i);
			}
			else if ((_state == State.ShowingScoreTable) &&
					(_GloryArray.get(i).type != 8)
					)
			{
				// While the score table is up, every effect except the table's own sparkles (type
				// 8) is dropped at once.
				_GloryArray.remove(i);
			}
	
		}
	
	}
	
	/**
	 * Adds one star at the top centre of the grid on each call and draws all stars in the same
	 * pass. Each star follows a parabola: after t = 25 − time units it has moved dir_x × t across,
	 * and its y is reduced by dir_y × t + 2t², while it shrinks and fades as time falls. Stars
	 * past y = −100 are removed.
	 */
	private void gamePopLittleStar()
	{
		int star_color;
		int x,y,dir_x,dir_y,color;
		double tmp_time;
		float f,star_size;
		
		x = GDX_W / 2 - _imgEffectStar[0].getRegionWidth() / 2;
		y = GRID_BEGIN_Y;
		
		dir_x = MathUtils.random(-20, 20);
		dir_y = MathUtils.random(-25, 5);
		color = MathUtils.random(0, 5);
		_StarArray.add(new Coord(x, y, dir_x, dir_y, color, 0, 25.0));
	
		for (int i = _StarArray.size() - 1; i >= 0; --i)
		{
			star_color = _StarArray.get(i).type;
			f = _imgEffectStar[0].getRegionWidth();
			star_size = (float) (_StarArray.get(i).time + 15) * f / 40;
			batch.setColor(1, 1 ,1, (float) (_StarArray.get(i).time + 25) / 50);
			tmp_time = 25 - _StarArray.get(i).time;
			if (tmp_time < 0) tmp_time = 0;
			x = (int) (_StarArray.get(i).x + _StarArray.get(i).dir_x * tmp_time);
			y = (int) (_StarArray.get(i).y - _StarArray.get(i).dir_y * tmp_time - 
					tmp_time * tmp_time * 2);
			batch.draw(_imgEffectStar[star_color], x, y, star_size, star_size);
			if (y < -100)_StarArray.remove(i);
		}
		// Back to opaque white so later draws are not faded.
		batch.setColor(new Color(1,1,1,1));
		
	}

	
	/**
	 * Centres an explosion on cell (column, row). The cell centre is ((2c + 1) × GRID_W) / 2,
	 * which is 255 for column 2 at 720, minus half a frame (64 for 128-pixel frames), giving 191.
	 * The colour group is type % 3 and the life is 0.4 × 200 = 80 units.
	 */
	private void gamePushStarAdd(int column, int row, int type)
	{
		int x,y;
		x = ((column * 2 + 1) * GRID_W) / 2 - _imgBaoza[0][0].getRegionWidth() / 2;
		y = GRID_BEGIN_Y + ((row * 2 + 1) * GRID_W) / 2 - _imgBaoza[0][0].getRegionWidth() / 2;
		_PushStarArray.add(new Coord(x, y, 0, 0, type % 3, 0, _animTotalTime * 200));
	}
	
	/**
	 * Starts a floating score at the centre of the cleared cell; the points are kept in the
	 * entry's type field.
	 */
	private void gameScoreAdd(int column, int row, int score)
	{
		int x,y;
		int time;
		x = ((column * 2 + 1) * GRID_W) / 2;
		y = GRID_BEGIN_Y + ((row * 2 + 1) * GRID_W) / 2;
		time = 10;
		_AddScoreArray.add(new Coord(x, y, 0, 0, score, 0, time));
	}
	
	/**
	 * Stores the cell in grid units, not pixels. Type 0 is a column beam and type 1 a row beam,
	 * and the colour is kept in status.
	 */
	private void gameLineDelEffAdd(int column, int row, int type, int color)
	{
		int time;
		time = 9;
		_LineDelEffArray.add(new Coord(column, row, 0, 0, type, color, time));
	}
	
    /**
     * Queues a glory effect by kind: 0–2 combo images, 3 the pass banner, 14 the new-best label,
     * 4–6 a star flying to slot kind − 4, 7–9 twenty sparkles at that slot, 10–12 fifteen sparkles
     * on score-table star kind − 10, 13 a "+10s" at cell (m, n) plus a time bonus, and 15 twenty
     * sparkles at the time bar's new end after m bonuses. Kinds 7–12 and 15 store entry types 7 or
     * 8, not their own number.
     */
    private void gameGloryAdd(int m, int n, int type)
	{
		int x,y,offset_x,offset_y;
		int star_type,time;
		if ((type <= 2) && (type >= 0))
		{
			time = 18;
		    _GloryArray.add(new Coord(0, 0, 0, 0, type, 0, time));
		}
		else if (type == 3)
		{
			time = 18;
			_GloryArray.add(new Coord(0, 0, 0, 0, type, 0, time));
		}
		else if (type == 14)
		{
		    time = 18;
		    _GloryArray.add(new Coord(0, 0, 0, 0, type, 0, time));
		}
		else if ((type >= 4) && (type <= 6))
		{
			// Star flights last 30 units, except the pass star in modes up to 2, which lasts 18
			// units, as long as the pass banner. The target kept in dir_x and dir_y is the centre
			// of the slot that render_GridDraw() draws at w / 2 + 1.5 w × i.
			if ((_parent.getGameMode() <= 2) && (type == 4)) time = 18;
			else time = 30;
			x = _imgLabelStarBg.getRegionWidth() + _imgLabelStarBg.getRegionWidth() * (type - 4) * 3 / 2;
			y = _menuPosition[3][1] + _imgLabelStarBg.getRegionWidth() / 2;
		    _GloryArray.add(new Coord(0, 0, x, y, type, 0, time));
		}
		else if ((type >= 7) && (type <= 9))
		{
			// Sparkles scatter up to GDX_W / 30 around the slot centre (24 px at 720) and live
			// 0.4–2 s each.
			int w = GDX_W / 30;
			x = _imgLabelStarBg.getRegionWidth() + _imgLabelStarBg.getRegionWidth() * (type - 7) * 3 / 2;
			y = _menuPosition[3][1] + _imgLabelStarBg.getRegionWidth() / 2;
			for (int i = 0; i < 20; ++i)
			{
				time = MathUtils.random(4, 20);
				star_type = MathUtils.random(0, 3);
				offset_x = MathUtils.random(-w, w);
				offset_y = MathUtils.random(-w, w);
				_GloryArray.add(new Coord(x, y, offset_x, offset_y, 7, star_type, time));
			}
		}
		else if ((type >= 10) && (type <= 12))
		{
			// Fifteen sparkles spread over one big-star width from the corner of score-table star
			// slot kind − 10, the slots being 1.5 widths apart as in render_ShowScore(); they live
			// 0.4–1 s.
			x = GDX_W / 2 - _imgLabelStarBgB.getRegionWidth() * 2;
			y = GRID_BEGIN_Y + (-_imgGameDialog.getRegionHeight()) / 5 -
					_imgLabelStarBgB.getRegionHeight() / 2;
			x += (type - 10) * 3 * _imgLabelStarBgB.getRegionWidth() / 2;
			int w = _imgLabelStarBgB.getRegionWidth();
			for (int i = 0; i < 15; ++i)
			{
				time = MathUtils.random(4, 10);
				star_type = MathUtils.random(0, 3);
				offset_x = MathUtils.random(0, w);
				offset_y = MathUtils.random(0, w);
				_GloryArray.add(new Coord(x, y, offset_x, offset_y, 8, star_type, time));
			}
		}
		else if (type == 13)
		{
			// The "+10s" text (entry type 9) lasts 2 s; the type-10 entry of 5 units feeds the
			// clock for 0.5 s.
			time = 20;
			_GloryArray.add(new Coord(m, n, 0, 0, 9, 0, time));
			_GloryArray.add(new Coord(0, 0, 0, 0, 10, 0, 5.0));
		}
    	else if (type == 15)
    	{	
    		int w = GDX_W / 60;
    		// Where the bar will end once m bonuses of 10 s are added, capped at the full 90. With
    		// 60 s left and m = 2, that is 80 / 90 of the bar width past its start.
    		time = (int) (_remainingTime + m * 10);    		
    		if (time > 90) time = 90;
    		x = _imgFontTime.getRegionWidth() + w + (_imgJinDuBg.getRegionWidth() - _imgJinDu.getWidth()) / 2;
    		x += (_imgJinDu.getWidth() * time / 90);
    		x -= 5;
    		y = _menuPosition[0][1];
    		for (int i = 0; i < 20; ++i)
    		{
    			time = MathUtils.random(6, 20);
    			star_type = MathUtils.random(0, 3);
    			offset_x = MathUtils.random(-w, w);
    			offset_y = MathUtils.random(-w, w);
    			_GloryArray.add(new Coord(x, y, offset_x, offset_y, 7, star_type, time));
    		}
    	}
	}


	/**
	 * Draws every glory entry by type. For type 10 it also moves the pending bonus into the clock,
	 * so a bonus lands only on frames where this method runs. Entries are drawn newest first, so
	 * older ones end up on top.
	 */
	private void render_GloryShow() {
		float enlargeRatio=1.0f;
		float transparency=1.0f;
		for (int i=_GloryArray.size()-1;i>=0;i--) {
			// Combo images are fully opaque until the last 6 units, when alpha = time / 6. The
			// scale pulses to 1.25 at times 15 and 9 and grows from 1 to 1.5 over the last 6
			// units; at time 13, |13 − 15| = 2 gives 1 + 1/12, about 1.08.
			if (_GloryArray.get(i).type<=2&&_GloryArray.get(i).type>=0) {
				transparency=(float)_GloryArray.get(i).time/6;
				if (transparency>1.0f) {
					transparency=1.0f;
				}
				batch.setColor(new Color(1.0f,1.0f,1.0f,transparency));
				if (_GloryArray.get(i).time>=12) {
					transparency=(float)_GloryArray.get(i).time-15;
					transparency=Math.abs(transparency);
					enlargeRatio=(3.0f-transparency)/12+1;
				} else if (_GloryArray.get(i).time>=6) {
					transparency=(float)_GloryArray.get(i).time-9;
					transparency=Math.abs(transparency);
					enlargeRatio=(3.0f-transparency)/12+1;
				} else {
					enlargeRatio=(6.0f-(float)_GloryArray.get(i).time)/12+1;
				}
				float x=GDX_W/2-_imgGlory[_GloryArray.get(i).type].getRegionWidth()*enlargeRatio/2;
				float y=GRID_BEGIN_Y+_imgGlory[_GloryArray.get(i).type].getRegionHeight()
						+_imgGlory[_GloryArray.get(i).type].getRegionHeight()*enlargeRatio/2;
				batch.draw(_imgGlory[_GloryArray.get(i).type], 
						x, y, 
						(int)(_imgGlory[_GloryArray.get(i).type].getRegionWidth()*enlargeRatio),
						-(int)(_imgGlory[_GloryArray.get(i).type].getRegionHeight()*enlargeRatio)
						);
			} else if (_GloryArray.get(i).type==3) {
				float x=0,y=0;
				
				// Pass banner. In modes up to 2 it shrinks from full to half size while moving
				// from the board towards the top-left marker as rate goes from 1 to 0. In the star
				// modes it rises 20 px per unit and fades over its last 9 units.
				if (_parent.getGameMode()<=2) {
					float rate=(float)_GloryArray.get(i).time/18;
					enlargeRatio=0.5f+rate/2;
					x=(int)((GDX_W/2-_imgGlory[_GloryArray.get(i).type].getRegionWidth()/2
							-_imgGlory[_GloryArray.get(i).type].getRegionWidth()/10)*rate)+
							_imgGlory[_GloryArray.get(i).type].getRegionWidth()/10;
					y=GRID_BEGIN_Y+GDX_W/7*3;
					y=(int)(y*rate+(1-rate)*
							(_menuPosition[3][1]-_imgLabelStarBg.getRegionWidth()/2));
					batch.setColor(new Color(1.0f,1.0f,1.0f,1.0f));
				} else {
					enlargeRatio=1.0f;
					x=GDX_W/2-_imgGlory[_GloryArray.get(i).type].getRegionWidth()/2;
					y=GRID_BEGIN_Y+GDX_W/7*3-(float)(18-_GloryArray.get(i).time)*20;
					transparency=(float)(_GloryArray.get(i).time/9.0);
					if (transparency>=1.0f) {
						transparency=1.0f;
					}
					batch.setColor(new Color(1.0f,1.0f,1.0f,transparency));
					
				}
				batch.draw(_imgGlory[_GloryArray.get(i).type],
						(int)x,
						(int)y, 
						_imgGlory[_GloryArray.get(i).type].getRegionWidth()*enlargeRatio,
						-_imgGlory[_GloryArray.get(i).type].getRegionHeight()*enlargeRatio);
			} else if ((_GloryArray.get(i).type<=6&&_GloryArray.get(i).type>=4)&&_parent.getGameMode()>2) {
				float x=0,y=0;
				// Star flight in the star modes: for the first 15 units it shrinks from 2× to 1×
				// while fading in (alpha 2 − scale). Over the last 15 it moves and shrinks from
				// the board centre to its slot, arriving at the slot's width, and it spins 30° per
				// unit throughout.
				if (_GloryArray.get(i).time>=15) {
					enlargeRatio=(float)_GloryArray.get(i).time/15;
					batch.setColor(new Color(1.0f,1.0f,1.0f,2-enlargeRatio));
					x=GDX_W/2-_imgGlory[4].getRegionWidth()*enlargeRatio/2;
					y=GRID_BEGIN_Y+GDX_W/7*3+_imgGlory[4].getRegionHeight()*enlargeRatio/2;
				} else {
					float sp_w=_imgLabelStarBg.getRegionWidth();
					float sp_glory=_imgGlory[4].getRegionWidth();
					float time=(float)_GloryArray.get(i).time/15;
					batch.setColor(new Color(1.0f,1.0f,1.0f,1.0f));
					enlargeRatio=time+sp_w/sp_glory*(1-time);
					x=GDX_W/2-_imgGlory[4].getRegionWidth()*enlargeRatio/2;
					y=GRID_BEGIN_Y+GDX_W/7*3+_imgGlory[4].getRegionHeight()*enlargeRatio/2;
					x=x*time+(_GloryArray.get(i).dir_x-sp_w/2)*(1-time);
					y=y*time+(_GloryArray.get(i).dir_y-sp_w/2)*(1-time);
				}
				float rot=(float)(_GloryArray.get(i).time*30);
				
				batch.draw(_imgGlory[4], (int)x, (int)y, 
						(int)(_imgGlory[4].getRegionWidth()*enlargeRatio)/2,
						(int)(-_imgGlory[4].getRegionHeight()*enlargeRatio)/2,
						(int)(_imgGlory[4].getRegionWidth()*enlargeRatio),
						(int)(-_imgGlory[4].getRegionHeight()*enlargeRatio),
						1, 1, 
						rot);
			} else  if (_GloryArray.get(i).type==7||_GloryArray.get(i).type==8) {
				// Sparkles show only in their last 4 units, fading in between 4 and 2 and then
				// shrinking to nothing.
				if (_GloryArray.get(i).time<=4) {
					if (_GloryArray.get(i).time>2) {
						transparency=(float)(Math.abs(4-_GloryArray.get(i).time)/2);
					} else {
						transparency=1.0f;
					}
					batch.setColor(new Color(1.0f,1.0f,1.0f,transparency));
					if (_GloryArray.get(i).time<=2)
						enlargeRatio=(float)(_GloryArray.get(i).time/2.0);
					else
						enlargeRatio=1.0f;
					int w=_imgGlory[_GloryArray.get(i).status+5].getRegionWidth();
					float x=_GloryArray.get(i).x+_GloryArray.get(i).dir_x-w*enlargeRatio/2;
					float y=_GloryArray.get(i).y+_GloryArray.get(i).dir_y-w*enlargeRatio/2;
					batch.draw(_imgGlory[_GloryArray.get(i).status+5], (int)x,(int)y,
							(int)(w*enlargeRatio),(int)(w*enlargeRatio));
					
				}
			} else if (_GloryArray.get(i).type==9) {
				// "+10s" rises 10 px per unit from the cleared cell's centre and fades over its
				// last 9 units.
				int w=_imgAdd10S.getRegionWidth();
				int h=-_imgAdd10S.getRegionHeight();
				int grid_w=GDX_W/7;
				float x=_GloryArray.get(i).x*grid_w+grid_w/2-w/2;
				
				float y=_GloryArray.get(i).y*grid_w+GRID_BEGIN_Y+grid_w/2-h/2;
				
				y=(int)(y-(20-_GloryArray.get(i).time)*10);
				transparency=(float)(_GloryArray.get(i).time/9);
				if (transparency>=1.0f) {
					transparency=1.0f;
				}
				batch.setColor(new Color(1.0f,1.0f,1.0f,transparency));
				batch.draw(_imgAdd10S,(int)x,(int)y);
			} else if (_GloryArray.get(i).type==10) {
				// apply the pending time bonus, capped at 90
				_remainingTime+=_deltaAddTime;
				if (_remainingTime>90) {
					_remainingTime=90;
				}
				_deltaAddTime=0;
			}else if (_GloryArray.get(i).type==14) {
				// The new-best label flies from the board to its place on the best line as time
				// runs from 18 to 0, shrinking from 2× to 1×; the target x is worked out as in
				// render_GridDraw().
				float x=0,y=0;
				float img_scale_part=(float)_GloryArray.get(i).time/18;
				int list_tmp=(_parent.getGameMode())%3;
				float scale=1+img_scale_part;
				String str_best="";
				
					if (_parent.getGameMode()<=2) {
						str_best+=_best_score;
					} else {
						str_best+=_diamondBest[list_tmp%3][_global_stage_num%30];
					}
					x=GDX_W-GDX_W/60-_imgGlory[9].getRegionWidth()-
							_imgFontColon.getRegionWidth()*3/2-str_best.length()*_imgStarNum[1].getRegionWidth();
				x=x*(1-img_scale_part)+(GDX_W/2-_imgGlory[9].getRegionWidth()/2)*img_scale_part;
				y=GRID_BEGIN_Y+GDX_W/3;
				y=y*img_scale_part+(1-img_scale_part)*(_menuPosition[3][1]-(-_imgGlory[9].getRegionHeight()+_imgFontBestWhite.getRegionHeight())/2);
				
				batch.setColor(new Color(1.0f,1.0f,1.0f,1.0f));
				batch.draw(_imgGlory[9],(int)x,(int)y,_imgGlory[9].getRegionWidth()*scale,-_imgGlory[9].getRegionHeight()*scale); 
			}
		}
		batch.setColor(new Color(1.0f,1.0f,1.0f,1.0f));
	}
	
	/**
	 * Draws glyph 10 and then the digits, centring the whole run on begin_x: a 2-digit score with
	 * 27-px glyphs starts 13 × 3 = 39 px to the left. Characters above '9' draw as 0.
	 */
	private void gameScoreRenderShow(int score,int begin_x,int begin_y) {
		String str = "";
		str+=score;
		int h=_imgScoreNum1[0].getRegionHeight();
		int y=begin_y+h/2;
		int x=begin_x-_imgScoreNum1[0].getRegionWidth()/2*(str.length()+1);
		batch.draw(_imgScoreNum1[10], x, y);
		x+=_imgScoreNum1[10].getRegionWidth();
		
		for (int i=0;i<str.length();i++) {
			
			int cNum=str.charAt(i)-'0';
			if (cNum>9) {
				cNum=0;
			}
			batch.draw(_imgScoreNum1[cNum], x, y);
			x+=_imgScoreNum1[cNum].getRegionWidth();
		}
	}
	
	/**
	 * During the 1.6 s opening, "ready" shrinks in the first 0.8 s and "go" in the second. The
	 * scale 1.8 − 1.25t reaches 1 at t = 0.64 s and 2.8 − 1.25t reaches 1 at t = 1.44 s; both then
	 * stay at 1.
	 */
	private void render_ReadyGoShow() {
		if (_state==State.InitialGems) {
			float enlargeRatio;
			if (_animTime<(_animTotalInitTime/2)) { 
				enlargeRatio=(float)(1.8-_animTime*2/_animTotalInitTime);
				if (enlargeRatio<=1.0f) {
					enlargeRatio=1.0f;
			}
				float x=GDX_W/2-_imgReady.getRegionWidth()*enlargeRatio/2;
				float y=GRID_BEGIN_Y+GDX_W/5+_imgReady.getRegionHeight()*enlargeRatio/2;
				batch.draw(_imgReady, x, y, 
						_imgReady.getRegionWidth()*enlargeRatio, 
						-_imgReady.getRegionHeight()*enlargeRatio);
			} else {
				enlargeRatio=(float)(2.8-_animTime*2/_animTotalInitTime);
				if (enlargeRatio<=1.0f) {
					enlargeRatio=1.0f;
			}
				float x=GDX_W/2-_imgGo.getRegionWidth()*enlargeRatio/2;
				float y=GRID_BEGIN_Y+GDX_W/5+_imgGo.getRegionHeight()*enlargeRatio/2;
				batch.draw(_imgGo, x, y, 
						_imgGo.getRegionWidth()*enlargeRatio, 
						-_imgGo.getRegionHeight()*enlargeRatio);
			}
		}
	}
	
	/**
	 * Beams are drawn only above 3 units. A column beam is a strip through the cell's centre,
	 * stretched to the grid's height; a row beam is the same strip rotated 90° about its corner at
	 * x = GDX_W. The frame is time % 3, so the beam flickers as time falls.
	 */
	private void render_LineDelEffShow() {
       int grid_w = GDX_W / 7;

       batch.setColor(new Color(1, 1, 1, 1.0f));
       for (int i=_LineDelEffArray.size()-1;i>=0;i--) {
           if (_LineDelEffArray.get(i).time>3) {
               int x=_LineDelEffArray.get(i).x*grid_w+grid_w/2;
               int y=_LineDelEffArray.get(i).y*grid_w+GRID_BEGIN_Y+grid_w/2;
               if (_LineDelEffArray.get(i).type==0) {
                   x=x-_imgPopEffect[0].getRegionWidth()/2;
                   batch.draw(_imgPopEffect[(int)_LineDelEffArray.get(i).time%3],
                           x,
                           GRID_BEGIN_Y,
                           _imgPopEffect[0].getRegionWidth(),
                           GDX_W);
               } else {
                   y=y-_imgPopEffect[0].getRegionWidth()/2;
                   batch.draw(_imgPopEffect[(int)_LineDelEffArray.get(i).time%3],
                           GDX_W,
                           y,
                           0,0,
                           _imgPopEffect[0].getRegionWidth(),
                           GDX_W,
                           1,1,
                           90
                   );
               }
           }
       }

	}
	
	/**
	 * All floating scores share the oldest entry's alpha (time / 5, capped at 1). Each rises 15 px
	 * per unit elapsed, so 60 px when its time is 6.
	 */
	private void render_gameScoreShow() {
		float transparency;
		if (_AddScoreArray.size()==0) {
			return;
		}
		transparency=(float)_AddScoreArray.get(0).time/5;
		if (transparency>1.0f) {
			transparency=1.0f;
		}
		batch.setColor(new Color(1.0f,1.0f,1.0f,transparency));
		int x,y;
		for (int i=_AddScoreArray.size()-1;i>=0;i--) {
			
			x=_AddScoreArray.get(i).x;
			y=(int) (_AddScoreArray.get(i).y-(10-_AddScoreArray.get(i).time)*15);
			gameScoreRenderShow(_AddScoreArray.get(i).type,x,y);
		}
	}

	/**
	 * All explosions show the same frame and colour group, taken from the oldest entry. frame = 16
	 * − 2 − time × 16 / 80, clamped at 0, so it stays on frame 0 until time drops to 70 and
	 * reaches 14 near the end.
	 */
	private void render_GridDelEffShow() {
		int frame = 0;

		batch.setColor(new Color(1, 1, 1, 1.0f));
		if (_PushStarArray.size()==0||_PushStarArray.get(0).time<=0) {
			return;
		}
		frame = _imgBaoza[0].length;
		frame -= 2;
		frame -= (int) ((_PushStarArray.get(0).time * _imgBaoza[0].length)
				/ (_animTotalTime * 200));
		int index=_PushStarArray.get(0).type;
		int x, y;
		if (frame < 0) {
			frame = 0;
		} else if (frame > _imgBaoza[0].length) {
			frame = _imgBaoza[0].length;
		}

		for (int i = _PushStarArray.size() - 1; i >= 0; i--) {
			x = _PushStarArray.get(i).x;
			y = _PushStarArray.get(i).y;
			batch.draw(_imgBaoza[index][frame], x, y);
			// Expired entries are also removed here, in addition to update_PushStar().
			if (_PushStarArray.get(i).time <= 0) {
				_PushStarArray.remove(i);
			}
		}
	}
	



    /**
     * Draws the play screen: the top bar with stage, score and target; the best line and, in star
     * modes, the star slots; the time bar; the checkered cells; the chain links; the toys with
     * their special marks and thaw effects; then the clear effects. It also raises the best score
     * and starts the new-best effect when the score passes it, so these records change only on
     * frames when this method runs.
     */
    private void render_GridDraw() {
        TextureRegion img = null;
        TextureRegion img_sp = null;
        int grid_bg_count = 0;

        int stage_target_score = 0;
        int scene_num = _parent.getGameMode() - 3;

        // Modes up to 2 show the cumulative target, worked out as in update() after clamping the
        // stage index to 89 here. The star modes show the single stage's target.
        if( _parent.getGameMode() <= 2 ) {
            //基础模式
            if (_global_stage_num >= 90) {
                _global_stage_num = 89;
            }
            for( int i = 0; i <= _global_stage_num && i < 90; i ++){
                stage_target_score += ToyLine.StageScore[i/30][i%30] * (i/30+1);
            }
        }else {
            stage_target_score = ToyLine.StageScore[scene_num%3][_global_stage_num%30];
        }

        batch.setColor(new Color(1, 1, 1, 1));
        batch.draw(_imgAdSnap, 0, GRID_BEGIN_Y + GRID_W * 7, GDX_W, - _imgAdSnap.getRegionHeight());
        batch.draw(_imgTopButton, 0, 0);

        //绘制关卡，当前分数，目标分数
        if( GDX_W == 720 ){
            // Fixed centres for the three numbers in the top bar at each supported width;
            // render_drawAddScore() centres the digits on them.
            render_drawAddScore(_global_stage_num+1, 130, 146);
            render_drawAddScore(_score, 370, 150);
            render_drawAddScore(stage_target_score, 618, 150);
        } else if (GDX_W == 480 ){
            render_drawAddScore(_global_stage_num+1, 96, 97);
            render_drawAddScore(_score, 250, 100);
            render_drawAddScore(stage_target_score, 412, 100);
        }else {
            render_drawAddScore(_global_stage_num+1, 64, 65);
            render_drawAddScore(_score, 163, 67);
            render_drawAddScore(stage_target_score, 272, 67);
        }

        int offset_x, offset_y;

        if( _parent.getGameMode() <= 2 ) {
            //绘制大步前进图标
            if (_scoreLevel[0] == 2) {
                // Small pass icon, drawn once the pass star has landed (_scoreLevel[0] == 2).
                batch.draw(_imgGlory[3], _imgGlory[3].getRegionWidth() / 10, _menuPosition[3][1],
                        _imgGlory[3].getRegionWidth() / 2, -_imgGlory[3].getRegionHeight() / 2);
            }

            //绘制分数
            if (_best_score < _score) {
                // The best follows the score during play. new_score_flag going from 0 to 1 makes
                // the effect and sound happen once, until the flag is reset: by init() or a retry
                // from game over in these modes.
                _best_score = _score;
                if( new_score_flag == 0 ){
                    new_score_flag = 1;
                    gameGloryAdd(0, 0, 14);
                    if( _parent.getSoundSwitch() )
                        _SfxNewScore.play();
                }
            }
            String str_best = "" + _best_score;
            //绘制最高分数
            // Right-aligns the line: label, 1.5 colon widths and the digits are reserved from a
            // margin of GDX_W/60 (12 px at 720), so more digits shift it left.
            if( new_score_flag == 2 ){
                //绘制新最高分数文字
                offset_x = GDX_W - GDX_W / 60 - _imgGlory[9].getRegionWidth()
                        - _imgFontColon.getRegionWidth() * 3 / 2 - str_best.length() * _imgStarNum[1].getRegionWidth();
                batch.draw( _imgGlory[9], offset_x,
                        _menuPosition[3][1] - (-_imgGlory[9].getRegionHeight() + _imgFontBestWhite.getRegionHeight())/2 );
                offset_x += _imgGlory[9].getRegionWidth();
            }else {
                offset_x = GDX_W - GDX_W / 60 - _imgFontBest.getRegionWidth()
                        - _imgFontColon.getRegionWidth() * 3 / 2 - str_best.length() * _imgStarNum[1].getRegionWidth();
                batch.draw( _imgFontBestWhite, offset_x,
                        _menuPosition[3][1] );
                offset_x += _imgFontBestWhite.getRegionWidth();

            }

            //绘制 ：
            batch.draw(_imgFontColon, offset_x, _menuPosition[3][1]);
            offset_x += _imgFontColon.getRegionWidth();

            //绘制最高分
            for( int i = 0; i < str_best.length(); i ++  ){
                // Each digit advances by glyph 1's width.
                batch.draw( _imgStarNum[str_best.charAt( i ) - '0'], offset_x,
                        _menuPosition[3][1] - _imgFontBest.getRegionHeight()/2 + _imgStarNum[0].getRegionHeight()/2);
                offset_x += _imgStarNum[1].getRegionWidth();
            }
            batch.setColor(1,1,1,1);

        } else {
            // Star modes keep one best per scene and stage, raised here and saved by
            // readGameFlag(true) when the round ends.
            if( _score > _diamondBest[scene_num%3][_global_stage_num%30] ){
                _diamondBest[scene_num%3][_global_stage_num%30] = _score;
                if( new_score_flag == 0 ){
                    new_score_flag = 1;
                    gameGloryAdd(0, 0, 14);
                    if( _parent.getSoundSwitch() )
                        _SfxNewScore.play();
                }
            }
            String str_best = "" + _diamondBest[scene_num%3][_global_stage_num%30];
            //绘制最高分数
            if( new_score_flag == 2 ){
                //绘制新最高分数文字
                offset_x = GDX_W - GDX_W / 60 - _imgGlory[9].getRegionWidth()
                        - _imgFontColon.getRegionWidth() * 3 / 2 - str_best.length() * _imgStarNum[1].getRegionWidth();
                batch.draw( _imgGlory[9], offset_x,
                        _menuPosition[3][1] - (-_imgGlory[9].getRegionHeight() + _imgFontBestWhite.getRegionHeight())/2 );
                offset_x += _imgGlory[9].getRegionWidth();
            }else {
                offset_x = GDX_W - GDX_W / 60 - _imgFontBest.getRegionWidth()
                        - _imgFontColon.getRegionWidth() * 3 / 2 - str_best.length() * _imgStarNum[1].getRegionWidth();
                batch.draw( _imgFontBestWhite, offset_x,
                        _menuPosition[3][1] );
                offset_x += _imgFontBestWhite.getRegionWidth();

            }

            //绘制 ：
            batch.draw(_imgFontColon, offset_x, _menuPosition[3][1]);
            offset_x += _imgFontColon.getRegionWidth();

            //绘制最高分
            for( int i = 0; i < str_best.length(); i ++  ){
                batch.draw( _imgStarNum[str_best.charAt( i ) - '0'], offset_x,
                        _menuPosition[3][1] - _imgFontBest.getRegionHeight()/2 + _imgStarNum[0].getRegionHeight()/2);
                offset_x += _imgStarNum[1].getRegionWidth();
            }

            batch.setColor(1,1,1,1);

            //绘制星
            for( int i = 0; i < 3; i ++ ){
                // Star slots sit at x = w / 2 + 1.5 w × i; a slot shows filled once its flight has
                // landed (value 2).
                int x = _imgLabelStarBg.getRegionWidth()/2 + _imgLabelStarBg.getRegionWidth() * i * 3 / 2;
                if(_scoreLevel[i] == 2){
                    batch.draw( _imgLabelStar, x, _menuPosition[3][1] );
                }else {
                    batch.draw(_imgLabelStarBg, x, _menuPosition[3][1]);
                }
            }

            batch.setColor(1,1,1,1);
        }

        //绘制时间条
        offset_x = GDX_W / 60;
        // The time bar's row comes from _menuPosition row 0, the music button's row.
        offset_y = _menuPosition[0][1];
        batch.draw( _imgFontTime, offset_x, _imgFontTime.getRegionHeight() / 2 + offset_y );
        offset_x += _imgFontTime.getRegionWidth();
        offset_y += _imgJinDuBg.getRegionHeight() / 2;
        batch.draw( _imgJinDuBg, offset_x, offset_y );
        offset_x += (_imgJinDuBg.getRegionWidth() - _imgJinDu.getWidth())/2;
        // The bar is clipped, not scaled: its source width is the texture width × remaining / 90,
        // so 45 s shows the left half.
        batch.draw( _imgJinDu, offset_x, offset_y, 0, 0,
                (int) ( _imgJinDu.getWidth() * _remainingTime / 90 ), _imgJinDu.getHeight() );

        //绘制宝石背景
        _bubble_circle = ( _bubble_circle + 1 )%360;
        // Cell backgrounds: the counter runs through all 49 cells, and because 7 is odd the choice
        // alternates by both row and column, giving a checkerboard.
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 7; j++) {
                int imgX = i * GRID_W;
                int imgY = GRID_BEGIN_Y + GRID_W * j;
                grid_bg_count ++;
                batch.draw( _imgGridBg[grid_bg_count%2], imgX, imgY, GRID_W, GRID_W  );
            }
        }

        // Links between consecutive chain squares, each drawn from the earlier square's centre.
        // The angle follows the step direction (0 for +x, 90 for +y, in 45° steps), and the length
        // is one cell, or 1.5 cells on diagonals.
        if( _SolutionsArray.size() >= 2 ){
            for( int i = 0; i < _SolutionsArray.size() - 1; i ++ ){
                //画小条带
                offset_x = _SolutionsArray.get( i + 1).x;
                offset_y = _SolutionsArray.get( i + 1 ).y;
                int line_x = _SolutionsArray.get( i ).x;
                int line_y = _SolutionsArray.get( i ).y;
                int degree = 0;
                if( offset_y == line_y && offset_x > line_x ){
                    degree = 0;
                }else {
                    if (offset_y > line_y && offset_x > line_x) {
                        degree = 45;
                    } else if (offset_y > line_y && offset_x == line_x) {
                        degree = 90;
                    } else if (offset_y > line_y && offset_x < line_x) {
                        degree = 135;
                    } else if (offset_y == line_y && offset_x < line_x) {
                        degree = 180;
                    } else if (offset_y < line_y && offset_x < line_x) {
                        degree = 225;
                    } else if (offset_y < line_y && offset_x == line_x) {
                        degree = 270;
                    } else if (offset_y < line_y && offset_x > line_x) {
                        degree = 315;
                    }
                }
                int w;
                if( degree%90 != 0 ){
                    w = 3 * GRID_W / 2;
                    //对角
                }else {
                    w = GRID_W;
                }

                //偏移Y，X反过来。
                if( offset_y > line_y )
                    offset_y = -_imgAdSnap.getRegionHeight();
                else
                    offset_y = _imgAdSnap.getRegionHeight();

                if( offset_x > line_x )
                    offset_x = _imgAdSnap.getRegionHeight();
                else
                    offset_x = -_imgAdSnap.getRegionHeight();

                line_x = GRID_W  * line_x + GRID_W/2 + offset_y;
                line_y = GRID_W  * line_y + GRID_W/2 + GRID_BEGIN_Y + offset_x;

                batch.draw(_imgAdSnap, line_x, line_y,
                        0, 0, w, -_imgAdSnap.getRegionHeight()*2, 1, 1, degree);
            }
        }

        //遍历宝石，每列遇到空格即停止
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 7; j++) {
                if( _board.getSquare(i, j) == null ) {
                    break;
                }
                int k = _board.getSquare(i,j).getType();   //钻石类型
                int m = _board.getSquare(i,j)._Special;  //钻石特效
                int imgX = i * GRID_W;
                int imgY = GRID_BEGIN_Y + GRID_W * j;

                grid_bg_count ++;
                // Only the vertical position animates. During the opening every toy eases from its
                // start row to its destination over 1.6 s; in Wait, and for toys marked to fall,
                // the move takes 0.4 s. Both use Animation.easeOutBack with the board's origY and
                // destY.
                if (_state == State.InitialGems) {
                    imgY = (int) Animation.easeOutBack(_animTime, GRID_BEGIN_Y + _board.
                                    getSquares()[i][j].origY * GRID_W,
                        _board.getSquares()[i][j].destY * GRID_W, _animTotalInitTime);
                } else if (_state == State.Wait
                        || (_state == State.FallingGems && _board.getSquare(i, j).mustFall)) {
                    imgY = (int) Animation.easeOutBack(_animTime, GRID_BEGIN_Y + _board.
                                    getSquares()[i][j].origY * GRID_W,
                            _board.getSquares()[i][j].destY * GRID_W, _animTotalTime);
                }

                int slt = 0;
                if( _board.getSquare(i, j).is_Selected() )
                    slt = 1;
                // _Special codes: 0 plain, 1 frozen (frost overlay), 2 column, 4 row, 16 cross, 8
                // time and 32 magic. Codes from 2 to 62 also get a rotating halo behind the toy,
                // pulsing between 1 and 1.25 in size.
                img_sp = null;
                //绘制宝石
                if (k <= 0) {
                    img = null;
                } else  if( m == 0 ) {
                    img = _imgDiamond[slt][k-1];
                }
                else if( m == 1 ) {
                    //冰冻
                    img = _imgDiamond[slt][k-1];
                    img_sp = _imgFreezeStar;
                } else if( m > 0 && m < 63 ){
                    //气泡
                    if( _bubble_circle < 0 ){
                        _bubble_circle = 0;
                    }
                    int num = _bubble_circle % 360;
                    float bei = 1.0f + ( Math.abs( ( _bubble_circle )%60 - 30 ) )/120.0f;
                    int w = (int)( _imgPicAction.getRegionWidth() * bei );
                    batch.draw(_imgPicAction, GRID_W/2+imgX-w/2, GRID_W/2+imgY-w/2,
                            w/2, w/2, w, w, 1, 1, num);

                    if( m == 32 ) {
                        //任意消
                        img = _imgMagicStar;
                    }else if( m == 8 ){
                        //加时间
                        img = _imgDiamond[slt][k-1];
                        img_sp = _imgTimeAdd;
                    }else if( m == 2 ){
                        img = _imgDiamond[slt][k-1];
                        img_sp = _imgColumn;
                    }else if( m == 4 ){
                        img = _imgDiamond[slt][k-1];
                        img_sp = _imgRow;
                    }else if( m == 16 ){
                        img = _imgDiamond[slt][k-1];
                        img_sp = _imgCross;
                    }
                } else {
                    img = _imgDiamond[slt][k-1];
                }

                // Thaw effect lasting ten frames after a frozen toy is hit. _UnFreeze starts at 30
                // and drops by 3 per frame; it shows frame 0 above 20, frame 1 above 10, then
                // frame 2, and shakes the toy by _UnFreeze % 6 − 3 pixels (30 gives −3, 27 gives
                // 0).
                if( _board.getSquares()[i][j]._UnFreeze > 0 ){
                    //绘制冰冻效果
                    if( _board.getSquares()[i][j]._UnFreeze > 20 ) {
                        batch.draw(_imgBinDongEff[0], GRID_W / 2 + imgX - _imgBinDongEff[0].getRegionWidth() / 2,
                                GRID_W / 2 + imgY - _imgBinDongEff[0].getRegionWidth() / 2);
                    }else if( _board.getSquares()[i][j]._UnFreeze > 10 ) {
                        batch.draw(_imgBinDongEff[1], GRID_W / 2 + imgX - _imgBinDongEff[0].getRegionWidth() / 2,
                                GRID_W / 2 + imgY - _imgBinDongEff[0].getRegionWidth() / 2);
                    }else {
                        batch.draw(_imgBinDongEff[2], GRID_W / 2 + imgX - _imgBinDongEff[0].getRegionWidth() / 2,
                                GRID_W / 2 + imgY - _imgBinDongEff[0].getRegionWidth() / 2);
                    }
                    //抖动
                    imgY += _board.getSquares()[i][j]._UnFreeze % 6 - 3;
                    imgX += _board.getSquares()[i][j]._UnFreeze % 6 - 3;
                    if( _board.getSquares()[i][j]._UnFreeze > 3 ) {
                        _board.getSquares()[i][j]._UnFreeze -= 3;
                    }else {
                        _board.getSquares()[i][j]._UnFreeze = 0;
                    }
                }

                if( img != null ) {
                    float bei = 1.0f;
                    // Selected toys pulse up to 1.2×, with a phase offset per cell (i × 7 + j ×
                    // 3), so neighbouring toys do not pulse together.
                    if( _board.getSquare(i, j).is_Selected()  ){   //选中时缩放
                        int num = (_bubble_circle % 60 + i * 7 + j * 3);
                        bei = 1.0f + (Math.abs(num % 60 - 30)) / 150.0f;
                    }
                    batch.draw(img, GRID_W / 2 + imgX - _imgDiamond[0][0].getRegionWidth() * bei/2,
                            GRID_W / 2 + imgY - _imgDiamond[0][0].getRegionWidth() * bei/2,
                            _imgDiamond[0][0].getRegionWidth() *bei,
                            _imgDiamond[0][0].getRegionWidth() * bei);
                }

                if (img_sp != null)
                    batch.draw(img_sp, GRID_W / 2 + imgX - img_sp.getRegionWidth() / 2,
                            GRID_W / 2 + imgY - img_sp.getRegionWidth() / 2);
            }
        }

        //消除特效
        render_GridDelEffShow();
        render_LineDelEffShow();
        render_gameScoreShow();
        render_GloryShow();
    }

    /**
     * Loading animation driven by a frame counter that wraps after 300: the logo frame changes
     * every 20 frames, and the highlighted block of five moves every 10. The five blocks are 3
     * widths apart, starting 6.5 widths left of centre, so the row is centred.
     */
    private void showLoading() {
        _globle_offset_x = GDX_W/2 - _imgLoadBubble[0].getRegionWidth()/2;
        _globle_offset_y = GDX_H * 3 / 5 + _imgLoadBubble[0].getRegionHeight();
        _bubble_circle ++;
        if( _bubble_circle > 300 ){
            _bubble_circle = 0;
        }
        int temp_i = _bubble_circle/10;
        batch.draw( _imgLoadBubble[(temp_i/2)%3], _globle_offset_x, _globle_offset_y );
        batch.draw( _imgLoadingFont, GDX_W/2 - _imgLoadingFont.getRegionWidth()/2, GDX_H * 3 / 5);
        int w = _imgLoadBlock1.getRegionWidth();
        _globle_offset_x = GDX_W/2 - w * 6 - w/2 ;
        _globle_offset_y = GDX_H * 3 / 5 - _imgLoadingFont.getRegionHeight() + w;
        for( int i = 0; i < 5; i ++ ){
            if( (temp_i)%5 == i )
                batch.draw( _imgLoadBlock2, _globle_offset_x, _globle_offset_y );
            else
                batch.draw( _imgLoadBlock1, _globle_offset_x, _globle_offset_y );
            _globle_offset_x += w * 3;
        }
    }
    /**
     * Unselects every square present and empties the chain, skipping empty cells. update() also
     * calls it on every frame while the clock is at or below zero.
     */
    private void TouchUpSetAllUnselected() {    //全部取消选中
        for (int i = 0; i < 7; i++ )
            for (int j = 0; j < 7;j++)
                if(_board.getSquare(i, j) != null) {
                    _board.getSquare(i,j).set_Selected(false); //将每个选择属性设置为false
                }
        _SolutionsArray.clear();
    }

    /**
     * Clears the current chain when it has at least two squares: it scores the chain, checks the
     * star or pass thresholds and moves to DisappearingGems. With fewer squares it only resets the
     * chain. A chain holding a type-6 square clears every toy of its colour plus the selected
     * ones; any other chain clears its own squares plus the rows and columns of the line specials
     * in it.
     */
    private void SelectedDiamondDel(){
        int i,j;
        int grid_x,grid_y;
        int num;
        int color;
        int glorytype;
        int add_time_num = 0;
        boolean PopAddTimeFlag = false;
        boolean PopUnfreezeFlag = false;
        boolean PopLineFlag;

        if(_SolutionsArray.size() > 1){
            if(_parent.getSoundSwitch())
                _SfxPopOne.play();
            if(_circleFlag){
                grid_x = _SolutionsArray.get(0).x;grid_y = _SolutionsArray.get(0).y;
                color = _board.getSquare(grid_x, grid_y).getType();
                num = 0;
                // a first square of type 6 takes its color from the second one
                if( color == 6 ){
                    grid_x = _SolutionsArray.get(1).x;grid_y = _SolutionsArray.get(1).y;
                    color = _board.getSquare(grid_x, grid_y).getType();
                }
                // The count skips frozen squares, so they add nothing to the combo or to the
                // per-toy tier.
                for (i = 0; i < 7; i++)
                    for (j = 0; j < 7; j++) {
                        if (_board.getSquare(i,j)._Special == 1)
                            continue;
                        
                        if ((color == _board.getSquare(i,j).getType()) || _board.getSquare(i, j).is_Selected()) {
                            num++;
                        }
                    }
                // Combo image by count: 10–13 gives type 0, 14–17 type 1, 18 or more type 2; under
                // 10 gives none.
                glorytype = (num-6)/4;
                if( glorytype > 0 ){
                    if(glorytype > 3)
                        glorytype = 3;
                    gameGloryAdd(0,0,glorytype-1);
                    if(_parent.getSoundSwitch())
                        _SfxGood.play();
                }
 
                // Points per cleared toy from the count: 18 or more gives 100, 16–17 give 50,
                // 10–15 give 30, 6–9 give 20, fewer give 10. Twelve toys of one colour score 12 ×
                // 30 = 360.
                if (num >= 18) {
                    num = 100;
                } else if (num >= 16) {
                    num = 50;
                } else if (num >= 10) {
                    num = 30;
                } else if (num >= 6) {
                    num = 20;
                } else
                    num = 10;

                for (i = 0; i < 7; i++)
                    for (j = 0; j < 7; j++) {
                        if ((color == _board.getSquare(i, j).getType()) || _board.getSquare(i, j).is_Selected()) {
                            _board.getSquare(i, j).set_Selected(false);
                            _board.getSquare(i, j).setTimeStatus(0.f);
                            // A time special adds a "+10s" at its cell, and the bar sparkle after
                            // the loop uses how many there were.
                            if( _board.getSquare(i,j)._Special == 8 ){
                                PopAddTimeFlag = true;
                                gameGloryAdd(i,j,13);
                                add_time_num++;
                            }
                            // a frozen square is thawed instead of removed
                            if( _board.getSquare(i,j)._Special == 1 ){
                                PopUnfreezeFlag = true;
                                _board.getSquares()[i][j]._UnFreeze = 30;
                                _board.getSquare(i,j)._Special = 0;
                            }
                            else{
                                _board.del(i, j);
                                gamePushStarAdd(i,j,color);
                                gameScoreAdd(i,j,num);
                                _score += num;
                            }
                        }
                    }
                if( add_time_num != 0 )
                    gameGloryAdd(add_time_num,0,15);

            }else{
                // Line clear: _diamondNeedDel marks cells by [column][row]. Specials 2 and 16 mark
                // the square's whole column, and 4 and 16 its whole row, each with a beam; a cell
                // marked twice still counts once.
                num = 0;
                PopLineFlag = false;
                for (i = 0; i < 7; i++)
                    for (j = 0; j < 7; j++)
                        _diamondNeedDel[i][j] = 0;
                    
                for (i = 0; i < _SolutionsArray.size(); i++) {
                    grid_x = _SolutionsArray.get(i).x;
                    grid_y = _SolutionsArray.get(i).y;
                    _diamondNeedDel[grid_x][grid_y] = 1;
                    if( _board.getSquare(grid_x,grid_y)._Special == 2 ||
                        _board.getSquare(grid_x,grid_y)._Special == 16){
                        PopLineFlag = true;
                        for(j = 0; j < 7; j++)
                            _diamondNeedDel[grid_x][j] = 1;
                        gameLineDelEffAdd(grid_x,grid_y,0,
                                _board.getSquare(grid_x,grid_y).getType());
                    }
                    if( _board.getSquare(grid_x,grid_y)._Special == 4 ||
                        _board.getSquare(grid_x,grid_y)._Special == 16){
                        PopLineFlag = true;
                        for(j = 0; j < 7; j++)
                            _diamondNeedDel[j][grid_y] = 1;
                        gameLineDelEffAdd(grid_x,grid_y,1,
                                _board.getSquare(grid_x,grid_y).getType());
                    }
                }
                if( PopLineFlag && _parent.getSoundSwitch())
                    _SfxPopLine.play();
                for (i = 0; i < 7; i++)
                    for (j = 0; j < 7; j++)
                        if(_diamondNeedDel[i][j] == 1)num++;
                glorytype = (num-6)/4;
                if( glorytype > 0 ){
                    if(glorytype > 3)
                        glorytype = 3;
                    gameGloryAdd(0,0,glorytype-1);
                    if(_parent.getSoundSwitch())
                        _SfxGood.play();
                }
                // Same tiers as the colour clear, except that 14–17 already earn 50 here. A
                // three-square chain whose one column special shares no column with the other two
                // marks 7 + 2 = 9 cells at 20 each, 180 points, with no combo image.
                if (num >= 18) {
                    num = 100;
                } else if (num >= 14) {
                    num = 50;
                } else if (num >= 10) {
                    num = 30;
                } else if (num >= 6) {
                    num = 20;
                } else
                    num = 10;
                for (i = 0; i < 7; i++)
                    for (j = 0; j < 7; j++)
                        if(_diamondNeedDel[i][j] == 1){
                            if( _board.getSquare(i,j)._Special == 8 ){
                                PopAddTimeFlag = true;
                                gameGloryAdd(i,j,13);
                                add_time_num++;
                            }
                            // a frozen square is thawed instead of removed
                            if( _board.getSquare(i,j)._Special == 1 ){
                                PopUnfreezeFlag = true;
                                _board.getSquares()[i][j]._UnFreeze = 30;
                                _board.getSquare(i,j)._Special = 0;
                            }
                            else{
                                color = _board.getSquare(i,j).getType();
                                _board.getSquare(i,j).set_Selected(false);
                                _diamondNeedDel[i][j] = 0;
                                _board.del(i,j);
                                _score += num;
                                gamePushStarAdd(i,j,color);
                                gameScoreAdd(i,j,num);
                            }
                        }
                if( add_time_num != 0 )
                    gameGloryAdd(add_time_num,0,15);
            }
            // Pass check in modes up to 2, against the same cumulative target as update():
            // reaching it queues the pass banner and the pass star's flight, once per stage.
            if(_parent.getGameMode() <= 2){
                num = 0;
                for(i = 0;i <= _global_stage_num && i < 90;i++)
                    num += ToyLine.StageScore[i/30][i%30]*(i/30+1);
                if(_score >= num && _scoreLevel[0] == 0){
                    _scoreLevel[0] = 1;
                    gameGloryAdd(0,0,3);gameGloryAdd(0,0,4);
                    if(_parent.getSoundSwitch())
                        _SfxLevelUp.play();
                }
            }
            else{
                // Star modes: the scene index is mode − 3, at least 0, wrapped at 3. Stars come at
                // 1×, 2× and 3× the stage's target, for example 1000, 2000 and 3000 for a target
                // of 1000, each once per round. _diamondFlag is only raised here, so a weaker
                // replay keeps the earlier stars.
                num = _parent.getGameMode()-3;
                if(num < 0) num = 0;
                num %= 3;
                if(_score >= ToyLine.StageScore[num][_global_stage_num] && _scoreLevel[0] == 0){
                    _scoreLevel[0] = 1;
                    gameGloryAdd(0,0,3);gameGloryAdd(0,0,4);
                    if(_parent.getSoundSwitch())
                        _SfxLevelUp.play();
                    if(_diamondFlag[num][_global_stage_num] < 1)
                        _diamondFlag[num][_global_stage_num] = 1;
                }
                if(_score >= ToyLine.StageScore[num][_global_stage_num]*2 && _scoreLevel[1] == 0){
                    if(_parent.getSoundSwitch())
                        _SfxLevelUp.play();
                    _scoreLevel[1] = 1;
                    gameGloryAdd(0,0,5);
                    if(_diamondFlag[num][_global_stage_num] < 2)
                        _diamondFlag[num][_global_stage_num] = 2;
                }
                if(_score >= ToyLine.StageScore[num][_global_stage_num]*3 && _scoreLevel[2] == 0){
                    if(_parent.getSoundSwitch())
                        _SfxLevelUp.play();
                    _scoreLevel[2] = 1;
                    gameGloryAdd(0,0,6);
                    if(_diamondFlag[num][_global_stage_num] < 3)
                        _diamondFlag[num][_global_stage_num] = 3;
                }
            }
            // Starts the 0.4 s disappear phase, from which update() moves on to the fall.
            _menu_up_type   = -1;
            _animTime = 0.0;
            _state  = State.DisappearingGems;
        }
        
        // These sounds can be flagged only inside the clear above, so a short chain plays nothing.
        if(_parent.getSoundSwitch() && PopUnfreezeFlag)
            _SfxUnfreeze.play();
        if(_parent.getSoundSwitch() && PopAddTimeFlag)
            _SfxAddTime.play();
        // Always ends with no chain and the any-colour flag off, including when nothing was
        // cleared.
        _circleFlag = false;
        _SolutionsArray.clear();
    }

    /**
     * Draws the stage picker as a still backdrop for the stage dialog. The cards and stars are the
     * same as in render_SceneSlt(), but no card is highlighted and the panel is drawn before the
     * back button.
     */
    public void render_SceneSltForSpec()
    {
        int i,j;
        int w,h,num;
        float snap = 0.10f, h_snap = 0.09f;
        // Mode 3 and below map to scene 0, and higher modes wrap over the three rows as in the
        // scoring code.
        int scene = (_parent.getGameMode()-3) % 3;
        
        batch.setColor(1, 1, 1, 1);
        if(scene < 0)scene = 0;
        
        w = _imgSunTurn.getRegionWidth();
        _bubble_circle ++;
        h = _bubble_circle%360;
        batch.draw(_imgSunTurn,GDX_W/5-w/2,-w*2/5,w/2,w/2,w,w,1,1,h);
        batch.draw(_imgSunTurn,GDX_W*4/5-w/2,GDX_H-w*3/5,w/2,w/2,w,w,1,1,h);
        
        _globle_offset_x =  GDX_W/2 - _imgGameSceneBg.getRegionWidth()/2;
        _globle_offset_y =  GDX_H/2 + _imgGameSceneBg.getRegionHeight()/2;
        if(GDX_W == 480)
        {
            _globle_offset_y -= 48;
        }
        else if(GDX_W == 720){
            _globle_offset_y -= 20;
        }
		
        batch.draw(_imgGameSceneBg,_globle_offset_x,_globle_offset_y);
        batch.draw(_imgLableChoose,GDX_W/2 - _imgLableChoose.getRegionWidth()/2,_globle_offset_y + _imgLableChoose.getRegionHeight()*4/3);
        
        if(_menu_down_type == 100)
            batch.setColor(1, 1, 1, 0.7f);
        batch.draw(_imgButtonBack,GDX_W/2 - _imgButtonBack.getRegionWidth()/2,_globle_offset_y - _imgGameSceneBg.getRegionHeight() - _imgButtonBack.getRegionHeight()/10);
        batch.setColor(1, 1, 1, 1);
		
        _globle_offset_x = (int) (GDX_W/2 - _imgCardBg.getRegionWidth()*snap*2 - _imgCardBg.getRegionWidth()*5/2);
        // Places the 6-row block relative to the panel with the same formula that getOption() uses
        // for its hit tests.
        _globle_offset_y += (int) (-_imgGameSceneBg.getRegionHeight() - -_imgCardBg.getRegionHeight()*(6.5f*h_snap + 6))/2 - _imgCardBg.getRegionHeight()*5/12;
		
        for(i = 0;i < 6;i++){
            for(j = 0;j < 5;j++){
                // Card 0 is drawn open with the label 1 whatever the flags; a card n > 0 shows n +
                // 1 with its own stars, or the lock.
                if(i == 0 && j == 0){
                    batch.draw(_imgCardBg,_globle_offset_x,_globle_offset_y);
                    w = _globle_offset_x+_imgCardBg.getRegionWidth()/2 - _imgStarNum[1].getRegionWidth()/2;
                    h = _globle_offset_y-_imgStarNum[1].getRegionHeight()/2;
                    batch.draw(_imgStarNum[1], w, h);
                    w = _globle_offset_x+_imgCardBg.getRegionWidth()/2;
                    w -= _imgStarSmall.getRegionWidth() * 3 / 2;
                    if(GDX_W == 720){
                        h = _globle_offset_y - _imgCardBg.getRegionHeight()-_imgStarSmall.getRegionWidth()*2;
                    }
                    else if(GDX_W == 480){
                        h = _globle_offset_y - _imgCardBg.getRegionHeight()-_imgStarSmall.getRegionWidth()*3/2;
                    }
                    else{
                        h = _globle_offset_y - _imgCardBg.getRegionHeight()-_imgStarSmall.getRegionWidth()*3/2;
                    }
                    for(int k = 0;k < 3;k++){
                        if(_diamondFlag[scene][0] > k)
                            batch.draw(_imgStarSmallA,w,h);
                        else
                            batch.draw(_imgStarSmall,w,h);
                        w += _imgStarSmall.getRegionWidth();
                    }
                }
                else if (_diamondFlag[scene][i * 5 + j - 1] > 0) {
                    num = i * 5 + j + 1;
                    batch.draw(_imgCardBg,_globle_offset_x,_globle_offset_y);
                    h = _globle_offset_y-_imgStarNum[1].getRegionHeight()/2;
                    w = _globle_offset_x+_imgCardBg.getRegionWidth()/2 - _imgStarNum[1].getRegionWidth()/2;
                    // Two-digit numbers shift half a glyph left and draw the tens before the
                    // units; card 12 draws 1 and then 2.
                    if(num >= 10){
                        w -= _imgStarNum[1].getRegionWidth()/2;
                        batch.draw(_imgStarNum[num/10], w, h);
                        w += _imgStarNum[1].getRegionWidth();
                    }

                    batch.draw(_imgStarNum[num % 10], w, h);
                    w = _globle_offset_x+_imgCardBg.getRegionWidth()/2;
                    w -= _imgStarSmall.getRegionWidth() * 3 / 2;
                    if(GDX_W == 720){
                        h = _globle_offset_y - _imgCardBg.getRegionHeight()-_imgStarSmall.getRegionWidth()*2;
                    }
                    else if(GDX_W == 480){
                        h = _globle_offset_y - _imgCardBg.getRegionHeight()-_imgStarSmall.getRegionWidth()*3/2;
                    }
                    else{
                        h = _globle_offset_y - _imgCardBg.getRegionHeight()-_imgStarSmall.getRegionWidth()*3/2;
                    }
                    for(int k = 0;k < 3;k++){
                        if(_diamondFlag[scene][i*5+j] > k)
                            batch.draw(_imgStarSmallA,w,h);
                        else
                            batch.draw(_imgStarSmall,w,h);
                        w += _imgStarSmall.getRegionWidth();
                    }
				
                }else{
                    batch.draw(_imgCardLock,_globle_offset_x,_globle_offset_y);
                }
                // Cards step 1.1 widths across and 1.09 heights down, the same strides that
                // getOption() divides by.
                _globle_offset_x += (int) (_imgCardBg.getRegionWidth() * (1 + snap));
            }
            _globle_offset_y += (int) (-_imgCardBg.getRegionHeight() * (1 + h_snap));
            _globle_offset_x = (int) (GDX_W/2 - _imgCardBg.getRegionWidth()*snap*2 - _imgCardBg.getRegionWidth()*5/2);
        }
    }

	/*
	 * draw scene select
	 */
	public void render_SceneSlt() {
		// Stage picker: spinning decorations, the panel, the back button and a 5 × 6 grid of
		// cards, with the card or back button under the pointer drawn at 70% alpha. snap and
		// h_snap must stay equal to the values in getOption() and render_SceneSltForSpec(), or
		// touches will miss the cards.
		float snap = 0.1f;
		float h_snap = 0.09f;
		// The first three game modes all map to scene 0, and higher modes wrap over the three rows.
		int scene = (_parent.getGameMode() - 3) % 3;
		if (scene < 0) {
			scene = 0;
		}
		int w = _imgSunTurn.getRegionWidth();

		// The shared counter also turns the suns here, one degree per frame.
		_bubble_circle += 1;
		float rotation = _bubble_circle % 360;
		batch.draw(_imgSunTurn, GDX_W / 5 - w / 2, -w * 2 / 5, w / 2, w / 2, w, w, 1, 1, rotation);
		batch.draw(_imgSunTurn, GDX_W * 4 / 5 - w / 2, GDX_H - w * 3 / 5, w / 2, w / 2, w, w, 1, 1, rotation);

		_globle_offset_x = GDX_W / 2 - _imgGameSceneBg.getRegionWidth() / 2;
		_globle_offset_y = GDX_H / 2 + _imgGameSceneBg.getRegionHeight() / 2;
		if (GDX_W == 480) {
			_globle_offset_y -= 48;
		} else if (GDX_W == 720) {
			_globle_offset_y -= 20;
		}

		if (_menu_down_type == 100) {
			batch.setColor(1.0f, 1.0f, 1.0f, 0.7f);
		}
		batch.draw(_imgButtonBack, GDX_W / 2 - _imgButtonBack.getRegionWidth() / 2, _globle_offset_y
				- _imgGameSceneBg.getRegionHeight() - _imgButtonBack.getRegionHeight() / 10);

		batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);

		batch.draw(_imgGameSceneBg, _globle_offset_x, _globle_offset_y);
		batch.draw(_imgLableChoose, GDX_W / 2 - _imgLableChoose.getRegionWidth() / 2, _globle_offset_y
				+ _imgLableChoose.getRegionHeight() * 4 / 3);

		int tmp_w;
		int tmp_h;
		_globle_offset_x = (int) (GDX_W / 2 - _imgCardBg.getRegionWidth() * snap * 2 - _imgCardBg.getRegionWidth() * 5
				/ 2);
		_globle_offset_y += (int) (-_imgGameSceneBg.getRegionHeight() - -_imgCardBg.getRegionHeight()
				* (6.5f * h_snap + 6)) / 2 - _imgCardBg.getRegionHeight() * 5 / 12;

		for (int i = 0; i < 6; ++i) {
			for (int j = 0; j < 5; ++j) {
				if (i == 0 && j == 0) {
					if (_menu_down_type == 0) {
						batch.setColor(1.0f, 1.0f, 1.0f, 0.7f);
					} else {
						batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					}
					batch.draw(_imgCardBg, _globle_offset_x, _globle_offset_y);

					tmp_w = _globle_offset_x + _imgCardBg.getRegionWidth() / 2 - _imgStarNum[1].getRegionWidth() / 2;
					tmp_h = _globle_offset_y - _imgStarNum[1].getRegionHeight() / 2;
					batch.draw(_imgStarNum[1], tmp_w, tmp_h);

					// draw begin
					tmp_w = _globle_offset_x + _imgCardBg.getRegionWidth() / 2;
					tmp_w -= _imgStarSmall.getRegionWidth() * 3 / 2;
					if (GDX_W == 720) {
						tmp_h = _globle_offset_y - _imgCardBg.getRegionHeight() - _imgStarSmall.getRegionWidth() * 2;
					} else if (GDX_W == 480) {
						tmp_h = _globle_offset_y - _imgCardBg.getRegionHeight() - _imgStarSmall.getRegionWidth() * 3 / 2;
					} else {
						tmp_h = _globle_offset_y - _imgCardBg.getRegionHeight() - _imgStarSmall.getRegionWidth() * 3 / 2;
					}

					for (int k = 0; k < 3; ++k) {
						if (_diamondFlag[scene][0] > k) {
							batch.draw(_imgStarSmallA, tmp_w, tmp_h);
						} else {
							batch.draw(_imgStarSmall, tmp_w, tmp_h);
						}
						tmp_w += _imgStarSmall.getRegionWidth();
					}// sub loop end
					batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				} else {
					if (_diamondFlag[scene][i * 5 + j - 1] > 0) {
						int num = i * 5 + j + 1;

						if (_menu_down_type == i * 5 + j) {
							batch.setColor(1.0f, 1.0f, 1.0f, 0.7f);
						} else {
							batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
						}
						batch.draw(_imgCardBg, _globle_offset_x, _globle_offset_y);

						tmp_h = _globle_offset_y - _imgStarNum[1].getRegionHeight() / 2;
						tmp_w = _globle_offset_x + _imgCardBg.getRegionWidth() / 2 - _imgStarNum[1].getRegionWidth()
								/ 2;

						if (num >= 10) { // draw num
							tmp_w -= _imgStarNum[1].getRegionWidth() / 2;
							batch.draw(_imgStarNum[num / 10], tmp_w, tmp_h);
							tmp_w += _imgStarNum[1].getRegionWidth();
						}
						batch.draw(_imgStarNum[num % 10], tmp_w, tmp_h);

						// draw begin
						tmp_w = _globle_offset_x + _imgCardBg.getRegionWidth() / 2;
						tmp_w -= _imgStarSmall.getRegionWidth() * 3 / 2;
						if (GDX_W == 720) {
							tmp_h = _globle_offset_y - _imgCardBg.getRegionHeight() - _imgStarSmall.getRegionWidth() * 2;
						}else if( GDX_W == 480){
							tmp_h = _globle_offset_y - _imgCardBg.getRegionHeight() - _imgStarSmall.getRegionWidth() * 3 / 2;
						} else {
							tmp_h = _globle_offset_y - _imgCardBg.getRegionHeight() - _imgStarSmall.getRegionWidth() * 3 / 2;
						}
						
						for (int k = 0; k < 3; ++k) {
							if (_diamondFlag[scene][i * 5 + j] > k) {
								batch.draw(_imgStarSmallA, tmp_w, tmp_h);
							} else {
								batch.draw(_imgStarSmall, tmp_w, tmp_h);
							}
							tmp_w += _imgStarSmall.getRegionWidth();
						}// sub loop end
						batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
					} else {
						batch.draw(_imgCardLock, _globle_offset_x, _globle_offset_y);
					}// end if
				}// end if(i==0&&j==0)
				_globle_offset_x += (int) (_imgCardBg.getRegionWidth() * (1 + snap));
			}// end for j loop

			_globle_offset_y += (int) (-_imgCardBg.getRegionHeight() * (1 + h_snap));
			_globle_offset_x = (int) (GDX_W / 2 - _imgCardBg.getRegionWidth() * snap * 2 - _imgCardBg.getRegionWidth()
					* 5 / 2);
		}// end for i loop
	}

	/*
	 * draw sound && music
	 */
	public void render_SoundMisic() {
		// Draws the pause, sound and music buttons centred on _menuPosition rows 2, 1 and 0. The
		// one under the pointer (code 9, 8 or 7) gets a green, semi-transparent tint, and sound
		// and music show on or off images from the parent's switches.
		int sound_w = _imgSoundOn.getRegionWidth() / 2;

		if (_menu_down_type == 9) {
			batch.setColor(0.3f, 1.3f, 0.3f, 0.7f);
		} else {
			batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		}
		batch.draw(_imgBtnPause, _menuPosition[2][0] - sound_w, _menuPosition[2][1] - sound_w);

		if (_menu_down_type == 8) {
			batch.setColor(0.3f, 1.3f, 0.3f, 0.7f);
		} else {
			batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		}
		if (_parent.getSoundSwitch()) {
			batch.draw(_imgSoundOn, _menuPosition[1][0] - sound_w, _menuPosition[1][1] - sound_w);
		} else {
			batch.draw(_imgSoundOff, _menuPosition[1][0] - sound_w, _menuPosition[1][1] - sound_w);
		}

		if (_menu_down_type == 7) {
			batch.setColor(0.3f, 1.3f, 0.3f, 0.7f);
		} else {
			batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		}
		if (_parent.getMusicSwitch()) {
			batch.draw(_imgMusicOn, _menuPosition[0][0] - sound_w, _menuPosition[0][1] - sound_w);
		} else {
			batch.draw(_imgMusicOff, _menuPosition[0][0] - sound_w, _menuPosition[0][1] - sound_w);
		}
		batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
	}

	/*
	 * background effect
	 */
	public void render_EffectStar() {
		// Keeps at most 15 drifting stars. Each frame one may spawn near the left (a draw from
		// 0–100 above 95, 5 chances in 101) or, failing that, near the right (above 98, 2 in 101).
		// Each star random-walks its direction, moves a tenth of it per frame with integer
		// division, and lives 200–1000 frames, so motion is counted in drawn frames rather than
		// seconds.
		if (_FallEffectArray.size() < 15) {
			int x;
			int y;
			int type;
			int dir_x;
			int dir_y;
			int status;

			if (MathUtils.random(0, 100) > 95) {
				x = GDX_W * 58 / 480;
				y = GDX_H * 520 / 800;
				dir_x = MathUtils.random(-20, 20);
				dir_y = MathUtils.random(-30, 30);
				type = MathUtils.random(0, 5);
				status = MathUtils.random(200, 1000);
				_FallEffectArray.add(new Coord(x, y, dir_x, dir_y, type, status, 0.0));
			} else if (MathUtils.random(0, 100) > 98) {
				x = GDX_W * 8 / 10;
				y = GDX_H * 2 / 10;
				dir_x = MathUtils.random(-30, 30);
				dir_y = MathUtils.random(-20, 20);
				type = MathUtils.random(0, 5);
				status = MathUtils.random(200, 1000);
				_FallEffectArray.add(new Coord(x, y, dir_x, dir_y, type, status, 0.0));
			}
		} // end if size

		for (int i = _FallEffectArray.size() - 1; i >= 0; --i) {
			_FallEffectArray.get(i).dir_x -= MathUtils.random(-5, 5);
			_FallEffectArray.get(i).dir_y -= MathUtils.random(-3, 3);
			_FallEffectArray.get(i).x -= _FallEffectArray.get(i).dir_x / 10;
			_FallEffectArray.get(i).y -= _FallEffectArray.get(i).dir_y / 10;
			_FallEffectArray.get(i).status -= 1;

			if (_FallEffectArray.get(i).status <= 0) {
				_FallEffectArray.remove(i);
			} else {
				// draw
				int j = _FallEffectArray.get(i).type;
				if (j >= 6 || j < 0) {
					j = 0;
				}
				batch.draw(_imgEffectStar[j], _FallEffectArray.get(i).x, _FallEffectArray.get(i).y);
			} // end of if(status<=0)
		}// end for
	}

	// ////////////////////////////////////////////////////////////
	// private method
	private void render_drawAddScore(int score, int begin_x, int begin_y) {
		// Draws a number centred on begin_x with digit glyphs: the start moves left half a glyph
		// per digit, so three 30-px digits start 45 px to the left.
		String str_score = "" + score;
		int y = begin_y + _imgStarNum[0].getRegionHeight() / 2;

		begin_x -= _imgStarNum[0].getRegionWidth() / 2 * str_score.length();

		for (int num = 0; num < str_score.length(); ++num) {
			int digit = str_score.charAt(num) - '0';
			if (digit > 9) {
				digit = 0;
			}
			batch.draw(_imgStarNum[digit], begin_x, y);
			begin_x += _imgStarNum[digit].getRegionWidth();
		}
	}

	/**
	 * Pause dialog dropping in over 0.3 s. While the timer is above 0.1 it sits (t − 0.1)³ / 0.002
	 * screen heights above its place: 4 screens at 0.3, half a screen at 0.2. Below 0.1 it shakes
	 * by −3, 0 or +3 px, and at 0 it rests at GRID_BEGIN_Y. The menu, start and exit buttons match
	 * getOption() codes 1–3.
	 */
	public void render_ShowPause() {
		int x;
		int y;
		int origin_y;
		double menu_time = _dialogShow.time;

		if (menu_time < 0) {
			menu_time = 0;
		}

		x = GDX_W / 2 - _imgGameDialog.getRegionWidth() / 2;
		if (menu_time >= 0.1) {
			origin_y = (int) (GRID_BEGIN_Y - (menu_time - 0.1) * (menu_time - 0.1) * (menu_time - 0.1) / 0.002 * GDX_H);
		} else {
			if (menu_time > 0) {
				origin_y = GRID_BEGIN_Y + (((int) (150.0 * menu_time) % 3) - 1) * 3;
			} else {
				origin_y = GRID_BEGIN_Y;
			}
		}

		batch.draw(_imgGameDialog, x, origin_y);

		x = GDX_W / 2 - _imgFontPause.getRegionWidth() / 2;
		y = origin_y - _imgFontPause.getRegionHeight();
		batch.draw(_imgFontPause, x, y);

		y = origin_y + -_imgGameDialog.getRegionHeight() * 2 / 3;
		x = GDX_W / 2 - _imgBtnExit.getRegionWidth() * 2;

		for (int i = 0; i < 3; ++i) {
			if (_menu_down_type == i + 1) {
				batch.setColor(1.0f, 1.0f, 1.0f, 0.7f);
			} else {
				batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			}

			TextureRegion img;
			if (i == 0) {
				img = _imgBtnMenu;
			} else if (i == 1) {
				img = _imgBtnStart;
			} else {
				img = _imgBtnExit;
			}

			batch.draw(img, x, y);
			x += _imgBtnExit.getRegionWidth() * 3 / 2;
		}
		batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
	}

	/**
	 * Stage dialog shown before a stage starts: the level number at 1.5× size, the earned big
	 * stars, the target, the best, up to five special badges and the play button. It uses the same
	 * drop-in motion as the pause dialog.
	 */
	public void render_ShowSpecial() {
		int scene_num = 0;
		if (_parent.getGameMode() > 2) {
			scene_num = _parent.getGameMode() % 3;
		}

		double menu_time = _dialogShow.time;
		if (menu_time < 0) {
			menu_time = 0;
		}

		int x = GDX_W / 2 - _imgGameDialog.getRegionWidth() / 2;

		int origin_y;
		if (menu_time >= 0.1) {
			origin_y = (int) (GRID_BEGIN_Y - (menu_time - 0.1) * (menu_time - 0.1) * (menu_time - 0.1) / 0.002 * GDX_H);
		} else {
			if (menu_time > 0) {
				origin_y = GRID_BEGIN_Y + (((int) (150.0 * menu_time) % 3) - 1) * 3;
			} else {
				origin_y = GRID_BEGIN_Y;
			}
		}

		batch.draw(_imgGameDialog, x, origin_y);

		int y = origin_y - _imgLevelShow.getRegionHeight() * 3 / 4;

		String str_stage_num = "" + (_global_stage_num + 1);
		x = _imgLevelShow.getRegionWidth() + _imgStarNum[0].getRegionWidth() * str_stage_num.length() * 3 / 2;
		x = GDX_W / 2 - x / 2;
		batch.draw(_imgLevelShow, x, y);

		x += _imgLevelShow.getRegionWidth();
		y += (_imgStarNum[0].getRegionHeight() * 3 / 2 - _imgLevelShow.getRegionHeight()) / 2;
		for (int i = 0; i < str_stage_num.length(); ++i) {
			batch.draw(_imgStarNum[str_stage_num.charAt(i) - 48], x, y, _imgStarNum[0].getRegionWidth() * 3 / 2,
					-_imgStarNum[0].getRegionHeight() * 3 / 2);
			x += _imgStarNum[0].getRegionWidth() * 3 / 2;
		}

		// star stage level
		x = GDX_W / 2 - _imgLabelStarBgB.getRegionWidth() * 2;
		y = -_imgGameDialog.getRegionHeight() / 5 + origin_y + 10;

		TextureRegion img;
		for (int i = 0; i < 3; ++i) {
			// Stars are read by mode % 3, which for modes 3 and up is the same scene as mode − 3.
			if (_diamondFlag[scene_num][_global_stage_num] > i) {
				img = _imgLabelStarB;
			} else {
				img = _imgLabelStarBgB;
			}
			batch.draw(img, i * 3 * _imgLabelStarBgB.getRegionWidth() / 2 + x, y, _imgLabelStarBgB.getRegionWidth(),
					-_imgLabelStarBgB.getRegionHeight());
		}

		// draw font
		y += -_imgLabelStarBgB.getRegionHeight() * 6 / 5;
		if (GDX_W == 320) {
			y += _imgLabelStarBgB.getRegionHeight() / 8;
		}

		scene_num = Math.max(_parent.getGameMode() - 3, 0);
		// Modes 1 and 2 use scene 0; the scene and stage indexes wrap at 3 and 30.
		int target_score = ToyLine.StageScore[scene_num % 3][_global_stage_num % 30];
		String str_score = "" + target_score;
		x = _imgFontTarget.getRegionWidth() + _imgFontColon.getRegionWidth() + str_score.length()
				* _imgStarNum[1].getRegionWidth();
		x = GDX_W / 2 - x / 2;
		batch.draw(_imgFontTarget, x, y);
		x += _imgFontTarget.getRegionWidth();
		batch.draw(_imgFontColon, x, y);
		x += _imgFontColon.getRegionWidth();
		for (int i = 0; i < str_score.length(); ++i) {
			batch.draw(_imgStarNum[str_score.charAt(i) - 48], x,
					y - _imgFontTarget.getRegionHeight() / 2 + _imgStarNum[0].getRegionHeight() / 2);
			x += _imgStarNum[1].getRegionWidth();
		}

		y += -_imgFontTarget.getRegionHeight() * 5 / 4;
		if (GDX_W == 320) {
			y += _imgFontTarget.getRegionHeight() / 6;
		}

		String str_best = "" + _diamondBest[scene_num % 3][_global_stage_num % 30];
		x = _imgFontBest.getRegionWidth() + _imgFontColon.getRegionWidth() + str_best.length()
				* _imgStarNum[1].getRegionWidth();
		x = GDX_W / 2 - x / 2;
		batch.draw(_imgFontBest, x, y);
		x += _imgFontBest.getRegionWidth();
		batch.draw(_imgFontColon, x, y);
		x += _imgFontColon.getRegionWidth();
		for (int i = 0; i < str_best.length(); ++i) {
			batch.draw(_imgStarNum[str_best.charAt(i) - 48], x,
					y - _imgFontBest.getRegionHeight() / 2 + _imgStarNum[0].getRegionHeight() / 2);
			x += _imgStarNum[1].getRegionWidth();
		}

		// draw special type
		x = GDX_W / 2 - _imgFontType.getRegionWidth() / 2;
		y += -_imgFontBest.getRegionHeight();
		batch.draw(_imgFontType, x, y);

		int i;
		int type;
		int type_i = 0;
		x = (int) (GDX_W / 2 - _imgBtnSpeType[0].getRegionWidth() * 5.8f / 2);
		y += -_imgFontType.getRegionHeight();

		// Each of the five badge slots takes the next set bit of the stage's special mask, bit b
		// showing badge b + 1, and leftover slots show the empty badge. A mask with bits 0 and 2
		// set gives badges 1 and 3, then three empty ones.
		for (i = 0; i < 5; ++i) {
			type = ToyLine.StageSpecialStar[_global_stage_num % 30];
			img = _imgBtnSpeType[0];
			for (; type_i < 6; ++type_i) {
				if (((type >> type_i) & 1) == 1) {
					img = _imgBtnSpeType[type_i + 1];
					++type_i;
					break;
				}
			}
			batch.draw(img, x, y);
			x += (int) (_imgBtnSpeType[0].getRegionWidth() * 1.2f);
		}

		// getOption() tests this play-button position for both SpecialShow and NextStage.
		y = origin_y - _imgGameDialog.getRegionHeight() + _imgBtnPlay.getRegionHeight() * 3 / 2;
		x = GDX_W / 2 - _imgBtnPlay.getRegionWidth() / 2;
		// draw play
		if (_menu_down_type == 1) {
			batch.setColor(1.0f, 1.0f, 1.0f, 0.7f);
		} else {
			batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		}
		batch.draw(_imgBtnPlay, x, y);
		batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
	}


    /**
     * Stage-clear banner in modes up to 2. It covers the screen with a stretched cell tile, then
     * moves the dialog across horizontally during the 2.5 s timer, showing the next level number,
     * its cumulative target and its special badges.
     */
    public void render_GameShowStage() {
        batch.draw(_imgGridBg[0], 0, 0, GDX_W, GDX_H);
        int dx = 0, dy = GRID_BEGIN_Y;
        // The dialog slides in, stays centred, then slides out to the right
        if (_dialogShow.time >= 2.2) {
            // At 2.5 s the dialog starts one screen width right of centre, since (0.3)² / 0.09 =
            // 1, and it is centred from 2.2 s. From 0.3 s it moves away until, at 0, it is one
            // screen width left of centre.
            dx = (int) ((GDX_W / 2 - _imgGameDialog.getRegionWidth() / 2) + (_dialogShow.time - 2.2) * (_dialogShow.time - 2.2) / 0.09 * GDX_W);
        } else if (_dialogShow.time >= 0.3) {
            dx = GDX_W / 2 - _imgGameDialog.getRegionWidth() / 2;
        } else {
            dx = (int) ((GDX_W / 2 - _imgGameDialog.getRegionWidth() / 2) - (0.3 - _dialogShow.time) * (0.3 - _dialogShow.time) / 0.09 * GDX_W);
        }
        int gdx = _imgGameDialog.getRegionWidth() / 2 - _imgFontPass.getRegionWidth() / 2;
        batch.draw(_imgGameDialog, dx, dy);
        batch.draw(_imgFontPass, dx + gdx, dy - _imgFontPass.getRegionHeight());

        dx += _imgGameDialog.getRegionWidth() / 2;
        String str_score = "" + (_global_stage_num + 2);
        gdx = dx - (_imgFontLevel.getRegionWidth() + _imgFontNext.getRegionWidth() + (str_score.length() + 1) * _imgStarNum[0].getRegionWidth()) / 2;

        dy = GRID_BEGIN_Y - _imgGameDialog.getRegionHeight() / 3;
        batch.draw(_imgFontLevel, gdx, dy);
        gdx = gdx + _imgFontLevel.getRegionWidth() + _imgStarNum[0].getRegionWidth() / 2;
        for (int i = 0; i < str_score.length(); i++) {
            batch.draw(_imgStarNum[str_score.charAt(i) - '0'], gdx, dy);
            gdx += _imgStarNum[0].getRegionWidth();
        }
        gdx += _imgStarNum[0].getRegionWidth() / 2;
        batch.draw(_imgFontNext, gdx, dy);

        dy -= _imgFontLevel.getRegionHeight() * 3 / 2;
        int target_score = 0;
        // Target for the next stage index, summed the same way as in update().
        for (int i = 0; i <= _global_stage_num + 1 && i < 90; i++) {
            target_score += ToyLine.StageScore[i / 30][i % 30] * (i / 30 + 1);
        }
        String str_score1 = "" + target_score;
        gdx = dx - (_imgStarNum[0].getRegionWidth() * str_score1.length() + _imgFontTarget.getRegionWidth() + _imgFontColon.getRegionWidth()) / 2;
        batch.draw(_imgFontTarget, gdx, dy);
        gdx += _imgFontTarget.getRegionWidth();
        batch.draw(_imgFontColon, gdx, dy);
        gdx += _imgFontColon.getRegionWidth();
        for (int i = 0; i < str_score1.length(); i++) {
            batch.draw(_imgStarNum[str_score1.charAt(i) - '0'], gdx, dy);
            gdx += _imgStarNum[1].getRegionWidth();
        }

        gdx = dx - _imgFontType.getRegionWidth() / 2;
        dy -= _imgFontLevel.getRegionHeight() * 3 / 2;
        batch.draw(_imgFontType, gdx, dy);
        gdx = (int) (dx - _imgBtnSpeType[0].getRegionWidth() * 2.9f * 2 / 2);
        dy -= _imgFontType.getRegionHeight() * 3 / 2;
        // Badges for the next stage, filled from its mask as in render_ShowSpecial().
        for (int i = 0, index = 0; i < 5; i++) {
            int type = ToyLine.StageSpecialStar[(_global_stage_num + 1) % 30];
            TextureRegion img = _imgBtnSpeType[0];
            for (int j = index; j < 6; j++) {
                if (((type >> j) & 1) == 1) {
                    img = _imgBtnSpeType[j + 1];
                    index = j + 1;
                    break;
                }
            }
            batch.draw(img, gdx, dy);
            gdx += (int) (_imgBtnSpeType[0].getRegionWidth() * 1.2f);
        }
    }

    /**
     * Game-over dialog. It drops in while the timer is above 0.3 s, offset by (t − 0.3)² / 0.09
     * screen heights (one screen at the start value 0.6), and shakes below that. It shows the
     * levels completed, the score with the new-best mark, and the menu, rank, retry and exit
     * buttons.
     */
    public void render_GameOver() {
        int gdx = 0;
        int dx = 0, dy = 0;
        int off_set = (-_imgFontLevel.getRegionHeight() + _imgStarNum[1].getRegionHeight()) / 2;
        dx = GDX_W / 2 - _imgGameDialog.getRegionWidth() / 2;
        if (_dialogShow.time >= 0.300) {
            dy = (int) (GRID_BEGIN_Y - (_dialogShow.time - 0.300) * (_dialogShow.time - 0.300) / 0.09 * GDX_H);
        } else {
            dy = GRID_BEGIN_Y + (((int) (_dialogShow.time * 20) % 3) - 1) * 3;
        }
        int origin_y = dy;

        gdx = _imgGameDialog.getRegionWidth() / 2 - _imgFontGameOver.getRegionWidth() / 2;
        batch.draw(_imgGameDialog, dx, dy);
        batch.draw(_imgFontGameOver, dx + gdx, dy - _imgFontGameOver.getRegionHeight() * 3 / 2);

        String str_score = "" + (_global_stage_num + 1);
        dx = (_imgFontLevel.getRegionWidth() + _imgFontComplete.getRegionWidth() + _imgFontPoint.getRegionWidth() + (str_score.length() + 1) * _imgStarNum[0].getRegionWidth());
        dx = GDX_W / 2 - dx / 2;
        dy = dy - _imgGameDialog.getRegionHeight() * 2 / 5;
        batch.draw(_imgFontComplete, dx, dy);
        dx = dx + _imgFontComplete.getRegionWidth() + _imgStarNum[0].getRegionWidth() / 2;
        for (int i = 0; i < str_score.length(); i++) {
            batch.draw(_imgStarNum[str_score.charAt(i) - '0'], dx, dy + off_set);
            dx += _imgStarNum[0].getRegionWidth();
        }
        dx += _imgStarNum[0].getRegionWidth() / 2;
        batch.draw(_imgFontLevel, dx, dy);
        dx += _imgFontLevel.getRegionWidth();
        batch.draw(_imgFontPoint, dx, dy);
        String str_score1 = "" + _score;
        dy -= _imgFontLevel.getRegionHeight() * 3 / 2;
        dx = (_imgFontScore.getRegionWidth() + str_score1.length() * _imgStarNum[0].getRegionWidth() + _imgFontColon.getRegionWidth());
        dx = GDX_W / 2 - dx / 2;
        if (new_score_flag == 2) {
            batch.draw(_imgGlory[9], dx - _imgGlory[9].getRegionWidth(), dy + (_imgGlory[9].getRegionHeight() - _imgFontScore.getRegionHeight()) / 2);
        }
        batch.draw(_imgFontScore, dx, dy);
        dx += _imgFontScore.getRegionWidth();
        batch.draw(_imgFontColon, dx, dy);
        dx += _imgFontColon.getRegionWidth();
        for (int i = 0; i < str_score1.length(); i++) {
            batch.draw(_imgStarNum[str_score1.charAt(i) - '0'], dx, dy + off_set);
            dx += _imgStarNum[1].getRegionWidth();
        }
        dy = origin_y - _imgGameDialog.getRegionHeight() * 3 / 4;
        gdx = _imgBtnRetry.getRegionWidth();
        dx = GDX_W / 2 - gdx * 2 - gdx * 3 / 4;
        TextureRegion img;
        // Buttons in the order that getOption() numbers them, 1–4.
        for (int i = 0; i < 4; i++) {
            img = _imgBtnRetry;
            if (i == 0) {
                img = _imgBtnMenu;
            } else if (i == 1) {
                img = _imgBtnRank;
            } else if (i == 2) {
                img = _imgBtnRetry;
            } else if (i == 3) {
                img = _imgBtnExit;
            }
            if (_menu_down_type == i + 1) {
                batch.setColor(1f, 1f, 1f, 0.7f);
            } else {
                batch.setColor(1f, 1f, 1f, 1f);
            }
            batch.draw(img, dx, dy);
            dx += gdx * 3 / 2;
        }
        batch.setColor(Color.WHITE);
    }

    /**
     * Score table in the star modes. The dialog timer is shifted back half a second per star saved
     * for the stage, so the dialog drops in first and the star reveal in update() follows. With
     * two stars the timer starts at 2.0, the drop ends at 1.3 and the first star appears at 1.0.
     */
    public void render_ShowScore() {
        int dx = 0, dy = 0;
        int scene_num = _parent.getGameMode() % 3;
        double menu_time = _dialogShow.time;
        menu_time -= _diamondFlag[scene_num][_global_stage_num] * 0.5;
        if (menu_time < 0) {
            menu_time = 0;
        }
        dx = GDX_W / 2 - _imgGameDialog.getRegionWidth() / 2;
        if (menu_time >= 0.3) {
            // The drop offset is (m − 0.3)² / 0.7 screen heights, followed by a ±3 px shake until
            // m reaches 0.
            dy = (int) (GRID_BEGIN_Y - (menu_time - 0.3) * (menu_time - 0.3) / 0.7 * GDX_H);
        } else if (menu_time > 0) {
            int i = ((int) (20 * menu_time)) % 2;
            if (i == 0) {
                i = -1;
            } else {
                i = 1;
            }
            dy = GRID_BEGIN_Y + (i) * 3;
        } else {
            dy = GRID_BEGIN_Y;
        }
        int origin_y = dy;
        batch.draw(_imgGameDialog, dx, dy);
        dy -= _imgFontPass.getRegionHeight();
        if (_scoreLevel[0] >= 1) {
            dx = (GDX_W / 2 - _imgFontPass.getRegionWidth() / 2);
            batch.draw(_imgFontPass, dx, dy);
        } else {
            dx = (GDX_W / 2 - _imgFontFailure.getRegionWidth() / 2);
            batch.draw(_imgFontFailure, dx, dy);
        }
        dx = (GDX_W / 2 - _imgLabelStarBgB.getRegionWidth() * 2);
        dy = origin_y + -_imgGameDialog.getRegionHeight() * 3 / 10;
        for (int i = 0; i < 3; i++) {
            TextureRegion img = _imgLabelStarBgB;
            // Big stars fill in as update() moves them into y.
            if (i < _dialogShow.y) {
                img = _imgLabelStarB;
            }
            batch.draw(img, i * 3 * _imgLabelStarBgB.getRegionWidth() / 2 + dx, dy, _imgLabelStarBgB.getRegionWidth(), -_imgLabelStarBgB.getRegionHeight());
        }
        dy = origin_y - _imgGameDialog.getRegionHeight() / 2;
        int level = (_global_stage_num + 1);
        if (_scoreLevel[0] >= 1) {
            dx = (_imgFontLevel.getRegionWidth() + _imgFontPoint.getRegionWidth() + _imgFontComplete.getRegionWidth());
        } else {
            dx = (_imgFontLevel.getRegionWidth() + _imgFontPoint.getRegionWidth() + _imgFontUnCompleted.getRegionWidth());
        }
        // Level numbers have up to two digits, and the width reserves one more glyph from 10 on.
        if (level >= 10) {
            dx += _imgStarNum[0].getRegionWidth() * 2;
        } else {
            dx += _imgStarNum[0].getRegionWidth();
        }
        dx = (GDX_W / 2 - dx / 2);
        batch.draw(_imgFontLevel, dx, dy);
        dx += _imgFontLevel.getRegionWidth();
        int tmp_h = dy + (-_imgFontLevel.getRegionHeight() + _imgStarNum[0].getRegionHeight()) / 2;
        if (level >= 10) {
            batch.draw(_imgStarNum[level / 10], dx, tmp_h);
            dx += _imgStarNum[1].getRegionWidth();
        }
        batch.draw(_imgStarNum[level % 10], dx, tmp_h);
        dx += _imgStarNum[1].getRegionWidth();
        if (_scoreLevel[0] >= 1) {
            batch.draw(_imgFontComplete, dx, dy);
            dx += _imgFontComplete.getRegionWidth();
            batch.draw(_imgFontPoint, dx, dy);
        } else {
            batch.draw(_imgFontUnCompleted, dx, dy);
            dx += _imgFontUnCompleted.getRegionWidth();
            batch.draw(_imgFontPoint, dx, dy);
        }
        dy += -_imgFontLevel.getRegionHeight() * 6 / 5;
        String str_score = "" + _score;
        dx = (_imgFontScore.getRegionWidth() + str_score.length() * _imgStarNum[0].getRegionWidth() + _imgFontColon.getRegionWidth());
        dx = GDX_W / 2 - dx / 2;
        if (new_score_flag == 2) {
            batch.draw(_imgGlory[9], dx - _imgGlory[9].getRegionWidth(), dy + (_imgGlory[9].getRegionHeight() - _imgFontScore.getRegionHeight()) / 2);
        }
        batch.draw(_imgFontScore, dx, dy);
        dx += _imgFontScore.getRegionWidth();
        batch.draw(_imgFontColon, dx, dy);
        dx += _imgFontColon.getRegionWidth();
        tmp_h = dy + (-_imgFontScore.getRegionHeight() + _imgStarNum[0].getRegionHeight()) / 2;
        for (int i = 0; i < str_score.length(); i++) {
            batch.draw(_imgStarNum[str_score.charAt(i) - '0'], dx, tmp_h);
            dx += _imgStarNum[1].getRegionWidth();
        }

        dx = GDX_W / 2 - _imgBtnMenu.getRegionWidth() * 5 / 2;
        dy = origin_y - _imgGameDialog.getRegionHeight() * 3 / 4;
        if (_menu_down_type == 1) {
            batch.setColor(1f, 1f, 1f, 0.7f);
        } else {
            batch.setColor(1f, 1f, 1f, 1f);
        }
        batch.draw(_imgBtnMenu, dx, dy);
        dx += _imgBtnNext.getRegionWidth() * 3 / 2;
        if (_menu_down_type == 2) {
            batch.setColor(1f, 1f, 1f, 0.7f);
        } else {
            batch.setColor(1f, 1f, 1f, 1f);
        }
        batch.draw(_imgBtnRetry, dx, dy);
        dx += _imgBtnMenu.getRegionWidth() * 3 / 2;
        if (_menu_down_type == 3) {
            batch.setColor(1f, 1f, 1f, 0.7f);
        } else {
            batch.setColor(1f, 1f, 1f, 1f);
        }
        // Next is greyed when this is the last stage or it has no star, the same cases in which
        // touchUp() refuses it.
        if (_global_stage_num == 29 || _diamondFlag[scene_num][_global_stage_num] == 0) {
            batch.setColor(0.5f, 0.5f, 0.5f, 0.8f);
        }
        batch.draw(_imgBtnNext, dx, dy);
        dx += _imgBtnExit.getRegionWidth() * 3 / 2;
        if (_menu_down_type == 4) {
            batch.setColor(1f, 1f, 1f, 0.7f);
        } else {
            batch.setColor(1f, 1f, 1f, 1f);
        }
        batch.draw(_imgBtnExit, dx, dy);
        batch.setColor(Color.WHITE);
    }

    /**
     * Reads (false) or writes (true) the saved run in global_score.xml, where level is the stage
     * index and tscore the total score. Reading changes nothing when the file is missing or has no
     * score element; errors are printed, not rethrown. Writing replaces the file with one score
     * element, setting continue = 0 only when the state is GameOver.
     */
    public void rwGameProfile(boolean rwflag) {
        if (rwflag == false) {
            XmlReader reader = new XmlReader();
            try {
                if (Gdx.files.external("data/sys/toyline/global_score.xml").exists()) {
                    Element root = reader.parse(Gdx.files.external("data/sys/toyline/global_score.xml"));
                    Array<Element> scores = root.getChildrenByNameRecursively("score");
                    if (scores.size > 0) {
                        Element score = scores.get(0);
                        _global_stage_num = Integer.parseInt(score.getAttribute("level"));
                        _score = Integer.parseInt(score.getAttribute("tscore"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            int can_continue;
            if (_state == State.GameOver) {
                can_continue = 0;
            } else {
                can_continue = 1;
            }
            try {
                StringWriter writer = new StringWriter();
                XmlWriter xml = new XmlWriter(writer);
                xml = xml.element("scores");
                xml.element("score").attribute("level", _global_stage_num).attribute("tscore", _score).attribute("continue", can_continue).pop();
                xml.pop().close();
                FileHandle file = Gdx.files.external("data/sys/toyline/global_score.xml");
                file.writeString(writer.toString(), false);
                System.out.println(writer.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads (false), or updates and saves (true), the ranking in r_scores.xml as (name, points)
     * pairs kept highest first, where the name is a month/day and 12-hour time stamp. Loading also
     * sets _best_score from the first entry, or to 0 when the list is empty.
     */
    @SuppressLint("SimpleDateFormat")
    public void rwGameRank(boolean op) {
        int i, numScores;
        if (op == false) {
            _rankScore.clear();
            try {
                XmlReader reader = new XmlReader();
                if (Gdx.files.external("data/sys/toyline/r_scores.xml").exists()) {
                    Element root = reader.parse(Gdx.files.external("data/sys/toyline/r_scores.xml"));
                    Array<Element> scores = root.getChildrenByNameRecursively("score");
                    for (i = 0; i < scores.size; i++) {
                        Element score = scores.get(i);
                        _rankScore.add(new Pair<String, String>(score.getAttribute("name"), score.getAttribute("points")));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (_rankScore.size() > 0) {
                _best_score = Integer.parseInt(_rankScore.get(0).getSecond());
            } else {
                _best_score = 0;
            }
        } else {
            // A zero score is never ranked.
            if (_score == 0) return;
            try {
                java.text.SimpleDateFormat sDateFormat = new java.text.SimpleDateFormat("MM/dd hh:mm");
                String date = sDateFormat.format(new java.util.Date());
                numScores = _rankScore.size();
                if (numScores != 0) {
                    // Inserts before the first lower entry, so ties go after existing equal
                    // scores: [500, 300] with 400 gives [500, 400, 300].
                    for (i = 0; i < numScores; i++) {
                        int points = Integer.parseInt(_rankScore.get(i).getSecond());
                        if (points < _score) {
                            String name = date;
                            if (name.length() > 15) {
                                name = name.substring(0, 15);
                            }
                            _rankScore.add(i, new Pair<String, String>(name, "" + _score));
                            numScores++;
                            if (numScores > 20) {
                            }
                            break;
                        }
                    }
                    // Lower than every entry: it goes last while the list has room for 20.
                    if (i == numScores && numScores < 20) {
                        _rankScore.add(new Pair<String, String>(date, "" + _score));
                    }
                } else {
                    String name = date;
                    if (name.length() > 15) {
                        name = name.substring(0, 15);
                    }
                    _rankScore.add(new Pair<String, String>(name, "" + _score));
                    numScores++;
                }
                // Raises the best if the new top entry beats it.
                if (_best_score < Integer.parseInt(_rankScore.get(0).getSecond())) {
                    _best_score = Integer.parseInt(_rankScore.get(0).getSecond());
                }
                StringWriter writer = new StringWriter();
                XmlWriter xml = new XmlWriter(writer);
                String name;
                xml = xml.element("scores");
                numScores = _rankScore.size();
                // Names longer than 15 characters are cut to 14 on writing; the time stamps made
                // here are 11 characters and stay as they are.
                for (i = 0; i < numScores; i++) {
                    name = _rankScore.get(i).getFirst();
                    if (name.length() > 15) {
                        name = name.substring(0, 14);
                    }
                    xml = xml.element("score").attribute("name", name).attribute("points", _rankScore.get(i).getSecond()).pop();
                }
                xml.pop().close();

                FileHandle file = Gdx.files.external("data/sys/toyline/r_scores.xml");
                file.writeString(writer.toString(), false);
                System.out.println(writer.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Loads (false) or saves (true) stars and per-stage bests in diamond.xml, one score element
     * per stage: entry i is scene i / 30, stage i % 30, so entry 45 is scene 1, stage 15. Loading
     * reads at most 90 entries and leaves the others as they are.
     */
    public void readGameFlag(boolean op) {
        if (op == false) {
            XmlReader reader = new XmlReader();
            try {
                if (Gdx.files.external("data/sys/toyline/diamond.xml").exists()) {
                    Element root = reader.parse(Gdx.files.external("data/sys/toyline/diamond.xml"));
                    Array<Element> scores = root.getChildrenByNameRecursively("score");
                    int i;
                    for (i = 0; i < scores.size && i < 90; i++) {
                        Element score = scores.get(i);
                        _diamondFlag[i / 30][i % 30] = Integer.parseInt(score.getAttribute("points"));
                        _diamondBest[i / 30][i % 30] = Integer.parseInt(score.getAttribute("best"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                StringWriter writer = new StringWriter();
                XmlWriter xml = new XmlWriter(writer);
                xml = xml.element("scores");
                for (int i = 0; i < 90; i++) {
                    xml = xml.element("score").attribute("points", _diamondFlag[i / 30][i % 30]).attribute("best", _diamondBest[i / 30][i % 30]).pop();
                }
                xml.pop();
                FileHandle file = Gdx.files.external("data/sys/toyline/diamond.xml");
                file.writeString(writer.toString(), false);
                System.out.println(writer.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
