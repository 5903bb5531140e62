package com.poly.polyos;

/**
 * Holds a status code and a free-text description; both fields are mutable and either may be null.
 */
public class ResponseStatus {
    /**
     * The wire format carries these constants by name, so renaming one breaks reading of parcels
     * written with the old name.
     */
    public enum Status {
        SUCCESS, //success
        GENERIC, //generic status
        OUTOFMEMORY,
        BADPARAMETER, //bad parameter in input
        BADSTATE,   //bad internal state
        OUTOFRESOURCES,   //no resources available
        NOTYETSUPPORTED,  //not yet supported
        NOTFOUND,
        NOTAUTHORIZED,
        OUTOFRANGE,   //out of range
        CANTFINDOBJECT,   //cant find search obj
        ALREADYEXISTS,
        TIMEOUT,
        PORTLOCKED
    }

    public Status getResponseStatus() {
        return responseStatus;
    }

    public String getDescription() {
        return description;
    }

    private Status responseStatus;
    private String description;

    public ResponseStatus(Status status, String descr)
    {
        responseStatus = status;
        description = descr;
    }

    public void setResponseStatus(Status responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
