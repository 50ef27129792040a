/*
 * Shows a local high-score screen with a back button, and a loading animation while its assets
 * load. The constructor picks a supported resolution and synchronously loads the images for the
 * loading screen. load() queues the scene assets, and update() polls the AssetManager until they
 * are ready. It then binds the assets, reads the rank XML and switches to Active, after which
 * render() draws the table. Touch and key callbacks share the _isGoBackClicked flag and return to
 * "StateMenu".
 */
package com.elnera.toyline;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;

public class StateRank extends com.elnera.toyline.State
{
	private enum State
	{
		Loading, Active, BuyIn, 
	};
	
	/**
	 * GDX_W is always 720, 480 or 320, and every layout and asset-path branch below keys off it;
	 * GDX_H is the matching height.
	 */
	private final int GDX_W;
	private final int GDX_H;
	
	private Sound _selectSFX;
	private Vector3 _mousePos;
	private State _state;
	private boolean _isGoBackClicked;


	private String img_path;
	private BitmapFont _fontText;
	private int _bubble_circle;

	private TextureRegion _imgBg;
	private TextureRegion _imgMenu;
	private TextureRegion _imgScoreBg;
	
	private TextureRegion _imgFontLevel;
	private TextureRegion _imgFontTime;
	private TextureRegion _imgFontScore;
	private TextureRegion _imgScoreTableTitle;
	private TextureRegion _imgFontLocalRank;
	
	
	/**
	 * Holds name/points pairs in the order they appear in the XML file, unsorted, refilled by
	 * readGameRank.
	 */
	private ArrayList<Pair<String,String>> _rankScore;

	// ///////////////////////////////loading
	private TextureRegion _imgLoading_bg;

	private TextureRegion _imgBoard;
	private TextureRegion _imgLoadingFont;

    private TextureRegion _imgLoadBlock1;
    private TextureRegion _imgLoadBlock2;
    private TextureRegion[] _imgLoadBubble;
	
    
	/**
	 * Scratch drawing positions reused by showLoading on every frame; they hold no state between
	 * calls.
	 */
	private int _globle_offset_x;
	private int _globle_offset_y;
	
	public StateRank(ToyLine parent)
	{
		super(parent);
		_mousePos = null;
		_isGoBackClicked = false;
		_bubble_circle = 0;
		LanguagesManager.getInstance();
		
		

		_state = State.Loading;
		AssetManager assetManager = _parent.getAssetManager();
		// Use the screen size only for supported resolutions, otherwise fall back to 720x1280
		if(Gdx.graphics.getWidth()==720 ||
			(Gdx.graphics.getWidth()==480&&Gdx.graphics.getHeight()==800)||
			 Gdx.graphics.getWidth()==320)
		{
			GDX_W = Gdx.graphics.getWidth();
			GDX_H = Gdx.graphics.getHeight();
		}else
		{
			GDX_W = 720;
			GDX_H = 1280;
		}


		if(GDX_W == 720)
		{
			img_path = "data/img_720/";
		}else if(GDX_W == 320)
		{
			img_path = "data/img_320/";
		}
		else	
		{
			img_path = "data/img/";
		}
		
		// Loading-screen art comes from img_320 on 320-wide screens and from img_normal on the
		// other two sizes.
		String loadpath = "";
		if(GDX_W == 320)
			loadpath = img_path;
		else
			loadpath = "data/img_normal/";
		assetManager.load(loadpath + "loading.png", Texture.class);
		assetManager.load(loadpath + "logo_m1.png", Texture.class);
		assetManager.load(loadpath + "logo_m2.png", Texture.class);
		assetManager.load(loadpath + "logo_m3.png", Texture.class);
		assetManager.load(loadpath + "loading_block1.png", Texture.class);
		assetManager.load(loadpath + "loading_block2.png", Texture.class);

		assetManager.load(loadpath + "menu_bg.jpg", Texture.class);

		// Blocks here so the loading screen can be drawn on the very first render, before update()
		// starts polling the queued scene assets.
		assetManager.finishLoading();
		_imgBoard = new TextureRegion(assetManager.get(loadpath + "menu_bg.jpg", Texture.class));
		// Every region in this class is flipped vertically, matching param.flip on the font, so
		// images and text share one orientation.
		_imgBoard.flip(false, true);

		_imgLoadingFont = new TextureRegion(assetManager.get(loadpath + "loading.png", Texture.class));
		_imgLoadingFont.flip(false, true);

		_imgLoadBlock1 = new TextureRegion(assetManager.get(loadpath + "loading_block1.png", Texture.class));
		_imgLoadBlock2 = new TextureRegion(assetManager.get(loadpath + "loading_block2.png", Texture.class));
		_imgLoadBlock1.flip(false, true);
		_imgLoadBlock2.flip(false, true);
		
		_imgLoadBubble = new TextureRegion[3];
		for (int i = 1; i < 4; i++)
		{
			_imgLoadBubble[i - 1] = new TextureRegion(assetManager.get(loadpath + "logo_m" + i + ".png", Texture.class));
			_imgLoadBubble[i - 1].flip(false, true);
		}

		_mousePos = new Vector3();
	
	}

