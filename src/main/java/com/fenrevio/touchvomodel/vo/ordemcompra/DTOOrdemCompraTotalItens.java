/*
 * Holds an order's header values and many money totals as boxed fields with Lombok accessors. No
 * code here derives valorTotal or any other total from the component values. Each field simply
 * holds what its setter last received and is null until set.
 */
package com.fenrevio.touchvomodel.vo.ordemcompra;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOOrdemCompraTotalItens {

    /**
     * Double, so a quantity may be fractional; it is null until set.
     */
    private Double quantidade;
    private Long identificador;
    private Long classificacaoOCIdentificador;
    private Long condicaoPagamentoIdentificador;
    private Long cotacaoCompraIdentificador;
    private Date dataCadastro;
    private Date dataEmissao;
    private Date dataPrevChegada;
    private Date dataPrevFaturamento;
    private Long empresaIdentificador;
    private Long liberacaoOrdemCompraIdentificador;
    private String parcelas;
    private Long statusOrdemCompraIdentificador;
    private Integer tipoDataTitulo;
    private Long unidadeFatFornecedorIdentificador;
    private Long usuarioIdentificador;
    /**
     * Not computed from valorProduto, valorFrete, valorDesconto or the other parts; it is set
     * independently.
     */
    private Double valorTotal;
    private Double bcIcmsSt;
    private Date dataAtualizacao;
    /**
     * Short flag; unboxing it throws NullPointerException when it is null.
     */
    private Short liberada;
    private Long meioPagamentoIdentificador;
    private String motivoCancelamento;
    private String observacao;
    private String prazoEntrega;
    /**
     * A Long, unlike the String prazoEntrega above; the two are not kept in sync.
     */
    private Long prazoMaxEntregaItens;
    private Long tipoFreteIdentificador;
    private Double valorCofins;
    private Double valorContSoc;
    private Double valorDesconto;
    private Double valorDespAcess;
    private Double valorFrete;
    private Double valorFunrural;
    private Double valorIcms;
    private Double valorIcmsIsento;
    private Double valorIcmsOutros;
    private Double valorIcmsSa;
    private Double valorIcmsSt;
    private Double valorIcmsTributado;
    private Double valorInss;
    private Double valorIpiIndustria;
    private Double valorIpiIsento;
    private Double valorIpiObservacao;
    private Double valorIpiOutros;
    private Double valorIpiTributado;
    private Double valorIrrf;
    private Double valorIss;
    private Double valorLei10833;
    private Double valorOutros;
    private Double valorPis;
    private Double valorProduto;
    private Double valorSeguro;
    private Double valorServico;
    private Double valorSestSenat;

    /**
     * Same as the implicit default constructor, since no other constructor is declared; every
     * field stays null.
     */
    public DTOOrdemCompraTotalItens() {
    }
}
