/*
 * Runs a four-seat rummy match for one user seat and three bot seats, from dealing each hand to
 * settling gold, XP and level at the end of the game. The constructor builds the rack, board, bot
 * and seat controllers and the panels, then seats the players. prepareForNextGame and
 * prepareForNextHand deal new racks and enable the first player. User actions and bot turns end in
 * nextPlayer, which checks for a finish and passes the turn on. Tile actors created for a hand are
 * tracked in a shared static list and disposed before the next deal and on dispose.
 */
package com.zalsabex.rummy.scene.play.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Disposable;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.event.GameAnalyticsEvent;
import com.zalsabex.rummy.event.RewardVideoEvent;
import com.zalsabex.rummy.event.RewardedAvailableEvent;
import com.zalsabex.rummy.event.SaveSnapshotEvent;
import com.zalsabex.rummy.event.ShowVideoEvent;
import com.zalsabex.rummy.game.GameBots;
import com.zalsabex.rummy.game.GameConfig;
import com.zalsabex.rummy.game.GameDynamics;
import com.zalsabex.rummy.helper.DataHelper;
import com.zalsabex.rummy.logic.BoardLogic;
import com.zalsabex.rummy.logic.RackLogic;
import com.zalsabex.rummy.logic.TileLogic;
import com.zalsabex.rummy.model.BoardData;
import com.zalsabex.rummy.model.GameData;
import com.zalsabex.rummy.model.PlayerData;
import com.zalsabex.rummy.model.PoolData;
import com.zalsabex.rummy.model.RackData;
import com.zalsabex.rummy.model.SeatData;
import com.zalsabex.rummy.model.TableData;
import com.zalsabex.rummy.model.TileData;
import com.zalsabex.rummy.scene.play.PlayScene;
import com.zalsabex.rummy.scene.play.actor.EndGamePanel;
import com.zalsabex.rummy.scene.play.actor.NotificationActor;
import com.zalsabex.rummy.scene.play.actor.ScorePanel;
import com.zalsabex.rummy.scene.play.actor.TileActor;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.common.RestClient;
import com.zalsabex.support.gdx.builder.GroupBuilder;

import java.util.ArrayList;
import java.util.List;

public class GameController implements BoardController.BoardControllerListener, Disposable {
	
	public static final String TAG = "GameController";
	
	/**
	 * Minimum value that the user's first meld must reach in userReady before the seat counts as
	 * opened.
	 */
	public static final int HAND_OPEN_BASE_VALUE = 30;
	/**
	 * Tiles dealt to each seat per hand, so four seats take 56 tiles from a new pool.
	 */
	public static final int INITIAL_TILE_SIZE = 14;
	
	/**
	 * Static, so it is shared by every controller instance; it is created lazily by the add
	 * methods and may be null until the first add.
	 */
	public static List<TileActor> globalTileActors;
	
	public PlayScene scene;
	
	/**
	 * Optional; each callback checks it for null before use.
	 */
	private GameControllerListener gameControllerListener;
	
	public GameConfig gameConfig;
	public TableData tableData;
	
	public GameData gameData;
	
	public Group tileGroup;
	
	public SeatController seatController;
	
	public RackController rackController;
	public BoardController boardController;
	
	public BotController botController;
	
	public NotificationActor notificationActor;
	
	public ScorePanel scorePanel;
	public EndGamePanel endGamePanel;
	
	public interface GameControllerListener {
		public void onEndRound();
		public void onEndGame();
	}
	
	/**
	 * Registers one actor so that removeGlobalTileActors disposes it before the next deal.
	 */
	public static void addTileActorToGlobal(TileActor tileActor) {
		if (globalTileActors == null) {
			globalTileActors = new ArrayList<TileActor>();
		}
		globalTileActors.add(tileActor);
	}
	
	public static void addTileActorsToGlobal(List<TileActor> tileActors) {
		if (globalTileActors == null) {
			globalTileActors = new ArrayList<TileActor>();
		}
		for (TileActor ta : tileActors) {
			globalTileActors.add(ta);
		}
	}
	
