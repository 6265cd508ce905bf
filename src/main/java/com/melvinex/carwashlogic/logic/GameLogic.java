/*
 * Runs the per-frame loop of a car-routing game: it spawns cars at a shrinking interval, moves
 * them, times out three temporary power-ups, and tests nearby on-screen cars for overlapping
 * boxes, pausing and ending the game on a crash. init must come after setParameters and
 * setCanInit(true), because it builds the camera from those values and loads the level through
 * LevelLoader. run relies on lcont, lloader and cars, which only init creates. Input goes to
 * InputProcessor, and UI changes leave as Android Messages through the engine's handler. Score and
 * balance drive progress: increaseScore raises end-of-stage or end-of-game messages, goToNextStage
 * snapshots balance and power-up flags, and replay restores them.
 */
package com.melvinex.carwashlogic.logic;

import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.graphics.drawables.CarModel;
import com.melvinex.carwashlogic.graphics.drawables.EntranceIndicator;
import com.melvinex.carwashlogic.graphics.drawables.Floor;
import com.melvinex.carwashlogic.graphics.drawables.HouseModel;
import com.melvinex.carwashlogic.logic.controllers.CarFactory;
import com.melvinex.carwashlogic.logic.controllers.LightController;
import com.melvinex.carwashlogic.logic.handlers.MessageHandler;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;
import com.melvinex.global.Registry;
import com.melvinex.global.graphics.drawables.A3dDrawable;
import com.melvinex.global.graphics.drawables.ObjDrawable;
import com.melvinex.global.graphics.objects.Camera;
import com.melvinex.global.loaders.BinLoader;
import com.melvinex.global.logic.BaseLogicRoutine;
import com.melvinex.global.math2d.Point2D;
import com.melvinex.global.math3d.Math3D;
import com.melvinex.global.math3d.Point3D;

