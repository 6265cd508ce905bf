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
	public boolean parseLevel(String dump)
	{
		if(dump!=null)
		{
			// Expects the name-------score_______ format; blank entries and entries without a
			// score are skipped, null input changes nothing, and results add to earlier calls.
			String[] entries=dump.split("_______");
			for(int i=0;i<entries.length;i++)
			{
				String[] entry=entries[i].split("-------");
				if(!entry[0].equals("") && entry.length>1)
				{names.add(entry[0]);
				scores.add(entry[1]);}
			}
		}
		else return true;
		return true;
		
	}
	public ArrayList<String> getNames(){return names;}
	public ArrayList<String> getScores(){return scores;}

}