	/**
	 * Only queues the assets; update() detects completion through assetManager.update(). The paths
	 * must stay identical to those in unload() and assignResources().
	 */
	public void load()
	{

		AssetManager assetManager = _parent.getAssetManager();
		BitmapFontLoader.BitmapFontParameter param = new BitmapFontLoader.BitmapFontParameter();
		param.flip = true;
		// Load the bg image
		if(GDX_W == 320)
			assetManager.load(img_path + "scene_bg.jpg", Texture.class);
		else
			assetManager.load("data/img_normal/scene_bg.jpg", Texture.class);
		// Load the menu image
		assetManager.load(img_path + "menu_2.png", Texture.class);

		assetManager.load("data/img_normal/normalFont.fnt", BitmapFont.class, param);
		assetManager.load(img_path + "font_total.png", Texture.class);
		assetManager.load(img_path + "pausebk.png", Texture.class);
		assetManager.load("data/sound/DLSelectStar.wav", Sound.class);
	}

	/**
	 * Mirrors load() path for path, including the GDX_W == 320 branch for the background, so each
	 * queued asset is released once.
	 */
	public void unload()
	{
		_selectSFX = null;
		AssetManager assetManager = _parent.getAssetManager();

		// Unload the bg image
		if(GDX_W == 320)
			assetManager.unload(img_path + "scene_bg.jpg");
		else
			assetManager.unload("data/img_normal/scene_bg.jpg");
		// Unload the menu image
		assetManager.unload(img_path + "menu_2.png");

		assetManager.unload("data/img_normal/normalFont.fnt");
		assetManager.unload(img_path + "font_total.png");
		assetManager.unload(img_path + "pausebk.png");
		assetManager.unload("data/sound/DLSelectStar.wav");
	}

	/**
	 * Must run only after the queued assets have finished loading, since every get() here throws
	 * for an asset that is not yet loaded.
	 */
	public void assignResources()
	{

		AssetManager assetManager = _parent.getAssetManager();
		_selectSFX = assetManager.get("data/sound/DLSelectStar.wav", Sound.class);
		_fontText = assetManager.get("data/img_normal/normalFont.fnt", BitmapFont.class);
		
		if(GDX_W == 320)
		{
			_imgBg = new TextureRegion(assetManager.get(img_path + "scene_bg.jpg", Texture.class));
		}else
		{
			_imgBg = new TextureRegion(assetManager.get("data/img_normal/scene_bg.jpg", Texture.class));
		}
		_imgBg.flip(false, true);

		_imgMenu = new TextureRegion(assetManager.get(img_path + "menu_2.png", Texture.class));
		_imgMenu.flip(false, true);

		_imgScoreBg = new TextureRegion(assetManager.get(img_path + "pausebk.png", Texture.class));
		_imgScoreBg.flip(false, true);

		// font_total.png coordinates are given for the 720 layout and scaled per resolution; at
		// 480 the level region becomes (int) of 80.04, 32.016, 98.716 and 31.349, that is x 80, y
		// 32, 98 by 31.
		float scale = 1.0f;
		if(GDX_W == 480)
			scale = 0.667f;
		else if(GDX_W == 320)
			scale = 0.5f;
		
		_imgFontLevel = new TextureRegion(assetManager.get(img_path + "font_total.png", Texture.class)
				, (int)(120.0f * scale), (int)(48.0f * scale),(int)(148.0f * scale),(int)(47.0f * scale) );
		_imgFontLevel.flip(false, true);
		
		_imgFontScore = new TextureRegion(assetManager.get(img_path + "font_total.png", Texture.class)
				, 0, 0,(int)(150.0f * scale),(int)(47.0f * scale));
		_imgFontScore.flip(false, true);
		
		_imgFontTime = new TextureRegion(assetManager.get(img_path + "font_total.png", Texture.class)
				, (int)(428.0f * scale), (int)(175.0f * scale),(int)(102.0f * scale),(int)(35.0f * scale));
		_imgFontTime.flip(false, true);
		
		_imgScoreTableTitle = new TextureRegion(assetManager.get(img_path + "font_total.png", Texture.class)
				,0, (int)(178.0f * scale),(int)(420.0f * scale),(int)(50.0f * scale));
		_imgScoreTableTitle.flip(false, true);
		

		_imgFontLocalRank = new TextureRegion(assetManager.get(img_path + "font_total.png", Texture.class)
				,(int)(360.0f * scale),(int)(95.0f * scale),(int)(225.0f * scale),(int)(35.0f * scale));
		_imgFontLocalRank.flip(false, true);
		
		
		// Created empty here, then filled by readGameRank, which update() calls straight after
		// this method.
		_rankScore = new ArrayList<Pair<String,String>>();
		
		// Set the input processor
		Gdx.input.setInputProcessor(this);

	}

