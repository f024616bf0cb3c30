/*
 * Models a production route as a tree of Lombok beans. The outer object holds its identifier and
 * the grade/color rows it applies to. The nested classes describe productive phases, phase
 * equipment, resource types, function groups, product groups, technical sheets and sheet values.
 * DTOFaseProdutiva holds a list of DTOFaseProdutivaEquip, and DTOFichaTecRoteiroProducao holds a
 * list of DTOValorFichaTecRotProducao, so those beans nest two levels deep. Several beans pair a
 * descriptive String with the Long identifier of the same entity.
 */
package com.fenrevio.touchvomodel.vo.roteiroproducao.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTORoteiroProducao {

    private Long identificador;
    /**
     * Starts null, like every list field in this file, so a caller must create the list before
     * adding rows.
     */
    private List<DTORoteiroProducao.DTORoteiroProducaoGrCor> roteiroProducaoGrCor;

    @Getter
    @Setter
    public static class DTOFaseProdutiva {

        /**
         * Carries the DTOToString marker, as gradeCor does in DTORoteiroProducaoGrCor; no other
         * field in this class has it.
         */
        @DTOToString
        private String celulaProdutiva;
        private Long celulaProdutivaIdentificador;
        private Double eficienciaEsperada;
        /**
         * Null until set; holds the equipment rows of this one phase.
         */
        private List<DTORoteiroProducao.DTOFaseProdutivaEquip> equipamentos;
        /**
         * Both hourly quantities are stored as given; nothing in this class derives one from the
         * other or from eficienciaEsperada.
         */
        private Double qtdePorHora;
        private Double qtdePorHoraPorUnidade;
        private Double tempoIntervaloDescanso;

        public DTOFaseProdutiva() {
        }
    }

    @Getter
    @Setter
    public static class DTOFaseProdutivaTpRecurso {

        private Short ativo;
        private Double quantidadeHoras;
        private Double quantidadeRecursos;
        private String tipoRecursoPCP;
        private Long tipoRecursoPCPIdentificador;

        public DTOFaseProdutivaTpRecurso() {
        }
    }

    @Getter
    @Setter
    public static class DTOFichaTecRoteiroProducao {

        private String modeloFichaTecnica;
        private Long modeloFichaTecnicaIdentificador;
        private List<DTORoteiroProducao.DTOValorFichaTecRotProducao> valoresFichaTec;

        public DTOFichaTecRoteiroProducao() {
        }
    }

    @Getter
    @Setter
    public static class DTOGrupoFuncoesProdutivasFormulacoes {

        private Short ativo;
        private String grupoFuncoes;
        private Long grupoFuncoesIdentificador;
        private Integer quantidade;

        public DTOGrupoFuncoesProdutivasFormulacoes() {
        }
    }

    @Getter
    @Setter
    public static class DTOGrupoProdutoRoteiroProducao {

        private String grupoProdutos;
        private Long grupoProdutosIdentificador;

        public DTOGrupoProdutoRoteiroProducao() {
        }
    }

    @Getter
    @Setter
    public static class DTORoteiroProducaoGrCor {

        @DTOToString
        private String gradeCor;
        private Long gradeCorIdentificador;
        /**
         * produto and codigoAuxiliar are text kept beside produtoIdentificador; no code here keeps
         * them in step with it.
         */
        private String produto;
        private String codigoAuxiliar;
        private Long produtoIdentificador;

        public DTORoteiroProducaoGrCor() {
        }
    }

    @Getter
    @Setter
    public static class DTORoteiroProducaoTpProdSped {

        private String tipoProducaoSped;
        private Long tipoProducaoSpedIdentificador;

        public DTORoteiroProducaoTpProdSped() {
        }
    }

    @Getter
    @Setter
    public static class DTOFaseProdutivaEquip {

        private Short ativo;
        private Double capacidadeProdutiva;
        private String celProdutivaEquip;
        private Long celProdutivaEquipIdentificador;
        private String codigoEquipamento;
        private String equipamento;
        private Long identificadorEquipamento;

        public DTOFaseProdutivaEquip() {
        }
    }

    @Getter
    @Setter
    public static class DTOValorFichaTecRotProducao {

        private String chave;
        private String itemModeloFichaTecnica;
        private Long itemModeloFichaTecnicaIdentificador;
        private String valor;
        /**
         * Kept as a String, unlike the boxed Short ativo flags in the other nested classes.
         */
        private String valorObrigatorio;

        public DTOValorFichaTecRotProducao() {
        }
    }
}
