package com.fenrevio.touchvomodel.vo.analiseorcamentaria;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAnaliseOrcamentariaPlanejamento {

    private String periodos;
    private String descricaoPlanejamento;
    private Long idPlanejamento;

    public DTOAnaliseOrcamentariaPlanejamento() {
    }

    @Getter
    @Setter
    public static class DTOLinhaAnalisePlanejamento {

        private String centroCusto;
        private Long idLinha;
        private Short indice;
        private Object percOrcadoRealizado;
        private String planoConta;
        private Double valorOrcado;
        private Double valorRealizado;

        public DTOLinhaAnalisePlanejamento() {
        }
    }

    @Getter
    @Setter
    public static class DTOPerAnalisePlanejamento {

        private String linhas;
        private Date dataIntervalo;
        private String descricaoIntervalo;

        public DTOPerAnalisePlanejamento() {
        }
    }
}
