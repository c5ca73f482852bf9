/*
 * Builds a list of computer opponents for a table. Two fixed name arrays and two numbered avatar
 * ranges, split by gender, are copied into local pools and shuffled. Bots are then drawn from
 * those pools without replacement as each one is created. Each bot gets a coin-flip gender, a name
 * and an avatar from that gender's pools, and a balance and level both derived from the table
 * level through GameDynamics. No state is kept between calls, so every call starts from full
 * pools, and bots from separate calls may share names or avatars.
 */
package com.zalsabex.rummy.game;

import com.badlogic.gdx.math.MathUtils;
import com.zalsabex.rummy.model.BotData;
import com.zalsabex.rummy.model.PlayerData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GameBots {

    /**
     * Upper bound of male avatar numbers, which start at 1. Avatars are not reused within one
     * call, so one call can hand out at most 76 male avatars.
     */
    public static final int BOT_AVATAR_MALE_SIZE = 76;
    /**
     * Same rule for female avatars: numbers 1 to 33, and at most 33 female bots per call.
     */
    public static final int BOT_AVATAR_FEMALE_SIZE = 33;

    /**
     * Male name pool. Each array entry is drawn at most once per call, so a name listed twice can
     * still go to two bots of one call.
     */
    public static final String[] BOT_NAMES_MALE = {
            "Ahmet", "Antonio", "Andy", "Alfred", "Adnan", "Alpay", "Abdül", "Abram", "Abel", "Aaron",
            "Adam", "Adriel", "Ace", "Adrina", "Aiden", "Ali", "Alex", "Alexis", "Alan", "Albert",
            "Alonso", "Angel", "Archer", "Arian", "Armando", "Arnold", "Arthur", "Ashton", "Austin", "Ayden",
            "Aydın", "Ahmetcan",

            "Burak", "Buğra", "Berkay", "Batyr", "Booby", "Bruce", "Bilal", "Bear", "Beau", "Ben",
            "Benjamin", "Bernard", "Blake", "Bradley", "Brat", "Brandon", "Brian", "Bruce", "Bryan",

            "Can", "Cenk", "Colin", "Cabbar", "Carl", "Cabbar", "Caeser", "Cem", "Cihan", "Cameron",
            "Carlos", "Cash", "Cesar", "Cengiz", "Cedric", "Chris", "Cole", "Connon", "Conan", "Crew",
            "Cooper",

            "David", "Denys", "Dale", "Deniz", "Daniel", "Danilo", "Darren", "Dean", "Denis",
            "Desmond", "Dexter", "Diego", "Dimitri", "Duke", "Dustin",

            "Eric", "Eren", "Emenike", "Emre", "Ersan", "Engin", "Edmond", "Eli", "Elijah", "Elias", "Emanuel",
            "Ender", "Eric", "Eros", "Esteban", "Evan", "Eduardo",

            "Fırat", "Ferhat", "Fernando", "Fikri", "Fatih", "Felix", "Forest", "Fox", "Frank",
            "Ferdi", "Fisher", "Finn",

            "Gökhan", "Galip", "George", "Gerard", "Gian", "Gianni", "Gerard", "Gibson", "Gian",
            "Gilbert", "Gino", "Graham", "Grant", "Gibbs", "Glen",

            "Hasan", "Hector", "Hamza", "Hilmi", "Hamilton", "Harry", "Heath", "Henry", "Hogo", "Hunter", "Harzem",

            "İlkay", "İbrahim", "İdris", "Iker", "Itri", "Isaac", "İsa", "İsmail", "Irving",

            "Jonny", "Joseph", "James", "Jackie", "Jaden", "Jaime", "Jameson", "Jamal", "Jay", "Jacob",
            "Jean", "Jeff", "Jeffrey", "Jerry", "Jim", "Joan", "John", "Jonah", "Jordan", "Josue",
            "Julio", "Junior",

            "Kadir", "Kamil", "Kendal", "Kazım", "Kaleb", "Karl", "Kayden", "Kenneth", "Kevin", "Kaan",
            "Kobe", "Kruz",

            "Lebron", "Legend", "Lee", "Leo", "Lev", "Lincoln", "Lionel", "London", "Lorenzo", "Lucio", "Lyric",

            "Mustafa", "Mahmut", "Mahsun", "Marcelo", "Marcus", "Marco", "Mark", "Mars", "Mateo", "Matt",
            "Max", "Maximo", "Maxwell", "Michael", "Miguel", "Mohammad", "Muhammed", "Morgan",

            "Nick", "Nedim", "Nizam", "Nazmi", "Nathan", "Nicholas", "Nico", "Nixon", "Nova", "Noah",
            "Nolan", "Noel",

            "Onur", "Özgür", "Ömer", "Oliver", "Orlando", "Oscar", "Osman", "Omar",

            "Paul", "Pablo", "Pedro", "Peter", "Pierre", "Pedro", "Porter", "Pierce", "Peace",

            "Raul", "Roy", "Robbie", "Remzi", "Recep", "Ramses", "Rami", "Raymond", "Ricardo",
            "Richard", "Robert", "Romeo", "Ruben", "Ryan",

            "Serj", "Sabu", "Scott", "Salko", "Steve", "Shawn", "Sait", "Sami",
            "Sawyer", "Selim", "Simon", "Spencer", "Steven",

            "Thomas", "Taha", "Talha", "Taner", "Thor", "Timothy", "Titus", "Tristan", "Tyson", "Tyler",

            "Ümit",

            "Uriel", "Umut",

            "Vedat", "Victor", "Vincent",

            "Wayne", "Wesley", "Wilson",

            "Yandel", "Yavuz", "Yusuf", "Yahir",

            "Zack", "Zekai", "Zayne", "Zeydan",

            "Paul", "Picasso", "Gogh", "Vinci", "Dali"
    };

    /**
     * Female name pool, drawn the same way as the male one.
     */
    public static final String[] BOT_NAMES_FEMALE = {
            "Anna", "Ayşe", "April", "Aadya", "Arna", "Arya", "Abbie", "Ada", "Adara", "Addie",
            "Adele", "Adriana", "Agatha", "Alani", "Alba", "Alex", "Alia", "Alisa", "Alice", "Alize",
            "Alya", "Amarie", "Amy", "Ana", "Angel", "Andrea", "Angela", "Angelica", "Annie",
            "Aylin",

            "Aria", "Ariana", "Ariel", "Ava",

            "Büşra", "Beth", "Buket", "Belma", "Bilge", "Bailey", "Bella", "Bianca", "Brianna", "Britney",

            "Cansu", "Carla", "Chris", "Cemre", "Canan", "Ceren", "Cali", "Camila", "Carmen",
            "Carolina", "Cassidy", "Catalina", "Cecilia", "Celine", "Charlie", "Chloe", "Clara",
            "Cora", "Cristina",

            "Denise", "Daenerys", "Daisy", "Daleyza", "Defne", "Damla", "Dilan", "Duygu",
            "Danielle", "Daphne", "Delilah", "Destiny", "Diana", "Dulce",

            "Ebru", "Ella", "Emma", "Emine", "Esin", "Esengül", "Eylem", "Eden", "Elena", "Eliana",
            "Eliza", "Ellie", "Elsa", "Emely", "Emery", "Emilia", "Emily", "Erin", "Eva", "Evelyn",

            "Filiz", "Fatma", "Fadime", "Fatima", "Feyza", "Ferhan", "Funda", "Farah", "Fiona",
            "Felicia",

            "Gonca", "Gül", "Gamze", "Gizem", "Gabriela", "Gemma", "Gülşah", "Gianna", "Giselle",
            "Gloria", "Grace", "Gwen", "Gökçe",

            "Helen", "Hanife", "Hilal", "Hatice", "Hailey", "Hannah", "Hazel", "Helena", "Heidi", "Hope", "Halime",

            "Ilgın", "İlayda", "Irene", "Isabel", "Isadora", "Isla", "Itzel", "Ivy", "İlke",

            "Jill", "Jayne", "Leona", "Julie", "Jennifer", "Julia", "Jana", "Jamie", "Jane",
            "Jasmin", "Jayla", "Jenna", "Jessica", "Jordan", "Joy", "Juliet", "June",

            "Eliza", "Lucy",

            "Kim", "Katie", "Kamile", "Kübra", "Kailey", "Kaitlyn", "Kali", "Kamila", "Karla",
            "Kate", "Katelyn", "Kathy", "Kayla", "Keira", "Kennedy", "Kiara",

            "Legend", "Lily", "Leyla", "Lale", "Linet", "Lara", "Lauren", "Layla", "Lütfiye",
            "Leila", "Leslie", "Lila", "Lilly", "Linda", "London", "Lori", "Lucia", "Luna",

            "Miranda", "Mary", "Merve", "Mine", "Madison", "Madalyn", "Muradiye",
            "Maggie", "Makayla", "Malia", "Margaret", "Mariana", "Marina", "Marley", "Maya",
            "Megan", "Mia", "Mila", "Monica", "Mya",

            "Nora", "Nichole", "Nermin", "Nilay", "Nihal", "Naomi", "Natali", "Natalia",
            "Nevaeh", "Nina", "Nova",

            "Özge", "Olcay", "Olga", "Olivia", "Öykü", "Özgü",

            "Paola", "Pınar", "Paris", "Pamela", "Penelope", "Piper",

            "Rose", "Rachell", "Remziye", "Reyhan", "Rımeysa", "Riva", "Reagen",
            "Renata", "Riley", "Robin", "Rosalie", "Rose", "Ruby",

            "Salko", "Sara", "Simge", "Sarah", "Susan", "Suzan", "Sue", "Sheila",
            "Şükriye", "Sherly", "Şaziye", "Saniye", "Sage", "Samantha", "Sara", "Scarlett", "Serena",
            "Serenay", "Shae", "Sienna", "Sofia", "Stella", "Sylvia",

            "Toni", "Tuğçe", "Taylor", "Teresa", "Tina", "Tessa",

            "Unique", "Ural",

            "Wilma",

            "Vicky", "Vera",

            "Willow",

            "Vivian", "Venessa",

            "Yeşim", "Yağmur", "Yeliz", "Yolanda", "Yasmin", "Yasemin",

            "Zehra", "Zahra", "Zahide", "Zelda", "Zola", "Zoe", "Zoey", "Zeynep",

            "Sophia", "Kaylee", "Emily"
    };

    /**
     * Returns countOfBots bots and passes level unchanged to the balance and level helpers. A
     * count of zero gives an empty list, and a negative count is rejected by the ArrayList
     * constructor.
     */
    public static List<PlayerData> generateBots(int countOfBots, int level) {
        List<PlayerData> listOfBots = new ArrayList<>(countOfBots);

        // Working copies, so removing drawn entries never touches the static arrays.
        List<String> maleNames = new ArrayList<>();
        List<String> femaleNames = new ArrayList<>();
        List<Integer> maleAvatars = new ArrayList<>();
        List<Integer> femaleAvatars = new ArrayList<>();

        Collections.addAll(maleNames, BOT_NAMES_MALE);
        Collections.addAll(femaleNames, BOT_NAMES_FEMALE);

        // Avatar numbers start at 1: a pool of size 76 holds 1 to 76.
        for (int i = 1; i <= BOT_AVATAR_MALE_SIZE; i++) maleAvatars.add(i);
        for (int i = 1; i <= BOT_AVATAR_FEMALE_SIZE; i++) femaleAvatars.add(i);

        // The pools are shuffled and then also drawn from at a random position, so each pick is
        // random either way.
        Collections.shuffle(maleAvatars);
        Collections.shuffle(femaleAvatars);
        Collections.shuffle(maleNames);
        Collections.shuffle(femaleNames);

        for (int i = 0; i < countOfBots; i++) {

            // Created as BotData but handled through the PlayerData setters below.
            PlayerData playerData = new BotData();

            // A new Random for each bot; nextInt(2) gives 0 for male or 1 for female with equal
            // odds, so the gender mix varies between calls, and four bots may all be one gender.
            switch (new Random().nextInt(2)) {
                case 0:
                    playerData.setPlayerType(PlayerData.PlayerType.BOT_MALE);
                    // MathUtils.random(0, size - 1) includes both ends, so every remaining entry
                    // can be picked. With 76 male avatars left, positions 0 to 75 are possible.
                    int namePosition = MathUtils.random(0, maleNames.size() - 1);
                    playerData.setName(maleNames.get(namePosition));
                    // Removing by position takes out exactly the drawn entry, so no later bot in
                    // this call gets it.
                    maleNames.remove(namePosition);
                    int avatarPosition = MathUtils.random(0, maleAvatars.size() - 1);
                    playerData.setAvatarIndex(maleAvatars.get(avatarPosition));
                    // avatarPosition is an int, so this calls List.remove(int), which removes by
                    // position rather than removing the avatar number equal to it.
                    maleAvatars.remove(avatarPosition);
                    break;
                case 1:
                    playerData.setPlayerType(PlayerData.PlayerType.BOT_FEMALE);
                    // namePosition and avatarPosition were declared under case 0. The switch body
                    // is one scope, so this branch only assigns them. Past 33 female bots, this
                    // range would become 0 to -1, leaving no entry to pick.
                    namePosition = MathUtils.random(0, femaleNames.size() - 1);
                    playerData.setName(femaleNames.get(namePosition));
                    femaleNames.remove(namePosition);
                    avatarPosition = MathUtils.random(0, femaleAvatars.size() - 1);
                    playerData.setAvatarIndex(femaleAvatars.get(avatarPosition));
                    femaleAvatars.remove(avatarPosition);
                    break;
            } // switch

            // random golds depending on the table level
            playerData.setBalance(GameDynamics.randomBotGolds(level));

            // random level depending on the table level
            playerData.setLevel(GameDynamics.randomBotLevel(level));

            // Bots keep their draw order, with male and female bots mixed.
            listOfBots.add(playerData);


        } // for

        // Only the local pools are emptied; the returned bots already hold their names and avatar
        // numbers.
        maleNames.clear();
        femaleNames.clear();
        maleAvatars.clear();
        femaleAvatars.clear();

        return listOfBots;
    }



} // class
