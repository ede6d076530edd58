/*
 * Drives a voice-control edge panel by inflating the sub_view layout, wiring its mic buttons, and
 * switching which buttons and animations show as the recognizer's ControlState changes. State
 * comes in over broadcasts handled by the inner receiver. A state change goes to setState. An RMS
 * update forces the listening layout and feeds the level to a CocktailListeningView. Taps travel
 * the other way, as ACTION_EDGE_MIC_CLICK broadcasts naming the tapped state. The receiver is
 * registered during view setup only while its field is null, and onClosePanel unregisters and
 * clears it.
 */
package com.belviren.midas.gui.cocktail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.cocktailbar.AbsCocktailLoadablePanel;
import com.belviren.midas.Manifest;
import com.belviren.midas.R;
import com.belviren.midas.gui.ControlFragment;
import com.belviren.midas.gui.customviews.CocktailListeningView;
import com.belviren.midas.settings.MidasSettings;

public class CocktailControlPanel extends AbsCocktailLoadablePanel {

    /**
     * Null means no receiver is registered. initializeViews registers one only when this is null,
     * and onClosePanel unregisters it and sets it back to null, so repeated getView calls do not
     * register twice.
     */
    private BroadcastReceiver micStateBroadcastReceiver;
    protected TextView micStatusText;
    protected ImageButton reco_listeningBtn;
    protected ImageView reco_listeningMic;
	protected ImageButton reco_listeningBtnBackLayer;
    protected ImageView mHourGlassImg;
    protected ImageView reco_idleBtn;
	protected ImageView reco_idleMic;
    protected ImageView reco_thinkingBtn;
    protected ImageButton reco_thinkingBtnBg;
	protected ImageButton reco_thinkingBtnBg1;
    protected Animation blinker;
	protected ImageView toggle_btn;
	/**
	 * Holds the most recently constructed panel for getInstance. Each construction overwrites it,
	 * and onClosePanel leaves it as it is.
	 */
	private static CocktailControlPanel sInstance = null;
	private ViewGroup mRoot = null;
	private ImageButton expandButton=null;
	private FrameLayout listeningViewContainer;
	protected RelativeLayout fullContainer;
	private RelativeLayout cocktailMicContainer;
	private CocktailListeningView cocktaillisteningView;
	protected AnimationDrawable  mMicClickAnim = null;
	
	public CocktailControlPanel(Context context) {
		super(context);
		// Published before init runs, so getInstance returns this panel even while its views are
		// still being built.
		sInstance = this;
		init();
	}

	public static CocktailControlPanel getInstance() {
		return sInstance;
	}

	private void init() {
		Log.d(CocktailViewManager.TAG, "CocktailControlPanel--init()");
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated with no parent, so the tree is not attached anywhere here. getView inflates a
		// fresh tree later and replaces this one.
		mRoot = (ViewGroup) inflater.inflate(R.layout.sub_view, null);
		initializeViews();
	}

