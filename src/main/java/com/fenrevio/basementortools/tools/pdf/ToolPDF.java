/*
 * Produces new PDF files as temporary copies through OpenPDF: it merges several documents,
 * encrypts one with a password, or signs one with the key from a PKCS#12 keystore. Each method
 * creates its output file first and then writes into it through a reader over the source. The
 * reader is closed in a finally block, and I/O, document and security failures are rethrown as
 * ExceptionIO. Signing takes all its input from PDFSignParams, and signText builds the visible
 * text from that object's Properties.
 */
package com.fenrevio.basementortools.tools.pdf;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.pdf.model.PDFSignParams;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfSignatureAppearance;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.List;

/**
 * PDF operations (OpenPDF): joining documents, protecting them with a password and signing them
 * with an A1 certificate.
 */
public class ToolPDF {

    /**
     * Signs the PDF with the certificate of the parameters and returns the signed copy (a
     * temporary file). The signature is drawn in the box of the parameters on their page, with the
     * sign text (or the reason and location with their captions) and the signature image when
     * given; a box of zero size gives an invisible signature.
     *
     * @throws ExceptionIO when the PDF or the certificate cannot be read, or the signing fails
     */
    public static File assinarPDF(PDFSignParams params) throws ExceptionIO {
        File out = ToolFile.createTempFile("assinado", ".pdf");
        try {
            // A null password becomes an empty array, and the same array both opens the keystore
            // and unlocks the key below.
            char[] password = params.getSecurity().getPassword() == null ? new char[0] : params.getSecurity().getPassword().toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(params.getSecurity().getCertificate(), password);
            String alias = null;
            // The first alias holding a private key is used, so entries that hold only
            // certificates are skipped; with several key entries, the keystore's enumeration order
            // decides.
            for (Enumeration<String> e = ks.aliases(); e.hasMoreElements(); ) {
                String a = e.nextElement();
                if (ks.isKeyEntry(a)) {
                    alias = a;
                    break;
                }
            }
            if (alias == null) {
                throw new ExceptionIO(new GeneralSecurityException("The certificate has no private key"));
            }
            PrivateKey key = (PrivateKey) ks.getKey(alias, password);
            Certificate[] chain = ks.getCertificateChain(alias);

            PdfReader reader = new PdfReader(params.getArquivo());
            try (OutputStream os = new FileOutputStream(out)) {
                // The zero version keeps the source's PDF version, a null temp file keeps the work
                // in memory, and true appends an incremental update, so existing content and
                // signatures stay as they are.
                PdfStamper stamper = PdfStamper.createSignature(reader, os, '\0', null, true);
                PdfSignatureAppearance app = stamper.getSignatureAppearance();
                PDFSignParams.Properties p = params.getProperties();
                app.setReason(p.getReason());
                app.setLocation(p.getLocation());
                app.setContact(p.getContact());
                // The whole certificate chain goes into the signature; no CRLs are passed.
                app.setCrypto(key, chain, null, PdfSignatureAppearance.WINCER_SIGNED);
                PDFSignParams.Position pos = params.getPosition();
                float w = pos.getWidth() == null ? 0 : pos.getWidth();
                float h = pos.getHeight() == null ? 0 : pos.getHeight();
                // Both sides must be positive, otherwise no appearance is set and the signature
                // stays invisible; the sign text and image are then ignored.
                if (w > 0 && h > 0) {
                    float x = pos.getX() == null ? 0 : pos.getX();
                    float y = pos.getY() == null ? 0 : pos.getY();
                    // A null or zero page gives page 1, and a page past the end is clamped: asking
                    // for page 7 of a 5-page PDF signs page 5.
                    int page = params.getPageNumber() == null || params.getPageNumber() < 1 ? 1 : Math.min(params.getPageNumber(), reader.getNumberOfPages());
                    // The box runs from the lower-left corner: x 50, y 40, width 200, height 60
                    // gives the rectangle (50, 40) to (250, 100).
                    app.setVisibleSignature(new Rectangle(x, y, x + w, y + h), page, null);
                    app.setLayer2Text(signText(p));
                    if (params.getFontSize() != null && params.getFontSize() > 0) {
                        app.setLayer2Font(new Font(Font.HELVETICA, params.getFontSize()));
                    }
                    if (params.getAssinaturaImg() != null) {
                        // The image stream is read to its end; the render mode draws the image
                        // beside the description text.
                        app.setSignatureGraphic(Image.getInstance(params.getAssinaturaImg().readAllBytes()));
                        app.setRender(PdfSignatureAppearance.SignatureRenderGraphicAndDescription);
                    }
                }
                // Closing the stamper writes the signature into the output, so it has to happen
                // before the reader is closed in the finally block.
                stamper.close();
            } finally {
                reader.close();
            }
            return out;
        } catch (IOException | GeneralSecurityException | DocumentException e) {
            throw new ExceptionIO(e);
        }
    }

    /**
     * Joins the PDFs, in order, in a new temporary PDF.
     */
    public static File mergeFiles(List<File> files) throws ExceptionIO {
        File out = ToolFile.createTempFile("documentos", ".pdf");
        Document doc = new Document();
        try (OutputStream os = new FileOutputStream(out)) {
            PdfCopy copy = new PdfCopy(doc, os);
            doc.open();
            for (File f : files) {
                PdfReader reader = new PdfReader(f.getAbsolutePath());
                try {
                    // PdfReader numbers pages from 1, so the loop runs up to and including
                    // getNumberOfPages.
                    for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                        copy.addPage(copy.getImportedPage(reader, i));
                    }
                    // This releases the data that the copy holds for this reader, once all of its
                    // pages have been added.
                    copy.freeReader(reader);
                } finally {
                    reader.close();
                }
            }
            // Closing the document completes the merged PDF before the try block closes the
            // stream.
            doc.close();
            return out;
        } catch (IOException | DocumentException e) {
            throw new ExceptionIO(e);
        }
    }

    /**
     * A copy of the PDF that opens only with the password given (128-bit encryption, printing
     * and copying allowed once opened).
     */
    public static File protegerPdf(File file, String password) throws ExceptionIO {
        // The output is a temporary file named after the source file.
        File out = ToolFile.createTempFile(file.getName());
        try (OutputStream os = new FileOutputStream(out)) {
            PdfReader reader = new PdfReader(file.getAbsolutePath());
            try {
                PdfStamper stamper = new PdfStamper(reader, os);
                // The given password becomes both the user and the owner password, so whoever
                // opens the file also has owner rights.
                stamper.setEncryption(true, password, password, PdfWriter.ALLOW_PRINTING | PdfWriter.ALLOW_COPY);
                stamper.close();
            } finally {
                reader.close();
            }
            return out;
        } catch (IOException | DocumentException e) {
            throw new ExceptionIO(e);
        }
    }

    /**
     * A non-blank sign text wins and is returned untrimmed. Otherwise the text is built from the
     * captions: reason "Approval" with caption "Reason: " and location "Office" without a caption
     * gives "Reason: Approval", a line break, then "Office".
     */
    private static String signText(PDFSignParams.Properties p) {
        if (p.getSignText() != null && !p.getSignText().trim().isEmpty()) {
            return p.getSignText();
        }
        StringBuilder sb = new StringBuilder();
        if (p.getReason() != null) {
            sb.append(p.getReasonCaption() == null ? "" : p.getReasonCaption()).append(p.getReason());
        }
        if (p.getLocation() != null) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(p.getLocationCaption() == null ? "" : p.getLocationCaption()).append(p.getLocation());
        }
        return sb.toString();
    }
}
