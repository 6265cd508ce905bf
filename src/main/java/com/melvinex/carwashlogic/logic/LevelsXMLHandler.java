/*
 * SAX handler that pulls one level's data out of a levels XML document. It tracks whether the
 * parser is inside the level element whose id matches level_id. Only while it is, it fills fixed
 * four-slot arrays for car models, speeds, prices, house models and their entrances, plus a
 * growing list of stage maps. Child elements write into whichever car, house, entrance or stage
 * was opened last, so the XML must list each cmodel, hmodel, entrance or stage before its
 * children. After parsing, the getters hand back these same structures.
 */
package com.melvinex.carwashlogic.logic;

import android.content.Context;

import com.melvinex.carwashlogic.graphics.drawables.Entrance;
import com.melvinex.carwashlogic.graphics.drawables.HouseModel;
import com.melvinex.global.graphics.drawables.ObjDrawable;
import com.melvinex.global.loaders.BinLoader;
import com.melvinex.global.math3d.Point3D;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class LevelsXMLHandler extends DefaultHandler {

private Entrance currentEntrance;
private Context context;
private int level_id;
private int currentCar;
private int currentHouse;
private int currentStage;
private int main_texture;
private int main_texture_s;
/**
 * Set at each level start tag and kept until the next one, so the elements in between are handled
 * only when their enclosing level matches.
 */
private boolean neededLevel=false;
private ObjDrawable[] cars;
private ObjDrawable[] houses;
private float[] speeds;
private int[] prices;
private HouseModel[] houseModels;
private ArrayList<HashMap<String,Integer>> stages;

	public LevelsXMLHandler(Context context,int level_id) {
		this.level_id=level_id;
		this.context=context;
		// Car and house ids index these arrays, so the ids must be 0 to 3; a larger id throws
		// ArrayIndexOutOfBoundsException.
		cars=new ObjDrawable[4];
		houses=new ObjDrawable[4];
		houseModels=new HouseModel[4];
		speeds=new float[4];
		prices=new int[4];
		stages=new ArrayList<HashMap<String,Integer>>();
}

@Override
public void startElement(String namespaceURI,String localName,String qName,Attributes atts) throws SAXException
{
	// The else pairs with the inner if, so a level with a non-matching id clears the flag.
	if(localName.equals("level"))
	if(Integer.parseInt(atts.getValue("id"))==level_id)neededLevel=true;
	else
	neededLevel=false;
	if(neededLevel)
	{
// getIdentifier resolves the drawable by name, and an unknown name yields 0.
if(localName.equals("texture"))
	main_texture=context.getResources().getIdentifier("com.melvinex.carwash:drawable/"+atts.getValue("name"),null,null);	
else if(localName.equals("texture_small"))
	main_texture_s=context.getResources().getIdentifier("com.melvinex.carwash:drawable/"+atts.getValue("name"),null,null);
else if(localName.equals("cmodel"))
	currentCar=Integer.parseInt(atts.getValue("id"));
else if(localName.equals("cname"))
	cars[currentCar]=BinLoader.loadModel(context,context.getResources().getIdentifier("com.melvinex.carwash:raw/"+atts.getValue("value"),null,null),0);
else if(localName.equals("speed"))
	speeds[currentCar]=Float.parseFloat(atts.getValue("value"));
else if(localName.equals("price"))
	prices[currentCar]=Integer.parseInt(atts.getValue("value"));	
else if(localName.equals("hmodel"))
	{
	currentHouse=Integer.parseInt(atts.getValue("id"));
	// Each hmodel gets a fresh house model at the origin, and the entrance elements read after it
	// attach to that model.
	houseModels[currentHouse]=new HouseModel(new Point3D(0.0f,0.0f,0.0f));
	}
else if(localName.equals("hname"))
	{
		houses[currentHouse]=BinLoader.loadModel(context,context.getResources().getIdentifier("com.melvinex.carwash:raw/"+atts.getValue("value"),null,null),0);
		// Level-specific orientation: on level 1 every house turns 180 degrees about y, and on
		// level 3 only houses 0 and 1 turn -90.
		if(level_id==1)houses[currentHouse].setRotation(new Point3D(0.0f,180.0f,0.0f));
		if(level_id==3&&(currentHouse==0||currentHouse==1))houses[currentHouse].setRotation(new Point3D(0.0f,-90.0f,0.0f));
	}
	else if(localName.equals("entrance"))
	{
	// Starts without a position; the position and angle elements that follow fill it in, because
	// they modify this latest entrance.
	currentEntrance=new Entrance(null,Integer.parseInt(atts.getValue("type")),0.0f);
	houseModels[currentHouse].addEntrance(currentEntrance);
				
	}
	else if(localName.equals("position"))
	{
		currentEntrance.setPosition(new Point3D(Float.parseFloat(atts.getValue("x")),Float.parseFloat(atts.getValue("y")),Float.parseFloat(atts.getValue("z"))));
	}
	else if(localName.equals("angle"))
	{
		currentEntrance.setAngle(Float.parseFloat(atts.getValue("value")));
	}
	else if(localName.equals("stage"))
	{
		// Stage ids are used as list indexes, so they must come in order starting at 0; an id
		// above the current list size throws IndexOutOfBoundsException.
		currentStage=Integer.parseInt(atts.getValue("id"));
		HashMap<String,Integer> stage=new HashMap<String, Integer>();
		stage.put("to_complete",Integer.parseInt(atts.getValue("to_complete")));
		// Starts at -1 so that counting the car children gives the highest 0-based car type: three
		// car elements give -1+3 = 2.
		stage.put("max_car_type", -1);
		stages.add(currentStage, stage);
		
	}
	else if(localName.equals("car"))
	{
		HashMap<String,Integer> stage=stages.get(currentStage);
		int max=0;
		// Falls back to 0 if the key is absent.
		if(stage.get("max_car_type")!=null)max=stage.get("max_car_type").intValue();
		stage.put("max_car_type", max+1);
	}
}
	}
public int getMainTexture(){return main_texture;}
public int getMainTextureSmall(){return main_texture_s;}
public ObjDrawable[] getCars(){return cars;}
public float[] getSpeeds(){return speeds;}
public ObjDrawable[] getHouses(){return houses;}
public HouseModel[] getHouseModels(){return houseModels;}
public int[] getPrices(){return prices;}
public ArrayList<HashMap<String,Integer>> getStages(){return stages;}
}
