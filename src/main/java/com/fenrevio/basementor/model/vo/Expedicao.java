/*
 * Describes one shipment as a JPA entity, linked lazily to its order, invoice, pre-billing record,
 * WMS order, company and user, and owning its EmbalagemExpedicao rows. Every field is saved except
 * preFaturamentoPed, which lives only in memory.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.deprecated.PreFaturamentoPed;
import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Transient;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Expedicao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Short flag with no default; its values are not defined in this class.
     */
    private Short conferida;
    private Date dataAtualizacao;
    private Date dataCadastro;
    /**
     * EmbalagemExpedicao.expedicao writes the foreign key, so each package added here must point
     * back to this shipment; removing one from the list deletes its row.
     */
    @OneToMany(mappedBy = "expedicao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EmbalagemExpedicao> embalagemExpedicao = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
    private NotaFiscalPropria notaFiscalPropria;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PEDIDO")
    private Pedido pedido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_WMS_PEDIDO")
    private WmsPedido wmsPedido;
    private String justificativa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRE_FATURAMENTO_NF")
    private PreFaturamentoNF preFaturamentoNF;
    /**
     * Transient: JPA never writes or reads it, so a freshly loaded shipment has it null until code
     * sets it.
     */
    @Transient
    private PreFaturamentoPed preFaturamentoPed;
    private Short tipoConferencia;

    public Expedicao() {
    }
}
