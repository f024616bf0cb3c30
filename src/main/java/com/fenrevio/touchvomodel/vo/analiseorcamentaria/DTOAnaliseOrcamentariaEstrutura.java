package com.fenrevio.touchvomodel.vo.analiseorcamentaria;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;
import java.util.List;
import java.util.ArrayList;

@Getter
@Setter
public class DTOAnaliseOrcamentariaEstrutura {

    private List<DTOAnaliseOrcamentariaEstrutPer> valores = new ArrayList<>();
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

        private List<DTOLinhaAnaliseEstrutura> linhas = new ArrayList<>();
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
