/*
 * Body of POST /receitas/itens in WebReceitaReceita: one product line of a prescription. It names
 * crop, pest, product, application site and the prescription by id in nested objects, with dose,
 * area, applications, spray volume and quantity to buy.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v1.receita.model;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOReceitaAgroItem {

    private String areaAplicacao;
    private DTOReceitaAgroItem.Cultura cultura;
    private Date dataAtualizacao;
    private Date dataCadastro;
    private String descEquipamentoAplicacao;
    private String descModoAplicacao;
    private String descRecomendacoes;
    /**
     * dose, areaAplicacao and NAplicacoes are text, while qtdeAdquirir and volumeCalda are Double.
     * An area from WebReceitaCalculo has to become text for areaAplicacao, while its quantity fits
     * qtdeAdquirir directly.
     */
    private String dose;
    private DTOReceitaAgroItem.LocalAplicacao localAplicacao;
    private String NAplicacoes;
    private String obs;
    private DTOReceitaAgroItem.Praga praga;
    private DTOReceitaAgroItem.Produto produto;
    private Double qtdeAdquirir;
    private DTOReceitaAgroItem.Receita receita;
    private Double volumeCalda;

    public DTOReceitaAgroItem() {
    }

    @Getter
    @Setter
    public static class Cultura {

        private Long idCultura;

        public Cultura() {
        }
    }

    @Getter
    @Setter
    public static class LocalAplicacao {

        private Long idLocalAplicacao;

        public LocalAplicacao() {
        }
    }

    @Getter
    @Setter
    public static class Praga {

        /**
         * The field is named idPragas, not idAlvo as in the pest lists.
         */
        private Long idPragas;

        public Praga() {
        }
    }

    @Getter
    @Setter
    public static class Produto {

        private Long idProduto;

        public Produto() {
        }
    }

    @Getter
    @Setter
    public static class Receita {

        private Long idReceita;

        public Receita() {
        }
    }
}
