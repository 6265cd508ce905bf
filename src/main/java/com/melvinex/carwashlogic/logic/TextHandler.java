package com.melvinex.carwashlogic.logic;

import com.melvinex.carwashlogic.logic.handlers.MessageHandler;

public class TextHandler {
	private int timeOut=0;
	private int currentDuration;
	private GameLogic logic;
	private static String[] incorrectCombinationPharases;

	public TextHandler(GameLogic logic)
	{
	this.logic=logic;
	}
	public static String getIncorrectItemPhrase()
	{
		return "";
	}
	public void run(int timeDelta)
	{
		currentDuration+=timeDelta;
		// Hides the text after timeOut ms, or 10000 ms when timeOut is 0, and only while the logic
		// is idle or busy; timeOut then falls back to the default.
		if(currentDuration>(timeOut==0?10000:timeOut)&&(logic.getState()==GameLogic.APP_STATE_IDLE||logic.getState()==GameLogic.APP_STATE_BUSY)){logic.sendMessage(MessageHandler.HANDLE_HIDE_TEXT, null);timeOut=0;}
	}
	public void setText(String text)
	{
		logic.sendMessage(MessageHandler.HANDLE_DISPLAY_TEXT, text);
		currentDuration=0;
	}
	public void setText(String text,int duration)
	{
		logic.sendMessage(MessageHandler.HANDLE_DISPLAY_TEXT, text);
		currentDuration=0;
		timeOut=duration;
	}
	
	
}
