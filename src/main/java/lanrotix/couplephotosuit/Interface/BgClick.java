/*
 * Receives the adapter position of a tapped row from BgAdapter.
 */
package lanrotix.couplephotosuit.Interface;

public interface BgClick {
    void onbgclick(int position);
}
