/*
 * Part of the stand-in for the JBoleto library (org.jboleto), which no Maven registry serves.
 * Written for the callers in this project (SCompGerarBoletoPDFCNAB reads getBanco().getCodigoBarras()).
 */
package org.jboleto.bancos;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import org.jboleto.JBoletoBean;
import org.jboleto.exceptions.BoletoException;

/**
 * A bank's boleto: the 44-digit bar code and the 47-digit typeable line of the FEBRABAN layout,
 * built from the bank's number, the currency (9, real), the due date factor, the value in cents
 * and the bank's 25-digit free field (campo livre), with the modulo 10 and modulo 11 check digits.
 * Each bank gives its own free field, nosso número check digit and printed forms.
 */
public abstract class Banco {

    /**
     * Day 1000 of the due date factor; the factor runs 1000..9999 and then starts again at 1000
     * (on 22/02/2025).
     */
    private static final LocalDate DATA_BASE_FATOR = LocalDate.of(1997, 10, 7);
    private static final DateTimeFormatter FORMATO_DATA = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    protected final JBoletoBean bean;
    private final int numero;

    protected Banco(JBoletoBean bean, int numero) {
        this.bean = bean;
        this.numero = numero;
    }

    /**
     * The bank's 25-digit free field for this boleto.
     */
    protected abstract String getCampoLivre();

    /**
     * The nosso número check digit the bank prints, or null when the bank prints none.
     */
    public abstract String getDvNossoNumero();

    /**
     * The nosso número as printed on the boleto.
     */
    public abstract String getNossoNumeroFormatado();

    /**
     * The agency and beneficiary code as printed on the boleto.
     */
    public String getAgenciaCodCedenteFormatado() {
        return digitos(bean.getAgencia()) + dvSufixo(bean.getDvAgencia()) + " / " + digitos(bean.getContaCorrente()) + dvSufixo(bean.getDvContaCorrente());
    }

    public String getNumero() {
        return zeros(String.valueOf(numero), 3);
    }

    /**
     * The bank code with its check digit, e.g. "341-7".
     */
    public String getNumeroFormatado() {
        String n = getNumero();
        int dv = 11 - (somaPesos2a9(n) % 11);
        return n + "-" + (dv > 9 ? 0 : dv);
    }

    /**
     * The 44 digits: bank (3), currency (1), general check digit (1), due date factor (4), value
     * (10) and free field (25).
     */
    public String getCodigoBarras() {
        String campoLivre = getCampoLivre();
        if (campoLivre.length() != 25 || !campoLivre.matches("\\d+")) {
            throw new BoletoException("Campo livre inválido para o banco " + getNumero() + ": " + campoLivre);
        }
        String semDv = getNumero() + "9" + getFatorVencimento() + getValorCampo() + campoLivre;
        return semDv.substring(0, 4) + dvCodigoBarras(semDv) + semDv.substring(4);
    }

    /**
     * The 47 digits of the typeable line, formatted as
     * "AAABC.CCCCX CCCCC.CCCCCY CCCCC.CCCCCZ K UUUUVVVVVVVVVV": bank and currency with the first 5
     * free-field digits, the next 10, the last 10 (each block with its modulo 10 check digit), the
     * bar code's check digit, and the due date factor with the value.
     */
    public String getLinhaDigitavel() {
        String codigo = getCodigoBarras();
        String campoLivre = codigo.substring(19);
        String c1 = codigo.substring(0, 4) + campoLivre.substring(0, 5);
        c1 = c1 + modulo10(c1);
        String c2 = campoLivre.substring(5, 15);
        c2 = c2 + modulo10(c2);
        String c3 = campoLivre.substring(15, 25);
        c3 = c3 + modulo10(c3);
        return c1.substring(0, 5) + "." + c1.substring(5) + " "
                + c2.substring(0, 5) + "." + c2.substring(5) + " "
                + c3.substring(0, 5) + "." + c3.substring(5) + " "
                + codigo.charAt(4) + " "
                + codigo.substring(5, 19);
    }