	/**
	 * Disposes every tracked actor and empties the list, leaving it ready for reuse; does nothing
	 * if no actor was ever added.
	 */
	public static void removeGlobalTileActors() {
		if (globalTileActors == null) return;
		for (TileActor ta : globalTileActors) {
			ta.dispose();
		}
		globalTileActors.clear();
	}
	
	/**
	 * The scene is cast to PlayScene, so any other BaseScene fails here; init runs at once and
	 * needs gameConfig and tableData already set.
	 */
	public GameController(BaseScene scene, GameConfig gameConfig, TableData tableData) {
		this.scene = (PlayScene)scene;
		this.gameConfig = gameConfig;
		this.tableData = tableData;
		init();
	}
	
	/**
	 * Full-world group that passes touches only to its children, so the empty area never swallows
	 * input; the controllers receive it so their tiles can be placed into it.
	 */
	public void setTileGroup(){
		this.tileGroup = new GroupBuilder()
				.into(scene)
				.bounds(
						0, 
						0, 
						scene.worldWidth, 
						scene.worldHeight)
				.touchable(Touchable.childrenOnly)
				.build();
		
		if (rackController != null) rackController.setTileGroup(this.tileGroup);
		if (rackController != null) boardController.setTileGroup(this.tileGroup);
	}
	
	/**
	 * Order matters: the board and rack controllers must exist before the bot and seat
	 * controllers, and seatController must exist before initPlayers calls initSeats.
	 */
	private void init(){
		
		//Wider than 16:9 uses the large rack
		boolean largeMode = false;
		// 1.7777778 is 16:9; a wider screen switches the static RackData.TILE_COUNT to 42, which
		// stays in effect for later racks, and largeMode lowers the notification from y 66 to 62.
		if (scene.aspectRatio > 1.7777778f) {
			RackData.TILE_COUNT = 42;
			largeMode = true;
		}
		
		gameData = new GameData();
		
		rackController = new RackController(scene);

		boardController = new BoardController(scene, gameData.board);
		boardController.setBoardControllerListener(this);
		
		botController = new BotController(scene, this);

		boardController.setBoardImage();

		rackController.setRackImage();
		rackController.setRackIndicator();
		
		seatController = new SeatController(scene, this);
		
		//PANELS---------------------------------------------------------------------
		
		notificationActor = new NotificationActor.Builder()
				.with(scene)
				.into(scene)
				.bounds(
						0,								//x
						largeMode? 62 : 66,				//y
						397,							//width
						20)								//height
				.build();
		
		scorePanel = new ScorePanel.Builder()
				.with(scene)
				.into(scene)
				.bounds(
						0, 
						0, 
						scene.worldWidth, 
						scene.worldHeight)
				.build();
		// The panels are handed this controller so they can reach back into it.
		scorePanel.setGameController(this);
		
		endGamePanel = new EndGamePanel.Builder()
				.with(scene)
				.into(scene)
				.bounds(
						0, 
						0, 
						scene.worldWidth, 
						scene.worldHeight)
				.build();
		endGamePanel.setGameController(this);
		
		initPlayers();
	}
	
	public void setGameControllerListener(GameControllerListener l) {
		this.gameControllerListener = l;
	}

	//GAME FLOW LOGIC==================================================================================================================
	//Include these functions
	//initPlayers
	//turnNextStarter
	//turnNextPlayer
	//betCuts
	//distributeTiles
	//playerEnabled
	//rackControllerEnabled
	//boardControllerEnabled
	//calculateScores
	//findWinner
	//updatePlayersBalance
	//updatePlayersXp
	//checkUserLevelUp
	//onEndRound
	//onEndGame
	
	
	private void initPlayers(){
		
		//Create user data
		PlayerData userPlayerData = new PlayerData();
		userPlayerData.setPlayerType(PlayerData.PlayerType.USER);
		userPlayerData.setName(scene.database.user.name);
		userPlayerData.setAvatarIndex(scene.database.user.avatarIndex);
		userPlayerData.setBalance(scene.database.user.balance);
		userPlayerData.setLevel(scene.database.user.level);
		
		//Create user seat
		SeatData userSeatData = new SeatData();
		userSeatData.setSeatId(0);
		userSeatData.setPlayer(userPlayerData);
		// The user always sits at seat 0, which the rest of the class relies on when it treats
		// nextPlayer 0 as the user's turn.
		gameData.seats.add(userSeatData);
		
		//Create bots data
		List<PlayerData> botPlayersData = GameBots.generateBots(3, tableData.level);
		
		//Create bot seats
		for (int i = 0; i < 3; i++){
			PlayerData botData = botPlayersData.get(i);
			SeatData seatData = new SeatData();
			seatData.setSeatId(i + 1);
			seatData.setPlayer(botData);
			gameData.seats.add(seatData);
		}
		
		//All Seats create here and only once
		seatController.initSeats(gameData.seats);
	}
	
