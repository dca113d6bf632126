/*
 * Uploads four fixed sets of quiz questions to a server from an admin screen, five questions per
 * request. A button press loads the first set into the shared questions, options and answers
 * arrays and starts a chain of Retrofit calls. Each successful response either sends the second
 * half of the current set or, after the second half, loads the next set and starts again at index
 * 0. The level number sent rises by one with every request, so the eight requests go out as levels
 * 205 through 212. A failed, rejected or throwing response stops the chain with a toast, and later
 * sets are not sent.
 */
package com.pellenix.bible_quiz_tamil_2.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.pellenix.bible_quiz_tamil_2.R
import com.pellenix.bible_quiz_tamil_2.app.Api
import com.pellenix.bible_quiz_tamil_2.model.Auth
import com.pellenix.bible_quiz_tamil_2.utils.AlertUtils
import com.pellenix.bible_quiz_tamil_2.utils.SharedPreferenceUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Admin screen whose only action is the upload chain. The three arrays below are shared state that
 * each levelN method overwrites before the chain reads it, so a set must be loaded before
 * uploadQuestions runs on it.
 */
class AdminActivity : AppCompatActivity() {
    private lateinit var btnUpload: Button
    private lateinit var tvMessage: TextView
    private lateinit var progress: ProgressBar
    /**
     * Counts finished question sets: 0 while the first set is loading, 4 once all four are done.
     * Each button press sets it back to 0, so a second press uploads all four sets again.
     */
    var levIndex = 0