    /**
     * Days from 07/10/1997 to the due date, restarting at 1000 after 9999.
     */
    public String getFatorVencimento() {
        LocalDate vencimento;
        try {
            vencimento = LocalDate.parse(bean.getDataVencimento(), FORMATO_DATA);
        } catch (RuntimeException ex) {
            throw new BoletoException("Data de vencimento inválida: " + bean.getDataVencimento(), ex);
        }
        long dias = ChronoUnit.DAYS.between(DATA_BASE_FATOR, vencimento);
        if (dias < 1000) {
            throw new BoletoException("Data de vencimento anterior ao fator 1000: " + bean.getDataVencimento());
        }
        long fator = dias > 9999 ? ((dias - 1000) % 9000) + 1000 : dias;
        return String.valueOf(fator);
    }

    /**
     * The value in cents on 10 digits.
     */
    protected String getValorCampo() {
        String valor = bean.getValorTitulo();
        if (valor == null || valor.isBlank()) {
            throw new BoletoException("Valor do boleto não informado");
        }
        BigDecimal centavos = new BigDecimal(valor.trim().replace(",", ".")).setScale(2, RoundingMode.HALF_UP).movePointRight(2);
        if (centavos.signum() < 0 || centavos.precision() > 10) {
            throw new BoletoException("Valor do boleto fora do limite: " + valor);
        }
        return zeros(centavos.toBigInteger().toString(), 10);
    }

    /**
     * Modulo 11 with weights 2..9 from the right; a result of 0, 10 or 11 becomes 1.
     */
    private static int dvCodigoBarras(String numero) {
        int dv = 11 - (somaPesos2a9(numero) % 11);
        return (dv == 0 || dv == 10 || dv == 11) ? 1 : dv;
    }

    /**
     * Modulo 10 with weights 2, 1, 2... from the right; products above 9 add their digits.
     */
    public static int modulo10(String numero) {
        int soma = 0;
        int peso = 2;
        for (int i = numero.length() - 1; i >= 0; i--) {
            int p = (numero.charAt(i) - '0') * peso;
            soma += p > 9 ? p - 9 : p;
            peso = peso == 2 ? 1 : 2;
        }
        int resto = soma % 10;
        return resto == 0 ? 0 : 10 - resto;
    }

    /**
     * The sum of the digits times weights 2..9 repeated from the right.
     */
    protected static int somaPesos2a9(String numero) {
        return somaPesos(numero, 9);
    }

    /**
     * The sum of the digits times weights 2..pesoMaximo repeated from the right.
     */
    protected static int somaPesos(String numero, int pesoMaximo) {
        int soma = 0;
        int peso = 2;
        for (int i = numero.length() - 1; i >= 0; i--) {
            soma += (numero.charAt(i) - '0') * peso;
            peso = peso == pesoMaximo ? 2 : peso + 1;
        }
        return soma;
    }

    /**
     * The digits of the text, right-aligned with zeros to the size; more digits than the size are
     * refused.
     */
    protected static String zeros(String texto, int tamanho) {
        String d = digitos(texto);
        if (d.length() > tamanho) {
            throw new BoletoException("Campo " + d + " excede " + tamanho + " dígitos");
        }
        StringBuilder sb = new StringBuilder(d);
        while (sb.length() < tamanho) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    protected static String digitos(String texto) {
        return texto == null ? "" : texto.replaceAll("\\D", "");
    }

    private static String dvSufixo(String dv) {
        return dv == null || dv.isBlank() ? "" : "-" + dv.trim();
    }

    /**
     * The text, or the failure of a required field of the bank's layout.
     */
    protected static String obrigatorio(String valor, String campo) {
        if (valor == null || digitos(valor).isEmpty()) {
            throw new BoletoException("Campo obrigatório para o boleto não informado: " + campo);
        }
        return valor;
    }
}
