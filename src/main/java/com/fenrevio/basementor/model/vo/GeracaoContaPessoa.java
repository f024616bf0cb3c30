/*
 * Persisted record that ties one Pessoa to five PlanoConta accounts, each through its own
 * foreign-key column and each loaded lazily.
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class GeracaoContaPessoa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * planoContaAntecAtivo and planoContaAntecPassivo carry no cascade, so each must refer to an
     * account already persisted when this record is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PC_ANTEC_ATIVO")
    private PlanoConta planoContaAntecAtivo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PC_ANTEC_PASSIVO")
    private PlanoConta planoContaAntecPassivo;
    /**
     * This account and the next two cascade persist and merge, so saving this record also saves a
     * new account placed in any of them.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_PLANO_CONTA_ATIVO")
    private PlanoConta planoContaAtivo;
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_PLANO_CONTA_COOPERADO")
    private PlanoConta planoContaCooperado;
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_PLANO_CONTA_PASSIVO")
    private PlanoConta planoContaPassivo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;

    /**
     * Required by JPA; every reference starts null.
     */
    public GeracaoContaPessoa() {
    }
}
