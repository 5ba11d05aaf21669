package com.galmedex.electronic.fragment;

// Runs HomeFragment$1's packet-received update with the captured values
public final class HomeFragmentPacketRunnable implements Runnable {

    private final HomeFragment$1 owner;
    private final String text;
    private final double d1;
    private final double d2;
    private final double d3;
    private final double d4;
    private final int code;

    /**
     * The constructor only stores its arguments. run passes them along unchanged.
     */
    public HomeFragmentPacketRunnable(
            HomeFragment$1 owner,
            String text,
            double d1,
            double d2,
            double d3,
            double d4,
            int code) {
        this.owner = owner;
        this.text = text;
        this.d1 = d1;
        this.d2 = d2;
        this.d3 = d3;
        this.d4 = d4;
        this.code = code;
    }

    @Override
    public final void run() {
        // Arguments go in constructor order, with owner passed explicitly first to the static
        // method.
        HomeFragment$1._lambda$packetReceived$2(
                owner, text, d1, d2, d3, d4, code);
    }
}