	private void turnNextStarter() {
		// Rotates the starting seat through 0 to 3; for example 2 becomes 3 and 3 wraps to 0.
		gameData.nextStarter = (gameData.nextStarter == 3) ? 0 : gameData.nextStarter + 1; 
	}
	
	/**
	 * Same wraparound as turnNextStarter, applied to the seat whose turn it is.
	 */
	private void turnNextPlayer() {
		gameData.nextPlayer = (gameData.nextPlayer == 3) ? 0 : gameData.nextPlayer + 1; 
	}
	
	/**
	 * Takes the stake from the user's stored gold and from every seat's in-game balance; if the
	 * stored gold cannot cover it, an analytics event is posted and the seat balances are still
	 * reduced.
	 */
	private void betCuts() {
		if (!scene.database.user.decrementGolds(tableData.betCount))
			EventBus.post(new GameAnalyticsEvent(GameAnalyticsEvent.GAEventType.Design, "User:Balance:Zero"));
		
		for (SeatData s : gameData.seats) {
			s.player.balance -= tableData.betCount;
		}
		EventBus.post(new GameAnalyticsEvent(GameAnalyticsEvent.GAEventType.Resource, GameAnalyticsEvent.GAEventAction.Sink, "Gold", tableData.betCount, "Gameplay", "Bet"));
	}
	
	/**
	 * Deals seat by seat, so seat 0 receives the first 14 draws; only the user's rack gets tile
	 * actors.
	 */
	private void distributeTiles(){
		for (SeatData s : gameData.seats) {
			for (int i = 0; i < INITIAL_TILE_SIZE; i++) {
				s.rack.addTile(gameData.pool.drawTile(), i);
			}
		}
		rackController.initTileActors(gameData.seats.get(0).rack);
	}
	
	/**
	 * Attaching the rack controller to the rack tiles lets the user rearrange them; drawTile calls
	 * this again so the new tile gets the controller too.
	 */
	private void rackControllerEnabled(boolean enabled){
		if (enabled) rackController.addControllerToTiles(rackController);
		else rackController.removeControllerFromTiles(rackController);
	}
	
	/**
	 * Lets rack and board tiles be dragged by the board controller, which is only wanted during
	 * the user's turn.
	 */
	private void boardControllerEnabled(boolean enabled){
		if (enabled) {
			rackController.addControllerToTiles(boardController);
			boardController.addControllerToTiles(boardController);
		}
		else {
			rackController.removeControllerFromTiles(boardController);
			boardController.removeControllerFromTiles(boardController);
		}
	}
	
	private void playerEnabled(int playerNo, boolean enabled) {
		if (playerNo == 0) {
			if (enabled) {
				// The board backup taken at the start of the user's turn is what
				// removeStackAndLoadBackup later restores when a move is withdrawn.
				boardController.backup();
				seatController.seatActors[0].clearExtraTime();
				seatController.seatActors[0].startTimer(isUserTimerEnabled());
				boardControllerEnabled(true);
				rackController.rackIndicator.show(SeatController.USER_TIMER_DURATION, isUserTimerEnabled());
			}
			else {
				seatController.seatActors[0].stopTimer();
				boardControllerEnabled(false);
				rackController.rackIndicator.hide();
			}
		}
		else {
			if (enabled) {
				// Bot seats only get their timers toggled; their moves come from playAsBot.
				seatController.seatActors[playerNo].startTimer();
			}
			else {
				seatController.seatActors[playerNo].stopTimer();
			}
		}
	}
	
