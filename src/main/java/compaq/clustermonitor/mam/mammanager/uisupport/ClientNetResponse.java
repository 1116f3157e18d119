/*
 * Holds one service message, fixed at construction and read through getters. Listeners branch on
 * the response type, check the error code against SUCCESS, and then cast the data to the type that
 * the response carries.
 */
package compaq.clustermonitor.mam.mammanager.uisupport;

import java.io.Serializable;

/**
 *  <b>ClientNetResponse</b> is one answer or event of the cluster management service for one
 *  UINetSupport: its type (GlobalSymbols ...RESP, e.g. 2029 for a scope profile), an error code
 *  (GlobalSymbols, 100 is success), an error text and the data (a profile, a list of profiles,
 *  a CmxToUIStatus, ...).
 */
public class ClientNetResponse implements Serializable
{
    static final long serialVersionUID = 1L;

    /**
     * A listener can use this to tell whether the response belongs to its own UINetSupport.
     */
    long clientId;
    int responseType;
    int errorCode;
    String errorString;
    /**
     * The data is typed only as Object; what it holds depends on the response type, and it may be
     * null.
     */
    Object data;

    /**
     * @param clientId the UINetSupport the response is for (the client id of its requests)
     */
    public ClientNetResponse(long clientId, int responseType, int errorCode, String errorString, Object data)
    {
        this.clientId = clientId;
        this.responseType = responseType;
        this.errorCode = errorCode;
        this.errorString = errorString;
        this.data = data;
    }

    public long getClientId()
    {
        return clientId;
    }

    public int getResponseType()
    {
        return responseType;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getErrorString()
    {
        return errorString;
    }

    public Object getData()
    {
        return data;
    }

    public String toString()
    {
        // The error text is left out when it is null, so a success prints as
        // "ClientNetResponse[2029, 100, ...]".
        return "ClientNetResponse[" + responseType + ", " + errorCode
            + (errorString != null ? " " + errorString : "") + ", " + data + "]";
    }
}
