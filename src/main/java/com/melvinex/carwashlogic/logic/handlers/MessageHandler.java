/*
 * Performs UI updates on the thread whose looper the handler was created on, choosing the action
 * from the code in msg.arg1 rather than msg.what. Each code calls one GameEngine method and passes
 * msg.obj where that method needs it. Codes not listed in the switch are ignored.
 */
package com.melvinex.carwashlogic.logic.handlers;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;

public class MessageHandler extends Handler{
	public static final int HANDLE_CRASHED=0;
	public static final int HANDLE_DISPLAY_TEXT=1;
	public static final int HANDLE_HIDE_TEXT=2;
	public static final int HANDLE_END_STAGE=3;
	public static final int HANDLE_END_GAME=4;
	public static final int HANDLE_SMALL_BUTTONS=7;
	public static final int UPDATES_SCORES=19;
	public static final int HANDLE_GAME_END=16;
	private GameEngine context;
	
	public MessageHandler(GameEngine context)
	{
		// The no-argument Handler constructor binds to the current thread's Looper, so the handler
		// must be created on the UI thread for the view calls below to run there.
		super();
		this.context=context;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.arg1)
		{
		case HANDLE_CRASHED:
			context.crashed();
		break;
		case HANDLE_DISPLAY_TEXT:
			context.showText((String)msg.obj);
		break;
		case HANDLE_HIDE_TEXT:
			context.hideText();
		break;
		case HANDLE_END_STAGE:
			context.showStageEnd();
		break;
		case HANDLE_END_GAME:
			// obj must be a Boolean; a null value fails on unboxing.
			context.showEndScreen((Boolean)msg.obj);
		break;
		case HANDLE_SMALL_BUTTONS:
			// Each small button is shown only while its matching logic setting is on; otherwise it
			// is removed from the layout.
			context.findViewById(R.id.btn_crash_small).setVisibility(context.getLogic().isSettingSkipCrash()?View.VISIBLE:View.GONE);
			context.findViewById(R.id.btn_hand_small).setVisibility(context.getLogic().isSettingStopCars()?View.VISIBLE:View.GONE);
			context.findViewById(R.id.btn_time_small).setVisibility(context.getLogic().isSettingHalfTime()?View.VISIBLE:View.GONE);
			
		break;
		case HANDLE_GAME_END:
			context.handleEndGame();
		break;
		case UPDATES_SCORES:
			context.updateScores((String)msg.obj);
			break;
		}
		
	}
	
}
