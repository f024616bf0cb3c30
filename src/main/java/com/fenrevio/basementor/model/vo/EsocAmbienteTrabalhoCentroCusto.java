/*
 * Join entity that pairs an EsocAmbienteTrabalho with a CentroCusto, each through a lazy foreign
 * key, in a table whose name is set explicitly.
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

/**
 * Cost centre linked to an eSocial work environment.
 */
@Entity
@Table(name = "ESOC_AMBIENT_TRABALH_CENT_CUSTO")
@Getter
@Setter
public class EsocAmbienteTrabalhoCentroCusto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * This is the owning side of EsocAmbienteTrabalho.centroCustos. Saving the parent cascades
     * here, but the link is written only from this field.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_AMBIENTE")
    private EsocAmbienteTrabalho esocAmbiente;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
}
