/*
 * Persistent billing settings of a customer: lazy links to tax categories, payment terms, activity
 * branch, representative, carriers, freight type and a dynamic price-table region, plus four
 * percentage fields suffixed Sufr, a short consumer type and two free-text notes. Cliente cascades
 * every operation into it through its faturamento link.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ClienteFaturamento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_CBS_IBS")
    private CategoriaCbsIbs categoriaCbsIbs;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA")
    private CategoriaPessoa categoriaPessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICAO_PAGAMENTO")
    private CondicoesPagamento condicaoPagamento;
    /**
     * These start at 0.0 on a new instance, so saving without setting them writes zero; a loaded
     * row with NULL in the column still sets the field to null.
     */
    private Double percentualCofinsSufr = 0.0;
    private Double percentualIcmsSufr = 0.0;
    private Double percentualIpiSufr = 0.0;
    private Double percentualPisSufr = 0.0;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_RAMO_ATIVIDADE")
    private RamoAtividade ramoAtividade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REPRESENTANTE")
    private Representante representante;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CONTRIBUINTE_CBS_IBS")
    private TipoContribuinteCbsIbs tipoContribuinteCbsIbs;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_FRETE")
    private TipoFrete tipoFrete;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSPORTADORA")
    private Transportador transportadora;
    /**
     * Back link through ID_CLIENTE in this table, independent of Cliente.faturamento, which writes
     * ID_FATURAMENTO in the customer's table; each side must be set to have both columns filled.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLIENTE")
    private Cliente cliente;
    private String observacaoPedido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REGIAO_TAB_PRECO_DINAMICA")
    private RegiaoTabPrecoDinamica regiaoTabPrecoDinamica;
    private Short tipoConsumidor;
    private String observacaoFaturamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSPORTADORA_REDESPACHO")
    private TransportadorRedespacho transportadoraRedespacho;

    /**
     * No-argument constructor for the persistence provider; it leaves every link null.
     */
    public ClienteFaturamento() {
    }
}
