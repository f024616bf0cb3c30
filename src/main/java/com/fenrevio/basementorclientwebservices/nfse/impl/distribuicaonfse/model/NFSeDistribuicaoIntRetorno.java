package com.fenrevio.basementorclientwebservices.nfse.impl.distribuicaonfse.model;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFSeDistribuicaoIntRetorno {

    private List<NFSeDistribuicaoIntRetorno.DFe> documentos;
    private Short statusProcessamento;

    @Getter
    @Setter
    public static class DFe {

        private String arquivoXml;
        private String nsu;
        private String tipoDocumento;
    }
}
