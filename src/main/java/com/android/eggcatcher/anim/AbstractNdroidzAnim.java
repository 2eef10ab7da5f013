/*
 * Base for animations that are started once and then advanced by repeated update calls, each
 * holding a replaceable listener for start, progress and finish events.
 */
package com.android.eggcatcher.anim;

public abstract class AbstractNdroidzAnim{
	
	private INdroidzAnim	responder;
	

	public AbstractNdroidzAnim(INdroidzAnim resp) {
		responder = resp;
	}
	
	public abstract void onStart();
	
	public abstract void update();
	
	
	public INdroidzAnim getResponder() {
		return responder;
	}

	public void setResponder(INdroidzAnim responder) {
		this.responder = responder;
	}

	/**
	 * Callback side of an animation, progress takes a percentage.
	 */
	public static interface INdroidzAnim{
		public  void onStart();
		public  void progress(int percentage);
		public  void onFinish();
	}
}
