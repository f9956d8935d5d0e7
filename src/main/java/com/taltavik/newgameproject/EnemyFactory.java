/*
 * Creates enemies at a given position from small static tables of integer type codes. Both spawn
 * methods draw a random slot with PlatformService.randomInt and pass the code in that slot to
 * createEnemy, which maps each code to an enemy class and its constructor argument. The tables are
 * public mutable static state, so resetTables restores their starting contents.
 */
package com.taltavik.newgameproject;

import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.newgameproject.enemies.GritEnemy;
import com.taltavik.newgameproject.enemies.LadyBugEnemy;
import com.taltavik.newgameproject.enemies.RatEnemy;
import com.taltavik.newgameproject.enemies.Shockwave;
import com.taltavik.newgameproject.enemies.Snail;
import com.taltavik.platform.PlatformService;

public class EnemyFactory{


    public static int[] enemyTableA = new int[]{229, 219};
    public static int[] enemyTableB = new int[]{201, 209};

    public static void resetTables() {
        enemyTableA = new int[]{229, 219};
        enemyTableB = new int[]{201, 209};
    }

    public static EnemyBase spawnRandomEnemy(float x, float y) {
        int index = PlatformService.randomInt(enemyTableA.length);
        return createEnemy(x, y, enemyTableA[index]);
    }

    public static EnemyBase spawnRandomEnemyAlt(float x, float y) {
        // The slot is drawn from the length of table A but read from table B, which works because
        // both start with two entries.
        int index = PlatformService.randomInt(enemyTableA.length);
        return createEnemy(x, y, enemyTableB[index]);
    }


    private static EnemyBase createEnemy(float x, float y, int type) {
        EnemyBase enemy;
        switch (type) {
            case 229:
                enemy = new Snail(x, y, 0);
                break;
            case 219:
                enemy = new LadyBugEnemy(x, y, 0);
                break;
            case 240:
                enemy = new RatEnemy(x, y, 3);
                break;
            case 201:
                enemy = new GritEnemy(x, y, 0);
                break;
            case 209:
                enemy = new Shockwave(x, y, 2);
                break;
            // A code with no case, such as one written into a table by other code, gets the same
            // ladybug enemy as 219.
            default:
                enemy = new LadyBugEnemy(x, y, 0);
                break;
        }

        enemy.animation = enemy;
        return enemy;
    }


}
