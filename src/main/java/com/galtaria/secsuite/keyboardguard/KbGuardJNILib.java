/*
 * Wraps the native "keyboardGuard" library, which is loaded once by the static initializer before
 * any native method can run. The constructor opens a native session and keeps its integer handle,
 * and every instance method passes that handle to a matching private native method. Setters for
 * nonce, lengths, regex, public key, license and algorithm mode configure the session, and
 * password characters are pushed, popped or cleared one at a time. getEncResult picks between two
 * native result calls based on the algorithm mode cached in Java, and dispose releases the
 * session. isRoot is static and uses no session.
 */
package com.galtaria.secsuite.keyboardguard;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;

public class KbGuardJNILib {
	/**
	 * Holds -1 until the constructor stores the value returned by initNativeSession; every native
	 * call after that receives it.
	 */
	private int sessionHandle = -1;
	private String sessionName = null;
	/**
	 * Defaults to 0 and is written only by setAlgorithmMode, so the Java copy and the native
	 * session agree only when the mode is changed through that method.
	 */
	private int algorithmMode;

	public KbGuardJNILib(Context context, String itemName) {
		this.sessionHandle = initNativeSession(context, itemName);
		this.sessionName = itemName;
	}

	public String getName() {
		return this.sessionName;
	}

	public void dispose() {
		disposeNativeSession(this.sessionHandle);
	}

	public long getVersion() {
		return getNativeVersion(this.sessionHandle);
	}

	public int verify() {
		return getNativeVerify(this.sessionHandle);
	}

	public static boolean isRoot() {
		return runSuCheck();
	}

	public String getLastErrorCode() {
		return getNativeLastErrorCode(this.sessionHandle);
	}

	public String getEncResult() throws UnsupportedEncodingException {
		// Mode 2 routes to the SM variant with algorithm and padding both 0; any other value,
		// including the default 0, uses the plain native result. For example, after
		// setAlgorithmMode(2) this returns getNativeEncResultSM(handle, 0, 0).
		if (this.algorithmMode == 2) {
			return getEncResultWithMode(0, 0);
		}
		return getNativeEncResult(this.sessionHandle);
	}
	
	private String getEncResultWithMode(int algorithm_mode, int padding_mode) throws UnsupportedEncodingException {
		return getNativeEncResultSM(this.sessionHandle, algorithm_mode, padding_mode);
	}

	public String getChecksum(int idx) {
		return getNativeChecksum(this.sessionHandle, idx);
	}

	public void setDictFilter(String dictFilter) {
		setNativeDictFilter(this.sessionHandle, dictFilter);
	}

	public void setNonce(String nonce) {
		setNativeNonce(this.sessionHandle, nonce);
	}

	public void setMaxLength(int maxLength) {
		setNativeMaxLength(this.sessionHandle, maxLength);
	}

	public void setMinLength(int minLength) {
		setNativeMinLength(this.sessionHandle, minLength);
	}

	public void setRegex(String regex) {
		setNativeRegex(this.sessionHandle, regex);
	}

	public boolean setpublicKeyDER(String publicKeyDer) {
		return setNativePublicKeyDER(this.sessionHandle, publicKeyDer);
	}

	public int getComplexLevel() {
		return getNativeComplexLevel(this.sessionHandle);
	}

	public boolean setLicense(String license) {
		return setNativeLicense(this.sessionHandle, license);
	}

	public void setAlgorithmMode(int algorithmMode) {
		// The field is cached before the native call because getEncResult branches on this Java
		// copy and does not ask the native side.
		this.algorithmMode = algorithmMode;
		setNativeAlgorithmMode(this.sessionHandle, algorithmMode);
	}

	public String getKbProtocol() {
		return getNativeKBProtocol(this.sessionHandle);
	}

	public boolean syncKBProtocol(String KbProtocol) {
		return syncNativeKBProtocol(this.sessionHandle, KbProtocol);
	}

	public int getLength() {
		return getNativeLength(this.sessionHandle);
	}

	public void pushPwdChar(String pwdChar) {
		putNativeChar(this.sessionHandle, pwdChar);
	}

	public void popPwdChar() {
		delNativeLastChar(this.sessionHandle);
	}

	public void setPwdEidtextClear() {
		clearNativeAllChar(this.sessionHandle);
	}

	public String getDeviceInfo() {
		return getNativeDeviceInfo(this.sessionHandle);
	}

	private native int initNativeSession(Context context,String deviceName);

	private native long getNativeVersion(int nSessionHandle);

	private native int getNativeVerify(int nSessionHandle);

	private native String getNativeLastErrorCode(int nSessionHandle);

	private native String getNativeEncResult(int nSessionHandle);
	
	private native String getNativeEncResultSM(int nSessionHandle, int algorithm_mode, int padding_mode);

	private native String getNativeChecksum(int nSessionHandle, int idx);

	private native void setNativeDictFilter(int nSessionHandle, String dictFilter);

	private native void setNativeNonce(int nSessionHandle, String nonce);

	private native void setNativeMaxLength(int nSessionHandle, int maxLength);

	private native void setNativeMinLength(int nSessionHandle, int minLength);

	private native void setNativeRegex(int nSessionHandle, String regex);

	private native boolean setNativePublicKeyDER(int nSessionHandle,String publicKey);

	private native int getNativeComplexLevel(int nSessionHandle);

	private native boolean setNativeLicense(int nSessionHandle, String license);

	private native void disposeNativeSession(int nSessionHandle);

	private native void setNativeAlgorithmMode(int nSessionHandle, int algorithmMode);

	private native String getNativeKBProtocol(int nSessionHandle);

	private native boolean syncNativeKBProtocol(int nSessionHandle, String KbProtocol);

	private native int getNativeLength(int nSessionHandle);

	private native int putNativeChar(int nSessionHandle, String pwdChar);

	private native int delNativeLastChar(int nSessionHandle);

	private native void clearNativeAllChar(int nSessionHandle);

	private native String getNativeDeviceInfo(int nSessionHandle);

	/**
	 * Starts an "su" process, sends it "exit" and waits. It reports root only when that process
	 * exits with status 0, and any exception reports false. The method is synchronized, so
	 * concurrent callers run the check one at a time.
	 */
	private static synchronized boolean runSuCheck() {
		Process process = null;
		java.io.DataOutputStream os = null;
		boolean isRoot = false;
		try {
			process = Runtime.getRuntime().exec("su");
			os = new java.io.DataOutputStream(process.getOutputStream());
			os.writeBytes("exit\n");
			os.flush();
			int status = process.waitFor();
			if (status == 0) {
				isRoot = true;
			}
		} catch (Exception e) {
			// Returning from the catch still runs the finally block below, so the stream and
			// process cleanup happens on this path too.
			return isRoot;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				// If exec itself threw, process is still null here, and the resulting exception is
				// caught and printed by the surrounding try.
				process.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isRoot;
	}

	static {

		// If the library cannot be loaded, class initialization fails with UnsatisfiedLinkError
		// and no instance can be created.
		System.loadLibrary("keyboardGuard");
	}
}
