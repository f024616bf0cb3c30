package com.fenrevio.touchvomodel.vo.boletotitulo.web;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Result of generating boletos: the boletos generated.
 */
@Getter
@Setter
public class DTOResultProcessGerBol {

    private List<DTOResult> boletos = new ArrayList<>();

    public DTOResultProcessGerBol() {
    }

    /**
     * A generated boleto and the key to download its file.
     */
    @Getter
    @Setter
    public static class DTOResult {

        private DTOBoletoTitulo boleto;
        private String chaveDownloadArquivo;

        public DTOResult(DTOBoletoTitulo boleto, String chaveDownloadArquivo) {
            this.boleto = boleto;
            this.chaveDownloadArquivo = chaveDownloadArquivo;
        }
    }
}
