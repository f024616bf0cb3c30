package com.fenrevio.basementorclientwebservices.webreceita.v2.consultarelacao.model;

import com.fenrevio.basementor.model.vo.Cultura;
import com.fenrevio.basementor.model.vo.Produto;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConsultaRelacaoComplexV2 {

    private List<DTOConsultaRelacaoComplexV2.Results> results;

    @Getter
    @Setter
    public static class Results {

        private Cultura cultura;
        private String doseMaxima;
        private String doseMinima;
        private String estagioCultura;
        private String estagioProblema;
        private String id;
        private Long idUnidadeAplicacao;
        private String intervaloSeguranca;
        private String localAplicacao;
        private String maximoAplicacoes;
        private String minimoAplicacoes;
        private String modalidadeAplicacao;
        private String modoAplicacao;
        private String problema;
        private Produto produto;
        private String unidadeAplicacao;
        private Double volumeCalda;
    }
}
