/*
 * Drives an audio control screen with five vertical equalizer sliders, a volume knob, a booster
 * knob, on/off labels for each feature, media transport buttons and a song title. onCreateView
 * first pulls the preferences store and the activity's audio objects, then binds every view and
 * attaches one shared click listener, one slider listener and one knob listener. User input is
 * written to SharedPrefManager keys and to the volume or boost controllers, and each change is
 * pushed on through syncBoostService. onResume and onHiddenChanged read the stored state back into
 * the widgets through helper functions that receive this fragment. Media buttons retry
 * connectMediaController whenever transportControls is still null.
 */
package evbetra.app.speakerlouder90.fragments

import android.app.Activity
import android.content.ComponentName
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.PlaybackState
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar
import evbetra.app.speakerlouder90.LoudlyApp
import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.activities.MainActivity
import evbetra.app.speakerlouder90.boost.AudioBooster
import evbetra.app.speakerlouder90.boost.BoostSettings
import evbetra.app.speakerlouder90.boost.VolumeController
import evbetra.app.speakerlouder90.boost.BoostUiKt.applyBoostState
import evbetra.app.speakerlouder90.boost.EqualizerUiKt.applyEqRangeMax
import evbetra.app.speakerlouder90.boost.BoostUiKt.applyVolumeState
import evbetra.app.speakerlouder90.boost.PlayerStateKt.connectMediaController
import evbetra.app.speakerlouder90.boost.BoostUiKt.refreshBoost
import evbetra.app.speakerlouder90.boost.BoostUiKt.refreshBoostView
import evbetra.app.speakerlouder90.boost.BoostUiKt.refreshState
import evbetra.app.speakerlouder90.boost.BoostUiKt.refreshVolume
import evbetra.app.speakerlouder90.boost.BoostUiKt.refreshVolumeView
import evbetra.app.speakerlouder90.boost.EqualizerUiKt.setEqState
import evbetra.app.speakerlouder90.boost.BoostUiKt.syncBoostService
import evbetra.app.speakerlouder90.boost.EqualizerUiKt.updateEqState
import evbetra.app.speakerlouder90.boost.EqualizerUiKt.updateEqSeekBars
import evbetra.app.speakerlouder90.boost.EqualizerUiKt.updateEqTexts
import evbetra.app.speakerlouder90.helpers.PremiumHelper
import evbetra.app.speakerlouder90.ui.AnalogController
import evbetra.app.speakerlouder90.utils.Analytics
import evbetra.app.speakerlouder90.utils.CommonFunc
import evbetra.app.speakerlouder90.utils.SharedPrefManager
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import uk.co.deanwild.materialshowcaseview.shape.RectangleShape

class AdvanceBoostFragment : Fragment() {
    /**
     * Shadows Fragment's own context accessor inside this class and holds the host activity; it is
     * lateinit, so any read before initDependencies runs throws.
     */
    private lateinit var context: Activity
    /**
     * These four are filled only by initDependencies; any listener or refresh that fires before
     * onCreateView reaches them throws UninitializedPropertyAccessException.
     */
    lateinit var sharedPrefManager: SharedPrefManager
    lateinit var setting: AudioBooster
    lateinit var systemVol: VolumeController
    lateinit var systemBoost: BoostSettings

    private var songTitleView: TextView? = null
    private var playPauseIcon: ImageView? = null
    /**
     * View fields can be read from outside but are assigned only in bindViews; they stay null
     * until onCreateView, and onDestroyView does not clear them.
     */
    var seekBar1: VerticalSeekBar? = null
        private set
    var seekBar2: VerticalSeekBar? = null
        private set
    var seekBar3: VerticalSeekBar? = null
        private set
    var seekBar4: VerticalSeekBar? = null
        private set
    var seekBar5: VerticalSeekBar? = null
        private set
    var eq1Text: TextView? = null
        private set
    var eq2Text: TextView? = null
        private set
    var eq3Text: TextView? = null
        private set
    var eq4Text: TextView? = null
        private set
    var eq5Text: TextView? = null
        private set
    var eqStateIcon: ImageView? = null
        private set
    private var eqOnText: TextView? = null
    var muteStateIcon: ImageView? = null
        private set
    private var volumeOffText: TextView? = null
    var volumeOnText: TextView? = null
        private set
    var boostStateIcon: ImageView? = null
        private set
    private var boosterOnText: TextView? = null
    var volumeKnob: AnalogController? = null
        private set
    var volumeIndicator: ImageView? = null
        private set
    var volumeText: TextView? = null
        private set
    var boosterKnob: AnalogController? = null
        private set
    var boosterIndicator: ImageView? = null
        private set
    var boosterText: TextView? = null
        private set
    var removeAdsButton: Button? = null
        private set
    /**
     * Per fragment instance, so the walkthrough is queued on the first onResume only.
     */
    private var showTutorial = true
    /**
     * Both are read with null checks everywhere here, and a null transportControls is what
     * triggers another connectMediaController attempt.
     */
    var mediaController: MediaController? = null
    var transportControls: MediaController.TransportControls? = null
    private var eqOffText: TextView? = null
    private var boosterOffText: TextView? = null
    lateinit var componentsName: ComponentName

