/*
 * Records the clearing of one ChequeTerceiros on a date, with links to its group, PlanoConta,
 * TipoCompensacaoChTerceiros and Titulo. Unlike CompensacaoCheque, the type is an entity link
 * rather than a Short, and none of the links cascades.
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
public class CompensacaoChequeTerceiros implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The field is named cheque but its type is ChequeTerceiros, and the group field likewise uses
     * GrupoCompensacaoTerceiros, so these do not accept the own-cheque types.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CHEQUE")
    private ChequeTerceiros cheque;
    private Date dataCompensacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_COMPENSACAO")
    private GrupoCompensacaoTerceiros grupoCompensacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    private PlanoConta planoConta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_COMPENSACAO_CH_TERC")
    private TipoCompensacaoChTerceiros tipoCompensacaoChTerceiros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TITULO")
    private Titulo titulo;

    /**
     * JPA needs this no-argument constructor to create instances from rows.
     */
    public CompensacaoChequeTerceiros() {
    }
}
