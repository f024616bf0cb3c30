/*
 * Stand-in for org.jboleto.control.JasperGenerator of the JBoleto library, which no Maven registry
 * serves. Written for the callers in this project (SCompGerarBoletoPDFCNAB creates it and hands it
 * to JBoleto); the drawing uses OpenPDF, which JasperReports brings to the classpath.
 */
package org.jboleto.control;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BarcodeInter25;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.jboleto.JBoletoBean;
import org.jboleto.bancos.Banco;
import org.jboleto.exceptions.BoletoException;

/**
 * Draws boletos: each boleto added gets the image of its Interleaved 2 of 5 bar code written to a
 * temporary PNG (its path goes to the bean's enderecoCodBar, for reports that print the bar code
 * as an image), and a page of the PDF with its payment slip (ficha de compensação): bank,
 * typeable line, beneficiary, payer, dates, values, instructions and bar code.
 */
public class JasperGenerator {

    private final List<JBoletoBean> beans = new ArrayList<>();
    private final List<Banco> bancos = new ArrayList<>();

    public JasperGenerator() {
    }

    /**
     * Keeps the boleto for the PDF and writes its bar code image.
     */
    public void addBoleto(JBoletoBean bean, Banco banco) {
        bean.setEnderecoCodBar(escreverImagemCodigoBarras(bean.getCodigoBarras()));
        beans.add(bean);
        bancos.add(banco);
    }

    /**
     * The PDF with one page per boleto added, in the order they were added.
     */
    public byte[] getPdf() {
        if (beans.isEmpty()) {
            throw new BoletoException("Nenhum boleto adicionado");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document(PageSize.A4, 30, 30, 30, 30);
        try {
            PdfWriter writer = PdfWriter.getInstance(document, out);
            document.open();
            BaseFont fonte = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
            BaseFont fonteNegrito = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.WINANSI, false);
            for (int i = 0; i < beans.size(); i++) {
                if (i > 0) {
                    document.newPage();
                }
                desenhar(writer.getDirectContent(), beans.get(i), bancos.get(i), fonte, fonteNegrito);
            }
            document.close();
        } catch (DocumentException | IOException ex) {
            throw new BoletoException("Falha ao desenhar o boleto: " + ex.getMessage(), ex);
        }
        return out.toByteArray();
    }

    private void desenhar(PdfContentByte cb, JBoletoBean b, Banco banco, BaseFont fonte, BaseFont negrito) throws DocumentException {
        float esquerda = 30;
        float direita = PageSize.A4.getWidth() - 30;
        float topo = 420;

        // Header: bank number with its check digit and the typeable line.
        texto(cb, negrito, 14, esquerda, topo, banco.getNumeroFormatado());
        texto(cb, negrito, 11, direita, topo, b.getLinhaDigitavel(), PdfContentByte.ALIGN_RIGHT);
        cb.moveTo(esquerda, topo - 6);
        cb.lineTo(direita, topo - 6);
        cb.stroke();

        float y = topo - 22;
        campo(cb, fonte, esquerda, y, "Local de pagamento", b.getLocalPagamento());
        campo(cb, fonte, direita - 120, y, "Vencimento", b.getDataVencimento());
        y -= 24;
        campo(cb, fonte, esquerda, y, "Beneficiário", b.getCedente() + "  " + nvl(b.getCpfCedente()));
        campo(cb, fonte, direita - 120, y, "Agência / Código beneficiário", b.getAgenciaCodCedenteFormato());
        y -= 24;
        campo(cb, fonte, esquerda, y, "Data do documento", b.getDataDocumento());
        campo(cb, fonte, esquerda + 100, y, "Nº do documento", b.getNoDocumento());
        campo(cb, fonte, esquerda + 200, y, "Espécie doc.", b.getEspecieDocumento());
        campo(cb, fonte, esquerda + 270, y, "Aceite", b.getAceite());
        campo(cb, fonte, esquerda + 320, y, "Data processamento", b.getDataProcessamento());
        campo(cb, fonte, direita - 120, y, "Nosso número", b.getNossoNumeroFormato());
        y -= 24;
        campo(cb, fonte, esquerda, y, "Carteira", b.getCarteira());
        campo(cb, fonte, esquerda + 100, y, "Espécie", "R$");
        campo(cb, fonte, direita - 120, y, "(=) Valor do documento", b.getValorBoleto());
        y -= 24;
        campo(cb, fonte, esquerda, y, "Instruções", nvl(b.getInstrucao1()));
        texto(cb, fonte, 8, esquerda, y - 18, nvl(b.getInstrucao2()));
        texto(cb, fonte, 8, esquerda, y - 28, nvl(b.getInstrucao3()));
        texto(cb, fonte, 8, esquerda, y - 38, nvl(b.getInstrucao4()));
        campo(cb, fonte, direita - 120, y, "(-) Desconto", b.getValorDescontos());
        campo(cb, fonte, direita - 120, y - 24, "(+) Juros / Multa", b.getValorJuros());
        campo(cb, fonte, direita - 120, y - 48, "(=) Valor cobrado", b.getValorCobrado());
        y -= 76;
        campo(cb, fonte, esquerda, y, "Pagador", b.getNomeSacado() + "  " + nvl(b.getCpfSacado()));
        texto(cb, fonte, 8, esquerda, y - 18, nvl(b.getEnderecoSacado()) + " - " + nvl(b.getBairroSacado()));
        texto(cb, fonte, 8, esquerda, y - 28, nvl(b.getCepSacado()) + " " + nvl(b.getCidadeSacado()) + " / " + nvl(b.getUfSacado()));

        // The bar code: Interleaved 2 of 5 of the 44 digits, narrow bar 0.73 pt, wide 3 times it.
        BarcodeInter25 codigo = barcode(b.getCodigoBarras());
        codigo.setX(0.73f);
        codigo.setBarHeight(36);
        codigo.setFont(null);
        Image imagem = codigo.createImageWithBarcode(cb, Color.BLACK, Color.WHITE);
        imagem.setAbsolutePosition(esquerda, y - 80);
        cb.addImage(imagem);
        texto(cb, fonte, 7, direita, y - 50, "Ficha de compensação", PdfContentByte.ALIGN_RIGHT);
    }

