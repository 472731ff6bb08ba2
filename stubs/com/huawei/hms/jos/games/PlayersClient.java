// Stand-in for the games service's players client; each fetch takes the next answer a test queued, by default a player.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;

import java.util.ArrayDeque;
import java.util.Deque;

public class PlayersClient {
    /** The answers of the next fetches, each a Player or an Exception. */
    public static final Deque<Object> answers = new ArrayDeque<>();

    public Task getGamePlayer() {
        Object answer = answers.isEmpty() ? new Player("player", "") : answers.poll();
        return answer instanceof Exception ? Task.answer((Exception) answer, null) : Task.answer(null, answer);
    }
}
