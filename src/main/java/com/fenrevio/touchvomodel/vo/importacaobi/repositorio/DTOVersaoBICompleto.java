package com.fenrevio.touchvomodel.vo.importacaobi.repositorio;

import com.fenrevio.touchvomodel.vo.rps.web.DTORps;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOVersaoBICompleto {

    private String arquivoBI;
    private List<Long> nodos;
    private Integer numeroBI;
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

    public void add(DTORps dTORps) {
        // DRAFT-BODY
    }
}