    private static BarcodeInter25 barcode(String codigoBarras) {
        if (codigoBarras == null || codigoBarras.length() % 2 != 0) {
            throw new BoletoException("Código de barras deve ter número par de dígitos: " + codigoBarras);
        }
        BarcodeInter25 codigo = new BarcodeInter25();
        codigo.setCode(codigoBarras);
        codigo.setGenerateChecksum(false);
        codigo.setN(3);
        return codigo;
    }

    /**
     * The PNG of the bar code in a temporary file, one pixel per narrow bar unit and 50 pixels
     * high.
     */
    private static String escreverImagemCodigoBarras(String codigoBarras) {
        BarcodeInter25 codigo = barcode(codigoBarras);
        codigo.setBarHeight(50);
        java.awt.Image awt = codigo.createAwtImage(Color.BLACK, Color.WHITE);
        BufferedImage imagem = new BufferedImage(awt.getWidth(null), awt.getHeight(null), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = imagem.createGraphics();
        g.drawImage(awt, 0, 0, null);
        g.dispose();
        try {
            File arquivo = File.createTempFile("codbarras_" + codigoBarras.substring(0, 4), ".png");
            arquivo.deleteOnExit();
            ImageIO.write(imagem, "png", arquivo);
            return arquivo.getAbsolutePath();
        } catch (IOException ex) {
            throw new BoletoException("Falha ao gravar a imagem do código de barras: " + ex.getMessage(), ex);
        }
    }

    private static void campo(PdfContentByte cb, BaseFont fonte, float x, float y, String rotulo, String valor) {
        texto(cb, fonte, 6, x, y + 9, rotulo);
        texto(cb, fonte, 9, x, y, nvl(valor));
    }

    private static void texto(PdfContentByte cb, BaseFont fonte, float tamanho, float x, float y, String texto) {
        texto(cb, fonte, tamanho, x, y, texto, PdfContentByte.ALIGN_LEFT);
    }

    private static void texto(PdfContentByte cb, BaseFont fonte, float tamanho, float x, float y, String texto, int alinhamento) {
        cb.beginText();
        cb.setFontAndSize(fonte, tamanho);
        cb.showTextAligned(alinhamento, nvl(texto), x, y, 0);
        cb.endText();
    }

    private static String nvl(String texto) {
        return texto == null ? "" : texto;
    }
}
