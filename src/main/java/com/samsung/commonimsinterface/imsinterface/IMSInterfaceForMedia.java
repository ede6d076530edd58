package com.samsung.commonimsinterface.imsinterface;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.samsung.commonimsinterface.imscommon.CameraState;
import com.samsung.commonimsinterface.imscommon.IIMSListener;
import com.samsung.commonimsinterface.imscommon.IMSException;

public interface IMSInterfaceForMedia
{

    /**
     * this is for the registration to media state change 
     * @param imsListener it is the Listener to register
     * @throws IMSException
     */
    void registerForMediaStateChange(IIMSListener imsListener) throws IMSException;

    /**
     * this is for the deRegistration to media state change 
     * @param imsListener it is the Listener to unregister
     * @throws IMSException
     */
    void deRegisterForMediaStateChange(IIMSListener imsListener) throws IMSException;

    /**
     * This is for checking the media is ready or not
     * @return true: if media is ready else false
     * @throws IMSException
     */
    boolean isMediaReadyToReceivePreview() throws IMSException;

    /**
     * This is for setting the media process is ready or not ready.
     * @param isready if true then process is ready else process is not ready
     * @throws IMSException
     */
    void setIsMediaReadyToReceivePreview(boolean isready) throws IMSException;

    /**
     * This is for the Initializing media process
     * @throws IMSException
     */
    void mediaInit() throws IMSException;

    /**
     * This is for the Deinit the media process
     * @throws IMSException
     */
    void mediaDeInit() throws IMSException;

    /**
     * This is for the closing the capture media so it will close the camera
     * @throws IMSException
     */
    void closeCamera() throws IMSException;

    /**
     * This is for sending the still image. if image is in YUV Format then it will send the pixel wise
     * if image type is different from YUV then it will read the file from the sdcard and then send via RTP
     * rather than MSRP channel 
     * So we can say that this function will work as well as MSRP channel.
     * @param filePath it is the file path captured image
     * @param converttype if image is in YUV format then it will x != 0 and y != 0 otherwise, both should be zero 
     *                    if any other. if any other Image then x=0 and y= 0
     * @param muxerType Array[BMP][JPEG][GIF][PNG]
     * @throws IMSException
     */
    void sendStillImage(String filePath, int converttype, String muxerType) throws IMSException;

    /**
     * This is for the switching the camera (Front and Back) 
     * @throws IMSException
     */
    void switchCamera() throws IMSException;

    /**
     * this is for the getCamera direction
     * @return value of the camera direction means front or back
     * @throws IMSException
     */
    int getCameraDirection()throws IMSException;

    /**
     * this is for the getting the camera status that is runnig state or not
     * @return camera state if camera is not disconnect then it will return the state else null
     * @throws IMSException
     */
    CameraState getCameraState()throws IMSException;

    /**
     * this is for set the Camera Display Orientation which is selected by user
     * @param degree it is the rotation angle
     * @throws IMSException
     */
    void setCameraDisplayOrientation(int degree) throws IMSException;

    /**
     * This is for setting the camera display orientation
     * @throws IMSException
     */
    void setCameraDisplayOrientation() throws IMSException;

    /**
     *  @deprecated
     * This is for the opening the camera only
     * @param id This is front id or back id
     * @return true:  if the camera is on else false 
     * @throws IMSException
     */
    @Deprecated
    boolean openCamera(int id)throws IMSException;

    /**
     * 
     * This is for the opening the camera only
     * @param id This is front id or back id
     * @param sourceId Source id
     * @return true:  if the camera is on else false
     * @throws IMSException
     */
    boolean openCamera(int id, int sourceId)throws IMSException;

    /**
     * This is for getting the Camera parameters
     * @return parameters of the camera
     * @throws IMSException
     */
    Camera.Parameters getCameraParameters()throws IMSException;

    /**
     * This is for setting the camera parameters
     * @param params Value of the camera parameters
     * @throws IMSException
     */
    void setCameraParameters(Camera.Parameters params) throws IMSException;

    /**
     * this is for starting the camera surface
     * @param surfacetexure netural surface for the camera
     * @throws IMSException
     */
    void startCameraPreview(SurfaceTexture surfacetexure)throws IMSException;

    /**
     * This is for the Stopping the camera preview only
     * @throws IMSException
     */
    void stopCameraPreview()throws IMSException;

    /**
     * This is for the hold the video and hold audio also
     * @throws IMSException
     */
    void holdVideo()throws IMSException;

    /**
     * This is for the Resume video and Audio
     * @throws IMSException
     */
    void resumeVideo()throws IMSException;

    /**
     * This is for start decoding the video 
     * @throws IMSException
     */
    void startRender(boolean video)throws IMSException;

    /**
     * This is for the setting the Neutral surface I mean, this surface is not seen by the user no one use for 
     * rendring of the video.
     * @param surfacetexture Surface for decoding the video
     * @throws IMSException
     */
    void setFarEndSurface(SurfaceTexture surfacetexture)throws IMSException;

    /**
     * This is for setting the display surface(Surface view on which user see the video)
     * @param surfacetexture surface for the display (Remote and local both)
     * @throws IMSException
     */
    void setDisplay(SurfaceTexture surfacetexture)throws IMSException;

    /**
     * This is for the deinit the surfacetexture
     * @param isremovefarend  if true then remove the remove surface
     * @throws IMSException
     */
    void deinitSurface(boolean isremovefarend)throws IMSException;

    /**
     * This is for swapping the surface if remote video has bigger and local is smaller or vise-versa
     * @throws IMSException
     */
    void swapSurface()throws IMSException;

    int getNegotiatedWidth()throws IMSException;
    int getNegotiatedHeight()throws IMSException;
    int getNegotiatedFPS()throws IMSException;
    
    int getBackCameraId() throws IMSException;
    int getFrontCameraId() throws IMSException;
    int getNumberOfCameras() throws IMSException;

    void sendLiveVideo() throws IMSException;
    void captureSurfaceImage(boolean captureRequested, int captureResolution) throws IMSException;
    void resetCameraID() throws IMSException;

    Camera.Size getCameraPreviewSize(int width, boolean isforHDPreview) throws IMSException;

}
