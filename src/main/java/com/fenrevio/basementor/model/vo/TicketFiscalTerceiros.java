/*
 * JPA entity for a ticket from a supplier unit, with date and time, product, lot, driver name and
 * CPF, plate and carrier. It holds gross, tare and net weights both as set and as read from the
 * scale, an average price, and a NotaFiscalTerceiros link plus that invoice's key as text.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TicketFiscalTerceiros implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    private String cpfMotorista;
    private Date dataTicket;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    /** Time of the weighing only (the date is dataTicket): the ticket lookup binds it as a time. */
    @Temporal(TemporalType.TIME)
    private Date horaTicket;
    private Short infManualPeso;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_FABRICACAO")
    private LoteFabricacao loteFabricacao;
    private String motivoManualPeso;
    private String nomeMotorista;
    /**
     * numero and numeroInfManual are Longs, unlike TicketFiscal's Integer numbers.
     */
    private Long numero;
    private String observacao;
    /**
     * Each gross and net weight has a Balanca twin. This class stores both and does not derive
     * pesoLiquido from pesoBruto minus pesoTara.
     */
    private Double pesoBruto;
    private Double pesoBrutoBalanca;
    private Double pesoLiquido;
    private Double pesoLiquidoBalanca;
    private Double pesoTara;
    private String placa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private Short status;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSPORTADOR")
    private Transportador transportador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_FORNECEDOR")
    private UnidadeFatFornecedor unidadeFatFornecedor;
    private Double valorPrecoMedio;
    private Date dataCadastro;
    /**
     * movimentarEstoque is a Short flag whose values this class does not define.
     */
    private Short movimentarEstoque;
    private Long numeroInfManual;
    private String chaveNotaFiscalEntrada;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_TERCEIROS")
    private NotaFiscalTerceiros notaTerceiros;

    public TicketFiscalTerceiros() {
    }
}
