package com.elnera.toyline;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import java.util.ArrayList;

public class StateGame extends com.elnera.toyline.State {

	private State _state;
	SpriteBatch batch;
	private ArrayList<Coord> _PushStarArray, _LineDelEffArray, _GloryArray, _AddScoreArray;
	private final int GDX_W;
	private final int GRID_BEGIN_Y;
	private int _best_score = 0, _global_stage_num;
	private int[][] _diamondBest;

	private double _animTime, _animTotalTime, _animTotalInitTime;

	private TextureRegion _imgLabelStarBg, _imgReady, _imgGo, _imgBaoza[][],
				_imgScoreNum1[], _imgAdd10S, _imgFontColon, _imgFontBestWhite,
		_imgGlory[], _imgStarNum[], _imgPopEffect[];
	
	private int[][] _menuPosition;
	private double _deltaAddTime = 0, _remainingTime;

	public enum State {
		Loading, SceneSelect, SpecialShow, InitialGems, Wait, DisappearingGems, FallingGems, ShowingScoreTable, ShowStage, NextStage, Pause, GameOver
	}
	
	/**
	 * Each entry's type picks the effect and its time drives the animation. Entries are drawn
	 * last-to-first, so earlier entries end up on top.
	 */
	private void render_GloryShow() {
		float enlargeRatio=1.0f;
		float transparency=1.0f;
		for (int i=_GloryArray.size()-1;i>=0;i--) {
			if (_GloryArray.get(i).type<=2&&_GloryArray.get(i).type>=0) {
				// Alpha is time/6, capped at 1: at time 3 it is 0.5, and from time 6 up it is
				// opaque.
				transparency=(float)_GloryArray.get(i).time/6;
				if (transparency>1.0f) {
					transparency=1.0f;
				}
				batch.setColor(new Color(1.0f,1.0f,1.0f,transparency));
				// Pulses around time 15 and time 9: scale is (3-|time-15|)/12+1, which is 1.25 at
				// time 15 and 1.0 at 12 and 18. Below time 6 it grows toward 1.5 at time 0.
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
				// The height is passed negated, so the quad extends toward smaller y. Adding half
				// the scaled height keeps the image centred as it grows.
				float y=GRID_BEGIN_Y+_imgGlory[_GloryArray.get(i).type].getRegionHeight()
						+_imgGlory[_GloryArray.get(i).type].getRegionHeight()*enlargeRatio/2;
				batch.draw(_imgGlory[_GloryArray.get(i).type], 
						x, y, 
						(int)(_imgGlory[_GloryArray.get(i).type].getRegionWidth()*enlargeRatio),
						-(int)(_imgGlory[_GloryArray.get(i).type].getRegionHeight()*enlargeRatio)
						);
			} else if (_GloryArray.get(i).type==3) {
				float x=0,y=0;
				
				if (_parent.getGameMode()<=2) {
					// rate=time/18 moves the image from the star label slot (_menuPosition[3][1])
					// at 0 to the grid centre at 1. Scale goes from 0.5 to 1.0.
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
					// Drops 20 px for each tick below 18: time 9 gives 180 px.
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
				if (_GloryArray.get(i).time>=15) {
					// At time 15 and up, scale is time/15 and alpha is 2-scale: time 20 gives 1.33
					// and 0.67, and time 30 fades out fully.
					enlargeRatio=(float)_GloryArray.get(i).time/15;
					batch.setColor(new Color(1.0f,1.0f,1.0f,2-enlargeRatio));
					x=GDX_W/2-_imgGlory[4].getRegionWidth()*enlargeRatio/2;
					y=GRID_BEGIN_Y+GDX_W/7*3+_imgGlory[4].getRegionHeight()*enlargeRatio/2;
				} else {
					float sp_w=_imgLabelStarBg.getRegionWidth();
					float sp_glory=_imgGlory[4].getRegionWidth();
					float time=(float)_GloryArray.get(i).time/15;
					batch.setColor(new Color(1.0f,1.0f,1.0f,1.0f));
					// Below time 15, size and position blend toward the star label at (dir_x,
					// dir_y). At time 0 the width matches _imgLabelStarBg.
					enlargeRatio=time+sp_w/sp_glory*(1-time);
					x=GDX_W/2-_imgGlory[4].getRegionWidth()*enlargeRatio/2;
					y=GRID_BEGIN_Y+GDX_W/7*3+_imgGlory[4].getRegionHeight()*enlargeRatio/2;
					x=x*time+(_GloryArray.get(i).dir_x-sp_w/2)*(1-time);
					y=y*time+(_GloryArray.get(i).dir_y-sp_w/2)*(1-time);
				}
				// Spins 30 degrees per tick about the image centre.
				float rot=(float)(_GloryArray.get(i).time*30);
				
				batch.draw(_imgGlory[4], (int)x, (int)y, 
						(int)(_imgGlory[4].getRegionWidth()*enlargeRatio)/2,
						(int)(-_imgGlory[4].getRegionHeight()*enlargeRatio)/2,
						(int)(_imgGlory[4].getRegionWidth()*enlargeRatio),
						(int)(-_imgGlory[4].getRegionHeight()*enlargeRatio),
						1, 1, 
						rot);
			} else  if (_GloryArray.get(i).type==7||_GloryArray.get(i).type==8) {
				// Drawn only while time is at most 4. It grows over time 0 to 2, then stays full
				// size; the image is picked by status+5.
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
				int w=_imgAdd10S.getRegionWidth();
				int h=-_imgAdd10S.getRegionHeight();
				int grid_w=GDX_W/7;
				// x and y are grid cells; the grid is 7 cells of GDX_W/7 each.
				float x=_GloryArray.get(i).x*grid_w+grid_w/2-w/2;
				
				float y=_GloryArray.get(i).y*grid_w+GRID_BEGIN_Y+grid_w/2-h/2;
				
				// Rises 10 px for each tick below 20.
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
				// Clearing it means later frames with this entry still present add nothing more.
				_deltaAddTime=0;
			}else if (_GloryArray.get(i).type==14) {
				float x=0,y=0;
				float img_scale_part=(float)_GloryArray.get(i).time/18;
				int list_tmp=(_parent.getGameMode())%3;
				float scale=1+img_scale_part;
				String str_best="";
				
					if (_parent.getGameMode()<=2) {
						str_best+=_best_score;
					} else {
						// The indices wrap below 3 rows and 30 stages.
						str_best+=_diamondBest[list_tmp%3][_global_stage_num%30];
					}
					x=GDX_W-GDX_W/60-_imgGlory[9].getRegionWidth()-
							_imgFontColon.getRegionWidth()*3/2-str_best.length()*_imgStarNum[1].getRegionWidth();
				// Slides from the best-score slot at time 0 to the centre at time 18, while scale
				// grows from 1 to 2.
				x=x*(1-img_scale_part)+(GDX_W/2-_imgGlory[9].getRegionWidth()/2)*img_scale_part;
				y=GRID_BEGIN_Y+GDX_W/3;
				y=y*img_scale_part+(1-img_scale_part)*(_menuPosition[3][1]-(-_imgGlory[9].getRegionHeight()+_imgFontBestWhite.getRegionHeight())/2);
				
				batch.setColor(new Color(1.0f,1.0f,1.0f,1.0f));
				batch.draw(_imgGlory[9],(int)x,(int)y,_imgGlory[9].getRegionWidth()*scale,-_imgGlory[9].getRegionHeight()*scale); 
			}
		}
		// Resets the tint so later draws are not faded.
		batch.setColor(new Color(1.0f,1.0f,1.0f,1.0f));
	}
	
	private void gameScoreRenderShow(int score,int begin_x,int begin_y) {
		String str = "";
		str+=score;
		int h=_imgScoreNum1[0].getRegionHeight();
		int y=begin_y+h/2;
		// The text is centred on begin_x, and the +1 makes room for glyph 10 drawn first. For
		// score 120 with 20 px glyphs, x starts at begin_x-40.
		int x=begin_x-_imgScoreNum1[0].getRegionWidth()/2*(str.length()+1);
		batch.draw(_imgScoreNum1[10], x, y);
		x+=_imgScoreNum1[10].getRegionWidth();
		
		for (int i=0;i<str.length();i++) {
			
			// Subtracting 48 ('0') maps '7' to 7.
			int cNum=str.charAt(i)-48;
			if (cNum>9) {
				cNum=0;
			}
			batch.draw(_imgScoreNum1[cNum], x, y);
			x+=_imgScoreNum1[cNum].getRegionWidth();
		}
	}
	
	private void render_ReadyGoShow() {
		if (_state==State.InitialGems) {
			float enlargeRatio;
			// "Ready" is shown for the first half of the intro. Its scale goes from 1.8 down to
			// 1.0 at 0.4 of the total; "Go" repeats this from 0.5 to 0.9.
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
	
	private void render_LineDelEffShow() {
       int grid_w = GDX_W / 7;

       batch.setColor(new Color(1, 1, 1, 1.0f));
       for (int i=_LineDelEffArray.size()-1;i>=0;i--) {
           // Shown only while time is above 3, cycling the three pop frames by time%3.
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
                   // Rotated 90 degrees about (GDX_W, y), so the GDX_W-long strip spans the whole
                   // row.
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
	
	private void render_gameScoreShow() {
		float transparency;
		if (_AddScoreArray.size()==0) {
			return;
		}
		// One alpha, taken from the first entry, applies to all entries.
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

	private void render_GridDelEffShow() {
		int radio = 0;

		batch.setColor(new Color(1, 1, 1, 1.0f));
		if (_PushStarArray.size()==0||_PushStarArray.get(0).time<=0) {
			return;
		}
		radio = _imgBaoza[0].length;
		radio -= 2;
		// The frame advances as time falls. With 10 frames and time at animTotalTime*100, it is
		// 10-2-5=3. The first entry's time and type set the frame for all entries.
		radio -= (int) ((_PushStarArray.get(0).time * _imgBaoza[0].length)
				/ (_animTotalTime * 200));
		int index=_PushStarArray.get(0).type;
		int x, y;
		if (radio < 0) {
			radio = 0;
		} else if (radio > _imgBaoza[0].length) {
			radio = _imgBaoza[0].length;
		}

		for (int i = _PushStarArray.size() - 1; i >= 0; i--) {
			x = _PushStarArray.get(i).x;
			y = _PushStarArray.get(i).y;
			batch.draw(_imgBaoza[index][radio], x, y);
			// Removal goes backwards, so the remaining indices stay valid. An expired entry is
			// drawn once more before it goes.
			if (_PushStarArray.get(i).time <= 0) {
				_PushStarArray.remove(i);
			}
		}
	}
	


}
