package jrx.mp3;

/**
 * Liesst einen Frame aus, der keine Verschlüsselung oder
 * Komprimierung enthält.
 *
 */
public class CBinaryFrame {

    /**
     * Only the first frame with id sKZ is used. If it is absent, an empty TAGInfo is returned; any
     * other failure is reported as damaged.
     */
    public static TAGInfo read(CID3v2TagInfo ID3v2Tag, String sKZ)
        throws ID3v2FrameDamagedException {
        
        TAGInfo tiContent = new TAGInfo();
        
        try {
        	tiContent.setContent(((CID3v2Frame)ID3v2Tag.getFrame(sKZ).elementAt(0)).getContent());
        } catch (ID3v2TagException Te) {
            // The desired frame was not found
        } catch (Exception e) {
            throw new ID3v2FrameDamagedException();
        }

        return tiContent;
    }
}
