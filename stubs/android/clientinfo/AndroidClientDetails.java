// Stand-in for the Google datatransport CCT backend (not served): the Android client details.
package clientinfo;

public class AndroidClientDetails {
}
