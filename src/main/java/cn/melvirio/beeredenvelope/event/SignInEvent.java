/*
 * Event object carrying a single boolean sign-in flag.
 */
package cn.melvirio.beeredenvelope.event;

public class SignInEvent {

    public boolean isSignIn;

    public SignInEvent(boolean isSignIn) {
        this.isSignIn = isSignIn;
    }
}
