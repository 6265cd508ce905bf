/*
 * Sends and fetches scores with plain HTTP GET requests to a base URL that a system property can
 * override. Both calls block on network I/O, so they belong off the UI thread. Failures are logged
 * instead of thrown.
 */
package com.melvinex.carwashlogic.logic.handlers;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

public class OnlineScoreHandler 
{
	private static final String BASE=System.getProperty("carwash.scores.url", "http://www.scores.example/carwash/");
	private static final String POST_SCORES=BASE+"post_scores.php";
	private static final String GET_SCORES=BASE+"scores_";
	
	
	public OnlineScoreHandler(Context context)
	{
		
	}
	public void storeScore(String name,String email,int level,int score)
	{
		String s="";
		// Name and email are URL-encoded, and String.valueOf turns a null into the text "null";
		// only the first line of the response is read.
		try(BufferedReader f =new BufferedReader(new InputStreamReader(new URL(POST_SCORES+"?name="+URLEncoder.encode(String.valueOf(name),"UTF-8")+"&email="+URLEncoder.encode(String.valueOf(email),"UTF-8")+"&level="+level+"&score="+score).openStream()))){
		s=f.readLine();
		System.out.println("Posting res: "+s);
		}
		catch(Exception ex)
		{
			System.out.println(ex.getMessage());
			Log.d("Online scores",ex.getMessage());
		}
		
	}
	public String getScores(int level)
	{
		String s="";
		// For level 2 this fetches BASE + "scores_2.txt"; the result is "" on any error and null
		// if the response is empty.
		try(BufferedReader f =new BufferedReader(new InputStreamReader(new URL(GET_SCORES+level+".txt").openStream()))){
		s=f.readLine();
		}
		catch(Exception ex)
		{
			System.out.println(ex.getMessage());
			Log.d("Online scores",ex.getMessage());
			
		}
		return s;
	}
}
