/*
 * Stand-in for the handheld's scanner SDK (android.device.ScanManager), which ships with the
 * device and is not served. JmtScanManager uses it only when Build.MODEL is "6M"; this plain
 * stand-in just keeps the scanner's open/closed state. Scans reach the app as broadcasts.
 */
package android.device;

public class ScanManager {

    private boolean open;
    private int outputMode;

    public void openScanner() {
        open = true;
    }

    public void switchOutputMode(int mode) {
        outputMode = mode;
    }

    /**
     * Empty in this stub, since it starts no decode, whereas the scanner SDK stops a running scan
     * here.
     */
    public void stopDecode() {
    }

    public void closeScanner() {
        open = false;
    }
}
