/*
 * JPA entity for one line under a Procedimento, holding planned and real quantities, a unit value,
 * two Short codes and a date. It also has lazy links to CentroEstoque, GradeCor, LoteFabricacao,
 * NaturezaRequisicao, Empresa, DiagnosticoOSAtivoItens and PreProdutoPrevManutencao. Its last
 * three links cascade every operation except removal.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.CascadeType;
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
public class ProdutoPrevManutencao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    private Short gerarPagamentoAgregado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_FABRICACAO")
    private LoteFabricacao loteFabricacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_REQUISICAO")
    private NaturezaRequisicao naturezaRequisicao;
    /**
     * qtdReal and qtdPrevista are independent nullable columns, and nothing in this class derives
     * one from the other.
     */
    private Double qtdReal;
    private Short tipoMovProdutoCons;
    private Double valorUnitario;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Persist, merge, refresh and detach cascade here, so a new DiagnosticoOSAtivoItens set on
     * this row is saved with it, while deleting the row leaves the item in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_ITEM_DIAGNOSTICO")
    private DiagnosticoOSAtivoItens itemDiagnostico;
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_PRE_PRODUTO_PREV_MANUTENCAO")
    private PreProdutoPrevManutencao preProdutoPrevManutencao;
    /**
     * Owning side of Procedimento.produtosPrevisaoManutencao. Cascades run in both directions
     * except removal, so saving this row also saves a new Procedimento, but deleting the row never
     * deletes the procedure.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_PROCEDIMENTO")
    private Procedimento procedimento;
    private Double qtdPrevista;

    public ProdutoPrevManutencao() {
    }
}