    /**
     * The JvmName makes Java callers see getLogTag(); the value is also the source name given to
     * Analytics.logEvent.
     */
    @get:JvmName("getLogTag")
    val LOG_TAG = "AdvanceBoostFragment"

    /**
     * Order matters: context must be set before the casts, and each cast throws ClassCastException
     * if the host is not MainActivity. activity!! throws when the fragment is detached, and
     * prefs!! throws when LoudlyApp has no instance or no prefs.
     */
    private fun initDependencies() {
        logError("initUtils")

        context = activity!!
        sharedPrefManager = LoudlyApp.getInstance()?.prefs!!
        setting = (context as MainActivity).getSettings()
        systemVol = (context as MainActivity).getSystemVolume()
        systemBoost = (context as MainActivity).getSystemBoost()
    }
    /**
     * Writes to logcat at error level and adds a Crashlytics breadcrumb prefixed with
     * "E/AdvanceBoostFragment: "; the throwable goes only to logcat, not to Crashlytics.
     */
    private fun logError(message: String, throwable: Throwable? = null) {
        Log.e("AdvanceBoostFragment", message, throwable)
        FirebaseCrashlytics.getInstance().log("E/AdvanceBoostFragment: $message")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val v = inflater.inflate(R.layout.fragment_advance_boost, container, false)

        // Must precede bindViews, which reads context.theme when it colours the knobs.
        initDependencies()

        bindViews(v)

        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A fragment that is hidden and shown again gets no onResume, so the widgets are refreshed
     * here when it becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshSystemState()
            refreshEqState()
        }
    }

    override fun onResume() {
        super.onResume()

        // premiumpass defaults to false, so a missing key shows both the activity's ad view and
        // the remove-ads button.
        if (sharedPrefManager.getBoolean("premiumpass", false)) {
            (activity as? MainActivity)?.getAdView()?.visibility = View.GONE
            removeAdsButton?.visibility = View.GONE
        } else {
            (activity as? MainActivity)?.getAdView()?.visibility = View.VISIBLE
            removeAdsButton?.visibility = View.VISIBLE
        }

        // Runs after the visibility update above, so showTutorial sees the final state of
        // removeAdsButton when it picks the sequence.
        if (showTutorial) {
            showTutorial()
        }

        refreshSystemState()
        refreshEqState()

        // Only attempts a connection when none is held; the callback refreshes the song title.
        if (transportControls == null) {
            connectMediaController(this) { updateSongTitle() }
        }
    }

    private fun showTutorial() {
        val mainActivity = activity as? MainActivity
        // The !! throws if the host is not MainActivity or it returns no showcase view.
        val showcaseView = mainActivity?.getShowcaseView()!!

        // The sequence is support button, then options, then the remove-ads button when it is
        // visible; the last step shown gets the got_it dismiss text and the earlier ones get next.
        showcaseView.addSequenceItem(mainActivity?.getSupportButton(), getString(R.string.um_intercom), getString(R.string.next))

        if (removeAdsButton != null && removeAdsButton!!.visibility == View.VISIBLE) {
            showcaseView.addSequenceItem(mainActivity?.getOptionsButton(), getString(R.string.um_settings), getString(R.string.next))
            val builder = MaterialShowcaseView.Builder(activity)
            builder.setTarget(removeAdsButton!!)
            builder.setDismissText(getString(R.string.got_it))
            builder.setContentText(getString(R.string.um_premium))
            // The highlight rectangle takes the button's width and height at the moment this runs.
            builder.setShape(RectangleShape(removeAdsButton!!.width, removeAdsButton!!.height))
            showcaseView.addSequenceItem(builder.build())
        } else {
            showcaseView.addSequenceItem(mainActivity?.getOptionsButton(), getString(R.string.um_settings), getString(R.string.got_it))
        }

        showcaseView.start()
        // Cleared after start so later resumes never add the same steps again.
        showTutorial = false
    }

    /**
     * One listener serves every button and dispatches on view id. Each feature has an off label
     * and an on label: tapping the off label runs the turn-on method and tapping the on label runs
     * the turn-off method.
     */
    private val buttonClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.iv_bwd -> skipPrevious()
                R.id.iv_play_pause -> togglePlayPause()
                R.id.iv_fwd -> skipNext()
                R.id.tv_eq_off -> turnEqOn()
                R.id.tv_eq_on -> turnEqOff()
                R.id.tv_volume_off -> turnVolumeOn()
                R.id.tv_volume_on -> turnVolumeOff()
                R.id.tv_booster_off -> turnBoosterOn()
                R.id.tv_booster_on -> turnBoosterOff()
                R.id.btn_removeAds -> {
                    val mainActivity = activity as? MainActivity
                    PremiumHelper.showPremiumPopup(mainActivity!!)
                }
            }
        }
    }


    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // A drag while eq_state is false clicks the on label, which goes to turnEqOff; that
            // acts only while eq_state is false, so it calls setEqState(this, false) before the
            // new band value is stored.
            if (fromUser && !sharedPrefManager.getBoolean("eq_state")) {
                eqOnText?.performClick()
            }
            if (fromUser) {
                when (seekBar) {
                    // The stored band level is the minimum band level plus slider progress. For
                    // example, a minimum of -1500 and progress 900 store -600 under equ_1.
                    seekBar1 -> sharedPrefManager.putInt("equ_1", setting.getMinBandLevel() + progress)
                    seekBar2 -> sharedPrefManager.putInt("equ_2", setting.getMinBandLevel() + progress)
                    seekBar3 -> sharedPrefManager.putInt("equ_3", setting.getMinBandLevel() + progress)
                    seekBar4 -> sharedPrefManager.putInt("equ_4", setting.getMinBandLevel() + progress)
                    seekBar5 -> sharedPrefManager.putInt("equ_5", setting.getMinBandLevel() + progress)
                }
            }
            // Logging and syncing run on every progress change, including changes not made by the
            // user, which are not stored.
            Analytics.logEvent(getActivity(), LOG_TAG, "boost_progress", progress.toString())
            // The slider path passes true to syncBoostService, while the booster knob passes
            // false.
            syncBoostService(this@AdvanceBoostFragment, true)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // Releasing a slider triggers the same overlay call that each toggle and media button
            // makes.
            CommonFunc.onOverlayButtonClick(context)
        }
    }

    private val knobListener: AnalogController.ProgressListener = object : AnalogController.ProgressListener {
        // analogId is the id passed with setListener in bindViews: 1 is the
        // volume knob and 2 is the booster knob. Other ids do nothing.
        override fun onProgressChanged(knobValue: Int, analogId: Int) {
            if (analogId == 1) {
                // If volume_state is false, the on label is clicked first, which routes to
                // turnVolumeOff.
                if (!sharedPrefManager.getBoolean("volume_state")) {
                    volumeOnText?.performClick()
                }
                refreshVolumeView(this@AdvanceBoostFragment, knobValue)
                // The knob value runs one above the level that is set. For example, knob 8 sets
                // volume level 7.
                systemVol.setVolumeLevel(knobValue - 1)
                Analytics.logEvent(getActivity(), LOG_TAG, "volume_progress", knobValue.toString())
            } else if (analogId == 2) {
                if (!sharedPrefManager.getBoolean("volume_state")) {
                    volumeOnText?.performClick()
                }
                // booster_state defaults to true here, as it does in turnBoosterOn and
                // turnBoosterOff.
                if (!sharedPrefManager.getBoolean("booster_state", true)) {
                    boosterOnText?.performClick()
                }
                // the booster knob is capped at half of the stored maximum boost
                val maxValue = sharedPrefManager.getString("maximumBoost2").toInt() / 2
                refreshBoostView(this@AdvanceBoostFragment, knobValue)
                // For example, with maximumBoost2 "100", maxValue is 50. Knob 60 is pulled back to
                // 51, the view shows 51, and the boost becomes 50 unless it already is. Knob 30
                // sets boost 29. A stored value that is not an integer makes toInt throw.
                if (knobValue > maxValue) {
                    boosterKnob?.setProgress(maxValue + 1)
                    refreshBoostView(this@AdvanceBoostFragment, maxValue + 1)
                    if (systemBoost.getBoostValue() != maxValue) {
                        systemBoost.updateBoost(maxValue)
                    }
                } else {
                    systemBoost.updateBoost(knobValue - 1)
                }
                // Logs the knob's progress after any clamping; if boosterKnob is null the logged
                // text is "null".
                Analytics.logEvent(
                    getActivity(),
                    LOG_TAG,
                    "boost_progress",
                    boosterKnob?.progress.toString()
                )
                syncBoostService(this@AdvanceBoostFragment, false)
            }
        }
    }

    /**
     * Acts only while booster_state, default true, is true.
     */
    private fun turnBoosterOn() {
        if (sharedPrefManager.getBoolean("booster_state", true)) {
            CommonFunc.onOverlayButtonClick(context)
            applyBoostState(this, true)
        }
    }

    private fun turnBoosterOff() {
        // Acts only while booster_state is false. If volume_state is also false, it shows a toast
        // and leaves the boost state unchanged.
        if (!sharedPrefManager.getBoolean("booster_state", true)) {
            CommonFunc.onOverlayButtonClick(context)
            if (!sharedPrefManager.getBoolean("volume_state")) {
                Toast.makeText(getActivity(), R.string.e_volume_off, Toast.LENGTH_SHORT).show()
            } else {
                applyBoostState(this, false)
            }
        }
    }

    /**
     * turnEqOn acts only while eq_state is true, and turnEqOff only while it is false.
     */
    private fun turnEqOn() {
        if (sharedPrefManager.getBoolean("eq_state")) {
            CommonFunc.onOverlayButtonClick(context)
            setEqState(this, true)
        }
    }

    private fun turnEqOff() {
        if (!sharedPrefManager.getBoolean("eq_state")) {
            CommonFunc.onOverlayButtonClick(context)
            setEqState(this, false)
        }
    }

    private fun skipNext() {
        CommonFunc.onOverlayButtonClick(context)

        // If transportControls is still null after the connect attempt, the ?. call skips the
        // command.
        if (transportControls == null) {
            connectMediaController(this) { updateSongTitle() }
        }
        transportControls?.skipToNext()
    }

    private fun togglePlayPause() {
        CommonFunc.onOverlayButtonClick(context)

        if (transportControls == null) {
            connectMediaController(this) { updateSongTitle() }
        }
        // Pauses only when the controller reports STATE_PLAYING; no controller, no playback state
        // or any other state sends play.
        if (mediaController != null && mediaController!!.playbackState != null && mediaController!!.playbackState.state == PlaybackState.STATE_PLAYING) {
            transportControls?.pause()
        } else {
            transportControls?.play()
        }
    }

    private fun skipPrevious() {
        CommonFunc.onOverlayButtonClick(context)

        if (transportControls == null) {
            connectMediaController(this) { updateSongTitle() }
        }
        transportControls?.skipToPrevious()
    }

    /**
     * Every findViewById result is kept in a field so the helper functions that receive this
     * fragment can update the widgets.
     */
    private fun bindViews(v: View) {
        logError("setUpViews")

        songTitleView = v.findViewById(R.id.tv_song_title)
        playPauseIcon = v.findViewById(R.id.iv_play_pause)
        seekBar1 = v.findViewById(R.id.seekBar1)
        seekBar2 = v.findViewById(R.id.seekBar2)
        seekBar3 = v.findViewById(R.id.seekBar3)
        seekBar4 = v.findViewById(R.id.seekBar4)
        seekBar5 = v.findViewById(R.id.seekBar5)
        eq1Text = v.findViewById(R.id.tv_eq_1)
        eq2Text = v.findViewById(R.id.tv_eq_2)
        eq3Text = v.findViewById(R.id.tv_eq_3)
        eq4Text = v.findViewById(R.id.tv_eq_4)
        eq5Text = v.findViewById(R.id.tv_eq_5)
        eqStateIcon = v.findViewById(R.id.iv_eq_state)
        eqOffText = v.findViewById(R.id.tv_eq_off)
        eqOnText = v.findViewById(R.id.tv_eq_on)
        muteStateIcon = v.findViewById(R.id.iv_mute_state)
        volumeOffText = v.findViewById(R.id.tv_volume_off)
        volumeOnText = v.findViewById(R.id.tv_volume_on)
        boostStateIcon = v.findViewById(R.id.iv_boost_state)
        boosterOffText = v.findViewById(R.id.tv_booster_off)
        boosterOnText = v.findViewById(R.id.tv_booster_on)
        volumeKnob = v.findViewById(R.id.analog_volume)
        volumeIndicator = v.findViewById(R.id.iv_volume_indicator)
        volumeText = v.findViewById(R.id.tv_volume)
        boosterKnob = v.findViewById(R.id.analog_booster)
        boosterIndicator = v.findViewById(R.id.iv_booster_indicator)
        boosterText = v.findViewById(R.id.tv_booster)
        removeAdsButton = v.findViewById(R.id.btn_removeAds)

        // The backward and forward buttons are not kept in fields; their clicks are handled by id
        // in buttonClickListener.
        val mediaBackward = v.findViewById<ImageView>(R.id.iv_bwd)
        mediaBackward.setOnClickListener(buttonClickListener)

        playPauseIcon?.setOnClickListener(buttonClickListener)

        val mediaForward = v.findViewById<ImageView>(R.id.iv_fwd)
        mediaForward.setOnClickListener(buttonClickListener)

        eqOffText?.setOnClickListener(buttonClickListener)
        eqOnText?.setOnClickListener(buttonClickListener)
        volumeOffText?.setOnClickListener(buttonClickListener)
        volumeOnText?.setOnClickListener(buttonClickListener)
        boosterOffText?.setOnClickListener(buttonClickListener)
        boosterOnText?.setOnClickListener(buttonClickListener)
        removeAdsButton?.setOnClickListener(buttonClickListener)

        seekBar1?.setOnSeekBarChangeListener(seekBarListener)
        seekBar2?.setOnSeekBarChangeListener(seekBarListener)
        seekBar3?.setOnSeekBarChangeListener(seekBarListener)
        seekBar4?.setOnSeekBarChangeListener(seekBarListener)
        seekBar5?.setOnSeekBarChangeListener(seekBarListener)

        // The second argument is the id the knob listener receives, and its branches test for
        // exactly 1 and 2.
        volumeKnob?.setListener(knobListener, 1)
        boosterKnob?.setListener(knobListener, 2)

        // The selected state lets the title scroll if its layout uses marquee ellipsizing.
        songTitleView?.setSelected(true)

        // getColor with a Theme argument exists from API 23; older releases use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= 23) {
            volumeKnob?.setSelectedColor(resources.getColor(R.color.theme_blue, context.theme))
            boosterKnob?.setSelectedColor(resources.getColor(R.color.pink, context.theme))
        } else {
            volumeKnob?.setSelectedColor(resources.getColor(R.color.theme_blue))
            boosterKnob?.setSelectedColor(resources.getColor(R.color.pink))
        }
    }

    /**
     * Also resets the play/pause icon, because the media callback only changes it when the
     * playback state changes.
     */
    private fun refreshEqState() {
        updateEqState(this)
        updateEqTexts(this)
        applyEqRangeMax(this)
        updateEqSeekBars(this)
        updatePlayPauseIcon()
    }

    private fun updatePlayPauseIcon() {
        // isMusicActive reports whether any app is playing music, not only the connected
        // controller's session.
        val isPlaying = systemVol.getAudioManager().isMusicActive
        playPauseIcon?.setImageResource(if (isPlaying) R.drawable.pause_on else R.drawable.play_on)
    }

    private fun updateSongTitle() {
        // Returns early and keeps the old title if there is no controller or no title view; null
        // metadata or a missing title key clears the text.
        val controller = mediaController ?: return
        val titleView = songTitleView ?: return
        titleView.text = controller.metadata?.getText(MediaMetadata.METADATA_KEY_TITLE)
    }

    private fun turnVolumeOn() {
        if (sharedPrefManager.getBoolean("volume_state")) {
            CommonFunc.onOverlayButtonClick(context)
            applyVolumeState(this, true)
        }
    }

    private fun turnVolumeOff() {
        if (!sharedPrefManager.getBoolean("volume_state")) {
            CommonFunc.onOverlayButtonClick(context)
            applyVolumeState(this, false)
        }
    }

    /**
     * Metadata changes refresh the title. Only the paused and playing states change the icon, and
     * any other state leaves it as it is.
     */
    val mediaCallback = object : MediaController.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadata?) {
            super.onMetadataChanged(metadata)
            updateSongTitle()
        }

        override fun onPlaybackStateChanged(state: PlaybackState?) {
            super.onPlaybackStateChanged(state)

            if (state != null && state.state == PlaybackState.STATE_PAUSED) {
                playPauseIcon?.setImageResource(R.drawable.play_on)
            } else if (state != null && state.state == PlaybackState.STATE_PLAYING) {
                playPauseIcon?.setImageResource(R.drawable.pause_on)
            }
        }
    }

    /**
     * Re-reads the general, volume and boost state into the toggles and knobs; it is public, so
     * the fragment's owner can trigger the same refresh.
     */
    fun refreshSystemState() {
        refreshState(this)
        refreshVolume(this)
        refreshBoost(this)
    }
}