	/**
	 * Appends this round's remaining-tile value to each seat's history and recomputes the total
	 * from scratch; for example scores 12 and 0 plus a rack value of 7 give a total of 19.
	 */
	private void calculateScores() {
		for (SeatData s : gameData.seats) {
			s.rackValue = RackLogic.valueOfRemainingTiles(s.rack);
			s.roundScores.add(s.rackValue);
			s.totalScore = 0;
			for (int score : s.roundScores) {
				s.totalScore += score;
			}
		}
	}
	
	//Returns the seat with the lowest total score, or -1 on a tie
	private int findWinner() {
		// Starting at seat 0, the first loop keeps the earliest seat holding the lowest total; the
		// second turns any other seat with that same total into -1, so totals 10, 5, 5, 20 return
		// -1 while 10, 5, 8, 20 return 1.
		int winner = 0;
	
		for (int i = 0; i < SeatController.SEAT_SIZE; i++) {
			if (gameData.getSeat(i).totalScore < gameData.getSeat(winner).totalScore)
				winner = i;
		}
		
		int minScore = gameData.getSeat(winner).totalScore;
		for (int i = 0; i < SeatController.SEAT_SIZE; i++) {
			if (i != winner && gameData.getSeat(i).totalScore == minScore) {
				winner = -1;
				break;
			}
		}
		
		return winner;
	}
	
	private void updatePlayersBalance(int winner) {
		// On a tie every seat gets its stake back, for example 100 each when betCount is 100.
		if (winner == -1) {
			for (SeatData s : gameData.seats) {
				s.player.balance += tableData.betCount;
				s.endGameGold = tableData.betCount;
			}
			scene.database.user.incrementGolds(tableData.betCount);
			EventBus.post(new GameAnalyticsEvent(GameAnalyticsEvent.GAEventType.Resource, GameAnalyticsEvent.GAEventAction.Source, "Gold", tableData.betCount, "Gameplay", "Tie"));
		}
		else {
			// The winner takes totalBet, which is four stakes, for example 400 for a bet of 100;
			// only the user's stored gold changes, and only when the user wins.
			gameData.getSeat(winner).player.balance += gameData.totalBet;
			gameData.getSeat(winner).endGameGold = gameData.totalBet;
			if (winner == 0) {//If user is winner here then I mean goldEarn
				scene.database.user.incrementGolds(gameData.totalBet);
				EventBus.post(new GameAnalyticsEvent(GameAnalyticsEvent.GAEventType.Resource, GameAnalyticsEvent.GAEventAction.Source, "Gold", gameData.totalBet, "Gameplay", "Win"));
			}
		}
	}
	
	private void updatePlayersXp(int winner) {
		if (winner == -1) {
			for (SeatData s : gameData.seats) {
				// Draw XP grows with the round count, for example XP_FOR_DRAW plus 12 when
				// totalRounds is 3.
				s.endGameXp = GameDynamics.XP_FOR_DRAW + 4 * gameConfig.totalRounds;
			}
			scene.database.user.experience += GameDynamics.XP_FOR_DRAW + 4 * gameConfig.totalRounds;
		}
		else {
			gameData.getSeat(winner).endGameXp = GameDynamics.XP_FOR_WIN + 4 * gameConfig.totalRounds;
			if (winner == 0) {
				scene.database.user.experience += GameDynamics.XP_FOR_WIN + 4 * gameConfig.totalRounds;
			}
			
			// Every seat other than the winner gets the flat XP_FOR_LOSE, with no bonus for
			// rounds.
			for (int i = 0; i < SeatController.SEAT_SIZE; i++) {
				if (i != winner) {
					gameData.getSeat(i).endGameXp = GameDynamics.XP_FOR_LOSE;
					if (i == 0) {
						scene.database.user.experience += GameDynamics.XP_FOR_LOSE;
					}
				}
			}
		}
	}
	
	private void checkUserLevelUp() {
		// The XP needed for the user's current level is passed in; if the stored user levels up,
		// seat 0 copies the new level so the panels show it.
		int levelXp = GameDynamics.totalXpToNextLevel(scene.database.user.level);
		if (scene.database.user.checkLevelUp(levelXp)) {
			gameData.getSeat(0).player.level = scene.database.user.level;
		}
	}
	
