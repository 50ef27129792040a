/*
 * Runs the help screen as one state of the game. The constructor picks a layout size and asset
 * folders from the screen size, then loads the loading-screen art at once. `load` queues the help
 * images and sound, and `update` polls the `AssetManager` each frame until they are ready. It then
 * calls `assignResources` once and moves from Loading to Active, and `render` switches from the
 * animated loading indicator to the help page. Touch and drag events track whether the pointer is
 * on the back button. Releasing on it, or the BACK key, switches to StateMenu, and `resume` resets
 * the state to Loading.
 */
package com.elnera.toyline;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

public class StateHelp extends com.elnera.toyline.State {
	/**
	 * Loading lasts until every queued asset is ready; only `update` moves to Active and `resume`
	 * moves back.
	 */
	private enum State {Loading, Active, BuyIn}
	
	private State _state;
	
	private TextureRegion 	_imgHelpPart1,
	_imgHelpTitle, _imgSunTurn, _imgMenu; 
	/**
	 * Holds 3 loading animation frames, 6 icons cut from btn_total.png and 8 text strips cut from
	 * font_help.png.
	 */
	private TextureRegion[] _imgLoadBubble, _imgType, _imgTypeFont;

	private Sound _selectSFX;
	
	/**
	 * Reused buffer that `getOption_MenuButton` fills and unprojects in place on each touch.
	 */
	private Vector3 _mousePos = null;
	
	/**
	 * Set while the latest touch down or drag fell on the back button; `touchUp` acts on it and
	 * `render_ShowButton` dims the button while it is set.
	 */
	private boolean _isGoBackClicked = false;
	
	
	/**
	 * The counter goes up once per rendered frame and drives both the loading animation and the
	 * sun rotation; the two offsets are scratch positions that `showLoading` overwrites each
	 * frame.
	 */
	private int _bubble_circle = 0, _globle_offset_x, _globle_offset_y;
	
	private TextureRegion _imgLoading_bg, _imgLoadingFont, _imgLoadBlock1, _imgLoadBlock2;
	
	/**
	 * Logical layout size used for every position and for picking asset folders, which is not
	 * always the real screen size.
	 */
	private final int GDX_W;
	private final int GDX_H;
	
	private String img_path;
	public StateHelp(ToyLine parent) {
		super(parent);
        LanguagesManager.getInstance();

		_state = State.Loading;
		
		AssetManager manager = _parent.getAssetManager();

		// Supported resolutions are used as-is; everything else falls back to 720x1280
		if((Gdx.graphics.getWidth() == 720) || 
				((Gdx.graphics.getWidth() == 480) && (Gdx.graphics.getHeight() == 800)) ||
				(Gdx.graphics.getWidth() == 320))
		{
			// A 480x854 screen fails the 480 test because its height is not 800, so it is laid out
			// as 720x1280 from data/img_720/.
			GDX_W = Gdx.graphics.getWidth();
			GDX_H = Gdx.graphics.getHeight();
		}else{
			GDX_W = 720;
			GDX_H = 1280;
		}
		
		
		if ( GDX_W == 720 ) {
			img_path = "data/img_720/";
		}else if ( GDX_W == 320 ) {
			img_path = "data/img_320/";
		}else{
			img_path = "data/img/";
		}
		
		
		
		String path = "";
		// At 480 and 720 wide the loading art comes from the shared data/img_normal/ folder; at
		// 320 it comes from data/img_320/.
		if ( GDX_W >= 480) {
			path = "data/img_normal/";
		}else{
			path+=img_path;
		}
		
		manager.load( path + "loading.png", Texture.class);
		manager.load( path + "logo_m1.png", Texture.class);
		manager.load( path + "logo_m2.png", Texture.class);
		manager.load( path + "logo_m3.png", Texture.class);
		
		manager.load( path + "loading_block1.png", Texture.class);
		manager.load( path + "loading_block2.png", Texture.class);
		manager.load( path + "scene_bg.jpg", Texture.class);
		
		// Blocks until the loading art is in memory so that `showLoading` can draw it on the first
		// frame, while the help assets are still loading.
		manager.finishLoading();
		
		_imgLoading_bg = new TextureRegion(manager.get(path + "scene_bg.jpg", Texture.class));
		_imgLoading_bg.flip(false, true);
		
		_imgLoadingFont = new TextureRegion(manager.get(path + "loading.png", Texture.class));
		_imgLoadingFont.flip(false, true);
		
		_imgLoadBlock1 = new TextureRegion(manager.get(path + "loading_block1.png", Texture.class));
		_imgLoadBlock2 = new TextureRegion(manager.get(path + "loading_block2.png", Texture.class));
		_imgLoadBlock1.flip(false, true);
		_imgLoadBlock2.flip(false, true);
		
		_imgLoadBubble = new TextureRegion[3];
		// Maps logo_m1..logo_m3 to indices 0..2.
		for(int i = 1; i < 4; i++){
			_imgLoadBubble[i - 1] = new TextureRegion(manager.get(path + "logo_m" + i + ".png", Texture.class));
			_imgLoadBubble[i - 1].flip(false, true);
		}

		
		_mousePos = new Vector3();
	}
	@Override
	public void load(){
		AssetManager manager = _parent.getAssetManager();

		// Only queues files; they are fetched in `assignResources` once `update` sees the manager
		// finish.
		manager.load(img_path + "font_help.png", Texture.class);
		manager.load(img_path + "btn_total.png", Texture.class);
		
		manager.load(img_path + "help_bg1.png", Texture.class);
		
		// At 320 wide the sun comes from img_320, and otherwise from the shared folder; `unload`
		// and `assignResources` repeat this branch, so all three paths must stay in step.
		if ( GDX_W == 320 )
		{
			manager.load(img_path + "turn_sun.png", Texture.class);
		}else{
			manager.load("data/img_normal/turn_sun.png", Texture.class);
		}

		manager.load(img_path + "menu_2.png", Texture.class);
		manager.load("data/sound/DLSelectStar.wav", Sound.class);
	
	}
	@Override
	public void unload(){
		
		// Drops the sound reference before its asset is unloaded.
		_selectSFX = null;
		
		AssetManager manager = _parent.getAssetManager();
		manager.unload(img_path + "font_help.png");
		manager.unload(img_path + "btn_total.png");
		
		manager.unload(img_path + "help_bg1.png");
		
		if ( GDX_W == 320 )
		{
			manager.unload(img_path + "turn_sun.png");
		}else{
			manager.unload("data/img_normal/turn_sun.png");
		}
		
		manager.unload(img_path + "menu_2.png");
		manager.unload("data/sound/DLSelectStar.wav");
	}

