package com.fenrevio.touchvomodel.vo.analiseorcamentaria;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAnaliseOrcamentariaEstrutura {

    private Double valores;
    private String estrutura;
    private Long idEstrutura;
    private Long idIndiceGerencial;

    public DTOAnaliseOrcamentariaEstrutura() {
    }

    public void addOBS(String texto) {
        // DRAFT-BODY
    }

    @Getter
    @Setter
    public static class DTOAnaliseOrcamentariaEstrutPer {

        private String linhas;
        private Date dataIntervalo;
        private Long idIntervaloControleGerPer;
        private String intervaloControleGerPer;

        public DTOAnaliseOrcamentariaEstrutPer() {
        }
    }

    @Getter
    @Setter
    public static class DTOLinhaAnaliseEstrutura {

        private Double valorOrcado;
        private Double valorRealizado;
        private String descricao;
        private Long idLinha;
        private Short indice;
        private Integer negrito;
        private Integer nrLinha;
        private Double percOrcadoRealizado;
        private Double valorOrcadoCalcAtual;

        public DTOLinhaAnaliseEstrutura() {
        }
    }
}