	/**
	 * Called when a hand ends before the last round; scores are added and the score panel opens,
	 * but no gold or XP is settled.
	 */
	private void onEndRound() {
		calculateScores();
		
		//Update score panel
		scorePanel.updateForEndRound(gameData, gameConfig);
		scorePanel.openForFinish();
		
		//Listener
		if (gameControllerListener != null) {
			gameControllerListener.onEndRound();
		}
		
		//SOUND
		scene.sound.playTilesFinish();
	}
	
	public void onEndGame() {
		// Global flag cleared again in prepareForNextGame.
		DataHelper.IsGameEnded = true;
		
		calculateScores();
		
		//Update score panel
		scorePanel.updateForEndRound(gameData, gameConfig);
		
		//Check winner
		gameData.winner = findWinner();
		// lastWinner is kept so prepareForNextGame can choose the bot dialog for the next game.
		gameData.lastWinner = gameData.winner; 
		
		//Update players data
		updatePlayersBalance(gameData.winner);
		updatePlayersXp(gameData.winner);
		
		//Update user level
		checkUserLevelUp();
		
		if (gameData.winner == 0) {
			scene.database.user.incrementGameWinCount();
		}
		
		//Hide score panel
		scorePanel.hide();
		
		//Open end game panel
		if (gameData.winner == -1) {
			endGamePanel.showForDraws(gameData);
			EventBus.post(new GameAnalyticsEvent(GameAnalyticsEvent.GAEventType.Progress, GameAnalyticsEvent.GAEventAction.Fail, "Game", "Tie"));
		}
		else if (gameData.winner == 0) {
			endGamePanel.showForUserWon(gameData);
			EventBus.post(new GameAnalyticsEvent(GameAnalyticsEvent.GAEventType.Progress, GameAnalyticsEvent.GAEventAction.Complete, "Game", "Win"));
		}
		else {
			endGamePanel.showForPlayerWon(gameData, gameData.winner);
			EventBus.post(new GameAnalyticsEvent(GameAnalyticsEvent.GAEventType.Progress, GameAnalyticsEvent.GAEventAction.Fail, "Game", "Lose"));
		}
		
		//Listener
		if (gameControllerListener != null) {
			gameControllerListener.onEndGame();
		}
		
		//SOUND
		scene.sound.playFinishGame();
		if (gameData.winner == 0) scene.sound.playApplause(true);
		
		//Publish
		scene.database.saveUser();
		// The user is saved locally first, then the encrypted data is published as a snapshot.
		EventBus.post(new SaveSnapshotEvent(scene.database.userEncryptedData()));
	}
	//===========================================================================================

	public void prepareForNextGame() {
		// Resets the match: the user starts every game, round 1, no winner, and a pot of four
		// stakes (long arithmetic, for example 100 becomes 400).
		DataHelper.IsGameEnded = false;
		
		// Actors of the previous hand are disposed before the board actors and seats are cleared
		// and new tiles dealt.
		removeGlobalTileActors();
		
		gameData.gameCount++;
		gameData.round = 1;
		gameData.nextStarter = 0;
		gameData.nextPlayer = 0;
		gameData.winner = -1;
		gameData.totalBet = tableData.betCount * 4L;
		
		betCuts();
		
		gameData.pool = PoolData.newPool();
		boardController.disposeTileActors();
		for (SeatData s : gameData.seats) s.clearForNextGame();
		
		
		distributeTiles();
		
		rackControllerEnabled(true);
		
		seatController.updateSeats(gameData.seats);
		
		// Enabling seat 0 backs up the board and starts the user's timer; the tile count shown by
		// the draw button is then refreshed from the new pool.
		playerEnabled(gameData.nextPlayer, true);
		scene.buttonController.drawTileButton.setTileCount(gameData.pool.size());
		
		
		//Update Score panel
		scorePanel.updateForNewGame(gameData, gameConfig);
		
		scene.database.user.incrementGamePlayCount();
		
		// The bot greeting plays on the first game; later games get a bot reaction only when the
		// user won the previous one.
		if (gameData.gameCount == 1) {
			seatController.showBotDialogOnStart();
		}
		else {
			if (gameData.lastWinner == 0) seatController.showBotDialogOnWin();
		}
		
		seatController.watchTimeButton.resetRemains();
		showWatchTimeButton(true);
		
		//Publish
		scene.database.saveUser();
		EventBus.post(new SaveSnapshotEvent(scene.database.userEncryptedData()));
		EventBus.post(new GameAnalyticsEvent(GameAnalyticsEvent.GAEventType.Progress, GameAnalyticsEvent.GAEventAction.Start, "Game"));
	}
	