	/**
	 * delta is unused; each call advances the AssetManager one step until it reports that
	 * everything is loaded.
	 */
	public void update(double delta)
	{
		// If in loading state, poll the asset manager
		if (_state == State.Loading)
		{
			// If loading has finished
			if (_parent.getAssetManager().update())
			{
				// Assign the resources and continue
				assignResources();
				readGameRank();
				_state = State.Active;
			}
		}
	}

	public void render()
	{
		SpriteBatch sbatch = _parent.getSpriteBatch();
		// The slight grey tint darkens both the splash and the scene background; render_ShowButton
		// and render_ShowScoreTable set their own colours afterwards.
		sbatch.setColor(0.95f, 0.95f, 0.95f, 1f);
		// If in loading state, show loading screen
		if (_state == State.Loading)
		{
			// Show loading splash screen
			sbatch.draw(_imgBoard, 0, 0,GDX_W,GDX_H);

			// Show the loading bubble
			showLoading(sbatch);

		} else
		{
			
			sbatch.draw(_imgBg, 0, 0,GDX_W,GDX_H);
			render_ShowButton();
			render_ShowScoreTable();

		}

	}

	/**
	 * Every callback returns false, leaving the event unconsumed. A press only arms or clears the
	 * back flag; the state changes on release in touchUp.
	 */
	public boolean touchDown(int x, int y, int pointer, int button)
	{
		if(button == Input.Buttons.LEFT)
		{
			getOption_MenuButton();
		}
		return false;
	}
	/**
	 * Re-testing on drag lets a finger slide off the button to disarm it before release.
	 */
	public boolean touchDragged(int x, int y, int pointer)
	{
		getOption_MenuButton();
		return false;
	}
	public boolean touchUp(int x, int y, int pointer, int button)
	{
		if(button == Input.Buttons.LEFT)
		{
			// If the user selected the back button
			if (_isGoBackClicked)
			{
	
				// Return to the menu state
				_parent.changeState("StateMenu");

			}
		}
		return false;
	}

	/**
	 * BACK only plays the select sound on press; leaving the screen waits for keyUp.
	 */
	public boolean keyDown(int keycode)
	{
		Log.e("keyDown", "keycode=" + keycode); // 这里可以获得按返回键的KeyCode，
		// 与Input.Keys.BACK 相同	
		if (keycode==Input.Keys.BACK)
		{
			if (_parent.getSoundSwitch())
				_selectSFX.play();
		}
        return false;
	}

	public boolean keyUp(int keycode)
	{
		// 结束该View
		// 跳转到其他State
		if (keycode==Input.Keys.BACK)
		{
			_parent.changeState("StateMenu");
		}
		return false;
	}

	/**
	 * Returning to Loading makes update() call assignResources and readGameRank again, so the
	 * table reflects the file on disk.
	 */
	public void resume()
	{
		_isGoBackClicked = false;
		_state = State.Loading;
	}

	/**
	 * Unprojects the pointer through the parent's camera, then tests it against a row near
	 * GDX_H*6/7 built from the negated menu height d. It also tests a horizontal span of the menu
	 * width centered at GDX_W/2. The sound plays only on the transition into the armed state, so
	 * repeated drag events inside the button stay silent.
	 */
	private void getOption_MenuButton()
	{
		_mousePos.x = Gdx.input.getX();
		_mousePos.y = Gdx.input.getY();
		_parent.getCamera().unproject(_mousePos);
		int menu_height = GDX_H*6/7;
		int menu_width = _imgMenu.getRegionWidth();
		int d=-_imgMenu.getRegionHeight(); 
		if (_mousePos.y >= menu_height - d/2 && _mousePos.y <= menu_height -d/2  + d * 2)
		{
			if (_mousePos.x > GDX_W / 2 - menu_width / 2&& _mousePos.x < GDX_W / 2 + menu_width / 2 )
			{
				//无论推在哪个地方都Down了,这个判断,只是为了保证拖动时不会重复播放声音
				if(!_isGoBackClicked)
				{
					if (_parent.getSoundSwitch())
						_selectSFX.play();
					_isGoBackClicked = true;
				}
			}else
			{
				_isGoBackClicked = false;
			}
		} else
		{
			_isGoBackClicked = false;
		}
	}

