/*
 * Client-side media and camera control for IMS video calls. Each public method logs, forwards the
 * call to the inherited remote service `mIMSService`, and turns a `RemoteException` or
 * `NullPointerException` into an `IMSException`. Callers' listeners go into one
 * `IMSRemoteListenerStub`, which is registered with the service for media state changes at
 * construction and again on every reconnect. Caller-supplied `SurfaceTexture`s are wrapped in
 * `Surface`s that this object keeps and releases. The far-end texture has its own pair of fields,
 * while `startCameraPreview` and `setDisplay` share the camera pair, so the order of those two
 * calls decides which `Surface` survives.
 */
package com.samsung.commonimsinterface.imsinterface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.RemoteException;
import android.view.Surface;

import com.samsung.commonimsinterface.imscommon.CameraState;
import com.samsung.commonimsinterface.imscommon.IIMSListener;
import com.samsung.commonimsinterface.imscommon.IMSException;
import com.samsung.commonimsinterface.imscommon.IMSLog;
import com.samsung.commonimsinterface.imscommon.internal.IMSRemoteListenerStub;

public class IMSInterfaceForMediaService extends IMSInterfaceForBaseService 
 																	implements IMSInterfaceForMedia {

	private static final String LOG_TAG = IMSInterfaceForMediaService.class.getSimpleName();
	
	/**
	 * Single stub that relays media events to the listeners added through
	 * `registerForMediaStateChange`. Callers' listeners are added to and removed from this stub;
	 * only the stub itself is registered with the service.
	 */
	private IMSRemoteListenerStub mIMSRemoteListenerList = null;
	
	/**
	 * `Surface` built from `mFarEndSurfaceTexture`. It is non-null exactly when that texture is
	 * non-null, because `setFarEndSurface` always updates both in the same branch.
	 */
	private Surface mFarEndSurface = null;
	private SurfaceTexture mFarEndSurfaceTexture = null;
	
	/**
	 * `Surface`/texture pair shared by `startCameraPreview` and `setDisplay`; as with the far-end
	 * pair, the `Surface` is non-null exactly when the texture is.
	 */
	private Surface mCameraSurface = null;
	private SurfaceTexture mCameraSurfaceTexture = null;

	public IMSInterfaceForMediaService(Context context) {
		super(context);
		
		// The stub must exist before `registerListeners` runs, since that method skips
		// registration while the stub is null.
		mIMSRemoteListenerList = new IMSRemoteListenerStub(context);
		registerListeners();
	}

	@Override
	protected void onServiceConnected() {
		IMSLog.d(LOG_TAG, "onServiceConnected()");
		// The constructor's registration is skipped if `mIMSService` was still null at that time,
		// so it is repeated here for each connection; without it the stub would not be registered
		// with a newly bound service.
		registerListeners();
	}

	@Override
	protected void onServiceDisconnected() {
		IMSLog.d(LOG_TAG, "onServiceDisconnected()");
	}
	
	/**
	 * Does nothing while no service is bound. A `RemoteException` is printed rather than thrown
	 * because neither caller (the constructor or `onServiceConnected`) declares `IMSException`.
	 */
	private void registerListeners() {
		try {
			if(mIMSRemoteListenerList != null && mIMSService != null) {
				mIMSService.registerForMediaStateChange(mIMSRemoteListenerList);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void registerForMediaStateChange(IIMSListener listener) throws IMSException {
		IMSLog.d(LOG_TAG, "registerForMediaStateChange() with listener : " + listener);
		// Only changes the local stub, so this works even before the service is bound; the stub's
		// own registration with the service is handled by `registerListeners`.
		mIMSRemoteListenerList.addListener(listener);
	}

	@Override
	public void deRegisterForMediaStateChange(IIMSListener listener) throws IMSException {
		IMSLog.d(LOG_TAG, "deRegisterForMediaStateChange() with listener : " + listener);
		mIMSRemoteListenerList.removeListener(listener);
	}

	@Override
	public void mediaInit() throws IMSException {
		IMSLog.v(LOG_TAG, "mediaInit");
		try {
			mIMSService.mediaInit();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void mediaDeInit() throws IMSException {
		IMSLog.v(LOG_TAG, "mediaDeInit");
		try {
			mIMSService.mediaDeInit();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void setFarEndSurface(SurfaceTexture refSurfaceTexture) throws IMSException {
		IMSLog.v(LOG_TAG, "setFarEndSurface(SurfaceTexture)");
		
		try {
			// The `Surface` is rebuilt only when the texture changes; the same texture as last
			// time reuses the cached `Surface`. For a new texture, the old `Surface` is released
			// before being dropped. Passing null releases the current `Surface` and leaves both
			// fields null.
			if ( (mFarEndSurfaceTexture == null) || (!mFarEndSurfaceTexture.equals(refSurfaceTexture)) ) {
				if(mFarEndSurface != null) {
					mFarEndSurface.release();
					mFarEndSurface = null;
				}

				if(refSurfaceTexture != null) {
					mFarEndSurface = new Surface(refSurfaceTexture);
				}

				mFarEndSurfaceTexture = refSurfaceTexture;
			}

			// Runs even when the texture is unchanged, so the service is given the `Surface` again
			// on every call; after a null texture the service receives a null `Surface`.
			mIMSService.setFarEndSurface(mFarEndSurface, 0, 0);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public int getNegotiatedHeight() throws IMSException {
		IMSLog.v(LOG_TAG, "getNegotiatedHeight");
		// Every failure path throws, so the value returned is always the one the service gave; the
		// same holds for the other getters below.
		int iHeight = 0;
		try {
			iHeight = mIMSService.getNegotiatedHeight();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
		IMSLog.d(LOG_TAG, "getNegotiatedHeight Height:" + iHeight);
		return iHeight;
	}

	@Override
	public int getNegotiatedWidth() throws IMSException {
		IMSLog.v(LOG_TAG, "getNegotiatedWidth");
		int iWidth = 0;
		try {
			iWidth = mIMSService.getNegotiatedWidth();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
		IMSLog.d(LOG_TAG, "getNegotiatedWidth Width:" + iWidth);
		return iWidth;
	}

	@Override
	public int getNegotiatedFPS() throws IMSException {
		IMSLog.v(LOG_TAG, "getNegotiatedFPS");
		int iFPS = 0;
		try {
			iFPS = mIMSService.getNegotiatedFPS();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
		IMSLog.d(LOG_TAG, "getNegotiatedFPS FPS:" + iFPS);
		return iFPS;
	}

	@Override
	public boolean isMediaReadyToReceivePreview() throws IMSException {
		IMSLog.d(LOG_TAG, "isMediaReadyToReceivePreview");
		boolean iVal = false;
		try {
			// Nothing is cached locally: the flag is read from the service on every call.
			iVal = mIMSService.isMediaReadyToReceivePreview();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
		return iVal;
	}

	@Override
	public void setIsMediaReadyToReceivePreview(boolean flag) throws IMSException {
		IMSLog.v(LOG_TAG, "setIsMediaReadyToReceivePreview flag:" + flag);
		try {
			mIMSService.setIsMediaReadyToReceivePreview(flag);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public int getNumberOfCameras() throws IMSException {
		IMSLog.v(LOG_TAG, "getNumberOfCameras");
		int iNumberOfCameras = 0;
		try {
			iNumberOfCameras = mIMSService.getNumberOfCameras();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
		IMSLog.d(LOG_TAG, "getNumberOfCameras iNumberOfCameras:" + iNumberOfCameras);
		return iNumberOfCameras;
	}

	@Deprecated
	@Override
	public boolean openCamera(int cameraId) throws IMSException {
		IMSLog.v(LOG_TAG, "openCamera cameraId:" + cameraId);
		try {
			// Forwards without a call type; the two-argument overload goes to `openCameraEx`
			// instead.
			return mIMSService.openCamera(cameraId);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
	}
	
	@Override
	public boolean openCamera(int cameraId, int callType) throws IMSException {
		IMSLog.v(LOG_TAG, "openCamera cameraId:" + cameraId);
		try {
			// Only the camera id is logged; `callType` is forwarded but not logged.
			return mIMSService.openCameraEx(cameraId, callType);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void startCameraPreview(SurfaceTexture refSurfaceTexture) throws IMSException {
		IMSLog.v(LOG_TAG, "startCameraPreview(SurfaceTexture)");
		try {
			// Uses the same fields as `setDisplay`. Passing the texture last given to either
			// method reuses its `Surface`, while a different texture releases that `Surface`, even
			// if `setDisplay` created it.
			if ( (mCameraSurfaceTexture == null) || (!mCameraSurfaceTexture.equals(refSurfaceTexture)) ) {
				if(mCameraSurface != null) {
					mCameraSurface.release();
					mCameraSurface = null;
				}

				if(refSurfaceTexture != null) {
					mCameraSurface = new Surface(refSurfaceTexture);
				}

				mCameraSurfaceTexture = refSurfaceTexture;
			}

			// After a null texture the service receives a null `Surface`.
			mIMSService.startCameraPreview(mCameraSurface);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void stopCameraPreview() throws IMSException {
		IMSLog.v(LOG_TAG, "stopCameraPreview");
		try {
			mIMSService.stopCameraPreview();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void closeCamera() throws IMSException {
		IMSLog.v(LOG_TAG, "closeCamera");
		try {
			mIMSService.closeCamera();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public Camera.Parameters getCameraParameters() throws IMSException {
		IMSLog.v(LOG_TAG, "getCameraParameters");
		return null;
	}

	@Override
	public void setCameraParameters(Camera.Parameters parameters) throws IMSException {
		IMSLog.v(LOG_TAG, "setCameraParameters parameters:" + parameters);
	}
	
	@Override
	public int getBackCameraId() throws IMSException {
		IMSLog.v(LOG_TAG, "getBackCameraId");
		int iBackCameraId = 0;
		try {
			iBackCameraId = mIMSService.getBackCameraId();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
		IMSLog.d(LOG_TAG, "getBackCameraId BackCameraId:" + iBackCameraId);
		return iBackCameraId;
	}
	
	@Override
	public int getFrontCameraId() throws IMSException {
		IMSLog.v(LOG_TAG, "getFrontCameraId");
		// This getter starts at 1 rather than 0, but since every failure throws, the returned id
		// always comes from the service.
		int iFrontCameraId = 1;
		try {
			iFrontCameraId = mIMSService.getFrontCameraId();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
		IMSLog.d(LOG_TAG, "getBackCameraId BackCameraId:" + iFrontCameraId);
		return iFrontCameraId;
	}

	@Override
	public CameraState getCameraState() throws IMSException {
		IMSLog.v(LOG_TAG, "getCameraState");
		int iState = 0;
		CameraState state = null;
		try {
			iState = mIMSService.getCameraState();
			// Maps the service's integer to the `CameraState` constant with the matching ordinal;
			// for example, 1 gives the second declared constant. A value with no matching ordinal,
			// such as -1, leaves `state` null, and null is returned.
			for(CameraState temp : CameraState.values()) {
				if(temp.ordinal() == iState) {
					state = temp;
					break;
				}
			}
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
		IMSLog.d(LOG_TAG, "getCameraState state:" + state);
		return state;
	}

	@Override
	public void setDisplay(SurfaceTexture refSurfaceTexture) throws IMSException {
		IMSLog.v(LOG_TAG, "setDisplay(SurfaceTexture)");
		try {
			// Same caching as `startCameraPreview` on the same fields, so calling both with one
			// texture creates a single `Surface`.
			if ( (mCameraSurfaceTexture == null) || (!mCameraSurfaceTexture.equals(refSurfaceTexture)) ) {
				if(mCameraSurface != null) {
					mCameraSurface.release();
					mCameraSurface = null;
				}

				if(refSurfaceTexture != null) {
					mCameraSurface = new Surface(refSurfaceTexture);
				}

				mCameraSurfaceTexture = refSurfaceTexture;
			}
			// The camera `Surface` (possibly null) is sent to the service even when it was reused
			// unchanged.
			mIMSService.setDisplay(mCameraSurface, 0, 0);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public Camera.Size getCameraPreviewSize(int iTargetSize, boolean bIsHeight) throws IMSException {
		IMSLog.v(LOG_TAG, "getCameraPreviewSize targetSize:" + iTargetSize + " isHeight:" + bIsHeight);
		return null;
	}

	@Override
	public int getCameraDirection() throws IMSException {
		IMSLog.v(LOG_TAG, "getCameraDirection");
		int iDirection = 0;
		try {
			iDirection = mIMSService.getCameraDirection();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
		IMSLog.d(LOG_TAG, "getCameraDirection Direction:" + iDirection);
		return iDirection;
	}

	@Override
	public void setCameraDisplayOrientation() throws IMSException {
		IMSLog.v(LOG_TAG, "setCameraDisplayOrientation");
		try {
			mIMSService.setCameraDisplayOrientation();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
		IMSLog.d(LOG_TAG, "setCameraDisplayOrientation is not implemented.");
	}
	
	@Override
	public void setCameraDisplayOrientation(int angleDegree) throws IMSException {
		IMSLog.v(LOG_TAG, "setCameraDisplayOrientation");
		try {
			// The angle goes to the service's `Ex` variant; the no-argument overload above calls
			// the service method that takes no angle.
			mIMSService.setCameraDisplayOrientationEx(angleDegree);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
		IMSLog.d(LOG_TAG, "setCameraDisplayOrientation is not implemented.");
	}

	@Override
	public void switchCamera() throws IMSException {
		IMSLog.v(LOG_TAG, "switchCamera");
		try {
			mIMSService.switchCamera();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void startRender(boolean bVal) throws IMSException {
		IMSLog.v(LOG_TAG, "startRender");
		try {
			mIMSService.startRender(bVal);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void swapSurface() throws IMSException {
		IMSLog.v(LOG_TAG, "swapSurface");
		try {
			mIMSService.swapVideoSurface();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
	}
	
	@Override
	public void resetCameraID() throws IMSException {
		IMSLog.v(LOG_TAG, "resetCameraID");
		try {
			mIMSService.resetCameraID();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void sendStillImage(String filePath, int imageFormat, String frameSize) throws IMSException {
		IMSLog.v(LOG_TAG, "sendStillImage filePath:" + filePath + " imageFormat:" + imageFormat + " frameSize:" + frameSize);
		try {
			// All three arguments are forwarded unchecked, so null strings reach the service as
			// they are.
			mIMSService.sendStillImage(filePath, imageFormat, frameSize);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void sendLiveVideo() throws IMSException {
		IMSLog.v(LOG_TAG, "sendLiveVideo");
		try {
			mIMSService.sendLiveVideo();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void captureSurfaceImage(boolean isNearEnd, int onGoingCallType) throws IMSException {
		IMSLog.v(LOG_TAG, "captureSurfaceImage isNearEnd:" + isNearEnd + " onGoingCallType:" + onGoingCallType);
		try {
			mIMSService.captureSurfaceImage(isNearEnd, onGoingCallType);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void deinitSurface(boolean bVal) throws IMSException {
		IMSLog.d(LOG_TAG, "deinitSurface isNearEnd:" + bVal);
		try {
			mIMSService.deinitSurface(bVal);
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void holdVideo() throws IMSException {
		IMSLog.d(LOG_TAG, "holdVideo");
		try {
			// `holdVideo` and `resumeVideo` keep no state in this object; each is a single remote
			// call.
			mIMSService.holdVideo();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
	}

	@Override
	public void resumeVideo() throws IMSException {
		IMSLog.d(LOG_TAG, "resumeVideo");
		try {
			mIMSService.resumeVideo();
		} catch (RemoteException e) {
			throw new IMSException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IMSException(e.getMessage());
		}
	}
}