	/**
	 * Same deal as prepareForNextGame but keeps scores, gold and the game count; the starter
	 * rotates, and that seat opens the hand.
	 */
	public void prepareForNextHand() {
		removeGlobalTileActors();
		
		turnNextStarter();
		gameData.round++;
		gameData.nextPlayer = gameData.nextStarter;
		
		gameData.pool = PoolData.newPool();
		boardController.disposeTileActors();
		for (SeatData s : gameData.seats) s.clearForNextHand();
		
		
		distributeTiles();
		
		rackControllerEnabled(true);
		
		seatController.updateSeats(gameData.seats);
		
		playerEnabled(gameData.nextPlayer, true);
		scene.buttonController.drawTileButton.setTileCount(gameData.pool.size());
		
		// If the menu is open at the user's turn, the timer is paused invisibly so time does not
		// run out behind the menu.
		if (gameData.nextPlayer == 0) {//User turn
			//If in the menu pause!
			if (scene.menuPanel.isOpened()) {
				if (isUserTimerEnabled()) seatController.seatActors[0].getTimerAnimator().pauseInvisible();
				if (isUserTimerEnabled()) rackController.rackIndicator.pause();
			}
		}
		else {//Bot turn
			// A bot starter begins playing at once on its timer.
			playAsBot();
		}
		
		seatController.showBotDialogOnContinue();
		
		seatController.watchTimeButton.resetRemains();
		// The watch-time offer is only shown when the user opens the hand.
		showWatchTimeButton(gameData.nextPlayer == 0);
	}
	
	/**
	 * Ends the current turn and starts the next; user actions and drawTile end here.
	 */
	public void nextPlayer() {
		seatController.watchTimeButton.isStopped = false;
		
		playerEnabled(gameData.nextPlayer, false);
		
		// The finish check runs before the turn advances, so it tests the seat that just moved; on
		// a finish no next player is enabled and the user's indicator is paused.
		if (checkFinish()) {
			rackController.rackIndicator.pause();
			return;
		}
		
		turnNextPlayer();
		
		
		playerEnabled(gameData.nextPlayer, true);
		
		if (gameData.nextPlayer == 0) {
			//If in the menu pause!
			if (scene.menuPanel.isOpened()) {
				if (isUserTimerEnabled()) seatController.seatActors[0].getTimerAnimator().pauseInvisible();
				if (isUserTimerEnabled()) rackController.rackIndicator.pause();
			}
			
			showWatchTimeButton(true);
		}
		else {	
			playAsBot();
			showWatchTimeButton(false);
		}
	}
	
	/**
	 * A hand finishes when the pool is empty or the current seat has no tiles left; with
	 * totalRounds 3, round 2 ends only the round and round 3 ends the game.
	 */
	private boolean checkFinish() {
		SeatData seat = gameData.getCurrentSeat();
		if (gameData.pool.isEmpty() || seat.rack.tileCount() == 0) {
			if (gameData.round < gameConfig.totalRounds)
				onEndRound();
			else onEndGame();
			return true;
		}
		return false;
	}
	
