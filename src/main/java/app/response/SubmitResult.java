package app.response;

import com.google.gson.annotations.SerializedName;

/**
 * Server answer to a review or report: code 0 means it was recorded.
 */
public class SubmitResult {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
}