    /**
     * Question texts of the loaded set, indexed in step with options and answers. uploadQuestions
     * reads positions index..index+4, so it needs at least index+5 entries.
     */
    var questions = emptyArray<String>()
    /**
     * Four choices per question, copied by position 0 to 3 into four separate lists; an inner
     * array with fewer than four entries would throw inside uploadQuestions.
     */
    var options = emptyArray<Array<String>>()
    /**
     * Correct answer for each question, given as the text of one of its options rather than as an
     * option number.
     */
    var answers = emptyArray<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin)
        btnUpload = findViewById(R.id.btn_upload)
        tvMessage = findViewById(R.id.tv_message)
        progress = findViewById(R.id.progress)

        btnUpload.setOnClickListener {
            // Resetting the counter makes a new press start again from the first set instead of
            // landing in the final Success branch.
            levIndex = 0
            level1()
            // Level 205 at index 0 starts the chain; later requests use 206 to 212, as traced in
            // uploadQuestions.
            uploadQuestions(205, 0)
        }
    }

    // Uploads five questions per request; each level's ten questions go as two requests,
    // then the next level's set is loaded and uploaded under the following level number.
    private fun uploadQuestions(level: Int, index: Int) {
        // The button stays hidden while a request is in flight, so a second press cannot start a
        // parallel chain. Each callback shows it again, and the next request hides it here at
        // once.
        btnUpload.visibility = View.GONE
        progress.visibility = View.VISIBLE
        tvMessage.visibility = View.VISIBLE
        tvMessage.text = "Uploading level $level"

        // Six parallel lists in which entry i of each list describes the same question.
        val question = ArrayList<String>()
        val option1 = ArrayList<String>()
        val option2 = ArrayList<String>()
        val option3 = ArrayList<String>()
        val option4 = ArrayList<String>()
        val answer = ArrayList<String>()

        // An inclusive range of five positions: index 0 covers 0..4 and index 5 covers 5..9,
        // together the ten entries that every level method supplies.
        for (quesCount in index..index + 4) {
            question.add(questions[quesCount])
            option1.add(options[quesCount][0])
            option2.add(options[quesCount][1])
            option3.add(options[quesCount][2])
            option4.add(options[quesCount][3])
            answer.add(answers[quesCount])
        }

        val sp = SharedPreferenceUtils(this)
        val api = Api().getApiInterface(this)
        // Sends the access id from SharedPreferenceUtils, the level as a string and the six lists
        // as separate arguments. enqueue runs the call asynchronously, and Retrofit delivers the
        // callbacks on the main thread on Android, which the view updates below rely on.
        api.uploadQuestions(sp.accessId, level.toString(), question, option1, option2, option3, option4, answer)
                .enqueue(object : Callback<Auth> {
                    override fun onResponse(call: Call<Auth>, response: Response<Auth>) {
                        try {
                            // The UI is reset first, so every outcome below, including a caught
                            // exception, leaves the button visible unless another request is
                            // started.
                            btnUpload.visibility = View.VISIBLE
                            progress.visibility = View.GONE
                            tvMessage.visibility = View.GONE

                            // A null body makes !! throw, and the catch below turns that into the
                            // Error toast. A non-zero error field stops the chain with Failed.
                            if (response.body()!!.error == 0) {
                                // Index 5 means the second half of the set has just gone through,
                                // so the next set is due. Index 0 means only the first half is
                                // done.
                                if (index == 5) {
                                    // levIndex becomes 1, 2 and 3 after sets one to three, and 4
                                    // after the fourth, which reaches the Success toast and ends
                                    // the chain. Example: after the request for level 206 at index
                                    // 5 succeeds, levIndex becomes 1, level2 loads, and level 207
                                    // is sent from index 0.
                                    levIndex++
                                    if (levIndex == 1) {
                                        level2()
                                        uploadQuestions(level + 1, 0)
                                    } else if (levIndex == 2) {
                                        level3()
                                        uploadQuestions(level + 1, 0)
                                    } else if (levIndex == 3) {
                                        level4()
                                        uploadQuestions(level + 1, 0)
                                    } else {
                                        AlertUtils().showToast(this@AdminActivity, "Success")
                                    }
                                } else {
                                    // Sends positions 5..9 of the same set under the next level
                                    // number; for the first set that is 206, after 205.
                                    uploadQuestions(level + 1, 5)
                                }
                            } else {
                                // The remaining halves and sets are not sent. A new press restarts
                                // from set one at level 205.
                                AlertUtils().showToast(this@AdminActivity, "Failed")
                            }

                        } catch (e: Exception) {
                            // Catches the !! failure and anything thrown while starting the next
                            // request inside this block.
                            AlertUtils().showToast(this@AdminActivity, "Error")
                        }
                    }

                    // A network or conversion failure stops the chain the same way a rejected
                    // response does, with the UI restored.
                    override fun onFailure(call: Call<Auth>, t: Throwable) {
                        btnUpload.visibility = View.VISIBLE
                        progress.visibility = View.GONE
                        tvMessage.visibility = View.GONE
                        AlertUtils().showToast(this@AdminActivity, "Error - upload")
                    }
                })
    }

    /**
     * First set, sent as levels 205 and 206. Each levelN method replaces all three arrays
     * together, so their positions stay aligned.
     */
    private fun level1() {


        questions = arrayOf(
                "புளிப்பில்லா அப்பங்கள் மறுபெயர் என்ன?",
                "கர்த்தர் ஆசரிக்க சொன்ன பண்டிகைகள் எத்தனை?",
                "இஸ்ரவேலர் கர்த்தரிடம் மன்றாடினது எங்கே? ",
                "யுத்தத்தின் துவக்கத்தில் பேச வேண்டியது யார்?",
                "பெண்களின் வஸ்திரங்களை ஆண்கள் உடுக்கலாமா?",
                "குற்றம் செய்தவனை அடிக்க வேண்டிய அதிகபட்ச அடிகள் எத்தனை?",
                "லேவியரின் வாக்குக்கு, ஜனங்கள் சொல்ல வேண்டிய மறுமொழி என்ன?",
                "கர்த்தர் இஸ்ரவேலை வழிநடத்தி வந்த விதம் எதற்கு ஒப்பாக சொல்லப்பட்டுள்ளது?",
                "கொழுத்த போது தேவனை விட்டு விட்டவன் யார்?",
                "மோசேயின் இறுதி வார்த்தைகளில், பெயர் சொல்லாத கோத்திரம் எது?")

        options = arrayOf(
                arrayOf("சிறுமையின் அப்பம்", "மகிழ்ச்சின் அப்பம்", "இரட்சிப்பின்  அப்பம்", "பண்டிகையின்  அப்பம்"),
                arrayOf("4", "7", "5", "3"),
                arrayOf("சோவார்", "ஓரேப்", "எலீம்", "சீனாய்"),
                arrayOf("பிதா", "ஆசாரியன்", "யூத்தவீரன்", "தலைவன்"),
                arrayOf("உடுக்கலாம்", "குறிப்பிடப்படவில்லை", "உடுக்கக் கூடாது", "இவை எதுவுமில்லை"),
                arrayOf("முப்பது", "நாற்பது", "ஐம்பது", "நூறு"),
                arrayOf("கர்த்தர் பரிசுத்தர்", "அல்லேலுயா", "ஆமென்", "ஸ்தோத்திரம்"),
                arrayOf("கழுகு", "காகம்", "புறா", "பருந்து"),
                arrayOf("பினாகாஸ்", "பிலேயாம்", "ஆரோன்", "யெஷூரன்"),
                arrayOf("செபுலோன்", "நப்தலி", "சிமியோன்", "யூதா")
        )

        // Each entry here matches one option string of the question at the same position.
        answers = arrayOf(
                "சிறுமையின் அப்பம்",
                "3",
                "ஓரேப்",
                "ஆசாரியன்",
                "உடுக்கக் கூடாது",
                "நாற்பது",
                "ஆமென்",
                "கழுகு",
                "யெஷூரன்",
                "சிமியோன்")
    }

    /**
     * Second set, loaded after the first set's second request succeeds and sent as levels 207 and
     * 208.
     */
    private fun level2() {


        questions = arrayOf(
                "எஸ்போனின் ராஜா, இஸ்ரவேலரோடு யுத்தம் பண்ண வந்த இடம் எது? ",
                "60 பட்டணங்களுள்ள இராட்சத தேசம் எது?",
                "கர்த்தர் இஸ்ரவேலரோடு உடன்படிக்கை பண்ணின இடம் எது?",
                "இஸ்ரவேலர் கர்த்தரை பரீட்சை பார்த்த இடம் எது?",
                "கட்டாத வீடு, வெட்டாத துரவு, நடாத கனிகள் - கிடைக்கப் பெறுபவர்கள் யார்?",
                " கர்த்தர் கொடுக்கும் தேசத்து மலைகளில் எதை வெட்டி எடுக்கலாம்?",
                "மோசே இஸ்ரவேலரிடம் எதை கடினப்படுத்தாதேயுங்கள் என்றார்?",
                "பூமி எந்த கோத்திரத்திலுள்ளவர்களை விழுங்கியது?",
                "ஜீவன்களுக்கு உயிர் எது? ",
                "லேவியருக்கு எவ்வருஷ பலனை கொடுக்க வேண்டும்?")

        options = arrayOf(
                arrayOf("அரராத்", "சீனாய்", "யாகாஸ்", "அர்னோன் பள்ளாத்தாக்கு"),
                arrayOf("எருசலேம்", "அர்கோப்", "யாகாஸ்", "எரிகோ "),
                arrayOf("ஓரேப்", "எகிப்து", "கானான்", "சீனாய்"),
                arrayOf("ஓரேப்", "அரராத்", "அர்கோப்", "மாசா"),
                arrayOf("இஸ்ரவேலர்", "பெலிஸ்தியர்", "சமாரியர்", "எகிப்தியர்"),
                arrayOf("பொன்", "செம்பு", "வெண்கலம்", "வெள்ளி"),
                arrayOf("சிந்தையை", "கண்ணை", "நுகம்", "பிடரி"),
                arrayOf("யூதா", "எப்ராயீம்", "ரூபன்", "மனாசே"),
                arrayOf("இரத்தம்", "தலைமயிர்", "ஆத்துமா", "தசை"),
                arrayOf("நான்காம்  வருஷம்", "இரண்டாம்  வருஷம்", "முதலாம்  வருஷம்", "மூன்றாம் வருஷம்"))

        answers = arrayOf(
                "யாகாஸ்",
                "அர்கோப்",
                "ஓரேப்",
                "மாசா",
                "இஸ்ரவேலர்",
                "செம்பு",
                "பிடரி",
                "ரூபன்",
                "இரத்தம்",
                "மூன்றாம் வருஷம்")
    }

    /**
     * Third set, loaded when levIndex reaches 2 and sent as levels 209 and 210.
     */
    private fun level3() {


        questions = arrayOf(
                "அம்மோனியருக்கு எதிராய் இஸ்ரவேலர் பாளயமிறங்கின இடம் எது?",
                "தன்னை துரத்தினவர்களாலேயே, தலைவனாயிருக்க கேட்டுக் கொள்ளப்பட்டது யார்?",
                "இஸ்ரவேலில், ஆண்டுதோறும் 4 நாட்கள் புலம்பல் - யாரைக் குறித்து?",
                "யெப்தா இஸ்ரவேலை எத்தனை வருஷம் நியாயம் விசாரித்தான்?",
                "சிம்சோனை  ஆவியானவர் எப்போது  முதலில் வழிநடத்தத் துவங்கினார்?",
                "கணவனின் தோழனுக்கு கொடுக்கப்பட்ட பெண் எவ்வூராள்?",
                "தண்ணீர் கிடைத்த இடத்திற்கு, சிம்சோன் இட்ட பெயர் என்ன?",
                "பணத்திற்காக, தன்னோடு அன்பாயிருந்தவனுக்கு துரோகம் பண்ணியது யார்? ",
                "தன் வீட்டியில் இருந்த 1100 வெள்ளி காசு திருடிய வாலிபன் யார்?",
                "லேவியனின் மறுமனையாட்டி தன் தகப்பன் வீட்டில் எத்தனை மாதம் இருந்தாள்?")

        options = arrayOf(
                arrayOf("கிபியா", "அர்னோன்", "மிஸ்பா", "மோவாப்"),
                arrayOf("கிதியோன்", "யெப்தா", "சிம்சோன்", "யோசுவா"),
                arrayOf("யோசேப்பு", "யாக்கோபு", "யெப்தாவின் குமாரத்தி", "யோசுவா"),
                arrayOf("6 வருஷம்", "12 வருஷம்", "1 வருஷம்", "3 வருஷம்"),
                arrayOf("வனாந்திரத்தில் இருக்கையில்", "தாண் பாளயத்தில் இருக்கையில்", "பெலிஸ்திய பாளயத்தில் இருக்கையில்", "வீட்டில் இருக்கையில்"),
                arrayOf("கிபியா", "மிஸ்பா", "எந்நக்கோரி", "திம்னாத்"),
                arrayOf("திம்னாத்", "மிஸ்பா", "எந்நக்கோரி", "லகாய்ரோயீ"),
                arrayOf("தெலீலாள்", "தாமார்", "தீனாள்", "தெபொராள்"),
                arrayOf("செப்பனியா", "ஆகாய்", "கேயாசி", "மீகா"),
                arrayOf("ஆறு மாதம்", "நான்கு மாதம்", "மூன்று மாதம்", "இரண்டு மாதம்"))

        answers = arrayOf(
                "மிஸ்பா",
                "யெப்தா",
                "யெப்தாவின் குமாரத்தி",
                "6 வருஷம்",
                "தாண் பாளயத்தில் இருக்கையில்",
                "திம்னாத்",
                "எந்நக்கோரி",
                "தெலீலாள்",
                "மீகா",
                "நான்கு மாதம்")
    }

    /**
     * Fourth and last set, sent as levels 211 and 212. Its second success makes levIndex 4 and
     * shows Success.
     */
    private fun level4() {


        questions = arrayOf(
                "கர்த்தர் ஜனங்களை பகைவரிடமிருந்து, இரட்சிக்க எவர்களை எழுப்பினார்?",
                "ஏகூத், எக்லோனை எந்த கையால் கொலை செய்தான்?",
                "பாராக் எத்தனை பேரை யுத்தத்திற்கு அழைத்துக் கொண்டு போக கட்டளைப் பெற்றான்?",
                "இஸ்ரவேலர் எவர்களை தெரிந்து கொண்டதால் யுத்தம் வந்தது? ",
                "பகலிலோ பயம், இரவிலோ கர்த்தர் சொன்ன காரியத்தை துணிந்து செய்தேன் - நான் யார்?",
                "பிரயாணமாய் வந்தவர்களுக்கு, இராத்தங்க இடங்கொடுத்த விவசாயி எங்கே குடியிருந்தான்?",
                "கிதியோனின் கோத்திரம் எது?",
                "உங்கள் மாம்சத்தை வனாந்தரத்தின் முள்ளுகளாலும் நெரிஞ்சில்களாலும் கிழித்துவிடுவேன் என்று மிரட்டியது யார்?",
                "மரம் செடி பழத்தை வைத்து கதை சொல்லி ஜனங்களை எச்சரிக்கை கொடுத்தது யார்?",
                "30 கழுதை, 30 குமாரர், 30 ஊர்கள் கொண்ட நியாயாதிபதி யார்?")

        options = arrayOf(
                arrayOf("நியாயாதிபதிகளை", "ராஜாக்களை", "ராட்சதர்களை", "பிள்ளைகளை"),
                arrayOf("இரண்டு  கைகள்", "இடது கை", "வலது  கை", "இவை எதுவுமில்லை"),
                arrayOf("பத்தாயிரம் பேர்", "பதினாயிரம் பேர்", "ஆயிரம் பேர்", "முந்நூறு பேர்"),
                arrayOf("எமோரியர்கள்", "புறஜாதியர்", "நூதன தேவர்கள்", "பெலிஸ்தியர்"),
                arrayOf("தெபொராள்", "கிதியோன்", "சீசரா", "தாவீது"),
                arrayOf("திம்னாத்", "எர்மோன்", "கிபியா", "சீகேம்"),
                arrayOf("எப்ராயீம்", "லேவி", "பென்யமீன்", "மனாசே"),
                arrayOf("கிதியோன்", "சீசரா", "தாவீது", "யாபீன்"),
                arrayOf("ஆகாஸ்", "யோதாம்", "யோராம்", "அகசியா"),
                arrayOf("தெபொராள்", "யாபீன்", "யாவீர்", "யோதாம்")

        )

        answers = arrayOf(
                "நியாயாதிபதிகளை",
                "இடது கை",
                "பதினாயிரம் பேர்",
                "நூதன தேவர்கள்",
                "கிதியோன்",
                "கிபியா",
                "மனாசே",
                "கிதியோன்",
                "யோதாம்",
                "யாவீர்")

    }
}