	//ACTIONS==================================================================================================================
	public void drawTile(){
		if (gameData.nextPlayer != 0) {
			//Is not own the move
			notificationActor.showBundle("notYourTurn");
			return;
		}
		
		//Collect all tiles on the board stack.
		//If there is nothing on the board stack then don't collect and draw any tile.
		rackController.addTiles(boardController.removeStackAndLoadBackup());
		
		TileData data = gameData.pool.drawTile();
		// With an empty pool the turn passes on, and nextPlayer then ends the hand.
		if (data == null) {
			nextPlayer();
			return;
		}
		float positionX = scene.buttonController.drawTileButton.getX();
		float positionY = scene.buttonController.drawTileButton.getY();
		float tileWidth = RackController.TILE_DIMENS.width;
		float tileHeight = RackController.TILE_DIMENS.height;
		// The new tile is built at the draw button's position and animated into the rack's last
		// slot over 0.2 seconds.
		TileActor ta = new TileActor.Builder()
				.with(scene)
				.into(tileGroup)
				.data(data)
				.bounds(
						positionX, 
						positionY, 
						tileWidth, 
						tileHeight)
				.build();
		rackController.addTileToLast(ta, 0.2f);
		rackControllerEnabled(true);
		scene.buttonController.drawTileButton.setTileCount(gameData.pool.size());
		
		nextPlayer();
		
		// Tracked so it is disposed before the next deal.
		addTileActorToGlobal(ta);
		
		scene.sound.playTileDraw();
	}
	
	/**
	 * Moves every serial set found in the user's rack onto the board; each set the board accepts
	 * becomes one undo step, while rejected sets stay in the rack.
	 */
	public void openTilesToBoard(){
		if (gameData.nextPlayer != 0) {
			//Is not own the move
			notificationActor.showBundle("notYourTurn");
			return;
		}
		
		//Loop and find all possible serial sets in rack
		List<List<TileData>> serialSets = RackLogic.getSerialSets(rackController.rackData);
		if (serialSets.isEmpty()) notificationActor.showBundle("canOpenTiles");
		for (List<TileData> set : serialSets) {
			if (BoardLogic.addSerialSet(boardController.boardData, set) != BoardLogic.AddSetResult.ADDED) continue;
			List<TileActor> tActors = rackController.removeTiles(set);
			for (TileActor ta : tActors) {
				if (ta == null || ta.tileData == null) continue;
				// Board cells come from the row and column stored on each tile's data by
				// BoardLogic.addSerialSet.
				boardController.addTile(ta, ta.tileData.boardIndexRow, ta.tileData.boardIndexCol, 0.2f);
				ta.toFront();
			}
			boardController.pushTile(tActors);
			
			scene.sound.playTileDraw();
		}
	}
	
	/**
	 * Takes back the most recently pushed group of board tiles; a null pop means nothing is left
	 * to undo.
	 */
	public void undoTilesFromBoard(){
		
		if (gameData.nextPlayer != 0) {
			//Is not own the move
			notificationActor.showBundle("notYourTurn");
			return;
		}
		
		List<TileActor> tileActors = boardController.popTile();
		
		if (tileActors == null) {
			notificationActor.showBundle("undoDone");
			return;
		}
		
		boardController.removeTiles(tileActors);
		
		rackController.addTiles(tileActors);
		
		scene.sound.playTileMove();
	}
	
	public void userReady() {
		if (gameData.nextPlayer != 0) {
			//Is not own the move
			notificationActor.showBundle("notYourTurn");
			return;
		}
		
		// Ready with nothing placed this turn only prompts the user; the turn does not end.
		if (boardController.isStackEmpty()) {
			if (!gameData.getSeat(0).isHandOpened) {
				notificationActor.showBundle("initialMeldOrDraw");
			}
			else {
				notificationActor.showBundle("makeMoveOrDraw");
			}
			return;
		}
		
		// Until the hand is opened, the tiles placed this turn must all lie in valid sets whose
		// value reaches 30; with one stray tile or a value of 29 every placed tile goes back to
		// the rack and the board is restored.
		if (!gameData.getSeat(0).isHandOpened) {//Check the initial play condition
			BoardData boardData = BoardLogic.getUserBoard(boardController.boardData, boardController.boardBackup);
			List<List<TileData>> sets = BoardLogic.getSerialSets(boardData);
			//All serial sets should be valid
			if (boardData.getTileCount() != TileLogic.numberOfTilesInSets(sets)
					||
				TileLogic.valueOfSerialSets(sets) < HAND_OPEN_BASE_VALUE) {
				
				rackController.addTiles(boardController.removeStackAndLoadBackup());
				notificationActor.showBundle("initialMeldOrDraw");
				return;
			}
			gameData.getSeat(0).isHandOpened = true;
		}
		
		// Tiles that tryReady returns are moved back to the rack and the user keeps the turn; an
		// empty list ends the turn.
		List<TileActor> cancelledTiles = boardController.tryReady();
		if (!cancelledTiles.isEmpty()) {
			rackController.addTiles(cancelledTiles);
			notificationActor.showBundle("wrongMove");
			scene.sound.playNotification();
		}
		else {
			nextPlayer();
		}
	}
	
