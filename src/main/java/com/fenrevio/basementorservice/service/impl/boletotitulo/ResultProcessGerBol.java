/*
 * Gathers the outcome of generating each boleto: the title, its PDF, a download key, error text
 * and flags. It then derives aggregate views from that list: all PDF files, the joined error text,
 * whether any entry failed, one merged PDF, and the titles. Callers fill the list with Result
 * entries, then query it, and every aggregate walks the entries in insertion order.
 */
package com.fenrevio.basementorservice.service.impl.boletotitulo;

import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.pdf.ToolPDF;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import lombok.Data;

@Data
public class ResultProcessGerBol {

    private List<Result> boletos = new LinkedList<>();

    public List<File> getTodosArquivos() {
        List<File> arquivos = new LinkedList<>();
        for (ResultProcessGerBol.Result boleto : boletos) {
            arquivos.add(boleto.arquivoPDF);
        }
        return arquivos;
    }

    public String getAllErrors() {
        StringBuilder sb = new StringBuilder();
        for (ResultProcessGerBol.Result boleto : boletos) {
            // Entries whose error text is null or empty are skipped, and the messages are appended
            // with no separator, so "a" and "b" give "ab".
            if (ToolMethods.isStrWithData(boleto.errosGerados)) {
                sb.append(boleto.errosGerados);
            }
        }
        return sb.toString();
    }

    public Boolean isOnFailure() {
        // Stops at the first entry whose failure flag is true, so the answer is true if at least
        // one boleto failed.
        Optional<Result> found = boletos.stream().filter(i -> i.failure).findFirst();
        return !found.isEmpty();
    }

    public File getMergedPDFFiles() throws ExceptionBase {
        List<File> pdfs = new LinkedList<>();
        // A lone entry is returned as is, without the password check, while two or more entries go
        // through the check and the merge.
        if (this.boletos.size() == 1) {
            return boletos.getFirst().getArquivoPDF();
        }
        for (ResultProcessGerBol.Result boleto : boletos) {
            // With several entries, any password-protected PDF aborts the whole merge before
            // mergeFiles is called.
            if (boleto.getProtegidoSenha()) {
                throw new ExceptionInvalidData("E.ERP.0354.018", new Object[0]);
            }
            pdfs.add(boleto.arquivoPDF);
        }
        return ToolPDF.mergeFiles(pdfs);
    }

    public Iterable<BoletoTitulo> getAllBoletos() {
        List<BoletoTitulo> res = new LinkedList<>();
        for (ResultProcessGerBol.Result boleto : boletos) {
            res.add(boleto.getBoleto());
        }
        return res;
    }

    @Data
    public static class Result {
        private BoletoTitulo boleto;
        private File arquivoPDF;
        private String chaveDownloadArquivo;
        private String errosGerados;
        private Boolean failure;
        private Boolean protegidoSenha = false;

        public Result(BoletoTitulo boleto, String errosGerados) {
            this.boleto = boleto;
            // The failure flag comes from the error text, so any non-empty text marks the entry as
            // failed.
            this.failure = ToolMethods.isStrWithData(errosGerados);
            this.errosGerados = errosGerados;
        }

        public Result(BoletoTitulo boleto, File arquivoPDF, String errosGerados) {
            this.boleto = boleto;
            this.arquivoPDF = arquivoPDF;
            this.failure = ToolMethods.isStrWithData(errosGerados);
            this.errosGerados = errosGerados;
        }

        /**
         * Constructors without an error argument start as a success with empty error text, and
         * this one leaves the PDF null.
         */
        public Result(BoletoTitulo boleto) {
            this.failure = false;
            this.boleto = boleto;
            this.errosGerados = "";
        }

        public Result(BoletoTitulo boleto, File arquivoPDF) {
            this.failure = false;
            this.boleto = boleto;
            this.arquivoPDF = arquivoPDF;
            this.errosGerados = "";
        }

        public Boolean isOnFailure() {
            return this.failure;
        }

        /**
         * Replaces the Lombok setter and can only raise the failure flag, so clearing the text
         * later leaves an earlier failure set.
         */
        public void setErrosGerados(String data) {
            this.errosGerados = data;
            if (ToolMethods.isStrWithData(data)) {
                failure = true;
            }
        }

    }

}
