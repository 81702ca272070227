/*
 * Receives the adapter position of a tapped row from StickerAdapter.
 */
package lanrotix.couplephotosuit.Interface;

public interface StickerClick {
    void onstickerclick(int position);
}
