// Stand-in for the quiz game server, which this project does not have.
package gameserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

/** notifications: ids of the challenges whose opponent notified this player. */
data class Player(
    var accessId: String = "", var userId: String = "", var playerId: Int = 0, var name: String = "",
    var coins: Int = 100, var score: Int = 0, var level: Int = 1,
    var profileImage: String = "", var token: String = "", var notifications: List<String> = emptyList()
)

/** status: 0 player 1's turn, 1 player 2's turn, 2 completed. */
data class Challenge(
    var id: String = "", var player1Id: String = "", var player2Id: String = "",
    var player1Score: Int = 0, var player2Score: Int = 0, var status: Int = 0
)

/** A pending request from the player fromId (score: the challenger's score) to the player toId. */
data class ChallengeRequest(var id: String = "", var fromId: String = "", var toId: String = "", var score: Int = 0)

data class Question(val question: String, val options: List<String>, val answer: String)

object GameServer {
    private class Seed(
        var players: MutableList<Player> = mutableListOf(),
        var challenges: MutableList<Challenge> = mutableListOf(),
        var requests: MutableList<ChallengeRequest> = mutableListOf()
    )

    private val gson = Gson()
    private var server: HttpServer? = null
    private var state = Seed()
    private val uploaded = mutableMapOf<Int, List<Question>>()
    private var loaded = false

    /** Uploaded batches by level. */
    val questions: Map<Int, List<Question>> get() = synchronized(this) { uploaded.toMap() }

    /** A copy of the player with that accessId. */
    fun player(accessId: String): Player? = synchronized(this) { state.players.find { it.accessId == accessId }?.copy() }

    @Synchronized
    fun start(port: Int = 8080) {
        if (server != null) return
        if (!loaded) reset()
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val bytes = handle(ex.requestURI.path.trim('/'), body).toByteArray(Charsets.UTF_8)
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        s.start()
        server = s
    }

    fun stop() {
        // stop(0) waits for the handler thread, so it must not run under the lock the handlers take.
        val s = synchronized(this) { server.also { server = null } }
        s?.stop(0)
    }

    @Synchronized
    fun reset() {
        state = gson.fromJson(File("stubs/server/seed.json").readText(), Seed::class.java)
        uploaded.clear()
        loaded = true
    }

    @JvmStatic
    fun main(args: Array<String>) {
        start(args.firstOrNull()?.toInt() ?: 8080)
        Thread.currentThread().join()
    }

    private fun handle(path: String, body: String): String {
        val result = try {
            val form = body.split('&').filter { it.isNotEmpty() }.map {
                val kv = it.split('=', limit = 2)
                URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
            }.groupBy({ it.first }, { it.second })
            synchronized(this) { mapOf("error" to 0, "content" to answer(path, form)) }
        } catch (e: Exception) {
            mapOf("error" to 1)
        }
        return gson.toJson(result)
    }

    private fun answer(path: String, f: Map<String, List<String>>): Any? {
        fun list(k: String) = f[k] ?: throw IllegalArgumentException(k)
        fun s(k: String) = list(k).first()
        fun byUser(userId: String) = state.players.first { it.userId == userId }
        val players = state.players
        if (path == "register") {
            val p = Player(UUID.randomUUID().toString(), UUID.randomUUID().toString(), 1000 + players.size + 1)
            players += p
            return mapOf("accessId" to p.accessId, "userId" to p.userId, "playerId" to p.playerId, "name" to p.name)
        }
        val me = players.first { it.accessId == s("accessId") }
        fun mine(id: String) = state.challenges.first { it.id == id && me.userId in listOf(it.player1Id, it.player2Id) }
        fun challenges(list: List<Challenge>) = mapOf("challenges" to list.map {
            mapOf(
                "id" to it.id, "player1Id" to it.player1Id, "player1Name" to byUser(it.player1Id).name,
                "player1Score" to it.player1Score,
                "player2Name" to byUser(it.player2Id).name, "player2Score" to it.player2Score, "status" to it.status
            )
        })
        fun ofUser(done: Boolean): Any {
            val user = byUser(s("userId")).userId
            return challenges(state.challenges.filter { user in listOf(it.player1Id, it.player2Id) && (it.status == 2) == done })
        }
        return when (path) {
            "getProfile" -> mapOf("coins" to me.coins, "score" to me.score, "level" to me.level)
            "updateName" -> { me.name = s("name").trim().also { require(it.isNotEmpty()) }; null }
            "updateAvatar" -> { me.profileImage = s("profileImage").also { require(it.isNotBlank()) }; null }
            "updateToken" -> { me.token = s("token").also { require(it.isNotBlank()) }; null }
            "updateCoins" -> {
                val type = s("type").toInt()
                val coins = s("coins").toInt()
                require(coins > 0 && (type == 1 || (type == 0 && coins <= me.coins)))
                me.coins += if (type == 1) coins else -coins
                mapOf("coins" to me.coins, "score" to me.score, "level" to me.level)
            }
            "getOnGoingChallenges" -> ofUser(false)
            "getCompletedChallenges" -> ofUser(true)
            "getChallenge" -> challenges(listOf(mine(s("id"))))
            "notifyOpponent" -> {
                val c = mine(s("id"))
                val iAmPlayer1 = c.player1Id == me.userId
                require(c.status == (if (iAmPlayer1) 1 else 0))
                val opponent = byUser(if (iAmPlayer1) c.player2Id else c.player1Id)
                opponent.notifications = opponent.notifications + c.id
                null
            }
            "getChallengeRequest" -> {
                val user = byUser(s("userId")).userId
                mapOf("requests" to state.requests.filter { it.toId == user }
                    .map { mapOf("id" to it.id, "name" to byUser(it.fromId).name) })
            }
            "answerRequest" -> {
                val r = state.requests.first { it.id == s("id") && it.toId == me.userId }
                val accept = s("accept").toInt()
                require(accept == 0 || accept == 1)
                state.requests.remove(r)
                if (accept == 1) state.challenges.add(Challenge(UUID.randomUUID().toString(), r.fromId, me.userId, r.score, 0, 1))
                null
            }
            "getRanking" -> mapOf("players" to players.sortedByDescending { it.score }
                .map { mapOf("name" to it.name, "score" to it.score) })
            "uploadQuestions" -> {
                val level = s("level").toInt()
                val q = list("question")
                val o = (1..4).map { list("option$it") }
                val a = list("answer")
                require((o + listOf(a)).all { it.size == q.size })
                uploaded[level] = q.indices.map { i -> Question(q[i], o.map { it[i] }, a[i]) }
                null
            }
            else -> throw IllegalArgumentException(path)
        }
    }
}
