/*
 * Declares the server's POST endpoints for Retrofit. Every call except register sends form fields,
 * all of them with the player's accessId, and answers are parsed by Gson into Auth, Profile,
 * Challenges, Request or Leaderboard. Endpoints that change something and return nothing of their
 * own reuse Auth, whose error field callers check for 0.
 */
package com.pellenix.bible_quiz_tamil_2.app

import com.pellenix.bible_quiz_tamil_2.model.Auth
import com.pellenix.bible_quiz_tamil_2.model.Challenges
import com.pellenix.bible_quiz_tamil_2.model.Leaderboard
import com.pellenix.bible_quiz_tamil_2.model.Profile
import com.pellenix.bible_quiz_tamil_2.model.Request
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiInterface {
    @POST("register")
    fun register(): Call<Auth>

    @FormUrlEncoded
    @POST("getProfile")
    fun getProfile(@Field("accessId") accessId: String): Call<Profile>

    @FormUrlEncoded
    @POST("updateName")
    fun updateName(@Field("accessId") accessId: String, @Field("name") name: String): Call<Auth>

    @FormUrlEncoded
    @POST("updateAvatar")
    fun updateAvatar(@Field("accessId") accessId: String, @Field("profileImage") profileImage: String): Call<Auth>

    @FormUrlEncoded
    @POST("updateToken")
    fun updateToken(@Field("accessId") accessId: String, @Field("token") token: String): Call<Auth>

    /** type 1 adds the coins, 0 spends them; the answer holds the new count. */
    @FormUrlEncoded
    @POST("updateCoins")
    fun updateCoins(@Field("accessId") accessId: String, @Field("type") type: Int, @Field("coins") coins: Int): Call<Profile>

    @FormUrlEncoded
    @POST("getOnGoingChallenges")
    fun getOnGoingChallenges(@Field("accessId") accessId: String, @Field("userId") userId: String): Call<Challenges>

    @FormUrlEncoded
    @POST("getCompletedChallenges")
    fun getCompletedChallenges(@Field("accessId") accessId: String, @Field("userId") userId: String): Call<Challenges>

    /** The one challenge comes back as the only entry of content.challenges. */
    @FormUrlEncoded
    @POST("getChallenge")
    fun getChallenge(@Field("accessId") accessId: String, @Field("id") id: String): Call<Challenges>

    @FormUrlEncoded
    @POST("notifyOpponent")
    fun notifyOpponent(@Field("accessId") accessId: String, @Field("id") id: String): Call<Auth>

    @FormUrlEncoded
    @POST("getChallengeRequest")
    fun getChallengeRequest(@Field("accessId") accessId: String, @Field("userId") userId: String): Call<Request>

    /** accept 1 turns the request into an ongoing challenge, 0 declines it. */
    @FormUrlEncoded
    @POST("answerRequest")
    fun answerRequest(@Field("accessId") accessId: String, @Field("id") id: String, @Field("accept") accept: Int): Call<Auth>

    @FormUrlEncoded
    @POST("getRanking")
    fun getRanking(@Field("accessId") accessId: String): Call<Leaderboard>

    /**
     * Retrofit sends each List as the same field repeated once per element, in list order; with
     * two questions, question, option1 to option4 and answer each appear twice.
     */
    @FormUrlEncoded
    @POST("uploadQuestions")
    fun uploadQuestions(
        @Field("accessId") accessId: String,
        @Field("level") level: String,
        @Field("question") question: List<String>,
        @Field("option1") option1: List<String>,
        @Field("option2") option2: List<String>,
        @Field("option3") option3: List<String>,
        @Field("option4") option4: List<String>,
        @Field("answer") answer: List<String>
    ): Call<Auth>
}
