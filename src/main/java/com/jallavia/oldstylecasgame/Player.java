package com.jallavia.oldstylecasgame;

public class Player {

    private static int balance = 5000;
    private static int currentBet = 500;
    private static int currentPrize;

    private static int gameNumber;

    public static void increaseGameNumber(){
        gameNumber = gameNumber+1;
    }

    public static int getGameNumber(){
        return gameNumber;
    }

    public static void setPrize(int fold){
        currentPrize = currentBet * fold;
        balance += currentPrize;
    }

    public static int getBalance() {
        return balance;
    }

    public static int getCurrentBet() {
        return currentBet;
    }

    public static int getCurrentPrize() {
        return currentPrize;
    }

    public static void raiseBet(){
        currentBet += 500;
        if (currentBet>10000)
            currentBet = 10000;
        if(currentBet>balance)
            currentBet=balance;
    }//end raise bet

    public static void lowerBet(){
        currentBet -= 500;
        if(currentBet <= 0 )
            currentBet = 500;
    }//end lower bet

    public static void setMaxBet(){
        currentBet = 10000;
        if(balance < 10000)
            currentBet = balance;
    }//end setMaxBet

    public static void setBalance(int balance) {
        Player.balance = balance;
    }
}//end player
