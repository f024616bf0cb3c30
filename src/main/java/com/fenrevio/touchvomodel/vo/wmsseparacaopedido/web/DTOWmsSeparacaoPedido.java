/*
 * Models an order separation with its packages, where each package holds the grade rows conferred
 * into it. Lombok generates all accessors, and embalagens and gradesConf start as empty lists.
 * Totals, conferred totals and percentages are stored as given: nothing here sums the rows or
 * derives percConferido or percVolumeUtilizado.
 */
package com.fenrevio.touchvomodel.vo.wmsseparacaopedido.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOWmsSeparacaoPedido {

    private Long identificador;
    /**
     * conferenciaFinalizada and conferidoIntegralmente are Short values with no range enforced
     * here.
     */
    private Short conferenciaFinalizada;
    private Short conferidoIntegralmente;
    private Date dataCadastro;
    private Date dataSaida;
    private Date dataSeparacao;
    private Long empresaIdentificador;
    private Long mapaSeparacaoIdentificador;
    private Long pedidoWmsIdentificador;
    private Double percConferido;
    private Double quantidadeTotal;
    private Double quantidadeTotalConf;
    private Long usuarioSeparacaoIdentificador;
    private Long wmsSaidaEstoqueIdentificador;
    private Double pesoTotal;
    private Double pesoTotalConf;
    /**
     * Lombok derives the getter name from the field name, so it is getVolumeTotaConf.
     */
    private Double volumeTotaConf;
    private Double volumeTotal;
    private List<DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosEmb> embalagens = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOWmsSeparacaoProdutosEmb {

        @DTOToString
        private String embalagem;
        private List<DTOWmsSeparacaoProdutosGrConf> gradesConf = new ArrayList<>();
        private Long numeroCaixa;
        /**
         * Capacities and used weight and volume are independent fields; nothing here checks that
         * usage stays within capacity.
         */
        private Double capacidadePeso;
        private Double capacidadeVolume;
        private Long embalagemIdentificador;
        private Long identificador;
        private Double pesoUtilizado;
        private Double quantidadeItens;
        private Double volumeUtilizado;
        private Double percVolumeUtilizado;
        private Long separacaoPedidoIdentificador;

        public DTOWmsSeparacaoProdutosEmb() {
        }
    }

    @Getter
    @Setter
    public static class DTOWmsSeparacaoProdutosGrConf {

        private Long gradeCorIdentificador;
        private Long loteFabricacaoIdentificador;
        private Double quantidadeConf;
        private Long wmsEnderecoIdentificador;
        @DTOToString
        private String loteFabricacao;
        @DTOToString
        private String wmsEndereco;
        private String wmsEnderecoCodigo;
        private Long identificador;
        /**
         * A Long only; nothing keeps it equal to the identificador of the package row that lists
         * this entry.
         */
        private Long separacaoPedidoEmbIdentificador;
    }
}
