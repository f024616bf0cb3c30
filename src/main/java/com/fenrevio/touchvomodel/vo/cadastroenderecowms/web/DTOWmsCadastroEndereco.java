/*
 * Holds one header whose enderecoPrincipal is the root of a tree of DTOWmsEndereco nodes. Each
 * node lists its children and may list DTOGradeCor entries, and it also carries an
 * enderecoPaiIdentificador and a nivel. The list and those ids are set independently, so whoever
 * builds the tree must keep them in agreement.
 */
package com.fenrevio.touchvomodel.vo.cadastroenderecowms.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOWmsCadastroEndereco {

    private Long centroEstoqueIdentificador;
    private Date dataAtualizacao;
    private Date dataCadastro;
    private Long empresaIdentificador;
    private DTOWmsEndereco enderecoPrincipal;
    private Long identificador;
    private String modoExibicaoEndereco;
    @DTOToString
    private String centroEstoque;

    public DTOWmsCadastroEndereco() {
    }

    @Getter
    @Setter
    public static class DTOGradeCor {

        private Long gradeCorIdentificador;
        private Long identificador;
        @DTOToString
        private String gradeCor;
        private String produtoCodigoAuxiliar;
        private Long produtoIdentificador;
        private String produtoNome;
        private String produtoUnidadeMedida;

        public DTOGradeCor() {
        }
    }

    @Getter
    @Setter
    public static class DTOWmsEndereco {

        private Long centroEstoqueIdentificador;
        private Long centroEstoqueSaidaIdentificador;
        /**
         * Starts as an empty list, so recursive walks stop at leaf nodes; nesting depth is set
         * only by whoever built the tree.
         */
        private List<DTOWmsCadastroEndereco.DTOWmsEndereco> children = new ArrayList<>();
        private String codigo;
        private String codigoMascara;
        private String descricao;
        /**
         * Unlike children, starts null, so check for null before iterating.
         */
        private List<DTOWmsCadastroEndereco.DTOGradeCor> gradesCores;
        private Long identificador;
        private Integer indisponivel;
        private Short nivel;
        private Double peso;
        private Short sinteticoAnalitico;
        private Double volume;
        private Long wmsCadastroEnderecoIdentificador;
        @DTOToString
        private String centroEstoque;
        @DTOToString
        private String centroEstoqueSaida;
        /**
         * distancia is a String rather than a number, so sorting or arithmetic on it needs
         * parsing.
         */
        private String distancia;
        private Long enderecoPaiIdentificador;

        public DTOWmsEndereco() {
        }
    }
}
