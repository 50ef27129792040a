package com.elnera.toyline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import java.util.ArrayList;

/**
 * The in-game screen. The constructor fixes the logical resolution and the grid geometry and loads
 * what the loading screen needs. load() then queues everything else.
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
	SpriteBatch batch;
	// 屏幕分辨率
	private final int GDX_W;
	/**
	 * These are the logical layout size, which is not always the real screen size.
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
	private TextureRegion[] _imgLoadBubble;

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
	private double                    _timeLockup;				//停滞时间。
	private double                    _remainingTime;  	// 剩余时间 单位秒
	private int                 _timewarning;
	private double                   _deltaAddTime       = 0.0f;//加时
	private boolean				_readygoflag = false;
	private double _animTime;		// 动画时间。单位秒

	// 游戏相关效果声音
	private Sound _SfxPopOne;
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

	private int                 _bubble_circle;            //游戏气泡一次加的颗数
	private int[][]             _diamondFlag        = new int[3][30];//游戏气泡显示顺序
	private int[][]             _diamondBest        = new int[3][30];//游戏气泡顺序历史
	private int[][]             _diamondNeedDel        = new int[7][7];//游戏气泡顺序删除历史

	private int                 _menu_up_type        ;
	private int                 _menu_down_type        ;
	
	private int _global_stage_num;
	private boolean _circleFlag;
	private Vector3 _mousePos;
	
	private int _globle_offset_x;
	private int _globle_offset_y;
	
	private Board _board;

	private ArrayList<Coord> _SolutionsArray;
	private ArrayList<Coord> _StarArray;
	private ArrayList<Coord> _PushStarArray;
	private ArrayList<Coord> _AddScoreArray;	//连得分
	private ArrayList<Coord> _FallEffectArray;	//下落效果
	private ArrayList<Coord> _GloryArray;
	private ArrayList<Coord> _LineDelEffArray;
	private ArrayList<Pair<String, String>> _rankScore;
	
	// 游戏状态时的处理。
	public StateGame(ToyLine tlink) {
		super(tlink);
		
		_menu_down_type = -1;
		_menu_up_type = -1;
		// The game always starts in Loading, so nothing that depends on the queued assets runs
		// first.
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
		
		if(GDX_W == 720) {
			img_path = "data/img_720/";
			// The grid top sits one grid-width (the square play area) plus a margin above the
			// bottom. At 720x1280 this is 1280 - 720 - 200 = 360, and at 480x800 it is 800 - 480 -
			// 80 = 240.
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
    	String loadpath="data/img_normal/";
    	// Loading-screen images come from the shared img_normal folder, except at width 320, which
    	// has its own copies in img_path.
    	if(GDX_W == 320)loadpath = ""+img_path;
		Lmgr.load(loadpath+"loading.png", Texture.class);
		Lmgr.load(loadpath+"logo_m1.png", Texture.class);
		Lmgr.load(loadpath+"logo_m2.png", Texture.class);
		Lmgr.load(loadpath+"logo_m3.png", Texture.class);
		Lmgr.load(loadpath+"loading_block1.png", Texture.class);
		Lmgr.load(loadpath+"loading_block2.png", Texture.class);
		Lmgr.load(loadpath+"scene_bg.jpg", Texture.class);
		// These loading-screen textures are loaded synchronously because get() below needs them at
		// once. The rest of the assets are only queued in load().
		Lmgr.finishLoading();

		_imgLoading_bg = new TextureRegion(Lmgr.get(loadpath+"scene_bg.jpg", Texture.class));
		// Every region here is flipped vertically. A region left unflipped would draw upside down
		// relative to the others.
		_imgLoading_bg.flip(false, true);
		_imgLoadingFont = new TextureRegion(Lmgr.get(loadpath+"loading.png", Texture.class));
		_imgLoadingFont.flip(false, true);
		_imgLoadBlock1 = new TextureRegion(Lmgr.get(loadpath+"loading_block1.png", Texture.class));
		_imgLoadBlock2 = new TextureRegion(Lmgr.get(loadpath+"loading_block2.png", Texture.class));
		_imgLoadBlock1.flip(false, true);
		_imgLoadBlock2.flip(false, true);
		
		_imgLoadBubble = new TextureRegion[3];
		// The files are numbered from 1 (logo_m1 to logo_m3), while the array is indexed from 0.
		for(int i = 1;i<4;i++) {
			_imgLoadBubble[i-1] = new TextureRegion(Lmgr.get(loadpath+"logo_m"+i+".png", Texture.class));
			_imgLoadBubble[i-1] .flip(false, true);
		}
		
		_board = new Board();
		_dialogShow = new Coord(-1, -1);

		_SolutionsArray = new ArrayList<Coord>();
		// 星星对象数组
		_StarArray = new ArrayList<Coord>();	//星星数组
		_PushStarArray = new ArrayList<Coord>();	//推送星星数组

		_AddScoreArray = new ArrayList<Coord>();	//加分数组
		_GloryArray = new ArrayList<Coord>();	//荣耀效果数组
		_LineDelEffArray = new ArrayList<Coord>();	//删除效果数组
		
		_rankScore = new ArrayList<Pair<String, String>>();

		//非常量初始化
		_mousePos = new Vector3();
		_animTotalTime = 0.4;//执行总时间
		_animTotalInitTime = 1.6;//执行总时间
		
		// Cell size is the logical width over seven cells (102.85714 is 720/7), truncated to an
		// int. At 720 it is 102, at 480 it is 68 (seven cells take 476), and at 320 it is 45.
		GRID_W = (int) (102.85714F * GDX_W / 720.0F);
		// init() must stay after every final field above has been assigned. A final int read from
		// a method before its assignment is still 0.
		init();
		
		//读档初始化
		rwGameRank(false);
		readGameFlag(false);
	}
	
	/**
	 * Only queues the game-screen assets on the shared AssetManager. Nothing can be fetched with
	 * get() until the manager has finished loading them.
	 */
	@Override
	public void load() {
		// 加载资源
		AssetManager Lmgr = _parent.getAssetManager();
		
		// Maps the parent's mode to a background number that is never below 1. Modes up to 3 give
		// 1, and mode 4 gives 2. The matching game_bg_<n>.jpg must exist for each reachable value.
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
		
		// The background follows the same folder rule: img_path only at width 320, img_normal
		// otherwise.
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
		
		// These shared images come from img_normal on all sizes except 320, which uses its own
		// scaled set.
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
}
