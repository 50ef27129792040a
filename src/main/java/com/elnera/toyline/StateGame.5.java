package com.elnera.toyline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import java.util.ArrayList;

public class StateGame extends com.elnera.toyline.State {

	public enum State {
		Loading,
		SceneSelect,
		SpecialShow,
		InitialGems,
		Wait,
		DisappearingGems,
		FallingGems,
		ShowingScoreTable,
		ShowStage,
		NextStage,
		Pause,
		GameOver };
	
	// Private Member variables
	private State 					_state;
	private TextureRegion			_imgGameSceneBg;
	private TextureRegion			_imgJinDuBg;
	private Texture					_imgJinDu;
	private TextureRegion				_imgLabelStarBg;
	private TextureRegion				_imgLabelStarBgB;
	private TextureRegion			_imgBtnExit;
	private TextureRegion			_imgCardBg;
	private TextureRegion			_imgGameDialog;
	private TextureRegion			_imgBtnPlay;
	private TextureRegion			_imgBtnRetry;
	private TextureRegion			_imgBtnNext;
	private TextureRegion			_imgSoundOn;
	private TextureRegion			_imgButtonBack;
	private TextureRegion			_imgFontTime;
	
	private Board _board;
	
    private double 	_remainingTime;
    private double 	_deltaAddTime = 0.0;
    private int     new_score_flag = 0;
    private int[]   _scoreLevel = new int[3];

    private Coord   _dialogShow;
    private ArrayList<Coord> _SolutionsArray;
    private ArrayList<Coord> _StarArray;
    private ArrayList<Coord> _PushStarArray;
    private ArrayList<Coord> _AddScoreArray;
    private ArrayList<Coord> _GloryArray;
    private ArrayList<Coord> _LineDelEffArray;
    
    private double  _animTotalTime;
    
	private Sound _SfxDash;
	private Sound _SfxSelect;
	
	SpriteBatch batch;
    private int [][]	_menuPosition;
	private int[][] _diamondFlag;
	private int _menu_down_type;
	private boolean _circleFlag;
	private Vector3 _mousePos;
	private int _globle_offset_x;
	private int _globle_offset_y;
	
	private TextureRegion[][]	_imgBaoza;
	private TextureRegion[]	_imgEffectStar;
	
	private final int GDX_W; 
	private final int GDX_H;
	private final int GRID_BEGIN_Y;
	
	private final int GRID_W;
		
