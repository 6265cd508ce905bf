package com.melvinex.carwashlogic.logic.handlers;

import java.util.ArrayList;

public class ScoresParser 
{
	ArrayList<String> names;
	ArrayList<String> scores;
	
	public ScoresParser()
	{
		names=new ArrayList<String>();
		scores=new ArrayList<String>();
	}
	public boolean parseLevel(String scors)
	{
		if(scors!=null)
		{
			// Expects the name-------score_______ format; blank entries and entries without a
			// score are skipped, null input changes nothing, and results add to earlier calls.
			String[] scrs=scors.split("_______");
			for(int i=0;i<scrs.length;i++)
			{
				String[] scr=scrs[i].split("-------");
				if(!scr[0].equals("") && scr.length>1)
				{names.add(scr[0]);
				scores.add(scr[1]);}
			}
		}
		else return true;
		return true;
		
	}
	public ArrayList<String> getNames(){return names;}
	public ArrayList<String> getScores(){return scores;}

}
