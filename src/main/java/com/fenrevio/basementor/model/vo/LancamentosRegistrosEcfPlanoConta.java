/*
 * Persistent chart-of-accounts row of an ECF entry, under an explicit table name, with a Short
 * balance type. It owns the foreign key behind LancamentosRegistrosEcf.planoConta.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "LANCAMEN_REGISTRO_ECF_PLANO_CTA")
@Getter
@Setter
public class LancamentosRegistrosEcfPlanoConta implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    private PlanoConta planoConta;
    private Short tipoSaldo;
    /**
     * Persist, merge, refresh and detach cascade up to the parent, so persisting this row with a
     * new parent also persists that parent; remove does not cascade.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_LANCAMENTOS_REGISTROS_ECF")
    private LancamentosRegistrosEcf lancamentosRegistrosEcf;

    public LancamentosRegistrosEcfPlanoConta() {
    }
}