	private void getOption()
	{		
		_mousePos.x = Gdx.input.getX();
		_mousePos.y = Gdx.input.getY();
		_parent.getCamera().unproject(_mousePos);
		int x = (int) _mousePos.x;
		int y = (int) _mousePos.y;
		if (_state == State.ShowingScoreTable)
		{
			// While the dialog's intro animation runs, touches are ignored and _menu_down_type
			// keeps its previous value.
			if (_dialogShow.time > 0) return;
			
			int menu_x = GDX_W / 2 - _imgBtnNext.getRegionWidth() * 5 / 2;
			int menu_y = GRID_BEGIN_Y - _imgGameDialog.getRegionHeight() * 3 / 4;
			int snap = _imgBtnNext.getRegionWidth() * 3 / 2;
			int w = _imgBtnNext.getRegionWidth();
						
			// Both the vertical and horizontal tests use the button width, so each hit box is a
			// square. Four buttons map to codes 1 to 4. For example, w = 80 gives snap 120 and
			// centres at menu_x + 40, 160, 280 and 400.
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
		   // The remainder by 3 selects the row of _diamondFlag used below.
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
			   int grid_num_x = (int) ((x - _globle_offset_x) / (_imgCardBg.getRegionWidth() * snap));
			   int grid_num_y = (int) ((y - _globle_offset_y) / (-_imgCardBg.getRegionHeight() * (1 + h_snap)));
			   _menu_down_type = grid_num_y * 5 + grid_num_x;
			   // Cell 0 is always selectable. Any later cell n needs _diamondFlag[scene_num][n -
			   // 1] to be nonzero.
			   if (_menu_down_type > 0)
			   {
				   if (_diamondFlag[scene_num][_menu_down_type - 1] == 0) _menu_down_type = -1;
			   }
		   }
		   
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
			int menu_x = GDX_W / 2;
			int menu_y = GRID_BEGIN_Y + (-_imgGameDialog.getRegionHeight()) *2 / 3;
			int w = _imgBtnExit.getRegionWidth();
			if (Math.abs(y - (menu_y)) < w)
			{	
				// There are three buttons 1.5w apart: right is 3, centre is 2, left is 1. For
				// example, w = 60 gives centres at -90, 0 and +90 from menu_x, each with a hit
				// range of ±40.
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
			int grid_num_x = x / GRID_W;
			int grid_num_y = (y - GRID_BEGIN_Y) / GRID_W;
			// The band is GDX_W tall on a 7x7 board, so a touch on the far edge would give index
			// 7. Clamp it to 6.
			if (grid_num_x >= 7) grid_num_x = 6; 
			if (grid_num_y >= 7) grid_num_y = 6;
			
			// This is the length before any change in this call, so _slt_len - 1 indexes the last
			// entry.
			int _slt_len = _SolutionsArray.size(); 
			if (_board.getSquare(grid_num_x, grid_num_y).is_Selected())
			{
				// stepping back onto the previous square undoes the last selection
				if ((_slt_len >= 2) && 
					(_SolutionsArray.get(_slt_len - 2).x == grid_num_x) && 
					(_SolutionsArray.get(_slt_len - 2).y == grid_num_y))
				{
					_board.getSquare(_SolutionsArray.get(_slt_len - 1).x, 
							_SolutionsArray.get(_slt_len - 1).y).set_Selected(false);
					_SolutionsArray.remove(_slt_len - 1);
					_circleFlag = false;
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
				if(_SolutionsArray.size() == 0)
				{
					_board.getSquare(grid_num_x, grid_num_y).set_Selected(true);
					_SolutionsArray.add(new Coord(grid_num_x,grid_num_y));
	    			if (_parent.getSoundSwitch()) _SfxSelect.play();
				}
				else
				{
					// Adjacency includes diagonals, so all 8 neighbours qualify. Already selected
					// squares take the other branch, so a square is never added twice. Once
					// _circleFlag is set, the path cannot grow.
					if (Math.abs(_SolutionsArray.get(_slt_len - 1).x - grid_num_x) <= 1 && 
						Math.abs(_SolutionsArray.get(_slt_len - 1).y - grid_num_y) <= 1 &&
						!_circleFlag)
					{						
						// If the path starts on a type 6 square, any adjacent square is accepted,
						// but only one: setting _circleFlag stops further additions.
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
			// These are HUD buttons on the row of _menuPosition[0]. Codes 7 to 9 follow the x
			// order of _menuPosition[0..2], and each hit box reaches 3/4 of the sound icon width.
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
		
	private void update_PopLittleStar(double Delta) {
		// The loop runs backwards so that removing by index does not skip the next element. The
		// same pattern is used in the other update_ methods.
		for (int i = _StarArray.size() - 1; i >= 0; --i)
		{
			// Stars start at time 25 and decay at 8 per second, so one lasts about 3.1 s.
			_StarArray.get(i).time -= 8.0 * Delta;
			if (_StarArray.get(i).time < 0)
			{
				_StarArray.remove(i);
			}
		}
		
	}
	
	private void update_PushStar(double Delta) {
		for (int i = _PushStarArray.size() - 1; i >= 0; --i)
		{
			// The start value is _animTotalTime * 200 and it decays at 100 per second, so an
			// effect lasts 2 * _animTotalTime seconds.
			_PushStarArray.get(i).time -= 100 * Delta;
			if (_PushStarArray.get(i).time < 0)
			{
				_PushStarArray.remove(i);
			}
		}
		
	}
	
	private void update_AddScore(double Delta) {
		for (int i = _AddScoreArray.size() - 1; i >= 0; --i)
		{
			_AddScoreArray.get(i).time -= 10 * Delta;
			if (_AddScoreArray.get(i).time < 0)
			{
				_AddScoreArray.remove(i);
			}
		}		
	}

	private void update_LineDelEff(double Delta) {
		for (int i = _LineDelEffArray.size() - 1; i >= 0; --i)
		{
			// The start value is 9 and it decays at 15 per second, so an effect lasts 0.6 s.
			_LineDelEffArray.get(i).time -= 15 * Delta;
			if (_LineDelEffArray.get(i).time < 0)
			{
				_LineDelEffArray.remove(i);
			}
		}
		
	}
	
	private void update_AddScoreTableStar()
	{
		int star_num = 0;
		for (int i = 0; i < 3; ++i)
		{
			if (_scoreLevel[i] > 0) star_num++;
		}
		// The intro runs for 1 s plus 0.5 s per earned star, so two stars give 2.0 s. x stores the
		// star count.
		_dialogShow.time = 1 + star_num * 0.5;
		_dialogShow.x = star_num;
		_dialogShow.y = 0;	
	}
	
	private void update_Glory(double Delta) {
		for (int i = _GloryArray.size() - 1; i >= 0; --i)
		{
			_GloryArray.get(i).time -= 10.0 * Delta;
			// Each live type 10 entry adds time at 20 per second. Type 13 creates one with time 5
			// at decay 10, which lasts 0.5 s and adds about 10.
			if (_GloryArray.get(i).type == 10)
			{
				_deltaAddTime += 20.0 * Delta;
			}
			if (_GloryArray.get(i).time <= 0)
			{
				// When types 4 to 6 expire they mark _scoreLevel[type - 4] as 2. In modes above 2
				// they also spawn the matching 7 to 9 burst.
				if ((_GloryArray.get(i).type <= 6) && (_GloryArray.get(i).type >= 4))
				{
					_scoreLevel[_GloryArray.get(i).type - 4] = 2;
					if (_parent.getGameMode() > 2)
					{
						if (_parent.getSoundSwitch()) _SfxDash.play();
						gameGloryAdd(0, 0, _GloryArray.get(i).type + 3);
					}
				}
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
				_GloryArray.remove(i);
			}
	
		}
	
	}
	
	/**
	 * Each call spawns one new star and draws every star through batch, so it must run between
	 * batch begin and end. color picks from indices 0 to 5, so _imgEffectStar needs six regions.
	 */
	private void gamePopLittleStar()
	{
		int star_color;
		int x,y,dir_x,dir_y,color;
		double tmp_time;
		float f,star_size;
		
		x = StateGame.this.GDX_W / 2 - _imgEffectStar[0].getRegionWidth() / 2;
		y = StateGame.this.GRID_BEGIN_Y;
		
		dir_x = MathUtils.random(-20, 20);
		dir_y = MathUtils.random(-25, 5);
		color = MathUtils.random(0, 5);
		_StarArray.add(new Coord(x, y, dir_x, dir_y, color, 0, 25.0));
	
		for (int i = _StarArray.size() - 1; i >= 0; --i)
		{
			star_color = _StarArray.get(i).type;
			f = 1 * _imgEffectStar[0].getRegionWidth();
			// Size shrinks from f at time 25 to 0.375f at time 0. Alpha goes from 1 down to 0.5.
			star_size = (float) (_StarArray.get(i).time + 15) * f / 40;
			batch.setColor(1, 1 ,1, (float) (_StarArray.get(i).time + 25) / 50);
			tmp_time = 25 - _StarArray.get(i).time;
			if (tmp_time < 0) tmp_time = 0;
			x = (int) (_StarArray.get(i).x + _StarArray.get(i).dir_x * tmp_time);
			// The star follows a parabola. After t units it has dropped dir_y * t + 2t², and it is
			// removed once y < -100.
			y = (int) (_StarArray.get(i).y - _StarArray.get(i).dir_y * tmp_time - 
					tmp_time * tmp_time * 2);
			batch.draw(_imgEffectStar[star_color], x, y, star_size, star_size);
			if (y < -100)_StarArray.remove(i);
		}
		// Reset the tint so that later draws are not faded.
		batch.setColor(new Color(1,1,1,1));
		
	}

	
	private void gamePushStarAdd(int column, int row, int type)
	{
		int x,y;
		// This centres the sprite on the cell. For example, GRID_W = 64 and column 2 give 160
		// minus half the sprite width.
		x = ((column * 2 + 1) * GRID_W) / 2 - _imgBaoza[0][0].getRegionWidth() / 2;
		y = GRID_BEGIN_Y + ((row * 2 + 1) * GRID_W) / 2 - _imgBaoza[0][0].getRegionWidth() / 2;
		_PushStarArray.add(new Coord(x, y, 0, 0, type % 3, 0, _animTotalTime * 200));
	}
	
	private void gameScoreAdd(int column, int row, int score)
	{
		int x,y;
		int time;
		x = ((column * 2 + 1) * GRID_W) / 2;
		y = GRID_BEGIN_Y + ((row * 2 + 1) * GRID_W) / 2;
		time = 10;
		_AddScoreArray.add(new Coord(x, y, 0, 0, score, 0, time));
	}
	
	private void gameLineDelEffAdd(int column, int row, int type, int color)
	{
		int time;
		time = 9;
		_LineDelEffArray.add(new Coord(column, row, 0, 0, type, color, time));
	}
	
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
			// In modes 2 and below, the first star (type 4) expires after 18 instead of 30.
			if ((_parent.getGameMode() <= 2) && (type == 4)) time = 18;
			else time = 30;
			x = _imgLabelStarBg.getRegionWidth() + _imgLabelStarBg.getRegionWidth() * (type - 4) * 3 / 2;
			y = _menuPosition[3][1] + _imgLabelStarBg.getRegionWidth() / 2;
		    _GloryArray.add(new Coord(0, 0, x, y, type, 0, time));
		}
		else if ((type >= 7) && (type <= 9))
		{
			int w = GDX_W / 30;
			x = _imgLabelStarBg.getRegionWidth() + _imgLabelStarBg.getRegionWidth() * (type - 7) * 3 / 2;
			y = _menuPosition[3][1] + _imgLabelStarBg.getRegionWidth() / 2;
			for (int i = 0; i < 20; ++i)
			{
				time = MathUtils.random(4, 20);
				star_type = MathUtils.random(0, 3);
				offset_x = MathUtils.random(-w, w);
				offset_y = MathUtils.random(-w, w);
				// Bursts for types 7 to 9 are all stored as type 7, with a random variant from 0
				// to 3.
				_GloryArray.add(new Coord(x, y, offset_x, offset_y, 7, star_type, time));
			}
		}
		else if ((type >= 10) && (type <= 12))
		{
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
				// Bursts for types 10 to 12 are stored as type 8, which lets them outlive the
				// score-table purge.
				_GloryArray.add(new Coord(x, y, offset_x, offset_y, 8, star_type, time));
			}
		}
		else if (type == 13)
		{
			time = 20;
			// The effect at (m, n) is stored as type 9. It is paired with a type 10 entry that
			// adds time while it lives.
			_GloryArray.add(new Coord(m, n, 0, 0, 9, 0, time));
			_GloryArray.add(new Coord(0, 0, 0, 0, 10, 0, 5.0));
		}
    	else if (type == 15)
    	{	
    		int w = GDX_W / 60;
    		time = (int) (_remainingTime + m * 10);    		
    		// The bar spans 90 units. For example, with bar width 360 and time 45 the burst sits
    		// 180 px along the bar, before the fixed offsets. time has an upper limit of 90 but no
    		// lower limit.
    		if (time > 90) time = 90;
    		x = (int) (_imgFontTime.getRegionWidth() + w + (_imgJinDuBg.getRegionWidth() - _imgJinDu.getWidth()) / 2);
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

}