	@Override
	public void assignResources(){
		
		AssetManager manager = _parent.getAssetManager();
		_selectSFX = manager.get("data/sound/DLSelectStar.wav", Sound.class);

		// Regions are cut by 720-wide sheet coordinates scaled to the chosen folder's art: 480
		// uses 0.667 and 320 uses 0.5.
		float scale = 1.0f;
		
		if(GDX_W == 480) {
			scale = 0.667f;
		}else if(GDX_W == 320) {
			scale = 0.5f;
		}
		
		_imgHelpPart1 = new TextureRegion(manager.get(img_path + "help_bg1.png", Texture.class));
		_imgHelpPart1.flip(false, true);
		
		_imgMenu = new TextureRegion(manager.get(img_path + "menu_2.png", Texture.class));
		_imgMenu.flip(false, true);
		
		
		
		_imgType = new TextureRegion[6];
		int i;
		for(i = 1; i < 7; i++){
			// Cells start at column 1 of the sheet. At scale 0.5, i=1 gives x=40 with a 40x30 cell
			// and i=6 gives x=240; at 0.667, i=1 gives (int)53.36=53.
			_imgType[i - 1] = new TextureRegion(manager.get(img_path + "btn_total.png", Texture.class), (int)(i * scale * 80), (int)(0 * scale), (int)(80 * scale), (int)(60 * scale));
			_imgType[i - 1].flip(false, true);
		}
		_imgTypeFont = new TextureRegion[8];
		// Rows 0–5 sit 60 units apart from y=195. At scale 1, row 0 is at 195 and row 5 at 495,
		// each 700x45, while indices 6 and 7 and the title take the rows at 75, 135 and 0.
		for(i = 0; i < 6; i++){
			_imgTypeFont[i] = new TextureRegion(manager.get(img_path + "font_help.png", Texture.class), 0, (int)((i * 60 + 195) * scale), (int)(700 * scale), (int)(45 * scale));
			_imgTypeFont[i].flip(false, true);
		}
		_imgTypeFont[6] = new TextureRegion(manager.get(img_path + "font_help.png", Texture.class), 0, (int)(75 * scale), (int)(530 * scale), (int)(45 * scale));
		_imgTypeFont[6].flip(false, true);
		
		_imgTypeFont[7] = new TextureRegion(manager.get(img_path + "font_help.png", Texture.class), 0, (int)(135 * scale), (int)(700 * scale), (int)(45 * scale));
		_imgTypeFont[7].flip(false, true);
		
		_imgHelpTitle = new TextureRegion(manager.get(img_path + "font_help.png", Texture.class), 0, 0, (int)(200 * scale), (int)(65 * scale));
		_imgHelpTitle.flip(false, true);
	
		if ( GDX_W == 320 )
		{
			_imgSunTurn = new TextureRegion(manager.get(img_path + "turn_sun.png", Texture.class));
		}else{
			_imgSunTurn = new TextureRegion(manager.get("data/img_normal/turn_sun.png", Texture.class));
		}
		_imgSunTurn.flip(false, true);
		
		// Set only after the regions and sound exist, so the handlers that read `_imgMenu` and
		// `_selectSFX` have them when they run.
		Gdx.input.setInputProcessor(this);
	}

	
	
	
    @Override
    public void update(double deltaT) {
        if (_state == State.Loading) {
    		AssetManager manager = _parent.getAssetManager();
            // `update()` returns true once the queue is empty, which makes this branch run
            // `assignResources` exactly once per Loading pass.
            if (manager.update()) {
                assignResources();
                _state = State.Active;
            }
        }
	}
	@Override
	public void render(){
		
		SpriteBatch batch = _parent.getSpriteBatch();
		
		//显示背景
        batch.draw(_imgLoading_bg, 0, 0, GDX_W, GDX_H);
        
        if( _state == State.Loading )
        {
        	showLoading(batch);
        }
        else
        {
        	render_Active(batch);
        }				
	}
	

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Only the left button starts a press, while drags update the flag for any pointer;
		// returning false leaves the event unconsumed.
		if(button == Input.Buttons.LEFT)
		{
			getOption_MenuButton();	
		}
		
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		getOption_MenuButton();
		return false;
	}
	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		
		// Leaving the menu needs a release while the flag is still set, and dragging off the
		// button clears it first.
		if(button == Input.Buttons.LEFT && _isGoBackClicked)
			_parent.changeState("StateMenu");

			return false;
	}
	@Override
	public boolean keyDown(int keycode) {	
		Log.e("keyDown", "keycode=" + keycode);
		if(keycode == Input.Keys.BACK)
		{
			// The click sound plays on key down and the state change waits for key up.
			if(_parent.getSoundSwitch())
				_selectSFX.play();
		}
		return false;
	}
	@Override
	public boolean keyUp(int keycode) {
		
		if(keycode == Input.Keys.BACK)
			_parent.changeState("StateMenu");
		
		return false;
	}
	
	@Override
	public void resume() {
		
		// The Loading pass re-runs `assignResources` once the manager reports ready again.
		_isGoBackClicked = false;
		_state = State.Loading;
	}	
	

	
	
	private void getOption_MenuButton()
	{
		_mousePos.x = Gdx.input.getX();
		_mousePos.y = Gdx.input.getY();
		// Turns screen pixels into camera coordinates so they match the GDX_W by GDX_H layout.
		_parent.getCamera().unproject(_mousePos);
		
		int offset_y = GDX_H * 7 /8;
		int offset_height = -_imgMenu.getRegionHeight();
		
		int menu_width = _imgMenu.getRegionWidth();
		
		// Touch area around the back button, slightly larger than the image vertically
		if((_mousePos.y < offset_y - offset_height/3) || (_mousePos.y > offset_height * 4/3 + offset_y))
		{
			_isGoBackClicked = false;
		}
		else
		{
			// The horizontal hit span is the button image width centred on the screen, the same
			// placement `render_ShowButton` draws at.
			if((_mousePos.x > GDX_W/2 - menu_width/2) && (_mousePos.x < GDX_W/2 + menu_width/2))
			{
				// The sound plays only on entering the button, not on each further drag event
				// inside it.
				if(!_isGoBackClicked)
				{
			        if(_parent.getSoundSwitch()) 
			        {
			        	_selectSFX.play();
			        }
			        
					_isGoBackClicked =true;
				}
				
			}
			else
			{
				_isGoBackClicked = false;
			}
			
			
			
		}
	}	
	
	private void showLoading(SpriteBatch batch){
		
		
		_globle_offset_x = GDX_W / 2 - _imgLoadBubble[0].getRegionWidth() / 2;
		_globle_offset_y = GDX_H * 3/ 5 + _imgLoadBubble[0].getRegionHeight();
		
		// The counter runs 0..300 and wraps. At counter 45, temp_i is 4, which gives bubble frame
		// (4/2)%3=2 and lights block 4%5=4.
		_bubble_circle++;
		if(_bubble_circle > 300)
			_bubble_circle = 0;

		int temp_i = _bubble_circle / 10;
		batch.draw(_imgLoadBubble[(temp_i / 2) % 3], _globle_offset_x, _globle_offset_y);
		
		batch.draw(_imgLoadingFont, GDX_W/2 - _imgLoadingFont.getRegionWidth() / 2, GDX_H * 3/ 5);
        
        int w = _imgLoadBlock1.getRegionWidth();
		// Five blocks spaced 3w apart starting at centre minus 6.5w end at centre plus 6.5w, so
		// the row is centred.
		_globle_offset_x = GDX_W/2 - w * 6 - w/2;
		_globle_offset_y = GDX_H * 3/ 5 - _imgLoadingFont.getRegionHeight() + w;
		for(int i = 0; i < 5; i++)
		{
			if(temp_i % 5 == i)
				batch.draw(_imgLoadBlock2, _globle_offset_x, _globle_offset_y);
			else
				batch.draw(_imgLoadBlock1, _globle_offset_x, _globle_offset_y);
			_globle_offset_x += w * 3;
		}
	}
	
	
	public void render_Active(SpriteBatch batch)
	{
		float rotation;
		
		int w = _imgSunTurn.getRegionWidth();
		_bubble_circle++;
		
		int offset_y = 0,offset_x = 0, diff_y=0;
		
		offset_y = -_imgHelpTitle.getRegionHeight()/2;
		
		if ( GDX_W == 320 )
			offset_y = offset_y + _imgHelpTitle.getRegionHeight()/6;
		
		
		offset_x = GDX_W / 2 - _imgHelpTitle.getRegionWidth()/2;
		batch.draw(_imgHelpTitle, offset_x, offset_y);
		
		
		offset_y = offset_y - _imgHelpTitle.getRegionHeight()*3/2;
		
		
		if ( GDX_W == 320 )
			offset_y = offset_y + _imgHelpTitle.getRegionHeight()/6;
		
		
		offset_x = GDX_W / 2 - _imgHelpPart1.getRegionWidth()/2;
		batch.draw(_imgHelpPart1, offset_x, offset_y);
		
		int index;

		offset_x = GDX_W / 15;
		
		diff_y = 0;
		// The gap from the panel to the two text lines depends on the layout width; other widths
		// keep a zero gap.
		if (  GDX_W == 720 )
		{
			diff_y = -  _imgHelpPart1.getRegionHeight()*5/7;
		}else if ( GDX_W == 480 )
		{
			diff_y = -  _imgHelpPart1.getRegionHeight()*5/8;
		}else if ( GDX_W == 320 )
		{
			diff_y = -  _imgHelpPart1.getRegionHeight()*5/8+5;
		}		
		
		offset_x = GDX_W / 2 - _imgTypeFont[6].getRegionWidth()/2;
		batch.draw(_imgTypeFont[6], offset_x,  offset_y + diff_y);
		batch.draw(_imgTypeFont[7], offset_x,  offset_y + diff_y - _imgTypeFont[6].getRegionHeight()*4/3);		
		
		
		
		
		offset_y = offset_y - _imgHelpPart1.getRegionHeight() - _imgTypeFont[7].getRegionHeight()/3;
		offset_x = GDX_W / 15;
		for(index = 0; index < 6; index++){
			// Rows 3 and 4 swap their icons, but the text strip still uses the unswapped index.
			if(index == 3)
				batch.draw(_imgType[4], offset_x, offset_y);
			else if(index == 4)
				batch.draw(_imgType[3], offset_x, offset_y);
			else
				batch.draw(_imgType[index], offset_x, offset_y);
			
			// Centres the text strip on the icon's vertical midpoint.
			batch.draw(_imgTypeFont[index], offset_x + _imgType[index].getRegionWidth(), offset_y - _imgType[0].getRegionHeight()/2 + _imgTypeFont[0].getRegionHeight()/2);
			// Each row steps by 6/5 of an icon height, which leaves a fifth of an icon as the gap.
			offset_y = offset_y - _imgType[index].getRegionHeight() * 6 /5;
		}
		
		
		

		// The counter is not wrapped here, so the modulo keeps the angle in 0..359; the first sun
		// below turns twice as fast.
		rotation = _bubble_circle % 360;
		
		// The region width is used for both sides, with the origin at w/2, so each sun spins about
		// its centre.
		batch.draw(_imgSunTurn, GDX_W / 5 - w/2, -w * 2/ 5 , w/2, w/2, w, w, 1.0f, 1.0f, rotation * 2.0f);
		batch.draw(_imgSunTurn, GDX_W * 4 / 5 - w/2, GDX_H - w * 3/ 5, w/2, w/2, w, w, 1.0f, 1.0f, rotation);
		
        batch.setColor(1, 1, 1, 1.0f);

		
		
		render_ShowButton();
	}
	public void render_ShowButton()
	{
		int offset_y = GDX_H * 7 /8;
		
		int offset_x = _imgMenu.getRegionWidth();
		offset_x = GDX_W/2 - offset_x/2;

		SpriteBatch batch = _parent.getSpriteBatch();
		
		// The button is drawn at 70% alpha while pressed, and the colour goes back to opaque
		// afterwards so later draws are not tinted.
		if(_isGoBackClicked)
		{
          batch.setColor(1, 1, 1, 0.7f);
		}
		else
		{
			batch.setColor(1, 1, 1, 1.0f);
		}

        
		batch.draw(_imgMenu, offset_x, offset_y);

        batch.setColor(1, 1, 1, 1.0f);
	}
	
}
