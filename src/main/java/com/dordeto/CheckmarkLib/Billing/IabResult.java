package com.dordeto.CheckmarkLib.Billing;

/**
 * Outcome of a billing operation: the response code and its message.
 */
public class IabResult
{
	int mResponse;
	String mMessage;

	public IabResult(int response, String message)
	{
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }
	public boolean isFailure() { return !isSuccess(); }

	@Override
	public String toString() { return "IabResult: " + mMessage + " (response: " + mResponse + ")"; }
}