	/**
	 * Ignored while the timer is frozen by stopUserTime or timers are off; the rack indicator is
	 * only touched during the user's own turn.
	 */
	public void userPause() {
		if (seatController.watchTimeButton.isStopped) return;
		if (!isUserTimerEnabled()) return;
		seatController.seatActors[0].getTimerAnimator().pause();
		if (gameData.nextPlayer == 0) {
			rackController.rackIndicator.pause();
		}
	}
	
	public void userResume() {
		if (seatController.watchTimeButton.isStopped) return;
		if (!isUserTimerEnabled()) return;
		seatController.seatActors[0].getTimerAnimator().resume();
		if (gameData.nextPlayer == 0) {
			rackController.rackIndicator.resume();
		}
		Gdx.app.log(TAG, "RESUME");
	}
	
	/**
	 * The bot in the seat whose turn it is plays on its timer.
	 */
	public void playAsBot() {
		botController.playOnTimer(gameData.nextPlayer);
	}
	
	@Override
	public void onBoardDropTileToRack() {
		notificationActor.showBundle("canNotTakeTileFromBoard");
	}

	@Override
	public void dispose() {
		botController.dispose();
		removeGlobalTileActors();
	}
	
	/**
	 * The user's turn timer, and with it the watch-time feature, only runs at table levels above
	 * 1.
	 */
	public boolean isUserTimerEnabled() {
		return tableData.level > 1;
	}
	
	/**
	 * Showing does not display the button directly: it posts a check for an available rewarded
	 * video, and nothing is posted once the remaining uses are spent.
	 */
	public void showWatchTimeButton(boolean show) {
		if (!isUserTimerEnabled()) return;
		
		if (!show) {
			seatController.hideWatchTime();
			return;
		}
		if (!seatController.watchTimeButton.isRemains()) return;
		
		EventBus.post(new RewardedAvailableEvent(RewardedAvailableEvent.CheckStatus.CHECK));
	}
	
	public void clickWatchTimeButton() {
		Gdx.app.debug(TAG, "Click watchTimeButton");
		EventBus.post(new GameAnalyticsEvent(GameAnalyticsEvent.GAEventType.Design, "User:Click:WatchStopTime"));
		// The check answers asynchronously, so the callback first makes sure the scene is still
		// alive; the button is hidden either way, and a video is requested only when the
		// connection succeeded.
		RestClient.getInstance().checkConnection(new RestClient.RestClientListener() {
			
			@Override
			public void onConnection(boolean isSuccess) {
				if (scene.isDestroyed() || (!scene.isCreated())) return;
				
				if (!isSuccess) {
					showWatchTimeButton(false);
					return;
				}
				
				showWatchTimeButton(false);
				EventBus.post(new ShowVideoEvent(RewardVideoEvent.RewardVideoPurpose.STOP_TIME));
			}
		});
	}
	
	/**
	 * Adds the bonus to the user's timer and redraws the indicator for the longer span, leaving it
	 * paused, then uses up one watch-time use.
	 */
	public void giveExtraTime(float extraTime){
		seatController.seatActors[0].addExtraTime(extraTime);
		rackController.rackIndicator.show(SeatController.USER_TIMER_DURATION + extraTime, isUserTimerEnabled());
		rackController.rackIndicator.pause();
		
		seatController.watchTimeButton.decreaseRemains();
	}
	
	/**
	 * isStopped is set even when timers are off, so userPause and userResume then do nothing; the
	 * timer is restarted with its argument false and the indicator frozen, which also uses up one
	 * watch-time use.
	 */
	public void stopUserTime(){
		seatController.watchTimeButton.isStopped = true;
		if (!isUserTimerEnabled()) return;
		seatController.seatActors[0].stopTimer();
		seatController.seatActors[0].startTimer(false);
		rackController.rackIndicator.freeze();
		
		seatController.watchTimeButton.decreaseRemains();
	}
}
