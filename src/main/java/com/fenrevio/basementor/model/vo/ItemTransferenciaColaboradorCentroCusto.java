/*
 * Persistent line of an employee cost-center transfer that links the transfer, the employee and
 * that employee's cost-center assignment through three lazy foreign keys. The one-argument
 * constructor sets only the employee, so the transfer and assignment links stay null until they
 * are set through the Lombok setters.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "IT_TRANSFERENC_COLAB_CENT_CUSTO")
@Getter
@Setter
public class ItemTransferenciaColaboradorCentroCusto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR_CENTRO_CUSTO")
    private ColaboradorCentroCusto colaboradorCentroCusto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSFE_COLABOR_CENTRO_CUSTO")
    private TransferenciaColaboradorCentroCusto transferenciaColaboradorCentroCusto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;

    /**
     * JPA uses this no-argument constructor when loading rows.
     */
    public ItemTransferenciaColaboradorCentroCusto() {
    }

    /**
     * Employee moved by the cost-center transfer.
     */
    public ItemTransferenciaColaboradorCentroCusto(Colaborador colaborador) {
        this.colaborador = colaborador;
    }
}
