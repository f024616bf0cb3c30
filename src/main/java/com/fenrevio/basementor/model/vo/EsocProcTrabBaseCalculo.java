/*
 * Maps one contribution base row per reference period of a labour lawsuit, with its amounts kept
 * as strings and its lifecycle driven by the parent lawsuit's cascade.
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
import lombok.Getter;
import lombok.Setter;

/**
 * Social security contribution base of a labour lawsuit period (eSocial S-2500).
 */
@Entity
@Getter
@Setter
public class EsocProcTrabBaseCalculo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Owning side of EsocProcessoTrabalhista.baseCalculoContribPrevidenciarias; setting it is what
     * writes the foreign key.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PROCESSO_TRABALHISTA")
    private EsocProcessoTrabalhista processoTrabalhista;
    /**
     * perRef, vrBcCp13 and vrBcCpMensal are stored as strings, so no format or numeric check
     * happens here.
     */
    private String perRef;
    private String vrBcCp13;
    private String vrBcCpMensal;
}
