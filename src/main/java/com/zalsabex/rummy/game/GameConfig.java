package com.zalsabex.rummy.game;

public class GameConfig {

    // Total Rounds
    public int totalRounds = 1;



} // class
