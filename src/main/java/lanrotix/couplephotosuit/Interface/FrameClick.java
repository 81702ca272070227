/*
 * Receives the adapter position of a tapped thumbnail row from FrameAdapter.
 */
package lanrotix.couplephotosuit.Interface;

public interface FrameClick {
    void onimageclick(int position);
}