	private void initializeViews() {
		Log.d(CocktailViewManager.TAG, "CocktailControlPanel--init() : " + mRoot);
		listeningViewContainer = (FrameLayout) mRoot.findViewById(R.id.listeningViewContainer);
		expandButton = (ImageButton) mRoot.findViewById(R.id.expand_button);
		Log.d(CocktailViewManager.TAG, "CocktailControlPanel--init() : " + listeningViewContainer);
		// Must follow the two lookups above: getListeningView adds its view into
		// listeningViewContainer and then sets a listener on expandButton.
		getListeningView();

        // MICSTUFF
        cocktailMicContainer = (RelativeLayout) mRoot.findViewById(R.id.mic_btn_layout_kitkat);
        reco_listeningBtn =  (ImageButton) mRoot.findViewById(R.id.btn_listening_kitkat);
        reco_listeningMic =  (ImageView) mRoot.findViewById(R.id.btn_listening_mic_kitkat);
		reco_listeningBtnBackLayer =  (ImageButton) mRoot.findViewById(R.id.btn_listening_backlayer);
        mHourGlassImg =  (ImageView) mRoot.findViewById(R.id.hour_glass_view);
		
        reco_idleBtn =  (ImageView) mRoot.findViewById(R.id.btn_idle_kitkat);
        reco_idleMic =  (ImageView) mRoot.findViewById(R.id.mic_idle_kitkat);

        reco_thinkingBtnBg =  (ImageButton) mRoot.findViewById(R.id.btn_thinking_kitkat_bg);
		reco_thinkingBtnBg1 =  (ImageButton) mRoot.findViewById(R.id.btn_thinking_kitkat_bg1);
        // blinkAnim relies on stretchOut being loaded here. Calling it before view setup would
        // leave the animation null.
        stretchOut = AnimationUtils.loadAnimation(mContext, R.anim.stretch_out);
        blinker = AnimationUtils.loadAnimation(mContext, R.anim.blinker);
        
    	// Runs after the lookups so the listeners land on the views just found. reco_idleBtn is
    	// used without a null check, so the layout must contain btn_idle_kitkat.
    	setNormalPanel();

        if (micStateBroadcastReceiver == null) {
        micStateBroadcastReceiver = new CocktailMicStateChangeBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CocktailViewManager.RMS_CHANGE_ACTION);
        intentFilter.addAction(CocktailViewManager.MIC_STATE_CHANGE_ACTION);
        intentFilter.addAction(CocktailViewManager.ACTION_SVOICE_TUTORIAL_ACTIVE);
        // Only broadcasters holding the EDGE_PANEL permission get through. RECEIVER_EXPORTED lets
        // that permission-holding sender be another app.
        mContext.registerReceiver(micStateBroadcastReceiver, intentFilter, Manifest.permission.EDGE_PANEL, null,
                Context.RECEIVER_EXPORTED);
        }
		
	}
	
	/**
	 * Points every mic-related button that was found at the shared mSubViewOnClickListener. Null
	 * views are skipped, except the idle button.
	 */
	public void setNormalPanel(){
	    if(reco_listeningBtn!=null)
	    {
        reco_listeningBtn.setOnClickListener(mSubViewOnClickListener);
	    }
		
		if(reco_listeningMic!=null){
        reco_listeningMic.setOnClickListener(mSubViewOnClickListener);
		}
        reco_idleBtn.setOnClickListener(mSubViewOnClickListener);
        
		if(reco_thinkingBtn!=null){
		reco_thinkingBtn.setOnClickListener(mSubViewOnClickListener);
		}
		if(reco_thinkingBtnBg!=null){
        reco_thinkingBtnBg.setOnClickListener(mSubViewOnClickListener);
		}
	}
	/**
	 * With animate, alpha is set to 1 first. Visibility, enabling of the idle button and mic, and
	 * the idle content description are only applied when the fade ends. Without animate, only
	 * alpha changes. millis overrides the duration defined in fade_in.
	 */
	public void fadeInMicLayout(boolean animate, int millis) {
        if (animate) {
            Animation fadeIn = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
            fadeIn.setDuration(millis);

            Animation.AnimationListener listner = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
					cocktailMicContainer.setVisibility(View.VISIBLE);
                     reco_idleBtn.setEnabled(true);
					 reco_idleMic.setEnabled(true);
                    reco_idleBtn.setContentDescription(mContext.getResources().getString(R.string.talkback_mic_button_idle));
                }
            };
			cocktailMicContainer.setAlpha(1.0f);
            fadeIn.setAnimationListener(listner);
			cocktailMicContainer.startAnimation(fadeIn);

        } else {
			cocktailMicContainer.setAlpha(1.0f);
        }
    }
	/**
	 * Called on the tutorial broadcast. Does nothing once onClosePanel has cleared the listening
	 * view.
	 */
	private void tutorialMicListeningAnim(){
        if(cocktaillisteningView!= null){
            cocktaillisteningView.setVisibility(View.VISIBLE);
            cocktaillisteningView.initListeningAnimForTutorial();
        }
    }
	/**
	 * Maps a recognizer state onto the button layout. For ASR_THINKING, the order matters:
	 * setButtonThinking hides the listening views, resetThinkingState clears old animations and
	 * hides bg1, then setThinkingAnimation starts fresh ones and shows bg1 again. Reversing the
	 * last two would cancel the new animations.
	 */
	public void setState(ControlFragment.ControlState newState) {
        
        switch (newState) {
        case TUTORIAL_LISTENING:
            resetThinkingState();
            blinkAnim();
            setButtonListening();
        	break;
		case IDLE:
		    resetThinkingState();
            setButtonIdle(true);
            
            if (cocktaillisteningView != null){
            	cocktaillisteningView.setVisibility(View.GONE);
            }
            break;
        // setButtonIdle(false) shows the idle button disabled, then setButtonListening hides it
        // again. The net result is a hidden, disabled idle button under the listening one.
        case ASR_GETTING_READY:
            setButtonIdle(false);
            setButtonListening();            
            blinkAnim();
            break;
         case ASR_LISTENING:
            setButtonListening();            
            resetThinkingState();
            break;
        case ASR_THINKING:
            setButtonThinking();
            resetThinkingState();
            setThinkingAnimation();
            
            if (cocktaillisteningView != null){
            	cocktaillisteningView.setVisibility(View.GONE);
            }
            break;
        // These states only stop the thinking animations and hide bg1, leaving every other view's
        // visibility as it was.
        case ASR_POST_RESPONSE:
        	resetThinkingState();
        	break;
        case DIALOG_BUSY:
            resetThinkingState();
            break;
        default:	
        	break;
        }

    }
	
	/**
	 * Loads a new bar animation on each call for the hourglass. The thinking background reuses the
	 * shared blinker animation.
	 */
	protected void setThinkingAnimation(){

		mThinking_bar_anim = AnimationUtils.loadAnimation(mContext,R.anim.translate_bar_anim);
		
		if (mHourGlassImg != null) {
			mHourGlassImg.setVisibility(View.VISIBLE);
			mHourGlassImg.startAnimation(mThinking_bar_anim);
		}
		
		if (reco_thinkingBtnBg != null){
			reco_thinkingBtnBg.setVisibility(View.VISIBLE);
			reco_thinkingBtnBg.startAnimation(blinker);
		}
		
		if (reco_thinkingBtnBg1!= null){
		    reco_thinkingBtnBg1.setVisibility(View.VISIBLE);
    
		}
	}

	private Animation mThinking_bar_anim;
    private Animation stretchOut=null;
    /**
     * Shows the back layer and swaps the listening button background. It then attaches a stretch
     * and a 470 ms fade-in to the button and mic, and starts both together. The back layer is used
     * unchecked, so it must exist whenever the button and mic do.
     */
    protected void blinkAnim() {
        if (reco_listeningBtn!=null && reco_listeningMic != null) {
		    
			reco_listeningBtnBackLayer.setVisibility(View.VISIBLE);
			reco_listeningBtn.setBackground(mContext.getResources().getDrawable(R.drawable.svoice_2nd_que_bg));
            reco_listeningBtn.setAnimation(stretchOut);

            AlphaAnimation alpha = new AlphaAnimation(0.0f,1.0f);
            alpha.setDuration(470);
            reco_listeningMic.setAnimation(alpha);
			
            stretchOut.start();
            alpha.start();
        }
    }
    
	/**
	 * Hides the listening views and, when MidasSettings.isKitkatGUI() is true, also hides both mic
	 * icons and shows the thinking background. The idle button is hidden in either case.
	 */
	protected void setButtonThinking() {
		if (reco_listeningBtn != null) {
            reco_listeningBtn.setVisibility(View.GONE);
        }
		
		if (reco_listeningBtnBackLayer != null) {
			reco_listeningBtnBackLayer.setVisibility(View.GONE);
        }
		
        if (reco_thinkingBtn != null) {
            reco_thinkingBtn.setVisibility(View.VISIBLE);
        }
        
        // MICSTUFF for kitkat
		if (MidasSettings.isKitkatGUI()) {
			if (reco_thinkingBtnBg != null) {
				reco_thinkingBtnBg.setVisibility(View.VISIBLE);
			}
			
			if (reco_idleMic != null){
				reco_idleMic.setVisibility(View.GONE);
			}
			if (reco_listeningMic != null){
				reco_listeningMic.setVisibility(View.GONE);
			}
		}
            
		if (reco_idleBtn != null) {
            reco_idleBtn.setVisibility(View.GONE);
        }
	    
	}
    
    /**
     * Only stops the hourglass and thinking-background animations and hides bg1. Their visibility
     * is left to setButtonIdle and setButtonListening.
     */
    protected void resetThinkingState() {
        
		if (reco_thinkingBtnBg != null){
			reco_thinkingBtnBg.clearAnimation();
		} 
		
		if(mHourGlassImg != null) {
			mHourGlassImg.clearAnimation();
		} 
		
		if (reco_thinkingBtnBg1 != null) {
		    reco_thinkingBtnBg1.setVisibility(View.GONE);
        } 

    }
	
    /**
     * enabled controls only whether the idle button accepts taps. It is made visible either way.
     */
    protected void setButtonIdle(boolean enabled) {
		if (reco_thinkingBtnBg1 != null) {
		    reco_thinkingBtnBg1.setVisibility(View.GONE);
        } 
		
		if(reco_listeningBtnBackLayer != null){
			reco_listeningBtnBackLayer.setVisibility(View.GONE);
		}
		
		if(reco_listeningBtn != null){
			reco_listeningBtn.setVisibility(View.GONE);
		}
		
        if (reco_thinkingBtn != null) {
            reco_thinkingBtn.setVisibility(View.GONE);
        }
		
        // MICSTUFF for kitkat
		if (MidasSettings.isKitkatGUI()) {

			if (mHourGlassImg != null){
				mHourGlassImg.setVisibility(View.GONE);
			}

			if (reco_thinkingBtnBg != null){
				reco_thinkingBtnBg.setVisibility(View.GONE);
			}

			if (reco_thinkingBtnBg1 != null){
				reco_thinkingBtnBg1.setVisibility(View.GONE);
			}

			if (reco_listeningMic != null) {
                reco_listeningMic.setVisibility(View.GONE);
			}
			
			// The idle mic icon is shown only when the idle button also exists, so the icon never
			// appears without its button.
			if (reco_idleMic != null && reco_idleBtn!= null) {
				reco_idleMic.setVisibility(View.VISIBLE);
			}
        } 
		
		if (reco_idleBtn != null) {
			reco_idleBtn.setVisibility(View.VISIBLE);
            reco_idleBtn.setEnabled(enabled);
        } 
    }
	
    /**
     * Shows the listening button. When MidasSettings.isKitkatGUI() is true, it also shows and
     * enables the listening mic and hides the hourglass, thinking background and idle mic. The
     * thinking and idle buttons are hidden in either case.
     */
    protected void setButtonListening() {
        
		 if (reco_listeningBtn != null) {
            reco_listeningBtn.setVisibility(View.VISIBLE);
        }
	    
        // MICSTUFF for kitkat
		if (MidasSettings.isKitkatGUI()) {

			if (mHourGlassImg != null){
			    mHourGlassImg.setVisibility(View.GONE);
            }

			if (reco_listeningMic != null){
				reco_listeningMic.setVisibility(View.VISIBLE);
			}
			
			if (reco_thinkingBtnBg != null) {
			    reco_thinkingBtnBg.setVisibility(View.GONE);
  			}
		
			if(reco_idleMic != null){
				reco_idleMic.setVisibility(View.GONE);
			}
			
        if (reco_listeningMic != null) {
			    reco_listeningMic.setEnabled(true);
            }
            if (reco_listeningBtn != null) {
			    reco_listeningBtn.setEnabled(true);
            }
        }

    
        if (reco_thinkingBtn != null) {
            reco_thinkingBtn.setVisibility(View.GONE);
        }

        if (reco_idleBtn != null) {
            reco_idleBtn.setVisibility(View.GONE);
        }
        
        
        
    }
    
    /**
     * Inflates a new tree on each call and reruns initializeViews, so every view field, the
     * listening view and the listeners point at the returned tree. The receiver stays registered
     * from before, because its field is still non-null.
     */
    @Override
	public View getView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mRoot = (ViewGroup) inflater.inflate(R.layout.sub_view, null);

		initializeViews();
		return mRoot;
	}
	/**
	 * Creates a new listening view hidden, adds it to the container, then hooks the expand button.
	 * It must run after listeningViewContainer and expandButton are looked up.
	 */
	public void getListeningView() {
		cocktaillisteningView = new CocktailListeningView(mContext);
		cocktaillisteningView.setVisibility(View.GONE);
		if(cocktaillisteningView != null){
			Log.d("Rowan","not null");
		}else{
			Log.d("Rowan","null");
		}
		listeningViewContainer.addView(cocktaillisteningView);
		setClickListeners();
	}

	/**
	 * rms is passed through unchanged. After onClosePanel the view is null, so updates are only
	 * logged.
	 */
	public void updateListeningView(int rms) {
		if (cocktaillisteningView != null) {
			cocktaillisteningView.update(rms);
		} else {
			Log.d(CocktailViewManager.TAG, "CocktailControlPanel--updateListeningView() : ListeningView is null!!");
		}
	}
	
	/**
	 * Makes the listening view visible. The exact string "landscape" selects the first rotate
	 * arguments; any other value, such as "portrait", selects the second set.
	 */
	private void setlisteningView(String lanscape) {
    	if (cocktaillisteningView != null) {
			cocktaillisteningView.setVisibility(View.VISIBLE);
		
		if (lanscape.equals("landscape")) {
				cocktaillisteningView.rotate(180, 420,170);
        	 }
		else {
				cocktaillisteningView.rotate(90, 247, 84);
		}
		
    	}
	}

    @Override
    public void onClosePanel() {
	    // Clearing the view makes later RMS and tutorial broadcasts skip it.
	    cocktaillisteningView = null;
        if (micStateBroadcastReceiver != null) {
            mContext.unregisterReceiver(micStateBroadcastReceiver);
            micStateBroadcastReceiver = null;
        }
    }

    @Override
    public void onPanelVisibilityChanged(int panelVisibility) {
        
    }

    @Override
    public void setData(Bundle data) {
    }

	/**
	 * Each tap broadcasts ACTION_EDGE_MIC_CLICK with no extras.
	 */
	private void setClickListeners() {
		expandButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(CocktailViewManager.TAG, "CocktailControlPanel--ExpandButton is clicked!!");
				Intent intent1 = new Intent(CocktailViewManager.ACTION_EDGE_EXPAND_BTN_CLICK);
				mContext.sendBroadcast(intent1);
			}
		});

	}

    /**
     * Sends the tapped button's state as the COCKTAIL_MIC_STATES extra. Any id not listed falls
     * back to the idle state.
     */
    View.OnClickListener mSubViewOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String Eventvalue = CocktailViewManager.COCKTAIL_MIC_IDLE_STATE;
            switch (v.getId()) {
            case R.id.btn_idle_kitkat:
                Eventvalue = CocktailViewManager.COCKTAIL_MIC_IDLE_STATE;
                break;
            case R.id.btn_listening_kitkat:
            case R.id.btn_listening_mic_kitkat:
                Eventvalue = CocktailViewManager.COCKTAIL_MIC_LISTENING_STATE;
                break;
            case R.id.btn_thinking_kitkat_bg:
				// Tapping the thinking background stops the thinking animations locally before the
				// state is broadcast.
				resetThinkingState();
                Eventvalue = CocktailViewManager.COCKTAIL_MIC_THINKING_STATE;
                break;
            }
            Intent intent1 = new Intent(CocktailViewManager.ACTION_EDGE_MIC_CLICK);
            intent1.putExtra("COCKTAIL_MIC_STATES", Eventvalue);
            mContext.sendBroadcast(intent1);
        }
    };
    
    /**
     * Handles three actions. MIC_STATE_CHANGE_ACTION goes to setState, but only when a non-null
     * state extra is present. RMS_CHANGE_ACTION forces the listening layout, shows and orients the
     * listening view, then feeds it the level, which defaults to 0 when the extra is missing.
     */
    private class CocktailMicStateChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (CocktailViewManager.MIC_STATE_CHANGE_ACTION.equals(action)) {
                    ControlFragment.ControlState micState = (ControlFragment.ControlState) intent.getSerializableExtra(CocktailViewManager.MIC_STATE_CHANGE_VALUE);
                    if (micState != null) {
                        setState(micState);            
                    }
                } else if (CocktailViewManager.RMS_CHANGE_ACTION.equals(action)) {
                    int rms =  intent.getIntExtra(CocktailViewManager.RMS_CHANGE_VALUE, 0);
					String lanscape = intent.getStringExtra("orientation");
					setButtonListening();
					setlisteningView(lanscape);
					updateListeningView(rms);
				}

                // A separate check rather than an else branch, so it is tested after the two
                // actions above. It only matches the tutorial action.
                if (CocktailViewManager.ACTION_SVOICE_TUTORIAL_ACTIVE.equals(action)) {
                    tutorialMicListeningAnim();
                }
            }
        }
    }

   public interface OnEdgeMicClickListener {
        public void onEdgeMicClicked(View v);
    }
    
}
