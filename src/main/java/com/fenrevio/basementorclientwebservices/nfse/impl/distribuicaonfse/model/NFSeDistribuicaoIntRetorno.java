package com.fenrevio.basementorclientwebservices.nfse.impl.distribuicaonfse.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Answer of the NFS-e distribution of the national environment (ADN): processing status
 * (0 = no document found, 1 = documents found, 2 = refused) and the documents, each gzip-compressed
 * in Base64.
 */
@Getter
@Setter
public class NFSeDistribuicaoIntRetorno {

    private List<NFSeDistribuicaoIntRetorno.DFe> documentos = new ArrayList<>();
    private Short statusProcessamento;

    @Getter
    @Setter
    public static class DFe {

        private String arquivoXml;
        private String nsu;
        private String tipoDocumento;
    }
}