import java.util.HashMap;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class GameLogic extends BaseLogicRoutine {
	public static final int APP_STATE_INVENTORY_ITEM = 3; 
	public static final int APP_STATE_INTRO = 4; 
	public static final int APP_STATE_OUTRO = 5; 
	protected GameEngine context;
	
	private InputProcessor inputProc;
	private TextHandler textHandler;
	private CarFactory fact;
	private ObjDrawable floor;
	private ObjDrawable[] houseModels;
	private ObjDrawable[] carModels;
	private Point2D[] levelEdges;
	private Point2D[] houseEdges;
	private ObjDrawable pointer;
	/**
	 * Projection values filled by setParameters; init and setCameraHeight read them, so
	 * setParameters has to run first.
	 */
	private float FOV;
	private float ratio;
	private float nearPlaneDist;
	private float farPlaneDist;
	private int width;
	private int height;
	/**
	 * Half-extents of the visible floor at the current camera height, and koeff as world units per
	 * screen pixel, all recomputed by setCameraHeight.
	 */
	private float edgeX;
	private float edgeZ;
	private float koeff;
	private EntranceIndicator indicator;
	/**
	 * init does nothing until canInit is true, and it runs only once unless inited is set back to
	 * false.
	 */
	private boolean inited = false;
	private boolean canInit = false;
	private boolean textureAssigned = false;
	private boolean collision = false; 
	private boolean paused = false; 
	
	/**
	 * Each power-up ends after its timer passes 10000; its setter zeroes the timer only when
	 * switching it on.
	 */
	private boolean settingSkipCrash = false;
	private boolean settingHalfTime = false;
	private boolean settingStopCars = false;
	
	private int timeSkipCrash = 0;
	private int timeHalfTime = 0;
	private int timeStopCars = 0;
	
	/**
	 * Power-up states at the start of the current stage, copied in goToNextStage and restored by
	 * replay.
	 */
	private boolean startSkipCrash = false;
	private boolean startHalfTime = false;
	private boolean startStopCars = false;

	private int balance = 0;
	private int startBalance = 0;
	
	private LightController lcont;
	
	//for collision detections
	private Point3D t1 = new Point3D();
	private Point3D t2 = new Point3D();
	
	private Vector<CarModel> cars;
	
	private LevelLoader lloader;
	
	private long musicTotalTime = 0;
	private long ambientTotalTime = 0;
	private long carTotalTime = 0;
	/**
	 * Car spawn interval in ms; it shrinks by 4% per spawn and is clamped at 3000.
	 */
	private long maxCarTime = 8000;
	private long ambientNextTime = 20000;
	
	private int currentMus = 0;
	private int currentLevel = 0;
	
	private HouseModel[] houses;
	private int currentHouseModel = 0;
	private HashMap<String, Integer> currentStage;
	private int currentStageNum = 0;
	
	private boolean needsTextureReload = false;
	private boolean useHiresTex = false;
	
	private int cameraHeight = 300;

	private int score = 0;
	
	/**
	 * APP_STATE starts as APP_STATE_INTRO. houseEdges is filled once here and
	 * reused by getHouseEdges. levelEdges stays empty until setCameraHeight runs.
	 */
	public GameLogic(GameEngine context){
		APP_STATE = APP_STATE_INTRO;
		this.context = context;
		inputProc = new InputProcessor(this);
		textHandler = new TextHandler(this);
		fact = new CarFactory(this);
		levelEdges = new Point2D[4];
		houseEdges = new Point2D[4];
		for (int i=0;i<houseEdges.length;i++)
			houseEdges[i] = new Point2D();
		Registry.set("TextHandler", textHandler);
	}
	
	@Override
	public void run(int delta, GL10 gl) {
		// Pausing zeroes delta, so all timers freeze and run returns before moving cars or testing
		// collisions.
		if (paused)
			delta = 0;
		
		this.delta = delta;
		musicTotalTime += delta;
		ambientTotalTime += delta;

		// The text handler always receives the full delta, before half time can halve it.
		textHandler.run(delta);
		
		// The half-time timer counts unscaled time; while it is active, movement and the other
		// timers get half, e.g. 33 becomes 16.
		timeHalfTime += delta;
		if (timeHalfTime >= 10000) settingHalfTime = false;
		if (settingHalfTime)
			delta = delta/2;
		
		// This and the stop-cars timer advance on the possibly halved delta, so under half time
		// they last twice as long in real time.
		timeSkipCrash += delta;
		if (timeSkipCrash >= 10000) settingSkipCrash = false;
		
		timeStopCars += delta;
		if (timeStopCars >= 10000) settingStopCars = false;
		
		//run light controller
		carTotalTime += delta;
		lcont.run(delta);
		
		if (carTotalTime > maxCarTime){
			carTotalTime = 0;
			int type = lloader.getStage(currentStageNum).get("max_car_type");
			cars.add(fact.getCar(type));
			// The compound assignment truncates back to long: 8000 becomes 7680, then 7372 (from
			// 7372.8).
			maxCarTime *= 0.96;
			if (maxCarTime < 3000)
				maxCarTime = 3000;
		}
		
		
		/*
		 * Move each car, then
		 * check whether cars have crashed.
		 */
	
		if (delta > 0 && !collision){
			// While stop-cars is active, only cars that already have a trajectory move. The i--
			// after a removal keeps the index on the car that shifted into that slot.
			for (int i=0;i<cars.size();i++){
				CarModel cM = cars.get(i);
				if (!settingStopCars)
					cM.move(delta,edgeX,edgeZ);
				else if (settingStopCars && cM.hasTraectory())
					cM.move(delta,edgeX,edgeZ);
				if (cM.shouldRemove())
					cars.remove(i--);
			}
		} else {
			// Reached when delta is 0 or a collision already happened, so a crash is reported only
			// once.
			return;
		}
		double fullCircle = Math.PI*2;
		float epsilon = 0.001f;
		
		if (settingSkipCrash)
			return;
		
		// Every ordered pair is tested, so each car's corners are checked against the other's box
		// in both directions. Cars that are off screen, marked to skip collision, or more than 200
		// units apart are skipped.
		for (int i=0;i<cars.size();i++){
			CarModel m = cars.elementAt(i);
			if (!m.isOnScreen() || m.getSkipCollision())
				continue;
			for (int j=0;j<cars.size();j++){
				CarModel m2 = cars.elementAt(j);
				if (!m2.isOnScreen() || i==j || m2.getSkipCollision())
					continue;
				if (Math3D.distance3d(m.getPosition(), m2.getPosition()) > 200)
					continue;
				// Drawables are shared per car type, so each test overwrites the model's position
				// and rotation to derive the box for that car.
				ObjDrawable mDrawable = getModelByType(m.getType());
				ObjDrawable m2Drawable = getModelByType(m2.getType());
				//first object
				mDrawable.setPosition(m.getPosition());
				mDrawable.setRotation(m.getRotation());
				m.setBBox(mDrawable.getBoundingBox());
				Point3D[] mbbox = m.getBBox();
				//second object
				m2Drawable.setPosition(m2.getPosition());
				m2Drawable.setRotation(m2.getRotation());
				m2.setBBox(m2Drawable.getBoundingBox());
				Point3D[] m2bbox = m2.getBBox();
				//a corner lies inside the other box when the angles to its corners sum up to 2*PI
				for (int b=0;b<4;b++){
					float a = 0;
					for (int b2 = 0;b2<4;b2++){
						t1.setPoints(m2bbox[b2].x, m2bbox[b2].y, m2bbox[b2].z);
						t1.sub(mbbox[b]);
						t2.setPoints(m2bbox[(b2+1)%4].x, m2bbox[(b2+1)%4].y, m2bbox[(b2+1)%4].z);
						t2.sub(mbbox[b]);
						a += Math.acos(Math3D.dotProduct(t1, t2)/(t1.length()*t2.length()));
					}
					if (a <= fullCircle + epsilon && a >= fullCircle - epsilon){
						// collision makes later frames return early, and the false argument marks
						// the end of the game as a loss.
						paused = true;
						collision = true;
						context.playSound(SoundPoolSoundManager.CRASH);
						sendMessage(MessageHandler.HANDLE_END_GAME, false);
						return;
					}
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Touches are reported as not handled until init has finished.
		return inited ? inputProc.processTouchEvent(e) : false;
	}
	
	@Override
	public boolean onKeyEvent(KeyEvent e){
		// Keys are handled only when idle, in intro or in outro. In any other state the event is
		// reported as consumed.
		if (inputProc != null && (APP_STATE == APP_STATE_IDLE || APP_STATE == GameLogic.APP_STATE_INTRO || APP_STATE == GameLogic.APP_STATE_OUTRO))
			return inputProc.processKeyDown(e, delta);
		return true;
	}
	
	/**
	 * Order matters: the camera must exist before setCameraHeight moves it, and the level must be
	 * parsed before stages, models and textures are read from lloader.
	 */
	public void init(GL10 gl){
		if (!canInit || inited)
			return;
		
		//create camera
		camera = new Camera(gl, new Point3D(0, cameraHeight, 0), new Point3D(0,-1,0));
		camera.setParameters(FOV, ratio, nearPlaneDist, farPlaneDist, width, height);
		setCameraHeight(300);
		
		//parse level
		lloader = new LevelLoader(context);
		lloader.parseLevel(currentLevel);
		setPaused(false);
		carTotalTime = 0;
		maxCarTime = 8000;
		cars = new Vector<CarModel>();
		currentStageNum = 0;
		currentStage = lloader.getStage(currentStageNum);
		currentHouseModel = 0;
		startBalance = balance = 0;
		
		startHalfTime = settingHalfTime = false;
		
		startSkipCrash = settingSkipCrash = false;
		
		startStopCars = settingStopCars = false;
		
		sendMessage(MessageHandler.HANDLE_SMALL_BUTTONS, null);
		carModels = lloader.getCars();
		houseModels = lloader.getHouses();
		houses = lloader.getHouseModels();
		loadSounds();
		loadTextures(gl);
		loadObjects();
		lcont = new LightController();
			
		inited = true;
		// postInit clears any cars and score left from an earlier round.
		postInit();
		sendMessage(MessageHandler.HANDLE_HIDE_TEXT, null);
		APP_STATE = APP_STATE_IDLE;
	}
	
	/**
	 * clears interactives
	 */
	public void postInit(){
		maxCarTime = 8000;
		cars.clear();
		collision = false;
		paused = false;
		score = 0;
		updateScore();
	}
	
	
	private void loadSounds() {
	}

	/**
	 * Releases every car and house model and nulls their slots; floor, pointer and indicator are
	 * left alone.
	 */
	public void release(){
		
		for (int i=0;i<carModels.length;i++){
			carModels[i].release();
			carModels[i] = null;
		}
		
		for (int i=0;i<houseModels.length;i++){
			houseModels[i].release();
			houseModels[i] = null;
		}
	}
	
	public void loadTextures(GL10 gl){
		// Ten texture names are generated, but only slot 0 is loaded, with the level's full or
		// small main texture. The array is published in Registry.
		textures = new int[10];
		gl.glGenTextures(textures.length, textures, 0);

		if (useHiresTex)
			loadTexture(context, gl, 0, lloader.getMainTexture(), GL10.GL_RGBA);
		else
			loadTexture(context, gl, 0, lloader.getMainTextureSmall(), GL10.GL_RGBA);
		Registry.set("textures",textures);
	}
	
	private void loadObjects(){
		floor = new Floor(this, 0);
		pointer = BinLoader.loadModel(context, R.raw.arrow, 0, true);
		pointer.setScale(new Point3D(1.5f,1.5f,1.5f));
		
		indicator = new EntranceIndicator();
		indicator.setObjDrawable(BinLoader.loadModel(context, R.raw.rastrub, 0, true));
	}
	
	public Point2D[] getLevelEdges(){
		return levelEdges;
	}

	/**
	 * Fills the shared houseEdges array from the first four box corners as (z, x) pairs, so every
	 * caller gets the same array, overwritten on each call.
	 */
	public Point2D[] getHouseEdges() {
		Point3D[] bbox = houseModels[currentHouseModel].getBoundingBox();
		for (int i=0;i<houseEdges.length;i++)
			houseEdges[i].setPoints(bbox[i].z, bbox[i].x);
		return houseEdges;
	}
	
	@Override
	public A3dDrawable[] getDrawables() {
		return null;
	}

	public ObjDrawable getFloor() {
		return floor;
	}
	
	public HouseModel getHouse(){
		return houses[currentHouseModel];
	}
	
	public Vector<CarModel> getCars() {
		return cars;
	}
	
	public void sendMessage(int msg, Object obj){
		Message m = Message.obtain();
		m.arg1 = msg;
		m.obj = obj;
		context.getMessagesHandler().sendMessage(m);
	}
	
	public TextHandler getTextHandler(){
		return textHandler;
	}
	
	public GameEngine getContext() {
		return context;
	}

	public boolean hasInited() {
		return inited;
	}

	public void setInited(boolean inited) {
		this.inited = inited;
	}

	public void setCanInit(boolean canInit) {
		this.canInit = canInit;
	}

	public void setNeedsTextureReload(boolean needsTextureReload) {
		this.needsTextureReload = needsTextureReload;
	}

	public void setUseHiresTex(boolean useHiresTex) {
		this.useHiresTex = useHiresTex;
	}

	public boolean getNeedsTextureReload() {
		return needsTextureReload;
	}

	public InputProcessor getInputProcessor() {
		return inputProc;
	}

	public int getDelta(){
		return delta;
	}

	public LightController getLightController(){
		return lcont;
	}

	
	public ObjDrawable getModelByType(int type) {
		// The car type is used directly as an index into the level's car models.
		return carModels[type];
	}

	public ObjDrawable getHouseModel() {
		return houseModels[currentHouseModel];
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}

	public void setParameters(float fOV, float ratio, float nearP,
			float farP, int width, int height) {
		this.FOV = fOV;
		this.ratio = ratio;
		this.nearPlaneDist = nearP;
		this.farPlaneDist = farP;
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getEdgeX() {
		return edgeX;
	}

	public float getEdgeZ() {
		return edgeZ;
	}

	public float getKoeff() {
		return koeff;
	}

	public ObjDrawable getPointer() {
		return pointer;
	}

	public CarFactory getFactory() {
		return fact;
	}

	public void setFactory(CarFactory fact) {
		this.fact = fact;
	}

	public EntranceIndicator getIndicator() {
		return indicator;
	}
	
	/**
	 * adds +1 to score variable
	 * @param carType car type for which score is increased
	 */
	public void increaseScore(int carType){
		score++;
		balance += lloader.getPrices()[carType];
		updateScore();
		if (score >= lloader.getStage(currentStageNum).get("to_complete")){
			paused = true;
			if (lloader.getStagesCount() != currentStageNum+1)
				sendMessage(MessageHandler.HANDLE_END_STAGE, null);
			else{
				paused = true;
				sendMessage(MessageHandler.HANDLE_END_GAME, true);
			}
		}
	}

	private void updateScore() {
		sendMessage(MessageHandler.UPDATES_SCORES, "CARS: "+score+"    Balance: "+balance+" pts");
	}

	/**
	 * subtracts some points added by increaseScore
	 * @param carType car type for which score is decreased
	 */
	public void subBalance(int carType){
		balance -= lloader.getPrices()[carType];
		updateScore();
	}
	
	/**
	 * The house is upgraded when the next stage allows a higher max car type. This reads stage
	 * currentStageNum+1, so it needs a following stage to exist.
	 */
	public void goToNextStage() {
		if ( lloader.getStage(currentStageNum).get("max_car_type") <
				lloader.getStage(currentStageNum+1).get("max_car_type") ){
			upgradeHouse();
		}
		
		currentStageNum++;
		startBalance = balance;
		startHalfTime = settingHalfTime;
		startSkipCrash = settingSkipCrash;
		startStopCars = settingStopCars;
		
		postInit();
		
	}
	
	/**
	 * Restores the balance and power-ups saved at the start of the stage, then clears the round.
	 */
	public void replay() {
		balance = startBalance;
		settingHalfTime = startHalfTime;
		settingSkipCrash = startSkipCrash;
		settingStopCars = startStopCars;
		sendMessage(MessageHandler.HANDLE_SMALL_BUTTONS, null);
		postInit();
	}
	
	public boolean isTextureAssigned() {
		return textureAssigned;
	}

	public void setTextureAssigned(boolean textureAssigned) {
		this.textureAssigned = textureAssigned;
	}

	public int getScore() {
		return score;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isSettingSkipCrash() {
		return settingSkipCrash;
	}

	public void setSettingSkipCrash(boolean settingSkipCrash) {
		this.settingSkipCrash = settingSkipCrash;
		if (settingSkipCrash)
			timeSkipCrash = 0;
	}

	public boolean isSettingHalfTime() {
		return settingHalfTime;
	}

	public void setSettingHalfTime(boolean settingHalfTime) {
		this.settingHalfTime = settingHalfTime;
		if (settingHalfTime)
			timeHalfTime = 0;
	}

	public boolean isSettingStopCars() {
		return settingStopCars;
	}

	public void setSettingStopCars(boolean settingStopCars) {
		this.settingStopCars = settingStopCars;
		if (settingStopCars)
			timeStopCars = 0;
	}

	/**
	 * Each upgrade raises the camera by 50, e.g. the house at index 2 gives height 400, which
	 * widens the visible floor.
	 */
	public void upgradeHouse(){
		if (currentHouseModel < houseModels.length - 1){
			currentHouseModel++;
			setCameraHeight(300 + 50*(currentHouseModel));
		}
	}

	public int getHouseNumber() {
		return currentHouseModel;
	}

	/**
	 * edgeX is the world half-extent along X (screen vertical) at this height. Example: FOV 90 and
	 * height 300 give edgeX 300; a 480-pixel screen height gives koeff 1.25; an 800-pixel width
	 * gives edgeZ 500. The camera must already exist.
	 */
	public void setCameraHeight(int cameraHeight) {
		this.cameraHeight = cameraHeight;
		//setup level edges
		edgeX = (float)(cameraHeight*Math.tan(Math.toRadians(FOV/2)));
		koeff = edgeX/(height/2.0f);
		edgeZ = (width/2)*koeff;
		// The corners go around the rectangle in order.
		levelEdges[0] = new Point2D(edgeZ,edgeX);
		levelEdges[1] = new Point2D(edgeZ,-edgeX);
		levelEdges[2] = new Point2D(-edgeZ,-edgeX);
		levelEdges[3] = new Point2D(-edgeZ,edgeX);
		
		camera.setPosition(new Point3D(0,cameraHeight,0));
	}

	/**
	 * Same formula as setCameraHeight, but at a fixed camera height of 450.
	 */
	public float getMaxEdgeX(){
		return (float)(450*Math.tan(Math.toRadians(FOV/2)));
	}
	
	public float getMaxEdgeZ(){
		float koeff = getMaxEdgeX()/(height/2.0f);
		return (width/2)*koeff;
	}
	
	public int getBalance() {
		return balance;
	}

	/**
	 * Unlike subBalance, this sends no score update.
	 */
	public void subBalancePurchase(int amount) {
		balance -= amount;		
	}
}
