/*
 * Runs a JavaScript expression in a WebView and hands its value back as a string, either by
 * blocking the caller or through a JSCallback. Each invoke method makes a fresh one-count latch,
 * posts a javascript: URL to the UI thread and waits up to timeout seconds. The script passes its
 * result to setJsResult or setJsResultWithCallback, which store or forward it and count the latch
 * down.
 */
package com.oracle.obi.net;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.oracle.obi.utils.ObiLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JavascriptHelper {
     private final static String TAG = "JavascriptHelper";

     /**
      * getInterfaceName returns this name, while the scripts below hard-code window.SynchJs, so
      * the two must stay equal.
      */
     private final static String JS_INJECTION_NAME = "SynchJs";
     private CountDownLatch mCountDownLatch = null;

     private String mJsResult;

     private JSCallback jsCallback;

     private int timeout = 3;
     private Activity mActivity;

     public JavascriptHelper(Activity activity) {
          mActivity = activity;
     }

     public String invokeJsFunction(String functionName, final WebView webView){
          //reset data
          mCountDownLatch = new CountDownLatch(1);
          mJsResult = null;
          // With functionName "document.title" the script returns document.title+"", which turns a
          // number or null into text; if evaluation throws, the script returns '' instead.
          final String function = "javascript:window.SynchJs.setJsResult((function(){try{return " +functionName+ "+\"\";}" +
			"catch(js_eval_err){return '';}})());";
          try{
               // loadUrl has to run on the UI thread; the post returns at once and this thread
               // then blocks on the latch.
               this.mActivity.runOnUiThread(() -> {
                    webView.loadUrl(function);
               });
               try {
                    // After a timeout the method returns null.
                    if (!mCountDownLatch.await(timeout, TimeUnit.SECONDS)) {
                         return null;
                    }
               } catch (InterruptedException e) {
                    ObiLog.Companion.e(TAG,"Interrupted",e);
                    return null;
               }
               return mJsResult;
          } catch (Exception e) {
               ObiLog.Companion.e(TAG,"DANGER! - "+ e.getMessage(), e);
          }
          return null;
     }

     public void invokeJsFunctionWithCallback(String functionName, final WebView webView, JSCallback callback){
          // Stored before the script loads so the bridge method can find it; a second call made
          // before the reply arrives replaces it.
          this.jsCallback = callback;
          mCountDownLatch = new CountDownLatch(1);
          final String function = "javascript:window.SynchJs.setJsResultWithCallback((function(){try{return " +functionName+ "+\"\";}" +
			"catch(js_eval_err){return '';}})());";
          try{
               this.mActivity.runOnUiThread(() -> {
                    webView.loadUrl(function);
               });
               try {
                    // Waits at most timeout seconds, so a page that never calls back doesn't hold
                    // the thread. A later result still reaches the callback.
                    mCountDownLatch.await(timeout, TimeUnit.SECONDS);
               } catch (InterruptedException e) {
                    ObiLog.Companion.e(TAG,"Interrupted",e);
               }
          } catch (Exception e){
               ObiLog.Companion.e(TAG,"DANGER! - "+ e.getMessage(), e);
          }
     }



     @JavascriptInterface
	public void setJsResult(final String pResult) {
		// Written before countDown so that the thread returning from await sees this value.
		mJsResult = pResult;

		try {
			mCountDownLatch.countDown();
		} catch(Exception e) {
			ObiLog.Companion.e(TAG,e.getMessage(),e);
		}
	}

	@JavascriptInterface
	public void setJsResultWithCallback(final String result){
         if(jsCallback != null){
              jsCallback.onDataReady(result);
              // Cleared after one delivery, so a repeated reply does not reach the same callback
              // twice.
              jsCallback = null;
         }
        try{
             mCountDownLatch.countDown();
        }catch (Exception e){
             ObiLog.Companion.e(TAG,e.getMessage(),e);
        }
    }


	public String getJsResult() {
		return mJsResult;
	}

	/**
	 * Value is in seconds and is used by both invokeJsFunction and invokeJsFunctionWithCallback.
	 */
	public void setTimout(int timeout) {
		this.timeout = timeout;
	}

	public String getInterfaceName() {
		return JS_INJECTION_NAME;
	}

     /**
      * onDataReady runs on whatever thread calls setJsResultWithCallback.
      */
     public interface JSCallback{
		void onDataReady(String data);
	}
}
