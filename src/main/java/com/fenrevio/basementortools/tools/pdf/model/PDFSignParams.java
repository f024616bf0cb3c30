package com.fenrevio.basementortools.tools.pdf.model;

import lombok.Getter;
import lombok.Setter;

import java.io.InputStream;

/**
 * What {@link com.fenrevio.basementortools.tools.pdf.ToolPDF#assinarPDF(PDFSignParams)} needs to
 * sign a PDF: the document, the A1 certificate (PKCS#12) and its password, the texts of the
 * signature and the box where it is drawn (in PDF points, origin at the bottom left of the page).
 */
@Getter
@Setter
public class PDFSignParams {

    private InputStream arquivo;
    private InputStream assinaturaImg;
    private Float fontSize;
    private Integer pageNumber = 1;
    private Position position = new Position();
    private Properties properties = new Properties();
    private Security security = new Security();

    public PDFSignParams() {
    }

    /**
     * Box of the visible signature.
     */
    @Getter
    @Setter
    public static class Position {
        private Float x = 0f;
        private Float y = 0f;
        private Float width = 0f;
        private Float height = 0f;
    }

    /**
     * Texts of the signature; the captions go before the reason and the location in the text
     * drawn when no sign text is given.
     */
    @Getter
    @Setter
    public static class Properties {
        private String contact;
        private String location;
        private String locationCaption;
        private String reason;
        private String reasonCaption;
        private String signText;
    }

    /**
     * The certificate file (PKCS#12) and its password.
     */
    @Getter
    @Setter
    public static class Security {
        private InputStream certificate;
        private String password;
    }
}
