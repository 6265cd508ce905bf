/*
 * Parses one level from the raw levels XML with a SAX reader driven by LevelsXMLHandler, then
 * exposes the handler's cars, houses, textures, speeds, prices and stages. Every getter goes
 * through the handler that parseLevel sets, so parseLevel must run first, and calling it again
 * replaces that handler.
 */
package com.melvinex.carwashlogic.logic;

import android.content.Context;
import android.util.Log;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.graphics.drawables.HouseModel;
import com.melvinex.global.graphics.drawables.ObjDrawable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * LevelLoader represents a set of wrappers around LevelsXMLHandler
 * 
 */
public class LevelLoader {
	private Context context; 
	private LevelsXMLHandler xmlHandler;
	
	public LevelLoader(Context context){
		this.context = context;
	}
	
	/**
	 * Parses the given level from the levels resource.
	 * 
	 * @param level_id
	 * @return true if level parsed successfully or false if error occurs
	 */
	public boolean parseLevel(int level_id){
		try{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// A non-validating, namespace-aware parser; try-with-resources closes the raw resource
			// stream even when parsing throws.
			spf.setValidating(false);
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			System.out.println(level_id);
			XMLReader xr = sp.getXMLReader();
			xmlHandler = new LevelsXMLHandler(context, level_id);
			xr.setContentHandler(xmlHandler);
			try (InputStream in = context.getResources().openRawResource(R.raw.levels)) {
				xr.parse(new InputSource(in));
			}
			return true;
		}catch(Exception e){
			StackTraceElement[] stackTrace = e.getStackTrace();
			for (StackTraceElement el : stackTrace)
				Log.d("CARWASH: ", el.toString());
			return false;
		}
	}
	
	/**
	 * These wrappers are needed to invoke getters by wrapping call
	 */
	
	public ObjDrawable[] getCars(){
		return xmlHandler.getCars();
	}
	
	public ObjDrawable[] getHouses(){
		return xmlHandler.getHouses();
	}
	
	public HouseModel[] getHouseModels(){
		return xmlHandler.getHouseModels();
	}
	
	public int getMainTexture(){
		return xmlHandler.getMainTexture();
	}
	
	public int getMainTextureSmall(){
		return xmlHandler.getMainTextureSmall();
	}
	
	public float[] getSpeeds(){
		return xmlHandler.getSpeeds();
	}
	
	public ArrayList<HashMap<String, Integer>> getStages(){
		return xmlHandler.getStages();
	}
	
	/**
	 * Each stage is a map of named integers such as "max_car_type" and "to_complete". An index
	 * outside the list makes ArrayList throw IndexOutOfBoundsException.
	 */
	public HashMap<String, Integer> getStage(int stage_id){
		return xmlHandler.getStages().get(stage_id);
	}
	
	public int getStagesCount(){
		return xmlHandler.getStages().size();
	}
	
	public int[] getPrices(){
		return xmlHandler.getPrices();
	}
}