	private void showLoading(SpriteBatch sbatch)
	{
		int temp_i;

		_globle_offset_x = GDX_W / 2 - _imgLoadBubble[0].getRegionWidth() / 2;
		_globle_offset_y = GDX_H*3/5 + _imgLoadBubble[0].getRegionHeight();

		// The counter runs 1..300 and then wraps to 0, one step per rendered frame.
		_bubble_circle++;
		if (_bubble_circle > 300)
		{
			_bubble_circle = 0;
		}
		// Example: counter 125 gives temp_i 12, so bubble frame (12/2)%3 = 0 and highlighted block
		// 12%5 = 2. The bubble frame changes every 20 frames and the highlight moves every 10.
		temp_i = _bubble_circle / 10;
		
		sbatch.draw(_imgLoadBubble[(temp_i / 2) % 3], _globle_offset_x, _globle_offset_y);
		sbatch.draw(_imgLoadingFont, GDX_W/2 - _imgLoadingFont.getRegionWidth() / 2,
				GDX_H*3/5);

		
		int w = _imgLoadBlock1.getRegionWidth();
		// Five blocks of width w spaced 3w apart span from center-6.5w to center+6.5w, which
		// centres the row horizontally.
		_globle_offset_x = GDX_W / 2 - (w*6) - w/2;
		_globle_offset_y = GDX_H*3/5 - _imgLoadingFont.getRegionHeight() + w; 		// 偏移图一点位置

		for(int i=0;i<5;i++)
		{
			if(temp_i%5==i)
				sbatch.draw(_imgLoadBlock2, _globle_offset_x, _globle_offset_y);
			else
				sbatch.draw(_imgLoadBlock1, _globle_offset_x, _globle_offset_y);
			
			_globle_offset_x += w*3;
		}
	}

	public void render_ShowButton()
	{
		SpriteBatch sbatch = _parent.getSpriteBatch();

		//Show the "back" button
		int offset_y = GDX_H*6/7;
		int offset_width = _imgMenu.getRegionWidth();
		
		offset_width = GDX_W / 2 - offset_width / 2;
		if(_isGoBackClicked)
			sbatch.setColor(1, 1, 1, 0.7f);
		else
			sbatch.setColor(1, 1, 1, 1f);
		sbatch.draw(_imgMenu, offset_width, offset_y);
		sbatch.setColor(1, 1, 1, 1f);
	}
	
