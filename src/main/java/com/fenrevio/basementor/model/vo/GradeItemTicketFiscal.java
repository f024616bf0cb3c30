/*
 * Maps a JPA entity holding the quantity and cost of one GradeCor and LoteFabricacao on a
 * TicketFiscal, with the stock centre, company and movement date and two Short fields,
 * movimentacaoFisica and provisao.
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class GradeItemTicketFiscal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_FABRICACAO")
    private LoteFabricacao loteFabricacao;
    private Double quantidade;
    /**
     * Kept per grade row, apart from quantidade; nothing here multiplies the two.
     */
    private Double valorCusto;
    private Date dataMovimentacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short movimentacaoFisica;
    private Short provisao;
    /**
     * Links straight to TicketFiscal through ID_TICKET_FISCAL, where the other grade entities link
     * to an item row.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TICKET_FISCAL")
    private TicketFiscal ticketFiscal;

    /**
     * The no-argument constructor JPA requires.
     */
    public GradeItemTicketFiscal() {
    }
}
