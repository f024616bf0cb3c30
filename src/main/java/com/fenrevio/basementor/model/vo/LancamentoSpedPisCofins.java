/*
 * Persistent PIS/COFINS record for SPED that stores operation value, base, rate and tax amount for
 * each tax, CST codes, operation and credit-origin indicators. It also links company, participant,
 * product, account, credit base nature and accounting entry. It can point to an own invoice item,
 * a third-party invoice item or both, through separate join columns.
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
public class LancamentoSpedPisCofins implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Base, rate and amount are stored independently; nothing in this class derives vrPis or
     * vrCofins from them.
     */
    private Double aliqCofins;
    private Double aliqPis;
    private Double vrBcCofins;
    private Double vrBcPis;
    /**
     * cstCofins and cstPis reference the same IncidenciaPisCofins type through separate join
     * columns, so each tax keeps its own code.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CST_COFINS")
    private IncidenciaPisCofins cstCofins;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CST_PIS")
    private IncidenciaPisCofins cstPis;
    private Date dataCadastro;
    private Date dataOper;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short indOper;
    private Short indOrigCred;
    /**
     * Persist, merge, refresh and detach cascade to the own invoice item but remove does not; the
     * third-party item link below has no cascade, so that item must already be managed when this
     * row is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_ITEM_NOTA_ORIGEM_PROP")
    private ItemNotaFiscalPropria itemNotaOrigemProp;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_NOTA_ORIGEM_TERC")
    private ItemNotaTerceiros itemNotaOrigemTerc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NAT_BC_CREDITO")
    private NaturezaBCCredito natBcCredito;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARTICIPANTE")
    private Pessoa participante;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    private PlanoConta planoConta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private Double vrCofins;
    private Double vrOper;
    private Double vrPis;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LANCAMENTO")
    private Lancamento lancamento;

    public LancamentoSpedPisCofins() {
    }
}