	/**
	 * Draws the title, the panel background, the column headers and then up to rank_size rows.
	 * Rows are drawn in list order, and the loop stops early at the first zero score.
	 */
	public void render_ShowScoreTable()
	{
		SpriteBatch sbatch = _parent.getSpriteBatch();

		// Show Score Table

		int offset_y = GDX_H/27;
		sbatch.setColor(1, 1, 1, 1f);
		sbatch.draw(_imgScoreTableTitle, GDX_W/2-_imgScoreTableTitle.getRegionWidth()/2, offset_y);

		if(GDX_W == 720)
			offset_y = offset_y - _imgScoreTableTitle.getRegionHeight() - _imgFontLocalRank.getRegionHeight()/2;
		else if(GDX_W == 320)
			offset_y = offset_y - _imgScoreTableTitle.getRegionHeight() - _imgFontLocalRank.getRegionHeight()/2;
		else if(GDX_W == 480)
			offset_y = offset_y - _imgScoreTableTitle.getRegionHeight() - _imgFontLocalRank.getRegionHeight()/2;

		
		if(GDX_W == 480)
			sbatch.draw(_imgScoreBg, 0, offset_y,GDX_W,GDX_H*6/7 -offset_y);
		else
			sbatch.draw(_imgScoreBg, 0, offset_y,GDX_W,GDX_H*6/7 -offset_y - 10);

		// Row limits are 10 at 720, 5 at 320 and 7 at 480, to fit each panel height.
		int rank_size;
		if(GDX_W == 720)
			rank_size = 10;
		else if(GDX_W == 320)
			rank_size = 5;
		else 
			rank_size = 7;
		sbatch.draw(_imgFontLocalRank, GDX_W / 2 - _imgFontLocalRank.getRegionWidth() / 2
				, offset_y);

		int numberGapX = GDX_W/9;
		int numberGapY = GDX_W/9;
		int scale = 1;
		int numberY = offset_y;
		if(GDX_W == 480)
		{
			numberY = numberY-_imgScoreBg.getRegionHeight()/7; //距离上面的高度
		}else if(GDX_W == 320)
		{
			numberY = numberY-_imgScoreBg.getRegionHeight()/9; //距离上面的高度
		}else
			numberY = numberY-_imgScoreBg.getRegionHeight()/7; //距离上面的高度
		
		sbatch.draw(_imgFontTime , numberGapX
				, numberY,_imgFontTime.getRegionWidth()*5/4*scale,-_imgFontTime.getRegionHeight()*5/4*scale);
		// The level column exists only at 720; narrower screens show name and points alone.
		if(GDX_W == 720)
			sbatch.draw(_imgFontLevel , GDX_W/2-_imgFontLevel.getRegionWidth()/2
					, numberY);
		sbatch.draw(_imgFontScore , GDX_W-numberGapX-_imgFontScore.getRegionWidth()
				, numberY);
		
		
		numberY+=numberGapY;
		
		int i=0;
		for (; i < _rankScore.size()&&i<rank_size; i++)
		{
			// The batch tint gives ranks 1 to 3 descending red shades and all later ranks grey.
			if(i==0)
			{
				sbatch.setColor(1, 0, 0,1);
				
			}else if(i==1)
			{
				sbatch.setColor(0.8f, 0.1f, 0.1f,1f);
				
			}else if(i==2)
			{
				sbatch.setColor(0.6f, 0.2f, 0.2f,1f);
				
			}else
			{
				sbatch.setColor(0.3f, 0.3f, 0.3f,1f);
				
			}

			String name = _rankScore.get(i).getFirst();
			// Names are cut to 15 characters, then to 5 on 320-wide screens.
			if(name.length()>15)
				name = name.substring(0, 15);
			
			if(GDX_W == 320 && name.length()>5)
			{
				name = name.substring(0, 5);
			}
			
			// points must be a decimal integer string, because parseInt throws
			// NumberFormatException otherwise.
			int score = Integer.parseInt(_rankScore.get(i).getSecond());
			if(score == 0)break;
			int level_score = 0;
			// Converts points into a level index. For each of the 90 levels it adds that level's
			// stage score times its group number (1 to 3, one group per 30 levels). The first
			// index whose running total exceeds the points is shown. If the points reach the full
			// total, the raw points are shown instead.
			for(int j=0;j<90;j++)
			{
				level_score += ToyLine.StageScore[j/30][j%30]*((j/30)+1);
				
				//如果玩家的分数超过当前遍历的这个
				//说明玩家最近通过的就是这个关卡
				if(level_score > score)
				{
					score = j;
					break;
				}
			}
			
			String str_score = "" + score;
			
			_fontText.draw(sbatch, name , numberGapX, i * numberGapY + numberY);
			if(GDX_W == 720)
				_fontText.draw(sbatch, str_score , GDX_W/2 -(str_score.length()*18.4f)/2, i * numberGapY + numberY);
			
			_fontText.draw(sbatch, _rankScore.get(i).getSecond() , GDX_W-numberGapX-_rankScore.get(i).getSecond().length()*(18.4f)
					, i * numberGapY + numberY);
		
		}
		// i is 0 when the list is empty or the first entry scores zero; "None" is centred using an
		// estimate of 9 pixels per character.
		if(i==0)
		{
			_fontText.setColor(1, 1, 1,1);
			String str_no = "None";
			_fontText.draw(sbatch, str_no ,GDX_W/2-(str_no.length()*9), numberY);
		}
	}
	
	

	/**
	 * Reads every "score" element at any depth of the external r_scores.xml, in document order. A
	 * missing file leaves the list empty. Any exception, such as a missing name or points
	 * attribute making getAttribute throw, is printed, and entries added before it are kept.
	 */
	public void readGameRank()
	{
		_rankScore.clear();
		try
		{
			XmlReader reader = new XmlReader();
			XmlReader.Element root;
			if(Gdx.files.external("data/sys/toyline/r_scores.xml").exists())
			{
				root = reader.parse(Gdx.files.external("data/sys/toyline/r_scores.xml"));
				Array<XmlReader.Element> scores = root.getChildrenByNameRecursively("score");
				for (int i = 0; i < scores.size; i++)
				{
					XmlReader.Element score = scores.get(i);
					_rankScore.add(new Pair<String, String>(score.getAttribute("name"), score.getAttribute("points")));
				}
			}
			else
			{
				return;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		
	}	

}
