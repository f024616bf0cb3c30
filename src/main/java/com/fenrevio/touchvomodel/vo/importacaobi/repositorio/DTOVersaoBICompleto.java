package com.fenrevio.touchvomodel.vo.importacaobi.repositorio;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A complete BI version from the repository: the BI file (hex encoded) and the identification of
 * the BI, its version and the repository version.
 */
@Getter
@Setter
public class DTOVersaoBICompleto {

    private String arquivoBI;
    private List<Long> nodos;
    private Long numeroBI;
    private String numeroControle;
    private Long numeroVersao;
    private Long numeroVersaoRep;
    private String serialBI;
    private String serialLocalBI;
    private String tipoClassificacaoBI;
    private String descricao;
    private String nome;

    public DTOVersaoBICompleto() {
    }
}
